/*
 * Stored forecast location keyed by id, with its coordinates kept as strings such as "35.7".
 * Latitude and longitude are the only fields that can be changed after creation.
 */
package com.lannoren.appmakerstorenative.data.gadget_item;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** A city of a forecast gadget, or a device fix. It travels in intents as its JSON text. */
public class RealmForecastItem extends RealmObject implements Parcelable {
    @PrimaryKey
    private long id;
    private long gadgetId;
    private String latitude;
    private String longitude;
    private String title;
    private String city;

    public long getId() {
        return id;
    }

    public long getGadgetId() {
        return gadgetId;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getTitle() {
        return title;
    }

    public String getCity() {
        return city;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object goes into the parcel as one JSON string. That is also why
        // describeContents reports 0 and flags go unused.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<RealmForecastItem> CREATOR = new Creator<RealmForecastItem>() {
        @Override
        public RealmForecastItem createFromParcel(Parcel in) {
            // Reads the string back into a new object built by Gson, not one taken from Realm.
            // Storing it needs a Realm write.
            return new Gson().fromJson(in.readString(), RealmForecastItem.class);
        }

        @Override
        public RealmForecastItem[] newArray(int size) {
            return new RealmForecastItem[size];
        }
    };
}
