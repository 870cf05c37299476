/*
 * Lets the user pick a city from a server list grouped by key, sorted alphabetically with a letter
 * side bar, and reports the choice through stored values and broadcasts. init starts the location
 * lookup and posts the city request. onSuccess flattens the response into parallel name and key
 * lists, which filledData turns into sort models for the adapter. A tap on a row finds that name
 * in the response and writes values according to CHOOSE_CITY. onLocationChanged shows the located
 * province in the current-city row and saves it as CITY.
 */
package com.garvolix.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.talvalia.smile.utils.SPrefUtil;
import com.talvalia.smile.widget.Sortlistview.CharacterParser;
import com.talvalia.smile.widget.Sortlistview.PinyinComparator;
import com.talvalia.smile.widget.Sortlistview.SideBar;
import com.talvalia.smile.widget.Sortlistview.SortAdapter;
import com.talvalia.smile.widget.Sortlistview.SortModel;
import com.garvolix.R;
import com.garvolix.base.BaseActivity;
import com.garvolix.net.bean.CityChooseBean;
import com.garvolix.net.param.BaseParam;

import java.util.ArrayList;
import java.util.List;

/**
 * desc：选择城市
 */
public class CityActivity extends BaseActivity {
    private SortAdapter sortAdapter;
    /**
     * Holds the city names in response order, and index i pairs with index i of firsts when
     * filledData builds the rows.
     */
    private ArrayList<String> datas;
    private int count = 0;
    private ListView mListLv;
    private SideBar mSidrbarSb;
    private TextView mDialogTv;
    private TextView mLocationTv, mHotTv;
    private LinearLayout nCurrentLl;
    private CityChooseBean cityBean;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private List<SortModel> SourceDateList;
    private String type = "";//作为判断选择城市是快速定位、信用卡城市还是工作城市
    /**
     * Holds the group key of each city, appended once per city so it lines up with datas; unlike
     * datas, it is not cleared before a reload.
     */
    private ArrayList<String> firsts = new ArrayList<>();
    @Override
    protected int loadLayout() {
        return R.layout.activity_choose_city;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("选择城市");
        // CHOOSE_CITY decides what a tap writes and broadcasts: 1 (Home) stores the name and the id
        // its list reloads for, 2 and 3 the name and the credit city id.
        type = kingData.getData("CHOOSE_CITY", "");
        nCurrentLl.setVisibility(View.VISIBLE);
        // The result arrives later in onLocationChanged, which fills mLocationTv.
        startLocation();
        // The response comes back in onSuccess under this same path string, which must match the
        // case label there.
        Post("CityCode/v1/", new BaseParam(), CityChooseBean.class);
        // 实例化汉字转拼音类
        pinyinComparator = new PinyinComparator();
        characterParser = CharacterParser.getInstance();
        mSidrbarSb.setTextView(mDialogTv);
        //设置右侧触摸监听
        mSidrbarSb.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 城市列表尚未加载
                if (sortAdapter == null) {
                    return;
                }
                //该字母首次出现的位置
                int position = sortAdapter.getPositionForSection(s.charAt(0));
                // The position is -1 when no row has this letter, so the list only jumps for
                // letters that exist.
                if (position != -1) {
                    mListLv.setSelection(position);
                }

            }
        });
        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Matches the tapped row by name against every city in cityBean, so it relies on a
            // successful load. The loops keep going after animFinsh, so a name listed under two
            // groups is written twice and the later id wins. Any type other than 1, 2 or 3 writes
            // nothing and leaves the page open.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                //这里要利用adapter.getItem(position)来获取当前position所对应的对象
                //1代表快速定位城市；2代表信用卡城市；3代表常用工作城市
                for (int i = 0; i < cityBean.getData().size(); i++) {
                    for (int j = 0; j < cityBean.getData().get(i).getCity().size(); j++) {
                        if (((SortModel) sortAdapter.getItem(pos)).getName().equals(cityBean.getData().get(i).getCity().get(j).getCityName())) {
                            if (type.equals("1")) {
                                kingData.putData("CITY_INDEX", cityBean.getData().get(i).getCity().get(j).getCityName());
                                kingData.putData("REFRESH_CITY_ID", cityBean.getData().get(i).getCity().get(j).getCityId());
                                kingData.sendBroadCast("INDEX_CITY");
                                kingData.sendBroadCast("REFRESH_WIN");
                                animFinsh();
                            } else if (type.equals("2")) {//设置公共变量
                                kingData.putData("CITY_INDEX", cityBean.getData().get(i).getCity().get(j).getCityName());
                                kingData.putData("CREDIT_CITY_ID", cityBean.getData().get(i).getCity().get(j).getCityId());
                                kingData.sendBroadCast("CREDIT_CITY");
                                animFinsh();
                            } else if (type.equals("3")) {
                                kingData.putData("CITY_INDEX", cityBean.getData().get(i).getCity().get(j).getCityName());
                                kingData.putData("CREDIT_CITY_ID", cityBean.getData().get(i).getCity().get(j).getCityId());
                                kingData.sendBroadCast("CREDIT_WORK_CITY");
                                animFinsh();
                            }
                        }
                    }
                }

            }
        });
    }

    /**
     * Only a code equal to SUCCESS with a non-empty data list fills the list. Otherwise a toast
     * shows the server message or a no-city notice.
     */
    @Override
    public void onSuccess(String what, Object result) {
        switch (what) {
            case "CityCode/v1/":
                cityBean = (CityChooseBean) result;
                if (cityBean.getCode().equals(SUCCESS)) {
                    if (datas == null) {
                        datas = new ArrayList<String>();
                    } else {
                        datas.clear();
                    }
                    for (int i = 0; i < cityBean.getData().size(); i++) {
                        for (int j = 0; j < cityBean.getData().get(i).getCity().size(); j++) {
                            datas.add(cityBean.getData().get(i).getCity().get(j).getCityName());
                            firsts.add(cityBean.getData().get(i).getCityKey());
                        }
                    }
                    if (cityBean.getData().size() != 0) {
                        // The adapter is created once; on later loads the existing one is only
                        // notified.
                        if (sortAdapter == null) {
                            sortAdapter = new SortAdapter(mContext, filledData(datas, firsts));
                        } else {
                            sortAdapter.notifyDataSetChanged();
                        }
                        mListLv.setAdapter(sortAdapter);
                    } else {
                        ToastInfo("未获取到城市信息");
                    }
                } else {
                    ToastInfo(cityBean.getMsg());
                }
                break;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null location and an error both fall back to a fixed province, but only the error
        // branch stops location updates. Either way, the row text is then saved as CITY, fallback
        // included.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                //定位成功
                mLocationTv.setText(aMapLocation.getProvince());
                stopLocation();
            } else {
                ToastInfo("获取地理位置出错,默认定位到合肥");
                mLocationTv.setText("安徽省");
                stopLocation();
            }
        } else {
            ToastInfo("获取地理位置出错,默认定位到合肥");
            mLocationTv.setText("安徽省");
        }
        //默认城市
        SPrefUtil.Function.putData("CITY", mLocationTv.getText().toString());
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ay_city_current_ll://定位失败时重新定位，否则关闭页面
                // Tapping the current-city row retries location while it shows a failure text, and
                // otherwise just closes the page.
                if (KingText(mLocationTv).contains("定位失败")) {
                    ToastInfo("正在重新定位，请稍后");
                    startLocation();
                } else {
                    animFinsh();
                }
                break;
        }
    }

    /**
     * Builds one row per name, and the first pinyin letter decides whether the row takes its group
     * key from cityKeys or falls into the '#' bucket. For example, a name whose pinyin starts with
     * a letter gets cityKeys.get(i) as its sort letter, while one starting with a digit or symbol
     * gets '#'. cityKeys must be at least as long as data, and an empty converted string makes
     * substring throw StringIndexOutOfBoundsException.
     */
    private List<SortModel> filledData(ArrayList<String> data, ArrayList<String> cityKeys) {
        List<SortModel> mSortList = new ArrayList<SortModel>();
        for (int i = 0; i < data.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(data.get(i));
            sortModel.setImage("");
            // 汉字转换成拼音，判断首字母是否是英文字母
            String sortString = characterParser.getSelling(data.get(i)).substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(cityKeys.get(i));
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;

    }
}
