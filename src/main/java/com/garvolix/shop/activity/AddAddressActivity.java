/*
 * Lets the user add or edit a shop delivery address. The mode comes from SHOP_ADDRESS_TYPE in
 * kingData: with "1" the form starts empty, and with "2" it is filled from a JSON item stored
 * under SHOP_ADDRESS_ITEM. A Handler starts a background thread that parses province.json into
 * three parallel lists for a province/city/area picker; the picker opens only after the thread
 * reports success and isLoaded becomes true. Coordinates come from a location search screen
 * through the SHOP_LOCATION_UPDATE watcher. Submit validates the form and posts to the add or edit
 * path, and a successful reply broadcasts ADDRESS_UPDATE and closes the screen.
 */
package com.garvolix.shop.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.talvalia.smile.base.android.KingData;
import com.talvalia.smile.utils.CheckUtil;
import com.talvalia.smile.utils.GsonUtil;
import com.netease.nim.uikit.common.ui.widget.SwitchButton;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.net.shopBean.JsonBean;
import com.garvolix.net.shopBean.ShopAddressListBean;
import com.garvolix.net.shopBean.ShopDataBean;
import com.garvolix.net.shopParam.shopAddAddressParam;
import com.garvolix.shop.search.PoiKeywordSearchActivity;
import com.garvolix.utils.GetJsonDataUtil;

import java.util.ArrayList;

import org.json.JSONArray;

public class AddAddressActivity extends BaseActivity {
    private String TAG = "edit";
    /**
     * Default-address flag sent with the request: "1" when the switch is on and "0" when it is
     * off.
     */
    private String type = "1";

    private EditText mNameEt, mPhoneEt, mDetailEt;
    private TextView nSubmitTv, nAddressEt, nCheckEt;
    private LinearLayout nCheckLl;
    private SwitchButton mToggleSb;

    private String status;
    private ShopAddressListBean.DataBean.ListBean listBeans;
    /**
     * Set either from the edited item or by the picker, and sent separately from the combined text
     * shown in nAddressEt.
     */
    private String province, city, area;

    private ShopDataBean shopDataBean;

    /**
     * Parallel picker data. options2Items[p] holds city names of province p, and
     * options3Items[p][c] holds area names of city c in province p.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;
    /**
     * Becomes true only through MSG_LOAD_SUCCESS on the handler, and until then clicks on the
     * address field are ignored.
     */
    private boolean isLoaded = false;
    private Thread thread;

    /**
     * Created during field initialisation of the activity, so messages are handled on the main
     * thread while the parsing itself runs on the thread started here.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    // Repeated MSG_LOAD_DATA messages reuse the existing thread, so the JSON is
                    // parsed at most once per activity.
                    if (thread == null) {//如果已创建就不再重新创建子线程了
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {

                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;
                case MSG_LOAD_SUCCESS:
                    isLoaded = true;
                    break;
            }

        }
    };

    /**
     * Empty until an edited item or the location screen supplies coordinates, and sent as is
     * otherwise.
     */
    private String la = "", lo = "";

    @Override
    protected int loadLayout() {
        return R.layout.activity_shop_add_address;
    }

    @Override
    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv, ImageView leftIv, TextView titleTv, ImageView rightIv, TextView rightTv) {
        super.initTitleBar(titleBg, leftTv, leftIv, titleTv, rightIv, rightTv);
        titleBg.setBackgroundResource(R.mipmap.shop_title_bg);
    }

    @Override
    protected void init() {
        super.init();
        status = kingData.getData("SHOP_ADDRESS_TYPE", "");
        switch (status) {
            case "1":
                initTitle("添加地址");
                break;
            case "2":
                listBeans = new ShopAddressListBean.DataBean.ListBean();
                // Rebuilds the edited address from the JSON string that the list screen stored in
                // kingData.
                listBeans = (ShopAddressListBean.DataBean.ListBean) GsonUtil.Str2Bean(kingData.getData("SHOP_ADDRESS_ITEM", ""),
                        ShopAddressListBean.DataBean.ListBean.class);
                mNameEt.setText(listBeans.getU_name());
                mPhoneEt.setText(listBeans.getU_phone());
                nAddressEt.setText(listBeans.getProvince() + listBeans.getCity() + listBeans.getArea());
                mDetailEt.setText(listBeans.getAddress());
                // A default value of "1" turns the switch on and sets type to "1". Any other value
                // gives "0".
                if (listBeans.getDefaultX().equals("1")) {
                    mToggleSb.setCheck(true);
                    type = "1";
                } else {
                    mToggleSb.setCheck(false);
                    type = "0";
                }
                province = listBeans.getProvince();
                city = listBeans.getCity();
                area = listBeans.getArea();

                // In edit mode the location field shows the detail address until a new location
                // result arrives.
                nCheckEt.setText(listBeans.getAddress());

                la = listBeans.getLatitude();
                lo = listBeans.getLongitude();
                initTitle("修改地址");
                break;
        }
        // Keeps type in step with the switch so that the submitted flag matches what the user
        // sees.
        mToggleSb.setOnChangedListener(new SwitchButton.OnChangedListener() {
            @Override
            public void OnChanged(View v, boolean checkState) {
                if (!checkState) {
                    type = "0";
                } else {
                    type = "1";
                }
            }
        });
        // Starts the background parse of the region data.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);

        // Receives the result of the location search screen: the address text plus latitude and
        // longitude that are submitted later.
        kingData.registerWatcher("SHOP_LOCATION_UPDATE", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                nCheckEt.setText(kingData.getData("SHOP_LOCATION_ADDRESS_BACK", ""));
                la = kingData.getData("SHOP_LOCATION_LA", "");
                lo = kingData.getData("SHOP_LOCATION_LO", "");
            }
        });
    }

    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId) {
            case R.id.ay_edit_address_et:
                // Taps before parsing finishes do nothing, because the three option lists are not
                // yet complete.
                if (isLoaded) {
                    showPickerView();
                }
                break;
            case R.id.ay_edit_check_ll:
                // Passes the current location's address and city to the search screen as its
                // starting context.
                kingData.putData("SHOP_LOCATION_ADDRESS", getLocation().getAddress());
                kingData.putData("SHOP_LOCATION_CITY", getLocation().getCity());
                startAnimActivity(PoiKeywordSearchActivity.class);
                break;
            case R.id.ay_edit_check_et:
                kingData.putData("SHOP_LOCATION_ADDRESS", getLocation().getAddress());
                kingData.putData("SHOP_LOCATION_CITY", getLocation().getCity());
                startAnimActivity(PoiKeywordSearchActivity.class);
                break;
            case R.id.ay_edit_submit_tv:
                // isInputError returns true on error, so a request is sent only when every check
                // passes.
                if (!isInputError()) {
                    if (status.equals("1")) {
                        // Add and edit send the same fields, and edit also sends the item's id.
                        // Any status other than "1" takes the edit path.
                        Post("MallAddressAdd/v1/", new shopAddAddressParam(KingText(mNameEt), KingText(mPhoneEt), province, city, area, KingText(mDetailEt),
                                type, "", la, lo), ShopDataBean.class);
                    } else {
                        Post("MallAddressEdit/v1/", new shopAddAddressParam(KingText(mNameEt), KingText(mPhoneEt), province, city, area, KingText(mDetailEt),
                                type, "", la, lo, listBeans.getId()), ShopDataBean.class);
                    }
                }
                break;
        }
    }


    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "MallAddressAdd/v1/":
                shopDataBean = (ShopDataBean) result;
                // A code of SUCCESS refreshes listeners and closes the screen. "104" shows the
                // message and opens login, "105" is silent, and any other code shows the server
                // message.
                if (shopDataBean.getCode().equals(SUCCESS)) {
                    kingData.sendBroadCast("ADDRESS_UPDATE");
                    ToastInfo("添加成功");
                    animFinsh();
                } else if (shopDataBean.getCode().equals("104")) {
                    ToastInfo(shopDataBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (!shopDataBean.getCode().equals("105")) {
                    ToastInfo(shopDataBean.getMsg());
                }
                break;
            case "MallAddressEdit/v1/":
                shopDataBean = (ShopDataBean) result;
                if (shopDataBean.getCode().equals(SUCCESS)) {
                    kingData.sendBroadCast("ADDRESS_UPDATE");
                    ToastInfo("修改成功");
                    animFinsh();
                } else if (shopDataBean.getCode().equals("104")) {
                    ToastInfo(shopDataBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (!shopDataBean.getCode().equals("105")) {
                    ToastInfo(shopDataBean.getMsg());
                }
                break;
        }
    }

    private void showPickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                province = options1Items.get(options1).getPickerViewText();
                // The three indices come from the same selection, so options1 picks the province
                // list, option2 the city within it, and options3 the area within that city.
                city = options2Items.get(options1).get(option2);
                area = options3Items.get(options1).get(option2).get(options3);
                String tx = options1Items.get(options1).getPickerViewText()
                        + options2Items.get(options1).get(option2)
                        + options3Items.get(options1).get(option2).get(options3);
                nAddressEt.setText(tx);
            }
        }).setContentTextSize(14).build();

        // Binds all three levels at once so that the picker can cascade from province to city to
        // area.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    @Override
    public boolean isInputError() {
        // Starts as true, so the result stays an error when the phone check fails or any field is
        // empty. Only when all checks pass does the base class decide.
        boolean error = true;
        if (CheckUtil.isPhone(mPhoneEt)) {
            if (KingText(mNameEt).isEmpty()) {
                ToastInfo("姓名不能为空");
            } else if (KingText(nAddressEt).isEmpty()) {
                ToastInfo("城市不能为空");
            } else if (KingText(mDetailEt).isEmpty()) {
                ToastInfo("地址详情不能为空");
            } else {
                error = super.isInputError();
            }
        }
        return error;
    }

    private void initJsonData() {//解析数据

        // Reads the bundled province.json from assets on the background thread.
        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取assets目录下的json文件数据

        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         */
        options1Items = jsonBean;

        // For each province this builds its city list and, in parallel, a list of area lists, so
        // every index lines up across the three levels.
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //无地区数据时添加空字符串，使三级选项长度一致
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    // A city with no areas gets a single empty string, so its third-level list is
                    // never empty; for example, a city with a null area list yields [""].
                    City_AreaList.add("");
                } else {

                    City_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }

        // Signals the main-thread handler, which sets isLoaded.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);


    }

    /**
     * Converts each array element to a JsonBean. If parsing throws partway, the entries read so
     * far are returned; for example, a failure on the third element leaves two.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending handler messages so that nothing queued runs after the activity is gone.
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
    }
}
