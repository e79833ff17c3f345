/*
 * Shows toasts from a string or a string resource, and errors use the long duration. A null
 * context is skipped for string messages. The resource overloads call getString first, so they
 * need a non-null context.
 */
package com.lannoren.appmakerstorenative.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

public class Toaster {

    public static void showError(Context context, String message) {
        show(context, message, Toast.LENGTH_LONG);
    }

    public static void showError(Context context, @StringRes int message) {
        showError(context, context.getString(message));
    }

    public static void showShort(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, @StringRes int message) {
        show(context, context.getString(message), Toast.LENGTH_LONG);
    }

    private static void show(Context context, String message, int duration) {
        if (context != null) {
            Toast.makeText(context, message, duration).show();
        }
    }
}
