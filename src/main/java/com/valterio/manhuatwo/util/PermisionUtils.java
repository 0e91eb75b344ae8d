/*
 * Asks the user for permission to write to external storage from an activity. Does nothing when
 * the permission is already granted.
 */
package com.valterio.manhuatwo.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

public class PermisionUtils {
    /**
     * This request code comes back in the activity's onRequestPermissionsResult and identifies
     * this request there.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static final String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Asks for the storage permission when it is not granted yet.
     */
    public static void verifyStoragePermissions(Activity activity) {
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // The request is asynchronous: the method returns before the user answers, so the
            // permission can't be assumed afterwards.
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }
}
