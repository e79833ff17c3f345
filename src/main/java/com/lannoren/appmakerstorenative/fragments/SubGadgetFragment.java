/*
 * newInstance flattens the Realm id list into a long array in the arguments, so the fragment can
 * be recreated without any Realm objects. onCreateView reads the array back, looks up each gadget
 * by id and adds a button with its title. Ids with no stored gadget are skipped, so the bar can
 * have fewer buttons than ids.
 */
package com.lannoren.appmakerstorenative.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lannoren.appmakerstorenative.data.realm.RealmGadget;
import com.lannoren.appmakerstorenative.data.realm.RealmLong;

import java.util.List;

import io.realm.Realm;

/**
 * A bar with a button per sub-gadget; a tap opens that gadget. No ids, no bar.
 */
public class SubGadgetFragment extends Fragment {

    private static final String ARG_IDS = "sub_gadget_ids";

    public static Fragment newInstance(List<RealmLong> subGadgetIds) {
        // A null list gives an empty array. For example, null or an empty list both give length 0,
        // and then no bar is shown.
        long[] ids = new long[subGadgetIds == null ? 0 : subGadgetIds.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = subGadgetIds.get(i).getValue();
        }
        Bundle args = new Bundle();
        args.putLongArray(ARG_IDS, ids);
        Fragment fragment = new SubGadgetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        long[] ids = getArguments().getLongArray(ARG_IDS);
        if (ids.length == 0) {
            // Returning null leaves the fragment with no view at all.
            return null;
        }
        LinearLayout bar = new LinearLayout(getContext());
        Realm realm = Realm.getDefaultInstance();
        for (long id : ids) {
            final RealmGadget gadget = realm.where(RealmGadget.class).equalTo("id", id).findFirst();
            if (gadget != null) {
                Button button = new Button(getContext());
                button.setText(gadget.getTitle());
                // The hosting activity must implement OnGadgetFragmentInteractionListener, or the
                // tap throws a ClassCastException.
                button.setOnClickListener(v -> ((OnGadgetFragmentInteractionListener) getActivity())
                        .onNewGadgetSelected(gadget.getKey(), gadget.getId()));
                bar.addView(button);
            }
        }
        realm.close();
        return bar;
    }
}
