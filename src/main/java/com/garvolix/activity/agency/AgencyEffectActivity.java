/*
 * Shows two fragments in one container behind a two-tab bar labelled from texts. init adds both
 * fragments, then addTab builds tab entries without icons and a select listener that swaps which
 * fragment is visible. Tab 0 maps to totalEffectFragment and tab 1 to contractEffectFragment.
 */
package com.garvolix.activity.agency;

import android.support.v4.app.FragmentTransaction;

import com.talvalia.smile.widget.FlycoTableLayout.CommonTabLayout;
import com.talvalia.smile.widget.FlycoTableLayout.listener.CustomTabEntity;
import com.talvalia.smile.widget.FlycoTableLayout.listener.OnTabSelectListener;
import com.garvolix.R;
import com.garvolix.base.BaseActivity;
import com.garvolix.fragment.ContractEffectFragment;
import com.garvolix.fragment.TotalEffectFragment;

import java.util.ArrayList;

/**
 * 资质代理效果
 */
public class AgencyEffectActivity extends BaseActivity {

    @Override
    protected int loadLayout() {
        return R.layout.activity_agency_effect;
    }
    private String TAG="effect";
    private TotalEffectFragment totalEffectFragment;
    private ContractEffectFragment contractEffectFragment;
    private CommonTabLayout mTabCtl;

    /**
     * Filled once by addTab. Its indices match texts and the cases in onTabSelect.
     */
    private ArrayList<CustomTabEntity> tabs = new ArrayList<>();
    private String[] texts = {"总承包", "专业承办"};
    @Override
    protected void init() {
        super.init();
        initTitle("资质代理");
        totalEffectFragment = new TotalEffectFragment();
        contractEffectFragment = new ContractEffectFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Both fragments share one container. The contract fragment starts hidden, so the total
        // fragment of tab 0 is the one shown.
        transaction.add(R.id.ay_effect_container_fl, contractEffectFragment);
        transaction.add(R.id.ay_effect_container_fl, totalEffectFragment);
        transaction.hide(contractEffectFragment);
        transaction.commit();
        addTab();
    }

    private void addTab() {
        for (int i = 0; i < texts.length; i++) {
            // The anonymous class needs an effectively final copy of i, so each entry captures its
            // own index in finalI.
            final int finalI = i;
            tabs.add(new CustomTabEntity(){

                @Override
                public String getTabTitle() {
                    return texts[finalI];
                }

                @Override
                public int getTabSelectedIcon() {
                    // Both icon getters return 0 rather than a resource id.
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }});
        }
        // The full list goes to setTabData only after every entry has been added.
        mTabCtl.setTabData(tabs);
        mTabCtl.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                // Each selection hides one fragment and shows the other in a fresh transaction.
                // Any index other than 0 or 1 changes nothing.
                mTabCtl.setCurrentTab(i);
                switch (i){
                    case 0:
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.hide(contractEffectFragment);
                        transaction.show(totalEffectFragment);
                        transaction.commit();
                        break;
                    case 1:
                        transaction = getSupportFragmentManager().beginTransaction();
                        transaction.show(contractEffectFragment);
                        transaction.hide(totalEffectFragment);
                        transaction.commit();
                        break;
                }
            }

            // Reselecting the current tab does nothing.
            @Override
            public void onTabReselect(int i) {

            }
        });
    }
}
