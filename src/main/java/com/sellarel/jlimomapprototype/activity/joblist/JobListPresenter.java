/*
 * Drives the trip list screen by loading the chosen customer's trips from ApplicationDataSource
 * page by page and pushing them to the view as rows headed by the completed-only switch. init, a
 * profile change and the switch all go through reload, which drops the loaded trips and any
 * pending request and fetches page zero. Reaching the end of the list fetches the next page, but
 * only while no request is in flight and the last page has not been seen. The jobs list, the
 * request handle and lastPage are the state these paths share, and showJobs is the one place that
 * clears request and sets lastPage.
 */
package com.sellarel.jlimomapprototype.activity.joblist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sellarel.jlimomapprototype.activity.joblist.model.JobListItem;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.data.ApplicationDataSource;
import com.sellarel.ws.obj.job.Ws_JobObj;
import com.sellarel.ws.obj.profile.Ws_Profile;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.disposables.Disposable;

/**
 * The customer's trips, newest first, a page at a time, under the "show completed only" switch.
 */
public class JobListPresenter implements JobListContract.Presenter {

    /**
     * Trips per request; the page index is jobs.size() / PAGE_SIZE, so with 8 trips loaded the
     * next call asks for page 2 of 4 trips.
     */
    static final int PAGE_SIZE = 4;

    private final JobListContract.View view;
    private final Context context;
    private final ApplicationDataSource applicationDataSource;
    private final AppLocalDataSource appLocalDataSource;

    /**
     * Every trip fetched since the last reload, in page order; onTripClicked looks trips up here
     * and showJobs builds all rows from it.
     */
    private final List<Ws_JobObj> jobs = new ArrayList<>();
    private int custId;
    private boolean completedOnly;
    /**
     * Set when a page comes back shorter than PAGE_SIZE or fails; onEndScrolling then loads
     * nothing until a later response sets it again.
     */
    private boolean lastPage;
    private Disposable request; // the page request in flight
    /**
     * Zero or less leaves back to the activity; a positive id is handed back to the caller on
     * back.
     */
    private int previousJobId;

    @Inject
    public JobListPresenter(JobListContract.View view, Context context,
                            ApplicationDataSource applicationDataSource, AppLocalDataSource appLocalDataSource) {
        this.view = view;
        this.context = context;
        this.applicationDataSource = applicationDataSource;
        this.appLocalDataSource = appLocalDataSource;
    }

    @Override
    public void init() {
        // With no debug or stored profile this is a fresh Ws_Profile, and its custId is what the
        // trips are requested for.
        custId = AppState.getCurrentProfile(context, false).getCustId();
        List<Ws_Profile> profiles = AppState.getProfilesOnDevice(context);
        // The profile spinner shows only when the init parameters allow several profiles and more
        // than one profile has signed in on this device.
        if (AppState.getInitParameters(context).isEnableMultipleProfiles() && profiles.size() > 1) {
            view.showProfiles(profiles);
        } else {
            view.hideProfileSpinner();
        }
        reload();
    }

    @Override
    public void setPreviousJobId(int jobId) {
        previousJobId = jobId;
    }

    @Override
    public void showCompletedOnly(boolean checked) {
        completedOnly = checked;
        // Any switch change, even to the same value, discards the loaded pages and starts again at
        // page zero.
        reload();
    }

    @Override
    public void onTripClicked(int jobId) {
        // An id not among the loaded trips does nothing; a match is saved locally before the view
        // opens it.
        for (Ws_JobObj job : jobs) {
            if (job.getJobId() == jobId) {
                appLocalDataSource.saveJob(job);
                view.showJob(jobId, job.getCustId());
            }
        }
    }

    @Override
    public void onEndScrolling() {
        // request is null only between a response and the next load, so scrolls during a load are
        // ignored, and lastPage stops requests past the end.
        if (request == null && !lastPage) {
            view.showProgressOnReservationList();
            loadPage();
        }
    }

    @Override
    public void onProfileSelected(Ws_Profile profile) {
        // Choosing the customer already shown does not reload.
        if (profile.getCustId() != custId) {
            custId = profile.getCustId();
            reload();
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    /** Back from a list opened from a trip hands that trip's JOB_ID back. */
    @Override
    public boolean onBackButtonPressed() {
        if (previousJobId > 0) {
            view.setResultAndFinish(new Intent().putExtra("JOB_ID", previousJobId), Activity.RESULT_CANCELED);
        }
        return previousJobId > 0;
    }

    private void reload() {
        // Disposing the pending request keeps a late page for the old filter or customer from
        // being appended to the cleared list.
        if (request != null) {
            request.dispose();
        }
        jobs.clear();
        // The list and the no-trips text stay hidden behind the progress bar until showJobs
        // reports the first page.
        view.setListViewVisible(false);
        view.setNoTripsFoundTextViewVisible(false);
        view.setProgressBarVisible(true);
        loadPage();
    }

    private void loadPage() {
        request = applicationDataSource.fetchJobList(custId, jobs.size() / PAGE_SIZE, PAGE_SIZE, completedOnly)
                .subscribe(list -> {
                    jobs.addAll(list.getJobs());
                    // A short page ends paging: with PAGE_SIZE 4, a page of 3 sets lastPage, while
                    // a full page of 4 leaves it open, and the next scroll then gets an empty page
                    // that sets it.
                    showJobs(list.getJobs().size() < PAGE_SIZE);
                }, throwable -> {
                    showJobs(true); // no retries while scrolled to the end
                    view.showMsg(throwable.getMessage());
                });
    }

    private void showJobs(boolean last) {
        // Clearing request here is what lets onEndScrolling ask for the next page.
        request = null;
        lastPage = last;
        List<JobListItem> items = new ArrayList<>();
        // The switch row is first, so trip rows start at position 1 and the switch is there even
        // with no trips.
        items.add(new JobListItem(JobListItem.TYPE_COMPLETED_ONLY_SWITCH, completedOnly));
        for (Ws_JobObj job : jobs) {
            items.add(new JobListItem(JobListItem.TYPE_TRIP, job));
        }
        view.setProgressBarVisible(false);
        view.showReservation(items);
        // The no-trips text follows the trip count alone, so with completedOnly on and no trips it
        // shows together with the list holding just the switch row.
        view.setNoTripsFoundTextViewVisible(jobs.isEmpty());
        view.setListViewVisible(!jobs.isEmpty() || completedOnly); // the switch stays reachable
    }
}
