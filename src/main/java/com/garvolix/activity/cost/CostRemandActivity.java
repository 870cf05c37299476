/*
 * Collects a category, building area, city, major, count, price and description, and posts them to
 * the Costdemand endpoint with the flag "1" or "2", depending on which of two buttons was pressed.
 * The PubConfig response fills both the major and the category name lists. Each picker maps the
 * chosen name back to an id through subjectBean, and the city arrives through the COST_R watcher.
 * On success the response is stored in the shared store as JSON, together with two marker values,
 * before SubmitOrderActivity opens. Codes 104 and 105 lead to the login screen or to a forced
 * logout.
 */
package com.garvolix.activity.cost;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingData;
import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.picker.view.NumberPickView;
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
import com.garvolix.net.bean.SubjectBean;
import com.garvolix.net.param.BaseParam;
import com.garvolix.net.param.CostRemandParam;
import com.garvolix.net.param.UserParam;

import java.util.ArrayList;

/**
 * Description: 造价圈需求发布
 */

public class CostRemandActivity extends BaseActivity {
    private String TAG = "xu";
    private TextView mTypeTv;
    private RelativeLayout nTypeRl;
    private RelativeLayout nAreaRl;
    private RelativeLayout nProRl;
    private TextView mAreaTv;
    private TextView mProTv;
    private TextView nPublishTv;
    private TextView nOfficeTv;
    private EditText mAcreageEt;
    private EditText mContentEt;
    private EditText mCountEt;
    private EditText mPriceEt;
    private NumberPickView numberPickView;
    /**
     * Major names from the config, cleared and refilled on each PubConfig response. The major
     * picker shows this list.
     */
    private ArrayList<String> major = new ArrayList<>();
    /**
     * Category names from the same config, built the same way as major. The category picker shows
     * this list.
     */
    private ArrayList<String> type = new ArrayList<>();
    /**
     * The last config response, used by both picker callbacks to turn a chosen name into an id. It
     * is null until that response arrives.
     */
    private SubjectBean subjectBean;
    /**
     * Written by the COST_R watcher from the shared CITY_ID entry. It is sent as it stands.
     */
    private String city_id;
    private String major_id;
    /**
     * Id of the chosen category, set only by the category picker callback.
     */
    private String type_id;

    @Override
    protected int loadLayout() {
        return R.layout.activity_cost_remand;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("造价圈需求发布");
        Post("PubConfig/v1/", new BaseParam(), SubjectBean.class);
        // Fires on changes under COST_R, reading the CITY_ID and CITY_NAME entries that the city
        // dialog leaves in the shared store.
        kingData.registerWatcher("COST_R", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                city_id = kingData.getData("CITY_ID", "");
                mAreaTv.setText(kingData.getData("CITY_NAME", ""));
            }
        });
    }

    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId) {
            case R.id.ay_xu_type_rl:  //类别
                showPickData(2);
                break;
            case R.id.ay_xu_area_rl: //区域
                // Written before the dialog opens so the value is in the shared store when the
                // dialog starts.
                kingData.putData("CITY_TYPE", "15");
                startAnimActivity(CityDialogActivity.class);
                break;
            case R.id.ay_xu_pro_rl: //专业
                showPickData(1);
                break;
            case R.id.ay_xu_publish_tv: //发布
                if (!isInputError()) {
                    // Both buttons send the same fields. Only the last argument differs: "1" here
                    // and "2" for the other button.
                    Post("Costdemand/v1/", new CostRemandParam(type_id,
                            KingText(mAcreageEt),
                            city_id,
                            major_id,
                            KingText(mCountEt),
                            KingText(mPriceEt),
                            KingText(mContentEt),
                            "1"), AgencyPreserveBean.class);
                }
                break;
            case R.id.ay_xu_office_tv:
                if (!isInputError()) {
                    Post("Costdemand/v1/", new CostRemandParam(type_id,
                            KingText(mAcreageEt),
                            city_id,
                            major_id,
                            KingText(mCountEt),
                            KingText(mPriceEt),
                            KingText(mContentEt),
                            "2"), AgencyPreserveBean.class);
                }
                break;
        }
    }


    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "PubConfig/v1/":
                // Both lists are emptied first, so a repeated config response replaces the names
                // instead of appending them a second time.
                major.clear();
                type.clear();
                subjectBean = (SubjectBean) result;
                if (subjectBean.getCode().equals(SUCCESS)) {
                    for (int i = 0; i < subjectBean.getData().getZaojia().getZhuanye().size(); i++) {
                        String name = subjectBean.getData().getZaojia().getZhuanye().get(i).getName();
                        major.add(name);
                    }
                    for (int i = 0; i < subjectBean.getData().getZaojia().getLeibie().size(); i++) {
                        String name = subjectBean.getData().getZaojia().getLeibie().get(i).getName();
                        type.add(name);
                    }
                } else {
                    ToastInfo(subjectBean.getMsg());
                }
                break;
            case "Costdemand/v1/":
                AgencyPreserveBean preserveBean = (AgencyPreserveBean) result;
                if (preserveBean.getCode().equals(SUCCESS)) {
                    // All three entries are written before SubmitOrderActivity starts, so that
                    // screen can read them from the shared store. The whole response is stored as
                    // a JSON string.
                    kingData.putData("SUBMIT_OEDER_TYPE","2");
                    kingData.putData("XIANGSHU","des");
                    kingData.putData("SUBMIT_ORDER_INFO", GsonUtil.Bean2Str(preserveBean));
                    startAnimActivity(SubmitOrderActivity.class);
                } else if (preserveBean.getCode().equals("104")) {
                    ToastInfo(preserveBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (preserveBean.getCode().equals("105")) {
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(preserveBean.getMsg());
                    ibuilder1.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                    ibuilder1.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                    CustomDialog dialog1 = ibuilder1.create();
                    dialog1.setCancelable(false);
                    dialog1.show();
                } else {
                    ToastInfo(preserveBean.getMsg());
                }
                break;
            case "LoginOut/v1":
                BaseBean baseBean = (BaseBean) result;
                // On success the stored token, phone, password, USER_INFO and U_UID are blanked,
                // and the account and token in Preferences are cleared.
                if (baseBean.getCode().equals(SUCCESS)) {
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO", "");
                    SPrefUtil.Function.putData("U_UID", "");
                    //云信退出登录
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                } else {
                    ToastInfo(baseBean.getMsg());
                }
                break;
        }
    }

    /**
     * 弹出选择框
     */
    private void showPickData(int i) {
        switch (i) {
            case 1:
                numberPickView = new NumberPickView(mActivity, major);
                numberPickView.setCyclic(false);
                numberPickView.setOnNumberSelectListener(new NumberPickView.OnNumSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        mProTv.setText(date);
                        // Compares the name against every major without stopping early, so with
                        // duplicates the last match wins, and with no match major_id is left
                        // unchanged.
                        for (int j = 0; j < subjectBean.getData().getZaojia().getZhuanye().size(); j++) {
                            if (date.equals(subjectBean.getData().getZaojia().getZhuanye().get(j).getName())) {
                                major_id = subjectBean.getData().getZaojia().getZhuanye().get(j).getId();
                            }
                        }
                    }
                });
                numberPickView.show();
                break;
            case 2:
                // Same pattern as the major picker, but it reads the category list and sets
                // mTypeTv and type_id.
                numberPickView = new NumberPickView(mActivity, type);
                numberPickView.setCyclic(false);
                numberPickView.setOnNumberSelectListener(new NumberPickView.OnNumSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        mTypeTv.setText(date);
                        for (int j = 0; j < subjectBean.getData().getZaojia().getLeibie().size(); j++) {
                            if (date.equals(subjectBean.getData().getZaojia().getLeibie().get(j).getName())) {
                                type_id = subjectBean.getData().getZaojia().getLeibie().get(j).getId();
                            }
                        }
                    }
                });
                numberPickView.show();
                break;
        }

    }

    @Override
    public boolean isInputError() {
        if (KingText(mAcreageEt).isEmpty()) {
            ToastInfo("建筑面积不能为空");
        } else if (KingText(mAcreageEt).isEmpty()) {
            ToastInfo("建筑面积不能为空");
        } else if (KingText(mAcreageEt).isEmpty()) {
            ToastInfo("建筑面积不能为空");
        } else if (KingText(mPriceEt).isEmpty()) {
            ToastInfo("控制价不能为空");
        } else {
            return super.isInputError();
        }
        return true;
    }
}
