/*
 * Stores one RSS entry: its title, description, picture, link and publication time, tied to a
 * gadget and, through parentId, to a feed. Every field has a plain getter and setter, so the code
 * that builds an item must apply the id rule given in the class comment. Because the class is
 * Serializable, an unmanaged copy can be put into an Intent or a Bundle.
 */
package com.lannoren.appmakerstorenative.data.realm;

import java.io.Serializable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** parentId is the feed's id; id is the item's guid, else its link, else its title. */
public class RssItem extends RealmObject implements Serializable {

    /**
     * Items that end up with the same id string can't be stored as two rows, so two entries
     * sharing a guid share one row.
     */
    @PrimaryKey
    private String id;
    private String title;
    private String description;
    private String picture;
    private String link;
    /**
     * Stays 0 when no date was set.
     */
    private long pubDateMillis;
    private long gadgetId;
    private long parentId;
    /**
     * Stored on the row itself, so the flag lasts only as long as the row keeps this id.
     */
    private boolean favorite;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public long getPubDateMillis() {
        return pubDateMillis;
    }

    public void setPubDateMillis(long pubDateMillis) {
        this.pubDateMillis = pubDateMillis;
    }

    public long getGadgetId() {
        return gadgetId;
    }

    public void setGadgetId(long gadgetId) {
        this.gadgetId = gadgetId;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public boolean getFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
