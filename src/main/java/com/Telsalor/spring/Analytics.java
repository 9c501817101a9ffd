/*
 * Writes each event to the log at info level as "category | action | label", e.g. "Home | View | "
 * followed by the app name for the home screen.
 */
package com.Telsalor.spring;

import android.util.Log;

/**
 * The app's one analytics call. No analytics service runs: each event goes to the log.
 */
public final class Analytics {

    private static final String TAG = "Analytics";

    private Analytics() {
    }

    public static void logEvent(String category, String action, String label) {
        Log.i(TAG, category + " | " + action + " | " + label);
    }
}
