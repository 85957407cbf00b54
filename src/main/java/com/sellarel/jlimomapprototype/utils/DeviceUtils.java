package com.sellarel.jlimomapprototype.utils;

import android.os.Bundle;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** The bundle's string under key, or def when the bundle or the value is missing. */
    public static String getStringFromBundle(Bundle bundle, String key, String def) {
        if (bundle == null) {
            return def;
        }
        String value = bundle.getString(key);
        return value == null ? def : value;
    }
}
