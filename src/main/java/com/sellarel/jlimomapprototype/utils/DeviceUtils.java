package com.sellarel.jlimomapprototype.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * Values kept in this device's shared preferences, plus a bundle helper. The debug flag has its
 * own preferences file, apart from the account.
 */
public final class DeviceUtils {

    private static final String PREFS = "device";
    private static final String KEY_ACCOUNT = "company_account";
    private static final String DEBUG_PREFS = "debug";
    private static final String KEY_DEBUG_MODE = "debug_mode";

    private DeviceUtils() {
    }

    /** Stores the debug flag; the app reads it at its next start (Logger output on or off). */
    public static void setDebugMode(Context context, boolean on) {
        // Uses the application context, so the preferences are not tied to an activity's lifetime.
        context.getApplicationContext().getSharedPreferences(DEBUG_PREFS, Context.MODE_PRIVATE)
                .edit().putBoolean(KEY_DEBUG_MODE, on).apply();
    }

    public static boolean isDebugMode(Context context) {
        return context.getApplicationContext().getSharedPreferences(DEBUG_PREFS, Context.MODE_PRIVATE)
                .getBoolean(KEY_DEBUG_MODE, false);
    }

    /** The bundle's string under key, or def when the bundle or the value is missing. */
    public static String getStringFromBundle(Bundle bundle, String key, String def) {
        if (bundle == null) {
            return def;
        }
        String value = bundle.getString(key);
        return value == null ? def : value;
    }

    /** The company charge account stored on this device; an empty one when none is. */
    public static PaymentUtils.AccountHolder getAccount(Context context) {
        // fromGsonString gives null for a missing or unreadable value, so callers always get an
        // AccountHolder and never null.
        PaymentUtils.AccountHolder account = GsonUtils.fromGsonString(prefs(context).getString(KEY_ACCOUNT, null),
                PaymentUtils.AccountHolder.class);
        return account == null ? new PaymentUtils.AccountHolder() : account;
    }

    public static void setAccount(Context context, PaymentUtils.AccountHolder account) {
        // apply writes to disk in the background; a read straight after it already sees the new
        // value in memory.
        prefs(context).edit().putString(KEY_ACCOUNT, GsonUtils.toJson(account)).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
