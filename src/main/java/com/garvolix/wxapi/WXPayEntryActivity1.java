/*
 * Runs a payment screen for six business flows, read from stored data as a flow code, and for a
 * selectable payment method. The screen supports WeChat Pay, Alipay, an in-app coin balance,
 * credit and an authorization code. init reads the flow code and its order data and shows or hides
 * the matching rows. Selecting a method only sets pay_type. The pay button posts a request whose
 * path and response class depend on both the flow code and pay_type. onSuccess then routes the
 * server answer on the path and pay_type again. The server's signed order goes to the Alipay SDK
 * on a worker thread, or to the WeChat SDK, whose result arrives in onResp. Every success path
 * ends in the same flow-dependent navigation.
 */
package com.garvolix.wxapi;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.utils.SPrefUtil;
import com.talvalia.smile.utils.ToastUtil;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.activity.MainActivity;
import com.garvolix.alipy.PayResult;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.net.bean.AlipayBean;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.FoundPayBean;
import com.garvolix.net.bean.WxBean;
import com.garvolix.net.param.BookPayParam;
import com.garvolix.net.param.PayParam;
import com.garvolix.net.param.UserParam;
import com.garvolix.net.param.UserPayParam;
import com.garvolix.net.shopParam.ShopPayParam;
import com.garvolix.shop.activity.OrderManagerActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Also acts as the WeChat SDK event handler: msgApi.handleIntent passes this activity as the
 * callback, so WeChat results come back through onReq and onResp.
 */
public class WXPayEntryActivity1 extends BaseActivity implements IWXAPIEventHandler {


    /*******************支付宝支付****/
    private TextView nPayTv, nCodeTv;
    /**
     * Tag that the Alipay worker thread puts on its Message, so mHandler knows msg.obj holds the
     * raw result string from PayTask.pay.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Second message tag; mHandler shows msg.obj in a toast when a message carries this value.
     */
    private static final int SDK_CHECK_FLAG = 2;
    /**********/

    /*******************微信支付****/
    private IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
    /**
     * Static, so it is shared by every instance and readable from other classes without a
     * reference to this activity; wxPay sets it from the server's order data just before sending
     * the request.
     */
    public static String appId;
    /**********/

    /*************************类型,id,状态码,金额**********/
    private String level_type;
    /**
     * Order being paid: filled in init from ORDER_ID for flows 1, 3 and 4, and from
     * SHOP_PAY_ORDER_ID for flows 5 and 6. It stays null for flow 2 (top-up), which never sends
     * it.
     */
    private String order_id;
    /**
     * Copied from the stored LEVEL_TYPE value in flows 1, 3 and 4 and passed unchanged as the
     * third PayParam argument.
     */
    private String status;
    private String count;
    /*******************************************/

    /**************ui**********/
    private EditText mCodeEt, mWithdrawalEt;

    private TextView mCountTv, mServiceTv;

    private ImageView mAlipayIv, mChatIv, mBiIv, mXinIv;

    private RelativeLayout nAlipayRl, nChatRl, nBiRl, nXinRl;

    private LinearLayout mCountLl, mServiceLl;

    private LinearLayout mCodeLl, mWithdrawalLl;

    /*******************************************/

    private String TAG = "pay";
    /**
     * Current method code, defaulting to Alipay. onSuccess reads it again to choose the cast for
     * results, so it must still hold the value used when the request was posted.
     */
    private String pay_type = "2";//1:微信,2:支付宝 ,3:秀才币 ,4:信用,5:授权码

    private FoundPayBean payBean = new FoundPayBean();
    /**
     * Last WeChat or Alipay order response, kept in a field once it has been cast in onSuccess.
     */
    private WxBean wxBean;
    private AlipayBean alipayBean;

    /**
     * Supplies the layout id that BaseActivity inflates for this screen.
     */
    @Override
    protected int loadLayout() {
        return R.layout.activity_pay1;
    }


    /**
     * Keeps the base title bar setup, then swaps its background for the title_bg image.
     */
    @Override
    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv, ImageView leftIv, TextView titleTv, ImageView rightIv, TextView rightTv) {
        super.initTitleBar(titleBg, leftTv, leftIv, titleTv, rightIv, rightTv);
        titleBg.setBackgroundResource(R.mipmap.title_bg);
    }

    /**
     * Click dispatcher used by BaseActivity. Each method row swaps all four icons so that exactly
     * one looks selected, then records the method in pay_type. The pay button builds the request
     * from the current pay_type and level_type.
     */
    @Override
    protected void onClickSet(int viewId) {
        switch (viewId) {
            // Alipay row: code "2", the same as the default, so paying without touching any row
            // uses Alipay.
            case R.id.ay_pay_alipay_rl:
                mAlipayIv.setImageResource(R.mipmap.pay_alipay);
                mChatIv.setImageResource(R.mipmap.pay_chat_normal);
                mBiIv.setImageResource(R.mipmap.pay_count_normal);
                mXinIv.setImageResource(R.mipmap.shop_pay_credit_nor);
                pay_type = "2";
                break;

            // WeChat row: code "1"; the server answer for this code is parsed as WxBean.
            case R.id.ay_pay_chat_rl:
                mAlipayIv.setImageResource(R.mipmap.pay_alipay_nor);
                mChatIv.setImageResource(R.mipmap.pay_chat);
                mBiIv.setImageResource(R.mipmap.pay_count_normal);
                mXinIv.setImageResource(R.mipmap.shop_pay_credit_nor);
                pay_type = "1";
                break;

            // Coin row: code "3"; the server answer is a plain BaseBean, because no third-party
            // SDK is involved.
            case R.id.ay_pay_bi_rl:
                mAlipayIv.setImageResource(R.mipmap.pay_alipay_nor);
                mChatIv.setImageResource(R.mipmap.pay_chat_normal);
                mBiIv.setImageResource(R.mipmap.pay_count);
                mXinIv.setImageResource(R.mipmap.shop_pay_credit_nor);
                pay_type = "3";
                break;
            // Credit row: code "4". init only shows this row for flow 5, and only the flow 5
            // branch below posts code "4".
            case R.id.ay_pay_xin_rl:
                mAlipayIv.setImageResource(R.mipmap.pay_alipay_nor);
                mChatIv.setImageResource(R.mipmap.pay_chat_normal);
                mBiIv.setImageResource(R.mipmap.pay_count_normal);
                mXinIv.setImageResource(R.mipmap.shop_pay_credit_sel);
                pay_type = "4";
                break;

           // Switches the screen into authorization-code mode. It shows the code input, hides this
           // link, relabels the pay button as "submit authorization code" and forces pay_type to
           // "5".
           case R.id.ay_pay_code_tv:
               mCodeLl.setVisibility(View.VISIBLE);
               nCodeTv.setVisibility(View.GONE);
               nPayTv.setText("提交授权码");
               pay_type = "5";
                // Visibility was set to VISIBLE two lines above, so this block runs on every click
                // of the code link.
                if (mCodeLl.getVisibility()==View.VISIBLE){
                    /***********************************/
                    nAlipayRl.setOnClickListener(null);
                    nChatRl.setOnClickListener(null);
                    nBiRl.setOnClickListener(null);
                    /***********************************/
                }
                break;

            // Two-level dispatch on flow code and method code. The class passed to Post must match
            // the cast in onSuccess for the same path and pay_type: WxBean for "1", AlipayBean for
            // "2", BaseBean for the others. A combination with no case posts nothing.
            case R.id.ay_pay_pay_tv:/**************************************获取支付订单**************************************/
                // level_type comes from init with an empty-string default. An empty or unknown
                // flow code matches no case, so the button does nothing.
                switch (level_type) {
                    // Flows 1, 3 and 4 post identical requests to Payment/v1/ with PayParam built
                    // from pay_type, order_id, status and the code input text. Only the methods
                    // "1", "2", "3" and "5" are handled here.
                    case "1":
                        switch (pay_type) {
                            case "1"://微信
                                // In WeChat mode the code field is normally hidden, and its
                                // current text is still sent as the fourth PayParam argument.
                                Post("Payment/v1/", new PayParam(pay_type, order_id, status, KingText(mCodeEt)), WxBean.class);
                                break;
                            case "2"://支付宝
                                Post("Payment/v1/", new PayParam(pay_type, order_id, status, KingText(mCodeEt)), AlipayBean.class);
                                break;
                            case "3"://秀才币
                                Post("Payment/v1/", new PayParam(pay_type, order_id, status, KingText(mCodeEt)), BaseBean.class);
                                break;
                            case "5"://授权码
                                Post("Payment/v1/", new PayParam(pay_type, order_id, status, KingText(mCodeEt)), BaseBean.class);
                                break;
                        }
                        break;
                    // A top-up has no order: only the method and the amount typed in the
                    // withdrawal field are sent. Only WeChat and Alipay are handled, matching
                    // init, which hides the coin icon and the code link for this flow.
                    case "2"://充值
                        switch (pay_type) {
                            case "1"://微信
                                // The path UserChong/v1/ routes the answer to its own case in
                                // onSuccess, which only handles pay_type "1" and "2".
                                Post("UserChong/v1/", new UserPayParam(pay_type, KingText(mWithdrawalEt)), WxBean.class);
                                break;
                            case "2"://支付宝
                                Post("UserChong/v1/", new UserPayParam(pay_type, KingText(mWithdrawalEt)), AlipayBean.class);
                                break;
                        }
                        break;
                    // Same request shape as flow 1. The coin case stays reachable, although init
                    // hides the coin icon for this flow.
                    case "3":
                        switch (pay_type) {
                            case "1"://微信
                                Post("Payment/v1/", new PayParam(pay_type, order_id, status, KingText(mCodeEt)), WxBean.class);
                                break;
                            case "2"://支付宝
                                Post("Payment/v1/", new PayParam(pay_type, order_id, status, KingText(mCodeEt)), AlipayBean.class);
                                break;
                            case "3"://秀才币
                                Post("Payment/v1/", new PayParam(pay_type, order_id, status, KingText(mCodeEt)), BaseBean.class);
                                break;
                            case "5"://授权码
                                Post("Payment/v1/", new PayParam(pay_type, order_id, status, KingText(mCodeEt)), BaseBean.class);
                                break;
                        }
                        break;
                    // Same request shape as flow 1. The code link is visible here, so method "5"
                    // can be chosen.
                    case "4":
                        switch (pay_type) {
                            case "1"://微信
                                Post("Payment/v1/", new PayParam(pay_type, order_id, status, KingText(mCodeEt)), WxBean.class);
                                break;
                            case "2"://支付宝
                                Post("Payment/v1/", new PayParam(pay_type, order_id, status, KingText(mCodeEt)), AlipayBean.class);
                                break;
                            case "3"://秀才币
                                Post("Payment/v1/", new PayParam(pay_type, order_id, status, KingText(mCodeEt)), BaseBean.class);
                                break;
                            case "5"://授权码
                                Post("Payment/v1/", new PayParam(pay_type, order_id, status, KingText(mCodeEt)), BaseBean.class);
                                break;
                        }
                        break;
                    // Mall orders go to MallPayment/v1/ with ShopPayParam, whose arguments are
                    // ordered order id first and method second, the reverse of PayParam. This is
                    // the only flow that accepts credit ("4").
                    case "5"://商城购物
                        switch (pay_type) {
                            case "1"://微信
                                // The WeChat answer for a mall order is parsed as WxBean, like the
                                // other WeChat requests, so onSuccess can reuse the same wxPay
                                // path.
                                Post("MallPayment/v1/", new ShopPayParam(order_id, pay_type), WxBean.class);
                                break;
                            case "2"://支付宝
                                Post("MallPayment/v1/", new ShopPayParam(order_id, pay_type), AlipayBean.class);
                                break;
                            case "3"://秀才币
                                Post("MallPayment/v1/", new ShopPayParam(order_id, pay_type), BaseBean.class);
                                break;
                            case "4"://信用
                                Post("MallPayment/v1/", new ShopPayParam(order_id, pay_type), BaseBean.class);
                                break;
                        }
                        break;
                    // Booking orders reuse the Payment/v1/ path, so their answers are handled by
                    // the same onSuccess branch as flows 1, 3 and 4. They send a BookPayParam with
                    // a fixed third argument of "30".
                    case "6"://预约订单
                        switch (pay_type) {
                            case "1"://微信
                                // WeChat, Alipay and coin are the only methods posted for
                                // bookings. init hides the code link and the credit row, so "4"
                                // and "5" cannot normally be selected here.
                                Post("Payment/v1/", new BookPayParam(order_id, pay_type,"30"), WxBean.class);
                                break;
                            case "2"://支付宝
                                Post("Payment/v1/", new BookPayParam(order_id, pay_type,"30"), AlipayBean.class);
                                break;
                            case "3"://秀才币
                                Post("Payment/v1/", new BookPayParam(order_id, pay_type,"30"), BaseBean.class);
                                break;
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Network callback from BaseActivity, keyed by the path string given to Post. It casts results
     * by pay_type. Each outcome follows one of four branches: SUCCESS continues the payment, "104"
     * sends the user to login, "105" forces logout through a dialog, and any other code shows the
     * server message.
     */
    @Override
    public void onSuccess(String what, Object results) {
        // The case labels must match the Post path strings exactly, including the trailing slash
        // on the payment paths and its absence on LoginOut/v1.
        switch (what) {
            // Answers for flows 1, 3, 4 and 6. They are split only by pay_type, so the four
            // methods below cover every method those flows can post.
            case "Payment/v1/":
                // The method chosen when the button was pressed decides the result type, because
                // the request was posted with the matching class for that pay_type.
                switch (pay_type) {
                    case "1"://微信
                        // The cast holds because the WeChat branch of onClickSet posted this path
                        // with WxBean.class.
                        wxBean = (WxBean) results;
                        // SUCCESS is a constant from BaseActivity. On a match the response data
                        // holds the signed prepay fields that wxPay copies into the SDK request.
                        if (wxBean.getCode().equals(SUCCESS)) {
                            wxPay(wxBean);
                        } else if (wxBean.getCode().equals("104")) {
                            ToastInfo(wxBean.getMsg());
                            startAnimActivity(LoginActivity.class);
                        } else if (wxBean.getCode().equals("105")) {
                            // Code "105" forces a logout. Both buttons of this dialog post
                            // LoginOut/v1, so the session is cleared whichever button the user
                            // presses, and the answer is handled in the LoginOut/v1 case below.
                            CustomDialog.Builder ibuilder = new CustomDialog.Builder(mContext);
                            ibuilder.setTitle("提示");
                            ibuilder.setMessage(wxBean.getMsg());
                            // Confirm button: starts the logout request before closing the dialog.
                            ibuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                            // The cancel button does the same as confirm; it does not keep the
                            // session alive.
                            ibuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                            // The dialog is built only after both buttons are configured, because
                            // the builder applies its settings when create is called.
                            CustomDialog logoutDialog = ibuilder.create();
                            // Not cancelable, so the dialog cannot be dismissed without going
                            // through one of the logout buttons.
                            logoutDialog.setCancelable(false);
                            logoutDialog.show();
                        } else {
                            // Any other code is shown as the server's message, and the screen
                            // stays open so the user can retry or switch method.
                            ToastInfo(wxBean.getMsg());
                        }
                        break;
                    // Same four-way handling as WeChat, except that a successful answer starts the
                    // Alipay worker thread through aliPay.
                    case "2"://支付宝
                        alipayBean = (AlipayBean) results;
                        if (alipayBean.getCode().equals(SUCCESS)) {
                            // The data field of the answer is the complete order string that the
                            // Alipay SDK expects. aliPay passes it through unchanged.
                            aliPay(alipayBean);
                        } else if (alipayBean.getCode().equals("104")) {
                            ToastInfo(alipayBean.getMsg());
                            startAnimActivity(LoginActivity.class);
                        } else if (alipayBean.getCode().equals("105")) {
                            // Same forced-logout dialog as in the WeChat branch, driven by the
                            // Alipay response's message.
                            CustomDialog.Builder ibuilder = new CustomDialog.Builder(mContext);
                            ibuilder.setTitle("提示");
                            ibuilder.setMessage(alipayBean.getMsg());
                            ibuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                            ibuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                            CustomDialog logoutDialog = ibuilder.create();
                            logoutDialog.setCancelable(false);
                            logoutDialog.show();
                        } else {
                            ToastInfo(alipayBean.getMsg());
                        }
                        break;
                    // Coin payments complete on the server, so SUCCESS here already means paid,
                    // and no SDK step follows.
                    case "3"://秀才币
                        // The local name baseBean is scoped to this case block; the mall branch
                        // declares its own variable with the same name.
                        BaseBean baseBean = (BaseBean) results;
                        if (baseBean.getCode().equals(SUCCESS)) {
                            // This success dialog only leaves the screen when confirmed; the
                            // destination depends on level_type.
                            CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                            builder.setTitle("支付提示");
                            builder.setMessage("支付成功");
                            // Confirm routing used by this dialog. Flow 2 closes and broadcasts
                            // "USER". Flows 1 and 3 open MainActivity on tab 4. Flow 4 returns
                            // result 100. Flow 5 opens OrderManagerActivity on tab 2. Flow 6
                            // returns result 10.
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // A top-up has no order to show, so the screen only closes and
                                    // sends the "USER" broadcast through kingData.
                                    if (level_type.equals("2")){
                                        animFinsh();
                                        kingData.sendBroadCast("USER");
                                    }else if (level_type.equals("1")){
                                        // MainActivity.index is static and set before the activity
                                        // is started, so the new MainActivity can read it at
                                        // launch.
                                        MainActivity.index=4;
                                        animFinsh();
                                        startAnimActivity(MainActivity.class);
                                    }else if (level_type.equals("3")){
                                        MainActivity.index=4;
                                        animFinsh();
                                        startAnimActivity(MainActivity.class);
                                    }else if (level_type.equals("4")){
                                        // Result code 100 is returned to the caller that started
                                        // this screen for a result, and the screen then closes.
                                        setResult(100);
                                        animFinsh();
                                    }else if (level_type.equals("5")){
                                        animFinsh();
                                        // The static tab index is set before startAnimActivity so
                                        // the order screen can read it when it starts.
                                        OrderManagerActivity.index=2;
                                        startAnimActivity(OrderManagerActivity.class);
                                    }else if (level_type.equals("6")){
                                        // Bookings report success with result code 10 instead of
                                        // opening another screen.
                                        setResult(10);
                                        animFinsh();
                                    }


                                }
                            });
                            // The cancel button gets no listener, so none of the routing above
                            // runs when it is pressed.
                            builder.setNegativeButton("取消", null);
                            CustomDialog updateAlertDialog = builder.create();
                            // Not cancelable, so the back key cannot skip the choice between the
                            // two buttons.
                            updateAlertDialog.setCancelable(false);
                            updateAlertDialog.show();
                        } else if (baseBean.getCode().equals("104")) {
                            // Same login-expired handling as the SDK methods.
                            ToastInfo(baseBean.getMsg());
                            startAnimActivity(LoginActivity.class);
                        } else if (baseBean.getCode().equals("105")) {
                            // Same forced-logout dialog as the other methods.
                            CustomDialog.Builder ibuilder = new CustomDialog.Builder(mContext);
                            ibuilder.setTitle("提示");
                            ibuilder.setMessage(baseBean.getMsg());
                            ibuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                            ibuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                            CustomDialog logoutDialog = ibuilder.create();
                            logoutDialog.setCancelable(false);
                            logoutDialog.show();
                        } else {
                            ToastInfo(baseBean.getMsg());
                        }
                        break;
                    // An authorization-code payment is settled by the server just like coin, so
                    // SUCCESS means paid.
                    case "5"://授权码
                        BaseBean base = (BaseBean) results;
                        // The routing below matches the coin case for flows 1 to 4. Any other flow
                        // falls into the final else, which only closes the screen without setting
                        // a result.
                        if (base.getCode().equals(SUCCESS)) {
                            CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                            builder.setTitle("支付提示");
                            builder.setMessage("支付成功");
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Flow 2 never posts method "5", so this check only matters if
                                    // the flow code is changed.
                                    if (level_type.equals("2")){
                                        animFinsh();
                                        kingData.sendBroadCast("USER");
                                    }else if (level_type.equals("1")){
                                        MainActivity.index=4;
                                        animFinsh();
                                        startAnimActivity(MainActivity.class);
                                    }else if (level_type.equals("3")){
                                        MainActivity.index=4;
                                        animFinsh();
                                        startAnimActivity(MainActivity.class);
                                    }else if (level_type.equals("4")){
                                        setResult(100);
                                        animFinsh();
                                    }else {
                                        // Covers flows 5 and 6, which leave with no result code
                                        // here; in the coin case, flow 6 returns result 10.
                                        animFinsh();
                                    }

                                }
                            });
                            builder.setNegativeButton("取消", null);
                            CustomDialog updateAlertDialog = builder.create();
                            updateAlertDialog.setCancelable(false);
                            updateAlertDialog.show();
                        } else if (base.getCode().equals("104")) {
                            ToastInfo(base.getMsg());
                            startAnimActivity(LoginActivity.class);
                        } else if (base.getCode().equals("105")) {
                            CustomDialog.Builder ibuilder = new CustomDialog.Builder(mContext);
                            ibuilder.setTitle("提示");
                            ibuilder.setMessage(base.getMsg());
                            ibuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                            ibuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                            CustomDialog logoutDialog = ibuilder.create();
                            logoutDialog.setCancelable(false);
                            logoutDialog.show();
                        } else {
                            ToastInfo(base.getMsg());
                        }
                        break;
                }
                break;
            // Top-up answers; only WeChat and Alipay are posted to this path, and so those are the
            // only cases handled.
            case "UserChong/v1/"://余额充值
                // For a successful answer the same wxPay or aliPay call is used, so the same SDK
                // flow and success routing run for top-ups; their flow code "2" selects the
                // broadcast branch.
                switch (pay_type) {
                    case "1"://微信
                        // Same four-way result handling as the WeChat branch of Payment/v1/.
                        wxBean = (WxBean) results;
                        if (wxBean.getCode().equals(SUCCESS)) {
                            wxPay(wxBean);
                        } else if (wxBean.getCode().equals("104")) {
                            ToastInfo(wxBean.getMsg());
                            startAnimActivity(LoginActivity.class);
                        } else if (wxBean.getCode().equals("105")) {
                            CustomDialog.Builder ibuilder = new CustomDialog.Builder(mContext);
                            ibuilder.setTitle("提示");
                            ibuilder.setMessage(wxBean.getMsg());
                            ibuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                            ibuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                            CustomDialog logoutDialog = ibuilder.create();
                            logoutDialog.setCancelable(false);
                            logoutDialog.show();
                        } else {
                            ToastInfo(wxBean.getMsg());
                        }
                        break;
                    case "2"://支付宝
                        // Same handling as the Alipay branch of Payment/v1/, including the
                        // forced-logout dialog for code "105".
                        alipayBean = (AlipayBean) results;
                        if (alipayBean.getCode().equals(SUCCESS)) {
                            aliPay(alipayBean);
                        } else if (alipayBean.getCode().equals("104")) {
                            ToastInfo(alipayBean.getMsg());
                            startAnimActivity(LoginActivity.class);
                        } else if (alipayBean.getCode().equals("105")) {
                            CustomDialog.Builder ibuilder = new CustomDialog.Builder(mContext);
                            ibuilder.setTitle("提示");
                            ibuilder.setMessage(alipayBean.getMsg());
                            ibuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                            ibuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                            CustomDialog logoutDialog = ibuilder.create();
                            logoutDialog.setCancelable(false);
                            logoutDialog.show();
                        } else {
                            ToastInfo(alipayBean.getMsg());
                        }
                        break;
                }
                break;
            // Mall order answers. The credit method is only posted on this path, so it only has a
            // case here.
            case "MallPayment/v1/":
                // Cast targets again follow the class chosen for each pay_type in the flow 5
                // branch of onClickSet.
                switch (pay_type) {
                    case "1"://微信
                        wxBean = (WxBean) results;
                        if (wxBean.getCode().equals(SUCCESS)) {
                            wxPay(wxBean);
                        } else if (wxBean.getCode().equals("104")) {
                            ToastInfo(wxBean.getMsg());
                            startAnimActivity(LoginActivity.class);
                        } else if (wxBean.getCode().equals("105")) {
                            CustomDialog.Builder ibuilder = new CustomDialog.Builder(mContext);
                            ibuilder.setTitle("提示");
                            ibuilder.setMessage(wxBean.getMsg());
                            ibuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                            ibuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                            CustomDialog logoutDialog = ibuilder.create();
                            logoutDialog.setCancelable(false);
                            logoutDialog.show();
                        } else {
                            ToastInfo(wxBean.getMsg());
                        }
                        break;
                    case "2"://支付宝
                        alipayBean = (AlipayBean) results;
                        if (alipayBean.getCode().equals(SUCCESS)) {
                            aliPay(alipayBean);
                        } else if (alipayBean.getCode().equals("104")) {
                            ToastInfo(alipayBean.getMsg());
                            startAnimActivity(LoginActivity.class);
                        } else if (alipayBean.getCode().equals("105")) {
                            CustomDialog.Builder ibuilder = new CustomDialog.Builder(mContext);
                            ibuilder.setTitle("提示");
                            ibuilder.setMessage(alipayBean.getMsg());
                            ibuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                            ibuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                            CustomDialog logoutDialog = ibuilder.create();
                            logoutDialog.setCancelable(false);
                            logoutDialog.show();
                        } else {
                            ToastInfo(alipayBean.getMsg());
                        }
                        break;

                    // Coin payment of a mall order. The routing matches the Payment/v1/ coin case,
                    // except that every flow not listed falls into a final else that only closes
                    // the screen.
                    case "3"://秀才币
                        BaseBean baseBean = (BaseBean) results;
                        if (baseBean.getCode().equals(SUCCESS)) {
                            CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                            builder.setTitle("支付提示");
                            builder.setMessage("支付成功");
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (level_type.equals("2")){
                                        animFinsh();
                                        kingData.sendBroadCast("USER");
                                    }else if (level_type.equals("1")){
                                        MainActivity.index=4;
                                        animFinsh();
                                        startAnimActivity(MainActivity.class);
                                    }else if (level_type.equals("3")){
                                        MainActivity.index=4;
                                        animFinsh();
                                        startAnimActivity(MainActivity.class);
                                    }else if (level_type.equals("5")){
                                        animFinsh();
                                        OrderManagerActivity.index=2;
                                        startAnimActivity(OrderManagerActivity.class);
                                    }else {
                                        // Flows 4 and 6 land here and close without a result code.
                                        animFinsh();
                                    }


                                }
                            });
                            builder.setNegativeButton("取消", null);
                            CustomDialog updateAlertDialog = builder.create();
                            updateAlertDialog.setCancelable(false);
                            updateAlertDialog.show();
                        } else if (baseBean.getCode().equals("104")) {
                            ToastInfo(baseBean.getMsg());
                            startAnimActivity(LoginActivity.class);
                        } else if (baseBean.getCode().equals("105")) {
                            CustomDialog.Builder ibuilder = new CustomDialog.Builder(mContext);
                            ibuilder.setTitle("提示");
                            ibuilder.setMessage(baseBean.getMsg());
                            ibuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                            ibuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                            CustomDialog logoutDialog = ibuilder.create();
                            logoutDialog.setCancelable(false);
                            logoutDialog.show();
                        } else {
                            ToastInfo(baseBean.getMsg());
                        }
                        break;
                    // Credit payment is settled on the server; SUCCESS means the order is paid and
                    // the same routing as the mall coin case follows.
                    case "4"://信用
                        // The name base is local to this case block, separate from the variable of
                        // the same name in the LoginOut/v1 case.
                        BaseBean base = (BaseBean) results;
                        if (base.getCode().equals(SUCCESS)) {
                            CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                            builder.setTitle("支付提示");
                            builder.setMessage("支付成功");
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (level_type.equals("2")){
                                        animFinsh();
                                        kingData.sendBroadCast("USER");
                                    }else if (level_type.equals("1")){
                                        MainActivity.index=4;
                                        animFinsh();
                                        startAnimActivity(MainActivity.class);
                                    }else if (level_type.equals("3")){
                                        MainActivity.index=4;
                                        animFinsh();
                                        startAnimActivity(MainActivity.class);
                                    }else if (level_type.equals("5")){
                                        animFinsh();
                                        OrderManagerActivity.index=2;
                                        startAnimActivity(OrderManagerActivity.class);
                                    }else {
                                        animFinsh();
                                    }

                                }
                            });
                            builder.setNegativeButton("取消", null);
                            CustomDialog updateAlertDialog = builder.create();
                            updateAlertDialog.setCancelable(false);
                            updateAlertDialog.show();
                        } else if (base.getCode().equals("104")) {
                            ToastInfo(base.getMsg());
                            startAnimActivity(LoginActivity.class);
                        } else if (base.getCode().equals("105")) {
                            CustomDialog.Builder ibuilder = new CustomDialog.Builder(mContext);
                            ibuilder.setTitle("提示");
                            ibuilder.setMessage(base.getMsg());
                            ibuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                            ibuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                            CustomDialog logoutDialog = ibuilder.create();
                            logoutDialog.setCancelable(false);
                            logoutDialog.show();
                        } else {
                            ToastInfo(base.getMsg());
                        }
                        break;

                }

                break;

            // Answer to the logout posted by the "105" dialogs.
            case "LoginOut/v1":
                // On SUCCESS the stored login is wiped from SPrefUtil and from the chat
                // Preferences. On failure only the message is shown and nothing stored is changed.
                BaseBean base = (BaseBean) results;
                if (base.getCode().equals(SUCCESS)) {
                    // Token, phone and password are overwritten with empty strings instead of
                    // being removed.
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
                    // USER_INFO is removed and then written again as an empty string, so later
                    // reads find an empty value.
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO", "");
                    SPrefUtil.Function.putData("U_UID", "");
                    // The chat module keeps its own account and token, which are cleared as well,
                    // so the chat side does not keep the old session.
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");

                } else {
                    // The stored login stays in place when the server rejects the logout.
                    ToastInfo(base.getMsg());
                }
                break;

        }
    }

    /**
     * BaseActivity setup hook. It relies on the view fields being bound before it runs. It reads
     * the flow code stored under PAY_TYPE, then shows the rows and loads the order data that flow
     * needs. onClickSet later sends the values cached here.
     */
    @Override
    protected void init() {
        super.init();
        initTitle("支付");
        nAlipayRl.setFocusable(true);
        nChatRl.setFocusable(true);
        nBiRl.setFocusable(true);
        // An empty default keeps the switch statements in init and onClickSet off a null string.
        // An empty code matches no case, so no layout changes and no order data are loaded.
        level_type = kingData.getData("PAY_TYPE", "");
        // One case for each flow code 1 to 6. Each case sets the same six views, so the layout
        // never depends on a previous state.
        switch (level_type) {
            // Flow 1 shows the amount and service rows, the coin icon and the code link, and hides
            // the top-up input and the credit row.
            case "1":
                mWithdrawalLl.setVisibility(View.GONE);
                mCountLl.setVisibility(View.VISIBLE);
                mServiceLl.setVisibility(View.VISIBLE);
                mBiIv.setVisibility(View.VISIBLE);
                nCodeTv.setVisibility(View.VISIBLE);
                nXinRl.setVisibility(View.GONE);
                // Amount and service fee are shown as stored strings, with no formatting; status
                // is kept for PayParam.
                order_id = kingData.getData("ORDER_ID", "");
                mCountTv.setText(kingData.getData("LEVEL_MONEY", ""));
                mServiceTv.setText(kingData.getData("LEVEL_LEVEL_MONEY", ""));
                status = kingData.getData("LEVEL_TYPE", "");
                break;
            // Top-up shows only the amount input. It loads no order id, status or amounts, because
            // the top-up request does not send them.
            case "2":
                mWithdrawalLl.setVisibility(View.VISIBLE);
                mCountLl.setVisibility(View.GONE);
                mServiceLl.setVisibility(View.GONE);
                mBiIv.setVisibility(View.GONE);
                nCodeTv.setVisibility(View.GONE);
                nXinRl.setVisibility(View.GONE);

                break;
            // Flow 3 matches flow 1, except that the coin icon is hidden.
            case "3":
                mWithdrawalLl.setVisibility(View.GONE);
                mCountLl.setVisibility(View.VISIBLE);
                mServiceLl.setVisibility(View.VISIBLE);
                mBiIv.setVisibility(View.GONE);
                nCodeTv.setVisibility(View.VISIBLE);
                nXinRl.setVisibility(View.GONE);
                order_id = kingData.getData("ORDER_ID", "");
                mCountTv.setText(kingData.getData("LEVEL_MONEY", ""));
                mServiceTv.setText(kingData.getData("LEVEL_LEVEL_MONEY", ""));
                status = kingData.getData("LEVEL_TYPE", "");
                break;
            // Flow 4 has the same layout and data sources as flow 1.
            case "4":
                mWithdrawalLl.setVisibility(View.GONE);
                mCountLl.setVisibility(View.VISIBLE);
                mServiceLl.setVisibility(View.VISIBLE);
                mBiIv.setVisibility(View.VISIBLE);
                nCodeTv.setVisibility(View.VISIBLE);
                nXinRl.setVisibility(View.GONE);
                order_id = kingData.getData("ORDER_ID", "");
                mCountTv.setText(kingData.getData("LEVEL_MONEY", ""));
                mServiceTv.setText(kingData.getData("LEVEL_LEVEL_MONEY", ""));
                status = kingData.getData("LEVEL_TYPE", "");
                break;

            // Mall order: the credit row is only made visible here. The code link and the service
            // row are hidden.
            case "5":
                mWithdrawalLl.setVisibility(View.GONE);
                mCountLl.setVisibility(View.VISIBLE);
                mServiceLl.setVisibility(View.GONE);
                mBiIv.setVisibility(View.VISIBLE);
                nCodeTv.setVisibility(View.GONE);
                nXinRl.setVisibility(View.VISIBLE);
                // Mall and booking flows read their own keys, SHOP_PAY_ORDER_ID and
                // SHOP_ORDER_PAY, not the ORDER_ID and LEVEL_MONEY used by flows 1, 3 and 4.
                order_id = kingData.getData("SHOP_PAY_ORDER_ID", "");
                String count = kingData.getData("SHOP_ORDER_PAY", "");
                mCountTv.setText(count);
                break;
            // Booking order: same data keys as flow 5, with the credit row and the code link
            // hidden.
            case "6":
                mWithdrawalLl.setVisibility(View.GONE);
                mCountLl.setVisibility(View.VISIBLE);
                mServiceLl.setVisibility(View.GONE);
                mBiIv.setVisibility(View.VISIBLE);
                nCodeTv.setVisibility(View.GONE);
                nXinRl.setVisibility(View.GONE);
                order_id = kingData.getData("SHOP_PAY_ORDER_ID", "");
                String countt = kingData.getData("SHOP_ORDER_PAY", "");
                mCountTv.setText(countt);
                break;
        }
    }

    /***************************************************************支付宝支付***************************************************************/

    public void aliPay(AlipayBean alipayBean) {
        // Starts an Alipay payment with the server-signed order string. PayTask.pay blocks until
        // the Alipay flow ends, so it runs on a new thread and posts the result back through
        // mHandler.
        final String payInfo = alipayBean.getData();
        // The order string is captured as final so the anonymous Runnable can read it on the
        // worker thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(mActivity);
                // The second argument lets the Alipay SDK show its loading indicator while it
                // works; the call returns the raw result string that PayResult parses.
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The Handler was created on the main thread, so the dialog and toasts in
                // handleMessage run on the UI thread and not on this worker thread.
                mHandler.sendMessage(msg);
            }
        };
        // A new thread is started for each pay click, with nothing stopping a second one while the
        // first is still running.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 处理支付宝消息
     */
    private Handler mHandler = new Handler() {
        // Runs on the main thread, because the no-argument Handler constructor binds to the looper
        // of the thread that builds the activity.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult parses the raw string that PayTask.pay returned; only its result
                    // status is read below.
                    PayResult payResult = new PayResult((String) msg.obj);

                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();

                    // The status string decides among three outcomes: "9000" success dialog,
                    // "8000" pending toast, anything else failure toast.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        CustomDialog.Builder ibuilder = new CustomDialog.Builder(mContext);
                        // Success dialog for Alipay. Confirm runs the same flow routing as the
                        // coin case of Payment/v1/, including result 10 for bookings.
                        ibuilder.setTitle("支付提示");
                        ibuilder.setMessage("支付成功");
                        ibuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // For flows 1 and 3 the screen closes before the tab index is set;
                                // the index is still set before MainActivity is started.
                                if (level_type.equals("2")) {
                                    animFinsh();
                                    kingData.sendBroadCast("USER");
                                } else if (level_type.equals("1")) {
                                    animFinsh();
                                    MainActivity.index = 4;
                                    startAnimActivity(MainActivity.class);
                                } else if (level_type.equals("3")) {
                                    animFinsh();
                                    MainActivity.index = 4;
                                    startAnimActivity(MainActivity.class);
                                } else if (level_type.equals("4")) {
                                    setResult(100);
                                    animFinsh();
                                } else if (level_type.equals("5")) {
                                    animFinsh();
                                    OrderManagerActivity.index = 2;
                                    startAnimActivity(OrderManagerActivity.class);
                                } else if (level_type.equals("6")) {
                                    setResult(10);
                                    animFinsh();
                                }


                            }
                        });
                        // Cancel has no listener, so the screen stays open after a successful
                        // Alipay payment until confirm is pressed.
                        ibuilder.setNegativeButton("取消", null);
                        CustomDialog logoutDialog = ibuilder.create();
                        logoutDialog.setCancelable(false);
                        logoutDialog.show();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // A pending status gets only a toast: no dialog, no navigation, and
                            // the screen stays open.
                            ToastUtil.ToastInfo("支付结果确认中");

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            ToastUtil.ToastInfo("支付失败");

                        }
                    }
                    break;
                }
                // Shows whatever object the message carries in a toast, with no parsing.
                case SDK_CHECK_FLAG: {
                    ToastUtil.ToastInfo("检查结果为：" + msg.obj);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /***************************************************************微信支付***************************************************************/

    public void wxPay(WxBean wxBean) {
        // Passing the current intent to the SDK lets it deliver any WeChat result that started
        // this activity to onResp before a new request is sent.
        msgApi.handleIntent(getIntent(), this);
        // The WeChat app id comes from the server answer instead of a constant, so msgApi, which
        // was created with a null id, is registered here before sendReq.
        msgApi.registerApp(wxBean.getData().getAppid());
        // Saved in the static field so code outside this instance can read the id of the last
        // registered app.
        appId = wxBean.getData().getAppid();
        //注册到微信
        sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        // Every PayReq field is copied from the server's signed prepay data; changing any of them
        // on the client would no longer match the server's sign.
        PayReq request = new PayReq();
        request.appId = wxBean.getData().getAppid();
        request.partnerId = wxBean.getData().getPartnerid();
        request.prepayId = wxBean.getData().getPrepayid();
        request.packageValue = wxBean.getData().getPackageX();
        request.nonceStr = wxBean.getData().getNoncestr();
        // The SDK field is a String while the response holds the timestamp as another type, hence
        // the conversion; for example 1500000000 becomes "1500000000".
        request.timeStamp = String.valueOf(wxBean.getData().getTimestamp());
        request.sign = wxBean.getData().getSign();
        ToastInfo("获取订单中...");
        // Hands the request to WeChat; the outcome comes back later through handleIntent into
        // onResp, not as a return value.
        msgApi.sendReq(request);
    }


    /**
     * Called when the activity is already running and receives a new intent, such as the return
     * from WeChat.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent comes first so later getIntent calls, including the one in wxPay, see this
        // intent and not the launch intent.
        setIntent(intent);
        // Lets the SDK parse the WeChat result in the new intent and call onReq or onResp on this
        // activity.
        msgApi.handleIntent(intent, this);
    }

    /**
     * Required by IWXAPIEventHandler; requests sent from WeChat to this app are ignored.
     */
    @Override
    public void onReq(BaseReq req) {

    }

    /**
     * WeChat result callback. Only pay responses are handled; any other response type is ignored.
     */
    @Override
    public void onResp(BaseResp resp) {

        // 5: WeChat pay response
        if (resp.getType() == 5) {
            // Error code 0 is success, -1 a general failure and -2 a user cancel; any other code
            // falls through with no feedback.
            if (resp.errCode == 0) {
                // Bookings skip the success dialog: they return result 10 and close at once.
                if (level_type.equals("6")) {
                    setResult(10);
                    animFinsh();
                } else {
                    // Success dialog with the same flow routing as Alipay, except that every flow
                    // not listed, 6 included, just closes without a result code.
                    CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                    builder.setTitle("支付提示");
                    builder.setMessage("支付成功");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (level_type.equals("2")) {
                                animFinsh();
                                kingData.sendBroadCast("USER");
                            } else if (level_type.equals("1")) {
                                animFinsh();
                                MainActivity.index = 4;
                                startAnimActivity(MainActivity.class);
                            } else if (level_type.equals("3")) {
                                animFinsh();
                                MainActivity.index = 4;
                                startAnimActivity(MainActivity.class);
                            } else if (level_type.equals("4")) {
                                setResult(100);
                                animFinsh();
                            } else if (level_type.equals("5")) {
                                animFinsh();
                                OrderManagerActivity.index = 2;
                                startAnimActivity(OrderManagerActivity.class);
                            } else {
                                // Flow 6 was handled before the dialog, so in practice this only
                                // runs for unknown flow codes.
                                animFinsh();
                            }


                        }
                    });
                    // Cancel closes only the dialog; the screen stays open after a successful
                    // WeChat payment.
                    builder.setNegativeButton("取消", null);
                    CustomDialog updateAlertDialog = builder.create();
                    updateAlertDialog.setCancelable(false);
                    updateAlertDialog.show();
                }


            } else if (resp.errCode == -1) {
                // Failure shows only a toast and leaves the screen open, so the user can try again
                // with the same or another method.
                ToastInfo("支付失败");
            } else if (resp.errCode == -2) {
                // A user cancel is reported the same way as a failure, but with its own message.
                ToastInfo("取消支付");
            }

        }
    }

}
