/*
 * Shows the details returned by QualityTransferDetail/v1/ for one id, with an optional ad below
 * them. init reads the id from kingData and posts two requests, one for the details and one for ad
 * configuration. onSuccess handles each reply by its request path: it fills the text and image
 * views, sends the user to login, offers a logout dialog, or starts one of two ad loaders. Clicks
 * on the six images open startShowPicActivity, the address row opens a map screen, and the submit
 * view starts a chat. Both ad paths share mExpressContainer, and onDestroy releases whichever ad
 * objects were created.
 */
package com.garvolix.activity.details;

import android.content.DialogInterface;
import android.graphics.Point;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.utils.SPrefUtil;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.activity.record.ChoseMapActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.chat.session.SessionHelper;
import com.garvolix.model.AdvertisingModel;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.CapitalDetailsBean;
import com.garvolix.net.param.RingDetailsParam;
import com.garvolix.net.param.TypeParam;
import com.garvolix.net.param.UserParam;
import com.garvolix.utils.ads.DislikeDialog;
import com.garvolix.utils.ads.TTAdManagerHolder;
import com.garvolix.utils.ads.TToast;

import java.util.List;

/**
 * Implements UnifiedBannerADListener itself, so the banner built in getBanner reports to onNoAD,
 * onADClosed and the other callbacks at the end of this class.
 */
public class CapitalDetailsActivity extends BaseActivity implements UnifiedBannerADListener{
    /**
     * Last detail response. It stays null until QualityTransferDetail/v1/ answers, and onClickSet
     * uses that null to ignore image and chat clicks until then.
     */
    private CapitalDetailsBean capitalDetailsBean;
    private ImageView nWeiIv,nUpIv,nDownIv,nYinIv,nZiIv,nSafeIv;
    private TextView mNameTv,mContactTv,mPhoneTv,mAddressTv,mDetailsTv,mPriceTv,nSubmitTv;
    private LinearLayout nAddressLl;
    private double latitude,longitude;
    private String id;

    private String TAG = "capital";

    /**
     * Single host for whichever ad loads, the rendered express view or the UnifiedBannerView;
     * removeAllViews on it discards the previous ad.
     */
    private FrameLayout mExpressContainer;
    private TTAdNative mTTAdNative;

    /**
     * First ad from the latest express load, kept so onDestroy can destroy it.
     */
    private TTNativeExpressAd mTTAd;
    private long startTime = 0;

    /**
     * Current banner. getBanner destroys and replaces it on each call, and onDestroy nulls it.
     */
    UnifiedBannerView bannerView;

    @Override
    protected int loadLayout() {
        return R.layout.activity_details_capital;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("资质代理详情");
        // Id read from kingData under CAPITAL_ID, an empty string when absent, and sent in the
        // detail request.
        id = kingData.getData("CAPITAL_ID","");
        Post("QualityTransferDetail/v1/",new RingDetailsParam(id),CapitalDetailsBean.class);

        //绑定xml中的ExpressView，如果没有此需求，则不必执行此行代码
        mExpressContainer = (FrameLayout) mRootView.findViewById(R.id.mExpressContainer);

        //步骤1:创建广告加载器
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);

        //请保证在渲染广告前，调用SDK申请权限的接口
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);

        // Ad configuration is requested after mExpressContainer is bound and mTTAdNative is
        // created, because the ad/v2 handler in onSuccess uses both.
        Post("ad/v2", new TypeParam("1","2"), AdvertisingModel.class);
    }

    @Override
    public void onSuccess(String what, Object result) {
        // Base handling runs first. The case keys match the path strings given to Post, so any new
        // request needs a matching case here.
        super.onSuccess(what, result);
        switch (what){
            case "ad/v2":
                AdvertisingModel advertisingModel = (AdvertisingModel) result;
                // An empty list loads no ad and leaves the container as the layout defines it.
                if (advertisingModel.getData().size()!=0){
                    for (AdvertisingModel.DataBean item : advertisingModel.getData()) {
                        // Only entries with ad type 18 are used. Mode 101 goes to the express
                        // loader, 103 goes to the unified banner, and any other mode hides the
                        // container. If several type-18 entries arrive, each starts a load into
                        // the same container.
                        if (item.getAdTypeId() == 18) {
                            if (item.getAdMode().equals("101")) {
                                loadExpressAd(item.getCodeId());
                            } else if (item.getAdMode().equals("103")) {
                                // getBanner attaches the view to the container before loadAD is
                                // called on it.
                                getBanner(item.getCodeId()).loadAD();
                            }else {
                                mExpressContainer.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                break;
            case "QualityTransferDetail/v1/":
                capitalDetailsBean = (CapitalDetailsBean) result;
                // SUCCESS fills the views. 104 shows the message and opens LoginActivity, 105
                // shows a logout dialog, and any other code only shows the message.
                if (capitalDetailsBean.getCode().equals(SUCCESS)){
                    mNameTv.setText(capitalDetailsBean.getData().getCompanyname());
                    mContactTv.setText(capitalDetailsBean.getData().getUsername());
                    mPhoneTv.setText(capitalDetailsBean.getData().getUserphone());
                    mAddressTv.setText(capitalDetailsBean.getData().getCompanyaddress());
                    mDetailsTv.setText(capitalDetailsBean.getData().getZizhiremark());

                    // Each document image URL goes through the Glide helper into its ImageView;
                    // onClickSet reads the same getters to open them in startShowPicActivity.
                    Glide(capitalDetailsBean.getData().getWeituo(),nWeiIv);
                    Glide(capitalDetailsBean.getData().getUsercard1(),nUpIv);
                    Glide(capitalDetailsBean.getData().getUsercard2(),nDownIv);
                    Glide(capitalDetailsBean.getData().getZhizhao(),nYinIv);
                    Glide(capitalDetailsBean.getData().getZizhi(),nZiIv);
                    Glide(capitalDetailsBean.getData().getXukezheng(),nSafeIv);

                }else if (capitalDetailsBean.getCode().equals("104")){
                    ToastInfo(capitalDetailsBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if (capitalDetailsBean.getCode().equals("105")){

                    // The dialog cannot be cancelled and both buttons post LoginOut/v1, so leaving
                    // it always sends a logout request. Its reply is handled in the LoginOut/v1
                    // case below.
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(capitalDetailsBean.getMsg());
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
                    CustomDialog dialog =ibuilder1.create();
                    dialog.setCancelable(false);
                    dialog.show();

                }else {
                    ToastInfo(capitalDetailsBean.getMsg());
                }
                break;
            case "LoginOut/v1":
                BaseBean baseBean = (BaseBean) result;
                // On success, clears the stored token, phone, password, user info and uid in
                // SPrefUtil, and the saved account and token in Preferences. USER_INFO is removed
                // and then written back as an empty string. No screen change follows here.
                if (baseBean.getCode().equals(SUCCESS)){
                    //清除本地登录信息
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN,"");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE,"");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS,"");
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO","");
                    SPrefUtil.Function.putData("U_UID", "");
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                }else {
                    ToastInfo(baseBean.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onClickSet(int id) {
        super.onClickSet(id);
        // Address clicks need no details, so they pass. Every other id returns early until
        // capitalDetailsBean and its data exist, which keeps the getters below from running on
        // null.
        if (id != R.id.ay_capital_address_ll && (capitalDetailsBean == null || capitalDetailsBean.getData() == null)) {
            return;
        }
        switch (id){
            case R.id.ay_capital_address_ll:
                //地址
                kingData.putData("MAP_ADDRESS_DETAILS",KingText(mAddressTv));
                startAnimBottomActivity(ChoseMapActivity.class);
                break;
            case R.id.ay_capital_wei_iv:
                // Each image case opens its own URL when it is non-empty; otherwise it opens the
                // same fixed fallback URL that all six cases share.
                if (!capitalDetailsBean.getData().getWeituo().equals("")){
                    startShowPicActivity(nWeiIv,capitalDetailsBean.getData().getWeituo());
                }else {
                    startShowPicActivity(nWeiIv,"https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1539750982953&di=40b1d4259a1504cc1b55194310ec38c0&imgtype=0&src=http%3A%2F%2F58pic.ooopic.com%2F58pic%2F15%2F87%2F11%2F39m58PICDQU_1024.jpg");
                }
                break;
            case R.id.ay_capital_up_iv:
                if (!capitalDetailsBean.getData().getUsercard1().equals("")){
                    startShowPicActivity(nUpIv,capitalDetailsBean.getData().getUsercard1());
                }else {
                    startShowPicActivity(nUpIv,"https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1539750982953&di=40b1d4259a1504cc1b55194310ec38c0&imgtype=0&src=http%3A%2F%2F58pic.ooopic.com%2F58pic%2F15%2F87%2F11%2F39m58PICDQU_1024.jpg");
                }
                break;
            case R.id.ay_capital_down_iv:
                if (!capitalDetailsBean.getData().getUsercard2().equals("")){
                    startShowPicActivity(nDownIv,capitalDetailsBean.getData().getUsercard2());
                }else {
                    startShowPicActivity(nDownIv,"https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1539750982953&di=40b1d4259a1504cc1b55194310ec38c0&imgtype=0&src=http%3A%2F%2F58pic.ooopic.com%2F58pic%2F15%2F87%2F11%2F39m58PICDQU_1024.jpg");
                }
                break;
            case R.id.ay_capital_yin_iv:
                if (!capitalDetailsBean.getData().getZhizhao().equals("")){
                    startShowPicActivity(nYinIv,capitalDetailsBean.getData().getZhizhao());
                }else {
                    startShowPicActivity(nYinIv,"https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1539750982953&di=40b1d4259a1504cc1b55194310ec38c0&imgtype=0&src=http%3A%2F%2F58pic.ooopic.com%2F58pic%2F15%2F87%2F11%2F39m58PICDQU_1024.jpg");
                }
                break;
            case R.id.ay_capital_zi_iv:
                if (!capitalDetailsBean.getData().getZizhi().equals("")){
                    startShowPicActivity(nZiIv,capitalDetailsBean.getData().getZizhi());
                }else {
                    startShowPicActivity(nZiIv,"https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1539750982953&di=40b1d4259a1504cc1b55194310ec38c0&imgtype=0&src=http%3A%2F%2F58pic.ooopic.com%2F58pic%2F15%2F87%2F11%2F39m58PICDQU_1024.jpg");
                }
                break;
            case R.id.ay_capital_safe_iv:
                if (!capitalDetailsBean.getData().getXukezheng().equals("")){
                    startShowPicActivity(nSafeIv,capitalDetailsBean.getData().getXukezheng());
                }else {
                    startShowPicActivity(nSafeIv,"https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1539750982953&di=40b1d4259a1504cc1b55194310ec38c0&imgtype=0&src=http%3A%2F%2F58pic.ooopic.com%2F58pic%2F15%2F87%2F11%2F39m58PICDQU_1024.jpg");
                }
                break;
            case R.id.ay_capital_submit_tv:
                // Starts a one-to-one chat keyed by the phone number from the details.
                SessionHelper.startP2PSession(mContext,capitalDetailsBean.getData().getUserphone());
                break;
        }
    }

    /**
     * 加载广告
     */
    private void loadExpressAd(String codeId) {
        Log.e(TAG,"loadExpressAd: "+codeId);
        // Clears any earlier ad before requesting, so a failed load, whose onError does nothing,
        // leaves the container empty.
        mExpressContainer.removeAllViews();
        //模板广告的宽高，单位dp
        float  expressViewWidth=350, expressViewHeight=0;
        // Requests up to three ads at an expected 350 dp width, but onNativeExpressAdLoad keeps
        // only the first.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(3) //请求广告数量为1到3条
                //模板广告需要设置期望个性化模板广告的大小,单位dp,代表广告渲染后的期望大小
                .setExpressViewAcceptedSize(expressViewWidth,expressViewHeight)
                .setImageAcceptedSize(640,320)
                .build();
        //调用banner模板广告异步请求接口
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {

            }
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list returns without touching mTTAd, so any earlier ad stays
                // referenced and is still destroyed in onDestroy.
                if (ads == null || ads.size() == 0){
                    return;
                }else {
                    mTTAd = ads.get(0);
                    // 30*1000 gives a 30000 ms slide interval.
                    mTTAd.setSlideIntervalTime(30*1000);
                    bindAdListener(mTTAd);
                    startTime = System.currentTimeMillis(); //开始计时

                    // Listeners are bound before render, so onRenderSuccess, not this method, puts
                    // the view into the container.
                    mTTAd.render();

                }
            }
        });
    }

    /**
     * 绑定广告交互与dislike监听
     */
    private void bindAdListener(TTNativeExpressAd ad){
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
            }
            @Override
            public void onAdShow(View view, int i) {
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
            }
            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                //在渲染成功的回调时展示广告，提升体验
                mExpressContainer.removeAllViews();
                // Replaces whatever the container held with the rendered view, so only the latest
                // rendered express ad is shown.
                mExpressContainer.addView(view);
            }
        });

        //绑定dislike
        bindDislike(ad,false);

        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD){
            return;
        }
    }

    /**
     * With customStyle true, builds a DislikeDialog from the ad's filter words, and returns with
     * no dislike handling if there are none. Otherwise it uses the default dislike popup. Either
     * path empties mExpressContainer when a reason is picked. bindAdListener passes false.
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }
            final DislikeDialog dislikeDialog = new DislikeDialog(this, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //屏蔽广告
                    TToast.show(mContext, "点击 " + filterWord.getName());
                    //用户选择不喜欢原因后，移除广告展示
                    mExpressContainer.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
        } else {
            //使用默认模板中默认dislike弹出样式
            ad.setDislikeCallback(this, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    TToast.show(mContext, "点击 " + value);
                    //用户选择不喜欢原因后，移除广告展示
                    mExpressContainer.removeAllViews();
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the express ad and the banner. bannerView is nulled after destroy, so the
        // reference is not reused.
        if (mTTAd != null) {
            mTTAd.destroy();
        }
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }

    /**
     * 获取广告视图
     *
     * @return 广告实例
     */
    private UnifiedBannerView getBanner(String posId) {
        // An existing banner is removed from the container and destroyed first, so each call
        // leaves at most one banner from this method attached.
        if (bannerView != null) {
            mExpressContainer.removeView(bannerView);
            bannerView.destroy();
        }
        // The banner is created with this activity as its listener and posId from the ad/v2 entry.
        bannerView = new UnifiedBannerView(this, "YOUR_GDT_APP_ID", posId, this);
        /**
         *  将adView添加到父控件中(注：该父控件不一定为您的根控件，只要该控件能通过addView能添加广告视图即可)
         */
        mExpressContainer.addView(bannerView, getUnifiedBannerLayoutParams());// 这里的容器为一个FrameLayout,可以选择其他的父控件
        return bannerView;
    }
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        // Uses the full screen width, with height equal to width/6.4 rounded. For example, a 1080
        // px width gives 1080/6.4 = 168.75, so the banner is 169 px high.
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }

    @Override
    public void onNoAD(AdError adError) {
        // No banner fill hides the whole shared container, including any express ad already in it.
        mExpressContainer.setVisibility(View.GONE);
    }

    /**
     * The remaining banner callbacks take no action.
     */
    @Override
    public void onADReceive() {

    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADClosed() {
        // Closing the banner also hides the container. Nothing in this class makes it visible
        // again.
        mExpressContainer.setVisibility(View.GONE);
    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADOpenOverlay() {

    }

    @Override
    public void onADCloseOverlay() {

    }
}
