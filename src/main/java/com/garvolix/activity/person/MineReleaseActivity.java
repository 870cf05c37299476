/*
 * Lets the user move between three release lists held in one container by means of a tab bar. init
 * builds the three fragments, adds them together and hides the cost and design ones, leaving the
 * ziZhi fragment visible for the first tab. addTab then fills the tab widget from texts and
 * registers a listener that, for each selected position, shows exactly one fragment and hides the
 * other two in a single transaction. The listener depends on the fragment fields that init
 * assigns, so it must only fire after init has run.
 */
package com.garvolix.activity.person;

import android.support.v4.app.FragmentTransaction;

import com.talvalia.smile.widget.FlycoTableLayout.CommonTabLayout;
import com.talvalia.smile.widget.FlycoTableLayout.listener.CustomTabEntity;
import com.talvalia.smile.widget.FlycoTableLayout.listener.OnTabSelectListener;
import com.garvolix.R;
import com.garvolix.base.BaseActivity;
import com.garvolix.fragment.release.CostReleaseFragment;
import com.garvolix.fragment.release.DesignReleaseFragment;
import com.garvolix.fragment.release.ZiZhiReleaseFragment;

import java.util.ArrayList;

public class MineReleaseActivity extends BaseActivity {
    private String TAG = "effect";
    private CommonTabLayout mTabCtl;

    private CostReleaseFragment costReleaseFragment;
    private DesignReleaseFragment designReleaseFragment;
    private ZiZhiReleaseFragment ziZhiReleaseFragment;

    private ArrayList<CustomTabEntity> tabs = new ArrayList<>();
    /**
     * Titles in tab order; position 0, 1 and 2 correspond to the ziZhi, design and cost release
     * fragments in the listener's switch.
     */
    private String[] texts = {"资质发布", "设计发布", "造价发布"};

    @Override
    protected int loadLayout() {
        return R.layout.activity_agency_effect;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("我的发布");

        costReleaseFragment = new CostReleaseFragment();
        designReleaseFragment = new DesignReleaseFragment();
        ziZhiReleaseFragment = new ZiZhiReleaseFragment();

        // Adding every fragment up front means later tab changes only toggle visibility instead of
        // replacing fragments.
        android.support.v4.app.FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.add(R.id.ay_effect_container_fl, costReleaseFragment);
        trans.add(R.id.ay_effect_container_fl, designReleaseFragment);
        trans.add(R.id.ay_effect_container_fl, ziZhiReleaseFragment);
        // Only cost and design are hidden here, so ziZhiReleaseFragment, which belongs to tab 0,
        // is the one shown first.
        trans.hide(costReleaseFragment);
        trans.hide(designReleaseFragment);

        trans.commit();

        addTab();

    }

    private void addTab(){

        for (int i = 0; i < texts.length; i++) {
            // The anonymous entry needs a value fixed per iteration; this copy makes entry i
            // always report texts[i].
            final int index  = i;
            tabs.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return texts[index];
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
        // This call uses mTabCtl directly, so the field must point at the tab widget before init
        // reaches addTab.
        mTabCtl.setTabData(tabs);

        mTabCtl.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mTabCtl.setCurrentTab(position);
                // For position 2, for example, cost is shown while design and ziZhi are hidden;
                // any other position value falls through the switch without a transaction.
                switch (position){
                    case 0:
                        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                        trans.hide(costReleaseFragment);
                        trans.hide(designReleaseFragment);
                        trans.show(ziZhiReleaseFragment);
                        trans.commit();
                        break;
                    case 1:
                        FragmentTransaction trans1 = getSupportFragmentManager().beginTransaction();
                        trans1.hide(costReleaseFragment);
                        trans1.show(designReleaseFragment);
                        trans1.hide(ziZhiReleaseFragment);
                        trans1.commit();
                        break;
                    case 2:
                        FragmentTransaction trans2 = getSupportFragmentManager().beginTransaction();
                        trans2.show(costReleaseFragment);
                        trans2.hide(designReleaseFragment);
                        trans2.hide(ziZhiReleaseFragment);
                        trans2.commit();
                        break;

                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

}
