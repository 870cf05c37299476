/*
 * Binds a JoinUsDetailsActivity to the views of its layout. The two-argument constructor finds
 * each required view under the given root, assigns it to the matching activity field, and gives
 * the ll_kf and ll_dh rows debouncing click listeners that both call the activity's onViewClicked.
 * That method then dispatches on the clicked view's id. unbind is allowed once: it clears the
 * activity reference, every bound field and both listeners, so the activity's fields no longer
 * point at its views.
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

public class JoinUsDetailsActivity_ViewBinding implements Unbinder {
  private JoinUsDetailsActivity target;

  /**
   * These are stored only for unbind, which needs them to remove the click listeners; the activity
   * has no fields for these rows.
   */
  private View llKfView;
  private View llDhView;

  @UiThread
  public JoinUsDetailsActivity_ViewBinding(JoinUsDetailsActivity target) {
    // Without an explicit root, lookups start at the window's decor view, so setContentView must
    // have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JoinUsDetailsActivity_ViewBinding(final JoinUsDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Any missing id, or a view of the wrong class, throws at once; the quoted description is used
    // only in that exception's message.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSshy = Utils.findRequiredViewAsType(source, R.id.tv_sshy, "field 'tvSshy'", TextView.class);
    target.tvZpgw = Utils.findRequiredViewAsType(source, R.id.tv_zpgw, "field 'tvZpgw'", TextView.class);
    target.tvYx = Utils.findRequiredViewAsType(source, R.id.tv_yx, "field 'tvYx'", TextView.class);
    target.tvQzxz = Utils.findRequiredViewAsType(source, R.id.tv_qzxz, "field 'tvQzxz'", TextView.class);
    target.tvGzdq = Utils.findRequiredViewAsType(source, R.id.tv_gzdq, "field 'tvGzdq'", TextView.class);
    target.tvGznx = Utils.findRequiredViewAsType(source, R.id.tv_gznx, "field 'tvGznx'", TextView.class);
    target.tvFl = Utils.findRequiredViewAsType(source, R.id.tv_fl, "field 'tvFl'", TextView.class);
    target.tvLxdh = Utils.findRequiredViewAsType(source, R.id.tv_lxdh, "field 'tvLxdh'", TextView.class);
    target.rvImage = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'rvImage'", RecyclerView.class);
    target.mExpressContainer = Utils.findRequiredViewAsType(source, R.id.mExpressContainer, "field 'mExpressContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_kf, "method 'onViewClicked'");
    llKfView = view;
    // Debouncing ignores a tap that arrives while an earlier one is still pending, so a double tap
    // triggers only one call or chat.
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
    JoinUsDetailsActivity target = this.target;
    // unbind cannot run twice, because the first call nulled the stored activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvSshy = null;
    target.tvZpgw = null;
    target.tvYx = null;
    target.tvQzxz = null;
    target.tvGzdq = null;
    target.tvGznx = null;
    target.tvFl = null;
    target.tvLxdh = null;
    target.rvImage = null;
    target.mExpressContainer = null;

    // The anonymous listeners capture the activity, so removing them releases that reference from
    // the views.
    llKfView.setOnClickListener(null);
    llKfView = null;
    llDhView.setOnClickListener(null);
    llDhView = null;
  }
}
