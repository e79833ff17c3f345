/*
 * Adapts Android location updates to a forecast callback. Each update becomes a new, unsaved
 * RealmForecastItem holding only latitude and longitude as strings, which is handed straight to
 * the callback. Provider and status events are ignored.
 */
package com.lannoren.appmakerstorenative.gadgets.forecast;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.lannoren.appmakerstorenative.data.gadget_item.RealmForecastItem;

public class MyLocationListener implements LocationListener {
    private final ForecastLocationCallback mCallback;

    public MyLocationListener(ForecastLocationCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onLocationChanged(Location location) {
        RealmForecastItem item = new RealmForecastItem();
        // String.valueOf keeps Java's default text form of the double, so 52.52 is stored as
        // "52.52".
        item.setLatitude(String.valueOf(location.getLatitude()));
        item.setLongitude(String.valueOf(location.getLongitude()));
        mCallback.onForecastItemReady(item);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    public interface ForecastLocationCallback {
        void onForecastItemReady(RealmForecastItem forecastItem);
    }
}
