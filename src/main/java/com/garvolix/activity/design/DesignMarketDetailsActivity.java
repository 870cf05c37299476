/*
 * Shows one part-time posting, either a designer demand or a cost-engineer demand, and lets the
 * user go on to submit an order for it. init reads the posting id and the market type ("1" or "2")
 * from kingData and posts the matching detail request. onSuccess fills the shared text views from
 * the answer and keeps the bean in a field. The commit click copies the kept bean's id and owner
 * uid into kingData for CommitOrderActivity, so it does nothing until a detail answer with data
 * has arrived. Answers with code 104 send the user to login, and 105 forces a logout request.
 */
package com.garvolix.activity.design;

import android.content.DialogInterface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.utils.SPrefUtil;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.activity.release.CommitOrderActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.CostMarkDetailsBean;
import com.garvolix.net.bean.DesignMarketDetailsBean;
import com.garvolix.net.param.DesignMarketDetailsParam;
import com.garvolix.net.param.UserParam;

/**
 * 功能描述:
 * 设计师兼职详情
 */
public class DesignMarketDetailsActivity extends BaseActivity {

    private String TAG = "details";


    /**
     * Text views shared by both market types; onSuccess fills them from whichever detail answer
     * arrives.
     */
    private TextView mAreaTv;
    private TextView mProTv;
    private TextView mAddressTv;
    private TextView mCountTv;
    private TextView mContentTv;
    /**
     * Price row, made visible only for type "2", whose answer carries a price.
     */
    private RelativeLayout mPriceRl;
    private TextView mPriceTv;
    private TextView nCommitTv;

    /**
     * Posting id and market type are read once in init; type picks both the request that is sent
     * and the keys that the commit click writes.
     */
    private String id;
    private String type;

    /**
     * Last detail answer of each kind, null until onSuccess stores one; onClickSet ignores commit
     * clicks while the bean for the current type is null or has no data.
     */
    private CostMarkDetailsBean costMarkDetailsBean;
    private DesignMarketDetailsBean designMarketDetailsBean;

    @Override
    protected int loadLayout() {
        return R.layout.activity_design_market_details;
    }

    @Override
    protected void init() {
        super.init();
        // Default title, replaced below for type "1" or "2"; for any other type it stays, no
        // request is posted and the price row keeps its layout visibility.
        initTitle("设计师兼职详情");

        id = kingData.getData("DESIGN_DETAILS_ID","");
        type = kingData.getData("MAEKET_TYPE","");
        switch (type) {
            case "1":
                initTitle("设计师兼职详情");
                // The path string also names the answer: onSuccess switches on the same
                // "DesigndemandDetail/v1/" text, so the two must change together.
                Post("DesigndemandDetail/v1/", new DesignMarketDetailsParam(id), DesignMarketDetailsBean.class);

                mPriceRl.setVisibility(View.GONE);
                break;
            case "2":
                initTitle("造价师兼职详情");

                Post("CostdemandDetail/v1/", new DesignMarketDetailsParam(id), CostMarkDetailsBean.class);

                mPriceRl.setVisibility(View.VISIBLE);
                break;

        }
    }



    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId) {
            case R.id.ay_details_commit_tv:
                switch (type){
                    case "1":
                        // Guards against a click before the detail answer arrives or after one
                        // without data; returning here also skips opening CommitOrderActivity.
                        if (designMarketDetailsBean == null || designMarketDetailsBean.getData() == null) {
                            return;
                        }
                        // COMMIT_TYPE, DES_ORDER_ID and DES_ORDER_USER_ID are written before the
                        // next screen starts, so that screen can read them from kingData.
                        kingData.putData("COMMIT_TYPE","1");
                        kingData.putData("DES_ORDER_ID",designMarketDetailsBean.getData().getId());
                        kingData.putData("DES_ORDER_USER_ID",designMarketDetailsBean.getData().getUid());
                        break;
                    case "2":
                        if (costMarkDetailsBean == null || costMarkDetailsBean.getData() == null) {
                            return;
                        }
                        kingData.putData("COMMIT_TYPE","2");
                        kingData.putData("DES_ORDER_ID",costMarkDetailsBean.getData().getId());
                        kingData.putData("DES_ORDER_USER_ID",costMarkDetailsBean.getData().getUid());
                        break;
                }
                startAnimActivity(CommitOrderActivity.class);
                break;
        }
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "DesigndemandDetail/v1/":
                // Stored before the code is checked, so a later commit click uses whatever data
                // this answer carried.
                designMarketDetailsBean = (DesignMarketDetailsBean) result;
                if (designMarketDetailsBean.getCode().equals(SUCCESS)) {
                    mAreaTv.setText(designMarketDetailsBean.getData().getBuildarea());
                    mProTv.setText(designMarketDetailsBean.getData().getZhuanye());
                    mAddressTv.setText(designMarketDetailsBean.getData().getCity());
                    mCountTv.setText(designMarketDetailsBean.getData().getKongzhijia());
                    mContentTv.setText(designMarketDetailsBean.getData().getRequirement());
                } else if (designMarketDetailsBean.getCode().equals("104")) {
                    ToastInfo(designMarketDetailsBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (designMarketDetailsBean.getCode().equals("105")) {
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(designMarketDetailsBean.getMsg());
                    ibuilder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialogInterface.dismiss();
                        }
                    });
                    ibuilder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialog.dismiss();
                        }

                    });
                    CustomDialog dialog = ibuilder1.create();
                    dialog.setCancelable(false);
                    dialog.show();
                } else {
                    ToastInfo(designMarketDetailsBean.getMsg());
                }
                break;
            case "CostdemandDetail/v1/":
                costMarkDetailsBean = (CostMarkDetailsBean) result;
                if (costMarkDetailsBean.getCode().equals(SUCCESS)) {
                    mAreaTv.setText(costMarkDetailsBean.getData().getBuildarea());
                    // Cost answers use getMajor and getCostnum where the design answer uses
                    // getZhuanye and getKongzhijia, but they fill the same views.
                    mProTv.setText(costMarkDetailsBean.getData().getMajor());
                    mAddressTv.setText(costMarkDetailsBean.getData().getCity());
                    mCountTv.setText(costMarkDetailsBean.getData().getCostnum());
                    mContentTv.setText(costMarkDetailsBean.getData().getRequirement());
                    // The price is prefixed with the yuan sign, so a value of "500" shows as
                    // "￥500".
                    mPriceTv.setText("￥" + costMarkDetailsBean.getData().getPrices());
                } else if (costMarkDetailsBean.getCode().equals("104")) {
                    ToastInfo(costMarkDetailsBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (costMarkDetailsBean.getCode().equals("105")) {
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(costMarkDetailsBean.getMsg());
                    ibuilder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialogInterface.dismiss();
                        }
                    });
                    ibuilder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialog.dismiss();
                        }

                    });
                    CustomDialog dialog = ibuilder1.create();
                    dialog.setCancelable(false);
                    dialog.show();
                } else {
                    ToastInfo(costMarkDetailsBean.getMsg());
                }
                break;
            // Logout answer: on success it clears the saved token, phone, password, user info and
            // uid, plus the chat account and token in Preferences; this screen stays open.
            case "LoginOut/v1":
                BaseBean baseBean = (BaseBean) result;
                if (baseBean.getCode().equals(SUCCESS)) {
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN,"");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE,"");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS,"");
                    // USER_INFO is removed and then written again as an empty string.
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO","");
                    SPrefUtil.Function.putData("U_UID","");
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                }else {
                    ToastInfo(baseBean.getMsg());
                }
                break;
        }
    }
}
