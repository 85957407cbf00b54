/*
 * Reads four text fields into a Ws_CreditCardInfo wrapped in a CreditCardInfoObj. It sends that
 * card with the customer id as "AddCreditCard", adding the company account id when init got one.
 * The Save button and continueAfterProfileActivity take the same path. That path first checks for
 * a signed-in profile and otherwise hands over to the activity. setCreditCardInfoObj copies a
 * card's values into the fields, and a successful save calls onCardSaved.
 */
package com.sellarel.jlimomapprototype.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.data.ApplicationRepository;
import com.sellarel.jlimomapprototype.data.UserRepository;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.jlimomapprototype.utils.database.obj.CreditCardInfoObj;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.payment.Ws_CreditCardInfo;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;
import com.sellarel.ws.obj.profile.Ws_Profile;

import java.util.HashMap;
import java.util.Map;

/**
 * Card entry (number, expiry, CVV, zip; Scan fills them), saved on the server for the signed-in
 * customer, for the company account when one is given; without a customer it offers the sign-in
 * screen and goes on after it.
 */
public class CCEditorFragment extends FOPFragment {

    public static final String TAG = CCEditorFragment.class.getName();

    /**
     * Index order is 0 number, 1 expiry, 2 CVV, 3 zip; field(i), setCreditCardInfoObj's values
     * array and the save code all rely on it.
     */
    private static final int[] FIELDS = {R.id.cc_editor_number_et, R.id.cc_editor_expire_et, R.id.cc_editor_cvv_et, R.id.cc_editor_zip_et};

    /**
     * Null when no company account was given; then no acctId is sent.
     */
    private Ws_MobileAccount account;

    public void init(Ws_MobileAccount account) {
        this.account = account;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cc_editor, container, false);
        view.findViewById(R.id.cc_editor_scan_btn).setOnClickListener(b -> getFOPActivity().startCardIOActivity());
        view.findViewById(R.id.cc_editor_save_btn).setOnClickListener(b -> continueAfterProfileActivity());
        return view;
    }

    private EditText field(int i) {
        // Needs the created view, so a call before onCreateView, or after the view is destroyed,
        // fails on a null getView().
        return getView().findViewById(FIELDS[i]);
    }

    /** Fills the fields the card has; the others keep their text. */
    public void setCreditCardInfoObj(CreditCardInfoObj creditCardInfoObj) {
        Ws_CreditCardInfo cci = creditCardInfoObj.getCreditCardInfo();
        String[] values = {cci.getNumber(), cci.getExpire(), cci.getCvv(), creditCardInfoObj.getZipCode()};
        for (int i = 0; i < FIELDS.length; i++) {
            // Null values are skipped; for example, a card with no zip leaves the zip field as the
            // user typed it.
            if (values[i] != null) {
                field(i).setText(values[i]);
            }
        }
    }

    /** Saves the card. */
    @Override
    public void continueAfterProfileActivity() {
        Ws_Profile profile = new UserRepository(getContext()).fetchUserProfile();
        if (profile == null) {
            // Nothing is sent and the fields keep their text, so a later call can still save them.
            getFOPActivity().handleNoProfileOnDevice();
            return;
        }
        Ws_CreditCardInfo cci = new Ws_CreditCardInfo();
        cci.setNumber(field(0).getText().toString().trim());
        cci.setExpire(field(1).getText().toString().trim());
        cci.setCvv(field(2).getText().toString().trim());
        CreditCardInfoObj card = new CreditCardInfoObj(cci);
        card.setZipCode(field(3).getText().toString().trim());

        Map<String, Object> param = new HashMap<>();
        param.put("custId", profile.getCustId());
        param.put("card", card);
        if (account != null) {
            param.put("acctId", account.getAcctId());
        }
        // Success goes to onCardSaved. Any failure shows its message in an error dialog and leaves
        // the fields for another try. Both run on the main thread.
        ApplicationRepository.call("AddCreditCard", param, Ws_Base.class)
                .subscribe(answer -> onCardSaved(), e -> new MessageDialog(getContext()).show("Error", e.getMessage()));
    }

    /** Back to the reloaded list. */
    protected void onCardSaved() {
        // Protected, so a subclass can override what happens after a successful save.
        getFOPActivity().onBackPressed(true);
    }
}
