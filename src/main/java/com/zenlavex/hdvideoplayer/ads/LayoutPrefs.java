/*
 * Starts a default ad request on the AdView it is given; the constructor keeps nothing from the
 * context.
 */
package com.zenlavex.hdvideoplayer.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Loads the player's ads.
 */
public class LayoutPrefs {

    public LayoutPrefs(Context context) {
    }

    public void loadAd(AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }
}
