package com.sellarel.jlimomapprototype.utils;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean containsDigits(String s) {
        return s != null && s.chars().anyMatch(Character::isDigit);
    }

    /** Each word with a capital first letter and the rest small: "ACME CORP" gives "Acme Corp". */
    public static String makeFirstWord(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder result = new StringBuilder(s.toLowerCase());
        for (int i = 0; i < result.length(); i++) {
            if (i == 0 || result.charAt(i - 1) == ' ') {
                result.setCharAt(i, Character.toUpperCase(result.charAt(i)));
            }
        }
        return result.toString();
    }
}
