package com.lannoren.appmakerstorenative.gadgets.stamp;

import com.lannoren.appmakerstorenative.data.gadget_item.RealmStampItem;

import java.util.List;

/**
 * The gadget's stamp cards, each with this session's issuances.
 */
public class StampResponse {

    private List<RealmStampItem> items;

    public List<RealmStampItem> getItems() {
        return items;
    }

    /**
     * The answer to adding a stamp or clearing a card: the card as it is now.
     */
    public static class StampCreate {

        private RealmStampItem item;

        public RealmStampItem getItem() {
            return item;
        }
    }
}
