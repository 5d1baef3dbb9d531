/*
 * Stand-in for Realm's RealmQuery (see Realm.java): equality conditions on a class's fields.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {
    private final RealmConfiguration realm;
    private final Class<E> clazz;
    private final Map<Field, Object> conditions = new LinkedHashMap<>();

    RealmQuery(RealmConfiguration realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            conditions.put(field, value);
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in " + clazz, e);
        }
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, this);
    }

    /**
     * The objects that match now, in the order they were stored.
     */
    List<E> matches() {
        List<E> matches = new ArrayList<>();
        for (RealmObject object : realm.table(clazz)) {
            if (matchesConditions(object)) {
                matches.add(clazz.cast(object));
            }
        }
        return matches;
    }

    private boolean matchesConditions(RealmObject object) {
        try {
            for (Map.Entry<Field, Object> condition : conditions.entrySet()) {
                if (!Objects.equals(condition.getKey().get(object), condition.getValue())) {
                    return false;
                }
            }
            return true;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
