/*
 * Hosts the user's order list as five tabs, each an OrderFragment built with a status argument.
 * The tab strip and the ViewPager are kept in step both ways: a tab click moves the pager and a
 * page swipe moves the tab, and each side only calls the other when the position differs. The
 * static index picks the tab that is shown first.
 */
package com.garvolix.shop.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.smile.widget.FlycoTableLayout.CommonTabLayout;
import com.talvalia.smile.widget.FlycoTableLayout.listener.CustomTabEntity;
import com.talvalia.smile.widget.FlycoTableLayout.listener.OnTabSelectListener;
import com.garvolix.R;
import com.garvolix.base.BaseActivity;
import com.garvolix.shop.fragment.OrderFragment;

import java.util.ArrayList;

public class OrderManagerActivity extends BaseActivity {
    private String TAG = "orders";
    private CommonTabLayout mTabCtl;
    private ViewPager mPagerVp;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private ArrayList<Fragment> fragments;
    /**
     * Tab titles (all, awaiting payment, awaiting shipment, awaiting receipt, awaiting review);
     * their order must match the fragments list position by position.
     */
    protected String[] mTitles = {"全部", "待付款", "待发货", "待收货", "待评价",};
    /**
     * Static, so any caller can set it before starting this screen to choose the first tab. It is
     * read only in init and keeps its value for later openings.
     */
    public static int index = 0;

    @Override
    protected int loadLayout() {
        return R.layout.activity_shop_order_manager;
    }

    @Override
    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv, ImageView leftIv, TextView titleTv, ImageView rightIv, TextView rightTv) {
        super.initTitleBar(titleBg, leftTv, leftIv, titleTv, rightIv, rightTv);
        titleBg.setBackgroundResource(R.mipmap.shop_title_bg);
    }

    @Override
    protected void init() {
        showContent();
        mTabCtl = (CommonTabLayout) FindViewById(R.id.ay_orders_tab_ctl);
        mPagerVp = (ViewPager) FindViewById(R.id.ay_orders_pager_vp);
        initTitle("我的订单");
        fragments = new ArrayList<>();
        // Fragment order matches mTitles: 9 for all, then 0, 2, 3 and 1 for the four status tabs.
        fragments.add(new OrderFragment(9));
        fragments.add(new OrderFragment(0));
        fragments.add(new OrderFragment(2));
        fragments.add(new OrderFragment(3));
        fragments.add(new OrderFragment(1));
        mPagerVp.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        addTab();
        // Tab and pager are set to the same index so they agree from the start.
        if (mTabCtl != null && mPagerVp != null) {
            mTabCtl.setCurrentTab(index);
            mPagerVp.setCurrentItem(index);
        }

    }

    /**
     * Builds one text-only tab per title, then links tab clicks and page swipes.
     */
    private void addTab() {
        for (int i = 0; i < mTitles.length; i++) {
            // A final copy of i is needed because the anonymous class reads the index after the
            // loop has ended.
            final int finalI = i;
            CustomTabEntity tab = new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return mTitles[finalI];
                }

                @Override
                public int getTabSelectedIcon() {
                    // Zero icons mean the tabs show only their titles.
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            };
            mTabEntities.add(tab);
        }
        mTabCtl.setTabData(mTabEntities);
        mTabCtl.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {   //tab的点击事件监听
                mTabCtl.setCurrentTab(position);
                // The check avoids setting the pager to the page it already shows.
                if (mPagerVp.getCurrentItem() != position) {
                    mPagerVp.setCurrentItem(position);
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        mPagerVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {   //viewpage滑动事件监听
                // The check stops a swipe from setting the tab it already has selected.
                if (mTabCtl.getCurrentTab() != position) {
                    mTabCtl.setCurrentTab(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A limit equal to the tab count keeps every fragment in memory, so switching tabs does
        // not rebuild them.
        mPagerVp.setOffscreenPageLimit(mTitles.length);
    }

    /**
     * Serves the prebuilt fragments by position and gives each page its title from mTitles.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
    }
}
