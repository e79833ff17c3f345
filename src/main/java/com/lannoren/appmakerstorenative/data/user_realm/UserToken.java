package com.lannoren.appmakerstorenative.data.user_realm;

import io.realm.Realm;
import io.realm.RealmObject;

/**
 * The signed-in user's token; a stored one means a user is authorized.
 */
public class UserToken extends RealmObject {

    private String token;

    public static boolean isAuthorized() {
        Realm realm = Realm.getDefaultInstance();
        try {
            return realm.where(UserToken.class).findFirst() != null;
        } finally {
            realm.close();
        }
    }
}
