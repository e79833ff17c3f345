package com.lannoren.appmakerstorenative.data.realm;

import io.realm.Realm;

/**
 * How far the server's clock is ahead of the device's, from the stored app status.
 */
public class ServerCorrelation {

    public static long getInMillis(Realm realm) {
        RealmAppStatus status = realm.where(RealmAppStatus.class).findFirst();
        return status == null ? 0 : status.getServerTimeMillis() - status.getLocalTimeMillis();
    }
}
