/*
 * Rewrites the layout params of each tab view inside a TabLayout.
 */
package com.garvolix.utils;

import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 均分 TabLayout：每个 tab 左右留出边距（dp），指示线随 tab 变窄
 */
public class IndicatorLineUtil {

    public static void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        // The cast relies on the TabLayout's first child being the strip that holds one view per
        // tab.
        LinearLayout strip = (LinearLayout) tabs.getChildAt(0);
        // dp converted to px and truncated: 10dp at density 2.75 becomes 27.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, tabs.getResources().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, tabs.getResources().getDisplayMetrics());
        for (int i = 0; i < strip.getChildCount(); i++) {
            View child = strip.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 shares the strip equally among tabs whatever their text width.
            // The margins then narrow each tab, and the indicator with it.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }
}
