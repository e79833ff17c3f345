/*
 * Returns an id for this installation. A random UUID is created on the first call and saved in
 * private preferences, and every later call reads it back. Clearing the app's data makes a new
 * one.
 */
package com.lannoren.appmakerstorenative.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The id of this installation: generated once and kept in the preferences.
 */
public class AndroidIdDeviceParameter {

    private static final String PREFERENCES = "device";
    private static final String KEY_ID = "device_id";

    public static String generateAndroidId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String id = preferences.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_ID, id).apply();
        }
        return id;
    }
}
