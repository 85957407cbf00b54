package com.sellarel.jlimomapprototype.fragment.profile.accountwizard;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.sellarel.jlimomapprototype.fragment.addaccount.AddAccountFragment;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.ws.obj.profile.Ws_Profile;

/**
 * Adding a company account with multiple profiles on the device: the account goes to the given
 * profile (else the signed-in one), which the server answers and the device keeps.
 */
public class AccountWizardFragment extends AddAccountFragment {

    public static final String TAG = AccountWizardFragment.class.getName();

    public static AccountWizardFragment newInstance(Ws_Profile profile) {
        AccountWizardFragment fragment = new AccountWizardFragment();
        Bundle args = new Bundle();
        // The profile travels as JSON in the arguments under TAG, so a recreated fragment still
        // has it.
        args.putString(TAG, GsonUtils.toJson(profile));
        fragment.setArguments(args);
        return fragment;
    }

    public Fragment getFragment() {
        return this;
    }

    @Override
    protected Ws_Profile getProfile() {
        // When the arguments yield no profile, the signed-in profile is used instead.
        Ws_Profile profile = GsonUtils.fromGsonString(getArguments().getString(TAG), Ws_Profile.class);
        return profile != null ? profile : super.getProfile();
    }

    @Override
    protected void onAccountAdded(Ws_Profile profile) {
        // Instead of going back, the activity gets the profile the server returned for the
        // account.
        getFOPActivity().onProfileAddedByAccount(profile);
    }
}
