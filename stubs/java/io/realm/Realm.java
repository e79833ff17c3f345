// Stand-in for Realm Java, which cannot run on a JVM (Android-only native library, Gradle-only bytecode
// transform): one in-memory store shared by every instance and thread. Stored objects are the managed
// objects themselves; copyFromRealm gives deep copies. Transactions run at once; after each commit the
// live RealmResults re-run their queries on the main looper and call their change listeners.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;

public class Realm {

    static final Object LOCK = new Object();
    private static final Map<Class<?>, List<Object>> TABLES = new HashMap<>();
    private static final Set<RealmResults<?>> LIVE = Collections.newSetFromMap(new WeakHashMap<>());
    private static final Gson GSON = new Gson();

    public interface Transaction {
        void execute(Realm realm);
    }

    /**
     * Each call returns a new object, and close() does nothing; real Realm keeps one
     * reference-counted instance per thread and configuration.
     */
    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public void close() {
    }

    public <E> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz, null);
    }

    public void beginTransaction() {
    }

    public void commitTransaction() {
        List<RealmResults<?>> live;
        synchronized (LOCK) {
            live = new ArrayList<>(LIVE);
        }
        for (RealmResults<?> results : live) {
            post(results::refresh);
        }
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        transaction.execute(this);
        commitTransaction();
    }

    public void executeTransactionAsync(Transaction transaction) {
        // Runs the transaction at once on the caller's thread; real Realm runs it on a background
        // thread.
        executeTransaction(transaction);
    }

    public <E> E copyToRealm(E object) {
        // This replaces a stored object that has the same primary key; real copyToRealm throws on
        // a duplicate key instead.
        return copyToRealmOrUpdate(object);
    }

    public <E> E copyToRealmOrUpdate(E object) {
        synchronized (LOCK) {
            List<Object> table = table(object.getClass());
            Field key = primaryKey(object.getClass());
            Object id = key == null ? null : fieldValue(object, key.getName());
            for (int i = 0; key != null && i < table.size(); i++) {
                if (Objects.equals(fieldValue(table.get(i), key.getName()), id)) {
                    table.set(i, object);
                    return object;
                }
            }
            table.add(object);
        }
        return object;
    }

    public void insertOrUpdate(RealmModel object) {
        copyToRealmOrUpdate(object);
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        for (RealmModel object : objects) {
            copyToRealmOrUpdate(object);
        }
    }

    @SuppressWarnings("unchecked")
    public <E> E copyFromRealm(E object) {
        return object == null ? null : (E) GSON.fromJson(GSON.toJson(object), object.getClass());
    }

    public <E> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copyFromRealm(object));
        }
        return copies;
    }

    public void deleteAll() {
        synchronized (LOCK) {
            TABLES.clear();
        }
    }

    static void delete(Collection<?> objects) {
        synchronized (LOCK) {
            for (List<Object> table : TABLES.values()) {
                table.removeIf(o -> objects.stream().anyMatch(d -> d == o));
            }
        }
    }

    static List<Object> table(Class<?> clazz) {
        return TABLES.computeIfAbsent(clazz, c -> new ArrayList<>());
    }

    static void track(RealmResults<?> results) {
        synchronized (LOCK) {
            LIVE.add(results);
        }
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    return f;
                }
            }
        }
        return null;
    }

    static Object fieldValue(Object object, String name) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("No field " + name + " in " + object.getClass().getName());
    }
}
