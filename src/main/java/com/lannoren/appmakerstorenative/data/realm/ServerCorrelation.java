package com.lannoren.appmakerstorenative.data.realm;

import io.realm.Realm;

/**
 * How far the device's clock is ahead of the server's, from the stored app status.
 */
public class ServerCorrelation {

    public static long getInMillis(Realm realm) {
        RealmAppStatus status = realm.where(RealmAppStatus.class).findFirst();
        return status == null ? 0 : status.getLocalTimeMillis() - status.getServerTimeMillis();
    }
}
