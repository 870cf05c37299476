/*
 * Shows one qualification purchase request, looked up by an id, with a banner ad below it. It also
 * handles the session errors that the detail request can report. init posts the detail request and
 * an ad-configuration request. onSuccess routes each response by the same path string given to
 * Post: it fills the text views, opens login, forces a logout, or picks which ad SDK loads into
 * mExpressContainer. The express path runs loadExpressAd, then bindAdListener and bindDislike, and
 * attaches the view only on render success; the unified path runs through getBanner and the
 * listener methods at the end.
 */
package com.garvolix.activity.details;

import android.content.DialogInterface;
import android.graphics.Point;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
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
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.chat.session.SessionHelper;
import com.garvolix.model.AdvertisingModel;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.PurchaseAskBean;
import com.garvolix.net.param.PurchaseDetailsParam;
import com.garvolix.net.param.TypeParam;
import com.garvolix.net.param.UserParam;
import com.garvolix.utils.ads.DislikeDialog;
import com.garvolix.utils.ads.TTAdManagerHolder;
import com.garvolix.utils.ads.TToast;

import java.util.List;

public class PurchaseDetailActivity extends BaseActivity implements UnifiedBannerADListener {
    /**
     * Read from kingData under "PURCHASE_ID", with "" as the default, and sent as the only key of
     * the detail request.
     */
    private String id;
    private TextView mContentEt;
    private TextView mCityTv;
    private TextView mPhoneEt;
    private TextView mPriceEt;
    private TextView nCommitTv;
    /**
     * Stays null until the detail response arrives and is stored whatever code it carries, so
     * readers must check both it and getData().
     */
    private PurchaseAskBean purchaseAskBean;

//    banner广告参数设置
    private FrameLayout mExpressContainer;
    private TTAdNative mTTAdNative;
    /**
     * First ad of the latest express load, kept so onDestroy can release it.
     */
    private TTNativeExpressAd mTTAd;

    /**
     * Milliseconds timestamp taken just before render() is called.
     */
    private long startTime = 0;

    private String TAG = "ask";
    @Override
    protected int loadLayout() {
        return R.layout.activity_purchase_details;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("资质求购详情");
        id = kingData.getData("PURCHASE_ID","");
        // The reply comes back to onSuccess under the "PurchaseInfo/v1/" case, which fills the
        // views.
        Post("PurchaseInfo/v1/", new PurchaseDetailsParam(id), PurchaseAskBean.class);

        // banner广告参数设置
        mExpressContainer = (FrameLayout)mRootView.findViewById(R.id.mExpressContainer);
        // Created before the ad-config request is posted, because loadExpressAd uses mTTAdNative
        // as soon as that reply picks mode "101".
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);

        Post("ad/v2", new TypeParam("1","2"), AdvertisingModel.class); // banner广告
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "PurchaseInfo/v1/":
                // The cast relies on the result being the PurchaseAskBean class passed to Post.
                purchaseAskBean = (PurchaseAskBean) result;
                if (purchaseAskBean.getCode().equals(SUCCESS)) {
                    mCityTv.setText(purchaseAskBean.getData().getArea());
                    mPhoneEt.setText(purchaseAskBean.getData().getPhone());
                    mContentEt.setText(purchaseAskBean.getData().getRequirement());
                    // The price is shown with a yuan sign prefixed to the raw value.
                    mPriceEt.setText("￥"+purchaseAskBean.getData().getYearn_price());
                }else if (purchaseAskBean.getCode().equals("104")){
                    ToastInfo(purchaseAskBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if (purchaseAskBean.getCode().equals("105")){
                    final CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(purchaseAskBean.getMsg());
                    ibuilder1.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Post("LoginOut/v1",new UserParam(), BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                    ibuilder1.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Post("LoginOut/v1",new UserParam(), BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                    CustomDialog dialog = ibuilder1.create();
                    dialog.setCancelable(false);
                    dialog.show();
                }else {
                    ToastInfo(purchaseAskBean.getMsg());
                }
                break;
            case "ad/v2":
                AdvertisingModel advertisingModel = (AdvertisingModel) result;
                // Assumes getData() is not null; an empty list leaves the container as laid out.
                if(advertisingModel.getData().size() != 0){
                    for (AdvertisingModel.DataBean dataBean : advertisingModel.getData()) {
                        // Only entries with type 18 are acted on. Each matching entry starts its
                        // own load, so with several matches the later ad replaces the earlier one
                        // in the shared container.
                        if(dataBean.getAdTypeId() == 18){
                            if(dataBean.getAdMode().equals("101")){
                                loadExpressAd(dataBean.getCodeId());
                            }else if(dataBean.getAdMode().equals("103")){
                                getBanner(dataBean.getCodeId()).loadAD();
                            }else{
                                // Any mode other than "101" or "103" hides the ad area.
                                mExpressContainer.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                break;
            case "LoginOut/v1":
                BaseBean baseBean = (BaseBean) result;
                if (baseBean.getCode().equals(SUCCESS)) {
                    // 退出成功
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
                    // USER_INFO is removed and then written back as an empty string, so later
                    // reads see "" rather than a missing key.
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO", "");
                    SPrefUtil.Function.putData("U_UID", "");
                    // 退出云信
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                }else {
                    ToastInfo(baseBean.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId) {
            case R.id.ay_ask_commit_tv:
                // A click before the detail arrives, or after a reply without data, does nothing.
                if (purchaseAskBean == null || purchaseAskBean.getData() == null) {
                    break;
                }
                // The requester's phone number is used as the chat account to open a one-to-one
                // session with.
                SessionHelper.startP2PSession(mActivity, purchaseAskBean.getData().getPhone()); // 调用云信
                break;
        }
    }

    //广告
    private void loadExpressAd(String codeId) {
        Log.e(TAG,"loadExpressAd: "+codeId);
        mExpressContainer.removeAllViews();//先移除banner广告再去加载，防止banner广告重复add
        //step4:创建banner广告请求参数AdSlot
        float expressViewWidth = 350f;
        float expressViewHeight = 0f;//高度设置为0,则高度会自适应

        // Asks for up to 3 ads, but only the first one in the reply is used.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(3)
                .setExpressViewAcceptedSize(expressViewWidth,expressViewHeight)//期望模板广告view的size,单位dp
                .setImageAcceptedSize(640,320)
                .build();
        //step5:请求广告，调用loadBannerExpressAd()方法加载广告，结果回调在NativeExpressAdListener中
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty reply returns early and leaves the container as it was.
                if (ads == null || ads.size() == 0){
                    return;
                }
                mTTAd = ads.get(0);
                // The carousel switches every 30 * 1000 = 30000 ms.
                mTTAd.setSlideIntervalTime(30 * 1000);//轮播
                // The listener is bound before render() so the render result reaches
                // onRenderSuccess.
                bindAdListener(mTTAd);
                startTime = System.currentTimeMillis();
                // Rendering reports back through the bound listener, which is where the view gets
                // added.
                mTTAd.render();
            }
        });
        }

    //监听
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {

            }

            @Override
            public void onAdShow(View view, int type) {

            }

            @Override
            public void onRenderFail(View view, String msg, int code) {

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Clearing the container first keeps exactly one rendered ad view inside it.
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view);
            }
        });
        // Passing false selects the SDK's default dislike popup.
        bindDislike(ad, false);
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
    }

    /**
     * With customStyle true, the ad's filter words feed a DislikeDialog; if there are no words, no
     * dislike handling is set. With false, the SDK's default callback is used. Either way, picking
     * a reason empties the ad container.
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(PurchaseDetailActivity.this, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    TToast.show(mContext, "点击 " + filterWord.getName());
                    //用户选择不喜欢原因后,移除广告展示
                    mExpressContainer.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(PurchaseDetailActivity.this, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                TToast.show(mContext, "点击 " + value);
                //用户选择不喜欢原因后,移除广告展示
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only set once an express ad has loaded, so the null check covers the unified-banner path
        // and failed loads.
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }

    // 广点通 banner
    UnifiedBannerView bannerView;

    /**
     * Destroys and detaches any earlier banner so that only one exists. The new view is added to
     * the container at once, but nothing is fetched until the caller calls loadAD() on the
     * returned view.
     */
    private UnifiedBannerView getBanner(String PosId) {
        if (bannerView != null) {
            mExpressContainer.removeView(bannerView);
            bannerView.destroy();
        }
        bannerView = new UnifiedBannerView(this, "YOUR_GDT_APP_ID", PosId, this);
        mExpressContainer.addView(bannerView, getUnifiedBannerLayoutParams());
        return bannerView;
    }

    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        // The banner fills the screen width at a 6.4:1 ratio; for example, a 1080 px wide screen
        // gives a height of round(1080 / 6.4) = round(168.75) = 169 px.
        FrameLayout.LayoutParams adparams = new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4F));
        return adparams;
    }

    @Override
    public void onNoAD(AdError adError) {
        // With no ad to show, the whole container is hidden, not just the banner view.
        mExpressContainer.setVisibility(View.GONE);
    }

    @Override
    public void onADReceive() {
    }

    @Override
    public void onADExposure() {
    }

    @Override
    public void onADClosed() {
        // Closing the banner hides the container, so the closed ad leaves no empty space.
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
