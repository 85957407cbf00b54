/*
 * Reads and saves a customer's feedback on the server. Each method builds a parameter map keyed by
 * the names the server expects, hands it to ApplicationRepository.call with the method name and
 * answer type, and passes the answer, or the failure's message, to its callback. Reading returns
 * the customer's whole list, and saving returns the one stored feedback.
 */
package com.sellarel.jlimomapprototype.utils;

import android.content.Context;

import com.sellarel.jlimomapprototype.data.ApplicationRepository;
import com.sellarel.ws.obj.Ws_MobileFeedback;
import com.sellarel.ws.obj.Ws_MobileFeedbackList;

import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

/**
 * The customer's feedback on the server; calls run on an io thread and answer on the main thread.
 */
public final class FeedbackUtils {

    public interface MobileFeedbackListCallback {
        void onSuccess(Ws_MobileFeedbackList wsMobileFeedbackList);

        void onError(String error);
    }

    public interface MobileFeedbackCallback {
        void onSuccess(Ws_MobileFeedback feedback);

        void onError(String error);
    }

    private FeedbackUtils() {
    }

    public static void getMobileFeedbackByCustId(Context context, int custId, MobileFeedbackListCallback callback) throws JSONException {
        Map<String, Object> param = new HashMap<>();
        param.put("custId", custId);
        ApplicationRepository.call("GetMobileFeedback", param, Ws_MobileFeedbackList.class)
                .subscribe(callback::onSuccess, e -> callback.onError(e.getMessage()));
    }

    public static void saveMobileFeedback(Context context, int custId, String text, String type, MobileFeedbackCallback callback) throws JSONException {
        Map<String, Object> param = new HashMap<>();
        param.put("custId", custId);
        // Text and type are sent as given, with no check here for null or empty values.
        param.put("feedbackText", text);
        param.put("feedbackType", type);
        ApplicationRepository.call("SaveMobileFeedback", param, Ws_MobileFeedback.class)
                .subscribe(callback::onSuccess, e -> callback.onError(e.getMessage()));
    }
}
