/*
 * Checks the int results that an Android permission request returns.
 */
package com.nornelin.sensortag.util;

import android.content.pm.PackageManager;

/**
 * Helpers helping to handle permissions.
 */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    /**
     * True only if every entry equals PERMISSION_GRANTED. It stops at the first denial, and an
     * empty array gives true.
     */
    public static boolean arePermissionsGranted(int[] grantResults) {
        boolean allPermissionsGranted = true;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                allPermissionsGranted = false;
                break;
            }
        }
        return allPermissionsGranted;
    }
}
