package com.lannoren.appmakerstorenative.fragments;

/**
 * Opens another gadget by its key and id.
 */
public interface OnGadgetFragmentInteractionListener {
    void onNewGadgetSelected(String key, long gadgetId);
}
