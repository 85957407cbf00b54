/*
 * Screen showing the summary of one reservation. onCreate injects dependencies, binds views, sets
 * up the toolbar, and inflates the progress layout that the progress base class obtains through
 * its getters. It then reads the job and customer ids from the "ARGS" bundle and passes them to
 * presenter.init. The presenter answers through setToolbarTitle, openSummaryView or
 * onNoReservationFound. Pause and resume are forwarded to the presenter. The activity also
 * supplies the Dagger fragment injector and a bottom wrapper where callers can stack action
 * buttons.
 */
package com.sellarel.jlimomapprototype.activity.reservationsammary;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.AbstractProgressActivity;
import com.sellarel.jlimomapprototype.activity.IActionButtonActivity;
import com.sellarel.jlimomapprototype.activity.IFragmentContainerActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.jlimomapprototype.font.RobotoTypefaceManager;
import com.sellarel.jlimomapprototype.fragment.reservationsummary.ReservationSummaryFragment;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.jlimomapprototype.view.ToolbarLayout;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrTextView;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class ReservationSummaryActivity extends AbstractProgressActivity implements
        ReservationSummaryActivityContract.View,
        IFragmentContainerActivity,
        IActionButtonActivity,
        HasSupportFragmentInjector {

    @Inject
    DispatchingAndroidInjector<Fragment> dispatchingAndroidInjector;

    public final static String TAG = ReservationSummaryActivity.class.getName();

    @BindView(R.id.jm_activity_root_rl)
    RelativeLayout rootLayout;

    @BindView(R.id.jm_submit_btn_wrap)
    LinearLayout actionBtnWrap;

    @BindView(R.id.general_toolbar)
    Toolbar toolbar;

    @BindView(R.id.primary_toolbar_layout)
    ToolbarLayout toolbarLayout;

    private RelativeLayout progressLayout;
    private TrTextView progressLayoutTV;
    private ProgressBar progressBar;

    private Unbinder unbinder;
    private Disposable summaryFragmentCreation;

    @Inject
    ReservationSummaryActivityContract.Presenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so the presenter and fragment injector exist when
        // fragments are restored there.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reservation_summary_activity_layout);
        LayoutInflater inflater = LayoutInflater.from(this);

        // Must follow setContentView; the @BindView fields are null until bind runs.
        unbinder = ButterKnife.bind(this);
        toolbarLayout.setToolbarTitleTextSize(15);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        // Inflated with no parent and not attached here; the base class reaches it through
        // getProgressLayout.
        progressLayout = (RelativeLayout) inflater.inflate(R.layout.progress_layout, null);
        progressLayoutTV = progressLayout.findViewById(R.id.progress_textview);
        progressBar = progressLayout.findViewById(R.id.progress_progressbar);

        // Both ids stay -1 when no "ARGS" bundle is present. CUST_ID falls back to the current
        // profile's id only when the bundle exists but lacks that key.
        int jobId = -1;
        int custId = -1;
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("ARGS")) {
            Bundle args = getIntent().getExtras().getBundle("ARGS");
            jobId = args.getInt("JOB_ID", -1);
            custId = args.getInt("CUST_ID", AppState.getCurrentProfile(this, false).getCustId());
        }

        // init runs synchronously inside onCreate, so its callbacks, including finish, can happen
        // before the first onResume.
        presenter.init(jobId, custId);

    }

    @OnClick(R.id.jm_toolbar_rl)
    void onToolbarClicked(View v) {
        // Tapping the toolbar finishes with RESULT_OK, while the home arrow goes through
        // onBackPressed.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // The presenter is paused before the base class and resumed after it, mirroring the
        // lifecycle order.
        presenter.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onDestroy() {
        // Disposing stops a pending fragment build from committing a transaction after
        // destruction.
        if (summaryFragmentCreation != null) {
            summaryFragmentCreation.dispose();
        }
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    protected RelativeLayout getProgressLayout() {
        return progressLayout;
    }

    @Override
    protected TrTextView getProgressLayoutTV() {
        return progressLayoutTV;
    }

    @Override
    public TrButton addActionButton(String text, View.OnClickListener onClickListener) {
        TrButton trButton = new TrButton(this);
        trButton.setOnClickListener(onClickListener);
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) DisplayUtils.dp2pixel(this, 50F));
        int padding = (int) DisplayUtils.dp2pixel(this, 10F);
        // Only the first button gets a top margin. With 10dp padding, the first button has 10dp
        // above and below, and each later one has 0dp above, so the gap between buttons is always
        // 10dp.
        buttonLayoutParams.setMargins(padding, actionBtnWrap.getChildCount() > 0 ? 0 : padding, padding, padding);
        trButton.setLayoutParams(buttonLayoutParams);
        Typeface typeface = RobotoTypefaceManager.obtainTypeface(this, RobotoTypefaceManager.ROBOTO_MEDIUM);
        trButton.setTrText(text);
        trButton.setTextAppearance(this, R.style.ButtonStyle_ActionButton_Text);
        trButton.setTypeface(typeface);
        trButton.setBackgroundResource(R.drawable.selector_button_background_company);
        actionBtnWrap.addView(trButton);

        return trButton;
    }

    @Override
    public void removeActionButton(Button removeBtn) {
        actionBtnWrap.removeView(removeBtn);
    }

    @Override
    public void removeAllActionButtons() {
        actionBtnWrap.removeAllViews();
    }

    @Override
    protected ProgressBar getProgressBar() {
        return progressBar;
    }

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        return dispatchingAndroidInjector;
    }

    @Override
    public void onNoReservationFound(int jobId) {
        // The dialog is shown and the activity finishes at once, without waiting for a dismiss.
        new MessageDialog(this).show("Error", "Can't find ride #" + jobId);
        finish();
    }

    @Override
    public void setToolbarTitle(Reservation reservation) {
        String statusStr = reservation.getStatus().getTitle(AppState.getInitParameters(getApplicationContext()).isDial7());
        String reservationIdStr = ReservationUtils.getFormattedJobId(getApplicationContext(), reservation);
        // The status title becomes part of the format string and the formatted job id fills %s.
        // For example, a status "Done" and id "123" give "#123 - Done".
        toolbarLayout.setActionBarTitle("#%s - " + statusStr, reservationIdStr);
    }

    @Override
    public void openSummaryView(Reservation reservation) {
        // The fragment is built on the io scheduler and added on the main thread unless the
        // activity is destroyed first; a failure is only logged and leaves the container empty.
        summaryFragmentCreation = ReservationSummaryFragment.createInstance(new ReservationSummaryFragment.ReservationSummaryFragmentArgs(reservation.getJobId(), reservation.getCustId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fragment ->
                                getSupportFragmentManager().beginTransaction()
                                        .add(getMainFragmentId(), fragment, ReservationSummaryFragment.TAG)
                                        .commit()
                        , throwable -> {
                            Logger.print(TAG, "can not create reservation summary fragment");
                        });
    }

    @Override
    protected FrameLayout getFragmentLayout() {
        // No frame layout is supplied; summary fragments go into the container from
        // getMainFragmentId.
        return null;
    }

    @Override
    public int getMainFragmentId() {
        return R.id.jm_framelayout;
    }

    @Override
    public void showBackButton(boolean show) {

    }
}
