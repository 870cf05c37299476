/*
 * Paper-service screen with two text-only tabs, one fragment each, and a customer-service button
 * in the title bar. initTitleBar customizes the bar, while init builds the tab entries and hands
 * them with the fragments to the tab layout, which swaps the fragments inside the shared
 * container.
 */
package com.garvolix.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.smile.widget.FlycoTableLayout.CommonTabLayout;
import com.talvalia.smile.widget.FlycoTableLayout.listener.CustomTabEntity;
import com.garvolix.R;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.session.SessionHelper;
import com.garvolix.fragment.paper.GraduatePaperFragment;
import com.garvolix.fragment.paper.PublishPaperFragment;

import java.util.ArrayList;

/**
 * 论文服务：毕业论文、发表论文两个标签
 */
public class PaperActivity extends BaseActivity {
    private String TAG = "effect";
    private CommonTabLayout mTabCtl;
    private ArrayList<CustomTabEntity> tabs = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String[] texts = new String[]{"毕业论文", "发表论文"};

    @Override
    protected int loadLayout() {
        return R.layout.activity_agency_effect;
    }

    @Override
    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv, ImageView leftIv, TextView titleTv, ImageView rightIv, TextView rightTv) {
        super.initTitleBar(titleBg, leftTv, leftIv, titleTv, rightIv, rightTv);
        // Both the icon and its text label are made visible, but only the icon gets the click
        // listener that opens the single chat with account "19".
        rightIv.setVisibility(View.VISIBLE);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText("咨询客服");
        rightIv.setImageResource(R.mipmap.customer);
        rightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionHelper.startP2PSession(mActivity, "19");
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        initTitle("论文");
        // Fragments are added in the same order as texts, so tab 0 maps to the first fragment and
        // tab 1 to the second.
        fragments.add(new GraduatePaperFragment());
        fragments.add(new PublishPaperFragment());
        for (int i = 0; i < texts.length; i++) {
            final int finalI = i;
            tabs.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return texts[finalI];
                }

                @Override
                public int getTabSelectedIcon() {
                    // Returning 0 for both icons leaves the tabs with titles only.
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            });
        }
        // 两个Fragment都加入容器，切换标签只显示对应的那个
        mTabCtl.setTabData(tabs, this, R.id.ay_effect_container_fl, fragments);
    }
}
