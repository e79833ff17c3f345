/*
 * Starts an activity for an intent and does nothing without an activity. When no installed app can
 * handle the intent, it shows an error toast instead of letting the exception crash the app.
 */
package com.lannoren.appmakerstorenative.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.lannoren.appmakerstorenative.R;

public class IntentUtils {

    public static void startIntent(Activity activity, Intent intent) {
        if (activity == null) {
            return;
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toaster.showError(activity, R.string.no_app_for_intent);
        }
    }
}
