package com.garvolix.shop.search;

import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garvolix.R;
import com.garvolix.base.BaseActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 地址搜索：在 SHOP_LOCATION_CITY 城市内按关键字查找地点（开始时填入 SHOP_LOCATION_ADDRESS），
 * 选中后放入 SHOP_LOCATION_ADDRESS_BACK、SHOP_LOCATION_LA、SHOP_LOCATION_LO 并广播 SHOP_LOCATION_UPDATE
 */
public class PoiKeywordSearchActivity extends BaseActivity {
    private String TAG = "poi";
    private EditText mKeywordEt;
    private TextView nSearchTv;
    private ListView mListLv;

    private String city;
    private List<Address> addresses = new ArrayList<>();
    private List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected int loadLayout() {
        return R.layout.activity_poi_keyword_search;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("选择地址");
        city = kingData.getData("SHOP_LOCATION_CITY", "");
        mKeywordEt.setText(kingData.getData("SHOP_LOCATION_ADDRESS", ""));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        mListLv.setAdapter(adapter);
        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Address address = addresses.get(position);
                kingData.putData("SHOP_LOCATION_ADDRESS_BACK", names.get(position));
                kingData.putData("SHOP_LOCATION_LA", String.valueOf(address.getLatitude()));
                kingData.putData("SHOP_LOCATION_LO", String.valueOf(address.getLongitude()));
                kingData.sendBroadCast("SHOP_LOCATION_UPDATE");
                animFinsh();
            }
        });
        if (!KingText(mKeywordEt).isEmpty()) {
            search();
        }
    }

    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId) {
            case R.id.ay_poi_search_tv:
                search();
                break;
        }
    }

    private void search() {
        final String keyword = KingText(mKeywordEt);
        if (keyword.isEmpty()) {
            ToastInfo("请输入地址关键字");
            return;
        }
        showLoadingDialog("搜索中");
        // 地点查找要联网，在后台线程进行
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Address> found = new ArrayList<>();
                try {
                    List<Address> result = new Geocoder(mContext, Locale.CHINA).getFromLocationName(city + keyword, 20);
                    if (result != null) {
                        found.addAll(result);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissLoadingDialog();
                        showResult(found);
                    }
                });
            }
        }).start();
    }

    private void showResult(List<Address> list) {
        addresses.clear();
        names.clear();
        for (Address address : list) {
            addresses.add(address);
            names.add(address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : address.getFeatureName());
        }
        adapter.notifyDataSetChanged();
        if (list.isEmpty()) {
            ToastInfo("没有找到相关地址");
        }
    }
}
