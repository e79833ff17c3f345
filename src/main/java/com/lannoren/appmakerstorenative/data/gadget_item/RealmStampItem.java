/*
 * Stored stamp card keyed by id. It holds texts, the card and last-stamp images, optional
 * coordinates with a radius and address, timing values, a location list and the issuance history.
 * Only getters are declared, so values come from parsing or from copies written into Realm.
 */
package com.lannoren.appmakerstorenative.data.gadget_item;

import com.lannoren.appmakerstorenative.data.realm.RealmImage;
import com.lannoren.appmakerstorenative.data.realm.RealmStampLocation;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A stamp card. The sync stores it from the gadget item; the stamp requests store it again with
 * this session's issuances and the time of its last stamp.
 */
public class RealmStampItem extends RealmObject {

    @PrimaryKey
    private long id;
    private long gadgetId;
    private String title;
    private String description;
    private String issuedMessage;
    private int quantity;
    private boolean unlimited;
    private RealmImage photo;
    private RealmImage lastPhoto;
    /**
     * Boxed, so a card without a point reads as null rather than 0.0, which is a valid coordinate.
     */
    private Double latitude;
    private Double longitude;
    /**
     * Primitive, so an unset radius reads 0.
     */
    private double radius;
    private String address;
    // "days" makes the geo countdown end at the start of the finishing day
    private String accuracy;
    /**
     * Both are primitive longs in milliseconds, so an unset value reads 0.
     */
    private long lastUpdateMillis;
    private long intervalMillis;
    /**
     * Unlike issuances this list has no initializer, so an object built in code without locations
     * returns null here.
     */
    private RealmList<RealmStampLocation> locations;
    /**
     * Starts empty, so a card with no stamps returns an empty list, not null.
     */
    private RealmList<RealmStampIssuance> issuances = new RealmList<>();

    public long getId() {
        return id;
    }

    public long getGadgetId() {
        return gadgetId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIssuedMessage() {
        return issuedMessage;
    }

    public int getQuantity() {
        return quantity;
    }

    public boolean isUnlimited() {
        return unlimited;
    }

    public RealmImage getPhoto() {
        return photo;
    }

    public RealmImage getLastPhoto() {
        return lastPhoto;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public double getRadius() {
        return radius;
    }

    public String getAddress() {
        return address;
    }

    public String getAccuracy() {
        return accuracy;
    }

    public long getLastUpdateMillis() {
        return lastUpdateMillis;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

    public RealmList<RealmStampLocation> getLocations() {
        return locations;
    }

    public RealmList<RealmStampIssuance> getIssuances() {
        return issuances;
    }
}
