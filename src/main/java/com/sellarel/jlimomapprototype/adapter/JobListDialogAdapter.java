/*
 * Fills a dialog list with one row per job. Each row shows the requested time or "ASAP", an
 * optional status label, and the pickup and drop-off addresses, each beside a vertical line view
 * with a circle. The two Paint objects are built once in the constructor and shared by every row's
 * line views. Each inflated row keeps its child views in a ViewHolder stored as its tag, so a
 * recycled row skips the lookups. A row tap goes through getCallback, which hands back a no-op
 * listener while none is set.
 */
package com.sellarel.jlimomapprototype.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.jlimomapprototype.view.VerticalLineView;
import com.sellarel.ws.obj.job.Ws_JobObj;

import java.util.Calendar;
import java.util.List;

public class JobListDialogAdapter extends ArrayAdapter<Ws_JobObj> {

    private LayoutInflater inflater;
    private Context context;
    /**
     * White filled circle paint shared by both line views in every row.
     */
    private Paint circlePaint = new Paint();
    /**
     * Gray outline, two pixels wide, drawn around those same circles.
     */
    private Paint circleBorderPaint = new Paint();
    /**
     * The same list given to the superclass; getJobObject reads from it by row position.
     */
    private List<Ws_JobObj> listOfJobs;
    private JobListDialogOnClickListener callback;
    /**
     * Taken once when the adapter is built and never refreshed, so "now" in the past-time check
     * stays fixed for the adapter's lifetime.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * Returned by getCallback while no listener is registered, so a tap before
     * setJobObjectOnClickListener does nothing instead of hitting a null listener.
     */
    private JobListDialogOnClickListener DEFAULT_CALLBACK = new JobListDialogOnClickListener() {
        @Override
        public void onJobObjectSelected(Ws_JobObj item) {}
    };

    public JobListDialogAdapter(Context context, int resource, List<Ws_JobObj> objects) {
        super(context, resource, objects);
        this.listOfJobs = objects;
        this.context = context;

        circlePaint.setColor(Color.WHITE);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);

        circleBorderPaint.setColor(Color.GRAY);
        circleBorderPaint.setAntiAlias(true);
        circleBorderPaint.setStyle(Paint.Style.STROKE);
        circleBorderPaint.setStrokeWidth(2);
    }

    /**
     * Click handlers call this at tap time, so a listener set after rows are bound still gets the
     * taps.
     */
    public JobListDialogOnClickListener getCallback() {
        if (callback == null) return DEFAULT_CALLBACK;
        return callback;
    }

    public void setJobObjectOnClickListener(JobListDialogOnClickListener callback) {
        this.callback = callback;
    }

    /**
     * The inflater is created from the constructor's context on the first row inflation and then
     * reused.
     */
    private LayoutInflater getLayoutInflater() {
        if (inflater == null)
            inflater = LayoutInflater.from(context);
        return inflater;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v;
        TrTextView reqDateTV;

        TrTextView editViewTV;
        VerticalLineView puVLV, doVLV;
        TrTextView puAddrTV, doAddrTV;
        Boolean isTablet = context.getResources().getBoolean(R.bool.isTablet);
        if (convertView == null) {
            v = getLayoutInflater().inflate(R.layout.list_item_job_group_item, null);
            reqDateTV = v.findViewById(R.id.li_job_group_item_date_tv);
            editViewTV = v.findViewById(R.id.li_job_group_item_edit_view_tv);
            puVLV = v.findViewById(R.id.li_job_group_item_pu_vlv);
            doVLV = v.findViewById(R.id.li_job_group_item_do_vlv);
            puAddrTV = v.findViewById(R.id.li_job_group_item_pu_address_tv);
            doAddrTV = v.findViewById(R.id.li_job_group_item_do_address_tv);

            v.setTag(new ViewHolder(reqDateTV, editViewTV, puVLV, doVLV, puAddrTV, doAddrTV));
        } else {
            v = convertView;
            ViewHolder viewHolder = (ViewHolder) v.getTag();

            reqDateTV = viewHolder.reqDateTV;

            editViewTV = viewHolder.editViewTV;
            puVLV = viewHolder.puVLV;
            doVLV = viewHolder.doVLV;

            puAddrTV = viewHolder.puAddrTV;
            doAddrTV = viewHolder.doAddrTV;
        }

        // Pickup uses the BOTTOM centre-line type and drop-off uses TOP; both get the shared
        // paints and the tablet flag read from resources.
        puVLV.setCenterLineViewType(VerticalLineView.CenterLineViewType.BOTTOM);
        puVLV.setCirclePaint(circlePaint);
        puVLV.setCircleBorderPaint(circleBorderPaint);
        puVLV.setDrawCircle(true);
        puVLV.setDrawCircleBorder(true);
        puVLV.setIsTablet(isTablet);

        doVLV.setCenterLineViewType(VerticalLineView.CenterLineViewType.TOP);
        doVLV.setCirclePaint(circlePaint);
        doVLV.setCircleBorderPaint(circleBorderPaint);
        doVLV.setDrawCircle(true);
        doVLV.setDrawCircleBorder(true);
        doVLV.setIsTablet(isTablet);


        // The status label's tag holds this position's job and is overwritten on each bind.
        editViewTV.setTag(getJobObject(position));
        // The row shows red "ASAP" when the job is flagged ASAP, has no time, or its time is
        // before the adapter's creation time. For example, a 09:00 job in an adapter built at
        // 10:00 reads ASAP. Otherwise the full date is shown in the company primary colour.
        if (getJobObject(position).isASAP() || getJobObject(position).getDatetime() == null || getJobObject(position).getDatetime().before(calendar.getTime())) {
            reqDateTV.setTrText("ASAP");
            reqDateTV.setTextColor(Color.RED);
        } else {
            reqDateTV.setTrText(StringUtils.date2StringFull(getContext(), getJobObject(position).getDatetime()));
            reqDateTV.setTextColor(getContext().getResources().getColor(R.color.company_primary));
        }

        if (getJobObject(position) == null || getJobObject(position).getJobInfo() == null) {
            editViewTV.setVisibility(View.GONE);
        } else {
            // A new Reservation is filled from the job only to work out the status; a null status
            // hides the label.
            Reservation reservation = Reservation.createNewReservation(getContext());
            reservation.updateReservation(getJobObject(position));
            Reservation.ReservationStatus status = ReservationUtils.getStatus(reservation, getJobObject(position).getJobInfo());
            if (status != null) {
                editViewTV.setTrText(status.getTitle(false));
                editViewTV.setTextColor(ReservationUtils.getStatusColor(status));
                editViewTV.setVisibility(View.VISIBLE);
            } else {
                editViewTV.setVisibility(View.GONE);
            }
        }

        puAddrTV.setTrText(getJobObject(position).getPUAddress().getLightAddress());
        // An as-directed drop-off shows the literal "AS DIRECTED" in place of an address.
        doAddrTV.setTrText(getJobObject(position).getDOAddress().isAsDirected() ? "AS DIRECTED" : getJobObject(position).getDOAddress().getLightAddress());

        // A new listener is set on every bind and captures this call's position, so a recycled row
        // reports the job it now shows.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCallback().onJobObjectSelected(JobListDialogAdapter.this.getJobObject(position));
            }
        });

        return v;
    }

    /**
     * Indexes the list directly, so the position must lie within its bounds.
     */
    private Ws_JobObj getJobObject(int position) {
        return listOfJobs.get(position);
    }

    class ViewHolder {
        public ViewHolder(TrTextView reqDateTV, TrTextView editViewTV,  VerticalLineView puVLV, VerticalLineView doVLV, TrTextView puAddrTV, TrTextView doAddrTV) {
            this.reqDateTV = reqDateTV;

            this.editViewTV = editViewTV;
            this.puVLV = puVLV;
            this.doVLV = doVLV;

            this.puAddrTV = puAddrTV;
            this.doAddrTV = doAddrTV;
        }

        TrTextView reqDateTV;
        TrTextView editViewTV;
        VerticalLineView puVLV, doVLV;
        TrTextView puAddrTV, doAddrTV;
    }

    /**
     * Receives the job of the tapped row.
     */
    public interface JobListDialogOnClickListener {
        void onJobObjectSelected(Ws_JobObj item);
    }
}
