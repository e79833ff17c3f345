/*
 * Holds per-gadget forecast settings in Realm, one row per gadget id. getInstance returns the
 * stored row, or creates a default one in its own transaction. setFieldsFromForecastItem copies
 * the location, title and city from the gadget's forecast item, and leaves the celsius choice as
 * it was.
 */
package com.lannoren.appmakerstorenative.data.realm;

import com.lannoren.appmakerstorenative.data.gadget_item.RealmForecastItem;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ForecastSettings extends RealmObject {
    @PrimaryKey
    private long gadgetId;
    private String latitude;
    private String longitude;
    private String title;
    private String city;
    /**
     * Default for new rows, so a newly created gadget row shows Celsius until setCelsius(false) is
     * called.
     */
    private boolean celsius = true;

    /** Creates the gadget's row when missing, so it must not be called inside a transaction. */
    public static ForecastSettings getInstance(Realm realm, long gadgetId) {
        ForecastSettings settings = realm.where(ForecastSettings.class).equalTo("gadgetId", gadgetId).findFirst();
        if (settings == null) {
            settings = new ForecastSettings();
            settings.gadgetId = gadgetId;
            realm.beginTransaction();
            // The return value is kept because only the managed copy is tied to the stored row;
            // the unmanaged object would not see later changes.
            settings = realm.copyToRealm(settings);
            realm.commitTransaction();
        }
        return settings;
    }

    /** Call inside a transaction. */
    public void setFieldsFromForecastItem(RealmForecastItem item) {
        // Overwrites all four fields, including with nulls, so a value missing in the item clears
        // the stored one.
        latitude = item.getLatitude();
        longitude = item.getLongitude();
        title = item.getTitle();
        city = item.getCity();
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getTitle() {
        return title;
    }

    public String getCity() {
        return city;
    }

    public boolean isCelsius() {
        return celsius;
    }

    public void setCelsius(boolean celsius) {
        this.celsius = celsius;
    }
}
