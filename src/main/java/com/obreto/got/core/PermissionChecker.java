/*
 * A thin wrapper over ContextCompat.checkSelfPermission that returns its PackageManager constant
 * unchanged for the caller to compare.
 */
package com.obreto.got.core;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * Whether this app holds a permission: PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
 */
public class PermissionChecker {

    public static int check(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
