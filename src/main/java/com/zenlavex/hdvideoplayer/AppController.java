/*
 * Gives static access to the default shared preferences, which are opened once in onCreate. Every
 * getter reads through that field, so none of them works before the Application is created. The
 * view-type and sort keys are plain mutable statics that other screens can repoint.
 */
package com.zenlavex.hdvideoplayer;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

/**
 * The application. Its static calls read and write the default shared preferences, where
 * SettingsActivity keeps the player settings.
 */
public class AppController extends Application {
    private static SharedPreferences prefs;
    /** The key the view type is kept under; a screen may swap it while it is open. */
    private static String viewTypeKey = "viewtype";
    private static String sortKey = "sort";

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
    }

    public static int getViewType() {
        // Reads the int stored under whichever key is current, or 0 when nothing is stored there.
        return prefs.getInt(viewTypeKey, 0);
    }

    public static String getViewTypeKey() {
        return viewTypeKey;
    }

    public static void setViewTypeKey(String key) {
        viewTypeKey = key;
    }

    public static String getSortKey() {
        return sortKey;
    }

    public static void setSortKey(String key) {
        sortKey = key;
    }

    public static boolean isProgressBelowButtons() {
        return prefs.getBoolean("progress_below_buttons", true);
    }

    /** 0 is the flat bar, 1 the bar with a thumb. */
    public static int getSeekBarStyle() {
        // The list preference stores its value as a string, so it is parsed here: "1" gives 1. A
        // stored value that is not numeric throws NumberFormatException.
        return Integer.parseInt(prefs.getString("seekbar_style", "0"));
    }

    public static boolean isPlayNextEnabled() {
        return prefs.getBoolean("play_next", false);
    }

    /** Keeps the path among the watched videos. */
    public static void markVideoWatched(String path) {
        // Adds to a copy so the set handed out by the preferences is never mutated. Marking a path
        // that is already in the set leaves it unchanged.
        Set<String> watched = new HashSet<>(prefs.getStringSet("watched_videos", new HashSet<>()));
        watched.add(path);
        prefs.edit().putStringSet("watched_videos", watched).apply();
    }
}
