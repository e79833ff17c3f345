package com.lannoren.appmakerstorenative.utils;

import android.content.pm.PackageManager;

public class PermissionUtils {

    /**
     * True when the answer holds the expected number of results and every one is a grant.
     */
    public static boolean allPermissionsGranted(int[] grantResults, int expectedCount) {
        if (grantResults.length != expectedCount) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
