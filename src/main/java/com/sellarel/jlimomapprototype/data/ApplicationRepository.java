/*
 * Sends JSON-RPC requests to the server and turns each answer into an RxJava Single of the
 * expected Ws_Base type. The two interface methods only build a param map and pass it to the
 * static call, which other classes also use directly. Work runs on the io scheduler and results
 * reach subscribers on the Android main thread. Nothing is sent until something subscribes, and
 * each subscription sends the request again.
 */
package com.sellarel.jlimomapprototype.data;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcClient;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcException;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcJavaClient;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.job.Ws_JobList;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ApplicationRepository implements ApplicationDataSource {

    @Inject
    public ApplicationRepository() {
    }

    @Override
    public Single<Ws_Base> registerPushToken(int custId, String deviceId, String pushToken) {
        Map<String, Object> param = new HashMap<>();
        param.put("custId", custId);
        param.put("deviceId", deviceId);
        param.put("pushToken", pushToken);
        return call("RegisterPushToken", param, Ws_Base.class);
    }

    @Override
    public Single<Ws_JobList> fetchJobList(int custId, int page, int pageSize, boolean completedOnly) {
        Map<String, Object> param = new HashMap<>();
        param.put("custId", custId);
        param.put("page", page);
        param.put("pageSize", pageSize);
        param.put("completedOnly", completedOnly);
        return call("JobList", param, Ws_JobList.class);
    }

    /** Calls the server on an io thread; a server error text fails the Single. */
    public static <T extends Ws_Base> Single<T> call(String method, Object param, Class<T> type) {
        // A JSONException from put fails the Single, since the create lambda is allowed to throw.
        return Single.<T>create(emitter -> {
            JSONObject wrapper = new JSONObject();
            // The param object or map is serialized with GsonUtils under the key "params"; the
            // auth token and URL are read from Config on every call.
            wrapper.put("params", GsonUtils.toJson(param));
            new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl()).call(method, wrapper, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object result) {
                    // There are three outcomes. No result, or one that Gson maps to null, fails
                    // with "No answer". An answer whose hasError is true fails with its error
                    // text. Anything else succeeds. Callers tell these server failures from
                    // transport ones by checking for JsonRpcException.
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
            });
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
