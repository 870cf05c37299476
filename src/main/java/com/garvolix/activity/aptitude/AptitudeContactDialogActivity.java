/*
 * Bottom dialog that collects a contact's city, name, phone and address and hands them back
 * through the shared KingData store. The city comes from the city picker through the CONTACT_D
 * watcher, which fills city_id and the city label. On submit the fields are validated and copied
 * into a ContentBean along with a comma-joined summary. The bean is stored as JSON under
 * CONTACT_INFO and announced with the CONTACT_DATA broadcast before the dialog closes.
 */
package com.garvolix.activity.aptitude;

import android.widget.EditText;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingData;
import com.talvalia.smile.utils.CheckUtil;
import com.talvalia.smile.utils.GsonUtil;
import com.garvolix.R;
import com.garvolix.activity.CityDialogActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.net.bean.ContentBean;

/**
 * 说明 : 选择联系人
 *
 */

public class AptitudeContactDialogActivity extends BaseActivity {
    private String TAG = "contact";

    //zone-----------------------------控件属性----------------------------------------->>>>
    private TextView nCityTv;//城市
    private EditText mNameEt;
    private EditText mPhoneEt;
    private EditText mAddressEt;
    private TextView nCommitTv;//提交
    //endzone<<<-----------------------------控件属性-----------------------------------------

    //zone-----------------------------赋值属性-----------------------------------------
    private String city_id = "";
    //endzone<<<-----------------------------赋值属性-----------------------------------------

    //zone-----------------------------对象属性----------------------------------------->>>>
    private ContentBean contentBean = new ContentBean();
    //endzone<<<-----------------------------对象属性-----------------------------------------

    @Override
    protected int loadLayout() {
        return R.layout.activity_dialog_aptitude_contact;
    }

    @Override
    protected void init() {
        super.init();

        // Each CONTACT_D notification re-reads CITY_ID and CITY_NAME, so both the id used in the
        // summary and the label shown come only from this callback.
        kingData.registerWatcher("CONTACT_D", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                city_id = kingData.getData("CITY_ID", "");
                nCityTv.setText(kingData.getData("CITY_NAME", ""));
            }
        });
    }

    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId) {
            case R.id.ay_contact_city_tv://城市
                // CITY_TYPE "17" is put into the store before the city picker starts, so the value
                // is there when that screen launches; the result returns through the CONTACT_D
                // watcher.
                kingData.putData("CITY_TYPE", "17");
                startAnimActivity(CityDialogActivity.class);
                break;
            case R.id.ay_contact_commit_tv://提交
                if (!isInputError()) {
                    contentBean.setCity(nCityTv.getText().toString());
                    contentBean.setId(city_id);
                    contentBean.setName(mNameEt.getText().toString());
                    contentBean.setPhone(mPhoneEt.getText().toString());
                    contentBean.setAddress(mAddressEt.getText().toString());
                    // The summary joins the city id, name, phone and address with commas in that
                    // order, with no escaping. For example, id "5", name "Shop", phone
                    // "13800000000" and address "No. 1 Road" give "5,Shop,13800000000,No. 1 Road".
                    String result = city_id + "," +
                            mNameEt.getText().toString() + "," +
                            mPhoneEt.getText().toString() + "," +
                            mAddressEt.getText().toString();
                    contentBean.setResult(result);
                    // The JSON is stored before the broadcast so that CONTACT_DATA receivers read
                    // the new contact. The same ContentBean instance is overwritten on each
                    // submit.
                    kingData.putData("CONTACT_INFO", GsonUtil.Bean2Str(contentBean));
                    kingData.sendBroadCast("CONTACT_DATA");
                    animBottomFinsh();
                }
                break;
        }
    }

    @Override
    public boolean isInputError() {
        // Returns true with no further checks when the phone check fails. After that the address,
        // name, city id and city label must each be non-empty, and the first empty one is toasted.
        // Only when all of them pass does the base class decide the result.
        boolean isError = true;
        if (CheckUtil.isPhone(mPhoneEt)) {
            if (KingText(mAddressEt).isEmpty()) {
                ToastInfo("地址不能为空");
            } else if (KingText(mNameEt).isEmpty()) {
                ToastInfo("姓名不能为空");
            } else if (city_id.isEmpty()) {
                ToastInfo("城市不能空");
            } else if (KingText(nCityTv).isEmpty()) {
                ToastInfo("城市不能空");
            } else if (city_id.equals("")) {
                ToastInfo("城市不能空");
            } else {
                isError = super.isInputError();
            }
        }
        return isError;
    }
}
