/*
 * Contract for the reservation summary screen: init receives the reservation and customer ids, and
 * the presenter answers with a reservation to title and show, or the id it could not find.
 */
package com.sellarel.jlimomapprototype.activity.reservationsammary;

import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;

public interface ReservationSummaryActivityContract {

    interface View {
        void onNoReservationFound(int jobId);

        void setToolbarTitle(Reservation reservation);

        void openSummaryView(Reservation reservation);
    }

    interface Presenter {
        void init(int reservationId, int custId);

        boolean onBackButtonPressed();

        void onPause();

        void onResume();
    }
}
