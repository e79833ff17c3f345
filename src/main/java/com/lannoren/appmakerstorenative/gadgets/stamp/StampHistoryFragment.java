/*
 * Builds a plain ListView from the stored card whose gadget id matches the fragment arguments. It
 * shows one text row per issuance in stored order, with the date and time in the default locale
 * format. No network call is made, and the rows are fixed at view creation; a later database
 * change does not refresh them.
 */
package com.lannoren.appmakerstorenative.gadgets.stamp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lannoren.appmakerstorenative.BaseAppFragment;
import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.gadget_item.RealmStampIssuance;
import com.lannoren.appmakerstorenative.data.gadget_item.RealmStampItem;
import com.lannoren.appmakerstorenative.utils.GadgetParamBundle;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Lists the stamps of the gadget's card with their dates, cleared ones marked.
 */
public class StampHistoryFragment extends BaseAppFragment {

    /**
     * The gadget id travels in the fragment arguments, so it survives re-creation; onCreateView
     * reads it back from there.
     */
    public static StampHistoryFragment newInstance(long gadgetId) {
        GadgetParamBundle bundle = new GadgetParamBundle();
        bundle.setGadgetId(gadgetId);
        StampHistoryFragment fragment = new StampHistoryFragment();
        fragment.setArguments(bundle.getBundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        List<String> rows = new ArrayList<>();
        // findFirst returns null when no card is stored for the gadget, which leaves the list
        // empty.
        RealmStampItem stampItem = getRealm().where(RealmStampItem.class)
                .equalTo("gadgetId", GadgetParamBundle.getGadgetId(getArguments())).findFirst();
        if (stampItem != null) {
            DateFormat format = DateFormat.getDateTimeInstance();
            for (RealmStampIssuance issuance : stampItem.getIssuances()) {
                String row = format.format(new Date(issuance.getCreatedAtMillis()));
                // Example: a cleared stamp shows its date followed by the cleared label in
                // parentheses; other stamps show the date alone.
                rows.add(issuance.isCleared() ? row + " (" + getString(R.string.stamp_cleared) + ")" : row);
            }
        }
        // The list is built in code, so no layout is inflated and container is not used.
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
        return listView;
    }
}
