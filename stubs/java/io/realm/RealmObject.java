// Stand-in for Realm Java's model base class; stored objects are plain Java objects.
package io.realm;

public abstract class RealmObject implements RealmModel {
}
