/*
 * Starts a screen with its arguments bundled under ARGS, either plainly or for a result with the
 * given request code.
 */
package com.sellarel.jlimomapprototype.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public final class ActivityUtils {

    /** The extra under which a screen gets its arguments. */
    public static final String ARGS = "ARGS";

    private ActivityUtils() {
    }

    public static void startActivity(Activity activity, Class<? extends Activity> screen, Bundle args,
                                     boolean forResult, int requestCode) {
        Intent intent = new Intent(activity, screen);
        // A null bundle adds no ARGS extra, so the started screen must handle its absence.
        if (args != null) {
            intent.putExtra(ARGS, args);
        }
        if (forResult) {
            // requestCode is used only on this path; a plain start ignores it.
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }
}
