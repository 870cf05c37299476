/*
 * Lets the user review and submit employment details for a shop credit application. init posts
 * MallCheckWorkInfo to load saved work data and registers a city watcher. onSuccess fills the form
 * from the first returned record, and the submit click runs isInputError before posting
 * MallWorkInfo. city_code is shared state: the load response and the city watcher set it, and
 * validation checks it. A successful submit broadcasts UPDATE_CREDIT_INFO and closes the screen.
 */
package com.garvolix.shop.activity;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingData;
import com.garvolix.R;
import com.garvolix.activity.CityActivity;
import com.garvolix.activity.LoginActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.net.param.UserParam;
import com.garvolix.net.shopBean.ShopCreditSubmitInfoBean;
import com.garvolix.net.shopBean.ShopCreditWorkBean;
import com.garvolix.net.shopParam.ShopCreditWorkParam;

public class ShopCreditWordActivity extends BaseActivity {

    private TextView mCityTv;
    private EditText mCompanyEt, mIndustryEt, mJobEt, mAddressEt, mPhoneEt;
    private LinearLayout nCityLl;
    private TextView nSubmitTv;

    private ShopCreditWorkBean workBean;
    private ShopCreditSubmitInfoBean infoBean;
    private String TAG = "work";

    /**
     * Empty until the load response or the city watcher sets it; isInputError treats an empty
     * value as no city chosen.
     */
    private String city_code = "";//城市id

    @Override
    protected int loadLayout() {
        return R.layout.activity_shop_credit_word;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("工作信息");

        Post("MallCheckWorkInfo/v1/", new UserParam(), ShopCreditWorkBean.class);

        // This watcher is the only shown code that fills the city fields after picking one: it
        // copies the display name from CITY_INDEX and the id from CREDIT_CITY_ID.
        kingData.registerWatcher("CREDIT_WORK_CITY", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                mCityTv.setText(kingData.getData("CITY_INDEX",""));
                city_code = kingData.getData("CREDIT_CITY_ID","");
            }
        });

    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what){
            case "MallCheckWorkInfo/v1/":
                // Code 104 shows the message and opens the login screen, code 105 produces no
                // reaction, and any other non-success code shows the server message.
                workBean = (ShopCreditWorkBean) result;
                if (workBean.getCode().equals(SUCCESS)){
                    // Every field reads element 0, so a success response must carry a non-empty
                    // list; an empty list throws IndexOutOfBoundsException here.
                    mIndustryEt.setText(workBean.getData().getList().get(0).getIndustry());
                    mJobEt.setText(workBean.getData().getList().get(0).getStation());
                    mCompanyEt.setText(workBean.getData().getList().get(0).getUnit_name());
                    mCityTv.setText(workBean.getData().getList().get(0).getUnit_city());
                    city_code = KingText(mCityTv);
                    mAddressEt.setText(workBean.getData().getList().get(0).getUnit_address());
                    mPhoneEt.setText(workBean.getData().getList().get(0).getUnit_phone());
                }else if(workBean.getCode().equals("104")){
                    ToastInfo(workBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if(workBean.getCode().equals("105")){

                }else{
                    ToastInfo(workBean.getMsg());
                }
                break;
            case "MallWorkInfo/v1/":
                infoBean = (ShopCreditSubmitInfoBean) result;
                if (infoBean.getCode().equals(SUCCESS)){
                    // Even with a success code, only status 1 counts as saved: it shows the server
                    // text, broadcasts UPDATE_CREDIT_INFO so listeners can refresh, and closes
                    // this screen; any other status shows a failure toast.
                    if (infoBean.getData().getStatus() == 1){
                        ToastInfo(infoBean.getData().getMsgX());
                        kingData.sendBroadCast("UPDATE_CREDIT_INFO");
                        animFinsh();
                    }else {
                        ToastInfo("提交失败");
                    }
                }else if(infoBean.getCode().equals("104")){
                    ToastInfo(infoBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if(infoBean.getCode().equals("105")){

                }else{
                    ToastInfo(infoBean.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onClickSet(int id) {
        super.onClickSet(id);
        switch (id){
            case R.id.ay_work_city_ll:
                // CHOOSE_CITY is set to 3 in shared data before the city picker opens; the city
                // fields on this screen change only through the watcher registered in init.
                kingData.putData("CHOOSE_CITY", "3");
                startAnimActivity(CityActivity.class);
                break;
            case R.id.ay_work_submit_tv:
                // Nothing is posted unless validation passes; the request carries six form texts,
                // with the city taken from the displayed text.
                if (!isInputError()){
                    Post("MallWorkInfo/v1/",new ShopCreditWorkParam(KingText(mIndustryEt),KingText(mJobEt),KingText(mCompanyEt),KingText(mCityTv),KingText(mAddressEt),KingText(mPhoneEt)),ShopCreditSubmitInfoBean.class);
                }
                break;
        }
    }

    /**
     * 必填项是否为空
     *
     * @return
     */
    @Override
    public boolean isInputError() {
        // Starts as an error and checks fields in display order, so only the first empty one is
        // reported; for example, a filled company with an empty industry shows the industry toast
        // and returns true. The city check uses city_code rather than the text, the phone field is
        // not checked here, and when all five pass the result comes from the base class.
        boolean error = true;
        if (KingText(mCompanyEt).isEmpty()) {
            ToastInfo("公司名称不能为空");
        } else if (KingText(mIndustryEt).isEmpty()) {
            ToastInfo("从事行业不能为空");
        } else if (KingText(mJobEt).isEmpty()) {
            ToastInfo("工作岗位不能为空");
        } else if (city_code.equals("")) {
            ToastInfo("单位所在地不能为空");
        } else if (KingText(mAddressEt).isEmpty()) {
            ToastInfo("单位地址不能为空");
        } else {
            error = super.isInputError();
        }
        return error;
    }

}
