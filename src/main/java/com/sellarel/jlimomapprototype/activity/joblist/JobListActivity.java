/*
 * Lists the user's trips in a RecyclerView and leaves every decision to an injected
 * JobListContract.Presenter, acting as its passive view. The activity passes user events to the
 * presenter: profile choice, the completed-only switch, a trip tap, reaching the list end, back,
 * resume and pause. The presenter drives the screen back through the View methods, which toggle
 * progress, empty-state and list visibility, fill the profile spinner, and replace or extend the
 * adapter's data. Tapping a trip opens ReservationSummaryActivity for a result, and a re-order
 * reported there is passed up to this activity's caller before it finishes.
 */
package com.sellarel.jlimomapprototype.activity.joblist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.PushNotificationActivity;
import com.sellarel.jlimomapprototype.activity.joblist.model.JobListItem;
import com.sellarel.jlimomapprototype.activity.joblist.view.JobListAdapterV2;
import com.sellarel.jlimomapprototype.activity.reservationsammary.ReservationSummaryActivity;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.jlimomapprototype.utils.ActivityUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.view.ToolbarLayout;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;
import com.sellarel.ws.obj.profile.Ws_Profile;

import dagger.android.AndroidInjection;

import java.util.List;

import javax.inject.Inject;

public class JobListActivity extends PushNotificationActivity implements JobListContract.View{

    public static final String TAG = JobListActivity.class.getCanonicalName();
    /**
     * Args key for the job this list was opened from. Only a positive value reaches the presenter.
     */
    public static final String CAME_FROM_JOB_ID = TAG + ".CAME_FROM_JOB_ID";


    /**
     * Request code for the summary screen. onActivityResult ignores results carrying any other
     * code.
     */
    private static final int ON_TOOLBAR_BACK_PRESSED_REQUEST_CODE = 999; 

    @BindView(R.id.jl_progressbar) ProgressBar progressBar;
    @BindView(R.id.jl_not_trips_found) TrRobotoTextView noTripsFoundTV;
    @BindView(R.id.jl_profile_selector_container) RelativeLayout profileContainer;
    @BindView(R.id.jl_profile_spinner) AppCompatSpinner profileSpinner;
    @BindView(R.id.primary_toolbar_layout) ToolbarLayout toolbarLayout;
    @BindView(R.id.general_toolbar) Toolbar toolbar;
    @BindView(R.id.jl_recycle_view) RecyclerView mRecyclerView;

    /**
     * Both fields are filled by AndroidInjection in onCreate and are null before that call.
     */
    @Inject JobListContract.Presenter presenter;
    @Inject JobListAdapterV2 mAdapter;

    /**
     * Created along with the activity, so it posts to the looper of the thread that built the
     * activity.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so that presenter and mAdapter exist before the
        // rest of setup touches them.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_list);
        // Binding needs the layout set just above. It fills the @BindView fields and attaches
        // onToolbarClick to the toolbar.
        ButterKnife.bind(this);

        toolbarLayout.setActionBarTitle("Trips");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        setTitle("");

        // init runs before the previous job id is handed over and before any listener below can
        // call into the presenter.
        presenter.init();

        // The args bundle is optional here, unlike the job id check that follows, so opening the
        // list without args is allowed.
        Bundle args = getIntent().getBundleExtra("ARGS");
        if (args != null && args.containsKey(CAME_FROM_JOB_ID)) {
            int jobId = args.getInt(CAME_FROM_JOB_ID);
            if (jobId > 0) {
                // save the parent jobId
                presenter.setPreviousJobId(jobId);
            }
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);


        mAdapter.setListener(new JobListAdapterV2.JobListRecyclerAdapterListener() {
            @Override public void onShowCompletedOnlySwitchClicked(boolean checked) {
                presenter.showCompletedOnly(checked);
            }

            @Override public void onTripItemClicked(int jobId) {
                presenter.onTripClicked(jobId);
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The list counts as scrolled to its end when the first visible position plus the
                // number of visible children reaches the item count. For example, 10 items with
                // the first visible at 6 and 4 shown gives 10 >= 10. This check runs on every
                // scroll event, so the presenter can receive onEndScrolling several times while
                // the end is in view.
                final LinearLayoutManager linearLayoutManager = (LinearLayoutManager)mRecyclerView.getLayoutManager();
                int visibleItemCount = linearLayoutManager.getChildCount();
                int totalItemCount = linearLayoutManager.getItemCount();
                int pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();
                if ((visibleItemCount + pastVisibleItems) >= totalItemCount )
                {
                    presenter.onEndScrolling();
                }


            }
        });

    }


    /**
     * Closes the screen directly, bypassing presenter.onBackButtonPressed and without setting a
     * result.
     */
    @OnClick(R.id.general_toolbar)
    void onToolbarClick(View v) {
        finish();
    }

    /**
     * Ignores non-positive ids. The start is posted, so it runs after the current message on the
     * handler's looper has finished, with the summary opened for a result under
     * ON_TOOLBAR_BACK_PRESSED_REQUEST_CODE.
     */
    @Override public void showJob(final int jobId, final int custId) {
        if (jobId <= 0) return;

        handler.post(() -> {
            Bundle args = new Bundle();
            args.putInt("JOB_ID", jobId);
            args.putInt("CUST_ID", custId);
            ActivityUtils.startActivity(JobListActivity.this, ReservationSummaryActivity.class, args, true, ON_TOOLBAR_BACK_PRESSED_REQUEST_CODE);
        });
    }


    /**
     * The result is stored before finish so that the caller's onActivityResult receives it.
     */
    @Override public void setResultAndFinish(Intent intent, int resultCode) {
        setResult(resultCode, intent);
        finish();
    }

    @Override public void setProgressBarVisible(boolean flag) {
        progressBar.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    @Override public void setNoTripsFoundTextViewVisible(boolean flag) {
        noTripsFoundTV.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    @Override public void setListViewVisible(boolean flag) {
        mRecyclerView.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    @Override public void hideProfileSpinner() {
        profileContainer.setVisibility(View.GONE);
    }

    /**
     * The spinner shows each profile through its toString in a plain list row. The listener is
     * attached after the adapter, and the container is shown only once both are set.
     */
    @Override public void showProfiles(List<Ws_Profile> list) {
        profileSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, list));
        profileSpinner.setOnItemSelectedListener(profileSpinnerOnItemSelectedListener);
        profileContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Appends a progress-type row to the end of the current data. A later showReservation clears
     * it along with everything else.
     */
    @Override public void showProgressOnReservationList() {
        mAdapter.getData().add(new JobListItem(JobListItem.TYPE_PROGRESS, "Progress bar"));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the whole list with the given items and redraws every row.
     */
    @Override
    public void showReservation(List<JobListItem> list) {
        mAdapter.getData().clear();
        mAdapter.getData().addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    private AdapterView.OnItemSelectedListener profileSpinnerOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // Position i is looked up in the spinner's own adapter, which showProfiles filled with
            // Ws_Profile objects, so the cast holds for any item it set.
            presenter.onProfileSelected(((Ws_Profile)profileSpinner.getAdapter().getItem(i)));
        }

        @Override public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the summary screen that carries data is handled. Anything else
        // leaves this screen open.
        if (requestCode != ON_TOOLBAR_BACK_PRESSED_REQUEST_CODE
                || resultCode != RESULT_OK
                || data == null) {
            return;
        }

        // A ride was re-ordered: pass its job id back and finish
        if(data.getBooleanExtra("REORDER_RIDE",false)) {
            // A missing id gives -1, which fails the positive check, so the screen stays open.
            final int jobId = data.getIntExtra("JOB_ID", -1);

            if(jobId > 0) {
                Intent intent =new Intent();
                intent.putExtra("JOB_ID", jobId);
                intent.putExtra("REORDER_RIDE", true);
                setResultAndFinish(intent, RESULT_OK);
            }
        }

        // A return ride was re-ordered: pass its job id back and finish
        if(data.getBooleanExtra("REORDER_RIDE_BACK",false)) {
            final int jobId = data.getIntExtra("JOB_ID", -1);

            if(jobId > 0) {
                Intent intent =new Intent();
                intent.putExtra("JOB_ID", jobId);
                intent.putExtra("REORDER_RIDE_BACK", true);
                setResultAndFinish(intent, RESULT_OK);
            }
        }
    }

    @Override public void onResume() {
        super.onResume();
        Logger.print(TAG, "onResume()");
        presenter.onResume();
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.print(TAG, "onSavedInstanceState is called");
    }

    /**
     * The presenter is paused before super.onPause, while the views are still in their resumed
     * state.
     */
    @Override public void onPause() {
        presenter.onPause();
        Logger.print(TAG, "onPause was called");
        super.onPause();
    }

    @Override public void onStop() {
        super.onStop();
        Logger.print(TAG, "onStop was called");
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A null message shows nothing. Any other message appears in a dialog titled "Error".
     */
    @Override public void showMsg(String msg) {
        if (msg != null) {
            new MessageDialog(this).show("Error", msg);
        }
    }

    /**
     * The presenter gets the back press first. The activity handles it normally only when the
     * presenter returns false.
     */
    @Override
    public void onBackPressed() {
        if (!presenter.onBackButtonPressed()) {
            super.onBackPressed();
        }
    }
}
