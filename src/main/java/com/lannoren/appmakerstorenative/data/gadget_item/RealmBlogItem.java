package com.lannoren.appmakerstorenative.data.gadget_item;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A post of a blog gadget, stored by the sync. createdAt is in seconds; content is HTML.
 */
public class RealmBlogItem extends RealmObject {
    @PrimaryKey
    private long id;
    private long gadgetId;
    private String listTitle;
    private String originalPhoto;
    private Long createdAt;
    private String content;

    public long getId() {
        return id;
    }

    public String getListTitle() {
        return listTitle;
    }

    public String getOriginalPhoto() {
        return originalPhoto;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public String getContent() {
        return content;
    }
}
