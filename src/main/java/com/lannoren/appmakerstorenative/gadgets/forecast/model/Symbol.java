package com.lannoren.appmakerstorenative.gadgets.forecast.model;

/** number is the suffix of an ic_forecast_ drawable. */
public class Symbol {
    private String number;

    public String getNumber() {
        return number;
    }
}
