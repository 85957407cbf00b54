/*
 * Connects JobListActivity's annotated fields to views from its layout and wires the toolbar click
 * to onToolbarClick, then undoes both in unbind. The one-argument constructor searches from the
 * window's decor view, so setContentView must already have run. Each lookup throws an exception
 * naming the field when an id is missing or has the wrong type.
 */
package com.sellarel.jlimomapprototype.activity.joblist;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.view.ToolbarLayout;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;

public class JobListActivity_ViewBinding implements Unbinder {
  private JobListActivity target;

  /**
   * The toolbar view is kept so unbind can remove the listener set on it.
   */
  private View toolbarClickView;

  public JobListActivity_ViewBinding(JobListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public JobListActivity_ViewBinding(final JobListActivity target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.jl_progressbar, "field 'progressBar'", ProgressBar.class);
    target.noTripsFoundTV = Utils.findRequiredViewAsType(source, R.id.jl_not_trips_found, "field 'noTripsFoundTV'", TrRobotoTextView.class);
    target.profileContainer = Utils.findRequiredViewAsType(source, R.id.jl_profile_selector_container, "field 'profileContainer'", RelativeLayout.class);
    target.profileSpinner = Utils.findRequiredViewAsType(source, R.id.jl_profile_spinner, "field 'profileSpinner'", AppCompatSpinner.class);
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.primary_toolbar_layout, "field 'toolbarLayout'", ToolbarLayout.class);
    View view;
    // One lookup serves both the toolbar field and its click handler, so the toolbar id must be
    // present for either.
    view = Utils.findRequiredView(source, R.id.general_toolbar, "field 'toolbar' and method 'onToolbarClick'");
    target.toolbar = Utils.castView(view, R.id.general_toolbar, "field 'toolbar'", Toolbar.class);
    toolbarClickView = view;
    // The debouncing listener drops a click that arrives before the previous click's reset has
    // run, so fast repeated taps call finish once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarClick(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.jl_recycle_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    JobListActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.noTripsFoundTV = null;
    target.profileContainer = null;
    target.profileSpinner = null;
    target.toolbarLayout = null;
    target.toolbar = null;
    target.mRecyclerView = null;

    // Removing the listener stops the toolbar from holding a reference to the activity through
    // this binding.
    toolbarClickView.setOnClickListener(null);
    toolbarClickView = null;
  }
}
