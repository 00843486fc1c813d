/*
 * Stand-in for Realm (io.realm.Realm): Realm for Android ships only Android native libraries and
 * needs its Gradle bytecode transformer, so it cannot run on the JVM. This replacement keeps the
 * objects in memory, with only the members the app calls: init, getDefaultInstance, where,
 * createObject, executeTransaction and close.
 */
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Realm {
    private static Realm sDefaultInstance;

    final List<RealmObject> mObjects = new ArrayList<>();

    /**
     * Opens an empty store for this process.
     */
    public static void init(Context context) {
        sDefaultInstance = new Realm();
    }

    public static Realm getDefaultInstance() {
        if (sDefaultInstance == null) {
            throw new IllegalStateException("Call Realm.init(Context) first");
        }
        return sDefaultInstance;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            object.mRealm = this;
            mObjects.add(object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz.getName() + " cannot be created", e);
        }
    }

    public void executeTransaction(Transaction transaction) {
        // The transaction runs directly. Unlike Realm, nothing is cancelled when it throws.
        transaction.execute(this);
    }

    /**
     * The objects stay for the process, as the real Realm keeps them on disk after its instances close.
     */
    public void close() {
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}
