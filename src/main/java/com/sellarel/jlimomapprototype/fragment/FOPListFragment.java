/*
 * Lists the signed-in customer's payment options and sends taps and button presses to the host
 * payments activity. onCreateView wires the list and the two add buttons, then calls refresh.
 * refresh shows the rows stored in the local database at once. When a profile exists, it also asks
 * PaymentUtils to update the list from the server and shows the database rows again when that
 * succeeds. The host activity is reached through getFOPActivity, so it must implement
 * IFOPActivity. The injected UserDataSource supplies the profile for every action.
 */
package com.sellarel.jlimomapprototype.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.adapter.PaymentOptionsAdapterNew;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.data.UserDataSource;
import com.sellarel.jlimomapprototype.fragment.accounteditor.AccountEditorFragment;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.ws.obj.profile.Ws_Profile;

import javax.inject.Inject;

import dagger.android.support.AndroidSupportInjection;

/**
 * The signed-in customer's payment options, from the local DB, reloaded from the server. A tap on
 * an account edits it.
 */
public class FOPListFragment extends FOPFragment {

    public static final String TAG = FOPListFragment.class.getName();

    @Inject
    UserDataSource userDataSource;

    private ListView listView;

    @Override
    public void onAttach(@NonNull Context context) {
        // Injection runs before super.onAttach so userDataSource is filled before onCreateView and
        // refresh read it.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fop_list, container, false);
        listView = view.findViewById(R.id.fop_list_lv);
        // Only rows whose payment type PaymentUtils classifies as an account open the editor, in
        // EDIT mode; taps on any other row do nothing.
        listView.setOnItemClickListener((parent, row, position, id) -> {
            PaymentObj pObj = (PaymentObj) parent.getItemAtPosition(position);
            if (PaymentUtils.isAccount(pObj.getPaymentType())) {
                getFOPActivity().editAccount(pObj, AccountEditorFragment.AccountEditorFragmentMode.EDIT);
            }
        });
        // The profile is read when the button is pressed, not when the view is built, and is
        // passed on even when it is null.
        view.findViewById(R.id.fop_list_add_account_btn).setOnClickListener(
                b -> getFOPActivity().openAddAccountFragment(userDataSource.fetchUserProfile()));
        view.findViewById(R.id.fop_list_add_card_btn).setOnClickListener(b -> {
            // Either init flag sends the user to the Payrix gateway form; the older card editor
            // opens only when both flags are off.
            if (AppState.getInitParameters(getContext()).isUsePayrixCcGateway() || AppState.getInitParameters(getContext()).isUseReactPaymentForm()) {
                getFOPActivity().openPayrixCCGatewayFragment(userDataSource.fetchUserProfile(), null, null, null, null, false);
            } else {
                getFOPActivity().openCCEditorFragment(userDataSource.fetchUserProfile(), null, null, true, null);
            }
        });
        // Called before the view is returned, so the list already holds the stored rows when it
        // first appears.
        refresh();
        return view;
    }

    /**
     * Each call builds a new adapter from a fresh database read for custId and replaces the
     * previous adapter.
     */
    private void show(int custId) {
        listView.setAdapter(new PaymentOptionsAdapterNew(getContext(), new DbProvider(getContext()).getPaymentObjList(custId), false));
    }

    /** Shows the stored payments, then the server's. */
    public void refresh() {
        Ws_Profile profile = userDataSource.fetchUserProfile();
        // Without a profile the query uses customer id 0, and no server update follows.
        show(profile == null ? 0 : profile.getCustId());
        if (profile != null) {
            // The emitted payments are not used directly; on success the rows are read again from
            // the local database. isAdded guards against a result that arrives after the fragment
            // has left its activity, when getContext would be null. Errors are only logged, so the
            // stored rows stay on screen.
            PaymentUtils.updatePaymentList(getContext(), profile).subscribe(payments -> {
                if (isAdded()) {
                    show(profile.getCustId());
                }
            }, e -> Logger.print(TAG, e.getMessage()));
        }
    }
}
