/*
 * Shows a point of interest with its own toolbar as the action bar, titled with the item's name.
 * Below it is a text line with the coordinates that addLatLonParamsToBundle stored in the
 * arguments.
 */
package com.lannoren.appmakerstorenative.gadgets.poi;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.gadget_item.RealmPoiItem;
import com.lannoren.appmakerstorenative.gadgets.BaseRealmGadgetFragment;

/** No map SDK exists here, so it shows the name and the coordinates. */
public class PoiMapFragment extends BaseRealmGadgetFragment {
    private static final String ARG_LATITUDE = "poi_latitude";
    private static final String ARG_LONGITUDE = "poi_longitude";

    /**
     * Writes into the caller's bundle and returns that same bundle, so the call can be chained
     * when building the fragment arguments.
     */
    public static Bundle addLatLonParamsToBundle(Bundle bundle, double latitude, double longitude) {
        bundle.putDouble(ARG_LATITUDE, latitude);
        bundle.putDouble(ARG_LONGITUDE, longitude);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gadget_poi_map, container, false);
        getSupportActivity().setSupportActionBar(rootView.findViewById(R.id.toolbarPoi));
        ActionBar actionBar = getSupportActivity().getSupportActionBar();
        // setSupportActionBar has just installed the toolbar, which is why getSupportActionBar is
        // not null here.
        actionBar.setDisplayHomeAsUpEnabled(true);
        RealmPoiItem poiItem = getContentGadgetItem(RealmPoiItem.class);
        if (poiItem != null) {
            actionBar.setTitle(poiItem.getName());
        }
        TextView tvCoordinates = rootView.findViewById(R.id.tvDescription);
        // Bundle.getDouble gives 0.0 for a missing key, so absent coordinates show as "0.0, 0.0",
        // while 48.5 and 2.25 show as "48.5, 2.25".
        tvCoordinates.setText(getArguments().getDouble(ARG_LATITUDE) + ", " + getArguments().getDouble(ARG_LONGITUDE));
        return rootView;
    }
}
