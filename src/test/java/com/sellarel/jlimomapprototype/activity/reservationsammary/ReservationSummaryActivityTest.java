/*
 * Opens ReservationSummaryActivity for a job stored in the local database and checks what the
 * screen shows and does. start() saves the job JSON through DbProvider and launches the summary
 * with the job and customer ids in an "ARGS" bundle. open() then waits until the screen has either
 * finished or added its action buttons. Tests cover a finished ride, leaving the screen before its
 * background work runs, and jobs that are still active or not stored.
 */
package com.sellarel.jlimomapprototype.activity.reservationsammary;

import static com.sellarel.jlimomapprototype.TestWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.database.obj.CarClassObj;
import com.sellarel.ws.obj.car.Ws_CarClass;
import com.sellarel.ws.obj.job.Ws_JobObj;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ReservationSummaryActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Keeps the job locally, as the trips list does, and starts the summary of jobId. */
    private ActivityController<ReservationSummaryActivity> start(int jobId, String job) {
        // The job must be in the database before the activity starts, since the summary looks it
        // up by the JOB_ID below.
        new DbProvider(context).updateJob(GsonUtils.fromJson(job, Ws_JobObj.class));
        Bundle args = new Bundle();
        args.putInt("JOB_ID", jobId);
        args.putInt("CUST_ID", 101);
        return Robolectric.buildActivity(ReservationSummaryActivity.class,
                new Intent(context, ReservationSummaryActivity.class).putExtra("ARGS", args)).setup();
    }

    private ReservationSummaryActivity open(int jobId, String job) throws Exception {
        ReservationSummaryActivity activity = start(jobId, job).get();
        // Either outcome ends the wait: a found ride adds at least one action button, and a
        // missing one finishes the screen.
        waitFor(300, () -> activity.isFinishing() || activity.actionBtnWrap.getChildCount() != 0);
        return activity;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void droppedOffRideShowsWithCarClassSdWhenItHasNoneAndReordersIt() throws Exception {
        // Stores class SD with its description; the job below names no car class, so its details
        // show Sedan from this row.
        new DbProvider(context).updateCarClass(new CarClassObj(GsonUtils.fromJson("{carClassId:SD,description:Sedan}", Ws_CarClass.class), null));
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        // Posts a notification tagged with the job id, which opening the summary is expected to
        // clear.
        notifications.notify("1001", 1, new Notification());

        ReservationSummaryActivity activity = open(1001, "{jobId:1001,custId:101,jobInfo:DROPPED_OFF,price:85.5,"
                + "puAddress:{street:'5th Ave'},doAddress:{street:'JFK Airport',apTown:Queens}}");
        assertEquals("#1001 - Dropped off", text(activity.findViewById(R.id.toolbar_title)));
        assertEquals("JFK Airport, Queens", text(activity.findViewById(R.id.li_job_group_item_do_address_tv)));
        // The price 85.5 is shown with two decimals as $85.50, on the line after the class
        // description.
        assertEquals("Sedan\n$85.50", text(activity.findViewById(R.id.rs_details_tv)));
        assertEquals(0, notifications.getActiveNotifications().length);

        // The first action button reorders: it finishes the screen with an intent carrying
        // REORDER_RIDE and the job id.
        activity.actionBtnWrap.getChildAt(0).performClick();
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(activity.isFinishing() && result.getBooleanExtra("REORDER_RIDE", false));
        assertEquals(1001, result.getIntExtra("JOB_ID", -1));
    }

    @Test
    public void leavingBeforeTheSummaryIsMadeAddsNothing() {
        // Holds all io work until triggerActions, so that work runs only after the activity is
        // destroyed.
        TestScheduler io = new TestScheduler();
        StringBuilder errors = new StringBuilder();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        // Any error RxJava could not deliver is appended here; an empty string at the end means
        // none occurred.
        RxJavaPlugins.setErrorHandler(errors::append);
        start(1001, "{jobId:1001,custId:101,jobInfo:DROPPED_OFF}").pause().stop().destroy();
        io.triggerActions();
        ShadowLooper.idleMainLooper();
        // Restores the default schedulers before the assertion, so a failure does not leave them
        // replaced for other tests.
        RxJavaPlugins.reset();
        assertEquals("", errors.toString());
    }

    @Test
    public void activeOrUnknownRideIsNotFound() throws Exception {
        // The stored job 1005 is ASSIGNED and so is not shown, while 999 is not stored at all;
        // both finish with the same message.
        for (int jobId : new int[]{1005, 999}) {
            assertTrue(open(jobId, "{jobId:1005,custId:101,jobInfo:ASSIGNED}").isFinishing());
            assertEquals("Can't find ride #" + jobId, text(ShadowDialog.getLatestDialog().findViewById(android.R.id.message)));
        }
    }
}
