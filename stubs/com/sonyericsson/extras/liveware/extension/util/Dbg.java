package com.sonyericsson.extras.liveware.extension.util;

import android.util.Log;

/**
 * Stand-in for the SmartExtension library's debug log, written from this project's callers only.
 */
public final class Dbg {

    private static final String LOG_TAG = "SmartExtension";

    private Dbg() {
    }

    public static void d(String message) {
        Log.d(LOG_TAG, message);
    }
}
