// Stand-in for Realm Java's RealmQuery: filters and sorts the in-memory store (or a RealmList) by field value.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E> {

    private final Class<E> clazz;
    private final Collection<E> source;
    private final List<Predicate<Object>> filters = new ArrayList<>();
    private Comparator<Object> order;

    RealmQuery(Class<E> clazz, Collection<E> source) {
        this.clazz = clazz;
        this.source = source;
    }

    public RealmQuery<E> equalTo(String field, Object value) {
        filters.add(o -> {
            Object v = Realm.fieldValue(o, field);
            if (v instanceof Number && value instanceof Number) {
                return ((Number) v).doubleValue() == ((Number) value).doubleValue();
            }
            return Objects.equals(v, value);
        });
        return this;
    }

    /**
     * Matches case-insensitively in this stub, since both sides are lowercased, unlike Realm Java,
     * whose contains(field, value) is case-sensitive by default.
     */
    public RealmQuery<E> contains(String field, String value) {
        filters.add(o -> {
            Object v = Realm.fieldValue(o, field);
            return v != null && v.toString().toLowerCase().contains(value.toLowerCase());
        });
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String field, Sort sort) {
        Comparator<Object> c = Comparator.comparing(o -> (Comparable) Realm.fieldValue(o, field),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        order = sort == Sort.DESCENDING ? c.reversed() : c;
        return this;
    }

    @SuppressWarnings("unchecked")
    List<E> run() {
        List<E> out = new ArrayList<>();
        synchronized (Realm.LOCK) {
            Collection<E> all = source != null ? source : (Collection<E>) Realm.table(clazz);
            for (E e : all) {
                if (filters.stream().allMatch(f -> f.test(e))) {
                    out.add(e);
                }
            }
        }
        if (order != null) {
            out.sort((Comparator<E>) order);
        }
        return out;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this, true);
    }

    public RealmResults<E> findAllAsync() {
        return new RealmResults<>(this, false);
    }

    public E findFirst() {
        List<E> list = run();
        return list.isEmpty() ? null : list.get(0);
    }

    public long count() {
        return run().size();
    }
}
