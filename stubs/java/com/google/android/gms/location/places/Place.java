// Stand-in for Play services' Place, as PlacePicker.getPlace returns it.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public class Place {
    private final CharSequence mAddress;
    private final LatLng mLatLng;

    /**
     * The real Place is an interface with no public constructor.
     */
    public Place(CharSequence address, LatLng latLng) {
        mAddress = address;
        mLatLng = latLng;
    }

    public CharSequence getAddress() {
        return mAddress;
    }

    public LatLng getLatLng() {
        return mLatLng;
    }
}
