/*
 * Shows a company account, parsed from the JSON of a PaymentObj, as one text field per account
 * field. On Save it copies the trimmed texts back into the account and passes the account, the
 * PaymentObj id and the mode to the listener. init must be called before the view is created:
 * onCreateView reads paymentObj, and the Save handler uses listener and mode. These are plain
 * fields, not arguments, so they are not restored when the fragment is recreated.
 */
package com.sellarel.jlimomapprototype.fragment.accounteditor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;

/**
 * A company account with the fields it asks for; Save hands the filled account to the listener
 * once every required field has a value.
 */
public class AccountEditorFragment extends Fragment {

    public static final String TAG = AccountEditorFragment.class.getName();

    /** CHECK: fill the account's requirements for a ride; EDIT: change the stored values. */
    public enum AccountEditorFragmentMode {
        CHECK, EDIT
    }

    public interface AccountEditorFragmentListener {
        void onSaveButtonPressed(Ws_MobileAccount acct, long paymentObjId, AccountEditorFragmentMode mode);
    }

    private PaymentObj paymentObj;
    private AccountEditorFragmentListener listener;
    private AccountEditorFragmentMode mode;

    public void init(PaymentObj paymentObj, AccountEditorFragmentListener listener, AccountEditorFragmentMode mode) {
        this.paymentObj = paymentObj;
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_editor, container, false);
        // The account is parsed again each time the view is created, and edits go into this parsed
        // object, not into paymentObj's JSON.
        Ws_MobileAccount account = GsonUtils.fromJson(paymentObj.getJsonObj(), Ws_MobileAccount.class);
        ((TextView) view.findViewById(R.id.account_editor_name_tv)).setText(account.getAcctName() + " (" + account.getAcctId() + ")");
        LinearLayout fields = view.findViewById(R.id.account_editor_fields_ll);
        for (Ws_MobileAccount.Field field : account.getFields()) {
            EditText editText = new EditText(getContext());
            // A required field gets " *" after its name as the hint; for example, a required field
            // named Dept shows "Dept *".
            editText.setHint(field.getName() + (field.isRequired() ? " *" : ""));
            editText.setText(field.getValue());
            fields.addView(editText);
        }
        view.findViewById(R.id.account_editor_save_btn).setOnClickListener(b -> {
            // Child i pairs with field i because the EditTexts were added in field order.
            for (int i = 0; i < fields.getChildCount(); i++) {
                Ws_MobileAccount.Field field = account.getFields().get(i);
                EditText editText = (EditText) fields.getChildAt(i);
                // Each value is written before it is checked. If a later required field is empty,
                // the fields before it already hold their new values in account, but the listener
                // is not called. Only the first empty required field gets the error mark.
                field.setValue(editText.getText().toString().trim());
                if (field.isRequired() && field.getValue().isEmpty()) {
                    editText.setError("Required");
                    return;
                }
            }
            // Reached only when every required field has a non-empty trimmed value.
            listener.onSaveButtonPressed(account, paymentObj.getId(), mode);
        });
        return view;
    }
}
