/*
 * Sends a customer's affiliate preferences to and from the server: each method puts its values
 * into a map under the keys the server expects, passes it to ApplicationRepository.call with the
 * method name and answer type, and hands the outcome to its callback. A failure reaches onError as
 * the exception's message, which Java allows to be null. A successful save calls onSuccess with no
 * arguments, and the Ws_Base answer is dropped.
 */
package com.sellarel.jlimomapprototype.utils;

import android.content.Context;

import com.sellarel.jlimomapprototype.data.ApplicationRepository;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.affiliate.Ws_CustAffPref;
import com.sellarel.ws.obj.affiliate.Ws_CustAffPrefItem;

import org.json.JSONException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A customer's affiliate preferences on the server. Calls run on an io thread; callbacks answer
 * on the main thread.
 */
public final class CustAffiliatePrefUtils {

    public interface CustAffPrefCallback {
        void onSuccess(Ws_CustAffPref custAffPref);

        void onError(String s);
    }

    public interface SaveCustAffPrefCallback {
        void onSuccess();

        void onError(String s);
    }

    private CustAffiliatePrefUtils() {
    }

    public static void getCustAffPrefByCustId(Context context, int custId, final CustAffPrefCallback callback) throws JSONException {
        Map<String, Object> param = new HashMap<>();
        param.put("custId", custId);
        ApplicationRepository.call("GetCustAffPref", param, Ws_CustAffPref.class)
                .subscribe(callback::onSuccess, e -> callback.onError(e.getMessage()));
    }

    /** Stores the customer's choice for each affiliate of the list. */
    public static void SaveCustAffPrefByCustId(Context context, int custId, List<Ws_CustAffPrefItem> items,
                                               final SaveCustAffPrefCallback callback) {
        // The list goes as given under "affiliateCustPrefItems"; nothing here checks it for null
        // or empty before it is sent.
        Map<String, Object> param = new HashMap<>();
        param.put("custId", custId);
        param.put("affiliateCustPrefItems", items);
        ApplicationRepository.call("SaveCustAffPref", param, Ws_Base.class)
                .subscribe(answer -> callback.onSuccess(), e -> callback.onError(e.getMessage()));
    }
}
