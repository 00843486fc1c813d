/*
 * Stand-in for Realm's RealmQuery (see Realm.java): filters the stored objects of one class by
 * the values of their fields, read by field name.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {
    private final Realm mRealm;
    private final Class<E> mClass;
    private final List<String> mFieldNames = new ArrayList<>();
    private final List<Object> mValues = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        mRealm = realm;
        mClass = clazz;
    }

    /**
     * An unknown field name is not checked here and fails only when findAll tests a stored object
     * of this class, unlike Realm, which throws IllegalArgumentException from equalTo.
     */
    public RealmQuery<E> equalTo(String fieldName, int value) {
        mFieldNames.add(fieldName);
        mValues.add(value);
        return this;
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>();
        for (RealmObject object : mRealm.mObjects) {
            if (mClass.isInstance(object) && matches(object)) {
                results.add(mClass.cast(object));
            }
        }
        return results;
    }

    private boolean matches(RealmObject object) {
        for (int i = 0; i < mFieldNames.size(); i++) {
            if (!Objects.equals(fieldValue(object, mFieldNames.get(i)), mValues.get(i))) {
                return false;
            }
        }
        return true;
    }

    static Object fieldValue(RealmObject object, String fieldName) {
        try {
            Field field = object.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No field " + fieldName + " in " + object.getClass().getName(), e);
        }
    }
}
