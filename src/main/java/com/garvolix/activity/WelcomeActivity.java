/*
 * Runs the launch screen: it asks for storage access, shows a kick-out notice when the intent
 * carries KICK_OUT, plays the alpha animation on mWelLl and, TIME ms after it ends, requests the
 * "ad/v2" list. The reply picks one splash source (TT, Baidu or GDT), and that source's callbacks
 * end in opening MainActivity and finishing. A message sent from init is the fallback exit while
 * no TT callback has set mHasLoaded. The flags canJump and canJumpImmediately are armed by
 * onResume and cleared by onStop, and they make the dismiss callbacks wait until the screen is in
 * front. Location results are written into kingData and shared preferences.
 */
package com.garvolix.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.MainThread;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.baidu.mobads.AdSettings;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashLpCloseListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.talvalia.smile.base.android.KingData;
import com.talvalia.smile.utils.GsonUtil;
import com.talvalia.smile.utils.SPrefUtil;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.netease.nim.uikit.support.permission.MPermission;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionDenied;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionGranted;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionNeverAskAgain;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.ClientType;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.garvolix.R;
import com.garvolix.base.BaseActivity;
import com.garvolix.model.AdvertisingModel;
import com.garvolix.net.LocationBean;
import com.garvolix.net.param.TypeParam;
import com.garvolix.utils.ads.TTAdManagerHolder;
import com.garvolix.utils.ads.WeakHandler;

/**
 * Fallback messages arrive through WeakHandler.IHandler and GDT splash events through
 * SplashADListener, while Baidu and TT events come through the anonymous listeners created below.
 */
public class WelcomeActivity extends BaseActivity implements WeakHandler.IHandler, SplashADListener{
    private String TAG = "welcome";
    /**
     * Ties the MPermission request to the annotated handlers below, so all three must use the same
     * value.
     */
    private final int BASIC_PERMISSION_REQUEST_CODE = 110;
    /**
     * Delivers MSG_GO_MAIN back to handleMsg. Its queue is cleared when a TT ad loads and when the
     * screen returns after onStop.
     */
    private final WeakHandler mHandler = new WeakHandler(this);
    /**
     * Gate for the Baidu path. It is false until the first onResume and again after onStop, so
     * while it is false jumpWhenCanClick only arms it instead of leaving.
     */
    private boolean canJumpImmediately = false;
    private static final String KICK_OUT = "KICK_OUT";
    /**
     * The only what handled by handleMsg; any other message is ignored there.
     */
    private static final int MSG_GO_MAIN = 1;
    private LinearLayout mWelLl;
    //定义常量，如 权限的名字等
    private final String[] BASIC_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    private AbortableFuture<LoginInfo> loginRequest;
    private TextView mSplashHolder;
    /**
     * mHasLoaded is set only by the TT load callbacks and stops handleMsg from leaving.
     * mForceGoMain is set in onStop so that the next onResume leaves at once.
     */
    private boolean mHasLoaded, mForceGoMain;
    private TTAdNative mTTAdNative;
    private boolean mExitAfterLp;
    /**
     * Used both as the delay of the fallback message and as the TT load timeout. The fallback
     * counts from init, while the TT timeout counts from its own request.
     */
    private static final int AD_TIME_OUT = 5000;
    private Animation animation;

    // ----广点通广告----
    private SplashAD splashAD;
    private ViewGroup container;
    private TextView skipView;
    /**
     * Gate for the GDT path, with the same two-step pattern as canJumpImmediately, but checked in
     * next().
     */
    public boolean canJump = false;// 判断是否可以跳转
    private boolean needStartMain = true;// 是否需要打开MainActivity

    /**
     * Pause in ms between the end of the logo animation and the ad list request.
     */
    private static  int TIME = 1000;

    @BindView(R.id.ay_welcome_wel_ll)
    LinearLayout mSplashContainer;
    /**
     * Format for the GDT countdown label; %d receives whole seconds from onADTick.
     */
    private static final String SKIP_TEXT = "点击跳过 %d";
    private ImageView splashHolder;

    // 无广告时的最小展示时间
    private int minSplashTimeWhenNoAD = 2000;
    // 开屏拉取时间
    private long fetchSplashADTime = 0;
    /**
     * Main-looper handler used only by onNoAD for its delayed exit. It is separate from mHandler,
     * so removeCallbacksAndMessages on mHandler leaves it untouched.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected int loadLayout() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void init() {
        super.init();
        NoSlide();
        kingData.registerWatcher(LOCATION + permissionId, new KingData.KingCallBack() {
            @Override
            public void onChange() {
                startLocation();
            }
        });
        requestBasicPermission();
        onParseIntent();


        // Starts the chain that leads to the ad list request (see onAnimationEnd in into()).
        into();

        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        // If no TT callback has set mHasLoaded within 5000 ms from here, handleMsg opens
        // MainActivity. The ad list is requested only after the animation plus TIME, so this
        // window also covers that wait.
        mHandler.sendEmptyMessageDelayed(MSG_GO_MAIN, AD_TIME_OUT);


    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        // Only the "ad/v2" reply is handled here; any other key gets only the base class handling.
        switch (what){
            case "ad/v2":
                AdvertisingModel advertisingModel = (AdvertisingModel) result;
                // An empty list leaves at once. A non-empty list with no bean of type 1 starts
                // nothing, so the fallback message from init is what leaves in that case.
                if (advertisingModel.getData().size() == 0){
                    goToMainActivity();
                }else {

                    // The first bean of ad type 1 starts its request by mode: 101 TT, 102 Baidu,
                    // 103 GDT. Later matching beans are not loaded.
                    for (AdvertisingModel.DataBean bean : advertisingModel.getData()){
                        if (bean.getAdTypeId() == 1) {
                            if (bean.getAdMode().equals("101")){
                                initAdvertising(bean.getCodeId());
                            }if (bean.getAdMode().equals("102")){
                                fetchSplashAD(bean.getCodeId());
                            }if (bean.getAdMode().equals("103")){
                                fetchTxSplashAD(bean.getCodeId());
                            }
                            break;
                        }
                    }

                }
                break;
        }
    }

    /**
     * onError and onTimeout leave at once. A loaded ad cancels the fallback, so from then on the
     * screen moves on only through the null-view branch or the skip and time-over callbacks.
     */
    private void initAdvertising(String code) {
        // 创建开屏广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder().setCodeId(code).setSupportDeepLink(true).setImageAcceptedSize(1080, 1920)
                .build();
        //加载广告，超时或失败就跳转到主页面
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                // Marks the load as settled, so handleMsg ignores a fallback message that is still
                // pending.
                mHasLoaded = true;
                goToMainActivity();
            }

            @MainThread
            @Override
            public void onTimeout() {
                mHasLoaded = true;
                goToMainActivity();
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                mHasLoaded = true;
                // Cancels the 5000 ms fallback so it cannot cut a shown ad short.
                mHandler.removeCallbacksAndMessages(null);
                if (ad != null){
                    View view = ad.getSplashView();
                    if (view != null){
                        // Clears the container first so that only the ad view is inside it.
                        mSplashContainer.removeAllViews();
                        //把SplashView添加到ViewGroup中
                        mSplashContainer.addView(view);
                    }else {
                        goToMainActivity();
                    }
                    ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                        }

                        @Override
                        public void onAdSkip() {
                            goToMainActivity();
                        }

                        @Override
                        public void onAdTimeOver() {
                            goToMainActivity();
                        }
                    });
                }
            }
        }, AD_TIME_OUT);
    }

    /**
     * Shared exit for the TT path, the fallback message and the onResume after a stop.
     */
    private void goToMainActivity() {
        startAnimActivity(MainActivity.class);
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 回到前台时直接进入主页
        mForceGoMain = true;
        // Both gates drop back to false, so a dismiss callback that arrives while stopped only
        // arms them.
        canJumpImmediately = false;
        canJump = false;
    }

    @Override
    protected void onResume() {
        // Once any onStop has happened, the screen leaves on return and drops the pending
        // fallback.
        if (mForceGoMain) {
            mHandler.removeCallbacksAndMessages(null);
            goToMainActivity();
        }
        // canJumpImmediately is false only on the first onResume and after onStop. Any other
        // onResume therefore reaches jumpWhenCanClick with the flag set and opens MainActivity.
        if (canJumpImmediately) {
            jumpWhenCanClick();
        }
        canJumpImmediately = true;
        super.onResume();
        mPermission(LOCATION);
        // Same pattern for the GDT gate: a resume with canJump already true calls next(), which
        // then leaves.
        if (canJump) {
            next();
        }
        canJump = true;
    }

    /**
     * Shows a Baidu splash in the adsRl layout. A failed load leaves at once through jump(), while
     * a dismiss goes through the jumpWhenCanClick gate.
     */
    private void fetchSplashAD(String adPlaceId) {
        RelativeLayout adsParent = (RelativeLayout) this.findViewById(R.id.adsRl);
        // 自定义落地页Close按钮回调
        SplashLpCloseListener listener = new SplashLpCloseListener() {
            @Override
            public void onLpClosed() {
                Toast.makeText(WelcomeActivity.this, "lp页面关闭", Toast.LENGTH_SHORT).show();
                if (mExitAfterLp) {
                    jumpWhenCanClick();
                }
            }

            @Override
            public void onAdDismissed() {
                Log.i("RWelcomeActivity", "onAdDismissed");
                jumpWhenCanClick();
            }

            @Override
            public void onAdFailed(String arg0) {
                Log.i("RWelcomeActivity", arg0);
                jump();
            }

            @Override
            public void onAdPresent() {
                Log.i("RWelcomeActivity", "onAdPresent");
                mSplashHolder.setVisibility(View.GONE);
            }

            @Override
            public void onAdClick() {
                Log.i("RWelcomeActivity", "onAdClick");
            }
        };
        AdSettings.setSupportHttps(false);
        // 传入广告位ID，获取广告
        new SplashAd(this, adsParent, listener, adPlaceId, true);
    }

    /**
     * Two-step gate. A call while canJumpImmediately is false only sets it, and a call with it
     * true opens MainActivity and finishes. For example, a dismiss before the first onResume arms
     * the flag, and that onResume then makes the second call.
     */
    private void jumpWhenCanClick() {
        Log.d("RWelcomeActivity", "this.hasWindowFocus():" + this.hasWindowFocus());
        if (canJumpImmediately) {
            startActivity(new Intent(this, MainActivity.class));
            this.finish();
        } else {
            canJumpImmediately = true;
        }

    }

    /**
     * Exit used when the Baidu load fails; it bypasses the canJumpImmediately gate.
     */
    private void jump() {
        startActivity(new Intent(this, MainActivity.class));
        this.finish();
    }

    /**
     * 基本权限管理
     */
    private void requestBasicPermission() {
        // The @OnMPermission handlers below take the same request code. Both handlers are empty,
        // so startup goes on whether or not access is granted.
        MPermission.with(WelcomeActivity.this)
                .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(BASIC_PERMISSIONS)
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to MPermission, which routes it to the methods annotated with the same
        // request code.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess(){
    }

    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed(){
    }

    private void onParseIntent() {
        // Only when launched with KICK_OUT set: it reads which client type kicked this login from
        // AuthService and names it in a one-button notice.
        if (getIntent().getBooleanExtra(KICK_OUT, false)) {
            int type = NIMClient.getService(AuthService.class).getKickedClientType();
            String client;
            switch (type) {
                case ClientType.Web:
                    client = "网页端";
                    break;
                case ClientType.REST:
                    client = "服务端";
                    break;
                case ClientType.Windows:
                case ClientType.MAC:
                    client = "电脑端";
                    break;
                // Any type not listed above gets the mobile label; Windows and MAC share the
                // desktop label.
                default:
                    client = "移动端";
                    break;
            }
            // kickout_content is a format string whose placeholder receives the client label.
            EasyAlertDialogHelper.showOneButtonDiolag(WelcomeActivity.this,
                    getString(R.string.kickout_notify),
                    String.format(getString(R.string.kickout_content), client),
                    getString(R.string.ok),
                    true,
                    null);
        }
    }

    /**
     * Plays R.anim.alpha on mWelLl and uses the end of the animation as the trigger for the ad
     * list request.
     */
    private void into() {

        animation = AnimationUtils.loadAnimation(this, R.anim.alpha);
        mWelLl.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // new Handler() binds to the thread running this animation callback. The request
                // goes out TIME ms (1000) after the animation ends.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Uses the same "ad/v2" key that onSuccess switches on.
                        Post("ad/v2",new TypeParam("1","2"),AdvertisingModel.class);
                    }
                },TIME);
            }
        });

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null result is ignored without stopping location.
        if (aMapLocation == null) return;
        if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            LocationBean bean = new LocationBean();
            bean.setContent(aMapLocation);
            // Both branches store the same values, so CITY and CITY_ADCODE in kingData always end
            // up holding this location's province and adcode.
            if (kingData.getData("CITY_ADCODE", "") == null || kingData.getData("CITY_ADCODE", "").isEmpty()) {
                kingData.putData("CITY", aMapLocation.getProvince());
                kingData.putData("CITY_ADCODE", aMapLocation.getAdCode());
            } else {
                kingData.putData("CITY", aMapLocation.getProvince());
                kingData.putData("CITY_ADCODE", aMapLocation.getAdCode());
            }

            // The stored LOCATION JSON is written only when Str2Bean returns null. The first saved
            // location is therefore kept, and later ones do not replace it.
            LocationBean data = GsonUtil.Str2Bean(SPrefUtil.Function.getData("LOCATION", ""), LocationBean.class);
            if (data == null) {
                SPrefUtil.Function.putData("LOCATION", GsonUtil.Bean2Str(bean));
            }
            stopLocation();
            SPrefUtil.Function.putData("CITY",aMapLocation.getProvince());
        } else {
            // On any error code, location stops and CITY in preferences takes a constant province
            // name.
            stopLocation();
            SPrefUtil.Function.putData("CITY","安徽省");
        }
    }

    @Override
    public void handleMsg(Message msg) {
        // Acts only while no TT callback has settled the load. If nothing removes the message,
        // this also ends the Baidu and GDT paths 5000 ms after init.
        if (msg.what == MSG_GO_MAIN && !mHasLoaded) {
            Log.e(TAG, "handleMsg: " );
            goToMainActivity();
        }
    }

    /**
     * 拉取开屏广告
     *
     * @param posId      广告位ID
     */
    private void fetchTxSplashAD(String posId) {
        // Start time of the fetch; onNoAD subtracts it from the current time to keep the screen up
        // for at least minSplashTimeWhenNoAD.
        fetchSplashADTime = System.currentTimeMillis();
        // This activity is passed as the listener, so the GDT callbacks below drive the exit; no
        // skip view is passed.
        splashAD = new SplashAD(this, null, "YOUR_GDT_APP_ID", posId, this, 0);
        splashAD.fetchAndShowIn(mSplashContainer);
    }

    /**
     * 广告展示回调
     */
    @Override
    public void onADPresent() {
        Log.i("AD_DEMO", "SplashADPresent");
    }

    /**
     * 广告点击回调
     */
    @Override
    public void onADClicked() {
        // When getExt is null, an empty string is logged in place of clickUrl.
        Log.i("AD_DEMO", "SplashADClicked clickUrl: " + (splashAD.getExt() != null ? splashAD.getExt().get("clickUrl") : ""));
    }

    /**
     * 广告倒计时回调
     */
    @Override
    public void onADTick(long millisUntilFinished) {
        Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
        // skipView is written only when present. The remaining time is rounded to whole seconds:
        // 2600 ms gives 2.6, which shows as 3.
        if (skipView != null) {
            skipView.setText(String.format(SKIP_TEXT, Math.round(millisUntilFinished / 1000f)));
        }
    }

    /**
     * 广告曝光回调
     */
    @Override
    public void onADExposure() {
        Log.i("AD_DEMO", "SplashADExposure");
    }

    /**
     * 广告消失回调
     */
    @Override
    public void onADDismissed() {
        Log.i("AD_DEMO", "SplashADDismissed");
        // Goes through the canJump gate rather than leaving directly.
        next();
    }


    /**
     * 广告拉取失败回调
     */
    @Override
    public void onNoAD(AdError error) {
        Log.i(
                "AD_DEMO",
                String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", error.getErrorCode(),
                        error.getErrorMsg())
        );
        // 保证开屏至少停留 minSplashTimeWhenNoAD 毫秒再跳转
        long alreadyDelayMills = System.currentTimeMillis() - fetchSplashADTime;//从拉广告开始到onNoAD已经消耗了多少时间
        // This is the wait still needed to reach minSplashTimeWhenNoAD. A failure after 500 ms
        // waits 1500 ms, while a failure after 2000 ms or more waits 0.
        long shouldDelayMills = alreadyDelayMills > minSplashTimeWhenNoAD ? 0 : minSplashTimeWhenNoAD - alreadyDelayMills;//还需要等待的时间
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // MainActivity starts only when needStartMain is true, but the screen finishes
                // either way.
                if (needStartMain) {
                    startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                }
                finish();
            }
        }, shouldDelayMills);
    }

    /**
     * 设置一个变量来控制当前开屏页面是否可以跳转
     */
    private void next() {
        // The first call while canJump is false only arms it. A later call, from onADDismissed or
        // onResume, starts MainActivity if needStartMain is true and then finishes.
        if (canJump) {
            if (needStartMain) {
                this.startActivity(new Intent(this, MainActivity.class));
            }
            this.finish();
        } else {
            canJump = true;
        }
    }


}
