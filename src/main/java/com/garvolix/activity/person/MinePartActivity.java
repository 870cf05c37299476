/*
 * Hosts three fragments in one container and switches which one is visible from a three-tab bar.
 * init creates the fragments, adds all of them to the container in a single transaction and hides
 * two, so the fragment for the first tab shows at start. It then calls addTab, which builds the
 * tab entries from texts and installs a listener that shows one fragment and hides the other two
 * for each selected position. The fragment fields are shared between init and the listener, so
 * init must finish before any tab is selected.
 */
package com.garvolix.activity.person;

import android.support.v4.app.FragmentTransaction;

import com.talvalia.smile.widget.FlycoTableLayout.CommonTabLayout;
import com.talvalia.smile.widget.FlycoTableLayout.listener.CustomTabEntity;
import com.talvalia.smile.widget.FlycoTableLayout.listener.OnTabSelectListener;
import com.garvolix.R;
import com.garvolix.base.BaseActivity;
import com.garvolix.fragment.part.CostPartFragment;
import com.garvolix.fragment.part.DesignPartFragment;
import com.garvolix.fragment.part.ZiZhiPartFragment;

import java.util.ArrayList;

public class MinePartActivity extends BaseActivity{
    private String TAG = "effect";
    private CommonTabLayout mTabCtl;

    private CostPartFragment costPartFragment;
    private DesignPartFragment designPartFragment;
    private ZiZhiPartFragment ziZhiPartFragment;

    private ArrayList<CustomTabEntity> tabs = new ArrayList<>();
    /**
     * Tab titles in display order; index i becomes tab position i, which the listener maps to the
     * ziZhi, design and cost fragments in that order.
     */
    private String[] texts = {"资质兼职", "设计兼职", "造价兼职"};

    @Override
    protected int loadLayout() {
        return R.layout.activity_agency_effect;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("我的兼职");

        costPartFragment = new CostPartFragment();
        designPartFragment = new DesignPartFragment();
        ziZhiPartFragment = new ZiZhiPartFragment();

        // All three fragments are added once and later only hidden or shown, so switching tabs
        // does not recreate them.
        android.support.v4.app.FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.add(R.id.ay_effect_container_fl, costPartFragment);
        trans.add(R.id.ay_effect_container_fl, designPartFragment);
        trans.add(R.id.ay_effect_container_fl, ziZhiPartFragment);
        // ziZhiPartFragment is left visible so the starting content matches tab 0, the first title
        // in texts.
        trans.hide(costPartFragment);
        trans.hide(designPartFragment);

        trans.commit();

        addTab();

    }

    private void addTab(){

        for (int i = 0; i < texts.length; i++) {
            // A per-iteration copy of the loop counter that the anonymous entry captures, so each
            // tab returns its own title.
            final int index  = i;
            tabs.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return texts[index];
                }

                @Override
                public int getTabSelectedIcon() {
                    // Zero is returned for both icon states, so no icon resource is supplied for
                    // any tab.
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            });
        }
        // mTabCtl is dereferenced here, so it must already refer to the tab widget when init runs.
        mTabCtl.setTabData(tabs);

        mTabCtl.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mTabCtl.setCurrentTab(position);
                // Example: selecting position 1 hides cost and ziZhi and shows design; a position
                // outside 0 to 2 matches no case and changes nothing.
                switch (position){
                    case 0:
                        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                        trans.hide(costPartFragment);
                        trans.hide(designPartFragment);
                        trans.show(ziZhiPartFragment);
                        trans.commit();
                        break;
                    case 1:
                        FragmentTransaction trans1 = getSupportFragmentManager().beginTransaction();
                        trans1.hide(costPartFragment);
                        trans1.show(designPartFragment);
                        trans1.hide(ziZhiPartFragment);
                        trans1.commit();
                        break;
                    case 2:
                        FragmentTransaction trans2 = getSupportFragmentManager().beginTransaction();
                        trans2.show(costPartFragment);
                        trans2.hide(designPartFragment);
                        trans2.hide(ziZhiPartFragment);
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
