// Stand-in for Realm Java's model marker interface.
package io.realm;

public interface RealmModel {
}
