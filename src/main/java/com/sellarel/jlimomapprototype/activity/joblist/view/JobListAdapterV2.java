/*
 * Renders the trip list's rows in a RecyclerView from JobListItem entries, one view type per item
 * type: an inflated trip row, a bare progress bar or a completed-only switch. Each trip row
 * converts its Ws_JobObj into a fresh Reservation and passes it to bindTrip, which is public and
 * static and needs only a row view and a Reservation. Trip taps and switch changes go to the
 * listener set with setListener. The data list is filled from outside through getData, so callers
 * must notify the adapter themselves after changing it.
 */
package com.sellarel.jlimomapprototype.activity.joblist.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.joblist.model.JobListItem;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.ws.obj.job.Ws_JobObj;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class JobListAdapterV2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface JobListRecyclerAdapterListener {
        void onShowCompletedOnlySwitchClicked(boolean checked);

        void onTripItemClicked(int jobId);
    }

    /**
     * Handed out as is by getData; changes made there appear on the next notify or bind.
     */
    private final List<JobListItem> data = new ArrayList<>();
    /**
     * The click handlers call this without a check, so it must be set before rows can be tapped or
     * the switch toggled.
     */
    private JobListRecyclerAdapterListener listener;

    @Inject
    public JobListAdapterV2() {
    }

    public List<JobListItem> getData() {
        return data;
    }

    public void setListener(JobListRecyclerAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item type doubles as the view type, so onCreateViewHolder receives the JobListItem
        // constants; any value other than trip or progress becomes a switch.
        return data.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = viewType == JobListItem.TYPE_TRIP
                ? LayoutInflater.from(context).inflate(R.layout.list_item_job_group_item, parent, false)
                : viewType == JobListItem.TYPE_PROGRESS ? new ProgressBar(context) : new SwitchCompat(context);
        if (viewType != JobListItem.TYPE_TRIP) {
            // setPadding takes pixels, so this padding does not scale with screen density.
            view.setPadding(40, 40, 40, 40);
        }
        // An empty anonymous subclass, since RecyclerView.ViewHolder is abstract; no views are
        // cached, so binding looks them up through itemView each time.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = data.get(position).getItem();
        // Progress rows match neither branch and are left as created.
        if (holder.getItemViewType() == JobListItem.TYPE_COMPLETED_ONLY_SWITCH) {
            SwitchCompat switchView = (SwitchCompat) holder.itemView;
            // The listener is removed before setChecked, so putting the bound value on a recycled
            // switch does not report a change to the presenter.
            switchView.setOnCheckedChangeListener(null);
            switchView.setText("Show completed only");
            switchView.setChecked((Boolean) item);
            switchView.setOnCheckedChangeListener((button, checked) -> listener.onShowCompletedOnlySwitchClicked(checked));
        } else if (holder.getItemViewType() == JobListItem.TYPE_TRIP) {
            // Each bind builds a new Reservation from the job and hands it to bindTrip.
            Reservation reservation = Reservation.createNewReservation(holder.itemView.getContext());
            reservation.updateReservation((Ws_JobObj) item);
            bindTrip(holder.itemView, reservation);
            // The click sends the Reservation's job id, which the presenter matches against its
            // loaded trips.
            holder.itemView.setOnClickListener(v -> listener.onTripItemClicked(reservation.getJobId()));
        }
    }

    /** Fills a list_item_job_group_item: number and time, status, pickup and drop-off. */
    public static void bindTrip(View row, Reservation reservation) {
        // The status title depends on the init parameters' isDial7 flag; the date line reads like
        // "#1234  ASAP" for a trip without a time, else the id and the date and time in the
        // locale's medium date and short time format.
        Reservation.ReservationStatus status = reservation.getStatus();
        TextView statusTV = row.findViewById(R.id.li_job_group_item_edit_view_tv);
        statusTV.setText(status == null ? "" : status.getTitle(AppState.getInitParameters(row.getContext()).isDial7()));
        // A null status leaves an empty text and colour 0, which is fully transparent as an ARGB
        // int.
        statusTV.setTextColor(status == null ? 0 : ReservationUtils.getStatusColor(status));
        ((TextView) row.findViewById(R.id.li_job_group_item_date_tv)).setText("#" + reservation.getJobId() + "  "
                + (reservation.getDatetime() == null ? "ASAP"
                : DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(reservation.getDatetime())));
        ((TextView) row.findViewById(R.id.li_job_group_item_pu_address_tv)).setText(reservation.getPUAddress().getLightAddress());
        ((TextView) row.findViewById(R.id.li_job_group_item_do_address_tv)).setText(reservation.getDOAddress().getLightAddress());
    }
}
