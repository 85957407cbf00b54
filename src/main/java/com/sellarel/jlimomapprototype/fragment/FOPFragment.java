package com.sellarel.jlimomapprototype.fragment;

import androidx.fragment.app.Fragment;

import com.sellarel.jlimomapprototype.activity.IFOPActivity;

/** A page of the payments screen. */
public class FOPFragment extends Fragment {

    /** The sign-in screen this page opened came back with a profile: go on. */
    public void continueAfterProfileActivity() {
    }

    /**
     * The host activity must implement IFOPActivity or this cast throws; it returns null once the
     * page is detached.
     */
    protected IFOPActivity getFOPActivity() {
        return (IFOPActivity) getActivity();
    }
}
