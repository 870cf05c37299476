/*
 * Shows the design-circle menu screen. Its title bar adds a customer-service button that opens a
 * chat session, and its rows open the part-time, demand and market screens. When a CheckMoney/v3
 * response arrives, it either sends the user to a pay chooser (after filling kingData) or goes
 * straight to the market screen. Server code 104 leads to the login screen, and code 105 leads to
 * a forced logout dialog. A successful LoginOut/v1 response blanks the stored credentials in both
 * SPrefUtil and Preferences.
 */
package com.garvolix.activity.design;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.utils.GsonUtil;
import com.talvalia.smile.utils.SPrefUtil;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.activity.record.DialogChoosePayActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.chat.session.SessionHelper;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.FoundPayBean;
import com.garvolix.net.param.UserParam;

/**
 * 设计圈
 * */

public class DesignActivity extends BaseActivity{

    private String TAG = "design";
    private RelativeLayout nPartRl;
    private RelativeLayout nDemandRl;
    private RelativeLayout nMarkRl;
    private RelativeLayout nKuRl;
    private String check_Type;

    @Override
    protected int loadLayout() {
        return R.layout.activity_design;
    }

    /**
     * Calls the base setup first, then restyles the bar and shows the right button with its label.
     * A click on that button starts a peer-to-peer session with the fixed account id given here,
     * using mActivity as the context.
     */
    @Override
    protected void initTitleBar(RelativeLayout title_bg, TextView text_back,
                                ImageView btn_back, TextView text_title, ImageView btn_right,
                                TextView text_right) {
        super.initTitleBar(title_bg, text_back, btn_back, text_title, btn_right, text_right);
        title_bg.setBackgroundResource(R.mipmap.title_bg);
        btn_right.setVisibility(View.VISIBLE);
        text_right.setVisibility(View.VISIBLE);
        text_right.setText("咨询客服");
        btn_right.setImageResource(R.mipmap.customer);
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionHelper.startP2PSession(mActivity,"13800000000" );
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        initTitle("设计圈");
    }

    /**
     * Maps a clicked view id to the screen it opens. Ids not listed here get only the base
     * handling.
     */
    @Override
    protected void onClickSet(int id) {
        super.onClickSet(id);
        switch (id){
            case R.id.ay_design_part_rl:
                startAnimActivity(DesignPartActivity.class);
                break;
            case R.id.ay_design_demand_rl:
                startAnimActivity(DesignRemandActivity.class);
                break;
            case R.id.ay_design_mark_rl:
                startAnimActivity(DesignMarkActivity.class);
                break;


        }
    }

    /**
     * Dispatches network results by request key. Each case casts obj to the bean class its request
     * was posted with, so a key and its bean class must stay paired.
     */
    @Override
    public void onSuccess(String url, Object obj) {
        super.onSuccess(url, obj);
        switch (url) {
            case "CheckMoney/v3":
                FoundPayBean bean = (FoundPayBean) obj;
                if (bean.getCode().equals(SUCCESS)) {
                    // An isPay of "0" sends the user to the pay chooser, and any other value opens
                    // the market screen directly. The four kingData entries are written before the
                    // chooser starts, so they are in place when it opens.
                    if (bean.getData().getIsPay().equals("0")) {//是否收费
                        kingData.putData("BOOK_ADD_VIP","1");
                        kingData.putData("JIANZHI_TYPE",check_Type);
                        kingData.putData("ALL_DIALOG_TITLE","设计师兼职详情付费服务");
                        kingData.putData("FOUND_PAY_INFO", GsonUtil.Bean2Str(bean));
                        startAnimBottomActivity(DialogChoosePayActivity.class);
                    } else {
                        startAnimActivity(DesignMarkActivity.class);
                    }
                } else if (bean.getCode().equals("104")){
                    ToastInfo(bean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }
                else if (bean.getCode().equals("105")){
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(bean.getMsg());
                    ibuilder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialogInterface.dismiss();
                        }
                    });
                    ibuilder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,int which) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    CustomDialog dialog = ibuilder1.create();
                    dialog.setCancelable(false);
                    dialog.show();
                }
                else {
                    ToastInfo(bean.getMsg());
                }
                break;
            case "LoginOut/v1":
                BaseBean baseBean = (BaseBean) obj;
                // Only on success are the token, phone, password, uid and chat account and token
                // blanked. USER_INFO is removed and then reset to an empty string. On failure the
                // stored values stay and the server message is shown.
                if (baseBean.getCode().equals(SUCCESS)) {
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN,  "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS,  "");
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO",  "");
                    SPrefUtil.Function.putData("U_UID", "");
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                } else {
                    ToastInfo(baseBean.getMsg());
                }
                break;

        }
    }


}
