package com.sellarel.jlimomapprototype.utils;

import com.sellarel.jlimomapprototype.data.ApplicationRepository;
import com.sellarel.ws.obj.Ws_BTHTownList;

import java.util.HashMap;

/**
 * Addresses on the server; calls run on an io thread and answer on the main thread.
 */
public final class AddressUtils {

    public interface GetBTHCityCallback {
        void onSuccess(Ws_BTHTownList bthCityList);

        void onError(String errorString);
    }

    /** Kept for the app's run once loaded. */
    private static Ws_BTHTownList bthTownList;

    private AddressUtils() {
    }

    /** The by-the-hour towns or areas, from the server the first time. */
    public static void getBTHCityCached(GetBTHCityCallback callback) {
        // Once a list has loaded, later calls answer at once with the same object and never reach
        // the server again for the rest of the app's run.
        if (bthTownList != null) {
            callback.onSuccess(bthTownList);
            return;
        }
        ApplicationRepository.call("BTHTownList", new HashMap<String, Object>(), Ws_BTHTownList.class)
                .subscribe(list -> {
                    // Only a successful answer is kept, so after an error the next call asks the
                    // server again.
                    bthTownList = list;
                    callback.onSuccess(list);
                }, e -> callback.onError(e.getMessage()));
    }
}
