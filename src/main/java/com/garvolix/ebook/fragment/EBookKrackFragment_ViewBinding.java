/*
 * Binds the views of the fragment's layout into fields of EBookKrackFragment and wires its click
 * handling. The constructor finds each required view by id, casts it and assigns it to the
 * target's field. Seven clickable views get a debouncing listener that forwards to
 * target.onViewClicked, and each of these views is also kept in a private field here. unbind
 * reverses all of this once: it nulls the target's fields, removes the listeners and clears its
 * own references, and a second call throws.
 */
package com.garvolix.ebook.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvolix.R;

public class EBookKrackFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; unbind treats a null value as "already cleared".
   */
  private EBookKrackFragment target;

  /**
   * Each of these View fields holds a view that received a click listener, so unbind can detach
   * that listener later.
   */
  private View continueView;

  private View editView;

  private View searchView;

  private View cancelView;

  private View deleteView;

  /**
   * backView and coverView have no field on the target; they are held only here so their listeners
   * can be removed.
   */
  private View backView;

  private View coverView;

  @UiThread
  public EBookKrackFragment_ViewBinding(final EBookKrackFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.ftEbookkrackIvCover = Utils.findRequiredViewAsType(source, R.id.ft_ebookkrack_iv_cover, "field 'ftEbookkrackIvCover'", ImageView.class);
    target.ftEbookkrackNameTv = Utils.findRequiredViewAsType(source, R.id.ft_ebookkrack_name_tv, "field 'ftEbookkrackNameTv'", TextView.class);
    target.ftEbookkrackTvStatus = Utils.findRequiredViewAsType(source, R.id.ft_ebookkrack_tv_status, "field 'ftEbookkrackTvStatus'", TextView.class);
    target.ftEbookkrackTvProgress = Utils.findRequiredViewAsType(source, R.id.ft_ebookkrack_tv_progress, "field 'ftEbookkrackTvProgress'", TextView.class);
    // A view that is both a field and a click target is looked up once as a plain View and then
    // cast, so the listener and the field refer to the same instance.
    view = Utils.findRequiredView(source, R.id.ft_ebookkrack_tv_continue, "field 'ftEbookkrackTvContinue' and method 'onViewClicked'");
    target.ftEbookkrackTvContinue = Utils.castView(view, R.id.ft_ebookkrack_tv_continue, "field 'ftEbookkrackTvContinue'", TextView.class);
    continueView = view;
    // Butterknife's DebouncingOnClickListener drops a further click that arrives before the
    // previous one has been reset, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven listeners call the same method; the fragment tells them apart by the id of the
        // clicked view.
        target.onViewClicked(p0);
      }
    });
    target.ftEbookkrackTvIntro = Utils.findRequiredViewAsType(source, R.id.ft_ebookkrack_tv_intro, "field 'ftEbookkrackTvIntro'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ft_ebookkrack_iv_edit, "field 'ftEbookkrackIvEdit' and method 'onViewClicked'");
    target.ftEbookkrackIvEdit = Utils.castView(view, R.id.ft_ebookkrack_iv_edit, "field 'ftEbookkrackIvEdit'", ImageView.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ft_ebookkrack_iv_search, "field 'ftEbookkrackIvSearch' and method 'onViewClicked'");
    target.ftEbookkrackIvSearch = Utils.castView(view, R.id.ft_ebookkrack_iv_search, "field 'ftEbookkrackIvSearch'", ImageView.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.ftEbookkrackBookRv = Utils.findRequiredViewAsType(source, R.id.ft_ebookkrack_book_rv, "field 'ftEbookkrackBookRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel' and method 'onViewClicked'");
    target.tv_cancel = Utils.castView(view, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tv_delete' and method 'onViewClicked'");
    target.tv_delete = Utils.castView(view, R.id.tv_delete, "field 'tv_delete'", TextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ftEbookkrackIvVip = Utils.findRequiredViewAsType(source, R.id.ft_ebookkrack_iv_vip, "field 'ftEbookkrackIvVip'", ImageView.class);
    // Only the click method is bound here, so no target field is assigned.
    view = Utils.findRequiredView(source, R.id.ft_ebookkrack_iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ft_ebookkrack_cv_cover, "method 'onViewClicked'");
    coverView = view;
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
    EBookKrackFragment target = this.target;
    // Reading target into a local and nulling the field first makes a repeated unbind fail loudly
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields means the fragment no longer holds these views after unbinding.
    target.ftEbookkrackIvCover = null;
    target.ftEbookkrackNameTv = null;
    target.ftEbookkrackTvStatus = null;
    target.ftEbookkrackTvProgress = null;
    target.ftEbookkrackTvContinue = null;
    target.ftEbookkrackTvIntro = null;
    target.ftEbookkrackIvEdit = null;
    target.ftEbookkrackIvSearch = null;
    target.toolbarLayout = null;
    target.appbar = null;
    target.ftEbookkrackBookRv = null;
    target.tv_cancel = null;
    target.tv_delete = null;
    target.ftEbookkrackIvVip = null;

    // Each anonymous listener captures target, so removing it stops the views from keeping the
    // fragment reachable.
    continueView.setOnClickListener(null);
    continueView = null;
    editView.setOnClickListener(null);
    editView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    backView.setOnClickListener(null);
    backView = null;
    coverView.setOnClickListener(null);
    coverView = null;
  }
}
