/*
 * Stored event keyed by id. gadgetId is the only field with a setter, so it is the one field
 * callers can change on an item.
 */
package com.lannoren.appmakerstorenative.data.gadget_item;

import com.lannoren.appmakerstorenative.data.realm.RealmImage;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** startAt is in seconds. */
public class RealmEventsItem extends RealmObject {

    @PrimaryKey
    private long id;
    private long gadgetId;
    private String name;
    private String description;
    private String address;
    private RealmImage photo;
    private long startAt;
    private boolean autoApprove;
    private int attendsCount;

    public long getId() {
        return id;
    }

    public long getGadgetId() {
        return gadgetId;
    }

    public void setGadgetId(long gadgetId) {
        this.gadgetId = gadgetId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getAddress() {
        return address;
    }

    public RealmImage getPhoto() {
        return photo;
    }

    public long getStartAt() {
        return startAt;
    }

    /**
     * Converts the seconds field to milliseconds for Date and Calendar use: 1700000000 gives
     * 1700000000000.
     */
    public long getStartAtMillis() {
        return startAt * 1000L;
    }

    public boolean isAutoApprove() {
        return autoApprove;
    }

    public int getAttendsCount() {
        return attendsCount;
    }
}
