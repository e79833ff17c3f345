package com.lannoren.appmakerstorenative.data.gadget_item;

import io.realm.RealmObject;

/**
 * One stamp put on a card. Clearing the card keeps the stamp for the history and marks it cleared.
 */
public class RealmStampIssuance extends RealmObject {

    private long createdAtMillis;
    private boolean isCleared;

    public long getCreatedAtMillis() {
        return createdAtMillis;
    }

    public boolean isCleared() {
        return isCleared;
    }
}
