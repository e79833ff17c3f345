/*
 * Holds today's forecast days and the week's. Parcelling writes the whole object as one JSON
 * string with Gson, and the CREATOR parses it back, so the nested models need only Gson-readable
 * fields and no Parcelable code of their own.
 */
package com.lannoren.appmakerstorenative.gadgets.forecast.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/** It travels in bundles as its JSON text. */
public class ForecastItem implements Parcelable {
    private List<Day> today;
    private List<Day> week;

    public List<Day> getToday() {
        return today;
    }

    public List<Day> getWeek() {
        return week;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<ForecastItem> CREATOR = new Creator<ForecastItem>() {
        @Override
        public ForecastItem createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), ForecastItem.class);
        }

        @Override
        public ForecastItem[] newArray(int size) {
            return new ForecastItem[size];
        }
    };
}
