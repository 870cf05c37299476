/*
 * Shows two paper lists in one container and switches between them with a two-tab bar. init adds
 * both fragments to the same container in a single transaction and hides the published-paper one,
 * so the graduation-paper list shows first, matching tab 0. addTab then builds one title-only tab
 * per entry in texts. It also installs a listener that shows one fragment and hides the other on
 * each selection, so the order of texts must stay aligned with the case numbers in that listener.
 */
package com.garvolix.activity.mine;

import android.support.v4.app.FragmentTransaction;

import com.talvalia.smile.widget.FlycoTableLayout.CommonTabLayout;
import com.talvalia.smile.widget.FlycoTableLayout.listener.CustomTabEntity;
import com.talvalia.smile.widget.FlycoTableLayout.listener.OnTabSelectListener;
import com.garvolix.R;
import com.garvolix.base.BaseActivity;
import com.garvolix.fragment.paper.MineGradutePaperFragment;
import com.garvolix.fragment.paper.MinePublishPaperFragment;

import java.util.ArrayList;

public class MineThesisActivity extends BaseActivity {
    private MinePublishPaperFragment publishPaperFragment;
    private MineGradutePaperFragment gradutePaperFragment;

    private CommonTabLayout mTabCtl;
    private String TAG = "effect";
    private ArrayList<CustomTabEntity> tabs = new ArrayList<>();
    private String[] texts = new String[]{"毕业论文", "发表论文"};

    @Override
    protected int loadLayout() {
        return R.layout.activity_agency_effect;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("文论");
        publishPaperFragment = new MinePublishPaperFragment();
        gradutePaperFragment = new MineGradutePaperFragment();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.ay_effect_container_fl, publishPaperFragment);
        transaction.add(R.id.ay_effect_container_fl, gradutePaperFragment);
        // Hiding this fragment in the same transaction that adds both leaves only the
        // graduation-paper list visible at start; without it both would draw in the same
        // container.
        transaction.hide(publishPaperFragment);

        transaction.commit();
        addTab();
    }

    private void addTab() {
        for (int i = 0; i < texts.length; i++) {
            // Copied into a final local because the anonymous tab entity reads it later, after the
            // loop has moved on.
            final int finalI = i;
            tabs.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return texts[finalI];
                }

                @Override
                public int getTabSelectedIcon() {
                    // Returning 0 for both icons gives tabs with no icon resource, only the title.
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
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.hide(publishPaperFragment);
                        transaction.show(gradutePaperFragment);
                        transaction.commit();
                        break;
                    case 1:
                        FragmentTransaction transaction1 = getSupportFragmentManager().beginTransaction();
                        transaction1.show(publishPaperFragment);
                        transaction1.hide(gradutePaperFragment);
                        transaction1.commit();
                        break;

                }
            }

            // Reselecting the current tab does nothing, since its fragment is already visible.
            @Override
            public void onTabReselect(int position) {

            }
        });
    }
}
