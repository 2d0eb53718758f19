/*
 * Holds the main screen and a request code. On the positive button it builds the application
 * details settings intent for this package from a package URI. Starting it for a result makes the
 * system hand the same requestCode back to the main screen's onActivityResult once the user
 * returns from settings.
 */
package com.obreto.got.core;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.obreto.got.flash.activity.NewHomeActivity;

/**
 * The permission dialog's confirm: opens this app's page in the system settings for a result, so
 * that the main screen retries the action of requestCode when the user comes back.
 */
public class PermissionResultCallback implements DialogInterface.OnClickListener {

    public NewHomeActivity activity;
    public int requestCode;

    public PermissionResultCallback(NewHomeActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }
}
