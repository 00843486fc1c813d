/*
 * Stand-in for Realm's RealmObject (see Realm.java): an object created by Realm.createObject is
 * stored in that Realm until deleteFromRealm removes it.
 */
package io.realm;

public abstract class RealmObject {
    Realm mRealm;

    /**
     * Unlike Realm, no write transaction is required here; Realm throws outside one.
     */
    public void deleteFromRealm() {
        if (mRealm == null) {
            throw new IllegalStateException("This object is not stored in a Realm");
        }
        mRealm.mObjects.remove(this);
        mRealm = null;
    }
}
