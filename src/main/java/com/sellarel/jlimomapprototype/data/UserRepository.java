/*
 * Returns the profile AppState keeps only when its customer id is positive, so a stored profile
 * with custId 0 counts as no one signed in and gives null.
 */
package com.sellarel.jlimomapprototype.data;

import android.content.Context;

import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.ws.obj.profile.Ws_Profile;

import javax.inject.Inject;

public class UserRepository implements UserDataSource {

    private final Context context;

    @Inject
    public UserRepository(Context context) {
        this.context = context;
    }

    @Override
    public Ws_Profile fetchUserProfile() {
        Ws_Profile profile = AppState.getCurrentProfile(context, true);
        return profile != null && profile.getCustId() > 0 ? profile : null;
    }
}
