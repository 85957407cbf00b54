/*
 * Shows dialog_forgot_password with the login prefilled. On the restore button it hands the
 * trimmed login and the chosen way to the callback; it sends nothing itself. Cancel, back or a
 * touch outside call nothing.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.ws.obj.param.Ws_ForgotPasswordParam.RestorType;

/**
 * Asks for the email or phone of the profile whose password is forgotten and the way to send the
 * new one.
 */
public class ForgotPasswordDialog {

    public interface Callback {
        void onRestore(String login, RestorType restorType);
    }

    private final Context context;

    public ForgotPasswordDialog(Context context) {
        this.context = context;
    }

    /** login fills the field at first. */
    public void show(String login, Callback callback) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_forgot_password, null);
        EditText loginView = view.findViewById(R.id.fp_login);
        // The user may edit the field, and the callback gets the text shown when the button is
        // pressed, not this value.
        loginView.setText(login);
        // Only the fp_by_sms button gives SMS; any other checked button, or none at all (id -1),
        // gives EMAIL.
        RadioGroup restoreType = view.findViewById(R.id.fp_restore_type);
        new AlertDialog.Builder(context)
                .setTitle(R.string.forgot_password)
                .setView(view)
                .setPositiveButton(R.string.restore_password, (d, which) -> callback.onRestore(loginView.getText().toString().trim(),
                        restoreType.getCheckedRadioButtonId() == R.id.fp_by_sms ? RestorType.SMS : RestorType.EMAIL))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
