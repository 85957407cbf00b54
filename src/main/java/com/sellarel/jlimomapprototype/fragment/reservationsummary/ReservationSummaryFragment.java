/*
 * Shows one stored reservation, looked up by the job id and customer id in the arguments: its trip
 * details, car class and price. It replaces the host activity's action buttons with two re-order
 * buttons. A re-order ends the activity with RESULT_OK, a true extra naming which re-order was
 * chosen, and the job id, leaving the decision to the screen that started it. The host must
 * implement IActionButtonActivity.
 */
package com.sellarel.jlimomapprototype.fragment.reservationsummary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.IActionButtonActivity;
import com.sellarel.jlimomapprototype.activity.joblist.view.JobListAdapterV2;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.ws.obj.car.Ws_CarClass;

import java.util.Locale;

import javax.inject.Inject;

import dagger.android.support.AndroidSupportInjection;
import io.reactivex.Single;

/**
 * A finished ride, with the activity's buttons that re-order it or its return ride.
 */
public class ReservationSummaryFragment extends Fragment {

    public static final String TAG = ReservationSummaryFragment.class.getName();

    /**
     * Carries the two ids from the caller into createInstance, which copies them into the argument
     * bundle.
     */
    public static class ReservationSummaryFragmentArgs {
        final int jobId;
        final int custId;

        public ReservationSummaryFragmentArgs(int jobId, int custId) {
            this.jobId = jobId;
            this.custId = custId;
        }
    }

    @Inject
    AppLocalDataSource appLocalDataSource;

    public static Single<ReservationSummaryFragment> createInstance(ReservationSummaryFragmentArgs args) {
        // fromCallable builds nothing until subscription, and each subscription builds a new
        // fragment.
        return Single.fromCallable(() -> {
            Bundle bundle = new Bundle();
            // These keys must match the ones read in onCreateView.
            bundle.putInt("JOB_ID", args.jobId);
            bundle.putInt("CUST_ID", args.custId);
            ReservationSummaryFragment fragment = new ReservationSummaryFragment();
            fragment.setArguments(bundle);
            return fragment;
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.reservation_summary_fragment_layout, container, false);
        // requireArguments throws when the fragment was created without createInstance's bundle.
        Reservation reservation = appLocalDataSource.getReservation(requireArguments().getInt("JOB_ID"), requireArguments().getInt("CUST_ID"));
        JobListAdapterV2.bindTrip(v, reservation);
        // The car class text is the description when present, else the class id, and empty when
        // the reservation has no car class. The price follows on a new line with two decimals in
        // Locale.US; for example, 42.5 shows as "$42.50".
        Ws_CarClass carClass = reservation.getCarClass() == null ? null : reservation.getCarClass().getCarClass();
        ((TextView) v.findViewById(R.id.rs_details_tv)).setText(String.format(Locale.US, "%s\n$%.2f",
                carClass == null ? "" : carClass.getDescription() != null ? carClass.getDescription() : carClass.getCarClassId(),
                reservation.getPrice()));

        IActionButtonActivity activity = (IActionButtonActivity) requireActivity();
        // Existing buttons are removed first, so a view created again does not stack a second pair
        // of re-order buttons.
        activity.removeAllActionButtons();
        activity.addActionButton("Re-order ride", b -> reorder("REORDER_RIDE", reservation.getJobId()));
        activity.addActionButton("Re-order return ride", b -> reorder("REORDER_RIDE_BACK", reservation.getJobId()));
        return v;
    }

    private void reorder(String extra, int jobId) {
        // Only one of the two extras is set, so the caller can tell from the key which re-order
        // was chosen. The job id goes under the same "JOB_ID" key the arguments use.
        requireActivity().setResult(Activity.RESULT_OK, new Intent().putExtra(extra, true).putExtra("JOB_ID", jobId));
        requireActivity().finish();
    }
}
