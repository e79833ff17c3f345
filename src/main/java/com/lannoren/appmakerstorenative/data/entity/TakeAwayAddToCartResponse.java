package com.lannoren.appmakerstorenative.data.entity;

/**
 * Answer of the add-to-cart call: the number of items now in the cart.
 */
public class TakeAwayAddToCartResponse {

    private int itemsCount;

    public int getItemsCount() {
        return itemsCount;
    }
}
