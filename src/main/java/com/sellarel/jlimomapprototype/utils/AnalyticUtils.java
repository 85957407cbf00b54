package com.sellarel.jlimomapprototype.utils;

import android.content.Context;

import com.sellarel.ws.obj.EventType;

/**
 * Usage events; recorded in the app's log (no analytics service is attached).
 */
public final class AnalyticUtils {
    private static final String TAG = AnalyticUtils.class.getCanonicalName();

    private AnalyticUtils() {
    }

    public static void logEvent(Context context, EventType eventType) {
        // Goes through Logger, so no event is recorded while Logger output is turned off.
        Logger.print(TAG, "event " + eventType.name());
    }
}
