/*
 * Supplies one book-store tab per title, and each tab is a new choiceness fragment built for the
 * same book type.
 */
package com.garvolix.ebook.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.garvolix.base.SaveFragmentPagerAdapter;
import com.garvolix.ebook.fragment.EBookChoicenessFragment;

/**
 * 书城的页面：每个标题一页精选，书的类别 type（"1" 教材，"2" 小说）交给每一页
 */
public class EBookStorePageAdapter extends SaveFragmentPagerAdapter {
    private String[] titles;
    private String type;

    public EBookStorePageAdapter(FragmentManager fm, String[] titles, String type) {
        super(fm);
        this.titles = titles;
        this.type = type;
    }

    @Override
    public Fragment getItem(int position) {
        // The position is ignored, so every page shows the same type and only the tab title
        // differs.
        return EBookChoicenessFragment.newInstance(type);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
