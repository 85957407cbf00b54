/*
 * Static builders for profile pages; the account wizard is built by passing the profile straight
 * to AccountWizardFragment.newInstance.
 */
package com.sellarel.jlimomapprototype.fragment.profile;

import com.sellarel.jlimomapprototype.fragment.profile.accountwizard.AccountWizardFragment;
import com.sellarel.ws.obj.profile.Ws_Profile;

/**
 * Makes the profile pages.
 */
public final class ProfileFragmentFactory {

    public enum AccountWizardFragmentType {
        ADD_ACCOUNT
    }

    private ProfileFragmentFactory() {
    }

    public static AccountWizardFragment getAccountWizardFragment(AccountWizardFragmentType type, Ws_Profile profile) {
        return AccountWizardFragment.newInstance(profile);
    }
}
