/*
 * Sets a screen title on the support action bar when the activity is an AppCompatActivity that has
 * one, and on the activity itself otherwise. A null activity is ignored.
 */
package com.lannoren.appmakerstorenative.view;

import android.app.Activity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

public class ActionBarUtils {

    public static void setTitle(Activity activity, String title) {
        if (activity instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(title);
                return;
            }
        }
        if (activity != null) {
            activity.setTitle(title);
        }
    }
}
