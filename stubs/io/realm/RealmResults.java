/*
 * Stand-in for Realm's RealmResults (see Realm.java): the objects a query found, in store order
 * until sorted.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Extending ArrayList lets add work here; Realm's results throw on add.
 */
public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    /**
     * Returns a new result list ordered by the given field, which must hold Comparable values.
     */
    @SuppressWarnings("unchecked")
    public RealmResults<E> sort(final String fieldName, Sort sortOrder) {
        Comparator<E> comparator = new Comparator<E>() {
            @Override
            public int compare(E o1, E o2) {
                return ((Comparable<Object>) RealmQuery.fieldValue(o1, fieldName))
                        .compareTo(RealmQuery.fieldValue(o2, fieldName));
            }
        };

        RealmResults<E> sorted = new RealmResults<>();
        sorted.addAll(this);
        sorted.sort(sortOrder == Sort.DESCENDING ? comparator.reversed() : comparator);
        return sorted;
    }
}
