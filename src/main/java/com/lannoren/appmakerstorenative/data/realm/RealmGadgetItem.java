package com.lannoren.appmakerstorenative.data.realm;

import com.google.gson.JsonObject;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * An item of a gadget as the server sends it; content is the item's data, stored by the sync as the
 * gadget's typed item class.
 */
public class RealmGadgetItem extends RealmObject {

    @PrimaryKey
    private long id;
    private long gadgetId;
    private RealmList<RealmLong> subGadgetIds = new RealmList<>();
    private JsonObject content;

    public long getId() {
        return id;
    }

    public void setGadgetId(long gadgetId) {
        this.gadgetId = gadgetId;
    }

    public RealmList<RealmLong> getSubGadgetIds() {
        return subGadgetIds;
    }

    public JsonObject getContent() {
        return content;
    }
}
