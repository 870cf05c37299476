/*
 * Sends the user's price and day count for an existing order and then hands the resulting order to
 * the payment screen. init reads COMMIT_TYPE and two order ids from kingData. The submit tap posts
 * the same SubmitOrderDesParam to DesignOrder/v1/ when the type is "1" or to CostOrder/v1/ when it
 * is "2". onSuccess handles both responses the same way: success stores order data and opens
 * WXPayEntryActivity, 104 opens login, and 105 shows a dialog that posts LoginOut/v1, whose
 * success clears stored credentials.
 */
package com.garvolix.activity.release;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.utils.SPrefUtil;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.SubmitOrderDesBean;
import com.garvolix.net.param.SubmitOrderDesParam;
import com.garvolix.net.param.UserParam;
import com.garvolix.wxapi.WXPayEntryActivity;

public class CommitOrderActivity extends BaseActivity {
    private String TAG = "commit";
    /**
     * type selects the endpoint; order_id and order_use_id come from DES_ORDER_ID and
     * DES_ORDER_USER_ID.
     */
    private String type, order_id, order_use_id;
    private EditText mPriceEt, mDayEt;
    private TextView nSubmitTv;
    /**
     * It stays "0" in this code, and that is the value LEVEL_LEVEL_MONEY receives.
     */
    private String sMoney = "0";

    @Override
    protected int loadLayout() {
        return R.layout.activity_commit_order;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("抢单");
        // All three values default to empty when the keys are absent.
        type = kingData.getData("COMMIT_TYPE", "");
        order_id = kingData.getData("DES_ORDER_ID", "");
        order_use_id = kingData.getData("DES_ORDER_USER_ID", "");
    }

    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId) {
            case R.id.ay_commit_submit_tv:
                // Any other type, including the empty default, sends no request.
                switch (type) {
                    case "1":
                        // Arguments go in this order: order user id, current user id and name,
                        // order id, then the price and day text exactly as typed.
                        Post("DesignOrder/v1/", new SubmitOrderDesParam(order_use_id, getUserInfo().getId(), getUserInfo().getUserName(), order_id, KingText(mPriceEt), KingText(mDayEt)), SubmitOrderDesBean.class);
                        break;
                    case "2":
                        Post("CostOrder/v1/", new SubmitOrderDesParam(order_use_id, getUserInfo().getId(), getUserInfo().getUserName(), order_id, KingText(mPriceEt), KingText(mDayEt)), SubmitOrderDesBean.class);
                        break;
                }
                break;
        }
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "DesignOrder/v1/":
                SubmitOrderDesBean baseBean = (SubmitOrderDesBean) result;
                // PAY_TYPE is "1" and the amount comes from the response, turned into text; unlike
                // the course screen, this activity stays open after payment starts.
                if (baseBean.getCode().equals(SUCCESS)) {
                    kingData.putData("PAY_TYPE", "1");
                    kingData.putData("ORDER_ID", baseBean.getData().getOid());
                    kingData.putData("LEVEL_MONEY", String.valueOf(baseBean.getData().getMoney()));
                    kingData.putData("LEVEL_LEVEL_MONEY", sMoney);
                    kingData.putData("LEVEL_TYPE", String.valueOf(baseBean.getData().getType()));
                    startAnimActivity(WXPayEntryActivity.class);
                } else if (baseBean.getCode().equals("104")) {
                    ToastInfo(baseBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (baseBean.getCode().equals("105")) {
                    final CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(baseBean.getMsg());
                    ibuilder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, final int which) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    ibuilder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    final CustomDialog dialog = ibuilder1.create();
                    dialog.setCancelable(false);
                    dialog.show();
                } else {
                    ToastInfo(baseBean.getMsg());
                }
                break;
            case "CostOrder/v1/":
                SubmitOrderDesBean bean = (SubmitOrderDesBean) result;
                // Same handling as the design order branch, using the CostOrder/v1/ response.
                if (bean.getCode().equals(SUCCESS)) {
                    kingData.putData("PAY_TYPE", "1");
                    kingData.putData("ORDER_ID", bean.getData().getOid());
                    kingData.putData("LEVEL_MONEY", String.valueOf(bean.getData().getMoney()));
                    kingData.putData("LEVEL_LEVEL_MONEY", sMoney);
                    kingData.putData("LEVEL_TYPE", String.valueOf(bean.getData().getType()));
                    startAnimActivity(WXPayEntryActivity.class);
                } else if (bean.getCode().equals("104")) {
                    ToastInfo(bean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (bean.getCode().equals("105")) {
                    final CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(bean.getMsg());
                    ibuilder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, final int which) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    ibuilder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    final CustomDialog dialog = ibuilder1.create();
                    dialog.setCancelable(false);
                    dialog.show();
                } else {
                    ToastInfo(bean.getMsg());
                }
                break;
            case "LoginOut/v1":
                BaseBean beans = (BaseBean) result;
                // On success, token, phone and password are blanked, USER_INFO is removed and then
                // written empty, and the uid and the chat account and token are cleared; otherwise
                // the server message is shown.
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
