/*
 * Add-to-cart body: session token, product id and quantity, set only by the constructor.
 */
package com.lannoren.appmakerstorenative.data.entity;

public class TakeAwayAddToCartEntity {

    private String apiSessionToken;
    private long productId;
    private int quantity;

    public TakeAwayAddToCartEntity(String apiSessionToken, long productId, int quantity) {
        this.apiSessionToken = apiSessionToken;
        this.productId = productId;
        this.quantity = quantity;
    }
}
