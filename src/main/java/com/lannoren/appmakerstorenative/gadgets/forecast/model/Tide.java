/*
 * Holds one tide entry as three strings, which setTides joins into a single text line of time,
 * type and height.
 */
package com.lannoren.appmakerstorenative.gadgets.forecast.model;

public class Tide {
    private String time;
    private String height;
    private String type;

    public String getTime() {
        return time;
    }

    public String getHeight() {
        return height;
    }

    public String getType() {
        return type;
    }
}
