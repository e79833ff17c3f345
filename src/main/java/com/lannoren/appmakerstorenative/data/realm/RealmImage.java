package com.lannoren.appmakerstorenative.data.realm;

import io.realm.RealmObject;

/**
 * An image's URLs in full size and in list size.
 */
public class RealmImage extends RealmObject {

    private String original;
    private String large;

    public String getOriginal() {
        return original;
    }

    public String getLarge() {
        return large;
    }
}
