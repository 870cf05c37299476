/*
 * Hosts the shop's four main sections as tabs over one content container. init builds the four
 * fragments first. addTab then pairs them, in order, with titles and selected and unselected
 * icons, and hands both lists to the tab layout. The chosen index is kept in the static
 * selectedTab, which outlives this instance and is reapplied on each onResume.
 */
package com.garvolix.shop.activity;

import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.smile.widget.FlycoTableLayout.CommonTabLayout;
import com.talvalia.smile.widget.FlycoTableLayout.listener.CustomTabEntity;
import com.talvalia.smile.widget.FlycoTableLayout.listener.OnTabSelectListener;
import com.garvolix.R;
import com.garvolix.base.BaseActivity;
import com.garvolix.shop.fragment.HomeIndexFragment;
import com.garvolix.shop.fragment.PersonFragment;
import com.garvolix.shop.fragment.ShopCarFragment;
import com.garvolix.shop.fragment.SortFragment;

import java.util.ArrayList;

public class ShopHomeActivity extends BaseActivity {


    private CommonTabLayout mTabCtl;
    private OnTabSelector listener;
    private String TAG = "home";
    /**
     * Static, so all instances share the selection and it survives recreation of this activity;
     * every tab select writes it.
     */
    public static int selectedTab = 0;

    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> tabs = new ArrayList<>();
    /**
     * texts, iconsSelect and icons are indexed together by tab position and must stay the same
     * length as fragments.
     */
    private String[] texts = {"首页", "分类", "购物车", "我的"};
    private int[] iconsSelect = {R.mipmap.shop_home_index_sel, R.mipmap.shop_category_sel, R.mipmap.shop_car_sel, R.mipmap.shop_person_sel};
    private int[] icons = {R.mipmap.shop_home_index_nor, R.mipmap.shop_crategory_nor, R.mipmap.shop_car_nor, R.mipmap.shop_person_nor};

    private HomeIndexFragment homeIndexFragment;
    private SortFragment sortFragment;
    private ShopCarFragment shopCarFragment;
    private PersonFragment personFragment;

    private interface OnTabSelector {
        void onTabSelect(int position);
    }

    private void setListener(ShopHomeActivity.OnTabSelector listener) {
        this.listener = listener;
    }

    @Override
    protected int loadLayout() {
        return R.layout.activity_shop_home;
    }

    @Override
    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv,
                                ImageView leftIv, TextView titleTv, ImageView rightIv,
                                TextView rightTv) {
        super.initTitleBar(titleBg, leftTv, leftIv, titleTv, rightIv, rightTv);
    }

    @Override
    protected void init() {
        super.init();
        // 无滑动
        NoSlide();
        /**
         * fragment 初始化
         */
        homeIndexFragment = new HomeIndexFragment();
        // The fragments must exist before addTab runs, because it puts them into the list given to
        // the tab layout.
        sortFragment = new SortFragment();
        shopCarFragment = new ShopCarFragment();
        personFragment = new PersonFragment();

        // tab 初始化
        addTab();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Guarded against a null tab layout field; otherwise the stored tab is made current again
        // on every return to this screen.
        if (mTabCtl != null) {
            mTabCtl.setCurrentTab(selectedTab);
        }
    }

    private void addTab() {
        fragments = new ArrayList<>();
        fragments.add(homeIndexFragment);
        fragments.add(sortFragment);
        fragments.add(shopCarFragment);
        fragments.add(personFragment);

        // finalI captures the loop index so each tab entity returns its own entry from the three
        // arrays.
        for (int i = 0; i < texts.length; i++) {
            final int finalI = i;
            tabs.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return texts[finalI];
                }

                @Override
                public int getTabSelectedIcon() {
                    return iconsSelect[finalI];
                }

                @Override
                public int getTabUnselectedIcon() {
                    return icons[finalI];
                }
            });
        }

        // The fragment at each index is shown in the ay_home_content_fl container for the tab at
        // the same index.
        mTabCtl.setTabData(tabs, this, R.id.ay_home_content_fl, fragments);
        mTabCtl.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                selectedTab = i;
                // Any index other than 4 is stored and made current. Index 4 goes to listener
                // instead, and nothing happens when no listener is set.
                if (i != 4) {
                    selectedTab = i;
                    mTabCtl.setCurrentTab(selectedTab);
                } else {
                    if (null != listener) {
                        listener.onTabSelect(i);
                    }
                }
            }

            @Override
            public void onTabReselect(int i) {

            }
        });

    }


}
