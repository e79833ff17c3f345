/*
 * Stores a gadget's take-away tab lists, keyed by gadgetId: new, hot and sale. An item in more
 * than one list is linked from each one, not copied.
 */
package com.lannoren.appmakerstorenative.data.realm;

import com.lannoren.appmakerstorenative.data.gadget_item.RealmTakeAwayItem;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class TakeAwayTabsGadgetItems extends RealmObject {

    @PrimaryKey
    private long gadgetId;
    /**
     * These lists have no initializer, so on an object built in code they stay null until they are
     * set.
     */
    private RealmList<RealmTakeAwayItem> newItems;
    private RealmList<RealmTakeAwayItem> hotItems;
    private RealmList<RealmTakeAwayItem> saleItems;

    public void setGadgetId(long gadgetId) {
        this.gadgetId = gadgetId;
    }

    public RealmList<RealmTakeAwayItem> getNewItems() {
        return newItems;
    }

    public RealmList<RealmTakeAwayItem> getHotItems() {
        return hotItems;
    }

    public RealmList<RealmTakeAwayItem> getSaleItems() {
        return saleItems;
    }
}
