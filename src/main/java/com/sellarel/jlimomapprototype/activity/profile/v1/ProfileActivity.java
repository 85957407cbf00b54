package com.sellarel.jlimomapprototype.activity.profile.v1;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.AbstractProgressActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.fragment.profile.loginwizard.wizardpage.usernamelogin.UsernameLoginWizardFragment;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.view.ToolbarLayout;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.ws.obj.profile.Ws_Profile;

/**
 * The sign-in screen: shows the username login page; a login makes the profile current and goes
 * back with RESULT_OK.
 */
public class ProfileActivity extends AbstractProgressActivity {

    /** Set in ARGS by a screen that needs a profile to go on; it gets RESULT_OK after a login. */
    public static final String CHECK_PROFILE_CALLER = "CHECK_PROFILE_CALLER";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ((ToolbarLayout) findViewById(R.id.primary_toolbar_layout)).setActionBarTitle(getString(R.string.sign_in));
        // The page is added only on a fresh start. After recreation the fragment manager restores
        // it, and adding it again would stack a second page.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.profile_frame_layout, new UsernameLoginWizardFragment(), UsernameLoginWizardFragment.TAG)
                    .commit();
        }
    }

    /** Makes the profile current on this device, keeps it in the local DB and goes back. */
    public void onProfileLogin(Ws_Profile profile) {
        // The profile becomes current first, then goes into the local DB. setCurrentProfile also
        // lists it on the device when its custId is above 0.
        AppState.setCurrentProfile(this, profile);
        new DbProvider(this).saveProfile(profile);
        // RESULT_OK tells a CHECK_PROFILE_CALLER screen that the login happened.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * These are the layouts this screen hands to AbstractProgressActivity.
     */
    @Override
    protected RelativeLayout getProgressLayout() {
        return findViewById(R.id.profile_progress_layout);
    }

    @Override
    protected TrTextView getProgressLayoutTV() {
        return findViewById(R.id.profile_progress_text);
    }

    @Override
    protected ProgressBar getProgressBar() {
        return findViewById(R.id.profile_progress_bar);
    }

    @Override
    protected FrameLayout getFragmentLayout() {
        return findViewById(R.id.profile_frame_layout);
    }
}
