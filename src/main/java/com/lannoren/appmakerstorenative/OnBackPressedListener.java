package com.lannoren.appmakerstorenative;

/**
 * A fragment in the host's container that handles Back itself returns true.
 */
public interface OnBackPressedListener {
    boolean onBackPressed();
}
