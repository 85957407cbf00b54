package com.sellarel.jlimomapprototype.utils.reservation;

import android.content.Context;
import android.graphics.Color;

import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation.ReservationStatus;
import com.sellarel.jlimomapprototype.data.ApplicationRepository;
import com.sellarel.ws.obj.param.Ws_PriceOnDemandParam;

import java.util.HashMap;
import java.util.Map;

/**
 * A ride's rules, and its calls to the server (they run on an io thread and answer on the main thread).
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
        // The handler gets e.getMessage(), which can be null.
        ApplicationRepository.call("PriceOnDemand", param, Ws_PriceOnDemandParam.class)
                .subscribe(handler::onSuccess, e -> handler.onError(e.getMessage()));
    }

    /** The status of the job's status code (BOOKED when none), null when unknown. */
    public static ReservationStatus getStatus(Reservation reservation, String jobInfo) {
        try {
            // valueOf is case-sensitive and needs the exact constant name. Any other text gives
            // null, which callers must handle.
            return jobInfo == null ? ReservationStatus.BOOKED : ReservationStatus.valueOf(jobInfo);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static boolean isReservationDroppedOffOrCancelled(Reservation reservation) {
        ReservationStatus status = reservation.getStatus();
        return status == ReservationStatus.DROPPED_OFF || status == ReservationStatus.CANCELLED;
    }

    /** The company the ride is booked with; null: the app's own. */
    public static String getCompId(Context context, Reservation reservation) {
        return reservation == null ? null : reservation.getCompId();
    }

    public static String getFormattedJobId(Context context, Reservation reservation) {
        return String.valueOf(reservation.getJobId());
    }

    /** Red: cancelled, green: dropped off, blue: active. */
    public static int getStatusColor(ReservationStatus status) {
        // Any other status, null included, is blue.
        return status == ReservationStatus.CANCELLED ? Color.rgb(198, 40, 40)
                : status == ReservationStatus.DROPPED_OFF ? Color.rgb(46, 125, 50) : Color.rgb(21, 101, 192);
    }
}
