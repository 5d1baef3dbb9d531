/*
 * Stand-in for Realm's configuration (see Realm.java): it also holds that Realm's objects in
 * memory, a list per class, and whether a write transaction is open.
 */
package io.realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RealmConfiguration {
    private final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
    boolean inTransaction;

    private RealmConfiguration() {
    }

    List<RealmObject> table(Class<?> clazz) {
        List<RealmObject> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz, table);
        }
        return table;
    }

    void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    public static class Builder {
        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
