/*
 * Stored blog post keyed by id, with a list title, photo, creation time and content.
 */
package com.lannoren.appmakerstorenative.data.gadget_item;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmBlogItem extends RealmObject {
    @PrimaryKey
    private long id;
    private long gadgetId;
    private String listTitle;
    private String originalPhoto;
    private Long createdAt; // seconds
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

    /**
     * Boxed, so a post without a time returns null. It is in seconds, so multiply by 1000 for a
     * Date.
     */
    public Long getCreatedAt() {
        return createdAt;
    }

    public String getContent() {
        return content;
    }
}
