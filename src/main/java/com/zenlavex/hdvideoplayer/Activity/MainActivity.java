/*
 * Builds the launcher screen. It installs the layout's toolbar as the action bar, passes the
 * drawer layout and that toolbar to the drawer fragment declared in the same layout, and offers
 * one options item that opens ExludeListActivity.
 */
package com.zenlavex.hdvideoplayer.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.hdmxplayer.mxplayer2020.videoplayer.mx.R;

/**
 * The launcher screen: a toolbar and the navigation drawer.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The fragment comes from the layout, so it exists once setContentView returns; the cast
        // expects it to be a DrawerFragment.
        DrawerFragment drawerFragment = (DrawerFragment) getSupportFragmentManager().findFragmentById(R.id.drawer_fragment);
        drawerFragment.setupDrawer(findViewById(R.id.drawer), toolbar);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.action_managescanlist);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu holds a single item, so the item is not checked before opening the scan list.
        startActivity(new Intent(this, ExludeListActivity.class));
        return true;
    }
}
