/*
 * Parsed order with its rows, total, status text and creation time. Line holds one product row.
 */
package com.lannoren.appmakerstorenative.data.entity;

import java.util.List;

/** A cart or a past order; createdAt is in milliseconds. */
public class TakeAwayOrder {

    private List<Line> items;
    private double total;
    private String status;
    private long createdAt;

    public List<Line> getItems() {
        return items;
    }

    public double getTotal() {
        return total;
    }

    public String getStatus() {
        return status;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    /**
     * Sums the row quantities rather than counting rows, so rows of quantity 2 and 3 give 5. A
     * null items list gives 0.
     */
    public int getItemsCount() {
        int count = 0;
        if (items != null) {
            for (Line line : items) {
                count += line.quantity;
            }
        }
        return count;
    }

    /**
     * One order row with its own price. getTotal returns the stored total, and nothing here
     * multiplies price by quantity.
     */
    public static class Line {
        private long id;
        private String itemType;
        private String name;
        private int quantity;
        private double price;

        public long getId() {
            return id;
        }

        public String getItemType() {
            return itemType;
        }

        public String getName() {
            return name;
        }

        public int getQuantity() {
            return quantity;
        }

        public double getPrice() {
            return price;
        }
    }
}
