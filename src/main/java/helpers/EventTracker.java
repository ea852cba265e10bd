/*
 * Writes each analytics call to the Android log as one info line under a fixed tag, joining
 * category, action and label with slashes.
 */
package helpers;

import android.content.Context;
import android.util.Log;

/**
 * Analytics: each event and screen view is written to the log.
 */
public enum EventTracker {
    INSTANCE;

    private static final String TAG = "EventTracker";

    public void trackEvent(Context ctx, String category, String action, String label) {
        Log.i(TAG, category + " / " + action + " / " + label);
    }

    public void trackScreen(Context ctx, String screen) {
        Log.i(TAG, "Screen: " + screen);
    }
}
