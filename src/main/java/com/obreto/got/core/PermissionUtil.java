/*
 * Forwards to ActivityCompat. request opens the system prompt, whose answer comes back to the
 * activity's onRequestPermissionsResult with the given code. shouldShowRationale tells whether an
 * explanation should come first.
 */
package com.obreto.got.core;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

/**
 * Run-time permission requests, through the support library.
 */
public class PermissionUtil {

    public static void request(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static boolean shouldShowRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}
