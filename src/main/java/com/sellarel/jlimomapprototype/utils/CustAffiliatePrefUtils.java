package com.sellarel.jlimomapprototype.utils;

import android.content.Context;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcClient;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcException;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcJavaClient;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.affiliate.Ws_CustAffPref;
import com.sellarel.ws.obj.affiliate.Ws_CustAffPrefItem;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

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
        call("GetCustAffPref", wrap(param), Ws_CustAffPref.class)
                .subscribe(callback::onSuccess, e -> callback.onError(e.getMessage()));
    }

    /** Stores the customer's choice for each affiliate of the list. */
    public static void SaveCustAffPrefByCustId(Context context, int custId, List<Ws_CustAffPrefItem> items,
                                               final SaveCustAffPrefCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("custId", custId);
        param.put("affiliateCustPrefItems", items);
        try {
            call("SaveCustAffPref", wrap(param), Ws_Base.class)
                    .subscribe(answer -> callback.onSuccess(), e -> callback.onError(e.getMessage()));
        } catch (JSONException e) {
            callback.onError(e.getMessage());
        }
    }

    /** The params as the server takes them: {"params": <gson json>}. */
    private static JSONObject wrap(Object param) throws JSONException {
        JSONObject wrapper = new JSONObject();
        wrapper.put("params", GsonUtils.toJson(param));
        return wrapper;
    }

    /** Calls the server on an io thread; a server error text fails the Single. */
    private static <T extends Ws_Base> Single<T> call(String method, JSONObject wrapper, Class<T> type) {
        return Single.<T>create(emitter ->
                new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl()).call(method, wrapper, new JsonRpcClient.Callback() {
                    @Override
                    public void onSuccess(Object result) {
                        T answer = result == null ? null : GsonUtils.fromJson(result.toString(), type);
                        if (answer == null || answer.hasError()) {
                            emitter.onError(new Exception(answer == null ? "No answer" : answer.getError()));
                        } else {
                            emitter.onSuccess(answer);
                        }
                    }

                    @Override
                    public void onError(JsonRpcException e) {
                        emitter.onError(e);
                    }
                })).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
