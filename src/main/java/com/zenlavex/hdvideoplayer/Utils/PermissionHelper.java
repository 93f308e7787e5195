/*
 * Checks read access to external storage for one activity and starts the system request when
 * access is missing. A false return means "wait for the callback", not that the user refused.
 */
package com.zenlavex.hdvideoplayer.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * The storage permission. Its result reaches the activity's onRequestPermissionsResult with
 * request code 102.
 */
public class PermissionHelper {
    private final Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    /** True when granted; otherwise asks for it and returns false. */
    public boolean hasPermission() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The request runs asynchronously: the result arrives later in the activity's callback
        // under code 102, which callers match before they resume.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 102);
        return false;
    }
}
