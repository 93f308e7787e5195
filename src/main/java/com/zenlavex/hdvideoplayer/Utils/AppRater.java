/*
 * Sends a view intent for the running package's Play Store details page, so the id in it always
 * matches the installed build.
 */
package com.zenlavex.hdvideoplayer.Utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens this package's store page.
 */
public class AppRater {

    public static void rate(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
    }
}
