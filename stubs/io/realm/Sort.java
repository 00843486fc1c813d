/*
 * Stand-in for Realm's Sort (see Realm.java): the order RealmResults.sort puts a field in.
 */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
