/*
 * Debug messages go to Android's log only while enabled, which is the default; a null message
 * prints as "null".
 */
package com.sellarel.jlimomapprototype.utils;

import android.util.Log;

/**
 * The app's debug log.
 */
public final class Logger {

    private static boolean enabled = true;

    private Logger() {
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void print(String tag, String msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
