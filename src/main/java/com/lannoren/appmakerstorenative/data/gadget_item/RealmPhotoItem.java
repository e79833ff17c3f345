/*
 * A Realm model of one photo entry: a primary-key id, a gadgetId, a title, a description and a
 * RealmImage that holds the photo's full-size and list-size URLs.
 */
package com.lannoren.appmakerstorenative.data.gadget_item;

import com.lannoren.appmakerstorenative.data.realm.RealmImage;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmPhotoItem extends RealmObject {
    @PrimaryKey
    private long id;
    private long gadgetId;
    private String title;
    private String description;
    private RealmImage photo;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public RealmImage getPhoto() {
        return photo;
    }
}
