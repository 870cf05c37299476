/*
 * Shows the coupon screen as three swipeable pages: unused, used and expired coupons, with a tab
 * bar kept in step with the pager. init builds the fragment list and attaches the pager adapter.
 * addTab then creates one tab per entry of mTitles and links tab selection and page changes in
 * both directions. The static index picks the page that opens first; init reads it, and because it
 * is static its value carries across instances of the activity.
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
import com.garvolix.shop.fragment.ticket.GoodTicketOverdueFragment;
import com.garvolix.shop.fragment.ticket.GoodTicketUseFragment;
import com.garvolix.shop.fragment.ticket.GoodTicketUsedFragment;

import java.util.ArrayList;

/**
 * 优惠券
 */
public class ShopSortGoodTicketActivity extends BaseActivity {

    private String TAG = "ticket";

    private CommonTabLayout mTabCtl;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * The order must match the fragments added in init, since both the tab title and the pager
     * title at a position come from this array.
     */
    protected String[] mTitles = {"未使用", "已使用", "已过期"};
    /**
     * Being public and static, it can be assigned before the activity starts; init uses it for the
     * first selected tab and page.
     */
    public static int index = 0;
    private ArrayList<Fragment> fragments;
    private ViewPager mPagerVp;


    @Override
    protected int loadLayout() {
        return R.layout.activity_shop_good_ticket;
    }

    @Override
    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv, ImageView leftIv,
                                TextView titleTv, ImageView rightIv, TextView rightTv) {
        super.initTitleBar(titleBg, leftTv, leftIv, titleTv, rightIv, rightTv);
        titleBg.setBackgroundResource(R.mipmap.shop_title_bg);

    }

    @Override
    protected void init() {
        showContent();
        mTabCtl = (CommonTabLayout) FindViewById(R.id.ay_ticket_tab_ctl);
        mPagerVp = (ViewPager) FindViewById(R.id.ay_ticket_pager_vp);

        initTitle("优惠券");


        fragments = new ArrayList<Fragment>();
        fragments.add(new GoodTicketUseFragment());//未使用
        fragments.add(new GoodTicketUsedFragment());//已使用
        fragments.add(new GoodTicketOverdueFragment());//已过期
        mPagerVp.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

        // Runs after the adapter is set, so the tabs and pager listeners attach to a pager that
        // already holds its three pages.
        addTab();

        // Both views are moved to index so the opening tab highlight and the visible page agree.
        if (mTabCtl != null && mPagerVp != null) {
            mTabCtl.setCurrentTab(index);
            mPagerVp.setCurrentItem(index);
        }

    }


    /**
     * 给tab设置数据
     */
    private void addTab() {

        for (int i = 0; i < mTitles.length; i++) {
            // Copied to a final local so each anonymous tab entry returns its own title.
            final int finalI = i;
            mTabEntities.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return mTitles[finalI];
                }

                @Override
                public int getTabSelectedIcon() {
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            });
        }

        mTabCtl.setTabData(mTabEntities);
        mTabCtl.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

                mTabCtl.setCurrentTab(position);
                // The check keeps the two listeners from driving each other: changing the page
                // fires onPageSelected, which would set the tab again. Each side is updated only
                // when its value differs.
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
            public void onPageSelected(int position) {
                if (mTabCtl.getCurrentTab() != position) {
                    mTabCtl.setCurrentTab(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // A limit equal to the page count keeps all three fragments alive rather than rebuilding
        // them after swiping away.
        mPagerVp.setOffscreenPageLimit(mTitles.length);
    }


    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instances in list order. FragmentPagerAdapter calls this only
            // when no fragment exists yet for the position.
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
