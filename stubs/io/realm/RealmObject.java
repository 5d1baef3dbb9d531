/*
 * Stand-in for Realm's RealmObject (see Realm.java): an object is managed once a Realm has created
 * it, until it is deleted.
 */
package io.realm;

public abstract class RealmObject {
    RealmConfiguration realm;

    public final void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("Object malformed: missing Realm. Make sure to instantiate RealmObjects with Realm.createObject().");
        }
        realm.checkInTransaction();
        realm.table(getClass()).remove(this);
        realm = null;
    }
}
