package com.lannoren.appmakerstorenative.fragments;

import android.support.v4.app.Fragment;

import com.lannoren.appmakerstorenative.data.realm.RealmLong;

import java.util.List;

/**
 * Shows a child screen of the current gadget, with its sub-gadget bar.
 */
public interface OnGadgetChildFragmentInteractionListener {
    void onGadgetChildSelected(Fragment fragment, boolean addToBackStack, List<RealmLong> subGadgetIds);
}
