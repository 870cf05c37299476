/*
 * Shows a two-tab screen in which each tab shows one of two fragments that share a single
 * container. Both fragments are added once in init, and tab selection then only hides one and
 * shows the other, so neither is recreated. addTab runs after the first commit and builds the tab
 * entries from texts.
 */
package com.garvolix.activity.agency;

import android.support.v4.app.FragmentTransaction;

import com.talvalia.smile.widget.FlycoTableLayout.CommonTabLayout;
import com.talvalia.smile.widget.FlycoTableLayout.listener.CustomTabEntity;
import com.talvalia.smile.widget.FlycoTableLayout.listener.OnTabSelectListener;
import com.garvolix.R;
import com.garvolix.base.BaseActivity;
import com.garvolix.fragment.zizhi.PurchaseFragment;
import com.garvolix.fragment.zizhi.TransferFragment;

import java.util.ArrayList;

/**
 * 功能:建筑资质市场Activity
 */
public class AgencyTotalActivity extends BaseActivity {

    private String TAG = "effect";

    private CommonTabLayout mTabCtl;

    /**
     * Filled by addTab with one entry per title in texts; index 0 matches transferFragment and
     * index 1 matches purchaseFragment.
     */
    private ArrayList<CustomTabEntity> tabs = new ArrayList<>();
    private String texts[] = new String[]{"资质转让", "资质求购"};

    private TransferFragment transferFragment;      //资质转让
    private PurchaseFragment purchaseFragment;      //资质求购

    @Override
    protected int loadLayout() {
        return R.layout.activity_agency_effect;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("建筑资质市场");

        transferFragment = new TransferFragment();
        purchaseFragment = new PurchaseFragment();
        // Both fragments go into the same container in one transaction, so the screen first opens
        // with transferFragment visible.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.ay_effect_container_fl, purchaseFragment);
        // purchaseFragment starts hidden, so transferFragment is shown, matching tab 0.
        fragmentTransaction.add(R.id.ay_effect_container_fl, transferFragment);
        fragmentTransaction.hide(purchaseFragment);
        fragmentTransaction.commit();

        addTab();
    }

    private void addTab(){
        for(int i=0; i<texts.length; i++){
            // Copied into a final local so that each anonymous entry returns its own title.
            final int finalI = i;
            tabs.add(new CustomTabEntity() {

                @Override
                public int getTabUnselectedIcon() {
                    // Both icon methods return 0, so the tabs carry titles only.
                    return 0;
                }

                @Override
                public int getTabSelectedIcon() {
                    return 0;
                }

                @Override
                public String getTabTitle() {
                    return texts[finalI];
                }
            });
        }
        // The tab data is set only after every entry has been added.
        mTabCtl.setTabData(tabs);
        mTabCtl.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Selection changes the highlighted tab here, and then the switch swaps which
                // fragment is visible.
                mTabCtl.setCurrentTab(position);
                switch (position){
                    case 0:
                        // Each switch runs in its own committed transaction, which hides one
                        // fragment and shows the other.
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.hide(purchaseFragment);
                        ft.show(transferFragment);
                        ft.commit();
                        break;
                    case 1:
                        FragmentTransaction ft1 = getSupportFragmentManager().beginTransaction();
                        ft1.show(purchaseFragment);
                        ft1.hide(transferFragment);
                        ft1.commit();
                        break;
                }
            }

            // Tapping the tab that is already selected changes nothing.
            @Override
            public void onTabReselect(int position) {
            }
        });
    }

}
