/*
 * Formats events as slash-joined text for the Android log, e.g. ("Screen", "Viewer", "Rose") gives
 * "Screen / Viewer / Rose"; a null part prints as "null".
 */
package com.mivorio.dev616791.app671103;

import android.util.Log;

/**
 * Writes the app's analytics events to the Android log; no analytics service is used.
 */
final class Analytics {
    private static final String TAG = "Analytics";

    static void logEvent(String category, String action, String label) {
        Log.i(TAG, category + " / " + action + " / " + label);
    }

    static void logAction(String category, String action) {
        Log.i(TAG, category + " / " + action);
    }
}
