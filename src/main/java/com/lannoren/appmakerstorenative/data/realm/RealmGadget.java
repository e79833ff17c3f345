/*
 * Stores one gadget: the key and title used by the screens, the server update time, settings,
 * items and the bottom-bar flag. updatedAt and eventsCount are the only fields that can be set
 * here. EventStatus.markNew writes eventsCount as the number of this gadget's events that are
 * still unopened.
 */
package com.lannoren.appmakerstorenative.data.realm;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmGadget extends RealmObject {

    @PrimaryKey
    private long id;
    private String key;
    private String title;
    private long updatedAt;
    /**
     * Built with default settings, so getSettings is not null on an object made in code.
     */
    private RealmGadgetSettings settings = new RealmGadgetSettings();
    private boolean showBottomBar;
    private long eventsCount;
    /**
     * Starts empty, not null, for the same reason.
     */
    private RealmList<RealmGadgetItem> items = new RealmList<>();

    public long getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public RealmGadgetSettings getSettings() {
        return settings;
    }

    public boolean getShowBottomBar() {
        return showBottomBar;
    }

    public long getEventsCount() {
        return eventsCount;
    }

    public void setEventsCount(long eventsCount) {
        this.eventsCount = eventsCount;
    }

    public RealmList<RealmGadgetItem> getItems() {
        return items;
    }
}
