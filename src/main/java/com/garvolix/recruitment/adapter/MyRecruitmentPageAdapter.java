package com.garvolix.recruitment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.garvolix.base.SaveFragmentPagerAdapter;
import com.garvolix.recruitment.fragment.MyJobSearchFragment;
import com.garvolix.recruitment.fragment.MyJoinUsFragment;
import com.garvolix.recruitment.fragment.MySearchProjectFragment;

/**
 * 我的求职招聘的页面：找人才（我发的招聘）、找工作（我发的求职）、找项目、找团队
 */
public class MyRecruitmentPageAdapter extends SaveFragmentPagerAdapter {
    private String[] titles;

    public MyRecruitmentPageAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new MyJoinUsFragment();
            case 1:
                return new MyJobSearchFragment();
            case 2:
                return MySearchProjectFragment.newInstance("3");
            default:
                return MySearchProjectFragment.newInstance("4");
        }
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
