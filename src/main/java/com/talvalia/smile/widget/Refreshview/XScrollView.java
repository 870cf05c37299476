/*
 * A plain ScrollView subclass with the two standard constructors; XRefreshView needs only
 * canScrollVertically, which every View already provides.
 */
package com.talvalia.smile.widget.Refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 放在XRefreshView中的ScrollView, XRefreshView通过canScrollVertically判断是否到顶或到底
 */
public class XScrollView extends ScrollView {

    public XScrollView(Context context) {
        super(context);
    }

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
