// Stand-in for Realm Java's live RealmResults: re-runs its query after each committed transaction and
// then calls its change listeners on the main looper.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RealmResults<E> extends AbstractList<E> {

    private final RealmQuery<E> query;
    private volatile List<E> rows = new ArrayList<>();
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new CopyOnWriteArrayList<>();

    RealmResults(RealmQuery<E> query, boolean loadNow) {
        this.query = query;
        Realm.track(this);
        if (loadNow) {
            rows = query.run();
        } else {
            Realm.post(this::refresh);
        }
    }

    void refresh() {
        rows = query.run();
        for (RealmChangeListener<RealmResults<E>> listener : listeners) {
            listener.onChange(this);
        }
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /** Live results are tracked by identity, not by their rows. */
    @Override
    public boolean equals(Object o) {
        return this == o;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this);
    }

    /**
     * This stub neither requires a write transaction nor returns false when nothing is deleted,
     * unlike Realm Java, which throws IllegalStateException outside a transaction.
     */
    public boolean deleteAllFromRealm() {
        Realm.delete(rows);
        rows = new ArrayList<>();
        return true;
    }

    /**
     * A null listener is accepted here, unlike Realm Java, which throws IllegalArgumentException.
     */
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.remove(listener);
    }

    public void removeAllChangeListeners() {
        listeners.clear();
    }
}
