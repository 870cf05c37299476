/*
 * Hosts the e-book section as four tab fragments and shows one interstitial ad chosen by a
 * server-side ad configuration. init creates the fragments and binds them to the tab layout
 * through addTab, selects the second tab, then posts "ad/v2". onSuccess walks the returned entries
 * and, depending on the stored BOOK_TYPE and each entry's type id and mode, loads either a
 * TTNativeExpressAd (loadInteractionAd, then bindAdListener shows it once rendered) or a
 * UnifiedInterstitialAD (getIAD, then onADReceive calls showAD). mTTAd and iad hold the live ad
 * objects and are both released in onDestroy.
 */
package com.garvolix.ebook.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.talvalia.smile.widget.FlycoTableLayout.CommonTabLayout;
import com.talvalia.smile.widget.FlycoTableLayout.listener.CustomTabEntity;
import com.talvalia.smile.widget.FlycoTableLayout.listener.OnTabSelectListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.garvolix.R;
import com.garvolix.base.BaseActivity;
import com.garvolix.ebook.fragment.EBookKrackFragment;
import com.garvolix.ebook.fragment.EBookMineFragment;
import com.garvolix.ebook.fragment.EBookOriginalFragment;
import com.garvolix.ebook.fragment.EBookStoreFragment;
import com.garvolix.model.AdvertisingModel;
import com.garvolix.net.param.TypeParam;
import com.garvolix.utils.ads.TTAdManagerHolder;
import com.garvolix.utils.ads.TToast;

import java.util.ArrayList;
import java.util.List;

public class EBookActivity extends BaseActivity implements UnifiedInterstitialADListener {
    private CommonTabLayout mTabCtl;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> tabs = new ArrayList<>();
    private String TAG = "home";
    private TTAdNative mTTAdNative;
    private TTNativeExpressAd mTTAd;
    private TTAdDislike mTTAdDislike;

    /**
     * texts, iconsSelect and icons are parallel arrays indexed by tab position, in the order
     * bookshelf, store, original, mine, matching the order of the fragments list; addTab loops
     * over texts.length, so the icon arrays must be at least as long.
     */
    private String[] texts = {"书架", "书城", "原创", "我的"};
    private int[] iconsSelect = {R.mipmap.ebook_bookrack_sel, R.mipmap.ebook_bookstore_sel, R.mipmap.ebook_original_sel, R.mipmap.ebook_mine_sel};
    private int[] icons = {R.mipmap.ebook_bookrack_nor, R.mipmap.ebook_bookstore_nor, R.mipmap.ebook_original_nor, R.mipmap.ebook_mine_nor};
    public String type;
    /**
     * Set just before an express ad is rendered; only used to log how long rendering took.
     */
    private long startTime = 0;

    private EBookKrackFragment eBookKrackFragment;
    private EBookStoreFragment eBookStoreFragment;
    private EBookOriginalFragment eBookOriginalFragment;
    private EBookMineFragment eBookMineFragment;

    /**
     * Only consulted when onTabSelect receives position 4; every other position is handled
     * directly by the tab layout.
     */
    private OnTabSelector listener;

    private UnifiedInterstitialAD iad;


    private void setListener(OnTabSelector listener) {
        this.listener = listener;
    }

    private interface OnTabSelector {
        void onTabSelect(int position);
    }

    public static int selectedTab = 0;

    @Override
    protected int loadLayout() {
        return R.layout.activity_book_home;
    }

    @Override
    protected void initTitleBar(RelativeLayout iv_title, TextView ft_left, ImageView iv_left, TextView iv_middle, ImageView iv_right, TextView iv_right_txt) {
        super.initTitleBar(iv_title, ft_left, iv_left, iv_middle, iv_right, iv_right_txt);
    }

    @Override
    protected void init() {
        super.init();

        NoSlide();
        // Falls back to "" when nothing is stored, which sends ad selection to the type-id-12
        // branch in onSuccess.
        type = kingData.getData("BOOK_TYPE", "");
        eBookKrackFragment = new EBookKrackFragment();
        eBookStoreFragment = new EBookStoreFragment();
        eBookOriginalFragment = new EBookOriginalFragment();
        eBookMineFragment = new EBookMineFragment();

        // The four fragments must be created first, because addTab puts them into the list handed
        // to the tab layout.
        addTab();

        // Position 1 is the store tab, the second entry of texts.
        mTabCtl.setCurrentTab(1);

        // mTTAdNative must exist before the ad response arrives, because loadInteractionAd uses
        // it.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
        Post("ad/v2", new TypeParam("1", "2"), AdvertisingModel.class);
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "ad/v2":
                AdvertisingModel baseBean = (AdvertisingModel) result;
                // An empty list skips the loop; otherwise every matching entry starts its own
                // load, so a second matching entry for the interstitial path replaces the earlier
                // iad through getIAD.
                if (baseBean.getData().size() != 0) {
                    for (AdvertisingModel.DataBean mData : baseBean.getData()) {
                        // A stored type of "1" uses entries with ad type id 9; any other value
                        // uses id 12. In both branches mode "101" goes to the express-ad path and
                        // "103" to the interstitial path, and other modes are ignored.
                        if (type.equals("1")) {
                            if (mData.getAdTypeId() == 9) {
                                if (mData.getAdMode().equals("101")) {
                                    String CodeId = mData.getCodeId();
                                    loadInteractionAd(CodeId);
                                } else if (mData.getAdMode().equals("103")) {
                                    String posId = mData.getCodeId();
                                    iad = getIAD(posId);
                                    iad.loadAD();
                                }
                            }
                        } else {
                            if (mData.getAdTypeId() == 12) {
                                if (mData.getAdMode().equals("101")) {
                                    String CodeId = mData.getCodeId();
                                    loadInteractionAd(CodeId);
                                } else if (mData.getAdMode().equals("103")) {
                                    String posId = mData.getCodeId();
                                    iad = getIAD(posId);
                                    iad.loadAD();
                                }
                            }
                        }

                    }
                }
                break;
        }
    }

    private void addTab() {
        // fragments is rebuilt here while tabs is only appended to, so addTab runs once, from
        // init.
        fragments = new ArrayList<>();
        fragments.add(eBookKrackFragment);
        fragments.add(eBookStoreFragment);
        fragments.add(eBookOriginalFragment);
        fragments.add(eBookMineFragment);

        for (int i = 0; i < texts.length; i++) {
            // Each anonymous CustomTabEntity captures its own copy of the index, since the loop
            // variable itself is not effectively final.
            int finalI = i;
            tabs.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return texts[finalI];
                }

                @Override
                public int getTabSelectedIcon() {
                    return iconsSelect[finalI];
                }

                @Override
                public int getTabUnselectedIcon() {
                    return icons[finalI];
                }
            });
        }

        // Tab entries and fragments are passed in the same order, so tab i displays
        // fragments.get(i) inside the ay_home_content_fl container.
        mTabCtl.setTabData(tabs, this, R.id.ay_home_content_fl, fragments);
        mTabCtl.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // selectedTab is static, so the last selected position is shared by every
                // instance of this activity.
                selectedTab = position;
                // Positions other than 4 are made current directly; position 4 is passed to
                // listener, and nothing happens there when no listener is set.
                if (position != 4) {
                    selectedTab = position;
                    mTabCtl.setCurrentTab(selectedTab);
                } else {
                    if (listener != null) {
                        listener.onTabSelect(position);
                    }
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A returning activity that reports request code 10 with result code 10 switches the
        // screen back to the store tab.
        if (requestCode == 10 && resultCode == 10) {
            mTabCtl.setCurrentTab(1);
        }
    }


    private void loadInteractionAd(String codeId) {

        // Asks for a single express interaction ad for the configured code id, with an accepted
        // express width of 350 and image size 640 by 320.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(350, 0)
                .setAdCount(1)
                .setImageAcceptedSize(640, 320)
                .build();

        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result returns early and leaves any earlier mTTAd untouched.
                if (ads == null || ads.size() == 0) {
                    return;
                }

                // Only the first ad is used, matching setAdCount(1). The listener is bound before
                // render so the render callbacks reach bindAdListener's handlers.
                mTTAd = ads.get(0);
                bindAdListener(mTTAd);
                startTime = System.currentTimeMillis();
                mTTAd.render();
            }
        });
    }

    private boolean mHasShowDownloadActive = false;


    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onAdDismiss() {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
                TToast.show(mContext, msg + " code:" + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));

                // The ad is shown only after a successful render, and it is the mTTAd field that
                // is shown, i.e. the most recently loaded ad.
                mTTAd.showInteractionExpressAd(EBookActivity.this);
            }
        });
        // 4: download-type interaction
        if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            ad.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    // Flips to true on the first active-download callback and is never reset
                    // afterwards.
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
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Either ad object may be null when no matching configuration entry was received.
        if (mTTAd != null) {
            mTTAd.destroy();
        }
        if (iad != null) {
            iad.destroy();
        }
    }

    /**
     * 获取GDTInterstitialAD对象
     */
    private UnifiedInterstitialAD getIAD(String posId) {
        // 清除掉之前的旧实例
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        // This activity is the listener, so the interstitial's load and lifecycle callbacks arrive
        // at onADReceive and the methods below it.
        iad = new UnifiedInterstitialAD(this, "YOUR_GDT_APP_ID", posId, this);
        return iad;
    }

    private void showAD() {
        if (iad != null) {
            // An exception from show is caught and not reported.
            try {
                iad.show();
            } catch (Exception e) {
            }
        } else {
            // Reached only when no interstitial has been created; the toast asks for the ad to be
            // loaded before it is shown.
            Toast.makeText(this, "请加载广告后再进行展示 ！ ", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onADReceive() {
        // The interstitial is shown as soon as it finishes loading; this is the only caller of
        // showAD.
        showAD();
    }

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
