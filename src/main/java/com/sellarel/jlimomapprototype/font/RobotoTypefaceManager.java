/*
 * Caches one Typeface per value in a SparseArray and loads it from assets on the first request.
 * The method is synchronized because SparseArray is not thread-safe, so concurrent callers load
 * each font at most once.
 */
package com.sellarel.jlimomapprototype.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;

/**
 * Loads the Roboto typefaces shipped in assets/fonts, once each.
 */
public final class RobotoTypefaceManager {

    public static final int ROBOTO_MEDIUM = 6;

    private static final SparseArray<Typeface> typefaces = new SparseArray<>();

    private RobotoTypefaceManager() {
    }

    public static synchronized Typeface obtainTypeface(Context context, int typefaceValue) {
        Typeface typeface = typefaces.get(typefaceValue);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), fontFile(typefaceValue));
            typefaces.put(typefaceValue, typeface);
        }
        return typeface;
    }

    private static String fontFile(int typefaceValue) {
        if (typefaceValue == ROBOTO_MEDIUM) {
            return "fonts/Roboto-Medium.ttf";
        }
        // Thrown before anything is cached, so an unknown value fails again on every call.
        throw new IllegalArgumentException("Unknown typeface value " + typefaceValue);
    }
}
