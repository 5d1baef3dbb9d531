/*
 * Stand-in for Realm's RealmResults (see Realm.java): a live result that runs its query again on
 * every read, so it shows what was committed after it was made.
 */
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final RealmConfiguration realm;
    private final RealmQuery<E> query;

    RealmResults(RealmConfiguration realm, RealmQuery<E> query) {
        this.realm = realm;
        this.query = query;
    }

    @Override
    public E get(int location) {
        return query.matches().get(location);
    }

    @Override
    public int size() {
        return query.matches().size();
    }

    public boolean deleteAllFromRealm() {
        realm.checkInTransaction();
        List<E> matches = query.matches();
        for (E object : matches) {
            object.deleteFromRealm();
        }
        return !matches.isEmpty();
    }
}
