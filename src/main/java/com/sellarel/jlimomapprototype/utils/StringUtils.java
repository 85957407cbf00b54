package com.sellarel.jlimomapprototype.utils;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Date;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** Date and time in the device's long date and time formats. */
    public static String date2StringFull(Context context, Date date) {
        return DateFormat.getLongDateFormat(context).format(date) + " " + DateFormat.getTimeFormat(context).format(date);
    }
}
