/*
 * Wraps a Bundle so a gadget's id, parent id and stamp flag can be written with setters and read
 * back with static getters. The getters also accept a null bundle. Both sides use the same keys,
 * so fragment arguments built here can be read with the static methods.
 */
package com.lannoren.appmakerstorenative.utils;

import android.os.Bundle;

/**
 * Reads and writes the gadget arguments in a Bundle.
 */
public class GadgetParamBundle {

    public static final String GADGET_ID = "gadget_id";
    public static final String PARENT_ID = "parent_id";
    private static final String OPEN_STAMP = "open_stamp";

    private final Bundle mBundle;

    public GadgetParamBundle() {
        this(new Bundle());
    }

    /**
     * Writes go straight into the given bundle, not into a copy.
     */
    public GadgetParamBundle(Bundle bundle) {
        mBundle = bundle;
    }

    public void setGadgetId(long gadgetId) {
        mBundle.putLong(GADGET_ID, gadgetId);
    }

    public void setParentId(long parentId) {
        mBundle.putLong(PARENT_ID, parentId);
    }

    public void setOpenStamp(boolean openStamp) {
        mBundle.putBoolean(OPEN_STAMP, openStamp);
    }

    public Bundle getBundle() {
        return mBundle;
    }

    /**
     * A null bundle or a missing key gives 0, the same as an id of 0.
     */
    public static long getGadgetId(Bundle bundle) {
        return bundle == null ? 0 : bundle.getLong(GADGET_ID);
    }

    public static long getParentId(Bundle bundle) {
        return bundle == null ? 0 : bundle.getLong(PARENT_ID);
    }

    /**
     * A missing flag or a null bundle reads as false.
     */
    public static boolean getOpenStamp(Bundle bundle) {
        return bundle != null && bundle.getBoolean(OPEN_STAMP);
    }
}
