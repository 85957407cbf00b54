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

    public static boolean containsDigits(String s) {
        // Any Unicode digit counts, not only 0 to 9; null gives false.
        return s != null && s.chars().anyMatch(Character::isDigit);
    }

    /** Each word with a capital first letter and the rest small: "ACME CORP" gives "Acme Corp". */
    public static String makeFirstWord(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder result = new StringBuilder(s.toLowerCase());
        for (int i = 0; i < result.length(); i++) {
            // Only a space starts a new word: "jean-luc o'neil" gives "Jean-luc O'neil". A tab or
            // a hyphen does not start one.
            if (i == 0 || result.charAt(i - 1) == ' ') {
                result.setCharAt(i, Character.toUpperCase(result.charAt(i)));
            }
        }
        return result.toString();
    }

    /** Date and time in the device's long date and time formats. */
    public static String date2StringFull(Context context, Date date) {
        // Follows the device's locale and its 12 or 24 hour setting.
        return DateFormat.getLongDateFormat(context).format(date) + " " + DateFormat.getTimeFormat(context).format(date);
    }
}
