package com.sellarel.jlimomapprototype.utils;

import android.content.Context;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcClient;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcException;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcJavaClient;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.param.Ws_ForgotPasswordParam;
import com.sellarel.ws.obj.profile.Ws_Profile;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Profile calls to the server: sign-in, email activation and password recovery. Each runs on an
 * io thread and answers on the main thread; a server error text goes to onError.
 */
public final class ProfileUtils {

    public interface ProfileSignInCallback {
        /** profile is null when the server knows no such user. */
        void onSuccess(Ws_Profile profile);

        void onError(String msg);
    }

    public interface VerifyEmailCallback {
        void onSuccess(Ws_Profile profile);

        void onError(String msg);
    }

    public interface RequestEmailActivationCode {
        void onSuccess(String msg);

        void onError(String errorMsg);
    }

    public interface ForgotPasswordCallback {
        void onSuccess(String msg);

        void onError(String errorMsg);
    }

    /**
     * A single-method callback that lets call hand its answers to any of the public callback
     * types.
     */
    private interface Answer<T> {
        void accept(T value);
    }

    /** An answer that carries a text for the customer. */
    private static class Ws_Message extends Ws_Base {
        private String message;
    }

    private ProfileUtils() {
    }

    /**
     * Signs in by username and password; registerDevice has the server note the device as the
     * customer's, currentCustId is the customer signed in on the device now (0 when none).
     */
    public static void ProfileSignIn(Context context, String deviceId, String username, String password,
                                     boolean registerDevice, int currentCustId, ProfileSignInCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("deviceId", deviceId);
        param.put("username", username);
        param.put("password", password);
        param.put("registerDevice", registerDevice);
        param.put("currentCustId", currentCustId);
        call("ProfileSignIn", param, Ws_Profile.class, callback::onSuccess, callback::onError);
    }

    /** Sends the activation code the customer got by email; the answer is the verified profile. */
    public static void verifyEmailCode(int custId, String deviceId, String code, String username, VerifyEmailCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("custId", custId);
        param.put("deviceId", deviceId);
        param.put("code", code);
        param.put("username", username);
        call("VerifyEmail", param, Ws_Profile.class, callback::onSuccess, callback::onError);
    }

    /** Has the server send a new activation code; the answer says where it went. */
    public static void requestEmailActivationCode(Context context, String deviceId, int custId, RequestEmailActivationCode callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("deviceId", deviceId);
        param.put("custId", custId);
        // Only the answer's message text reaches the callback.
        call("RequestEmailActivationCode", param, Ws_Message.class, m -> callback.onSuccess(m.message), callback::onError);
    }

    /** Has the server restore the password the chosen way; the answer says where it went. */
    public static void forgotPassword(Ws_ForgotPasswordParam param, ForgotPasswordCallback callback) {
        call("ForgotPassword", param, Ws_Message.class, m -> callback.onSuccess(m.message), callback::onError);
    }

    /**
     * Runs method over JSON-RPC on an io thread and answers on the main thread. A null result
     * reaches onSuccess as null. An answer whose error is set goes to onError with the server's
     * text and never reaches onSuccess.
     */
    private static <T extends Ws_Base> void call(String method, Object param, Class<T> type,
                                                 Answer<T> onSuccess, Answer<String> onError) {
        Schedulers.io().scheduleDirect(() -> {
            // The parameters go as one JSON string under "params", not as a nested object:
            // {"custId":5} is sent as {"params":"{\"custId\":5}"}.
            JSONObject wrapper = new JSONObject(Collections.singletonMap("params", GsonUtils.toJson(param)));
            // A new client is made for each call, and the token and URL are read at that moment,
            // so a changed token applies from the next call on.
            new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl()).call(method, wrapper, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object result) {
                    // Parsing happens on the io thread, so only the finished object is handed to
                    // the main thread.
                    T answer = result == null ? null : GsonUtils.fromJson(result.toString(), type);
                    AndroidSchedulers.mainThread().scheduleDirect(() -> {
                        if (answer != null && answer.hasError()) {
                            onError.accept(answer.getError());
                        } else {
                            onSuccess.accept(answer);
                        }
                    });
                }

                @Override
                public void onError(JsonRpcException e) {
                    // Transport and RPC failures pass only their message text to the callback.
                    AndroidSchedulers.mainThread().scheduleDirect(() -> onError.accept(e.getMessage()));
                }
            });
        });
    }
}
