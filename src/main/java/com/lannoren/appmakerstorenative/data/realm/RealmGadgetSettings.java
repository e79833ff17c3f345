/*
 * Holds a gadget's display and purchase flags as an embedded Realm object with no primary key.
 * Every flag defaults to false, and there are only getters, so the values come from stored data.
 */
package com.lannoren.appmakerstorenative.data.realm;

import io.realm.RealmObject;

public class RealmGadgetSettings extends RealmObject {

    private boolean hideAttendButton;
    private boolean showAllUsers;
    private boolean allowPurchaseWithZeroPrice;
    private boolean applyFFG;

    public boolean isHideAttendButton() {
        return hideAttendButton;
    }

    public boolean isShowAllUsers() {
        return showAllUsers;
    }

    public boolean isAllowPurchaseWithZeroPrice() {
        return allowPurchaseWithZeroPrice;
    }

    public boolean isApplyFFG() {
        return applyFFG;
    }
}
