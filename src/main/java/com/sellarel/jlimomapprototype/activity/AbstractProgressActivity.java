package com.sellarel.jlimomapprototype.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.view.TrTextView;

/**
 * A screen that lays its progress layout (with a text and a progress bar) over the whole screen
 * while work runs.
 */
public abstract class AbstractProgressActivity extends PushNotificationActivity {

    protected abstract RelativeLayout getProgressLayout();

    protected abstract TrTextView getProgressLayoutTV();

    protected abstract ProgressBar getProgressBar();

    /** The screen's fragment container, or null when the screen places fragments by id. */
    protected abstract FrameLayout getFragmentLayout();

    /** Shows the progress layout over the screen with msg (translated). */
    public void showProgress(String msg) {
        RelativeLayout progressLayout = getProgressLayout();
        // Added to the content view only once; the view stays attached after hideProgress, and
        // adding a child that already has a parent throws.
        if (progressLayout.getParent() == null) {
            ((ViewGroup) findViewById(android.R.id.content)).addView(progressLayout,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        getProgressLayoutTV().setTrText(msg);
        getProgressBar().setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.VISIBLE);
        // Keeps the layout above views added to the content view after it.
        progressLayout.bringToFront();
    }

    public void hideProgress() {
        // Only hides it; the layout stays attached for the next showProgress.
        getProgressLayout().setVisibility(View.GONE);
    }
}
