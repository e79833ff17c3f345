package com.lannoren.appmakerstorenative.utils;

import android.util.Log;

/**
 * Logs under the simple class name of the given object.
 */
public class TagLog {

    public static void e(Object tag, String msg) {
        Log.e(tag.getClass().getSimpleName(), msg);
    }
}
