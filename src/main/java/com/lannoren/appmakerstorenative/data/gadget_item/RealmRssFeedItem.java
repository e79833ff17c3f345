/*
 * Stored feed entry keyed by id: a title and the feed URL. It is linked to its gadget through
 * gadgetId, which has no getter.
 */
package com.lannoren.appmakerstorenative.data.gadget_item;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmRssFeedItem extends RealmObject {

    @PrimaryKey
    private long id;
    private long gadgetId;
    private String title;
    private String url;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
