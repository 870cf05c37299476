/*
 * Shows one job posting's details with a banner ad beneath them. init reads the posting id from
 * the launching intent, sets up the three-column image grid and the label-only text, then posts
 * two requests, Job/getInfo and ad/v2. Both results come back through onSuccess, keyed by that
 * path. The detail result fills the labels, the shared images list and detailModel, which the call
 * and chat rows read when tapped. The ad result uses one of three ad libraries to fill
 * mExpressContainer, and each library's ad object is kept in a field so onDestroy can release it.
 */
package com.garvolix.recruitment.activity;

import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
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

public class JoinUsDetailsActivity extends BaseActivity implements UnifiedBannerADListener {
    @BindView(R.id.mExpressContainer)
    FrameLayout mExpressContainer;
    @BindView(R.id.rv_image)
    RecyclerView rvImage;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_sshy)
    TextView tvSshy;
    @BindView(R.id.tv_zpgw)
    TextView tvZpgw;
    @BindView(R.id.tv_yx)
    TextView tvYx;
    @BindView(R.id.tv_qzxz)
    TextView tvQzxz;
    @BindView(R.id.tv_gzdq)
    TextView tvGzdq;
    @BindView(R.id.tv_gznx)
    TextView tvGznx;
    @BindView(R.id.tv_fl)
    TextView tvFl;
    @BindView(R.id.tv_lxdh)
    TextView tvLxdh;


    /**
     * The adapter and the photo pager are given this same list, so onSuccess refills it in place
     * rather than replacing it.
     */
    List<String> images = new ArrayList<>();
    private ImgAdapter mAdapter;
    private JobDetailModel detailModel;
    /**
     * This comes from the intent extra "id" and is sent as the key of the Job/getInfo request; it
     * is null if the extra was not supplied.
     */
    private String id;

    @Override
    protected int loadLayout() {
        return R.layout.activity_join_us;
    }

    @Override
    protected void init() {
        super.init();
        id = getIntent().getStringExtra("id");
        initAdapter();
        Post("Job/getInfo", new JobDetailParam(id), JobDetailModel.class);
        // initDate shows the labels alone until setDate overwrites them with the detail response.
        initDate();
        Post("ad/v2", new TypeParam("1","2"), AdvertisingModel.class);
        // loadExpressAd dereferences this field, so it must be set before any ad/v2 response
        // selects mode 101.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
    }
    void initAdapter() {
        mAdapter = new ImgAdapter(JoinUsDetailsActivity.this, images, R.layout.item_add_image);
        // GridLayoutManager extends LinearLayoutManager, so the declared type still gives a
        // three-column grid.
        LinearLayoutManager gridLayoutManager = new GridLayoutManager(JoinUsDetailsActivity.this, 3);
        rvImage.setLayoutManager(gridLayoutManager);
        rvImage.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // Tapping a thumbnail opens the full-screen pager at that index, using the same
                // URL list for large and small images, with saving allowed.
                new PhotoPagerConfig.Builder(JoinUsDetailsActivity.this)
                        .setBigImageUrls(images)
                        .setSmallImageUrls(images)
                        .setPosition(position)
                        .setSavaImage(true)
                        .build();

            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
    }
    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            // Only entries whose ad type id is 22 are used. Each such entry picks a renderer by
            // its mode string: 101 loads the openadsdk express banner, 102 a Baidu AdView, 103 a
            // qq.e UnifiedBannerView, and any other mode hides the container. Matching entries are
            // processed in list order.
            case "ad/v2":
                AdvertisingModel baseBean = (AdvertisingModel) result;
                // getData() must be non-null here; an empty list leaves the container as the
                // layout left it.
                if (baseBean.getData().size() != 0) {
                    for (AdvertisingModel.DataBean bean : baseBean.getData()) {
                        if (bean.getAdTypeId() == 22) {
                            if (bean.getAdMode().equals("101")) {//穿山甲
                                loadExpressAd(bean.getCodeId());
                            } else if (bean.getAdMode().equals("102")) {
                                bindBannerView(bean.getCodeId());
                            } else if (bean.getAdMode().equals("103")) {
                                getBanner(bean.getCodeId()).loadAD();
                            } else {
                                mExpressContainer.setVisibility(View.GONE);
                            }
                        }

                    }
                }
                break;
            case "Job/getInfo":
                detailModel = (JobDetailModel) result;
                // On a non-SUCCESS code, the server message is toasted and the labels keep their
                // label-only text.
                if (detailModel.getCode().equals(SUCCESS)) {
                    setDate(detailModel.getData());
                    //图片
                    if (detailModel.getData().getImg_url().size() != 0) {
                        images.clear();
                        images.addAll(detailModel.getData().getImg_url());
                        mAdapter.notifyDataSetChanged();
                    } else {
                        rvImage.setVisibility(View.GONE);
                    }
                } else {
                    ToastInfo(detailModel.getMsg());
                }
                break;
        }
    }

    void initDate() {
        tvName.setText("公司名称：");
        tvSshy.setText("所属行业：");
        tvZpgw.setText("招聘岗位：");
        // The full-width space pads the two-character labels to the width of the four-character
        // ones, so the colons line up.
        tvYx.setText("月　　薪：");
        tvQzxz.setText("求职性质：");
        tvGzdq.setText("工作地区：");
        tvGznx.setText("工作年限：");
        tvFl.setText("福　　利：");
        tvLxdh.setText("联系电话：");
    }

    void setDate(JobDetailModel.DataBean bean) {
        tvName.setText("公司名称："+bean.getName());
        tvSshy.setText("所属行业："+bean.getIndustry());
        tvZpgw.setText("招聘岗位："+bean.getWork());
        tvYx.setText("月　　薪："+bean.getMin_salary()+"-"+bean.getMax_salary()+"元");
        tvQzxz.setText("求职性质："+bean.getJob_type());
        // Province, city and area are joined with no separator.
        tvGzdq.setText("工作地区："+bean.getProvince()+bean.getCity()+bean.getArea());
        tvGznx.setText("工作年限："+bean.getYears());
        tvFl.setText("福　　利："+bean.getWelfare());
        tvLxdh.setText("联系电话："+bean.getPhone());
    }

    @Override
    protected void initTitleBar(RelativeLayout llTitleBg, TextView tvTitleLeft, ImageView ivTitleLeft, TextView tvTitleMiddle, ImageView ivTitleRight, TextView tvTitleRight) {
        super.initTitleBar(llTitleBg, tvTitleLeft, ivTitleLeft, tvTitleMiddle, ivTitleRight, tvTitleRight);
        llTitleBg.setBackgroundResource(R.mipmap.title_bg);
        tvTitleMiddle.setText("找工作详情");
    }

    @OnClick({R.id.ll_kf, R.id.ll_dh})
    public void onViewClicked(View view) {
        // Both rows do nothing until a detail response has stored detailModel with its data. ll_kf
        // dials getPhone(), while ll_dh opens a chat with getIm_phone(), which can differ from the
        // dialled number.
        switch (view.getId()) {
            case R.id.ll_kf://拨打电话
                if (detailModel != null && detailModel.getData() != null) {
                    callPhone(detailModel.getData().getPhone(), this);
                }
                break;
            case R.id.ll_dh://聊天
                if (detailModel != null && detailModel.getData() != null) {
                    SessionHelper.startP2PSession(mActivity, detailModel.getData().getIm_phone());
                }
                break;
            default:
                break;
        }
    }
    private TTAdNative mTTAdNative;
    /**
     * This holds the current express ad so onDestroy can destroy it; it is replaced each time a
     * load succeeds.
     */
    private TTNativeExpressAd mTTAd;
    private long startTime = 0;
    private void loadExpressAd(String codeId) {
        mExpressContainer.removeAllViews();
        // The requested width is the first element of DeviceUtil's screen size, and the height is
        // passed as 0.
        float expressViewWidth = DeviceUtil.getScreenSize(this)[0];
        float expressViewHeight = 0;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(3) //请求广告数量
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight) //期望模板广告view的size
                .setImageAcceptedSize(640, 320)
                .build();
        //请求广告，对回调的广告作渲染处理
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
                mTTAd = ads.get(0);
                // 30 * 1000 = 30000 ms, so the ad rotates every 30 seconds.
                mTTAd.setSlideIntervalTime(30 * 1000);
                bindAdListener(mTTAd);
                startTime = System.currentTimeMillis();
                // The render result arrives through the listener that bindAdListener has just set,
                // which is why that binding happens before render().
                mTTAd.render();
            }
        });
    }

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
                // A successful render replaces whatever the container held with the rendered ad
                // view.
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view);
            }
        });
        //dislike设置
        bindDislike(ad, false);
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
    }

    /**
     * With customStyle true, the ad gets a DislikeDialog built from its filter words. If there are
     * no filter words, no dialog is set. Picking a word toasts its name and empties the container.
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
                    TToast.show(mContext, "点击 " + filterWord.getName());
                    //屏蔽广告
                    mExpressContainer.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each ad object is null unless its mode was chosen, so only the libraries actually used
        // are released.
        if (mTTAd != null) {
            mTTAd.destroy();
        }
        if (bannerView != null) {
            bannerView.destroy();
        }
        if (mBaiduAdView != null) {
            mBaiduAdView.destroy();
        }
    }

    private AdView mBaiduAdView;

    /**
     * Builds a Baidu banner for the given place id. Any previous Baidu view is first removed and
     * destroyed, so at most one stays in the container. The banner is sized from the screen: for
     * example, 1080×1920 gives width 1080 and height 1080 * 3 / 20 = 162.
     */
    private void bindBannerView(String adPlaceId) {
        AdView adView = new AdView(this, adPlaceId);
        if (mBaiduAdView != null) {
            mExpressContainer.removeView(mBaiduAdView);
            mBaiduAdView.destroy();
        }
        // The new view is remembered so the next call, or onDestroy, can destroy it.
        mBaiduAdView = adView;
        adView.setListener(new AdViewListener() {
            @Override
            public void onAdReady(AdView adView) {
            }

            @Override
            public void onAdShow(JSONObject info) {
                //广告已曝光回调
            }

            @Override
            public void onAdClick(JSONObject info) {
                //广告已点击回调
            }

            @Override
            public void onAdFailed(String reason) {
                //广告请求失败回调
                Log.w("", "onAdFailed " + reason);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                // A failed request hides the whole container, along with any other ad view in it.
                mExpressContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdSwitch() {
                //广告栏位切换时回调
            }

            @Override
            public void onAdClose(JSONObject arg0) {
                //广告关闭时回调
            }
        });

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        int winW = dm.widthPixels;
        int winH = dm.heightPixels;

        // Using the shorter screen side keeps the width the same in either orientation; landscape
        // 1920×1080 also gives 1080.
        int width = Math.min(winW, winH);
        int height = width * 3 / 20;

        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(width, height);
        rllp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mExpressContainer.addView(adView, rllp);
    }

    UnifiedBannerView bannerView;

    /**
     * Creates a fresh qq.e banner for the given position id, after removing and destroying any
     * previous one. The banner is added to the container before it is returned, and the caller
     * must still call loadAD() to fetch an ad.
     */
    private UnifiedBannerView getBanner(String posId) {
        if (bannerView != null) {
            mExpressContainer.removeView(bannerView);
            bannerView.destroy();
        }
        // Passing this activity as the listener routes the banner's callbacks to the onNoAD and
        // onADClosed methods below.
        bannerView = new UnifiedBannerView(this, "YOUR_GDT_APP_ID", posId, this);
        mExpressContainer.addView(bannerView, getUnifiedBannerLayoutParams());
        return bannerView;
    }

    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        // The height is the width divided by 6.4, rounded: 1080 px wide gives 168.75, so 169 px.
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }

    @Override
    public void onADReceive() {

    }

    @Override
    public void onNoAD(AdError adError) {
        // With no ad to show, the container is hidden; nothing in this class makes it visible
        // again.
        mExpressContainer.setVisibility(View.GONE);
    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADClosed() {
        // Closing the banner hides the whole container as well.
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
