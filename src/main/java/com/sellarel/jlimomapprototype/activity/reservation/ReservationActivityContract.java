package com.sellarel.jlimomapprototype.activity.reservation;

/**
 * This is the main screen's contract; its View declares no methods.
 */
public interface ReservationActivityContract {

    interface View {
    }

    interface Presenter {
        void onResume();

        /** True when the presenter consumed the back press. */
        boolean onBackButtonPressed();

        void onPause();
    }
}
