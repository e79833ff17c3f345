/*
 * Holds one forecast reading as strings and nested objects filled by Gson. The week adapter parses
 * the temperature with Double.valueOf and turns the symbol's number into an icon name, so both
 * must be present.
 */
package com.lannoren.appmakerstorenative.gadgets.forecast.model;

/** The temperature is in Celsius. */
public class Details {
    private String time;
    private String temperature;
    private String pressure;
    private String precipitation;
    private Symbol symbol;
    private Wind wind;

    public String getTime() {
        return time;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getPressure() {
        return pressure;
    }

    public String getPrecipitation() {
        return precipitation;
    }

    public Symbol getSymbol() {
        return symbol;
    }

    public Wind getWind() {
        return wind;
    }
}
