package com.lannoren.appmakerstorenative.data.entity;

import java.util.List;

/**
 * The past orders of the user.
 */
public class TakeAwayOrdersResponse {

    private List<TakeAwayOrder> orders;

    public List<TakeAwayOrder> getOrders() {
        return orders;
    }
}
