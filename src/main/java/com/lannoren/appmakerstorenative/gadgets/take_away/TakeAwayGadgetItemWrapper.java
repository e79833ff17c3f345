/*
 * Holds a list of take-away items behind a getter; nothing here assigns the field, so it can be
 * null.
 */
package com.lannoren.appmakerstorenative.gadgets.take_away;

import com.lannoren.appmakerstorenative.data.gadget_item.RealmTakeAwayItem;

import java.util.List;

public class TakeAwayGadgetItemWrapper {

    private List<RealmTakeAwayItem> items;

    public List<RealmTakeAwayItem> getItems() {
        return items;
    }
}
