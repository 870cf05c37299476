/*
 * Shows the detail page for one posting fetched by id and fills a shared container with one banner
 * ad. On start, init reads the type and id extras, sets up the image grid, and posts a detail
 * request and an ad-config request; both answers come back through onSuccess, keyed by the request
 * path. The detail answer fills the three text rows and the image grid, and it is kept for the two
 * buttons. For each ad entry that matches the page type, the ad answer picks one of three loaders
 * that share mExpressContainer, each replacing its own earlier ad; onDestroy releases whichever
 * ads are held.
 */
package com.garvolix.recruitment.activity;

import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.awen.photo.photopick.controller.PhotoPagerConfig;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.mcxtzhang.commonadapter.rv.OnItemClickListener;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.garvolix.R;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.session.SessionHelper;
import com.garvolix.model.AdvertisingModel;
import com.garvolix.net.param.TypeParam;
import com.garvolix.recruitment.adapter.ImgAdapter;
import com.garvolix.recruitment.model.JobDetailModel;
import com.garvolix.recruitment.param.JobDetailParam;
import com.garvolix.utils.DeviceUtil;
import com.garvolix.utils.ads.DislikeDialog;
import com.garvolix.utils.ads.TTAdManagerHolder;
import com.garvolix.utils.ads.TToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchProjectDetailsActivity extends BaseActivity implements UnifiedBannerADListener {

    @BindView(R.id.rv_image)
    RecyclerView rvImage;
    /**
     * Backs the image grid and is also passed to the photo pager as both the big and the small URL
     * list, so a grid position is also a pager position.
     */
    List<String> images = new ArrayList<>();
    private ImgAdapter mAdapter;
    /**
     * Builds a three-column grid over images; this must run before a detail response is handled,
     * because onSuccess calls notifyDataSetChanged on mAdapter.
     */
    void initAdapter() {
        mAdapter = new ImgAdapter(this, images, R.layout.item_add_image);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        rvImage.setLayoutManager(mLayoutManager);
        rvImage.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parents, View view, Object o, int position) {
                // Opens the photo viewer at the tapped item with saving enabled; for example,
                // tapping the second thumbnail gives position 1, so the pager starts on
                // images.get(1).
                new PhotoPagerConfig.Builder(SearchProjectDetailsActivity.this)
                        .setBigImageUrls(images)
                        .setSmallImageUrls(images)
                        .setPosition(position)
                        .setSavaImage(true)
                        .build();
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                // Returning false leaves long presses unhandled by this listener.
                return false;
            }
        });
    }

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_lxdh)
    TextView tvLxdh;
    @BindView(R.id.tv_xxnr)
    TextView tvXxnr;

    @BindView(R.id.mExpressContainer)
    FrameLayout mExpressContainer;

    /**
     * Read from the "type" extra in init; in onSuccess, "3" selects ad entries with type id 23 and
     * any other value selects id 24.
     */
    private String type;
    private String id;

    @Override
    protected int loadLayout() {
        return R.layout.activity_search_project;
    }

    @Override
    protected void initTitleBar(RelativeLayout rlTitle, TextView tvTitleStart, ImageView ivTitleStart, TextView tvTitle, ImageView ivTitleEnd, TextView tvTitleEnd) {
        super.initTitleBar(rlTitle, tvTitleStart, ivTitleStart, tvTitle, ivTitleEnd, tvTitleEnd);
        rlTitle.setBackgroundResource(R.mipmap.title_bg);
        // Only types "3" and "4" change the title text; other values keep what the base title bar
        // set.
        if (getIntent().getStringExtra("type").equals("3")) {
            tvTitle.setText("找项目详情");
        } else if (getIntent().getStringExtra("type").equals("4")) {
            tvTitle.setText("找团队详情");
        }
    }

    @Override
    protected void init() {
        super.init();
        // type is stored before any request, so the ad branch of onSuccess can read it. initDate
        // then writes the bare label prefixes, which the rows show until the detail arrives.
        type = getIntent().getStringExtra("type");
        id = getIntent().getStringExtra("id");
        initAdapter();
        Post("Job/getInfo", new JobDetailParam(id), JobDetailModel.class);
        initDate();

        // Second request, for the ad configuration; its answer is routed by the "ad/v2" path.
        Post("ad/v2", new TypeParam("1", "2"), AdvertisingModel.class);

        // Creates the native ad client that loadExpressAd uses.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
    }

    /**
     * Lets the click handlers reach phone and im_phone. It stays null until a detail response is
     * handled and is stored even when the code is not SUCCESS.
     */
    private JobDetailModel detailModel;

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        // Responses are told apart by the path given to Post; other paths pass through with only
        // the base handling.
        switch (what) {
            case "ad/v2":
                AdvertisingModel baseBean = (AdvertisingModel) result;
                if (baseBean.getData().size() != 0) {
                    // Every entry is examined, so two matching entries start two loads, and the
                    // later one can replace the earlier ad in the shared container.
                    for (AdvertisingModel.DataBean bean : baseBean.getData()) {
                        if (type.equals("3")) {
                            if (bean.getAdTypeId() == 23) {
                                // Mode "101" loads an express ad, "102" an AdView banner, and
                                // "103" a UnifiedBannerView that is loaded right away; any other
                                // mode on a matching entry hides the container.
                                if (bean.getAdMode().equals("101")) {
                                    loadExpressAd(bean.getCodeId());
                                } else if (bean.getAdMode().equals("102")) {
                                    bindBannerView(bean.getCodeId());
                                } else if (bean.getAdMode().equals("103")) {
                                    bv = getBanner(bean.getCodeId());
                                    bv.loadAD();
                                } else {
                                    mExpressContainer.setVisibility(View.GONE);
                                }
                            }
                        }else {
                            // Same dispatch as the type "3" branch, but for entries with type id
                            // 24.
                            if (bean.getAdTypeId() == 24) {
                                if (bean.getAdMode().equals("101")) {
                                    loadExpressAd(bean.getCodeId());
                                } else if (bean.getAdMode().equals("102")) {
                                    bindBannerView(bean.getCodeId());
                                } else if (bean.getAdMode().equals("103")) {
                                    bv = getBanner(bean.getCodeId());
                                    bv.loadAD();
                                } else {
                                    mExpressContainer.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
                break;
            case "Job/getInfo":
                detailModel = (JobDetailModel) result;
                // On a non-success code, only the message is toasted and the rows keep their bare
                // labels.
                if (detailModel.getCode().equals(SUCCESS)) {
                    setDate(detailModel.getData());
                    // A non-empty list refills images in place and refreshes the grid; an empty
                    // list hides the grid.
                    if (detailModel.getData().getImg_url().size() != 0) {
                        images.clear();
                        images.addAll(detailModel.getData().getImg_url());
                        mAdapter.notifyDataSetChanged();
                    }else {
                        rvImage.setVisibility(View.GONE);
                    }
                } else {
                    ToastInfo(detailModel.getMsg());
                }
                break;
        }
    }

    /**
     * Prefixes each value with its label; the two full-width spaces pad the first label to the
     * four-character width of the others.
     */
    void setDate(JobDetailModel.DataBean dataBean) {
        tvName.setText("名　　称：" + dataBean.getName());
        tvLxdh.setText("联系电话：" + dataBean.getPhone());
        tvXxnr.setText("详细内容：" + dataBean.getInfo());
    }

    void initDate() {
        tvName.setText("名　　称：");
        tvLxdh.setText("联系电话：");
        tvXxnr.setText("详细内容：");
    }

    /**
     * Both buttons act only once detailModel and its data exist, so taps before the detail arrives
     * are ignored.
     */
    @OnClick({R.id.ll_kf, R.id.ll_dh})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_kf:
                if (detailModel != null && detailModel.getData() != null) {
                    // ll_kf dials the data's phone through callPhone, while ll_dh opens a
                    // peer-to-peer chat with im_phone.
                    callPhone(detailModel.getData().getPhone(), this);
                }
                break;
            case R.id.ll_dh:
                if (detailModel != null && detailModel.getData() != null) {
                    SessionHelper.startP2PSession(mActivity, detailModel.getData().getIm_phone());
                }
                break;
        }
    }

    private TTAdNative mTTAdNative;
    /**
     * The single express ad held at a time; it is replaced on each successful load and destroyed
     * in onDestroy.
     */
    private TTNativeExpressAd mTTAd;
    /**
     * Set to the time rendering is requested for the current express ad.
     */
    private long startTime = 0;

    /**
     * Clears the container and requests up to three banner express ads at full screen width with
     * height 0; only the first ad returned is used.
     */
    private void loadExpressAd(String codeid) {
        mExpressContainer.removeAllViews();
        float expressViewWidth = DeviceUtil.getScreenSize(this)[0];
        float expressViewHeight = 0;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeid)
                .setSupportDeepLink(true)
                .setAdCount(3)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(640, 320)
                .build();
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // On a load error the container is emptied but stays visible.
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // The previous express ad is destroyed before it is replaced, so at most one is
                // held.
                if (mTTAd != null) {
                    mTTAd.destroy();
                }
                mTTAd = ads.get(0);
                // 30 * 1000 = 30000 milliseconds between ad slides.
                mTTAd.setSlideIntervalTime(30 * 1000);
                bindAdListener(mTTAd);
                startTime = System.currentTimeMillis();
                // The rendered view is delivered to onRenderSuccess, set up in bindAdListener.
                mTTAd.render();
            }
        });
    }

    private void bindAdListener(TTNativeExpressAd ad) {


        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {}

            @Override
            public void onAdShow(View view, int type) {}

            @Override
            public void onRenderFail(View view, String msg, int code) {}

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Replaces any earlier content so that only the newly rendered ad shows.
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view); // 加入到view中
            }
        });
        bindDislike(ad, false);
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {

        } else{

        }
    }

    /**
     * When customStyle is true, attaches a DislikeDialog built from the ad's filter words and
     * returns early if there are none; picking a word toasts its name and empties the container.
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle) {
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(this, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    TToast.show(mContext, "点击 " + filterWord.getName());
                    mExpressContainer.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mTTAd) {
            mTTAd.destroy();
        }
        if (bv != null) {
            bv.destroy();
        }
        if (mBaiduAdView != null) {
            mBaiduAdView.destroy();
        }
    }

    /**
     * The current AdView banner; each bindBannerView call replaces it.
     */
    private AdView mBaiduAdView;

    /**
     * Creates a new AdView, removes and destroys the previous one, then adds the new view to the
     * container at a size derived from the screen.
     */
    private void bindBannerView(String adPlaceId) {
        AdView adView = new AdView(this, adPlaceId);
        if (mBaiduAdView != null) {
            mExpressContainer.removeView(mBaiduAdView);
            mBaiduAdView.destroy();
        }
        mBaiduAdView = adView;
        adView.setListener(new AdViewListener() {

            @Override
            public void onAdSwitch() {}

            @Override
            public void onAdShow(JSONObject info) {}

            @Override
            public void onAdReady(AdView adView) {}

            @Override
            public void onAdFailed(String reason) {
                Log.w("", "onAdFailed " + reason);
                RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                rllp.addRule(RelativeLayout.CENTER_IN_PARENT);
                // A failure hides the whole container, which also hosts the other ad kinds.
                mExpressContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdClick(JSONObject info) {}

            @Override
            public void onAdClose(JSONObject info) {}
        });
        // 将adView添加到父控件中(注：该父控件不一定为您的根控件，只要该控件能通过addView能添加广告视图即可)
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int winW = dm.widthPixels;
        int winH = dm.heightPixels;
        // Using the shorter side gives the same banner width in portrait and landscape; for
        // example, 1080x1920 gives a width of 1080 and a height of 1080 * 3 / 20 = 162 pixels with
        // integer division.
        int width = Math.min(winW, winH);
        int height = width * 3 / 20;
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(width, height);
        rllp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mExpressContainer.addView(adView, rllp);
    }

    /**
     * The current unified banner; this activity is its listener, so the callbacks at the end of
     * the class apply to it.
     */
    UnifiedBannerView bv;

    /**
     * Removes and destroys any previous banner, builds a new one with this activity as listener,
     * and adds it to the container; the caller must still call loadAD.
     */
    private UnifiedBannerView getBanner(String posId) {
        if (bv != null) {
            mExpressContainer.removeView(bv);
            bv.destroy();
        }
        this.bv = new UnifiedBannerView(this, "YOUR_GDT_APP_ID", posId, this);
        mExpressContainer.addView(bv, getUnifiedBannerLayoutParams());
        return bv;
    }

    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        // Uses the full screen width with a height of width / 6.4, rounded; for example, a width
        // of 1080 gives 168.75, which rounds to 169.
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }

    @Override
    public void onNoAD(AdError adError) {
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
