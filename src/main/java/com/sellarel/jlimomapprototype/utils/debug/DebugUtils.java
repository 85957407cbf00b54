package com.sellarel.jlimomapprototype.utils.debug;

import com.sellarel.ws.obj.profile.Ws_Profile;

/**
 * Debug switches typed into the feedback screen.
 */
public final class DebugUtils {

    private DebugUtils() {
    }

    /** Makes the typed profile the current one; a customer id that is no number counts as none (0). */
    public static void setDebugProfile(String custId, String email, String compId, String phone) {
        Ws_Profile profile = new Ws_Profile();
        try {
            // Spaces around the number are allowed: " 42 " gives 42, while "4a" gives 0.
            profile.setCustId(Integer.parseInt(custId.trim()));
        } catch (NumberFormatException e) {
            profile.setCustId(0);
        }
        profile.setEmail(email);
        profile.setCompId(compId);
        profile.setPhone(phone);
        // The profile is stored before the mode is turned on, so a read that sees the mode on also
        // finds this profile.
        DebugProfile.setProfile(profile);
        DebugProfile.setDebugProfileMode(true);
    }
}
