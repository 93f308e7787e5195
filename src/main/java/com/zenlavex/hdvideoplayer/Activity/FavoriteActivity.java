/*
 * Shows the favourites screen: onCreate only sets its title and turns on the action bar's up
 * arrow, and pressing that arrow finishes the activity and returns down the back stack.
 */
package com.zenlavex.hdvideoplayer.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.hdmxplayer.mxplayer2020.videoplayer.mx.R;

/**
 * The favourites screen.
 */
public class FavoriteActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.favourites);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
