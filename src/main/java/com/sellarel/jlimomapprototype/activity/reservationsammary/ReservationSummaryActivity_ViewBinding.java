/*
 * Connects ReservationSummaryActivity to its layout: the constructor looks up four views by id,
 * stores them in the activity's fields and attaches a debounced click listener that calls
 * onToolbarClicked. unbind clears those fields and the listener again and may run only once.
 */
package com.sellarel.jlimomapprototype.activity.reservationsammary;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.view.ToolbarLayout;

/**
 * Binds ReservationSummaryActivity's annotated views and the toolbar click handler to views found
 * under the given root.
 */
public class ReservationSummaryActivity_ViewBinding implements Unbinder {
  private ReservationSummaryActivity target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  private View toolbarClickView;

  public ReservationSummaryActivity_ViewBinding(ReservationSummaryActivity target) {
    // Without a root, views are searched from the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ReservationSummaryActivity_ViewBinding(final ReservationSummaryActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has another type; the quoted name
    // appears in that error.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.jm_activity_root_rl, "field 'rootLayout'", RelativeLayout.class);
    target.actionBtnWrap = Utils.findRequiredViewAsType(source, R.id.jm_submit_btn_wrap, "field 'actionBtnWrap'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.general_toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.primary_toolbar_layout, "field 'toolbarLayout'", ToolbarLayout.class);
    View view = Utils.findRequiredView(source, R.id.jm_toolbar_rl, "method 'onToolbarClicked'");
    toolbarClickView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap calls onToolbarClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ReservationSummaryActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.actionBtnWrap = null;
    target.toolbar = null;
    target.toolbarLayout = null;

    toolbarClickView.setOnClickListener(null);
    toolbarClickView = null;
  }
}
