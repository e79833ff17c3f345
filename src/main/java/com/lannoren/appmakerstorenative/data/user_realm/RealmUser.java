/*
 * getUser opens its own Realm, reads the first stored user and returns a detached copy, or null if
 * no user is stored. isUserTeamMember builds on it and treats a missing user as not a team member.
 */
package com.lannoren.appmakerstorenative.data.user_realm;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** The signed-in end user, one stored row at most. */
public class RealmUser extends RealmObject {

    @PrimaryKey
    private long id;
    private boolean teamMember;

    public boolean isTeamMember() {
        return teamMember;
    }

    public static RealmUser getUser() {
        Realm realm = Realm.getDefaultInstance();
        RealmUser user = realm.where(RealmUser.class).findFirst();
        if (user != null) {
            // The copy is made before close, because a managed object can't be used once its Realm
            // instance is closed.
            user = realm.copyFromRealm(user);
        }
        realm.close();
        return user;
    }

    public static boolean isUserTeamMember() {
        RealmUser user = getUser();
        return user != null && user.isTeamMember();
    }
}
