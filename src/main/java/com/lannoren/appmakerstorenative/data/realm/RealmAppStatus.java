/*
 * Stores the app status: the server's time, the device time when it was stored, and each gadget's
 * last server update. ServerCorrelation takes localTimeMillis minus serverTimeMillis. For example,
 * 1005000 − 1000000 gives a device clock 5000 ms ahead.
 */
package com.lannoren.appmakerstorenative.data.realm;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmAppStatus extends RealmObject {

    @PrimaryKey
    private int id;
    private long serverTimeMillis;
    /** The device time when the status was stored. */
    private long localTimeMillis;
    private RealmList<WidgetUpdates> widgets = new RealmList<>();

    public long getServerTimeMillis() {
        return serverTimeMillis;
    }

    public long getLocalTimeMillis() {
        return localTimeMillis;
    }

    public void setLocalTimeMillis(long localTimeMillis) {
        this.localTimeMillis = localTimeMillis;
    }

    public RealmList<WidgetUpdates> getWidgets() {
        return widgets;
    }
}
