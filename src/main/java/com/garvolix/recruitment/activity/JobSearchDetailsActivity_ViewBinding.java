/*
 * Binds a JobSearchDetailsActivity to the views of its layout. The two-argument constructor looks
 * up each required view under the given root and stores it in the activity's fields. It also
 * attaches debouncing click listeners to the ll_kf and ll_dh rows, and both listeners forward to
 * the activity's single onViewClicked, which tells them apart by view id. unbind may run only
 * once, after construction. It drops the activity reference, the view fields and both listeners,
 * so the activity no longer reaches its views.
 */
package com.garvolix.recruitment.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvolix.R;

public class JobSearchDetailsActivity_ViewBinding implements Unbinder {
  private JobSearchDetailsActivity target;

  /**
   * These two are kept only so unbind can detach the click listeners, because the activity has no
   * fields of its own for the two rows.
   */
  private View llKfView;
  private View llDhView;

  @UiThread
  public JobSearchDetailsActivity_ViewBinding(JobSearchDetailsActivity target) {
    // With no root given, the lookups search the whole window from its decor view, so the
    // activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JobSearchDetailsActivity_ViewBinding(final JobSearchDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not of the given class; the quoted
    // text only names the field in that error message.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvXl = Utils.findRequiredViewAsType(source, R.id.tv_xl, "field 'tvXl'", TextView.class);
    target.tvYpgw = Utils.findRequiredViewAsType(source, R.id.tv_ypgw, "field 'tvYpgw'", TextView.class);
    target.tvYx = Utils.findRequiredViewAsType(source, R.id.tv_yx, "field 'tvYx'", TextView.class);
    target.tvQzxz = Utils.findRequiredViewAsType(source, R.id.tv_qzxz, "field 'tvQzxz'", TextView.class);
    target.tvGzdq = Utils.findRequiredViewAsType(source, R.id.tv_gzdq, "field 'tvGzdq'", TextView.class);
    target.tvGznx = Utils.findRequiredViewAsType(source, R.id.tv_gznx, "field 'tvGznx'", TextView.class);
    target.tvLxdh = Utils.findRequiredViewAsType(source, R.id.tv_lxdh, "field 'tvLxdh'", TextView.class);
    target.rvImage = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'rvImage'", RecyclerView.class);
    target.mExpressContainer = Utils.findRequiredViewAsType(source, R.id.mExpressContainer, "field 'mExpressContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_kf, "method 'onViewClicked'");
    llKfView = view;
    // Debouncing drops a second tap that arrives before the first one has been handled, so a
    // double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_dh, "method 'onViewClicked'");
    llDhView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    JobSearchDetailsActivity target = this.target;
    // A second unbind call fails here, because the first call already set the reference to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvXl = null;
    target.tvYpgw = null;
    target.tvYx = null;
    target.tvQzxz = null;
    target.tvGzdq = null;
    target.tvGznx = null;
    target.tvLxdh = null;
    target.rvImage = null;
    target.mExpressContainer = null;

    // Clearing the listeners matters because each anonymous listener holds the activity captured
    // in the constructor.
    llKfView.setOnClickListener(null);
    llKfView = null;
    llDhView.setOnClickListener(null);
    llDhView = null;
  }
}
