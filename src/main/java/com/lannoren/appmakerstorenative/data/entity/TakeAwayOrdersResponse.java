/*
 * Wraps the orders list and returns it as stored, which is null if it was never set.
 */
package com.lannoren.appmakerstorenative.data.entity;

import java.util.List;

public class TakeAwayOrdersResponse {

    private List<TakeAwayOrder> orders;

    public List<TakeAwayOrder> getOrders() {
        return orders;
    }
}
