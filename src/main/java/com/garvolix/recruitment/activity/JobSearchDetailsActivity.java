/*
 * Shows one job seeker's profile, fetched by the id extra, with a grid of photos that open in a
 * full-screen pager, call and chat buttons, and a banner container. init starts two posts, one for
 * the profile and one for ad settings, and onSuccess routes each answer by its request key. The
 * profile answer fills the text rows and the image list. The ad answer picks one of three ad SDKs
 * by mode, and each loads into the shared mExpressContainer. onDestroy releases whichever ad
 * objects were created.
 */
package com.garvolix.recruitment.activity;

import android.graphics.Point;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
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
import com.garvolix.utils.ads.TTAdManagerHolder;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 求职信息详情（找人才）：按 "id" 取一条求职信息，可拨打电话或聊天，图片可放大查看，底部广告位（类型 21）
 */
public class JobSearchDetailsActivity extends BaseActivity {
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_xl)
    TextView tvXl;
    @BindView(R.id.tv_ypgw)
    TextView tvYpgw;
    @BindView(R.id.tv_yx)
    TextView tvYx;
    @BindView(R.id.tv_qzxz)
    TextView tvQzxz;
    @BindView(R.id.tv_gzdq)
    TextView tvGzdq;
    @BindView(R.id.tv_gznx)
    TextView tvGznx;
    @BindView(R.id.tv_lxdh)
    TextView tvLxdh;
    @BindView(R.id.rv_image)
    RecyclerView rvImage;
    @BindView(R.id.mExpressContainer)
    FrameLayout mExpressContainer;

    /**
     * The same list object is handed to ImgAdapter and to the photo pager. onSuccess refills it in
     * place with clear and addAll rather than assigning a new list.
     */
    List<String> images = new ArrayList<>();
    private ImgAdapter mAdapter;
    /**
     * Assigned from the profile answer even when its code is not SUCCESS, so its data may still be
     * null. onViewClicked therefore checks both.
     */
    private JobDetailModel detailModel;
    /**
     * Built in init; loadExpressAd uses it to request banner express ads.
     */
    private TTAdNative mTTAdNative;
    /**
     * Holds the current express ad. A replaced ad is destroyed before the new one is kept, and
     * onDestroy frees the last one.
     */
    private TTNativeExpressAd mTTAd;
    /**
     * The current banner for mode 103. loadBanner detaches and destroys any earlier one before
     * making a new one.
     */
    private UnifiedBannerView bannerView;

    @Override
    protected int loadLayout() {
        return R.layout.activity_job_search_details;
    }

    @Override
    protected void initTitleBar(RelativeLayout llTitleBg, TextView tvTitleLeft, ImageView ivTitleLeft, TextView tvTitleMiddle, ImageView ivTitleRight, TextView tvTitleRight) {
        super.initTitleBar(llTitleBg, tvTitleLeft, ivTitleLeft, tvTitleMiddle, ivTitleRight, tvTitleRight);
        tvTitleMiddle.setText("找人才详情");
    }

    @Override
    protected void init() {
        super.init();
        initAdapter();
        // getStringExtra returns null when the extra is absent, and that null is passed on as
        // given.
        Post("Job/getInfo", new JobDetailParam(getIntent().getStringExtra("id")), JobDetailModel.class);
        // Fills the rows right away, so the labels show while the profile request is still in
        // flight.
        setDate(null);
        // Requests the ad settings. onSuccess keeps only the entries whose ad type is 21.
        Post("ad/v2", new TypeParam("1", "2"), AdvertisingModel.class);
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
    }

    void initAdapter() {
        mAdapter = new ImgAdapter(this, images, R.layout.item_add_image);
        // Three columns per row, so, for example, seven photos take three rows.
        rvImage.setLayoutManager(new GridLayoutManager(this, 3));
        rvImage.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // Passes the same list as both the big and small URLs, and starts the pager at the
                // tapped position.
                new PhotoPagerConfig.Builder(JobSearchDetailsActivity.this)
                        .setBigImageUrls(images)
                        .setSmallImageUrls(images)
                        .setPosition(position)
                        .setSavaImage(true)
                        .build();
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                // Long presses do nothing here.
                return false;
            }
        });
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        // The request key passed to Post comes back as what and selects the branch. Any other key
        // is ignored.
        switch (what) {
            case "ad/v2":
                AdvertisingModel adModel = (AdvertisingModel) result;
                // Every entry is checked, and each one with ad type 21 starts a load, so two such
                // entries would both load into the same container.
                for (AdvertisingModel.DataBean bean : adModel.getData()) {
                    if (bean.getAdTypeId() == 21) {
                        // Modes are compared as Strings with equals, so a mode sent in any other
                        // form, such as " 101", falls to the else branch and hides the container.
                        if (bean.getAdMode().equals("101")) {//穿山甲
                            loadExpressAd(bean.getCodeId());
                        } else if (bean.getAdMode().equals("102")) {//百度
                            bindBannerView(bean.getCodeId());
                        } else if (bean.getAdMode().equals("103")) {//腾讯
                            loadBanner(bean.getCodeId());
                        } else {
                            // Nothing in this class sets the container visible again, so once
                            // hidden it stays hidden for this screen.
                            mExpressContainer.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case "Job/getInfo":
                detailModel = (JobDetailModel) result;
                // Only a SUCCESS code fills the rows. Otherwise the server message is toasted, and
                // the rows keep the labels written by setDate(null).
                if (detailModel.getCode().equals(SUCCESS)) {
                    setDate(detailModel.getData());
                    // An empty URL list hides the grid and leaves images untouched. Otherwise
                    // images is replaced by the URLs and the adapter is told to redraw.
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

    /**
     * bean 为 null 时只显示各项的名称
     */
    void setDate(JobDetailModel.DataBean bean) {
        // String concatenation writes null as the word "null", so a missing field shows that word
        // after its label.
        tvName.setText("姓　　名：" + (bean == null ? "" : bean.getName()));
        tvXl.setText("学　　历：" + (bean == null ? "" : bean.getEducation()));
        tvYpgw.setText("应聘岗位：" + (bean == null ? "" : bean.getWork()));
        // Joined as min-max plus the unit; for example, min 3000 and max 5000 give 3000-5000元.
        tvYx.setText("期望月薪：" + (bean == null ? "" : bean.getMin_salary() + "-" + bean.getMax_salary() + "元"));
        tvQzxz.setText("求职性质：" + (bean == null ? "" : bean.getJob_type()));
        // Province, city and area are joined with no separator; for example, A, B and C give ABC.
        tvGzdq.setText("工作地区：" + (bean == null ? "" : bean.getProvince() + bean.getCity() + bean.getArea()));
        tvGznx.setText("工作年限：" + (bean == null ? "" : bean.getYears()));
        tvLxdh.setText("联系电话：" + (bean == null ? "" : bean.getPhone()));
    }

    @OnClick({R.id.ll_kf, R.id.ll_dh})
    public void onViewClicked(View view) {
        // 详情到达之前点击不做处理
        if (detailModel == null || detailModel.getData() == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_kf://拨打电话
                // Uses the phone from the loaded profile, not the text shown in tvLxdh.
                callPhone(detailModel.getData().getPhone(), this);
                break;
            case R.id.ll_dh://聊天
                // Chat uses getIm_phone, a separate field from the phone used for calling.
                SessionHelper.startP2PSession(mActivity, detailModel.getData().getIm_phone());
                break;
        }
    }

    /**
     * Loads one express ad into the container. The view is only added once rendering succeeds.
     */
    private void loadExpressAd(String codeId) {
        // Clears the container first, so an earlier ad view does not stay up while the new request
        // runs.
        mExpressContainer.removeAllViews();
        // Requests a single ad whose express width is the first value from
        // DeviceUtil.getScreenSize, with express height given as 0 and image size 640 by 320.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(DeviceUtil.getScreenSize(this)[0], 0)
                .setImageAcceptedSize(640, 320)
                .build();
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result leaves the container as it was after the clear at the
                // start of loadExpressAd.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Destroying the previous ad before replacing the reference keeps only one live
                // express ad at a time.
                if (mTTAd != null) {
                    mTTAd.destroy();
                }
                mTTAd = ads.get(0);
                // The interval passed is 30 * 1000, that is 30000.
                mTTAd.setSlideIntervalTime(30 * 1000);
                mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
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
                        // Clears the container again before adding the view. A failed render
                        // leaves the container unchanged, because onRenderFail does nothing.
                        mExpressContainer.removeAllViews();
                        mExpressContainer.addView(view);
                    }
                });
                // render comes after the listener is set, because onRenderSuccess is what adds the
                // view.
                mTTAd.render();
            }
        });
    }

    /**
     * The last Baidu banner that was added. bindBannerView removes and destroys it before adding a
     * new one, and onDestroy destroys whatever remains.
     */
    private AdView mBaiduAdView;

    /**
     * Adds a Baidu banner to the container at once, sized from the screen, without clearing other
     * views already there.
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
            public void onAdReady(AdView adView) {
            }

            @Override
            public void onAdShow(JSONObject info) {
            }

            @Override
            public void onAdClick(JSONObject info) {
            }

            @Override
            public void onAdFailed(String reason) {
                // A failed ad hides the whole container, which also hides any other ad placed in
                // it.
                mExpressContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdSwitch() {
            }

            @Override
            public void onAdClose(JSONObject info) {
            }
        });
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        // Uses the shorter screen side, so the width is the same in either orientation. The height
        // is width * 3 / 20 in integer math; for example, 1080 gives 3240 / 20 = 162.
        int width = Math.min(size.x, size.y);
        mExpressContainer.addView(adView, new FrameLayout.LayoutParams(width, width * 3 / 20));
    }

    private void loadBanner(String posId) {
        // Detaches and destroys any earlier banner, so repeated calls do not stack views.
        if (bannerView != null) {
            mExpressContainer.removeView(bannerView);
            bannerView.destroy();
        }
        bannerView = new UnifiedBannerView(this, "YOUR_GDT_APP_ID", posId, new UnifiedBannerADListener() {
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
                // Closing the banner hides the container rather than removing the view.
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
        });
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        // Uses the full screen width, with a height of width / 6.4 rounded; for example, 1080
        // gives 168.75, which rounds to 169. Unlike the Baidu banner, this uses size.x, not the
        // shorter side.
        mExpressContainer.addView(bannerView, new FrameLayout.LayoutParams(size.x, Math.round(size.x / 6.4f)));
        // Loading starts only after the view is in the container.
        bannerView.loadAD();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each null check skips an ad type whose load never ran, so only the ads actually created
        // are destroyed.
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
}
