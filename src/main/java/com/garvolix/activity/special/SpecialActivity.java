/*
 * Hub screen with three entries: the exam and part-time entries open their screens directly, while
 * the market entry first asks the server whether the user has paid. The market click stores a type
 * in check_Type and posts CheckMoney/v3. onSuccess then does one of four things: opens the market
 * screen, hands payment data to the pay dialog through kingData, sends the user to login, or shows
 * a dialog that posts LoginOut/v1. The LoginOut/v1 answer is handled in the same onSuccess and
 * clears stored credentials when it succeeds.
 */
package com.garvolix.activity.special;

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

public class SpecialActivity extends BaseActivity {
    private RelativeLayout nMarketRl, nPartRl, nExamRl;
    private String TAG = "special";

    @Override
    protected int loadLayout() {
        return R.layout.activity_special;
    }

    @Override
    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv, ImageView leftIv, TextView titleTv, ImageView rightIv, TextView rightTv) {
        super.initTitleBar(titleBg, leftTv, leftIv, titleTv, rightIv, rightTv);
        titleBg.setBackgroundResource(R.mipmap.title_bg);
        rightIv.setVisibility(View.VISIBLE);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText("咨询客服");
        rightIv.setImageResource(R.mipmap.customer);
        // Only the icon gets a click listener, which opens a P2P chat session; the text label
        // beside it has none.
        rightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionHelper.startP2PSession(mActivity, "13000000000");
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        initTitle("特种工");
    }

    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId) {
            case R.id.ay_special_exam_rl://特种工考试
                startAnimActivity(SpecialExamActivity.class);
                break;
            case R.id.ay_special_part_rl://特种工兼职
                startAnimActivity(SpecialPartActivity.class);
                break;
            case R.id.ay_special_market_rl://兼职行情
                check_Type = "8";
                Post("CheckMoney/v3", new IsPayParm(check_Type), FoundPayBean.class);
                break;
        }
    }

    /**
     * Written by the market click just before CheckMoney/v3 is posted and read again when the
     * answer arrives, so it always holds the type of the latest request.
     */
    private String check_Type;

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "CheckMoney/v3":
                FoundPayBean foundPayBean = (FoundPayBean) result;
                if (foundPayBean.getCode().equals(SUCCESS)) {
                    // An isPay of "0" routes to the bottom pay dialog with four kingData entries,
                    // including the whole response serialized by GsonUtil. Any other value, for
                    // example "1", opens SpecialMarketActivity directly.
                    if (foundPayBean.getData().getIsPay().equals("0")) {
                        kingData.putData("BOOK_ADD_VIP", "1");
                        kingData.putData("JIANZHI_TYPE", check_Type);
                        kingData.putData("ALL_DIALOG_TITLE", "特种工兼职详情付费服务");
                        kingData.putData("FOUND_PAY_INFO", GsonUtil.Bean2Str(foundPayBean));
                        startAnimBottomActivity(DialogChoosePayActivity.class);
                    } else {
                        startAnimActivity(SpecialMarketActivity.class);
                    }
                } else if (foundPayBean.getCode().equals("104")) {
                    ToastInfo(foundPayBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (foundPayBean.getCode().equals("105")) {
                    // Code "105" shows a dialog that back press can't dismiss; both buttons post
                    // LoginOut/v1 before dismissing, so either choice logs out.
                    CustomDialog.Builder ibuilder = new CustomDialog.Builder(mContext);
                    ibuilder.setTitle("提示");
                    ibuilder.setMessage(foundPayBean.getMsg());
                    ibuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialogInterface.dismiss();
                        }
                    });
                    ibuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    CustomDialog dialog = ibuilder.create();
                    dialog.setCancelable(false);
                    dialog.show();
                } else {
                    ToastInfo(foundPayBean.getMsg());
                }
                break;
            case "LoginOut/v1":
                BaseBean beans = (BaseBean) result;
                // Token, phone, password, user info, uid and the chat account and token are
                // blanked only when logout succeeds. USER_INFO is removed and then written back as
                // an empty string. The screen stays open either way.
                if (beans.getCode().equals(SUCCESS)) {
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO", "");
                    SPrefUtil.Function.putData("U_UID", "");
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                } else {
                    ToastInfo(beans.getMsg());
                }
                break;
        }
    }
}
