/*
 * Shows a two-tab screen that switches between a personal and a company fragment placed in one
 * container. init adds both fragments in a single transaction with the company one hidden, then
 * builds the tabs; each tab selection runs a new transaction that shows the matching fragment and
 * hides the other. Both fragments stay added, so switching tabs toggles their visibility instead
 * of recreating them.
 */
package com.garvolix.activity.mine;

import android.support.v4.app.FragmentTransaction;

import com.talvalia.smile.widget.FlycoTableLayout.CommonTabLayout;
import com.talvalia.smile.widget.FlycoTableLayout.listener.CustomTabEntity;
import com.talvalia.smile.widget.FlycoTableLayout.listener.OnTabSelectListener;
import com.garvolix.R;
import com.garvolix.base.BaseActivity;
import com.garvolix.fragment.social.MineSocialCompanyFragment;
import com.garvolix.fragment.social.MineSocialPersonFragment;

import java.util.ArrayList;

/**
 * 我的社保代理
 */
public class MineSocialActivity extends BaseActivity {

    private CommonTabLayout mTabCtl;
    private String TAG="effect";
    private ArrayList<CustomTabEntity> tabs=new ArrayList<>();
    /**
     * Tab titles in tab order; index 0 pairs with the personal fragment and index 1 with the
     * company fragment in onTabSelect.
     */
    private String[] texts={"个人","公司"};
    private MineSocialPersonFragment socialPersonalFragment;
    private MineSocialCompanyFragment socialCompanyFragment;

    @Override
    protected int loadLayout() {
        return R.layout.activity_agency_effect;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("社保代理");
        socialPersonalFragment=new MineSocialPersonFragment();
        socialCompanyFragment=new MineSocialCompanyFragment();
        FragmentTransaction tran=getSupportFragmentManager().beginTransaction();
        tran.add(R.id.ay_effect_container_fl,socialCompanyFragment);
        // The company fragment starts hidden, so the personal one of tab 0 is shown.
        tran.add(R.id.ay_effect_container_fl,socialPersonalFragment);
        tran.hide(socialCompanyFragment);
        tran.commit();
        // Tabs are built after both fragments are created and added, since selecting a tab hides
        // and shows those two fields.
        addTab();
    }

    private void addTab() {
        for (int i=0;i<texts.length;i++){
            // A final copy of the loop index is captured so each anonymous tab entry returns its
            // own title.
            final int finalI = i;
            tabs.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return texts[finalI];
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
        mTabCtl.setTabData(tabs);
        mTabCtl.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Marks the tab as current before swapping the fragments.
                mTabCtl.setCurrentTab(position);
                // Only positions 0 and 1 exist, as texts holds two titles; any other position
                // changes nothing.
                switch (position){
                    case 0:
                        FragmentTransaction tran=getSupportFragmentManager().beginTransaction();
                        tran.hide(socialCompanyFragment);
                        tran.show(socialPersonalFragment);
                        tran.commit();
                        break;
                    case 1:
                        FragmentTransaction tran2=getSupportFragmentManager().beginTransaction();
                        tran2.show(socialCompanyFragment);
                        tran2.hide(socialPersonalFragment);
                        tran2.commit();
                        break;
                }
            }

            // Reselecting the current tab does nothing.
            @Override
            public void onTabReselect(int position) {

            }
        });
    }
}
