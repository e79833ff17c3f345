/*
 * Reads the date-format flag and the timezone from the stored app content into a fresh object on
 * each call. The values are copied out before the Realm is closed, because managed objects can't
 * be read after close. With no stored content the flag is false and the timezone is null.
 */
package com.lannoren.appmakerstorenative.utils;

import com.lannoren.appmakerstorenative.data.realm.RealmAppContent;

import io.realm.Realm;

public class AppContentSettings {

    private boolean mEuropeanFormat;
    private String mTimezone;

    public static AppContentSettings getInstance() {
        AppContentSettings settings = new AppContentSettings();
        Realm realm = Realm.getDefaultInstance();
        RealmAppContent content = realm.where(RealmAppContent.class).findFirst();
        if (content != null) {
            settings.mEuropeanFormat = content.isEuropeanFormat();
            settings.mTimezone = content.getTimezone();
        }
        realm.close();
        return settings;
    }

    public boolean isEuropeanFormat() {
        return mEuropeanFormat;
    }

    public String getTimezone() {
        return mTimezone;
    }
}
