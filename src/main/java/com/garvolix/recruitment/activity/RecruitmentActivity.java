package com.garvolix.recruitment.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.garvolix.R;
import com.garvolix.base.BaseActivity;
import com.garvolix.base.SaveFragmentPagerAdapter;
import com.garvolix.recruitment.fragment.JobSearchFragment;
import com.garvolix.recruitment.fragment.JoinUsFragment;
import com.garvolix.recruitment.fragment.SearchProjectFragment;

/**
 * 求职招聘：找人才（求职者，类型1）、找工作（招聘，类型2）、找项目（3）、找团队（4）四个标签
 */
public class RecruitmentActivity extends BaseActivity {
    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.vp_recruitment)
    ViewPager vpRecruitment;

    String[] titles = new String[]{"找人才", "找工作", "找项目", "找团队"};

    @Override
    protected int loadLayout() {
        return R.layout.activity_home_recruitment;
    }

    @Override
    protected void initTitleBar(RelativeLayout llTitleBg, TextView tvTitleLeft, ImageView ivTitleLeft, TextView tvTitleMiddle, ImageView ivTitleRight, TextView tvTitleRight) {
        super.initTitleBar(llTitleBg, tvTitleLeft, ivTitleLeft, tvTitleMiddle, ivTitleRight, tvTitleRight);
        tvTitleMiddle.setText("求职招聘");
    }

    @Override
    protected void init() {
        super.init();
        vpRecruitment.setAdapter(new RecruitmentPageAdapter(getSupportFragmentManager()));
        vpRecruitment.setOffscreenPageLimit(4);
        tabs.setupWithViewPager(vpRecruitment);
    }

    private class RecruitmentPageAdapter extends SaveFragmentPagerAdapter {

        RecruitmentPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new JobSearchFragment();
                case 1:
                    return new JoinUsFragment();
                case 2:
                    return SearchProjectFragment.newInstance("3");
                default:
                    return SearchProjectFragment.newInstance("4");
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
}
