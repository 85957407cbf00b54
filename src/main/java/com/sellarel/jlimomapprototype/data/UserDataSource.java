package com.sellarel.jlimomapprototype.data;

import com.sellarel.ws.obj.profile.Ws_Profile;

/**
 * The customer the app acts for.
 */
public interface UserDataSource {

    /** The signed-in customer's profile, or null when none is signed in. */
    Ws_Profile fetchUserProfile();
}
