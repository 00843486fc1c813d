package com.ixnero.stories.Misc;

import android.app.Application;
import android.content.Context;

import io.realm.Realm;

/**
 * Keeps the application context for the static helpers (StringStorage, StoryActions, adapters)
 * and opens Realm once for the whole process.
 */
public class StoriesApplication extends Application {
    private static Context sAppContext;

    @Override
    public void onCreate() {
        super.onCreate();

        // getAppContext returns null until this line has run.
        sAppContext = getApplicationContext();

        // Realm must be initialised before any Realm instance is obtained.
        Realm.init(this);
    }

    public static Context getAppContext() {
        return sAppContext;
    }
}
