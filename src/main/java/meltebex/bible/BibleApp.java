/*
 * Stores itself in a static field when the process starts, so code without a context can reach the
 * Application.
 */
package meltebex.bible;

import android.app.Application;

/**
 * Application object, reachable from code that has no context of its own.
 */
public class BibleApp extends Application {

    private static BibleApp instance;

    public static BibleApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
