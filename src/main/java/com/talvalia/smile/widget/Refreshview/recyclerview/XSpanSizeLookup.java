/*
 * Makes the header and footer rows of a BaseRecyclerAdapter span the given number of grid columns,
 * while every other row takes one column.
 */
package com.talvalia.smile.widget.Refreshview.recyclerview;

import android.support.v7.widget.GridLayoutManager;

/**
 * GridLayoutManager中合并Header或者Footer
 */
public class XSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
  private BaseRecyclerAdapter adapter;
  private int mSpanSize = 1;

  public XSpanSizeLookup(BaseRecyclerAdapter adapter, int spanSize) {
    this.adapter = adapter;
    this.mSpanSize = spanSize;
  }

  @Override
  public int getSpanSize(int position) {
    boolean isHeaderOrFooter = adapter.isFooter(position) || adapter.isHeader(position);
    // For example, with spanSize 3 a header row returns 3 and fills the whole grid row, and a
    // normal item returns 1.
    return isHeaderOrFooter ? mSpanSize : 1;
  }

}
