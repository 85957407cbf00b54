/*
 * Splits the trip list screen from its presenter: the presenter drives the progress, empty and
 * list states and the rows through View, and the screen forwards lifecycle, scrolling, profile,
 * switch and back events to Presenter.
 */
package com.sellarel.jlimomapprototype.activity.joblist;

import android.content.Intent;

import com.sellarel.jlimomapprototype.activity.joblist.model.JobListItem;
import com.sellarel.ws.obj.profile.Ws_Profile;

import java.util.List;

public interface JobListContract {

    interface View {
        void showJob(int jobId, int custId);

        /**
         * The presenter calls this on back with RESULT_CANCELED and an Intent whose JOB_ID extra
         * holds the trip id.
         */
        void setResultAndFinish(Intent intent, int resultCode);

        void setProgressBarVisible(boolean flag);

        void setNoTripsFoundTextViewVisible(boolean flag);

        void setListViewVisible(boolean flag);

        void hideProfileSpinner();

        void showProfiles(List<Ws_Profile> list);

        void showProgressOnReservationList();

        void showReservation(List<JobListItem> list);

        void showMsg(String msg);
    }

    interface Presenter {
        void init();

        void setPreviousJobId(int jobId);

        void showCompletedOnly(boolean checked);

        void onTripClicked(int jobId);

        void onEndScrolling();

        void onProfileSelected(Ws_Profile profile);

        void onResume();

        void onPause();

        /** True when the presenter handled it. */
        boolean onBackButtonPressed();
    }
}
