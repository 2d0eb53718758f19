/*
 * Builds and shows an AlertDialog with the permission message. Its positive button runs the
 * PermissionResultCallback set beforehand, and cancel just dismisses. setCallback must come before
 * show(), because the builder takes the callback at that moment.
 */
package com.obreto.got.core;

import android.app.Activity;
import android.app.AlertDialog;

import com.alrilin.ghy.torch.flashlight.R;

/**
 * Tells the user that the light needs the camera permission, and offers the app's settings.
 */
public class PermissionDialog {

    public Activity activity;
    public PermissionResultCallback callback;

    public PermissionDialog(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(PermissionResultCallback callback) {
        this.callback = callback;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.permission_message)
                .setPositiveButton(R.string.open_settings, callback)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
