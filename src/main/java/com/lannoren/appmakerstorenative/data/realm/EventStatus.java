package com.lannoren.appmakerstorenative.data.realm;

import com.lannoren.appmakerstorenative.data.gadget_item.RealmEventsItem;

import java.util.List;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** Whether an event (same id) is still unopened since the sync first stored it. */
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

    /** Called by the sync inside its transaction; eventsCount becomes the number of events still new. */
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
