package com.sellarel.jlimomapprototype.utils.reservation;

import com.sellarel.jlimomapprototype.data.ApplicationRepository;
import com.sellarel.ws.obj.param.Ws_PriceOnDemandParam;

import java.util.HashMap;
import java.util.Map;

/**
 * A ride's calls to the server; they run on an io thread and answer on the main thread.
 */
public final class ReservationUtils {

    public interface PriceOnDemandHandler {
        void onSuccess(Ws_PriceOnDemandParam result);

        void onError(String errMsg);
    }

    private ReservationUtils() {
    }

    /** Asks the server for the job's current on-demand price. */
    public static void calculateOnDemandPrices(int jobId, PriceOnDemandHandler handler) {
        Map<String, Object> param = new HashMap<>();
        param.put("jobId", jobId);
        ApplicationRepository.call("PriceOnDemand", param, Ws_PriceOnDemandParam.class)
                .subscribe(handler::onSuccess, e -> handler.onError(e.getMessage()));
    }
}
