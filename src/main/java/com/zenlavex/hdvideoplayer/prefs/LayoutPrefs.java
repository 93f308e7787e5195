/*
 * Writes the chosen view type to the default shared preferences under whichever key AppController
 * currently holds, so after a screen swaps the key the same call stores a value for that screen.
 * apply writes asynchronously.
 */
package com.zenlavex.hdvideoplayer.prefs;

import android.content.Context;
import android.preference.PreferenceManager;

import com.zenlavex.hdvideoplayer.AppController;

/**
 * The list layout preference: the view type, kept under AppController's current view-type key.
 */
public class LayoutPrefs {
    private final Context context;

    public LayoutPrefs(Context context) {
        this.context = context;
    }

    public void setViewType(int viewType) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt(AppController.getViewTypeKey(), viewType).apply();
    }
}
