/*
 * Engineer menu screen with four entries: three open other engineer screens directly, and the
 * fourth first asks the server whether the user has paid. Each request is sent with Post under a
 * path that is also its tag, and onSuccess dispatches on that tag. The payment check either opens
 * the pay chooser, opens the market screen, sends the user to login, or shows a forced-logout
 * dialog. The logout response then clears stored credentials. check_Type is written just before
 * the check request and read again in its callback, so the two must stay paired.
 */
package com.garvolix.activity.engineer;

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
import com.garvolix.net.param.IsPayParm;
import com.garvolix.net.param.UserParam;

public class EngineerActivity extends BaseActivity {

    private String TAG = "engineer";
    /**
     * Holds the type sent with the payment check; onClickSet only ever assigns "6", and onSuccess
     * passes it on to the pay screen.
     */
    private String check_Type;
    
    private RelativeLayout nFirstRl;
    private RelativeLayout nSecondRl;
    private RelativeLayout nPartRl;
    private RelativeLayout nMarketRl;


    @Override
    protected int loadLayout() {
        return R.layout.activity_engineer;
    }

    @Override
    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv, ImageView leftIv, TextView titleTv, ImageView rightIv, TextView rightTv) {
        super.initTitleBar(titleBg, leftTv, leftIv, titleTv, rightIv, rightTv);
        titleBg.setBackgroundResource(R.mipmap.title_bg);
        // Both the icon and the text are shown, but only the icon gets the click listener below.
        rightIv.setVisibility(View.VISIBLE);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText("咨询客服");
        rightIv.setImageResource(R.mipmap.customer);
        rightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a one-to-one chat session with a fixed account id.
                SessionHelper.startP2PSession(mActivity, "13800000000");
            }
        });


    }

    @Override
    protected void init() {
        super.init();
        initTitle("工程师");
    }

    @Override
    protected void onClickSet(int id) {
        // The base handler runs first, then the ids below are matched.
        super.onClickSet(id);
        switch (id) {
            case R.id.ay_engineer_first_rl:
                startAnimActivity(EngineerLevelFireActivity.class);
                break;
            case R.id.ay_engineer_second_rl:
                startAnimActivity(EngineerRateActivity.class);
                break;
            case R.id.ay_engineer_part_rl:
                startAnimActivity(EngineerTypeActivity.class);
                break;
            case R.id.ay_engineer_market_rl:
                // This must be set before Post, because the response handler reads it later to
                // tell the pay screen the type.
                check_Type = "6";
                // The path doubles as the tag matched in onSuccess, and the response is parsed
                // into FoundPayBean.
                Post("CheckMoney/v3", new IsPayParm(check_Type), FoundPayBean.class);
                break;
        }
    }


    @Override
    public void onSuccess(String tag, Object result) {
        super.onSuccess(tag, result);
        // Each tag is the request path given to Post, so renaming a path requires changing its
        // case here too.
        switch (tag) {
            case "CheckMoney/v3"://权限判断
                FoundPayBean foundPayBean = (FoundPayBean) result;
                if (foundPayBean.getCode().equals(SUCCESS)) {//正常放行
                    // Only the exact string "0" counts as unpaid; any other value opens the market
                    // screen.
                    if (foundPayBean.getData().getIsPay().equals("0")) {//没有支付权限，弹出支付选择
                        // These values are stored under fixed keys before the pay screen starts,
                        // so they must be written before the startAnimBottomActivity call.
                        kingData.putData("BOOK_ADD_VIP","1");
                        kingData.putData("JIANZHI_TYPE", check_Type);//兼职类型
                        kingData.putData("ALL_DIALOG_TITLE","工程师兼职详情付费服务");
                        // The whole check response is stored as a JSON string, including the order
                        // details.
                        kingData.putData("FOUND_PAY_INFO", GsonUtil.Bean2Str(foundPayBean));//订单信息
                        startAnimBottomActivity(DialogChoosePayActivity.class);
                    } else {//有支付权限
                        startAnimActivity(EngineerMarkActivity.class);
                    }
                } else if (foundPayBean.getCode().equals("104")) {//登录失效
                    ToastInfo(foundPayBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (foundPayBean.getCode().equals("105")) {//在别处登录
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(foundPayBean.getMsg());

                    ibuilder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Both buttons send the same logout request, so either choice ends the
                            // session.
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

                    CustomDialog dialog = ibuilder1.create();
                    // With cancel disabled, back cannot close the dialog, so a button press and
                    // its logout request are the only way out.
                    dialog.setCancelable(false);
                    dialog.show();
                } else {
                    ToastInfo(foundPayBean.getMsg());
                }
                break;
            case "LoginOut/v1"://退出登录返回结果
                BaseBean baseBean = (BaseBean) result;
                if (baseBean.getCode().equals(SUCCESS)) {
                    // This runs only after the server confirms logout, and clears the token, phone
                    // and password.
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
                    // USER_INFO is removed and then written back as an empty string, so later
                    // reads find "" rather than no entry.
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO", "");
                    SPrefUtil.Function.putData("U_UID", "");

                    // The chat layer keeps its own account and token, which are cleared separately
                    // here.
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                } else {
                    // If logout fails, stored credentials are kept and only the server message is
                    // shown.
                    ToastInfo(baseBean.getMsg());
                }
                break;
        }
    }
}
