/*
 * Shows the details of one qualification-market listing and fills an ad slot on the same screen.
 * init reads the listing id, requests the details and the ad configuration, and onSuccess
 * dispatches each response by the path string it was posted under. The details response fills the
 * text views and two lists whose adapters read the stored ringDetailsBean when rows are bound. An
 * ad configuration entry of type 15 loads either an express banner (mode "101") or a unified
 * banner (mode "103") into mExpressContainer, and onDestroy releases whichever ad objects were
 * created.
 */
package com.garvolix.activity.details;

import android.content.DialogInterface;
import android.graphics.Point;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.talvalia.smile.base.android.KingAdapter;
import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.utils.SPrefUtil;
import com.talvalia.smile.widget.NoScrollListView;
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
import com.garvolix.net.bean.RingDetailsBean;
import com.garvolix.net.param.RingDetailsParam;
import com.garvolix.net.param.TypeParam;
import com.garvolix.net.param.UserParam;
import com.garvolix.utils.ads.DislikeDialog;
import com.garvolix.utils.ads.TTAdManagerHolder;
import com.garvolix.utils.ads.TToast;

import java.util.List;

/**
 * Implements the unified banner listener itself, so getBanner passes this activity as the callback
 * for every banner it creates.
 */
public class RingDetailsActivity extends BaseActivity implements UnifiedBannerADListener {
    private TextView mCompanyTv, mAddressTv, mHonorTv, mDetailsTv, mLookTv, mRemarkTv, mPriceTv, nChatTv, nSubmitTv;
    private NoScrollListView mContactLv, mAboutLv;
    private RingDetailsActivity.ComAdapter adapter;
    private ComTAdapter adapterT;
    private String id;
    /**
     * Last detail response; it stays null until the first response arrives, and both adapters and
     * the chat click read it.
     */
    private RingDetailsBean ringDetailsBean;
    /**
     * Current unified banner; getBanner replaces and destroys the previous one, and onDestroy
     * releases the last one.
     */
    UnifiedBannerView bv;
    private FrameLayout mExpressContainer;
    private TTAdNative mTTAdNative;
    /**
     * First ad from the latest express load; onDestroy destroys it.
     */
    private TTNativeExpressAd mTTAd;
    private long startTime = 0;
    private String TAG = "ring";
    @Override
    protected int loadLayout() {
        return R.layout.activity_details_ring;
    }
    @Override
    protected void init() {
        super.init();
        initTitle("资质圈市场详情");
        // Listing id passed in under "RING_ID"; it defaults to an empty string and is sent
        // unchanged.
        id = kingData.getData("RING_ID", "");
        Post("QualityDetail/v1/", new RingDetailsParam(
                        id)
                , RingDetailsBean.class);
        mExpressContainer = mRootView.findViewById(R.id.mExpressContainer);
        // mTTAdNative is created here, before the ad configuration request, because loadExpressAd
        // needs it when the "ad/v2" response arrives.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
        Post("ad/v2", new TypeParam("1", "2"), AdvertisingModel.class);
    }
    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        // The case labels are the same path strings given to Post, so each response reaches its
        // own branch.
        switch (what) {
            case "ad/v2":
                AdvertisingModel advertisingModel = (AdvertisingModel) result;
                // With an empty list nothing is loaded and the container keeps its current
                // visibility.
                if (advertisingModel.getData().size() != 0) {
                    for (AdvertisingModel.DataBean model : advertisingModel.getData()) {
                        // Every type-15 entry is handled in turn, so two type-15 entries with mode
                        // "103" build two banners; the second getBanner call removes and destroys
                        // the first.
                        if (model.getAdTypeId() == 15) {
                            if (model.getAdMode().equals("101")) {
                                loadExpressAd(model.getCodeId());
                            } else if (model.getAdMode().equals("103")) {
                                // getBanner also stores the new banner in the field bv, so
                                // onDestroy can release it.
                                UnifiedBannerView bv = getBanner(model.getCodeId());
                                bv.loadAD();
                            } else {
                                mExpressContainer.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                break;
            case "QualityDetail/v1/":
                // Stored before initList and initTList run, because the adapters read contacts and
                // qualifications from this field when they bind rows.
                ringDetailsBean = (RingDetailsBean) result;
                if (ringDetailsBean.getCode().equals(SUCCESS)){
                    mCompanyTv.setText(ringDetailsBean.getData().getCompanyname());
                    mAddressTv.setText(ringDetailsBean.getData().getCompanyaddress());
                    mHonorTv.setText(ringDetailsBean.getData().getCompanyhonor());
                    mDetailsTv.setText(ringDetailsBean.getData().getCompanywin());
                    mLookTv.setText(ringDetailsBean.getData().getCompanyachieve());
                    mPriceTv.setText(ringDetailsBean.getData().getRegmoney());
                    mRemarkTv.setText(ringDetailsBean.getData().getRemark());
                    // Row counts come from the list sizes; for example, 3 contacts give a 3-row
                    // adapter on the first call, and a later response only calls
                    // notifyDataSetChanged with the new size.
                    initList(mContactLv, ringDetailsBean.getData().getContacts().size(), R.layout.item_ring_details);
                    initTList(mAboutLv, ringDetailsBean.getData().getQuality().size(), R.layout.item_ring_details);
                }else if(ringDetailsBean.getCode().equals("104")){
                    ToastInfo(ringDetailsBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if (ringDetailsBean.getCode().equals("105")) {
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(ringDetailsBean.getMsg());
                    ibuilder1.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Post("LoginOut/v1"
                                            , new UserParam()
                                            , BaseBean.class);
                                    dialogInterface.dismiss();
                                }
                            });
                    ibuilder1.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int _which) {
                                    Post("LoginOut/v1"
                                            , new UserParam()
                                            , BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                    CustomDialog dialog1 = ibuilder1.create(); // 注意，要想点击对话框之外的地方时，对话框不消失，这里的调用的方法，需要写在show方法的前面

                    // Not cancelable, so the back key cannot dismiss the dialog and the user must
                    // press one of the two buttons.
                    dialog1.setCancelable(false);
                    dialog1.show();
                } else {
                    // Any other code only shows the server message, and the fields and lists stay
                    // empty.
                    ToastInfo(ringDetailsBean.getMsg());
                }
                break;
            case "LoginOut/v1":
                BaseBean baseBean = (BaseBean) result;
                // On success every stored login value is cleared, both in SPrefUtil and in the
                // chat Preferences; on failure only the message is shown.
                if (baseBean.getCode().equals(SUCCESS)) {
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
                    // USER_INFO is removed and then written back as an empty string.
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO", "");
                    SPrefUtil.Function.putData("U_UID", "");
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                } else {
                    ToastInfo(baseBean.getMsg());
                }
                break;
            default:
                break;
        }
    }
    @Override
    protected void onClickSet(int Rid) {
        super.onClickSet(Rid);
        switch (Rid) {
            case R.id.ay_ring_chat_tv:
                // Before a detail response, or when it had no data, the tap is ignored.
                if (ringDetailsBean == null || ringDetailsBean.getData() == null) {
                    break;
                }
                // The listing's tel value is used as the chat account for a one-to-one session.
                SessionHelper.startP2PSession(mActivity, ringDetailsBean.getData().getTel());
                break;
            default:
                break;
        }
    }
    /**
     * Creates the contact adapter on the first call and attaches it to mListLv; later calls keep
     * that adapter and only pass the new row count.
     */
    private void initList(ListView mListLv, int size, int item) {
        if (adapter == null) {
            adapter = new RingDetailsActivity.ComAdapter(size, item);
            mListLv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged(size);
        }
    }
    private class ComAdapter extends KingAdapter {
        public ComAdapter(int arraySize, int resourceId) {
            super(arraySize, resourceId);
        }
        @Override
        public void padData(int position, Object object) {
            // The cast holds because newHolder returns a ComViewHolder for this adapter.
            RingDetailsActivity.ComViewHolder holder = (RingDetailsActivity.ComViewHolder) object;
            // Both lists use item_ring_details; the contact rows show the phone view, while the
            // qualification rows hide it.
            holder.mPhoneTv.setVisibility(View.VISIBLE);
            holder.mAddressTv.setText("地址: " + ringDetailsBean.getData().getContacts().get(position).getAddress());
            holder.mNameTv.setText("姓名: " + ringDetailsBean.getData().getContacts().get(position).getUsername());
            holder.mPhoneTv.setText("电话: " + ringDetailsBean.getData().getContacts().get(position).getUserphone());
        }
        @Override
        public Object newHolder() {
            return new RingDetailsActivity.ComViewHolder();
        }
    }
    private class ComViewHolder {
        private String TAG = "ring";
        private TextView mNameTv;
        private TextView mPhoneTv;
        private TextView mAddressTv;

    }
    /**
     * Same create-once pattern as initList, for the qualification list and adapterT.
     */
    private void initTList(ListView mListLv, int size, int item) {
        if (adapterT == null) {
            adapterT = new ComTAdapter(size, item);
            mListLv.setAdapter(adapterT);
        } else {
            adapterT.notifyDataSetChanged(size);
        }
    }
    private class ComTAdapter extends KingAdapter {
        public ComTAdapter(int arraySize, int resourceId) {
            super(arraySize, resourceId);
        }
        @Override
        public void padData(int position, Object object) {
            ComTViewHolder holder = (ComTViewHolder) object;
            // Qualification rows have no phone, so the shared layout's phone view is hidden.
            holder.mPhoneTv.setVisibility(View.GONE);
            holder.mAddressTv.setText("资质: " + ringDetailsBean.getData().getQuality().get(position).getZclass());
            holder.mNameTv.setText("等级: " + ringDetailsBean.getData().getQuality().get(position).getZtype());
        }
        @Override
        public Object newHolder() {
            return new ComTViewHolder();
        }
    }
    private class ComTViewHolder {
        private String TAG = "ring";
        private TextView mNameTv;
        private TextView mPhoneTv;
        private TextView mAddressTv;
    }
    /**
     * Requests up to 3 express banners at an accepted width of 350 and a height of 0, but only the
     * first returned ad is shown.
     */
    private void loadExpressAd(String codeId) {
        Log.e(TAG, "loadExpressAd: " + codeId);
        // Clears any earlier ad view before the new request.
        mExpressContainer.removeAllViews();
        float expressViewWidth = 350;
        float expressViewHeight = 0;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(3)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(640, 320)
                .build();

        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result leaves mTTAd unchanged.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAd = ads.get(0);
                // 30 * 1000 gives a 30000 ms interval between carousel slides.
                mTTAd.setSlideIntervalTime(30 * 1000);
                bindAdListener(mTTAd);
                startTime = System.currentTimeMillis();
                // Rendering is asynchronous; the finished view arrives in onRenderSuccess from
                // bindAdListener.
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
                // Replaces any existing child, so the container holds only the rendered ad view.
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view);
            }
        });
        // Passes false, so the SDK's own dislike callback is used rather than DislikeDialog.
        bindDislike(ad, false);
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
    }
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle) {
            final List<FilterWord> words = ad.getFilterWords();
            // Without filter words no custom dislike dialog is attached.
            if (words == null || words.isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(this, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    TToast.show(mContext, "点击 " + filterWord.getName());
                    // Choosing a reason removes the ad view from the container.
                    mExpressContainer.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
        } else {
            ad.setDislikeCallback(this, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    TToast.show(mContext, "点击 " + value);
                    // Choosing a dislike option removes the ad view; cancelling leaves it shown.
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
        // Each ad object is destroyed only if it was created, because either load path may not
        // have run.
        if (mTTAd != null) {
            mTTAd.destroy();
        }
        if (bv != null) {
            bv.destroy();
        }
    }
    /**
     * Removes and destroys any previous banner before creating a new one, then adds the new banner
     * to mExpressContainer with full-screen-width layout params; the caller still has to call
     * loadAD.
     */
    private UnifiedBannerView getBanner(String adPosId) {
        if (bv != null) {
            mExpressContainer.removeView(bv);
            bv.destroy();
        }
        bv = new UnifiedBannerView(this, "YOUR_GDT_APP_ID", adPosId, this);
        mExpressContainer.addView(bv, getUnifiedBannerLayoutParams());
        return bv;
    }
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        // The height is the screen width divided by 6.4 and rounded; for example, a width of 1080
        // gives 168.75, which rounds to 169.
        return new FrameLayout.LayoutParams(screenSize.x,
                Math.round(screenSize.x / 6.4F));
    }
    @Override
    public void onNoAD(AdError adError) {
        // With no banner to show, the whole container is hidden.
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
        // Closing the banner also hides the container.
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
