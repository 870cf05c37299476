/*
 * Shows the list of rooms and pops up interstitial ads when the screen opens. init sends an ad
 * request and a course list request. onSuccess splits the list reply: entry 0 fills the header
 * text, and entries 1 onward fill the grid through roomBean. Tapping a grid cell or the header
 * stores that room's id and name in kingData and opens OpenRoomNextActivity, which reads them
 * back. Ad entries of type 8 start one of two ad paths by their mode; each path keeps a single
 * live ad, in mTTAd or iad, which is replaced on reload and destroyed with the activity.
 */
package com.garvolix.room;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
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
import com.talvalia.smile.base.android.KingAdapter;
import com.talvalia.smile.utils.SPrefUtil;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.garvolix.R;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.chat.session.SessionHelper;
import com.garvolix.model.AdvertisingModel;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.RoomListBean;
import com.garvolix.net.param.BaseParam;
import com.garvolix.net.param.TypeParam;
import com.garvolix.utils.ads.TTAdManagerHolder;
import com.garvolix.utils.ads.TToast;

import java.util.ArrayList;
import java.util.List;

public class RoomActivity extends BaseActivity implements UnifiedInterstitialADListener {

    private String TAG = "room";

    private GridView mGridGv;
    private LinearLayout nOpenLl;
    private TextView mOpenTv;

    private ComAdapter adapter;
    private RoomListBean roomListBean;
    /**
     * Rooms shown in the grid: the list reply without its first entry, so grid position p holds
     * data index p+1.
     */
    private List<RoomListBean.DataBean> roomBean = new ArrayList<>();
    private RoomListBean.DataBean bean;

    @Override
    protected int loadLayout() {
        return R.layout.activity_room;
    }
    /**
     * Express ad currently held. onNativeExpressAdLoad destroys and replaces it, and onDestroy
     * releases it.
     */
    private TTNativeExpressAd mTTAd;
    private TTAdDislike mTTAdDislike;
    /**
     * Time in milliseconds when the render was requested. The render callbacks use it to log the
     * elapsed time.
     */
    private long startTime = 0;
    private TTAdNative mTTAdNative;
    private boolean mHasShowDownloadActive = false;

    /**
     * 初始化标题栏
     */
    @Override
    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv, ImageView leftIv, TextView titleTv, ImageView rightIv, TextView rightTv) {
        // The right icon and the right text both open the same peer-to-peer chat session.
        super.initTitleBar(titleBg, leftTv, leftIv, titleTv, rightIv, rightTv);
        titleBg.setBackgroundResource(R.mipmap.title_bg);
        rightIv.setVisibility(View.VISIBLE);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText("咨询客服");
        rightIv.setImageResource(R.mipmap.customer);
        rightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionHelper.startP2PSession(mActivity, "19900000000");
            }
        });
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionHelper.startP2PSession(mActivity, "19900000000");
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        initTitle("帮学派课堂");
        // mTTAdNative is created before the ad/v2 request is posted because loadInteractionAd uses
        // it when that reply arrives.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        //在合适的时机申请存储权限，用于下载视频文件
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
        Post("ad/v2", new TypeParam("1"), AdvertisingModel.class);
        Post("Course/v1/", new BaseParam(), RoomListBean.class);
        mGridGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes roomBean, not the raw reply, so tapping cell 0 opens the
                    // room at data index 1.
                    kingData.putData("ROOM_ID", roomBean.get(position).getId());
                    kingData.putData("ROOM_NAME", roomBean.get(position).getName());
                    startAnimActivity(OpenRoomNextActivity.class);
            }
        });
    }

    /**
     * Interstitial from the second ad path. getIAD replaces it and onDestroy releases it.
     */
    private UnifiedInterstitialAD iad;

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "ad/v2":
                AdvertisingModel baseBean = (AdvertisingModel) result;
                if (baseBean.getData().size() != 0) {
                    for (AdvertisingModel.DataBean bean : baseBean.getData()) {
                        // Every entry of type 8 is handled, so two such entries start two loads.
                        // Mode "101" loads through loadInteractionAd and mode "103" through a new
                        // interstitial; other modes are skipped.
                        if (bean.getAdTypeId() == 8) {
                            if (bean.getAdMode().equals("101")) {
                                loadInteractionAd(bean.getCodeId());
                            } else if (bean.getAdMode().equals("103")) {
                                iad = getIAD(bean.getCodeId());
                                iad.loadAD();
                            }
                        }
                    }
                }

                break;
            case "Course/v1/":
                // roomBean is cleared first so that a repeated reply does not append the same
                // rooms twice.
                roomBean.clear();
                roomListBean = (RoomListBean) result;
                if (roomListBean.getCode().equals(SUCCESS)) {
                    for (int i = 0; i < roomListBean.getData().size(); i++) {
                        // Index 0 is left out of the grid and shown in mOpenTv instead. With 5
                        // entries the grid gets 4 cells.
                        if (i != 0) {
                            bean = roomListBean.getData().get(i);
                            roomBean.add(bean);
                        }
                    }
                    initList(mGridGv, roomBean.size(), R.layout.item_room_grid);
                    mOpenTv.setText(roomListBean.getData().get(0).getName());
                } else {
                    ToastInfo(roomListBean.getMsg());
                }
                break;
            case "LoginOut/v1":
                BaseBean beans = (BaseBean) result;
                if (beans.getCode().equals(SUCCESS)) {
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");

                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO", "");
                    SPrefUtil.Function.putData("U_UID", "");
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                } else {
                    ToastInfo(beans.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId) {
            case R.id.ay_room_open_ll:
                // roomListBean is set only by the Course/v1/ reply; this handler reads its entry 0
                // only when that entry exists.
                if (roomListBean == null || roomListBean.getData() == null
                        || roomListBean.getData().size() == 0) {
                    break;
                }
                kingData.putData("ROOM_ID", roomListBean.getData().get(0).getId());
                kingData.putData("ROOM_NAME", roomListBean.getData().get(0).getName());
                startAnimActivity(OpenRoomNextActivity.class);
                break;
        }
    }

    /**
     * Creates the adapter once; later calls pass the new count through notifyDataSetChanged. It is
     * called after roomBean is refilled, so the count matches that list.
     */
    private void initList(GridView mListLv, int size, int layoutId) {
        if (adapter == null) {
            adapter = new ComAdapter(size, layoutId);
        } else {
            adapter.notifyDataSetChanged(size);
        }
        mListLv.setAdapter(adapter);

    }

    /**
     * Grid adapter whose padData reads names from roomBean, not from roomListBean, so cell p shows
     * data entry p+1.
     */
    private class ComAdapter extends KingAdapter {

        public ComAdapter(int size, int layoutId) {
            super(size, layoutId);
        }

        @Override
        public void padData(int position, Object holder) {
            ComViewHolder viewHolder = (ComViewHolder) holder;
            viewHolder.mNameTv.setText(roomBean.get(position).getName());

        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }
    }

    private class ComViewHolder {
        private String TAG = "room";
        private TextView mNameTv;
        private LinearLayout mBgLl;
    }

    private void loadInteractionAd(String codeId) {
        float expressViewWidth = 350;
        float expressViewHeight = 0;

        // Only one ad is requested, and the load callback keeps only the first anyway.
        AdSlot adSlot = new AdSlot.Builder()
                //必要参数：ADN平台对应的代码位ID
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                //期望模板广告view的size,单位dp
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setAdCount(1)//请求广告数量
                .setImageAcceptedSize(640, 320)//这个参数设置即可，不影响模板广告的size
                .build();
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            // Load errors are dropped with no message, so a failed load leaves the screen
            // unchanged.
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result returns before mTTAd is touched, so any ad already held stays.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // The old ad is destroyed before the new one replaces it, so only one is held at a
                // time.
                if (mTTAd != null) {
                    mTTAd.destroy();
                }
                mTTAd = ads.get(0);
                bindAdListener(mTTAd);
                // startTime is set just before render, so the logged times cover rendering alone.
                // The ad is shown from onRenderSuccess, not here.
                startTime = System.currentTimeMillis();
                mTTAd.render();
            }
        });
    }

    /**
     * Attaches render callbacks that show the ad once it has rendered. A download listener is
     * added only for ads whose interaction type is download; for any other type the method returns
     * after the first listener.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        //设置广告互动监听回调
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
            }

            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            // A failed render only logs the elapsed time and toasts the message and code; that ad
            // is never shown.
            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
                TToast.show(mContext, msg + " code:" + code);
            }

            // The ad is shown over this activity only after its render succeeds.
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                //返回view的宽高 单位 dp
                mTTAd.showInteractionExpressAd(RoomActivity.this);
            }
        });
        //设置下载监听
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // The flag turns true on the first active-download callback and is not reset in
                // this class.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTTAd != null) {
            mTTAd.destroy();
        }
        if (iad != null) {
            iad.destroy();
        }
    }

    /**
     * Closes and destroys any previous interstitial before building a new one, so at most one
     * exists. The activity is passed as the listener, so onADReceive and the other callbacks below
     * come back here.
     */
    private UnifiedInterstitialAD getIAD(String posId) {
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        iad = new UnifiedInterstitialAD(this, "YOUR_GDT_APP_ID", posId, this);
        return iad;
    }

    /**
     * Shows the loaded interstitial and ignores any exception thrown by show. With no
     * interstitial, a long toast is shown instead.
     */
    private void showAD() {
        if (iad != null) {
            try {
                iad.show();
            } catch (Exception e) {

            }
        } else {
            Toast.makeText(this, "请加载广告后再进行展示 ！ ", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onADReceive() {
        showAD();
    }

    /**
     * The remaining callbacks are empty, so caching, no-ad errors, clicks and closing have no
     * effect here.
     */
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
