/*
 * Shows two fragments in one container and switches between them with a two-tab bar. init creates
 * both fragments, adds them in one transaction with the company one hidden, and then builds the
 * tabs. Selecting a tab shows one fragment and hides the other instead of replacing it, so each
 * keeps its instance and views. The title bar adds a customer-service icon that opens a chat
 * session.
 */
package com.garvolix.activity;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.smile.widget.FlycoTableLayout.CommonTabLayout;
import com.talvalia.smile.widget.FlycoTableLayout.listener.CustomTabEntity;
import com.talvalia.smile.widget.FlycoTableLayout.listener.OnTabSelectListener;
import com.garvolix.R;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.session.SessionHelper;
import com.garvolix.fragment.social.SocialCompanyFragment;
import com.garvolix.fragment.social.SocialPersonalFragment;

import java.util.ArrayList;

public class SocialManagerActivity extends BaseActivity {
    private String TAG = "effect";
    private CommonTabLayout mTabCtl;
    /**
     * Filled once by addTab, with one entry per string in texts and in the same order, so tab
     * index 0 is 个人 and 1 is 公司.
     */
    private ArrayList<CustomTabEntity> tabs = new ArrayList<>();
    /**
     * Tab order matters: onTabSelect maps position 0 to the personal fragment and position 1 to
     * the company fragment.
     */
    private String[] texts = new String[]{"个人", "公司"};
    private SocialPersonalFragment socialPersonalFragment;
    private SocialCompanyFragment socialCompanyFragment;


    @Override
    protected int loadLayout() {
        return R.layout.activity_agency_effect;
    }

    @Override
    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv, ImageView leftIv, TextView titleTv, ImageView rightIv, TextView rightTv) {
        super.initTitleBar(titleBg, leftTv, leftIv, titleTv, rightIv, rightTv);
        titleBg.setBackgroundResource(R.mipmap.title_bg);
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
        initTitle("社保代理");

        //初始化Fragment
        socialPersonalFragment = new SocialPersonalFragment();
        socialCompanyFragment = new SocialCompanyFragment();
        // Both fragments go into the same container in one transaction and the company one is hidden here.
        // Only the personal view is shown until a tab is first selected.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.ay_effect_container_fl, socialCompanyFragment);
        transaction.add(R.id.ay_effect_container_fl, socialPersonalFragment);
        transaction.hide(socialCompanyFragment);
        transaction.commit();

        // Tabs are built after the fragments exist, because the select listener refers to both
        // fields.
        addTab();
    }

    private void addTab() {
        for (int i = 0; i < texts.length; i++) {
            // finalI copies the loop index so each anonymous entry returns its own title. An
            // anonymous class can only capture effectively final locals.
            final int finalI = i;
            tabs.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return texts[finalI];
                }

                @Override
                public int getTabSelectedIcon() {
                    // Both icon methods return 0, which is never a valid Android resource id.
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
            public void onTabSelect(int position) {
                mTabCtl.setCurrentTab(position);
                switch (position) {
                    case 0:
                        // Each branch builds a new transaction, because a committed transaction
                        // cannot be reused.
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.hide(socialCompanyFragment);
                        transaction.show(socialPersonalFragment);
                        transaction.commit();
                        break;
                    case 1:
                        FragmentTransaction transaction1 = getSupportFragmentManager().beginTransaction();
                        transaction1.show(socialCompanyFragment);
                        transaction1.hide(socialPersonalFragment);
                        transaction1.commit();
                        break;

                    // Only two tabs exist, so any other position falls through without a
                    // transaction.
                    default:
                        break;
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }


}
