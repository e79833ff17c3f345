/*
 * Describes one stored geo-stamp spot: a center point, a radius in metres, an address and a title.
 * No distance check happens here; the getters return the raw values, and title has no getter.
 */
package com.lannoren.appmakerstorenative.data.realm;

import io.realm.RealmObject;

/**
 * A place where a geo stamp can be collected: inside radius metres of the point.
 */
public class RealmStampLocation extends RealmObject {

    private double radius;
    private double latitude;
    private double longitude;
    private String address;
    private String title;

    /**
     * Realm needs this public no-argument constructor to create managed instances.
     */
    public RealmStampLocation() {
    }

    public RealmStampLocation(double radius, double latitude, double longitude, String address, String title) {
        this.radius = radius;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.title = title;
    }

    public double getRadius() {
        return radius;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }
}
