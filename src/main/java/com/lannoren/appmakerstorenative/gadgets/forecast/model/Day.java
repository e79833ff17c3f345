/*
 * Holds one forecast day, filled by Gson when a ForecastItem is parsed from JSON. The week adapter
 * uses only the first details entry, and the tides list is shown through
 * ForecastWeekAdapter.setTides.
 */
package com.lannoren.appmakerstorenative.gadgets.forecast.model;

import java.util.List;

/** moonPhase is the suffix of an ic_forecast_ drawable. */
public class Day {
    private String dayName;
    private String date;
    private String moonPhase;
    private List<Details> details;
    private List<Tide> tides;

    public String getDayName() {
        return dayName;
    }

    public String getDate() {
        return date;
    }

    public String getMoonPhase() {
        return moonPhase;
    }

    public List<Details> getDetails() {
        return details;
    }

    public List<Tide> getTides() {
        return tides;
    }
}
