/*
 * Binds IndexFragment's mExpressContainer to the FrameLayout found in the given source view, and
 * sets that field back to null on unbind.
 */
package com.garvolix.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvolix.R;

public class IndexFragment_ViewBinding implements Unbinder {
  private IndexFragment target;

  @UiThread
  public IndexFragment_ViewBinding(IndexFragment target, View source) {
    this.target = target;

    // Throws, naming the field, if the id is missing from source or the view is not a FrameLayout.
    target.mExpressContainer = Utils.findRequiredViewAsType(source, R.id.mExpressContainer, "field 'mExpressContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexFragment target = this.target;
    // Clearing target first means a second unbind call hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mExpressContainer = null;
  }
}
