/*
 * Shows a web page whose title and URL are read from kingData under WEB_TITLE and WEB_URL, and
 * turns six fixed link addresses into in-app navigation instead of page loads. The init method
 * also requests the "ad/v2" configuration. Its entry with type id 20 becomes adModel: mode "101"
 * preloads a TTAdNative reward video, and mode "103" creates a RewardVideoAD when the user
 * confirms in VideoView. Either ad's close callback posts "member/pointsForReading" only if that
 * ad's reward flag was set, then clears the flag, and the TTAdNative path also loads the next ad.
 */
package com.garvolix.activity.person;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.talvalia.smile.utils.SPrefUtil;
import com.talvalia.smile.utils.ToastImageUtil;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.activity.bank.BankSubjectActivity;
import com.garvolix.base.Application;
import com.garvolix.base.BaseActivity;
import com.garvolix.ebook.activity.EBookActivity;
import com.garvolix.ebook.activity.WebViewActivity;
import com.garvolix.model.AdvertisingModel;
import com.garvolix.net.bean.BaseModel2;
import com.garvolix.net.param.TypeParam;
import com.garvolix.shop.activity.ShopHomeActivity;
import com.garvolix.utils.SharedPrefHelper;
import com.garvolix.utils.VideoView;
import com.garvolix.utils.ads.TTAdManagerHolder;

import java.util.Date;
import java.util.Locale;

public class MineJoinWebActivity extends BaseActivity implements RewardVideoADListener {


    private String TAG = "join";
    private WebView mWebWb;
    private RewardVideoAD rewardVideoAD;
    private boolean videoCached;
    /**
     * Set by onRewardVerify; onAdClose reads it and then resets it, so one watched ad leads to at
     * most one points request.
     */
    private boolean ttRewardVerified;
    /**
     * Set by onReward and cleared in onADClose, matching ttRewardVerified for the RewardVideoAD
     * path.
     */
    private boolean gdtRewarded;
    private VideoView videoView;
    private TTAdNative mTTAdNative;
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Last "ad/v2" entry with type id 20; it stays null until that response arrives, which is why
     * the VideoView callback checks it.
     */
    private AdvertisingModel.DataBean adModel;

    @Override
    protected int loadLayout() {
        return R.layout.activity_mine_web;
    }

    @Override
    protected void init() {
        super.init();
        initTitle(kingData.getData("WEB_TITLE", ""));
        Post("ad/v2", new TypeParam("1", "2"), AdvertisingModel.class);
        showData();
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
        // mTTAdNative is needed by loadAd, which onSuccess calls once the ad configuration
        // arrives.
        mTTAdNative = ttAdManager.createAdNative(getApplicationContext());
    }

    private void showData() {
        WebSettings webSettings = mWebWb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        // A missing WEB_URL key yields an empty string.
        mWebWb.loadUrl(kingData.getData("WEB_URL", ""));
        mWebWb.setWebViewClient(new MineJoinWebActivity.MyWebViewClient());
        mWebWb.setWebChromeClient(new MineJoinWebActivity.webChromeClient());
    }

    private class MyWebViewClient extends WebViewClient {
        /**
         * Matches six fixed addresses exactly; matched ones return true so the WebView does not
         * navigate, and any other URL or a null URL goes to the default handling. In order they
         * open the sign-in page with the stored U_UID appended, the e-book screen, the question
         * bank, the shop, and the invite list (or login when signed out). The sixth shows the
         * video prompt only when the "videoxx" preference is non-empty, and is consumed silently
         * otherwise.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Log.e("TAG", "url===" + url);
            if (url != null) {
                if (url.equals("http://app.learnhub.example/1")) {
                    WebViewActivity.newInstance(MineJoinWebActivity.this, "签到", "http://app.learnhub.example/home/sign/index?uid=" + SPrefUtil.Function.getData("U_UID", ""));
                } else if (url.equals("http://app.learnhub.example/2")) {
                    startAnimActivity(EBookActivity.class);
                } else if (url.equals("http://app.learnhub.example/3")) {
                    startAnimActivity(BankSubjectActivity.class);
                } else if (url.equals("http://app.learnhub.example/4")) {
                    startAnimActivity(ShopHomeActivity.class);
                } else if (url.equals("http://app.learnhub.example/5")) {
                    if (getUserInfo() == null) {
                        startAnimActivity(LoginActivity.class);
                    } else {
                        startAnimActivity(MineInviteListActivity.class);
                    }
                } else if (url.equals("http://app.learnhub.example/6")) {
                    if (!TextUtils.isEmpty(SharedPrefHelper.getString(Application.getAppContext(), "videoxx"))) {
                        showview();
                    }
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // JavaScript is switched on again after every finished page.
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
        }

    }

    private void loadAd(String codeId) {

        // Vertical reward slot for the given code id with a 1080x1920 image size, a reward amount
        // of 3 and the stored U_UID as user id.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("课堂激励视频") //奖励的名称
                .setRewardAmount(3)
                .setUserID(SPrefUtil.Function.getData("U_UID", ""))    //用户id,必传参数
                .setMediaExtra("media_extra") //附加参数，可选
                .setOrientation(TTAdConstant.VERTICAL) //必填参数，期望视频的播放方向
                .build();

        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // A load error is only logged, so mttRewardVideoAd keeps its previous value and
                // showview shows nothing for mode "101".
                Log.i(TAG, "adError--1 " + code + "--" + message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // The loaded ad is only kept here; it is shown later from the VideoView callback
                // when the user confirms.
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {
                        // Points are requested only after a verified reward. The flag and the ad
                        // are then cleared and a new ad is loaded with adModel's code id, so the
                        // next tap has one ready.
                        if (ttRewardVerified) {
                            Post("member/pointsForReading", new TypeParam("2"), BaseModel2.class);
                        }
                        ttRewardVerified = false;
                        mttRewardVideoAd = null;
                        loadAd(adModel.getCodeId());
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onVideoError() {
                    }

                    //视频播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励梳理，rewardName：奖励名称
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        ttRewardVerified = rewardVerify;
                    }

                    @Override
                    public void onSkippedVideo() {
                    }

                });

            }

            @Override
            public void onRewardVideoCached() {

            }
        });
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "ad/v2":
                AdvertisingModel bean = (AdvertisingModel) result;
                // Scans every entry, and the last one with type id 20 stays in adModel. Each such
                // entry in mode "101" starts its own loadAd; for example, entries (20, "101") then
                // (20, "103") load one TTAdNative ad but leave adModel in mode "103".
                if (bean.getData().size() != 0) {
                    for (AdvertisingModel.DataBean dataBean : bean.getData()) {
                        if (dataBean.getAdTypeId() == 20) {
                            adModel = dataBean;
                            if (adModel.getAdMode().equals("101")) {
                                loadAd(adModel.getCodeId());
                            }
                        }
                    }
                }
                break;
            case "member/pointsForReading":
                BaseModel2 baseModel2 = (BaseModel2) result;
                if (baseModel2.getCode().equals(SUCCESS)) {
                    // Shows the points granted in the response; a non-success code shows nothing.
                    ToastImageUtil.ToastInfo("恭喜您，获得" + baseModel2.getData().getIntegral() + "积分");
                }
                break;
        }
    }

    @Override
    public void onADLoad() {
        String msg = "load ad success !";
        long expireTime = rewardVideoAD.getExpireTimestamp() - SystemClock.elapsedRealtime();
        msg += " expireTime = " + new Date(System.currentTimeMillis() + expireTime);
    }

    @Override
    public void onVideoCached() {
        // The ad is shown as soon as its video is cached rather than on onADLoad, so playback does
        // not wait on network streaming.
        videoCached = true;
        rewardVideoAD.showAD();
        Log.i(TAG, "onVideoCached");
    }

    @Override
    public void onADShow() {
        Log.i(TAG, "onADShow");
    }

    @Override
    public void onADExpose() {
        Log.i(TAG, "onADExpose");
    }

    @Override
    public void onReward() {
        gdtRewarded = true;
        Log.i(TAG, "onReward");
    }

    @Override
    public void onADClick() {
        String clickUrl = (String) rewardVideoAD.getExts().get("clickUrl");
        Log.i(TAG, "onADClick clickUrl: " + clickUrl);
    }

    @Override
    public void onVideoComplete() {
        Log.i(TAG, "onVideoComplete");
    }

    @Override
    public void onADClose() {
        // Unlike the TTAdNative path nothing is reloaded here, because each confirmation in
        // showview creates a fresh RewardVideoAD.
        if (gdtRewarded) {
            Post("member/pointsForReading", new TypeParam("2"), BaseModel2.class);
        }
        gdtRewarded = false;
    }

    @Override
    public void onError(AdError adError) {
        String msg = String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg());
    }

    private class webChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Builds one VideoView on first use and reuses it afterwards. On confirmation, mode "103"
     * creates and loads a RewardVideoAD (shown in onVideoCached), and mode "101" shows the
     * preloaded ad if one exists. The dialog is then dismissed in every case, including when no
     * configuration has arrived yet.
     */
    private void showview() {
        if (videoView == null){
            videoView = new VideoView(this);
            videoView.setTitle("观看完视频才能领取积分呦~");
            videoView.setCallBack(new VideoView.CallBack() {
                @Override
                public void callBack() {
                    // 没有拿到广告配置时不加载广告
                    if (adModel != null) {
                        if (adModel.getAdMode().equals("103")) {
                            rewardVideoAD = new RewardVideoAD(MineJoinWebActivity.this, "YOUR_GDT_APP_ID", adModel.getCodeId(), MineJoinWebActivity.this);
                            videoCached = false;
                            rewardVideoAD.loadAD();
                        } else if (adModel.getAdMode().equals("101")) {
                            if (mttRewardVideoAd != null) {
                                //在获取到广告后展示
                                mttRewardVideoAd.showRewardVideoAd(MineJoinWebActivity.this);
                            }
                        }
                    }
                    videoView.dismiss();
                }
            });
        }
        videoView.show();
    }

}
