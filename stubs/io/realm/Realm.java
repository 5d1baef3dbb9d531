/*
 * Stand-in for Realm's Android library, whose native code does not load on a desktop JVM. It keeps
 * the objects in memory, per class, for each RealmConfiguration, and has only the members that the
 * app calls.
 */
package io.realm;

import android.content.Context;

public class Realm {
    private static RealmConfiguration defaultConfiguration;
    private final RealmConfiguration configuration;
    private boolean closed;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    public static void init(Context context) {
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call Realm.init and setDefaultConfiguration first.");
        }
        return new Realm(defaultConfiguration);
    }

    private RealmConfiguration open() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
        return configuration;
    }

    public void beginTransaction() {
        if (open().inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        configuration.inTransaction = true;
    }

    public void commitTransaction() {
        if (!open().inTransaction) {
            throw new IllegalStateException("Changes cannot be committed outside a write transaction.");
        }
        configuration.inTransaction = false;
    }

    public void close() {
        closed = true;
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        open().checkInTransaction();
        try {
            E object = clazz.newInstance();
            object.realm = configuration;
            configuration.table(clazz).add(object);
            return object;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException(clazz + " needs a public no-argument constructor.", e);
        }
    }

    /**
     * Realm updates an object by its @PrimaryKey; a class without one cannot be updated.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        open().checkInTransaction();
        throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(open(), clazz);
    }
}
