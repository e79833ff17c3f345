/*
 * Stores app-wide content under an int id: the ordered gadget list, the date-format flag and the
 * timezone. The list starts empty, not null, on an object built in code.
 */
package com.lannoren.appmakerstorenative.data.realm;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmAppContent extends RealmObject {

    @PrimaryKey
    private int id;
    private RealmList<RealmGadget> gadgets = new RealmList<>();
    private boolean europeanFormat;
    private String timezone;

    public RealmList<RealmGadget> getGadgets() {
        return gadgets;
    }

    public boolean isEuropeanFormat() {
        return europeanFormat;
    }

    public String getTimezone() {
        return timezone;
    }
}
