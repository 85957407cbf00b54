/*
 * Shows a form built from dialog_check_company_account and, on OK, sends "CheckCompanyAccount"
 * through ApplicationRepository.call. The callback is answered on the main thread once the server
 * replies.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.data.ApplicationRepository;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.ws.obj.payment.account.Ws_CompanyAccount;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for a company account's number and password and checks them with the server. OK answers
 * the account, valid only when the server knows it; Cancel answers an empty (invalid) one.
 */
public class CheckCompanyAccountDlg {

    public interface Callback {
        void onOk(PaymentUtils.AccountHolder account);

        void onError(String message);
    }

    private final Context context;

    public CheckCompanyAccountDlg(Context context) {
        this.context = context;
    }

    public void show(final Callback callback) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_check_company_account, null);
        EditText idEt = view.findViewById(R.id.check_company_account_id_et);
        EditText passwordEt = view.findViewById(R.id.check_company_account_password_et);
        // Not cancelable, so back or a touch outside cannot close it; each close goes through one
        // of the two buttons, and each button leads to exactly one callback call.
        new AlertDialog.Builder(context)
                .setTitle("Company account")
                .setView(view)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (d, which) ->
                        check(idEt.getText().toString().trim(), passwordEt.getText().toString(), callback))
                .setNegativeButton(android.R.string.cancel, (d, which) -> callback.onOk(new PaymentUtils.AccountHolder()))
                .show();
    }

    /**
     * accountId arrives trimmed from show, but the password arrives as typed, spaces included.
     */
    private void check(String accountId, String password, final Callback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("acctId", accountId);
        param.put("password", password);
        ApplicationRepository.call("CheckCompanyAccount", param, Ws_CompanyAccount.class).subscribe(answer -> {
            PaymentUtils.AccountHolder account = new PaymentUtils.AccountHolder();
            // The holder takes the id the server returns, not the one typed. Any failure, server
            // text or transport, goes to onError with its message.
            account.accountId = answer.getAcctId();
            callback.onOk(account);
        }, e -> callback.onError(e.getMessage()));
    }
}
