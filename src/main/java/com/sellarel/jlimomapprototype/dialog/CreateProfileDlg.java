/*
 * Builds the form from dialog_create_profile. Create reads the five fields plus the company id
 * from Config into a "CreateProfile" request, and Cancel only closes. The answer arrives on the
 * main thread, and getPermissionActivity is asked again at that moment, so nothing is delivered to
 * a finishing screen.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.PermissionActivity;
import com.sellarel.jlimomapprototype.data.ApplicationRepository;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcException;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.profile.Ws_Profile;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks a new customer for name, email, phone and password and creates the profile on the server
 * ("CreateProfile"); answers while the callback's screen is still open.
 */
public class CreateProfileDlg {

    public interface Callback {
        void onOk(Ws_Profile profile);

        void onError(String errMsg, Ws_Base.ErrorType errorType);

        PermissionActivity getPermissionActivity();
    }

    private final Context context;

    public CreateProfileDlg(Context context) {
        this.context = context;
    }

    public void show(Callback callback) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_create_profile, null);
        // Cancelable by default, so back or a touch outside also closes it without sending
        // anything.
        new AlertDialog.Builder(context)
                .setTitle("Create Profile")
                .setView(view)
                .setPositiveButton("Create", (dialog, which) -> create(view, callback))
                .setNegativeButton("Cancel", null)
                .show();
    }

    private void create(View view, Callback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("nameFirst", text(view, R.id.create_profile_name_first));
        param.put("nameLast", text(view, R.id.create_profile_name_last));
        param.put("email", text(view, R.id.create_profile_email));
        param.put("phone", text(view, R.id.create_profile_phone));
        param.put("password", text(view, R.id.create_profile_password));
        // Not typed by the user: the profile is created under whatever company id Config gives.
        param.put("compId", Config.getCompanyId());
        ApplicationRepository.call("CreateProfile", param, Ws_Profile.class).subscribe(profile -> {
            // A reply that comes after the screen started finishing is dropped, and neither onOk
            // nor onError is called.
            if (!callback.getPermissionActivity().isFinishing()) {
                callback.onOk(profile);
            }
        }, e -> {
            if (!callback.getPermissionActivity().isFinishing()) {
                // A JsonRpcException (transport failure) maps to NETWORK; any other error, such as
                // the server's error text, maps to SERVER.
                callback.onError(e.getMessage(), e instanceof JsonRpcException ? Ws_Base.ErrorType.NETWORK : Ws_Base.ErrorType.SERVER);
            }
        });
    }

    private static String text(View view, int id) {
        // Every id passed must name an EditText in the layout, or the cast throws; the text is
        // trimmed, the password included.
        return ((EditText) view.findViewById(id)).getText().toString().trim();
    }
}
