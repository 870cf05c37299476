/*
 * An exam question-bank menu screen that also shows one interstitial ad on entry. init creates the
 * openadsdk loader and then posts the "ad/v2" request, and onSuccess starts loading an
 * interstitial for each returned entry of ad type 7: mode "101" goes to the bytedance express ad,
 * mode "103" to the qq.e unified interstitial. Both ad paths show themselves as soon as they are
 * ready, from onRenderSuccess or onADReceive, and onDestroy releases whichever ad objects are
 * held. Menu clicks write a step value to SPrefUtil and category data to kingData, then open the
 * matching screen that reads them.
 */
package com.garvolix.activity.bank;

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
import com.talvalia.smile.utils.SPrefUtil;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.garvolix.R;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.session.SessionHelper;
import com.garvolix.model.AdvertisingModel;
import com.garvolix.net.param.TypeParam;
import com.garvolix.utils.ads.TTAdManagerHolder;
import com.garvolix.utils.ads.TToast;

import java.util.List;

/**
 * 考试题库
 */
public class BankSubjectActivity extends BaseActivity implements UnifiedInterstitialADListener {
    private LinearLayout nOneLl, nTwoLl, nFireLl, nCostLl, nEightLl, nSpecialLl, nPersonLl, nErrorLl, nRecordLl;
    private TextView mFirstTv, mSecondTv, mFireTv, mCostTv, mEightTv, mSpecialTv;
    /**
     * index is the STEP value written by every category entry except the eight entry, which writes
     * "2"; city_id is forwarded to that entry as EIGHT_CITY_ID.
     */
    private String TAG = "bank", index = "1", city_id = "340000";

    @Override
    protected int loadLayout() {
        return R.layout.activity_bank_subject;
    }

    @Override
    protected void initTitleBar(RelativeLayout title_bg, TextView back_tv, ImageView title_left_iv, TextView title_tv, ImageView title_right_iv, TextView title_right_tv) {
        super.initTitleBar(title_bg, back_tv, title_left_iv, title_tv, title_right_iv, title_right_tv);
        title_bg.setBackgroundResource(R.mipmap.title_bg);
        // Both the right icon and the right text are made visible, but only the icon gets a click
        // listener, which opens a point-to-point chat session with the fixed account id.
        title_right_iv.setVisibility(View.VISIBLE);
        title_right_tv.setVisibility(View.VISIBLE);
        title_right_tv.setText("咨询客服");
        title_right_iv.setImageResource(R.mipmap.customer);
        title_right_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SessionHelper.startP2PSession(mActivity, "10000000000");
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        initTitle("考试题库");
        // mTTAdNative must exist before the ad/v2 reply reaches onSuccess, because
        // loadInteractionAd calls it directly; that is why it is created ahead of Post.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
        // The reply arrives in onSuccess under the key "ad/v2" and is already parsed into an
        // AdvertisingModel.
        Post("ad/v2", new TypeParam("1", "2"), AdvertisingModel.class);
    }

    @Override
    public void onSuccess(String what, Object Data) {
        super.onSuccess(what, Data);
        switch (what) {
            case "ad/v2":
                AdvertisingModel advertisingModel = (AdvertisingModel) Data;
                // An empty list loads no ad at all.
                if (advertisingModel.getData().size() != 0) {
                    for (AdvertisingModel.DataBean dataBean : advertisingModel.getData()) {
                        // Only ad type 7 is handled, and any mode other than "101" or "103" is
                        // ignored. If several entries match, each starts a load: a later openadsdk
                        // result destroys the earlier mTTAd, and getIAD closes the earlier iad.
                        if (dataBean.getAdTypeId() == 7) {
                            if (dataBean.getAdMode().equals("101")) {
                                loadInteractionAd(dataBean.getCodeId());
                            } else if (dataBean.getAdMode().equals("103")) {
                                iad = getIAD(dataBean.getCodeId());
                                iad.loadAD();
                            }
                        }
                    }
                }
                break;

        }
    }

    @Override
    protected void onClickSet(int v) {
        super.onClickSet(v);
        // Each case writes the keys its target screen reads before starting it. For example,
        // tapping the first entry stores STEP=index, BANK_FIRST_ID="115" and the label text of
        // mFirstTv, then opens BankFirstActivity.
        switch (v) {
            case R.id.ay_bank_one_ll:
                SPrefUtil.Function.putData(SPrefUtil.Key.STEP, index);
                kingData.putData("BANK_FIRST_ID", "115");
                kingData.putData("BANK_FIRST_NAME", KingText(mFirstTv));
                startAnimActivity(BankFirstActivity.class);
                break;
            case R.id.ay_bank_two_ll:
                SPrefUtil.Function.putData(SPrefUtil.Key.STEP, index);
                kingData.putData("BANK_FIRST_ID", "116");
                kingData.putData("BANK_FIRST_NAME", KingText(mSecondTv));
                startAnimActivity(BankSecondActivity.class);
                break;
            // The fire and cost entries share BankSubjectPayActivity and are told apart by
            // SUBJECT_PAY_TYPE, "3" or "4", along with their own BANK_FIRST_ID.
            case R.id.ay_bank_fire_ll:
                SPrefUtil.Function.putData(SPrefUtil.Key.STEP, index);
                kingData.putData("BANK_FIRST_ID", "13");
                kingData.putData("BANK_FIRST_NAME", KingText(mFireTv));
                kingData.putData("SUBJECT_PAY_TYPE", "3");
                startAnimActivity(BankSubjectPayActivity.class);
                break;
            case R.id.ay_bank_cost_ll:
                SPrefUtil.Function.putData(SPrefUtil.Key.STEP, index);
                kingData.putData("BANK_FIRST_ID", "14");
                kingData.putData("BANK_FIRST_NAME", KingText(mCostTv));
                kingData.putData("SUBJECT_PAY_TYPE", "4");
                startAnimActivity(BankSubjectPayActivity.class);
                break;
            case R.id.ay_bank_eight_ll:
                SPrefUtil.Function.putData(SPrefUtil.Key.STEP, "2");
                kingData.putData("BANK_FIRST_ID", "77");
                kingData.putData("BANK_FIRST_NAME", KingText(mEightTv));
                kingData.putData("EIGHT_CITY_ID", city_id);
                startAnimActivity(BankEightActivity.class);
                break;
            case R.id.ay_bank_special_ll:
                SPrefUtil.Function.putData(SPrefUtil.Key.STEP, index);
                kingData.putData("BANK_FIRST_ID", "81");
                kingData.putData("BANK_FIRST_NAME", KingText(mSpecialTv));
                startAnimActivity(BankSpecialPayActivity.class);

                break;
            // The person entry writes a fixed EIGHT_CITY_ID and leaves STEP and BANK_FIRST_ID as
            // the last entry left them.
            case R.id.ay_bank_person_ll:
                kingData.putData("EIGHT_CITY_ID", "340000");
                startAnimActivity(BankPersonActivity.class);
                break;

            // The error and record screens open without writing any shared data.
            case R.id.ay_bank_error_ll:
                startAnimActivity(BankErrorActivity.class);
                break;
            case R.id.ay_bank_record_ll:
                startAnimActivity(BankRecordActivity.class);
                break;
        }
    }

    /**
     * Holds the single current openadsdk interstitial; it is replaced on each load and destroyed
     * in onDestroy.
     */
    private TTNativeExpressAd mTTAd;
    /**
     * Set just before render so that the render callbacks can log elapsed milliseconds.
     */
    private long startTime = 0;
    private TTAdNative mTTAdNative;
    private boolean mHasShowDownloadActive = false;

    private void loadInteractionAd(String codeId) {
        //step1:创建AdSlot对象
        float expressViewWidth = 350;
        float expressViewHeight = 0;//based on the actual width/height ratio of the template located on the platform to set the size
        // One ad is requested; the 350-wide, height-0 express size lets the template's ratio
        // decide the height.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setAdCount(1)
                .setImageAcceptedSize(640, 320)
                .build();

        //请求插屏模板广告，加载成功后渲染
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result is dropped silently, as are load errors in onError.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // The previous ad is destroyed before the field is overwritten, so only one
                // rendered ad is kept.
                if (mTTAd != null) {
                    mTTAd.destroy();
                }
                mTTAd = ads.get(0);
                // The listener is bound before render() so that onRenderSuccess, which performs
                // the actual show, is not missed.
                bindAdListener(mTTAd);
                startTime = System.currentTimeMillis();
                mTTAd.render();//Call render to render ad.
            }
        });


    }

    private void bindAdListener(TTNativeExpressAd ad) {
        // onRenderSuccess shows the ad through the mTTAd field rather than its arguments, so it
        // shows whichever ad was stored most recently.
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // A render failure logs the elapsed time and shows a toast with the platform's
                // message and code; no retry follows.
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
                TToast.show(mContext, msg + " code:" + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {

                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                //返回view的宽高 单位 dp
                mTTAd.showInteractionExpressAd(BankSubjectActivity.this);
            }

            @Override
            public void onAdDismiss() {

            }
        });

        // The download listener is attached only to ads whose interaction type is download; other
        // ads return here.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }

        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // The flag flips once, on the first progress callback, and is never reset.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }
        });
    }

    private TTAdDislike mTTAdDislike;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both ad SDK objects are released here if they were ever created.
        if (mTTAd != null) {
            mTTAd.destroy();
        }
        if (iad != null) {
            iad.destroy();
        }
    }


    private UnifiedInterstitialAD iad;

    /**
     * Any existing interstitial is closed and destroyed first, so at most one
     * UnifiedInterstitialAD exists at a time; the caller still has to call loadAD.
     */
    private UnifiedInterstitialAD getIAD(String posId) {

        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }

        // Passing this activity as the listener routes the load result to onADReceive and onNoAD
        // below.
        iad = new UnifiedInterstitialAD(this, "YOUR_GDT_APP_ID", posId, this);
        return iad;
    }

    /**
     * Exceptions from show() are swallowed, leaving the ad unshown. A null iad produces a toast
     * asking for the ad to be loaded first.
     */
    private void showAD() {
        if (iad != null) {
            try {
                iad.show();
            } catch (Exception e) {
                return;
            }
        } else {
            Toast.makeText(this, "请加载广告后再进行展示 ！ ", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onADReceive() {
        // The ad is shown the moment it is received, so it appears shortly after the screen opens.
        showAD();
    }

    @Override
    public void onVideoCached() {

    }

    @Override
    public void onNoAD(AdError adError) {
        // A missing ad is only logged under the "bank" tag; nothing retries the load.
        Log.e(TAG, "onNoAD: " + adError.getErrorMsg());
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
