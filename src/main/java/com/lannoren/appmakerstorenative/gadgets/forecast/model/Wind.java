/*
 * Holds three wind values as strings, set by Gson by field name when a ForecastItem is parsed,
 * with absent keys left null.
 */
package com.lannoren.appmakerstorenative.gadgets.forecast.model;

public class Wind {
    private String speedName;
    private String speedMps;
    private String direction;

    public String getSpeedName() {
        return speedName;
    }

    public String getSpeedMps() {
        return speedMps;
    }

    public String getDirection() {
        return direction;
    }
}
