/*
 * Wraps one nullable Long so that Realm lists can hold ids.
 */
package com.lannoren.appmakerstorenative.data.realm;

import io.realm.RealmObject;

public class RealmLong extends RealmObject {

    private Long value;

    public Long getValue() {
        return value;
    }
}
