/*
 * Collects a phone number, a city, a count picked from 1 to 20 and free text, and posts them under
 * the request key "Maintain/v1/". The city arrives through a kingData watcher registered in init,
 * after the city row writes CITY_TYPE and opens CityDialogActivity. Replies come back in onSuccess
 * under the same key string. On success the response is handed on to SubmitOrderActivity through
 * kingData. Code 104 sends the user to login, and code 105 forces a logout request whose
 * successful reply clears the stored session.
 */
package com.garvolix.activity.agency;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingData;
import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.picker.view.TextPickerView;
import com.talvalia.smile.utils.GsonUtil;
import com.talvalia.smile.utils.SPrefUtil;
import com.garvolix.R;
import com.garvolix.activity.CityDialogActivity;
import com.garvolix.activity.LoginActivity;
import com.garvolix.activity.record.SubmitOrderActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.net.bean.AgencyPreserveBean;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.param.AgencyPreserveParam;
import com.garvolix.net.param.UserParam;

public class AgencyPreserveActivity extends BaseActivity {

    private EditText mContentTv;
    private EditText mPhoneEt;
    private TextView nChooseTv;
    private TextView nCommitTv;
    private AgencyPreserveBean preserveBean;
    private String TAG="preserve";
    private LinearLayout nCityLl;
    private TextPickerView textPickerView;
    /**
     * Picker choices. The chosen string is shown in nChooseTv and sent unchanged in the request,
     * so any picked count is one of these twenty strings.
     */
    private String [] count={"1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20"};
    private TextView mCityTv;
    private LinearLayout nChooseLl;
    /**
     * City id for the request. It is assigned only inside the PRESERVE watcher registered in init.
     */
    private String id;
    private TextView nCallTv;

    @Override
    protected int loadLayout() {
        return R.layout.activity_agency_preserve;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("资质维护");
        // Each time this watcher is notified, it copies CITY_ID into id and shows CITY_NAME. Both
        // default to an empty string when absent.
        kingData.registerWatcher("PRESERVE", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                id=kingData.getData("CITY_ID","");
                mCityTv.setText(kingData.getData("CITY_NAME",""));
            }
        });
    }
    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId) {
            case R.id.ay_preserve_commit_tv:
                // Sends the phone, city id, chosen count and content text in that order. The reply
                // is handled in onSuccess under the same key.
                Post("Maintain/v1/", new AgencyPreserveParam(KingText(mPhoneEt),id,KingText(nChooseTv),KingText(mContentTv)), AgencyPreserveBean.class);
                break;
            case R.id.ay_preserve_call_tv:
                callPhone("4000-000-000",mContext);
                break;
            case R.id.ay_preserve_city_ll:
                // Stores CITY_TYPE in kingData before the city dialog opens. The city shown here
                // changes only through the PRESERVE watcher.
                kingData.putData("CITY_TYPE","22");
                startAnimActivity(CityDialogActivity.class);
                break;
            // The row and its text view both open the same picker.
            case R.id.ay_preserve_choose_ll:
                chooseCount();
                break;
            case R.id.ay_preserve_choose_tv:
                chooseCount();
                break;
        }
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what){
            case "Maintain/v1/":
                preserveBean= (AgencyPreserveBean) result;
                // On success, three kingData values are set before SubmitOrderActivity starts: the
                // order type "2", the picked count under XIANGSHU, and the whole response
                // serialized to JSON under SUBMIT_ORDER_INFO.
                if (preserveBean.getCode().equals(SUCCESS)) {
                    kingData.putData("SUBMIT_OEDER_TYPE","2");
                    kingData.putData("XIANGSHU",nChooseTv.getText().toString());
                    kingData.putData("SUBMIT_ORDER_INFO", GsonUtil.Bean2Str(preserveBean));
                    startAnimActivity(SubmitOrderActivity.class);
                } else if(preserveBean.getCode().equals("104")){
                    ToastInfo(preserveBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if (preserveBean.getCode().equals("105")) {
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(preserveBean.getMsg());
                    ibuilder1.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog1, int which) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialog1.dismiss();
                                }
                            });
                    ibuilder1.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                    CustomDialog dialog1 = ibuilder1.create();
                    dialog1.setCancelable(false);
                    dialog1.show();
                }else {
                    ToastInfo(preserveBean.getMsg());
                }
                break;
            // On a successful logout reply, the token, phone, password, USER_INFO, U_UID and the
            // chat account and token are all overwritten with empty strings. USER_INFO is removed
            // first and then written as empty. On any other code only the server message is shown.
            case "LoginOut/v1":
                BaseBean baseBean= (BaseBean) result;
                if (baseBean.getCode().equals(SUCCESS)) {
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO","");
                    SPrefUtil.Function.putData("U_UID","");
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                } else {
                    ToastInfo(baseBean.getMsg());
                }
                break;
        }
    }


    /**
     * Builds a new non-cyclic picker over count on every call instead of reusing an earlier one.
     * The listener method named onTimeSelect receives the selected text, which replaces the text
     * in nChooseTv.
     */
    private void chooseCount() {
        textPickerView = new TextPickerView(mActivity, count);
        textPickerView.setCyclic(false);
        textPickerView.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
            @Override
            public void onTimeSelect(String date) {
                nChooseTv.setText(date);
            }
        });
        textPickerView.show();
    }

}
