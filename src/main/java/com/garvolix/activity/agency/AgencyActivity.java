/*
 * Builds the qualification-market hub screen: a title bar whose right icon opens a chat session,
 * six menu rows that open sub-screens, and an interstitial ad fetched at startup. init posts
 * "ad/v2". onSuccess then picks entries with ad type 14 and, by ad mode, either loads a TT express
 * interaction ad through loadInteractionAd and bindAdListener, or builds a UnifiedInterstitialAD
 * with getIAD, whose onADReceive callback calls showAD. The market row first posts "CheckMoney/v3"
 * with check_Type. The reply opens the pay dialog, the market list or the login screen, or shows a
 * logout dialog whose buttons post "LoginOut/v1" to clear stored credentials. onDestroy releases
 * whichever ad objects were created.
 */
package com.garvolix.activity.agency;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.utils.GsonUtil;
import com.talvalia.smile.utils.SPrefUtil;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.activity.record.DialogChoosePayActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.chat.session.SessionHelper;
import com.garvolix.model.AdvertisingModel;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.FoundPayBean;
import com.garvolix.net.param.IsPayParm;
import com.garvolix.net.param.TypeParam;
import com.garvolix.net.param.UserParam;
import com.garvolix.utils.ads.TTAdManagerHolder;
import com.garvolix.utils.ads.TToast;

import java.util.List;

/**
 * 资质代理
 */
public class AgencyActivity extends BaseActivity implements UnifiedInterstitialADListener{

    /**
     * Runs the base setup first, then styles the bar and shows the right icon and label. Only the
     * icon gets a click listener, and it opens a peer-to-peer chat session with a fixed account.
     */
    @Override
    protected void initTitleBar(RelativeLayout nTitleBgRl, TextView nTitleLeftTv, ImageView nTitleLeftIv, TextView nTitleTv,
                                ImageView nTitleRightIv, TextView nTitleRightTv) {
        super.initTitleBar(nTitleBgRl, nTitleLeftTv, nTitleLeftIv, nTitleTv, nTitleRightIv, nTitleRightTv);
        nTitleBgRl.setBackgroundResource(R.mipmap.title_bg);
        nTitleRightIv.setVisibility(View.VISIBLE);
        nTitleRightTv.setVisibility(View.VISIBLE);
        nTitleRightTv.setText("咨询客服");
        nTitleRightIv.setImageResource(R.mipmap.customer);
        nTitleRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionHelper.startP2PSession(mActivity, "10000000000");
            }
        });

    }

    @Override
    protected int loadLayout() {
        return R.layout.activity_agency;
    }
    private String TAG="agency";
    private LinearLayout nSelectLl,nEffectLl,nTransferLl,nBuyLl,nPreserveLl,nMarketLl;
    /**
     * The current interstitial: getIAD replaces it, and onDestroy destroys it.
     */
    private UnifiedInterstitialAD iad;
    private TTAdNative mTTAdNative;
    /**
     * Holds the express ad from the last successful load. onRenderSuccess reads it to show the ad,
     * and onDestroy destroys it.
     */
    private TTNativeExpressAd mTTAd;
    private TTAdDislike mTTAdDislike;
    /**
     * Turns true on the first download-progress callback and stays true after that.
     */
    private boolean mHasShowDownloadActive = false;
    /**
     * Creates the TT ad client before posting "ad/v2", because the reply handler in onSuccess may
     * call loadInteractionAd, which needs mTTAdNative.
     */
    @Override
    protected void init() {
        super.init();
        initTitle("资质市场");

        //创建TTAdNative对象,用于调用广告请求接口
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
        Post("ad/v2",new TypeParam("1","2"), AdvertisingModel.class);
    }

    /**
     * Five rows open their sub-screens directly. The market row is gated on payment: it stores
     * check_Type "26" and posts "CheckMoney/v3", and the screen it leads to is chosen later in
     * onSuccess.
     */
    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId){
            case R.id.ay_agency_select_ll:
                startAnimActivity(AgencySelectActivity.class);
                break;
            case R.id.ay_agency_effect_ll:
                startAnimActivity(AgencyEffectActivity.class);
                break;
            case R.id.ay_agency_transfer_ll:
                startAnimActivity(AgencyTransferActivity.class);
                break;
            case R.id.ay_agency_buy_ll:
                startAnimActivity(AgencyBuyActivity.class);
                break;
            case R.id.ay_agency_preserve_ll:
                startAnimActivity(AgencyPreserveActivity.class);
                break;
            case R.id.ay_agency_market_ll:
                // check_Type is read again in onSuccess, where it goes to the pay dialog as
                // JIANZHI_TYPE.
                check_Type="26";
                Post("CheckMoney/v3",new IsPayParm(check_Type), FoundPayBean.class);
                break;
        }
    }

    /**
     * The type sent with the last pay check. It is null until the market row is first clicked.
     */
    private String check_Type;
    /**
     * Dispatches on the request path given to Post. After the base class handles a reply, any path
     * not listed here falls through with no action.
     */
    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what){
            case "ad/v2":
                AdvertisingModel advertisingModel=(AdvertisingModel) result;
                // Only entries with ad type 14 are used. Mode "101" goes to the TT express loader
                // and "103" to the UnifiedInterstitialAD path, and other modes are skipped. If
                // several entries match, each one starts a load, and for mode 103 getIAD closes
                // the previous interstitial first.
                if (advertisingModel.getData().size()!=0){
                    for (AdvertisingModel.DataBean dataBean : advertisingModel.getData()) {
                        if(dataBean.getAdTypeId() == 14){
                            if (dataBean.getAdMode().equals("101")){
                                loadInteractionAd(dataBean.getCodeId());
                            }else if (dataBean.getAdMode().equals("103")){
                                iad = getIAD(dataBean.getCodeId());
                                iad.loadAD();
                            }
                        }
                    }
                }
                break;
            case "CheckMoney/v3":
                FoundPayBean clickSubmitBean = (FoundPayBean) result;
                // With a success code, isPay "0" means the user has not paid, so the pay dialog
                // opens with the check type and the whole reply serialized by GsonUtil. Any other
                // isPay value goes straight to AgencyTotalActivity.
                if (clickSubmitBean.getCode().equals(SUCCESS)){
                    //判断是否支付
                    if (clickSubmitBean.getData().getIsPay().equals("0")){
                        //打开支付弹窗
                        kingData.putData("BOOK_ADD_VIP",  "1");
                        kingData.putData("JIANZHI_TYPE", check_Type);
                        kingData.putData("ALL_DIALOG_TITLE", "资质代理详情付费服务");
                        kingData.putData("FOUND_PAY_INFO", GsonUtil.Bean2Str(clickSubmitBean));
                        startAnimBottomActivity(DialogChoosePayActivity.class);
                    }else {
                        //跳转到资质市场
                        startAnimActivity(AgencyTotalActivity.class);
                    }
                }else if (clickSubmitBean.getCode().equals("104")){
                    // Code "104" shows the server message and then opens the login screen.
                    ToastInfo(clickSubmitBean.getMsg());
                    //跳转到登陆界面
                    startAnimActivity(LoginActivity.class);
                }
                else if (clickSubmitBean.getCode().equals("105")){
                    //展示Dialog提示框
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    // Code "105" shows a dialog, and both of its buttons post "LoginOut/v1", so
                    // either choice logs the user out.
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(clickSubmitBean.getMsg());
                    //设置你的操作项
                    ibuilder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Post("LoginOut/v1",new UserParam(),BaseBean.class);
                            dialogInterface.dismiss();
                        }
                    });
                    ibuilder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1",new UserParam(),BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    CustomDialog dialog = ibuilder1.create();
                    // Back presses and outside taps cannot close the dialog, so the user has to
                    // press one of the two logout buttons.
                    dialog.setCancelable(false);
                    dialog.show();
                }else {
                    // Any other code only shows the server message.
                    ToastInfo(clickSubmitBean.getMsg());
                }
                break;
            case "LoginOut/v1":
                BaseBean logoutBean = (BaseBean) result;
                //判断是否登出
                if(logoutBean.getCode().equals(SUCCESS)){
                    // A successful logout blanks the token, phone, password, USER_INFO and U_UID
                    // entries and clears the chat account and token. Nothing navigates away, so
                    // this screen stays open.
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
                    // USER_INFO is removed and then written back as an empty string, so the key
                    // ends up present with an empty value.
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO","");
                    SPrefUtil.Function.putData("U_UID","");
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                }else {
                    ToastInfo(logoutBean.getMsg());
                }
                break;
        }
    }
    /**
     * Requests one TT interaction express ad for codeId with a 640x320 image size. Showing the ad
     * happens later, in onRenderSuccess, not in this method.
     */
    private void loadInteractionAd(String codeId) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                //模板广告需要设置期望个性化模板广告的大小,单位dp,代表宽度,高度自适应 , 具体参考api
                .setExpressViewAcceptedSize(350, 0)
                .setAdCount(1)
                .setImageAcceptedSize(640, 320)
                .build();
        //step5:请求广告，调用插全屏文广告异步请求接口
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
            }
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list leaves mTTAd unchanged, and nothing is rendered.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                //step6.1:设置插屏全屏广告互动监听回调
                mTTAd = ads.get(0);
                // The listeners are bound before render(), so onRenderSuccess, which shows the ad,
                // is in place when rendering ends.
                bindAdListener(mTTAd);
                startTime = System.currentTimeMillis();
                //step6.2:在获取到广告后展示
                mTTAd.render();
            }
        });
    }
    /**
     * Set when an express ad arrives, so the render callbacks can log the time since then. For
     * example, set at 1000 ms and rendered at 1350 ms logs 350.
     */
    private long startTime = 0;
    /**
     * onRenderSuccess shows mTTAd, the field, not the ad passed in here, so it shows whichever ad
     * loaded last.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {

            }

            @Override
            public void onAdClicked(View view, int type) {

            }

            @Override
            public void onAdShow(View view, int type) {

            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // A render failure logs the elapsed milliseconds and toasts the SDK message with
                // its code.
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
                TToast.show(mContext, msg + " code:" + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                //返回view的宽高 单位 dp
                //step6.3：在获取到广告后展示,弹窗展示广告时,不能中断原弹窗,开发者需要监听弹窗消失事件,再调用showInteractionExpressAd
                mTTAd.showInteractionExpressAd(AgencyActivity.this);
            }
        });
        //设置下载监听（下载类广告）
        if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            // A download listener is attached only to download-type ads. Only onDownloadActive in
            // it has a body.
            ad.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName,
                                             String appName) {
                    // Only the first active-download callback flips the flag; later ones leave it
                    // true.
                    if (!mHasShowDownloadActive) {
                        mHasShowDownloadActive = true;
                    }
                }
                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName,
                                             String appName) {
                }
                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName,
                                             String appName) {
                }
                @Override
                public void onInstalled(String fileName, String appName) {
                }
                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                }
            });
        }
    }

    /**
     * Either ad object may be null if the ad list had no matching entry, so each one is destroyed
     * only if it was created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTTAd != null) {
            mTTAd.destroy();
        }
        if (iad != null) {
            iad.destroy();
        }
    }

    /**
     * Closes and destroys any previous interstitial before creating a new one with this activity
     * as listener. This keeps at most one instance in the field, and its callbacks arrive in
     * onADReceive and the methods after it.
     */
    private UnifiedInterstitialAD getIAD(String posId) {
        if (this.iad != null) {
            this.iad.close();
            this.iad.destroy();
            this.iad = null;
        }// 1、实例化UnifiedInterstitialAD对象
        this.iad = new UnifiedInterstitialAD(this, "YOUR_GDT_APP_ID", posId, this);
        return this.iad;
    }
    // 展示插屏广告，注意：一定要在onADReceive回调之后调用，否则可能会出现空指针和无法正常展示广告的问题
    private void showAD() {
        // iad is null only if getIAD never ran. In that case a toast asks for the ad to be loaded
        // first.
        if (this.iad != null) {
            try {
                iad.show();  // 半屏 插屏广告展示
            } catch (Exception e) {
            }
        } else {
            Toast.makeText(this, "请加载广告后再进行展示 ！ ", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * iad.loadAD() in onSuccess leads here once loading completes, so the ad shows immediately.
     */
    @Override
    public void onADReceive() {
        showAD();
    }

    /**
     * This callback and the remaining listener callbacks take no action.
     */
    @Override
    public void onVideoCached() {

    }

    @Override
    public void onNoAD(AdError adError) {

    }

    @Override
    public void onADOpened() {

    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADClosed() {

    }
}
