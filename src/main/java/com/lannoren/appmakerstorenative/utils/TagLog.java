/*
 * Logs an error tagged with the simple class name of the object passed.
 */
package com.lannoren.appmakerstorenative.utils;

import android.util.Log;

public class TagLog {

    public static void e(Object tag, String msg) {
        Log.e(tag.getClass().getSimpleName(), msg);
    }
}
