/*
 * Abstract base that only forwards the FragmentManager to FragmentStatePagerAdapter; subclasses
 * supply the pages and their count.
 */
package com.garvolix.base;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * ViewPager的Fragment适配器：页面移出时保存Fragment的状态，回来时按保存的状态重建。
 * 子类实现 getItem、getCount
 */
public abstract class SaveFragmentPagerAdapter extends FragmentStatePagerAdapter {

    public SaveFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
