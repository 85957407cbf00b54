package com.sellarel.jlimomapprototype.utils.debug;

import android.content.Context;
import android.content.SharedPreferences;

import com.sellarel.jlimomapprototype.JLimoMapPrototype;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.ws.obj.profile.Ws_Profile;

/**
 * A profile a tester types in (feedback command "jlimodebugprofile 1"); while its mode is on it
 * stands in for the signed-in customer.
 */
public final class DebugProfile {

    private static final String PREFS = "debug";
    private static final String KEY_MODE = "debug_profile_mode";
    private static final String KEY_PROFILE = "debug_profile";

    private DebugProfile() {
    }

    /**
     * The same "debug" file is used whichever context is passed in.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Only switches the flag. The stored profile stays, so turning the mode on again brings back
     * the last profile typed in.
     */
    public static void setDebugProfileMode(boolean on) {
        prefs(JLimoMapPrototype.getContext()).edit().putBoolean(KEY_MODE, on).apply();
    }

    static void setProfile(Ws_Profile profile) {
        prefs(JLimoMapPrototype.getContext()).edit().putString(KEY_PROFILE, GsonUtils.toJson(profile)).apply();
    }

    /** The debug profile while its mode is on, else null. */
    public static Ws_Profile getDebugProfile(Context context) {
        // With the mode off, the stored profile is ignored and null is returned.
        SharedPreferences prefs = prefs(context);
        return prefs.getBoolean(KEY_MODE, false)
                ? GsonUtils.fromGsonString(prefs.getString(KEY_PROFILE, null), Ws_Profile.class)
                : null;
    }
}
