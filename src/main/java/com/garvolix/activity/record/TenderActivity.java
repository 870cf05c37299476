/*
 * Tender-information screen with two text-only tabs, one fragment each, and a city picker on the
 * title bar's right text. Choosing a city in CityDialogActivity broadcasts FOUND_TENDER; the
 * watcher registered in init updates the city label and forwards the new city id to both lists
 * through kingData, and onDestroy unregisters it.
 */
package com.garvolix.activity.record;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingData;
import com.talvalia.smile.widget.FlycoTableLayout.CommonTabLayout;
import com.talvalia.smile.widget.FlycoTableLayout.listener.CustomTabEntity;
import com.garvolix.R;
import com.garvolix.activity.CityDialogActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.fragment.tender.PurchaseTenderFragment;
import com.garvolix.fragment.tender.WinningTenderFragment;

import java.util.ArrayList;

/**
 * 采招资讯：招标采购、中标信息两个标签，标题栏右侧选城市
 */
public class TenderActivity extends BaseActivity {
    private String TAG = "effect";
    private CommonTabLayout mTabCtl;
    /**
     * Holds the title bar's right TextView so the watcher can show the chosen city name.
     */
    private TextView cityTv;
    private ArrayList<CustomTabEntity> tabs = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String[] texts = new String[]{"招标采购", "中标信息"};

    @Override
    protected int loadLayout() {
        return R.layout.activity_agency_effect;
    }

    @Override
    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv, ImageView leftIv, TextView titleTv, ImageView rightIv, TextView rightTv) {
        super.initTitleBar(titleBg, leftTv, leftIv, titleTv, rightIv, rightTv);
        cityTv = rightTv;
        rightTv.setVisibility(View.VISIBLE);
        // 列表默认的城市是安徽（340000）
        rightTv.setText("安徽省");
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CITY_TYPE 24：选好后广播 FOUND_TENDER
                kingData.putData("CITY_TYPE", "24");
                startAnimActivity(CityDialogActivity.class);
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        initTitle("采招资讯");
        // 选了城市：两个列表按新城市从第一页重新加载
        kingData.registerWatcher("FOUND_TENDER", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                // The name and id are read from kingData and are not passed in the callback, so
                // they must be stored there before FOUND_TENDER is sent.
                cityTv.setText(kingData.getData("CITY_NAME", ""));
                // The id is copied into REFRESH_CITY_ID before the two broadcasts, so listeners
                // that read it on REFRESH_CITY or REFRESH_WIN already see the new value.
                kingData.putData("REFRESH_CITY_ID", kingData.getData("CITY_ID", ""));
                kingData.sendBroadCast("REFRESH_CITY");
                kingData.sendBroadCast("REFRESH_WIN");
            }
        });
        fragments.add(new PurchaseTenderFragment());
        fragments.add(new WinningTenderFragment());
        for (int i = 0; i < texts.length; i++) {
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
        mTabCtl.setTabData(tabs, this, R.id.ay_effect_container_fl, fragments);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the watcher stops later FOUND_TENDER broadcasts from writing into this
        // destroyed screen's city label.
        kingData.unregisterWatcher("FOUND_TENDER");
    }
}
