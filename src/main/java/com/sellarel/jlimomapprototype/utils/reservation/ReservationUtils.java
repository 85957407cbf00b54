package com.sellarel.jlimomapprototype.utils.reservation;

import android.content.Context;
import android.graphics.Color;

import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation.ReservationStatus;

public final class ReservationUtils {

    private ReservationUtils() {
    }

    /** The status of the job's status code (BOOKED when none), null when unknown. */
    public static ReservationStatus getStatus(Reservation reservation, String jobInfo) {
        try {
            return jobInfo == null ? ReservationStatus.BOOKED : ReservationStatus.valueOf(jobInfo);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static boolean isReservationDroppedOffOrCancelled(Reservation reservation) {
        ReservationStatus status = reservation.getStatus();
        return status == ReservationStatus.DROPPED_OFF || status == ReservationStatus.CANCELLED;
    }

    public static String getFormattedJobId(Context context, Reservation reservation) {
        return String.valueOf(reservation.getJobId());
    }

    /** Red: cancelled, green: dropped off, blue: active. */
    public static int getStatusColor(ReservationStatus status) {
        return status == ReservationStatus.CANCELLED ? Color.rgb(198, 40, 40)
                : status == ReservationStatus.DROPPED_OFF ? Color.rgb(46, 125, 50) : Color.rgb(21, 101, 192);
    }
}
