package com.sellarel.jlimomapprototype.utils;

import android.content.Context;

import com.sellarel.jlimomapprototype.data.ApplicationRepository;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;
import com.sellarel.ws.obj.profile.Ws_Profile;

import java.util.HashMap;
import java.util.Map;

/**
 * A customer's company accounts on the server; callbacks answer on the main thread.
 */
public final class CompanyAccountUtils {

    public interface EditCompanyAccountCallback {
        void onSuccess();

        void onError(String text);
    }

    public interface AddCompanyAccountCallback {
        /** profile: the customer's, as the server has it. */
        void onSuccess(Ws_Profile profile);

        void onError(String text);
    }

    private CompanyAccountUtils() {
    }

    /** Stores the account's field values for the customer. */
    public static void editCompanyAccount(Context context, int custId, Ws_MobileAccount account, EditCompanyAccountCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("custId", custId);
        param.put("account", account);
        // Only success or failure matters here: the Ws_Base answer is not read, and onError gets
        // the exception's message, which may be null.
        ApplicationRepository.call("EditCompanyAccount", param, Ws_Base.class)
                .subscribe(answer -> callback.onSuccess(), e -> callback.onError(e.getMessage()));
    }

    /** Adds the account, checked by its password, to the customer. */
    public static void addCompanyAccount(Context context, int custId, String acctId, String password, AddCompanyAccountCallback callback) {
        // The password goes into the parameters exactly as given.
        Map<String, Object> param = new HashMap<>();
        param.put("custId", custId);
        param.put("acctId", acctId);
        param.put("password", password);
        // The parsed profile goes straight to onSuccess; on failure onError gets only the
        // exception's message.
        ApplicationRepository.call("AddCompanyAccount", param, Ws_Profile.class)
                .subscribe(callback::onSuccess, e -> callback.onError(e.getMessage()));
    }
}
