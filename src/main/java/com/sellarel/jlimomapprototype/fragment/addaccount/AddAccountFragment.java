/*
 * Takes an account id and password and adds that company account to a profile through
 * CompanyAccountUtils. Both the Save button and the host activity reach
 * continueAfterProfileActivity. That method gets the profile from getProfile; when there is none,
 * it hands control to the activity's handleNoProfileOnDevice and stops, and the activity can call
 * it again later. getProfile and onAccountAdded are the points that AccountWizardFragment
 * overrides: it supplies a given profile and reports the profile the server returns.
 */
package com.sellarel.jlimomapprototype.fragment.addaccount;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.data.UserDataSource;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.jlimomapprototype.fragment.FOPFragment;
import com.sellarel.jlimomapprototype.utils.CompanyAccountUtils;
import com.sellarel.ws.obj.profile.Ws_Profile;

import javax.inject.Inject;

import dagger.android.support.AndroidSupportInjection;

/**
 * Adds a company account, by number and password, to the signed-in customer; without one it
 * offers the sign-in screen and goes on after it.
 */
public class AddAccountFragment extends FOPFragment {

    public static final String TAG = AddAccountFragment.class.getName();

    @Inject
    UserDataSource userDataSource;

    @Override
    public void onAttach(@NonNull Context context) {
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_account, container, false);
        // Save goes through the same method the activity calls after sign-in, so both paths read
        // the fields in the same way.
        view.findViewById(R.id.add_account_save_btn).setOnClickListener(b -> continueAfterProfileActivity());
        return view;
    }

    /** The profile the account goes to; null when none is on the device. */
    protected Ws_Profile getProfile() {
        return userDataSource.fetchUserProfile();
    }

    /** Saves the account. */
    @Override
    public void continueAfterProfileActivity() {
        Ws_Profile profile = getProfile();
        if (profile == null) {
            getFOPActivity().handleNoProfileOnDevice();
            return;
        }
        // Fields are read through getView(), so this must run while the view exists. The id is
        // trimmed, but the password is passed exactly as typed, so spaces in it count.
        CompanyAccountUtils.addCompanyAccount(getContext(), profile.getCustId(),
                ((EditText) getView().findViewById(R.id.add_account_id_et)).getText().toString().trim(),
                ((EditText) getView().findViewById(R.id.add_account_password_et)).getText().toString(),
                new CompanyAccountUtils.AddCompanyAccountCallback() {
                    @Override
                    public void onSuccess(Ws_Profile accountProfile) {
                        onAccountAdded(accountProfile);
                    }

                    @Override
                    public void onError(String text) {
                        // On failure the server's text is shown in a dialog, and the typed values
                        // stay in place so the user can try again.
                        new MessageDialog(getContext()).show("Error", text);
                    }
                });
    }

    /** Back to the reloaded list. */
    protected void onAccountAdded(Ws_Profile profile) {
        getFOPActivity().onBackPressed(true);
    }
}
