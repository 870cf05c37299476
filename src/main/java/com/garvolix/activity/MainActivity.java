/*
 * Hosts the five bottom tabs, each backed by one fragment held in the same order as the title and
 * icon arrays. The static index chooses the tab shown when the activity starts or is brought back
 * through onNewIntent, and showTab keeps it in step with the tab actually shown. Every tab switch
 * goes through showTab, which toggles the user-visible hint on the old and new fragments so their
 * lazy loading fires.
 */
package com.garvolix.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.talvalia.smile.widget.FlycoTableLayout.CommonTabLayout;
import com.talvalia.smile.widget.FlycoTableLayout.listener.CustomTabEntity;
import com.talvalia.smile.widget.FlycoTableLayout.listener.OnTabSelectListener;
import com.garvolix.R;
import com.garvolix.base.BaseActivity;
import com.garvolix.fragment.FoundFragment;
import com.garvolix.fragment.IndexFragment;
import com.garvolix.fragment.MessageFragment;
import com.garvolix.fragment.MineFragment;
import com.garvolix.fragment.ReleaseFragment;

import java.util.ArrayList;

/**
 * 主页：底部五个标签 首页、发现、发布、消息、我的
 */
public class MainActivity extends BaseActivity {
    /**
     * 打开的标签，启动前设置即可选中该标签（支付成功后设为 4 打开“我的”），切换标签时随之更新
     */
    public static int index = 0;

    private String TAG = "main";
    private CommonTabLayout mTabCtl;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> tabs = new ArrayList<>();
    /**
     * Titles, selected icons and unselected icons are parallel arrays indexed by tab position,
     * matching the order the fragments are added in init.
     */
    private String[] texts = {"首页", "发现", "发布", "消息", "我的"};
    private int[] selIcons = {R.mipmap.main_index_sel, R.mipmap.main_found_sel, R.mipmap.main_release_sel,
            R.mipmap.main_message_sel, R.mipmap.main_mine_sel};
    private int[] norIcons = {R.mipmap.main_index_nor, R.mipmap.main_found_nor, R.mipmap.main_release_nor,
            R.mipmap.main_message_nor, R.mipmap.main_mine_nor};
    //当前显示的标签
    private int current = 0;

    @Override
    protected int loadLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        super.init();
        NoSlide();
        fragments.add(new IndexFragment());
        fragments.add(new FoundFragment());
        fragments.add(new ReleaseFragment());
        fragments.add(new MessageFragment());
        fragments.add(new MineFragment());
        // 与ViewPager一样先把每页设为不可见，再把当前页设为可见，BaseFragment 的懒加载靠它
        for (Fragment fragment : fragments) {
            fragment.setUserVisibleHint(false);
        }
        // Each anonymous entry captures its own copy of i, so tab 2 always answers with texts[2],
        // selIcons[2] and norIcons[2].
        for (int i = 0; i < texts.length; i++) {
            final int finalI = i;
            tabs.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return texts[finalI];
                }

                @Override
                public int getTabSelectedIcon() {
                    return selIcons[finalI];
                }

                @Override
                public int getTabUnselectedIcon() {
                    return norIcons[finalI];
                }
            });
        }
        mTabCtl.setTabData(tabs, this, R.id.ay_main_container_fl, fragments);
        mTabCtl.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                showTab(position);
            }

            // Tapping the tab that is already selected does nothing.
            @Override
            public void onTabReselect(int position) {

            }
        });
        // current is set to index before the first showTab, so that call takes the position ==
        // current path and hides no fragment.
        current = index;
        showTab(current);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 已在运行时再次打开：选中 index 指定的标签
        showTab(index);
    }

    /**
     * Example: with current 0, showTab(4) clears fragment 0's hint, selects tab 4, stores 4 in
     * both current and index, then sets fragment 4's hint to true. Showing the current tab again
     * only sets its hint to true once more.
     */
    private void showTab(int position) {
        if (position != current) {
            fragments.get(current).setUserVisibleHint(false);
        }
        mTabCtl.setCurrentTab(position);
        current = position;
        index = position;
        fragments.get(position).setUserVisibleHint(true);
    }
}
