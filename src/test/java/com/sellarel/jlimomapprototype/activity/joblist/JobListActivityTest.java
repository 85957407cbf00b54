/*
 * Checks the job list screen against the trips ServerRule holds for customers 101 and 102. The
 * tests cover the newest-first order of trips and a tap that starts the trip's summary with job
 * and customer ids. They also cover a reorder result being passed back and end-of-scroll calls
 * that load one more page and stop after a short page. The profile spinner and the completed-only
 * switch are checked last. open() stores a profile and waits until the list has more than one row,
 * and trips() keeps only trip items from the adapter's data.
 */
package com.sellarel.jlimomapprototype.activity.joblist;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sellarel.jlimomapprototype.ServerRule;
import com.sellarel.jlimomapprototype.TestWait;
import com.sellarel.jlimomapprototype.activity.joblist.model.JobListItem;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.job.Ws_JobObj;
import com.sellarel.ws.obj.profile.Ws_Profile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class JobListActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    private static JobListActivity open(int custId) throws Exception {
        // The profile is stored before the screen is built, so the screen starts as that customer.
        AppState.setCurrentProfile(RuntimeEnvironment.getApplication(), GsonUtils.fromJson("{custId:" + custId + "}", Ws_Profile.class));
        JobListActivity activity = Robolectric.buildActivity(JobListActivity.class).setup().get();
        // More than one child means rows have loaded beyond the switch row at position 0.
        waitFor(() -> activity.mRecyclerView.getChildCount() > 1);
        return activity;
    }

    private static List<Integer> trips(JobListActivity activity) {
        List<Integer> ids = new ArrayList<>();
        for (JobListItem item : activity.mAdapter.getData()) {
            if (item.getType() == JobListItem.TYPE_TRIP) ids.add(((Ws_JobObj) item.getItem()).getJobId());
        }
        return ids;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Fails the test if the condition is not met within the limit of 300, instead of returning
        // false.
        assertTrue(TestWait.waitFor(300, condition));
    }

    @Test
    public void aTappedTripOpensItsSummaryAndAReorderIsPassedBack() throws Exception {
        JobListActivity activity = open(101);
        assertEquals(asList(1005, 1004, 1003, 1002), trips(activity).subList(0, 4));
        // Row 0 is the switch and row 1 is 1005, so index 2 is trip 1004.
        activity.mRecyclerView.getChildAt(2).performClick(); // 1004
        ShadowLooper.idleMainLooper();
        Intent summary = shadowOf(activity).getNextStartedActivity();
        Bundle args = summary.getBundleExtra("ARGS");
        // Joining both ids into one string shows both in a single failure message.
        assertEquals("1004/101", args.getInt("JOB_ID") + "/" + args.getInt("CUST_ID"));

        // Simulates the summary returning a reorder for 1004; the list screen finishes and
        // forwards the flag and the job id.
        shadowOf(activity).receiveResult(summary, Activity.RESULT_OK, new Intent().putExtra("REORDER_RIDE", true).putExtra("JOB_ID", 1004));
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(activity.isFinishing() && result.getBooleanExtra("REORDER_RIDE", false));
        assertEquals(1004, result.getIntExtra("JOB_ID", -1));
    }

    @Test
    public void pagingAsksOnceAtATimeAndStopsAfterAShortPage() throws Exception {
        JobListActivity activity = open(101);
        // Two calls in a row, the second made while the first page may still be loading, must
        // together add a single page.
        activity.presenter.onEndScrolling();
        activity.presenter.onEndScrolling();
        waitFor(() -> trips(activity).size() >= 5);
        // This call follows a short page and must fetch nothing. The sleep and the looper idle
        // give any stray request time to show up before the check.
        activity.presenter.onEndScrolling();
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(asList(1005, 1004, 1003, 1002, 1001), trips(activity));
        // Five trips plus the switch row make 6; a leftover progress row would make 7.
        assertEquals(6, activity.mAdapter.getData().size()); // and the switch, no progress row
    }

    @Test
    public void profileSpinnerAndCompletedOnlyFilter() throws Exception {
        open(102); // two profiles on this device
        // Even with two profiles stored, the profile container stays hidden while multiple
        // profiles are not enabled in the init parameters.
        assertEquals(View.GONE, open(101).profileContainer.getVisibility());

        AppState.setInitParameters(RuntimeEnvironment.getApplication(), GsonUtils.fromJson("{enableMultipleProfiles:true}", Ws_InitParam.class));
        JobListActivity activity = open(101);
        assertEquals(2, activity.profileSpinner.getCount());
        activity.mRecyclerView.getChildAt(0).performClick(); // the switch
        // With the completed-only switch on, trips 1004, 1002 and 1001 remain.
        waitFor(() -> trips(activity).equals(asList(1004, 1002, 1001)));
        activity.profileSpinner.setSelection(1); // 102: no dropped-off trips
        // Selecting the second profile reloads the list; with no completed trips the empty message
        // shows.
        waitFor(() -> activity.noTripsFoundTV.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.mRecyclerView.getVisibility()); // the switch stays
    }
}
