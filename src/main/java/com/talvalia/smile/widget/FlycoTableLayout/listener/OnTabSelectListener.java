package com.talvalia.smile.widget.FlycoTableLayout.listener;

/**
 * Tab点击的回调
 */
public interface OnTabSelectListener {
    /**
     * 点击了当前未选中的tab
     */
    void onTabSelect(int position);

    /**
     * 再次点击了当前已选中的tab
     */
    void onTabReselect(int position);
}
