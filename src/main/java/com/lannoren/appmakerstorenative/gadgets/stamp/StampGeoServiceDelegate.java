package com.lannoren.appmakerstorenative.gadgets.stamp;

import android.location.Location;

/**
 * Distance checks between the device's fix and a stamp location.
 */
public class StampGeoServiceDelegate {

    public static boolean isLocationInRadius(Location location, double latitude, double longitude, double radius) {
        Float distance = getDistanceToUserLocation(location, latitude, longitude);
        return distance != null && distance <= radius;
    }

    /**
     * In metres; null without a fix.
     */
    public static Float getDistanceToUserLocation(Location location, double latitude, double longitude) {
        if (location == null) {
            return null;
        }
        float[] results = new float[1];
        Location.distanceBetween(location.getLatitude(), location.getLongitude(), latitude, longitude, results);
        return results[0];
    }
}
