/*
 * Add-to-cart answer, holding only an item count.
 */
package com.lannoren.appmakerstorenative.data.entity;

public class TakeAwayAddToCartResponse {

    private int itemsCount;

    public int getItemsCount() {
        return itemsCount;
    }
}
