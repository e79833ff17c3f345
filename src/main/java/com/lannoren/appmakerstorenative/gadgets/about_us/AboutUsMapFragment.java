/*
 * Shows the gadget's About Us locations as a plain text list.
 */
package com.lannoren.appmakerstorenative.gadgets.about_us;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lannoren.appmakerstorenative.data.gadget_item.RealmAboutUsItem;
import com.lannoren.appmakerstorenative.gadgets.BaseRealmGadgetFragment;

/**
 * The About Us places, one row each with its title, address and coordinates (there is no map SDK).
 */
public class AboutUsMapFragment extends BaseRealmGadgetFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RealmAboutUsItem item = getRealm().where(RealmAboutUsItem.class)
                .equalTo("gadgetId", getGadgetId()).findFirst();
        ListView listView = new ListView(getActivity());
        // ArrayAdapter shows each location through its toString(), so the row text is whatever
        // that method returns. A gadget without a record leaves item null, and this line then
        // throws.
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, item.getLocations()));
        return listView;
    }
}
