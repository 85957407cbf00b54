/*
 * Keeps all stored values in one private SharedPreferences file, with the current profile, the
 * profile list and the init parameters held as Gson JSON strings, while the booking reservation
 * lives only in a static field. getInitParameters reads the stored JSON on each call and reparses
 * it only when the text differs from the last one parsed, falling back to the asset file read once
 * per process. setCurrentProfile writes the current profile and moves it to the front of the
 * device's profile list in one edit, which getProfilesOnDevice reads back.
 */
package com.sellarel.jlimomapprototype.appdata;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.sellarel.jlimomapprototype.JLimoMapPrototype;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.debug.DebugProfile;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.profile.Ws_Profile;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's state kept across starts: the current profile, the language code and the init
 * parameters (those the server sent, else the settings file that ships in assets).
 */
public final class AppState {

    private static final String PREFS = "app_state";
    private static final String KEY_PROFILE = "current_profile";
    private static final String KEY_PROFILES = "profiles";
    private static final String KEY_LANG_CODE = "lang_code";
    private static final String KEY_INIT_PARAMETERS = "init_parameters";
    /**
     * Read only while the server has stored no parameters; if it is missing, getInitParameters
     * throws.
     */
    private static final String INIT_PARAMETERS_FILE = "init_parameters.json";
    public static final String DEFAULT_LANG_CODE = "en";

    /** The ride being booked, kept for the app's run. */
    private static Reservation currentReservation;
    /**
     * The asset file's text, read once and held for the process.
     */
    private static String defaultInitParameters;
    /**
     * The JSON last parsed into initParameters, compared with the stored text to skip reparsing.
     */
    private static String initParametersJson;
    private static Ws_InitParam initParameters;

    private AppState() {
    }

    public static Reservation getCurrentReservation(Context context) {
        // Created on the first call and never replaced, so every caller shares and edits the same
        // object.
        if (currentReservation == null) {
            currentReservation = Reservation.createNewReservation(context);
        }
        return currentReservation;
    }

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Parsed once per stored text: list rows read them for every row they bind. */
    public static synchronized Ws_InitParam getInitParameters(Context context) {
        String json = prefs(context).getString(KEY_INIT_PARAMETERS, null);
        if (json == null) {
            if (defaultInitParameters == null) {
                try (InputStream in = context.getAssets().open(INIT_PARAMETERS_FILE)) {
                    defaultInitParameters = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                } catch (IOException e) {
                    // A missing or unreadable asset fails the call instead of returning null.
                    throw new IllegalStateException("missing " + INIT_PARAMETERS_FILE, e);
                }
            }
            json = defaultInitParameters;
        }
        // A cache hit needs equal text, so after setInitParameters stores new JSON the next call
        // parses it, while calls with unchanged preferences return the same shared object.
        if (!json.equals(initParametersJson)) {
            initParameters = GsonUtils.fromJson(json, Ws_InitParam.class);
            initParametersJson = json;
        }
        return initParameters;
    }

    public static void setInitParameters(Context context, Ws_InitParam initParam) {
        // apply updates the in-memory preferences at once and writes to disk in the background;
        // the cached object is replaced on the next getInitParameters because the text then
        // differs.
        prefs(context).edit().putString(KEY_INIT_PARAMETERS, GsonUtils.toJson(initParam)).apply();
    }

    public static boolean isAccessARide(Context context) {
        return getInitParameters(context).isAccessARide();
    }

    /**
     * The signed-in customer (the debug profile while that is on); without one, null when
     * nullIfNone is set, else an empty profile (custId 0).
     */
    public static Ws_Profile getCurrentProfile(Context context, boolean nullIfNone) {
        Ws_Profile debugProfile = DebugProfile.getDebugProfile(context);
        if (debugProfile != null) {
            return debugProfile;
        }
        String json = prefs(context).getString(KEY_PROFILE, null);
        if (json == null) {
            return nullIfNone ? null : new Ws_Profile();
        }
        // Each call parses a new object, so changes to a returned profile are not kept until
        // setCurrentProfile stores them.
        return GsonUtils.fromJson(json, Ws_Profile.class);
    }

    /** Also remembers the profile as one on this device (getProfilesOnDevice). */
    public static void setCurrentProfile(Context context, Ws_Profile profile) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // Passing null removes the stored profile, since putString with a null value deletes the
        // key.
        editor.putString(KEY_PROFILE, profile == null ? null : GsonUtils.toJson(profile));
        // A profile whose custId is not positive is stored as current but not added to the device
        // list.
        if (profile != null && profile.getCustId() > 0) {
            List<Ws_Profile> profiles = getProfilesOnDevice(context);
            // Removing by custId first keeps one entry per customer: signing in as customer 7 with
            // the list [3, 7] gives [7, 3].
            profiles.removeIf(p -> p.getCustId() == profile.getCustId());
            profiles.add(0, profile);
            editor.putString(KEY_PROFILES, GsonUtils.toJson(profiles));
        }
        // One apply writes both keys, so readers do not see the new current profile without its
        // list entry.
        editor.apply();
    }

    /** The profiles that signed in on this device, the last one first. */
    public static List<Ws_Profile> getProfilesOnDevice(Context context) {
        String json = prefs(context).getString(KEY_PROFILES, null);
        // Wrapped in a new ArrayList because Arrays.asList is fixed size and setCurrentProfile
        // removes and inserts on the result.
        return json == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(GsonUtils.fromJson(json, Ws_Profile[].class)));
    }

    public static String getCurrentLangCode(Context context) {
        return prefs(context).getString(KEY_LANG_CODE, DEFAULT_LANG_CODE);
    }

    public static void setCurrentLangCode(Context context, String langCode) {
        prefs(context).edit().putString(KEY_LANG_CODE, langCode).apply();
    }

    public static String getVersionName() {
        // Uses the application's static context, so callers need not pass one.
        Context context = JLimoMapPrototype.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string stands for a failed lookup of the app's own package.
            return "";
        }
    }
}
