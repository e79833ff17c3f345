package com.lannoren.appmakerstorenative.data.realm;

import com.lannoren.appmakerstorenative.data.gadget_item.RealmEventsItem;

import java.util.List;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Whether an event (same id) has not been opened yet since the sync first stored it.
 */
public class EventStatus extends RealmObject {

    @PrimaryKey
    private long id;
    private long gadgetId;
    private boolean isNew;

    public long getId() {
        return id;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    /**
     * Called by the sync inside its transaction: an event without a status row is new. The gadget's
     * eventsCount becomes the number of its events still flagged new.
     */
    public static void markNew(Realm realm, RealmGadget gadget, List<? extends RealmModel> items) {
        long count = 0;
        for (RealmModel model : items) {
            RealmEventsItem item = (RealmEventsItem) model;
            EventStatus status = realm.where(EventStatus.class).equalTo("id", item.getId()).findFirst();
            if (status == null) {
                status = new EventStatus();
                status.id = item.getId();
                status.gadgetId = gadget.getId();
                status.isNew = true;
                realm.copyToRealm(status);
            }
            if (status.isNew) {
                count++;
            }
        }
        gadget.setEventsCount(count);
    }
}
