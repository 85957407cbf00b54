/*
 * Renders three jobs through JobListDialogAdapter, compares each row's date, status and drop-off
 * labels, and then taps a row. The ReservationActivity supplies the context. The expected colors
 * are the rows' text colors, written as hex with alpha.
 */
package com.sellarel.jlimomapprototype.adapter;

import static com.sellarel.jlimomapprototype.R.id.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.reservation.ReservationActivity;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.ws.obj.job.Ws_JobObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JobListDialogAdapterTest {

    private static String label(View row, int id) {
        TextView tv = row.findViewById(id);
        // Returns the text and its color as hex ARGB, for example "ASAP/ffff0000" for red text, or
        // "-" when the view is not visible.
        return tv.getVisibility() == View.VISIBLE ? tv.getText() + "/" + Integer.toHexString(tv.getCurrentTextColor()) : "-";
    }

    @Test
    public void rowsShowAsapOrTheDateTheStatusAndAsDirectedAndATapHandsOverTheJob() {
        Activity activity = Robolectric.buildActivity(ReservationActivity.class).setup().get();
        // Job 1 is ASAP, Assigned and as directed; job 2 has a future date and no status; job 3
        // has a past date, is Cancelled and has an empty drop-off.
        JobListDialogAdapter adapter = new JobListDialogAdapter(activity, 0, Arrays.asList(GsonUtils.fromJson("["
                + "{jobId:1,asap:true,reqDateTime:'2099-05-01T10:30',puAddress:{},doAddress:{asDirected:true},jobInfo:ASSIGNED},"
                + "{jobId:2,reqDateTime:'2099-05-01T10:30',puAddress:{},doAddress:{street:'2 B St',apTown:Queens}},"
                + "{jobId:3,reqDateTime:'2001-05-01T10:30',puAddress:{},doAddress:{},jobInfo:CANCELLED}]", Ws_JobObj[].class)));
        List<String> rows = new ArrayList<>();
        adapter.setJobObjectOnClickListener(job -> rows.add("tapped " + job.getJobId()));
        for (int i = 0; i < 3; i++) {
            View row = adapter.getView(i, null, null);
            rows.add(label(row, li_job_group_item_date_tv) + " " + label(row, li_job_group_item_edit_view_tv) + " "
                    + ((TextView) row.findViewById(li_job_group_item_do_address_tv)).getText());
        }
        // A new view for position 1 still carries the click handler, so the tap reports job 2
        // after the three rows.
        adapter.getView(1, null, null).performClick();
        // The third row shows ASAP in red for its past date, and its empty drop-off leaves only
        // the trailing space.
        assertEquals(Arrays.asList("ASAP/ffff0000 Assigned/ff1565c0 AS DIRECTED",
                "May 1, 2099 10:30 AM/" + Integer.toHexString(activity.getColor(R.color.company_primary)) + " - 2 B St, Queens",
                "ASAP/ffff0000 Cancelled/ffc62828 ", "tapped 2"), rows);
    }
}
