/*
 * Shared base for activities: it sets up a blocking spinner dialog, gives title bars a background
 * image, and stores the logged-in user, token and uid through SPrefUtil under fixed keys. It
 * attaches the location client taken from Application to this activity, so fixes reach
 * onLocationChanged, and reads a stored location with a fallback. It also loads a rewarded video
 * ad that shows itself once the SDK reports it cached. This depends on onRewardVideoAdLoad running
 * before onRewardVideoCached, because only the load callback stores the ad.
 */
package com.garvolix.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.talvalia.smile.base.android.KingActivity;
import com.talvalia.smile.utils.GsonUtil;
import com.talvalia.smile.utils.SPrefUtil;
import com.netease.nim.uikit.common.activity.UI;
import com.garvolix.R;
import com.garvolix.net.LocationBean;
import com.garvolix.net.bean.LoginBean;
import com.garvolix.utils.ads.TTAdManagerHolder;

/**
 * Activity基类
 */
public abstract class BaseActivity extends KingActivity implements AMapLocationListener {
    /**
     * Replaced with a new instance on every adShowVideo call.
     */
    private TTAdNative mTTAdNative;
    /**
     * Set in onRewardVideoAdLoad and read in onRewardVideoCached; it stays null until the first ad
     * loads.
     */
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * BaseFragment declares the same value under the same name.
     */
    protected static final String SUCCESS = "101";
    public ProgressDialog mProgressDialog;
    /**
     * Assigned when the activity object is constructed, before onCreate runs; startLocation and
     * stopLocation attach and detach this activity as its listener.
     */
    protected AMapLocationClient mClient = Application.getLocClient();
    /**
     * Public page counter that starts at 1; nothing in this class changes it.
     */
    public int pageIndex = 1;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not cancelable, so the back button cannot dismiss it; whoever shows it must dismiss it.
        mProgressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    @Override
    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv, ImageView leftIv, TextView titleTv, ImageView rightIv, TextView rightTv) {
        super.initTitleBar(titleBg, leftTv, leftIv, titleTv, rightIv, rightTv);
        titleBg.setBackgroundResource(R.mipmap.title_bg);
    }

    /**
     * Returns false here; subclasses may override it.
     */
    public boolean isInputError() {
        return false;
    }


    /**
     * Stored under "USER_INFO"; getUserInfo reads the same key and parses it with GsonUtil into
     * LoginBean.DataBean, so both sides must agree on that shape.
     */
    public void saveUserInfo(LoginBean.DataBean userInfo) {
        SPrefUtil.Function.putData("USER_INFO", userInfo);
    }

    public LoginBean.DataBean getUserInfo() {
        return GsonUtil.Str2Bean(SPrefUtil.Function.getData("USER_INFO", ""), LoginBean.DataBean.class);
    }

    /**
     * The token goes under "TOKEN" and the uid under "U_UID". BaseFragment reads these keys, and
     * adShowVideo sends the stored uid with its ad request.
     */
    public void saveToken(String token) {
        SPrefUtil.Function.putData("TOKEN", token);
    }

    public void saveUid(String uid) {
        SPrefUtil.Function.putData("U_UID", uid);
    }

    /**
     * The listener is registered before the client starts so the first fix reaches
     * onLocationChanged; stopLocation undoes both steps in reverse order.
     */
    protected void startLocation() {
        mClient.setLocationListener(this);
        mClient.startLocation();
    }

    protected void stopLocation() {
        mClient.unRegisterLocationListener(this);
        mClient.stopLocation();
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }

    /**
     * Reads the "LOCATION" entry. If it is missing or Str2Bean returns null, a new bean with
     * latitude and longitude "200" and city code "0" is returned instead of null.
     */
    public LocationBean getLocation() {
        LocationBean bean;
        if (GsonUtil.Str2Bean(SPrefUtil.Function.getData("LOCATION", ""), LocationBean.class) == null) {
            bean = new LocationBean();
            bean.setLatitude("200");
            bean.setLongitude("200");
            bean.setCity_code("0");
        } else {
            // The stored text is read and parsed a second time rather than reusing the result of
            // the check above.
            bean = (GsonUtil.Str2Bean(SPrefUtil.Function.getData("LOCATION", ""), LocationBean.class));
        }
        return bean;
    }

    public void setToolBar(int toolbarId, int titleId, int logoId) {
        // mActivity comes from KingActivity; the toolbar is set only when it is an instance of UI,
        // and the call is ignored otherwise.
        if (mActivity != null) {
            if (mActivity instanceof UI) {
                ((UI) mActivity).setToolBar(toolbarId, titleId, logoId);
            }
        }
    }

    /**
     * 控制状态栏显示与隐藏
     */
    protected void hideState() {
        // FLAG_TRANSLUCENT_STATUS exists from API 19 on, so older versions keep the normal status
        // bar.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Requests a vertical rewarded video for the given slot code, with a reward of 1 named
     * rewardName and the stored "U_UID" as the user id.
     */
    protected void adShowVideo(String codeId, String rewardName, Activity activity) {
        // 设置广告管理器实例
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
        //step4: 创建广告位置
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setRewardName(rewardName) //奖励的名称
                .setRewardAmount(1)  //奖励的数量
                .setUserID(SPrefUtil.Function.getData("U_UID", ""))
                .setMediaExtra("media_extra")
                .setOrientation(TTAdConstant.VERTICAL)
                .build();
        //step5:请求广告信息
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            // Load failures are only logged with the SDK's code and message; nothing is retried or
            // shown to the user.
            @Override
            public void onError(int code, String message) {
                Log.d("原生视频", "onError: " + code + "--" + "message=" + message);
            }

            @Override
            public void onRewardVideoCached() {

                // Relies on onRewardVideoAdLoad having stored the ad first, and shows it over this
                // activity.
                mttRewardVideoAd.showRewardVideoAd(BaseActivity.this);
            }

            @Override
            public void onRewardVideoAdLoad(final TTRewardVideoAd ad) {
                // Kept in a field so that the separate cached callback can reach the loaded ad.
                mttRewardVideoAd = ad;
                // Every interaction callback, including reward verification, is empty, so
                // watching, closing or skipping the video triggers nothing here.
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {

                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onVideoError() {

                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {


                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });


            }

        });
    }
}
