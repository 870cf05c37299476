/*
 * Lets a customer publish a design demand. On start it requests the design-major list and fills
 * `major` with the major names for the picker. The city comes back through the shared kingData
 * store, where a watcher sets `city_id` and its label. Both submit buttons validate the fields,
 * then post the same demand request, differing only in the last argument. A successful reply is
 * handed on to the order screen through kingData; codes "104" and "105" lead to login or to a
 * forced logout dialog.
 */
package com.garvolix.activity.design;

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
import com.garvolix.net.param.DesignRemandParam;
import com.garvolix.net.param.UserParam;

import java.util.ArrayList;

/**
 * Brief:设计圈需求发布页面
 * Detail:为客户发布设计需求
 */
public class DesignRemandActivity extends BaseActivity {

    //RelationLayout布局
    private RelativeLayout nAreaRl, nProRl;//区域，专业选择

    //EditText布局
    private EditText mAcreageEt;//面积
    private EditText mPriceEt;//价格
    private EditText mContentEt;//需求描述

    //TextView布局
    private TextView mAreaTv;//区域选择
    private TextView mProTv;//专业选择
    private TextView  nPublishTv,nOfficeTv;//发布，转到工作室

    //自定义pick
    private NumberPickView numberPickView;
    private String city_id;
    private String major_id;
    /**
     * Null until the config reply arrives; onTimeSelect reads its major list to turn a picked name
     * back into an id.
     */
    private SubjectBean subjectBean;

    private String TAG="remand";

    @Override
    protected int loadLayout() {
        return R.layout.activity_design_remand;
    }

    /**
     * Names shown by the picker, in the same order as the major list in subjectBean; empty until a
     * successful config reply fills it.
     */
    private ArrayList<String> major = new ArrayList<String>();

    @Override
    protected void init() {
        super.init();
        initTitle("设计圈需求发布");
        // The reply comes back to onSuccess with `what` equal to this path string, which is how
        // onSuccess tells the requests apart.
        Post("PubConfig/v1/",new BaseParam(),SubjectBean.class);
        // The callback reads CITY_ID and CITY_NAME from the shared kingData store, so the city
        // chosen on another screen reaches this page through that store; with nothing stored both
        // default to "", which isInputError then rejects.
        kingData.registerWatcher("DESIGN_P", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                city_id = kingData.getData("CITY_ID","");
                mAreaTv.setText(kingData.getData("CITY_NAME",""));
            }
        });
    }

    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId){
            case R.id.ay_remand_area_rl://选择区域
                // Put into kingData before the city dialog is started, so the value is already in
                // the shared store when that screen opens.
                kingData.putData("CITY_TYPE","12");
                startAnimActivity(CityDialogActivity.class);
                break;
            case R.id.ay_remand_pro_rl://专业选择
                showPickData(1);
                break;
            case R.id.ay_remand_publish_tv://发布需求信息
                // The request is built only when isInputError returns false; the two submit cases
                // differ only in the final argument, "1" here and "2" for the office button.
                if(!isInputError()){
                    // Texts are read at click time, and the ids are the values last set by the
                    // city watcher and the major picker.
                    Post("Designdemand/v1/",new DesignRemandParam(major_id,KingText(mAcreageEt),city_id,major_id,KingText(mPriceEt),KingText(mContentEt),"1"),AgencyPreserveBean.class);
                }
                break;
            case R.id.ay_remand_office_tv://转到工作室
                if(!isInputError()){
                    Post("Designdemand/v1/",new DesignRemandParam(major_id,KingText(mAcreageEt),city_id,major_id,KingText(mPriceEt),KingText(mContentEt),"2"),AgencyPreserveBean.class);
                }
                break;
        }
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what){
            case "PubConfig/v1/":
                // Cleared before refilling, so a repeated reply does not duplicate names; after a
                // failed reply the list stays empty.
                major.clear();
                subjectBean = (SubjectBean) result;
                if(subjectBean.getCode().equals(SUCCESS)){
                    // Example: with three majors in the reply, `major` holds their three names at
                    // indexes 0 to 2, the same order onTimeSelect later scans.
                    for (int i = 0; i < subjectBean.getData().getSheji().getZhuanye().size(); i++) {
                        String name = subjectBean.getData().getSheji().getZhuanye().get(i).getName();
                        major.add(name);
                    }
                }else{
                    ToastInfo(subjectBean.getMsg());
                }
                break;
            case "Designdemand/v1/":
                AgencyPreserveBean preserveBean = (AgencyPreserveBean) result;
                if(preserveBean.getCode().equals(SUCCESS)){
                    // Three kingData entries are written before the order screen opens, including
                    // the whole reply serialised to a string by GsonUtil, so SubmitOrderActivity
                    // can read it from the store.
                    kingData.putData("SUBMIT_OEDER_TYPE","2");
                    kingData.putData("XIANGSHU","des");
                    kingData.putData("SUBMIT_ORDER_INFO",GsonUtil.Bean2Str(preserveBean));
                    startAnimActivity(SubmitOrderActivity.class);
                }else if(preserveBean.getCode().equals("104")){
                    ToastInfo(preserveBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if(preserveBean.getCode().equals("105")){
                    // Both dialog buttons post the same logout request, and setCancelable(false)
                    // keeps back or an outside tap from closing it, so the user cannot leave the
                    // dialog without that logout request being sent.
                    CustomDialog.Builder ibuilder1=new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(preserveBean.getMsg());
                    ibuilder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Post("LoginOut/v1",new UserParam(),BaseBean.class);
                            dialogInterface.dismiss();
                        }
                    });
                    ibuilder1.setNegativeButton("取消",new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1",new UserParam(),BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    CustomDialog dialog1 = ibuilder1.create();
                    dialog1.setCancelable(false);
                    dialog1.show();
                }else{
                    ToastInfo(preserveBean.getMsg());
                }
                break;
            case "LoginOut/v1":
                BaseBean baseBean = (BaseBean) result;
                // On a successful logout the stored token, phone, password, user info and uid are
                // cleared, as are the chat account and token; USER_INFO is removed and then
                // written back as "".
                if(baseBean.getCode().equals(SUCCESS)){
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN,"");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE,"");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS,"");
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO","");
                    SPrefUtil.Function.putData("U_UID","");
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                }else{
                    ToastInfo(baseBean.getMsg());
                }
                break;

        }
    }

    /**
     * Only case 1 is handled; any other value does nothing. A new picker is built on each call
     * from the current `major` list.
     */
    private void showPickData(final int i){
        switch (i){
            case 1:
                numberPickView = new NumberPickView(mActivity,major);
                numberPickView.setCyclic(false);
                numberPickView.setOnNumberSelectListener(new NumberPickView.OnNumSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        mProTv.setText(date);
                        // Maps the picked name back to its id by scanning every entry. The loop
                        // does not stop at a match, so with duplicate names the last one wins.
                        // With no match, major_id keeps its previous value. Example: picking the
                        // second name sets major_id to the second entry's id.
                        for(int i1=0; i1<subjectBean.getData().getSheji().getZhuanye().size(); i1++){
                            if(date.equals(subjectBean.getData().getSheji().getZhuanye().get(i1).getName())){
                                major_id = subjectBean.getData().getSheji().getZhuanye().get(i1).getId();
                            }
                        }

                    }
                });
                numberPickView.show();
                break;
        }
    }

    /**
     * Returns true after showing a toast for the first failing field, area before price. Once all
     * are filled, the base class decides.
     */
    @Override
    public boolean isInputError() {
        // Checks run in the order acreage, city, major, price, so one tap shows at most one toast.
        // The ids need null checks because they stay null until the watcher or the picker sets
        // them.
        if(KingText(mAcreageEt).isEmpty()){
            ToastInfo("建筑面积不能为空");
        }else if (city_id == null || city_id.isEmpty()){
            ToastInfo("请选择区域");
        }else if(major_id == null || major_id.isEmpty()){
            ToastInfo("请选择专业");
        }else if(KingText(mPriceEt).isEmpty()){
            ToastInfo("控制价不能为空");
        }else {
            return super.isInputError();
        }
        return true;
    }

    
}
