package com.lannoren.appmakerstorenative.data.realm;

import io.realm.RealmObject;

/**
 * A gadget's id and the time it was last updated on the server.
 */
public class WidgetUpdates extends RealmObject {

    private long id;
    private long updatedAt;

    public long getId() {
        return id;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }
}
