/*
 * Loads a reservation from local storage by job and customer id, refreshes its car class from the
 * local car class table, and clears that job's notifications. It then tells the view to show the
 * summary only for dropped-off or cancelled reservations. Both a missing reservation and one in
 * any other state are reported as not found. The lifecycle hooks do nothing.
 */
package com.sellarel.jlimomapprototype.activity.reservationsammary;

import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.utils.database.obj.CarClassObj;
import com.sellarel.jlimomapprototype.utils.notifications.IJLimoNotificationManager;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;

import javax.inject.Inject;

public class ReservationSummaryActivityPresenter implements ReservationSummaryActivityContract.Presenter {

    private final ReservationSummaryActivityContract.View view;
    private final AppLocalDataSource appLocalDataSource;
    private final IJLimoNotificationManager notificationManager;

    @Inject
    public ReservationSummaryActivityPresenter(ReservationSummaryActivityContract.View view,
                                               AppLocalDataSource appLocalDataSource,
                                               IJLimoNotificationManager notificationManager) {
        this.view = view;
        this.appLocalDataSource = appLocalDataSource;
        this.notificationManager = notificationManager;
    }

    @Override
    public void init(int reservationId, int custId) {
        Reservation reservation = appLocalDataSource.getReservation(reservationId, custId);

        if (reservation != null) {
            view.setToolbarTitle(reservation);

            // Reads the id through the nested car class objects with null checks; a missing id
            // falls back to the fixed id "SD".
            String carClassId = (reservation.getCarClass() != null && reservation.getCarClass().getCarClass() != null)
                    ? reservation.getCarClass().getCarClass().getCarClassId()
                    : null;
            if (carClassId == null) {
                carClassId = "SD";
            }

            // Looked up for the reservation's company. The reservation keeps its existing car
            // class when no local match exists.
            CarClassObj searchableCarClass = appLocalDataSource.fetchCarClass(carClassId, appLocalDataSource.getCompanyId(reservation));
            if (searchableCarClass != null) {
                reservation.setCarClass(searchableCarClass);
            }

            // Only positive ids clear notifications, so the -1 default skips this.
            if (reservationId > 0) {
                notificationManager.removeAllNotificationsForJob(reservationId);
            }

            // A reservation that is still in progress gets the same not-found result as a missing
            // one.
            if (ReservationUtils.isReservationDroppedOffOrCancelled(reservation)) {
                view.openSummaryView(reservation);
            } else {
                view.onNoReservationFound(reservationId);
            }
        } else {
            view.onNoReservationFound(reservationId);
        }
    }

    @Override
    public boolean onBackButtonPressed() {
        return false;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {

    }
}
