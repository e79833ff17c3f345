/*
 * Stores one take-away product in Realm under its id, with its gadget id, name, description, price
 * and photo. Only getters are offered, and gadgetId has none, so no code here can read the gadget
 * link back.
 */
package com.lannoren.appmakerstorenative.data.gadget_item;

import com.lannoren.appmakerstorenative.data.realm.RealmImage;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmTakeAwayItem extends RealmObject {

    @PrimaryKey
    private long id;
    private long gadgetId;
    private String name;
    private String description;
    private double price;
    private RealmImage photo;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public double getPrice() {
        return price;
    }

    public RealmImage getPhoto() {
        return photo;
    }
}
