package com.lannoren.appmakerstorenative.gadgets.forecast.model;

/**
 * One high or low water of a day; type is the text shown, such as "high".
 */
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
