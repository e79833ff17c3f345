// Stand-in for Play services' LocationServices: the fused location reads the device's LocationManager.
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class LocationServices {
    public static final Api API = new Api();
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    @SuppressLint("MissingPermission")
    public static class FusedLocationProviderApi {
        private final Map<LocationListener, android.location.LocationListener> mListeners = new HashMap<>();

        public Location getLastLocation(GoogleApiClient client) {
            LocationManager lm = manager(client);
            Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return location != null ? location : lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }

        /**
         * Updates come from both the GPS and network providers on the main looper, and numUpdates
         * counts callbacks from either. The real fused API returns a PendingResult and does not
         * expose separate providers.
         */
        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
            int[] left = {request.numUpdates};
            android.location.LocationListener deviceListener = location -> {
                if (--left[0] <= 0) {
                    removeLocationUpdates(client, listener);
                }
                listener.onLocationChanged(location);
            };
            removeLocationUpdates(client, listener);
            mListeners.put(listener, deviceListener);
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                manager(client).requestLocationUpdates(provider, request.interval, 0, deviceListener, Looper.getMainLooper());
            }
        }

        public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            android.location.LocationListener deviceListener = mListeners.remove(listener);
            if (deviceListener != null) {
                manager(client).removeUpdates(deviceListener);
            }
        }

        private static LocationManager manager(GoogleApiClient client) {
            return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        }
    }
}
