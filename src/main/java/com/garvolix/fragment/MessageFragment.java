/*
 * Builds the message screen: a title bar whose right icon opens chat for a signed-in user or login
 * otherwise, and a two-tab bar switching between two child lists. init adds both child fragments
 * to one container, hides the leave-message list, then calls addTab, so both fragments exist
 * before any tab event arrives. Each tab selection commits a child transaction that shows one list
 * and hides the other. The lists stay added while hidden instead of being replaced.
 */
package com.garvolix.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.smile.widget.FlycoTableLayout.CommonTabLayout;
import com.talvalia.smile.widget.FlycoTableLayout.listener.CustomTabEntity;
import com.talvalia.smile.widget.FlycoTableLayout.listener.OnTabSelectListener;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.base.BaseFragment;
import com.garvolix.chat.ChatActivity;
import com.garvolix.fragment.mes.LeaveInfoFragment;
import com.garvolix.fragment.mes.SystemInfoFragment;

import java.util.ArrayList;

/**
 * 消息
 */
public class MessageFragment extends BaseFragment {
    public static int index = 0;
    private String TAG = "mes";
    private CommonTabLayout mTabCtl;
    /**
     * addTab appends here without clearing, so each init call adds two more entries.
     */
    private ArrayList<CustomTabEntity> tabs = new ArrayList<>();
    /**
     * Order fixes the tab index onTabSelect receives: 0 selects the system list, 1 the leave list.
     */
    private String[] texts = new String[]{"系统消息", "我的留言"};
    private SystemInfoFragment systemInfoFragment;
    private LeaveInfoFragment leaveInfoFragment;

    @Override
    protected int loadLayout() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv, ImageView leftIv, TextView titleTv, ImageView rightIv, TextView rightTv) {
        super.initTitleBar(titleBg, leftTv, leftIv, titleTv, rightIv, rightTv);
        titleBg.setBackgroundResource(R.mipmap.title_bg);
        rightIv.setVisibility(View.VISIBLE);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText("聊天");
        rightIv.setImageResource(R.mipmap.customer);
        rightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null user is treated as signed out, so the click goes to login instead of
                // chat.
                if (getUserInfo() != null) {
                    startAnimActivity(ChatActivity.class);
                } else {
                    startAnimActivity(LoginActivity.class);
                }
            }
        });
        leftIv.setVisibility(View.GONE);
    }

    @Override
    protected void init() {
        super.init();
        initTitle("消息");
        systemInfoFragment = new SystemInfoFragment();
        leaveInfoFragment = new LeaveInfoFragment();
        // The child manager keeps both lists nested inside this fragment's own view.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.ft_mes_container_fl, leaveInfoFragment);
        // The system list is added last and shown first; the leave list starts hidden.
        ft.add(R.id.ft_mes_container_fl, systemInfoFragment);
        ft.hide(leaveInfoFragment);
        ft.commit();
        addTab();
    }

    //添加标签
    private void addTab() {
        for (int i = 0; i < texts.length; i++) {
            // Copied to a final local so each anonymous entry captures its own index; the second
            // entry returns texts[1].
            final int finalI = i;
            tabs.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return texts[finalI];
                }

                @Override
                public int getTabSelectedIcon() {
                    // Both icon methods return 0, so neither tab supplies an icon resource.
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            });
        }
        mTabCtl.setTabData(tabs);
        mTabCtl.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                mTabCtl.setCurrentTab(i);

                // Any index other than 0 or 1 matches no case and leaves the visible list
                // unchanged.
                switch (i) {
                    case 0: {
                        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                        ft.hide(leaveInfoFragment);
                        ft.show(systemInfoFragment);
                        ft.commit();
                        break;
                    }
                    case 1: {
                        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                        // Show and hide apply together on commit, so their order within this
                        // transaction has no visible effect.
                        ft.show(leaveInfoFragment);
                        ft.hide(systemInfoFragment);
                        ft.commit();
                        break;
                    }
                }
            }

            @Override
            public void onTabReselect(int i) {

            }
        });
    }
}
