/*
 * Runs a payment screen that charges an order, or an amount the user types, through Alipay, WeChat
 * Pay or a third method (pay_type "3") that the server settles alone, and it also receives WeChat
 * Pay results. init reads a flow code (recharge_type) from kingData and adjusts the layout; taps
 * on the rows set pay_type; the pay button posts a request whose path and response class depend on
 * both codes. onSuccess dispatches on the request path and pay_type, then either starts the Alipay
 * SDK on a worker thread whose result returns through mHandler, or sends a WeChat PayReq whose
 * result arrives in onResp.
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
import com.garvolix.net.bean.OrderIdBean;
import com.garvolix.net.bean.WxBean;
import com.garvolix.net.param.BookPayParam;
import com.garvolix.net.param.OrderIdParam;
import com.garvolix.net.param.PayParam;
import com.garvolix.net.param.UserParam;
import com.garvolix.net.param.UserPayParam;
import com.garvolix.net.shopParam.ShopPayParam;
import com.garvolix.shop.activity.OrderManagerActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    /**
     * WeChat SDK handle shared by init, wxPay and onNewIntent, each of which routes an intent
     * through it to onResp; it must exist before any of them runs.
     */
    private IWXAPI msgApi;
    private String TAG = "pay";
    private LinearLayout mCountLl;
    private ImageView mAlipayIv;
    private ImageView mChatIv;
    private ImageView mBiIv;
    private TextView mServiceTv;
    private RelativeLayout nAlipayRl;
    private RelativeLayout nChatRl;
    private RelativeLayout nBiRl;
    private LinearLayout withdrawalLl;
    private EditText withdrawalEt;
    private TextView nPayTv;
    private TextView mCountTv;
    /**
     * Selected method: "1" for the WeChat row, "2" for the Alipay row, "3" for the third row, as
     * onClickSet sets them. It starts at "2", so tapping pay without choosing a row takes the
     * Alipay branch. onSuccess reads it again when a response arrives to decide which bean class
     * to cast to, so it has to still match the class that was passed to Post.
     */
    private String pay_type = "2";
    private String count;
    /**
     * Order id for flows "5", "6" and "20". In flow "20" each successful LevelRecharge/v1 response
     * replaces it before the follow-up Payment/v1/ request is posted.
     */
    private String order_id;
    /**
     * Flow code read once in init from PAY_TYPE. It decides the layout, which request the pay
     * button sends, and where each success dialog leads. Every handler compares it with equals, so
     * init has to run before any click, server response or SDK result is handled.
     */
    private String recharge_type;
    private AlipayBean alipayBean;
    private WxBean wxBean;
    private FoundPayBean payBean = new FoundPayBean();
    /**
     * Message codes for mHandler; a SDK_PAY_FLAG message carries the raw Alipay result string in
     * msg.obj.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    private OrderIdBean orderIdBean;
    private String status;
    /**
     * Level code sent with LevelRecharge/v1; init replaces this default with the stored
     * LEVEL_TYPE, which falls back to the same "55".
     */
    String type = "55";

    /**
     * Static copy of the WeChat app id most recently registered by wxPay, reachable without an
     * instance of this screen.
     */
    public static String appId;

    /**
     * Created during activity construction on the main thread with the no-argument Handler
     * constructor, so it is bound to the main looper. aliPay's worker thread sends its result here
     * so that the dialog and the toasts run on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // resultStatus picks the branch: "9000" shows the success dialog, "8000" only
                    // toasts that the result is still being confirmed, and any other value, null
                    // included since TextUtils.equals treats null as unequal, toasts a failure.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                        builder.setTitle("支付提示");
                        builder.setMessage("支付成功");
                        // The confirm button leaves by recharge_type: "2" finishes and calls
                        // kingData.sendBroadCast("USER"); "1" and "3" set MainActivity.index to 4
                        // and open MainActivity; "5" sets OrderManagerActivity.index to 2 and
                        // opens that screen; "4", "6" and "20" return result code 100 to the
                        // caller and finish. For any other code the dialog is dismissed and the
                        // screen stays open.
                        builder.setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();

                                        if (recharge_type.equals("2")) {
                                            animFinsh();
                                            kingData.sendBroadCast("USER");
                                        } else if (recharge_type.equals("1")) {
                                            animFinsh();
                                            // The static index is written before
                                            // startAnimActivity, so the value is already set when
                                            // MainActivity starts.
                                            MainActivity.index = 4;
                                            startAnimActivity(MainActivity.class);
                                        } else if (recharge_type.equals("3")) {
                                            animFinsh();
                                            MainActivity.index = 4;
                                            startAnimActivity(MainActivity.class);
                                        } else if (recharge_type.equals("4")) {
                                            // setResult comes before animFinsh so the result code
                                            // 100 is attached before the activity finishes and the
                                            // caller receives it.
                                            setResult(100);
                                            animFinsh();
                                        } else if (recharge_type.equals("5")) {
                                            animFinsh();
                                            OrderManagerActivity.index = 2;
                                            startAnimActivity(OrderManagerActivity.class);
                                        } else if (recharge_type.equals("6")) {
                                            setResult(100);
                                            animFinsh();
                                        } else if (recharge_type.equals("20")) {
                                            setResult(100);
                                            animFinsh();
                                        }
                                    }
                                });
                        // Cancel gets no listener, so it runs none of the routing above.
                        builder.setNegativeButton("取消", null);
                        CustomDialog alertDialog = builder.create();
                        alertDialog.setCancelable(false);
                        alertDialog.show();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtil.ToastInfo("支付结果确认中");
                    } else {
                        ToastUtil.ToastInfo("支付失败");
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    ToastUtil.ToastInfo("检查结果为：" + msg.obj);
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected int loadLayout() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initTitleBar(RelativeLayout nTitleBg, TextView nLeftTv, ImageView nLeftIv, TextView nTitleTv, ImageView nRigthIv, TextView nRightTv) {
        super.initTitleBar(nTitleBg, nLeftTv, nLeftIv, nTitleTv, nRigthIv, nRightTv);
        // Runs after the base class has set up the bar, so this background replaces whatever the
        // base class set.
        nTitleBg.setBackgroundResource(R.mipmap.title_bg);
    }

    /**
     * Reads the flow state from kingData, sets row and field visibility for the flow, then hands
     * the launch intent to the WeChat SDK. msgApi must already exist (see dataIn), because the
     * last step calls it.
     */
    @Override
    protected void init() {
        super.init();
        initTitle("支付");
        nAlipayRl.setFocusable(true);
        nChatRl.setFocusable(true);
        // status and type both come from LEVEL_TYPE but with different defaults, "" and "55".
        // status is sent in every PayParam; type is sent only in OrderIdParam for flow "20".
        status = kingData.getData("LEVEL_TYPE", "");
        withdrawalEt = (EditText) findViewById(R.id.ay_pay_withdrawal_et);
        withdrawalLl = (LinearLayout) findViewById(R.id.ay_pay_withdrawal_ll);
        // Amount shown to the user, from LEVEL_MONEY. Flow "6" overwrites it below with
        // SHOP_ORDER_PAY, and flow "5" later compares this text with "0" to choose the zero-amount
        // path.
        mCountTv.setText(kingData.getData("LEVEL_MONEY", ""));

        // recharge_type is read only here; a PAY_TYPE stored after init does not change the
        // behaviour of this instance.
        recharge_type = kingData.getData("PAY_TYPE", "");
        type = kingData.getData("LEVEL_TYPE", "55");
        // A recharge_type outside these cases leaves the views as the layout defines them, and the
        // pay button then posts nothing, since onClickSet has no branch for it either.
        switch (recharge_type) {
            case "20":
                withdrawalLl.setVisibility(View.GONE);
                // For "20" only the display changes here; the order itself is created when the pay
                // button is tapped.
                mCountLl.setVisibility(View.VISIBLE);
                break;
            case "2":
                // Flow "2" hides the third row, so pay_type can only be "1" or "2", the only two
                // values its UserChong/v1/ branch handles. The typed amount in withdrawalEt takes
                // the place of the fixed amount row.
                nBiRl.setVisibility(View.GONE);
                withdrawalLl.setVisibility(View.VISIBLE);
                mCountLl.setVisibility(View.GONE);
                break;
            case "5":
                withdrawalLl.setVisibility(View.GONE);
                mCountLl.setVisibility(View.VISIBLE);
                // Only the shop and e-book flows read an order id here. For "20" order_id is filled
                // later from the LevelRecharge/v1 response. Flows "1", "3" and "4" read ORDER_ID at
                // click time instead.
                order_id = kingData.getData("SHOP_PAY_ORDER_ID", "");
                break;
            case "6":
                withdrawalLl.setVisibility(View.GONE);
                mCountLl.setVisibility(View.VISIBLE);
                order_id = kingData.getData("SHOP_PAY_ORDER_ID", "");
                // Flow "6" shows SHOP_ORDER_PAY instead of LEVEL_MONEY. This text is not compared
                // with "0" in flow "6", so even a zero amount goes through the SDK of the chosen
                // method.
                mCountTv.setText(kingData.getData("SHOP_ORDER_PAY", ""));
                break;
            case "1":
                withdrawalLl.setVisibility(View.GONE);
                mCountLl.setVisibility(View.VISIBLE);
                break;
            case "3":
            case "4":
                withdrawalLl.setVisibility(View.GONE);
                mCountLl.setVisibility(View.VISIBLE);
                break;
        }
        // An instance started by the SDK with a payment result gets it here, once recharge_type is known.
        msgApi.handleIntent(getIntent(), this);

    }

    /**
     * Starts the Alipay SDK with the order string from the server. PayTask.pay blocks until the
     * user has finished in the SDK, so it runs on a new thread. The raw result string goes to
     * mHandler as SDK_PAY_FLAG and is parsed there on the main thread.
     */
    public void aliPay(final AlipayBean alipayBean) {
        // payInfo is read on the calling thread and captured as a final local, so the worker
        // thread uses only this string and does not read the bean.
        final String payInfo = alipayBean.getData();
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(mActivity);
                // The true argument asks the SDK to show its own loading view while it works; the
                // returned string is whatever the SDK reports, passed on unparsed.
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The three rows act as a radio group: each tap sets the tapped row's icon to its selected
     * image, the other two to their normal images, and pay_type to that row's code. The pay button
     * builds no payment itself; it picks the path and parameter class from recharge_type and the
     * response class from pay_type, or from the shown amount in flow "5", so that onSuccess can
     * cast the reply.
     */
    @Override
    protected void onClickSet(int id) {
        switch (id) {
            case R.id.ay_pay_alipay_rl:
                mAlipayIv.setImageResource(R.mipmap.pay_alipay);
                mChatIv.setImageResource(R.mipmap.pay_chat_normal);
                mBiIv.setImageResource(R.mipmap.pay_count_normal);
                pay_type = "2";
                break;
            case R.id.ay_pay_chat_rl:
                mAlipayIv.setImageResource(R.mipmap.pay_alipay_nor);
                mChatIv.setImageResource(R.mipmap.pay_chat);
                mBiIv.setImageResource(R.mipmap.pay_count_normal);
                pay_type = "1";
                break;
            case R.id.ay_pay_bi_rl:
                mAlipayIv.setImageResource(R.mipmap.pay_alipay_nor);
                mChatIv.setImageResource(R.mipmap.pay_chat_normal);
                mBiIv.setImageResource(R.mipmap.pay_count);
                pay_type = "3";
                break;
            case R.id.ay_pay_pay_tv:
                // Nothing is validated here; each branch sends the stored or typed values exactly
                // as read.
                switch (recharge_type) {
                    case "20":
                        // Flow "20" takes two requests: this one only creates the order, and
                        // onSuccess takes the returned id and then posts Payment/v1/ with the
                        // chosen pay_type.
                        Post("LevelRecharge/v1", new OrderIdParam(type, pay_type), OrderIdBean.class);
                        break;
                    case "3":
                    case "4":
                        // Flows "3" and "4" share one request. ORDER_ID is read at tap time, so a
                        // value stored after init is still picked up. The response class follows
                        // pay_type: WxBean for "1", AlipayBean for "2", BaseBean for "3" and "5".
                        switch (pay_type) {
                            case "1":
                                Post("Payment/v1/", new PayParam(pay_type, kingData.getData("ORDER_ID",
                                        ""),status ,""), WxBean.class);
                                break;
                            case "2":
                                Post("Payment/v1/", new PayParam(pay_type, kingData.getData("ORDER_ID",
                                        ""),status ,""), AlipayBean.class);
                                break;
                            case "3":
                                Post("Payment/v1/", new PayParam(pay_type, kingData.getData("ORDER_ID",
                                        ""), status,""), BaseBean.class);
                                break;
                            case "5":
                                Post("Payment/v1/", new PayParam(pay_type, kingData.getData("ORDER_ID",
                                        ""), status,""), BaseBean.class);
                                break;
                        }
                        break;
                    case "6":
                        switch (pay_type) {
                            case "1":
                                // Flow "6" pays with BookPayParam and the order id read in init.
                                // The third argument is fixed at "30" here, while the second step
                                // of flow "20" sends "31".
                                Post("Payment/v1/", new BookPayParam(order_id, pay_type, "30"), WxBean.class);
                                break;
                            case "2":
                                Post("Payment/v1/", new BookPayParam(order_id, pay_type, "30"), AlipayBean.class);
                                break;
                            case "3":
                                Post("Payment/v1/", new BookPayParam(order_id, pay_type, "30"), BaseBean.class);
                                break;
                        }
                        break;
                    case "5":
                        switch (pay_type) {
                            case "1":
                                // When the shown amount is exactly "0", a BaseBean is requested
                                // whatever the method, and onSuccess repeats the same test, so no
                                // SDK is launched and success shows at once. Example: text "0"
                                // with pay_type "1" requests a BaseBean; text "0.00" does not
                                // match and requests a WxBean.
                                if (mCountTv.getText().equals("0")) {
                                    Post("MallPayment/v1/", new ShopPayParam(order_id, pay_type), BaseBean.class);
                                } else {
                                    Post("MallPayment/v1/", new ShopPayParam(order_id, pay_type), WxBean.class);
                                }
                                break;
                            case "2":
                                if (mCountTv.getText().equals("0")) {
                                    Post("MallPayment/v1/", new ShopPayParam(order_id, pay_type), BaseBean.class);
                                } else {
                                    Post("MallPayment/v1/", new ShopPayParam(order_id, pay_type), AlipayBean.class);
                                }
                                break;
                            case "3":
                                Post("MallPayment/v1/", new ShopPayParam(order_id, pay_type), BaseBean.class);
                                break;
                        }
                        break;
                    case "2":
                        switch (pay_type) {
                            case "1":
                                // Flow "2" sends the typed text unparsed, so an empty field goes
                                // out as an empty string. pay_type "3" has no branch here, which
                                // matches the third row being hidden in this flow.
                                Post("UserChong/v1/", new UserPayParam(pay_type, withdrawalEt.getText().toString()), WxBean.class);
                                break;
                            case "2":
                                Post("UserChong/v1/", new UserPayParam(pay_type, withdrawalEt.getText().toString()), AlipayBean.class);
                                break;
                        }
                        break;
                    case "1":
                        switch (pay_type) {
                            case "1":
                                // Flow "1" reads ORDER_ID at tap time like "3" and "4". Its reply
                                // is handled in the Payment/v1/ case, whose confirm button opens
                                // MainActivity with index 4.
                                Post("Payment/v1/", new PayParam(pay_type, kingData.getData("ORDER_ID", ""),status ,""), WxBean.class);
                                break;
                            case "2":
                                Post("Payment/v1/", new PayParam(pay_type, kingData.getData("ORDER_ID", ""), status,""), AlipayBean.class);
                                break;
                            case "3":
                                Post("Payment/v1/", new PayParam(pay_type, kingData.getData("ORDER_ID", ""), status,""), BaseBean.class);
                                break;
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Dispatches first on tag, which matches the path given to Post, trailing slash included, and
     * then on pay_type to choose the cast. The cast relies on pay_type still holding the value it
     * had when the request was posted. For each bean, the inherited SUCCESS code continues the
     * payment, "104" shows the message and opens LoginActivity, "105" shows a dialog whose two
     * buttons both post LoginOut/v1, and any other code only shows the server's message.
     */
    @Override
    public void onSuccess(String tag, Object response) {
        switch (tag) {
            case "UserChong/v1/":
                switch (pay_type) {
                    case "1":
                        // SUCCESS here only means the server returned WeChat order data. wxPay
                        // then launches the SDK, and the outcome of the payment arrives later in
                        // onResp, not here.
                        wxBean = (WxBean) response;
                        if (wxBean.getCode().equals(SUCCESS)) {
                            wxPay(wxBean);
                        } else if (wxBean.getCode().equals("104")) {
                            ToastInfo(wxBean.getMsg());
                            startAnimActivity(LoginActivity.class);
                        } else if (wxBean.getCode().equals("105")) {
                            // Both buttons post the same LoginOut/v1 request, so either choice
                            // signs the user out. Neither opens LoginActivity, and stored login
                            // data is cleared only if that request succeeds, in the LoginOut/v1
                            // case below.
                            CustomDialog.Builder m_builder = new CustomDialog.Builder(mContext);
                            m_builder.setTitle("提示");
                            m_builder.setMessage(wxBean.getMsg());
                            m_builder.setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                            dialogInterface.dismiss();
                                        }
                                    });
                            m_builder.setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                            dialog.dismiss();
                                        }
                                    });
                            CustomDialog alertDialog = m_builder.create();
                            alertDialog.setCancelable(false);
                            alertDialog.show();
                        } else {
                            // Any other code, including one not listed here, only shows the
                            // server's message; nothing is retried and the screen stays open.
                            ToastInfo(wxBean.getMsg());
                        }
                        break;
                    case "2":
                        alipayBean = (AlipayBean) response;
                        if (alipayBean.getCode().equals(SUCCESS)) {
                            // The signed order string goes to aliPay; the outcome comes back
                            // through mHandler, not through onSuccess.
                            aliPay(alipayBean);
                        } else if (alipayBean.getCode().equals("104")) {
                            ToastInfo(alipayBean.getMsg());
                            startAnimActivity(LoginActivity.class);
                        } else if (alipayBean.getCode().equals("105")) {
                            CustomDialog.Builder m_builder = new CustomDialog.Builder(mContext);
                            m_builder.setTitle("提示");
                            m_builder.setMessage(alipayBean.getMsg());
                            m_builder.setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                            dialogInterface.dismiss();
                                        }
                                    });
                            m_builder.setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                            dialog.dismiss();
                                        }
                                    });
                            CustomDialog alertDialog = m_builder.create();
                            alertDialog.setCancelable(false);
                            alertDialog.show();
                        } else {
                            ToastInfo(alipayBean.getMsg());
                        }
                        break;
                }
                break;
            case "MallPayment/v1/":
                // The same zero-amount test as in onClickSet picks the class to cast to, so the
                // request and this handler must see the same text.
                if (mCountTv.getText().equals("0")) {
                    BaseBean baseBean = (BaseBean) response;
                    if (baseBean.getCode().equals(SUCCESS)) {
                        // A shop order with nothing to pay through an SDK: SUCCESS is final and
                        // the dialog appears at once. MallPayment/v1/ is only posted in flow "5",
                        // so in practice the confirm button opens OrderManagerActivity with index
                        // 2.
                        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                        builder.setTitle("支付提示");
                        builder.setMessage("支付成功");
                        builder.setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        if (recharge_type.equals("2")) {
                                            animFinsh();
                                            kingData.sendBroadCast("USER");
                                        } else if (recharge_type.equals("1")) {
                                            animFinsh();
                                            MainActivity.index = 4;
                                            startAnimActivity(MainActivity.class);
                                        } else if (recharge_type.equals("3")) {
                                            animFinsh();
                                            MainActivity.index = 4;
                                            startAnimActivity(MainActivity.class);
                                        } else if (recharge_type.equals("4")) {
                                            setResult(100);
                                            animFinsh();
                                        } else if (recharge_type.equals("5")) {
                                            animFinsh();
                                            OrderManagerActivity.index = 2;
                                            startAnimActivity(OrderManagerActivity.class);
                                        } else if (recharge_type.equals("6")) {
                                            setResult(100);
                                            animFinsh();
                                        } else if (recharge_type.equals("20")) {
                                            setResult(100);
                                            animFinsh();
                                        }
                                    }
                                });
                        builder.setNegativeButton("取消", null);
                        CustomDialog alertDialog = builder.create();
                        alertDialog.setCancelable(false);
                        alertDialog.show();

                    } else if (baseBean.getCode().equals("104")) {
                        ToastInfo(baseBean.getMsg());
                        startAnimActivity(LoginActivity.class);
                    } else if (baseBean.getCode().equals("105")) {
                        CustomDialog.Builder m_builder = new CustomDialog.Builder(mContext);
                        m_builder.setTitle("提示");
                        m_builder.setMessage(baseBean.getMsg());
                        m_builder.setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                        dialogInterface.dismiss();
                                    }
                                });
                        m_builder.setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                        dialog.dismiss();
                                    }
                                });
                        CustomDialog alertDialog = m_builder.create();
                        alertDialog.setCancelable(false);
                        alertDialog.show();
                    } else {
                        ToastInfo(baseBean.getMsg());
                    }
                } else {
                    // For non-zero shop amounts each pay_type is handled as in Payment/v1/: WeChat
                    // data goes to wxPay, Alipay data goes to aliPay, and "3" shows the success
                    // dialog directly.
                    switch (pay_type) {
                        case "1":
                            wxBean = (WxBean) response;
                            if (wxBean.getCode().equals(SUCCESS)) {
                                wxPay(wxBean);
                            } else if (wxBean.getCode().equals("104")) {
                                ToastInfo(wxBean.getMsg());
                                startAnimActivity(LoginActivity.class);
                            } else if (wxBean.getCode().equals("105")) {
                                CustomDialog.Builder m_builder = new CustomDialog.Builder(mContext);
                                m_builder.setTitle("提示");
                                m_builder.setMessage(wxBean.getMsg());
                                m_builder.setPositiveButton("确定",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                                dialogInterface.dismiss();
                                            }
                                        });
                                m_builder.setNegativeButton("取消",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                                dialog.dismiss();
                                            }
                                        });
                                CustomDialog alertDialog = m_builder.create();
                                alertDialog.setCancelable(false);
                                alertDialog.show();
                            } else {
                                ToastInfo(wxBean.getMsg());
                            }
                            break;
                        case "2":
                            alipayBean = (AlipayBean) response;
                            if (alipayBean.getCode().equals(SUCCESS)) {
                                aliPay(alipayBean);
                            } else if (alipayBean.getCode().equals("104")) {
                                ToastInfo(alipayBean.getMsg());
                                startAnimActivity(LoginActivity.class);
                            } else if (alipayBean.getCode().equals("105")) {
                                CustomDialog.Builder m_builder = new CustomDialog.Builder(mContext);
                                m_builder.setTitle("提示");
                                m_builder.setMessage(alipayBean.getMsg());
                                m_builder.setPositiveButton("确定",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                                dialogInterface.dismiss();
                                            }
                                        });
                                m_builder.setNegativeButton("取消",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                                dialog.dismiss();
                                            }
                                        });
                                CustomDialog alertDialog = m_builder.create();
                                alertDialog.setCancelable(false);
                                alertDialog.show();
                            } else {
                                ToastInfo(alipayBean.getMsg());
                            }
                            break;
                        case "3":
                            BaseBean baseBean = (BaseBean) response;
                            // pay_type "3" has no SDK step, so a SUCCESS code is the final result
                            // and the dialog appears straight away.
                            if (baseBean.getCode().equals(SUCCESS)) {
                                CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                                builder.setTitle("支付提示");
                                builder.setMessage("支付成功");
                                builder.setPositiveButton("确定",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                                if (recharge_type.equals("2")) {
                                                    animFinsh();
                                                    kingData.sendBroadCast("USER");
                                                } else if (recharge_type.equals("1")) {
                                                    animFinsh();
                                                    MainActivity.index = 4;
                                                    startAnimActivity(MainActivity.class);
                                                } else if (recharge_type.equals("3")) {
                                                    animFinsh();
                                                    MainActivity.index = 4;
                                                    startAnimActivity(MainActivity.class);
                                                } else if (recharge_type.equals("4")) {
                                                    setResult(100);
                                                    animFinsh();
                                                } else if (recharge_type.equals("5")) {
                                                    animFinsh();
                                                    OrderManagerActivity.index = 2;
                                                    startAnimActivity(OrderManagerActivity.class);
                                                } else if (recharge_type.equals("6")) {
                                                    setResult(100);
                                                    animFinsh();
                                                } else if (recharge_type.equals("20")) {
                                                    setResult(100);
                                                    animFinsh();
                                                }
                                            }
                                        });
                                builder.setNegativeButton("取消", null);
                                CustomDialog alertDialog = builder.create();
                                alertDialog.setCancelable(false);
                                alertDialog.show();

                            } else if (baseBean.getCode().equals("104")) {
                                ToastInfo(baseBean.getMsg());
                                startAnimActivity(LoginActivity.class);
                            } else if (baseBean.getCode().equals("105")) {
                                CustomDialog.Builder m_builder = new CustomDialog.Builder(mContext);
                                m_builder.setTitle("提示");
                                m_builder.setMessage(baseBean.getMsg());
                                m_builder.setPositiveButton("确定",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                                dialogInterface.dismiss();
                                            }
                                        });
                                m_builder.setNegativeButton("取消",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                                dialog.dismiss();
                                            }
                                        });
                                CustomDialog alertDialog = m_builder.create();
                                alertDialog.setCancelable(false);
                                alertDialog.show();
                            } else {
                                ToastInfo(baseBean.getMsg());
                            }
                            break;
                        case "4": {
                            BaseBean base = (BaseBean) response;
                            if (base.getCode().equals(SUCCESS)) {
                                CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                                builder.setTitle("支付提示");
                                builder.setMessage("支付成功");
                                builder.setPositiveButton("确定",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                                if (recharge_type.equals("2")) {
                                                    animFinsh();
                                                    kingData.sendBroadCast("USER");
                                                } else if (recharge_type.equals("1")) {
                                                    MainActivity.index = 4;
                                                    animFinsh();
                                                    startAnimActivity(MainActivity.class);
                                                } else if (recharge_type.equals("3")) {
                                                    MainActivity.index = 4;
                                                    animFinsh();
                                                    startAnimActivity(MainActivity.class);
                                                } else if (recharge_type.equals("5")) {
                                                    animFinsh();
                                                    OrderManagerActivity.index = 2;
                                                    startAnimActivity(OrderManagerActivity.class);
                                                } else {
                                                    animFinsh();
                                                }
                                            }
                                        });
                                builder.setNegativeButton("取消", null);
                                CustomDialog alertDialog = builder.create();
                                alertDialog.setCancelable(false);
                                alertDialog.show();

                            } else if (base.getCode().equals("104")) {
                                ToastInfo(base.getMsg());
                                startAnimActivity(LoginActivity.class);
                            } else if (base.getCode().equals("105")) {
                                CustomDialog.Builder m_builder = new CustomDialog.Builder(mContext);
                                m_builder.setTitle("提示");
                                m_builder.setMessage(base.getMsg());
                                m_builder.setPositiveButton("确定",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                                dialogInterface.dismiss();
                                            }
                                        });
                                m_builder.setNegativeButton("取消",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                                dialog.dismiss();
                                            }
                                        });
                                CustomDialog alertDialog = m_builder.create();
                                alertDialog.setCancelable(false);
                                alertDialog.show();
                            } else {
                                ToastInfo(base.getMsg());
                            }
                            break;
                        }
                    }
                }
                break;
            // Shared by flows "1", "3", "4", "6" and the second step of "20", since all of them
            // post to this path; the dialog routing below therefore serves all of them through
            // recharge_type.
            case "Payment/v1/":
                switch (pay_type) {
                    case "1":
                        wxBean = (WxBean) response;
                        if (wxBean.getCode().equals(SUCCESS)) {
                            wxPay(wxBean);
                        } else if (wxBean.getCode().equals("104")) {
                            ToastInfo(wxBean.getMsg());
                            startAnimActivity(LoginActivity.class);
                        } else if (wxBean.getCode().equals("105")) {
                            CustomDialog.Builder m_builder = new CustomDialog.Builder(mContext);
                            m_builder.setTitle("提示");
                            m_builder.setMessage(wxBean.getMsg());
                            m_builder.setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                            dialogInterface.dismiss();
                                        }
                                    });
                            m_builder.setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                            dialog.dismiss();
                                        }
                                    });
                            CustomDialog alertDialog = m_builder.create();
                            alertDialog.setCancelable(false);
                            alertDialog.show();
                        } else {
                            ToastInfo(wxBean.getMsg());
                        }
                        break;
                    case "2":
                        alipayBean = (AlipayBean) response;
                        if (alipayBean.getCode().equals(SUCCESS)) {
                            aliPay(alipayBean);
                        } else if (alipayBean.getCode().equals("104")) {
                            ToastInfo(alipayBean.getMsg());
                            startAnimActivity(LoginActivity.class);
                        } else if (alipayBean.getCode().equals("105")) {
                            CustomDialog.Builder m_builder = new CustomDialog.Builder(mContext);
                            m_builder.setTitle("提示");
                            m_builder.setMessage(alipayBean.getMsg());
                            m_builder.setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                            dialogInterface.dismiss();
                                        }
                                    });
                            m_builder.setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                            dialog.dismiss();
                                        }
                                    });
                            CustomDialog alertDialog = m_builder.create();
                            alertDialog.setCancelable(false);
                            alertDialog.show();
                        } else {
                            ToastInfo(alipayBean.getMsg());
                        }
                        break;
                    case "3":
                        BaseBean baseBean = (BaseBean) response;
                        // The server settles this method by itself, so SUCCESS is final. This
                        // dialog also has a "7" branch, which returns result code 100 like "4",
                        // "6" and "20".
                        if (baseBean.getCode().equals(SUCCESS)) {
                            CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                            builder.setTitle("支付提示");
                            builder.setMessage("支付成功");
                            builder.setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                            if (recharge_type.equals("2")) {
                                                animFinsh();
                                                kingData.sendBroadCast("USER");
                                            } else if (recharge_type.equals("1")) {
                                                MainActivity.index = 4;
                                                animFinsh();
                                                startAnimActivity(MainActivity.class);
                                            } else if (recharge_type.equals("3")) {
                                                MainActivity.index = 4;
                                                animFinsh();
                                                startAnimActivity(MainActivity.class);
                                            } else if (recharge_type.equals("4")) {
                                                setResult(100);
                                                animFinsh();
                                            } else if (recharge_type.equals("5")) {
                                                animFinsh();
                                                OrderManagerActivity.index = 2;
                                                startAnimActivity(OrderManagerActivity.class);
                                            } else if (recharge_type.equals("6")) {
                                                setResult(100);
                                                animFinsh();
                                            } else if (recharge_type.equals("7")) {
                                                setResult(100);
                                                animFinsh();
                                            } else if (recharge_type.equals("20")) {
                                                setResult(100);
                                                animFinsh();
                                            }
                                        }
                                    });
                            builder.setNegativeButton("取消", null);
                            CustomDialog alertDialog = builder.create();
                            alertDialog.setCancelable(false);
                            alertDialog.show();

                        } else if (baseBean.getCode().equals("104")) {
                            ToastInfo(baseBean.getMsg());
                            startAnimActivity(LoginActivity.class);
                        } else if (baseBean.getCode().equals("105")) {
                            CustomDialog.Builder m_builder = new CustomDialog.Builder(mContext);
                            m_builder.setTitle("提示");
                            m_builder.setMessage(baseBean.getMsg());
                            m_builder.setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                            dialogInterface.dismiss();
                                        }
                                    });
                            m_builder.setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                            dialog.dismiss();
                                        }
                                    });
                            CustomDialog alertDialog = m_builder.create();
                            alertDialog.setCancelable(false);
                            alertDialog.show();
                        } else {
                            ToastInfo(baseBean.getMsg());
                        }
                        break;
                    case "5": {
                        BaseBean bean = (BaseBean) response;
                        if (bean.getCode().equals(SUCCESS)) {
                            CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                            builder.setTitle("支付提示");
                            builder.setMessage("支付成功");
                            builder.setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                            if (recharge_type.equals("2")) {
                                                animFinsh();
                                                kingData.sendBroadCast("USER");
                                            } else if (recharge_type.equals("1")) {
                                                MainActivity.index = 4;
                                                animFinsh();
                                                startAnimActivity(MainActivity.class);
                                            } else if (recharge_type.equals("3")) {
                                                MainActivity.index = 4;
                                                animFinsh();
                                                startAnimActivity(MainActivity.class);
                                            } else {
                                                animFinsh();
                                            }
                                        }
                                    });
                            builder.setNegativeButton("取消", null);
                            CustomDialog alertDialog = builder.create();
                            alertDialog.setCancelable(false);
                            alertDialog.show();

                        } else if (bean.getCode().equals("104")) {
                            ToastInfo(bean.getMsg());
                            startAnimActivity(LoginActivity.class);
                        } else if (bean.getCode().equals("105")) {
                            CustomDialog.Builder m_builder = new CustomDialog.Builder(mContext);
                            m_builder.setTitle("提示");
                            m_builder.setMessage(bean.getMsg());
                            m_builder.setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                            dialogInterface.dismiss();
                                        }
                                    });
                            m_builder.setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                            dialog.dismiss();
                                        }
                                    });
                            CustomDialog alertDialog = m_builder.create();
                            alertDialog.setCancelable(false);
                            alertDialog.show();
                        } else {
                            ToastInfo(bean.getMsg());
                        }
                        break;
                    }
                }
                break;
            case "LevelRecharge/v1":
                // First step of flow "20". On SUCCESS the returned id replaces order_id and
                // Payment/v1/ is posted with the current pay_type and "31"; that reply is then
                // handled in the Payment/v1/ case. A pay_type other than "1", "2" or "3" posts
                // nothing, and a failure only shows the message.
                orderIdBean = (OrderIdBean) response;
                if (orderIdBean.getCode().equals(SUCCESS)) {
                    order_id = orderIdBean.getData().getId();
                    switch (pay_type) {
                        case "1":
                            Post("Payment/v1/", new BookPayParam(order_id, pay_type, "31"), WxBean.class);
                            break;
                        case "2":
                            Post("Payment/v1/", new BookPayParam(order_id, pay_type, "31"), AlipayBean.class);
                            break;
                        case "3":
                            Post("Payment/v1/", new BookPayParam(order_id, pay_type, "31"), BaseBean.class);
                            break;
                    }
                } else {
                    ToastInfo(orderIdBean.getMsg());
                }
                break;
            case "LoginOut/v1":
                // Logout reply: on SUCCESS the TOKEN, PHONE and PASS keys, USER_INFO and U_UID are
                // blanked in SPrefUtil, and the chat account and token are blanked in Preferences.
                // On failure only the message is shown and nothing is cleared.
                BaseBean baseBean = (BaseBean) response;
                if (baseBean.getCode().equals(SUCCESS)) {
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO", "");
                    SPrefUtil.Function.putData("U_UID", "");
                    // Preferences keeps its own account and token, apart from SPrefUtil, so they
                    // are blanked in a separate step.
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                } else {
                    ToastInfo(baseBean.getMsg());
                }
                break;
        }
    }

    /**
     * msgApi is created as onCreate begins (the SDK reads the attached context), so it exists before
     * wxPay or onNewIntent can use it. No app id is given here; wxPay registers the id the server sends.
     */
    @Override
    protected void dataIn() {
        msgApi = WXAPIFactory.createWXAPI(this, null);
    }

    /**
     * Turns the server's WxBean into a WeChat PayReq and sends it. The user pays in the WeChat
     * app, and the outcome reaches onResp through a later handleIntent call, in onNewIntent or in
     * init.
     */
    public void wxPay(WxBean wxBean) {
        msgApi.handleIntent(getIntent(), this);
        // msgApi was created without an app id, so the id from the server is registered on every
        // call before the request is sent; appId keeps a static copy of it.
        msgApi.registerApp(wxBean.getData().getAppid());
        appId = wxBean.getData().getAppid();

        sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        PayReq request = new PayReq();

        /** 须保证全部非空 */
        request.appId = wxBean.getData().getAppid();
        request.partnerId = wxBean.getData().getPartnerid();
        request.prepayId = wxBean.getData().getPrepayid();
        request.packageValue = wxBean.getData().getPackageX();
        request.nonceStr = wxBean.getData().getNoncestr();
        // The only field that is converted: the timestamp is turned into a string, so a numeric
        // 1234567890 becomes "1234567890". All other fields are copied from the server's data
        // unchanged.
        request.timeStamp = String.valueOf(wxBean.getData().getTimestamp());
        request.sign = wxBean.getData().getSign();
        ToastInfo("获取订单中...");
        // sendReq only hands the request to the SDK; success, failure or a cancel is reported
        // later in onResp.
        msgApi.sendReq(request);
    }

    /**
     * Called when a new intent is delivered to this existing instance, such as an SDK result.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current, so wxPay's own handleIntent call reads this latest
        // intent and not the one that started the screen.
        setIntent(intent);
        msgApi.handleIntent(intent, this);
    }

    /**
     * Requests coming from WeChat are ignored; this screen acts only on responses.
     */
    @Override
    public void onReq(BaseReq request) {
    }

    /**
     * Acts only on pay responses (COMMAND_PAY_BY_WX). errCode 0 is success, -1 a general failure
     * and -2 a user cancel, as the WeChat SDK defines them; any other errCode is ignored without a
     * message. The routing uses recharge_type as read in init.
     */
    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == 0) {
                // recharge_type "6" skips the dialog and returns result code 100, as the dialogs do.
                if (recharge_type.equals("6")) {
                    setResult(100);
                    animFinsh();
                } else {
                    CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                    builder.setTitle("支付提示");
                    builder.setMessage("支付成功");
                    builder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    // Routing matches the Alipay success dialog in mHandler.
                                    if (recharge_type.equals("2")) {
                                        animFinsh();
                                        kingData.sendBroadCast("USER");
                                    } else if (recharge_type.equals("1")) {
                                        animFinsh();
                                        MainActivity.index = 4;
                                        startAnimActivity(MainActivity.class);
                                    } else if (recharge_type.equals("3")) {
                                        animFinsh();
                                        MainActivity.index = 4;
                                        startAnimActivity(MainActivity.class);
                                    } else if (recharge_type.equals("4")) {
                                        setResult(100);
                                        animFinsh();
                                    } else if (recharge_type.equals("5")) {
                                        animFinsh();
                                        OrderManagerActivity.index = 2;
                                        startAnimActivity(OrderManagerActivity.class);
                                    } else if (recharge_type.equals("6")) {
                                        setResult(100);
                                        animFinsh();
                                    } else if (recharge_type.equals("20")) {
                                        setResult(100);
                                        animFinsh();
                                    }
                                }
                            });
                    builder.setNegativeButton("取消", null);
                    CustomDialog alertDialog = builder.create();
                    alertDialog.setCancelable(false);
                    alertDialog.show();
                }
            } else if (resp.errCode == -1) {
                // A failure is only toasted. pay_type keeps its value and the screen stays open,
                // so the pay button can be tapped again.
                ToastInfo("支付失败");

            } else if (resp.errCode == -2) {
                // A cancel is handled like a failure, with its own toast and no change of state.
                ToastInfo("取消支付");
            }
        }
    }
}
