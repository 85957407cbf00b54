/*
 * Screen measures: converts density-independent pixels to pixels with the resources' display
 * metrics, and reads the default display's size into a Point.
 */
package com.sellarel.jlimomapprototype.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static float dp2pixel(Context context, float dp) {
        // For example, 16 dp at density 2.0 gives 32.0 pixels; the float is returned unrounded.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static void getDisplaySize(Display display, Point out) {
        display.getSize(out);
    }

    public static Point getDisplaySize(Context context) {
        Point point = new Point();
        getDisplaySize(((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(), point);
        return point;
    }
}
