package com.sellarel.jlimomapprototype.utils.reservation;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {

    private ToastUtils() {
    }

    /** Shows msg as a toast; duration is Toast.LENGTH_SHORT (0) or LENGTH_LONG (1). */
    public static void showError(Context context, String msg, int duration) {
        // Toast needs a Looper thread, normally the main thread.
        Toast.makeText(context, msg, duration).show();
    }
}
