/*
 * Checks a permission request's results. It returns true only when exactly the expected number of
 * results came back and each one is granted. A cancelled request delivers an empty array, which
 * fails the count.
 */
package com.lannoren.appmakerstorenative.utils;

import android.content.pm.PackageManager;

public class PermissionUtils {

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
