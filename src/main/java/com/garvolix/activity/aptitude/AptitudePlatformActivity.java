/*
 * Shows a paged list of qualification listings for one city and, alongside it, an interstitial ad
 * from one of two ad SDKs. init registers watchers on keys in the shared kingData store, sends the
 * first "QualityList/v1/" request and asks "ad/v2" which ad to load. onSuccess dispatches on the
 * request tag. A first-page result replaces aptitudeListBean, a "page" result appends to it, and
 * codes 104 and 105 send the user to login or log them out. ComAdapter keeps only a row count and
 * reads rows from aptitudeListBean when drawing, so that field is the state the list, item clicks
 * and paging all share.
 */
package com.garvolix.activity.aptitude;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.talvalia.smile.base.android.KingData;
import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.utils.SPrefUtil;
import com.talvalia.smile.widget.Refreshview.XRefreshView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.garvolix.R;
import com.garvolix.activity.CityDialogActivity;
import com.garvolix.activity.LoginActivity;
import com.garvolix.activity.details.RingDetailsActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.model.AdvertisingModel;
import com.garvolix.net.bean.AptitudeListBean;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.param.AptitudeListParam;
import com.garvolix.net.param.TypeParam;
import com.garvolix.net.param.UserParam;
import com.garvolix.utils.ads.TTAdManagerHolder;
import com.garvolix.utils.ads.TToast;

import java.util.List;

/**
 * 资质市场
 */

public class AptitudePlatformActivity extends BaseActivity implements UnifiedInterstitialADListener {
    private String TAG = "form";

    @Override
    protected int loadLayout() {
        return R.layout.activity_aptitude_form;
    }

    /**
     * Next page number to request. It starts at 1 and is bumped only after a full page arrives, so
     * after page 1 comes back full it already holds 2 for the next load-more.
     */
    private int page = 1;
    /**
     * Sent as the city filter until a city is picked through the APTITUDE_MARK watcher.
     */
    private String city_id = "340000";
    private String type = "";
    /**
     * Passed as the third request parameter; the shown code only ever sets it to "0", on
     * pull-to-refresh.
     */
    private String updae = "0";
    private String child = "";

    private TextView mAreaTv;
    private XRefreshView mRefreshRv;
    private ListView mListLv;
    private ComAdapter adapters;
    private LinearLayout nAreaLl;

    /**
     * Current list the adapter and item clicks index into; replaced by a first-page result,
     * extended in place by later pages, and restored on a failed first-page result.
     */
    private AptitudeListBean aptitudeListBean;



    @Override
    protected void initTitleBar(RelativeLayout title_bg, TextView left_tv, ImageView left_iv, TextView center_tv, ImageView right_iv, TextView right_tv) {
        super.initTitleBar(title_bg, left_tv, left_iv, center_tv, right_iv, right_tv);
        title_bg.setBackgroundResource(R.mipmap.title_bg);
        right_tv.setText("筛选");
        right_tv.setVisibility(View.VISIBLE);
        // The filter button only opens the screen activity; filters come back through the
        // APTITUDE_RE watcher, which reads them from kingData.
        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startAnimActivity(AptitudeScreenActivity.class);
            }
        });

    }

    @Override
    protected void init() {
        super.init();
        initTitle("资质圈市场");
        // On a filter change, reads type and child from kingData and reloads page 1, keeping the
        // current city and updae.
        kingData.registerWatcher("APTITUDE_RE", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                page = 1;
                type = kingData.getData("APTITUDE_UP", "");
                child = kingData.getData("APTITUDE_CHILD", "");
                Post("QualityList/v1/", new AptitudeListParam(city_id, String.valueOf(page), updae, type, "1", child), AptitudeListBean.class);
            }
        });

        // On a city change, takes the new id and name from kingData and reloads page 1 with the
        // current filters.
        kingData.registerWatcher("APTITUDE_MARK", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                city_id = kingData.getData("CITY_ID", "");
                mAreaTv.setText(kingData.getData("CITY_NAME", ""));
                page = 1;
                Post("QualityList/v1/", new AptitudeListParam(city_id, String.valueOf(page), updae, type, "1", child), AptitudeListBean.class);
            }
        });
        // Initial load, sent after the watchers are registered so a change posted while it is in
        // flight is not missed.
        Post("QualityList/v1/", new AptitudeListParam(city_id, String.valueOf(page), updae, type, "1", child), AptitudeListBean.class);

        kingData.registerWatcher("APTITUDE_TYPE", new KingData.KingCallBack() {
            @Override
            public void onChange() {
            }
        });

        // Load-more stays off until onSuccess sees a full page; otherwise a pull-up could request
        // a page before the first one exists.
        mRefreshRv.setPullRefreshEnable(true);
        mRefreshRv.setPullLoadEnable(false);

        mRefreshRv.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            // Pull-to-refresh clears every filter but keeps the chosen city, then reloads page 1.
            @Override
            public void onRefresh() {
                page = 1;
                type = "";
                updae = "0";
                child = "";
                Post("QualityList/v1/", new AptitudeListParam(city_id, String.valueOf(page), updae, type, "1", child), AptitudeListBean.class);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // Handled in onSuccess under "QualityList/v1/page", so the rows are appended
                // rather than replacing the list; page is already the next page because onSuccess
                // bumped it.
                Post("QualityList/v1/page", "QualityList/v1/", new AptitudeListParam(city_id, String.valueOf(page), updae, type, "1", child), AptitudeListBean.class);
            }
        });

        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i maps straight to a list index because the adapter's count equals the
                // list size; the row id is handed to the details screen through kingData.
                kingData.putData("RING_ID", aptitudeListBean.getData().getList().get(i).getId());
                startAnimActivity(RingDetailsActivity.class);
            }
        });

        // The ad loader must exist before the "ad/v2" reply arrives, since that reply may call
        // loadInteractionAd, which uses it.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
        Post("ad/v2", new TypeParam("1", "2"), AdvertisingModel.class);
    }

    @Override
    protected void onClickSet(int id) {
        super.onClickSet(id);
        switch (id) {
            case R.id.ay_form_area_ll:
                // Written to kingData before the city dialog starts, so the dialog can read it
                // when it opens.
                kingData.putData("CITY_TYPE", "19");
                startAnimActivity(CityDialogActivity.class);
                break;
        }
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "QualityList/v1/":
                mRefreshRv.stopRefresh();
                // Kept so a failed response does not replace the list the adapter is still drawing
                // from.
                AptitudeListBean previous = aptitudeListBean;
                aptitudeListBean = (AptitudeListBean) result;
                if (aptitudeListBean.getCode().equals(SUCCESS)) {
                    if (aptitudeListBean.getData().getList() != null) {
                        // A full page means more rows may follow. If PAGESIZE were 10, a reply of
                        // 10 rows enables load-more and moves page to 2; a reply of 7 rows
                        // disables it.
                        if (aptitudeListBean.getData().getList().size() == PAGESIZE) {
                            mRefreshRv.setPullLoadEnable(true);
                            page++;
                        } else {
                            mRefreshRv.setPullLoadEnable(false);
                        }
                        initList(mListLv, aptitudeListBean.getData().getList().size(), R.layout.item_agency_list);
                    } else {
                        ToastInfo("暂无数据");
                        mRefreshRv.setPullLoadEnable(false);
                        initList(mListLv, 0, R.layout.item_agency_list);
                    }
                } else if (aptitudeListBean.getCode().equals("102")) {
                    initList(mListLv, 0, R.layout.item_agency_list);
                } else if (aptitudeListBean.getCode().equals("104")) {
                    ToastInfo(aptitudeListBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (aptitudeListBean.getCode().equals("105")) {
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(aptitudeListBean.getMsg());
                    ibuilder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialogInterface.dismiss();
                        }
                    });
                    ibuilder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    final CustomDialog dialog1 = ibuilder1.create();
                    dialog1.setCancelable(false);
                    dialog1.show();
                } else {
                    ToastInfo(aptitudeListBean.getMsg());
                }
                // Any code other than success or 102 puts back the previous bean. For example,
                // after a 104 reply the rows still on screen stay the ones item clicks read.
                if (!aptitudeListBean.getCode().equals(SUCCESS) && !aptitudeListBean.getCode().equals("102")) {
                    aptitudeListBean = previous;
                }
                break;
            // Page results never replace aptitudeListBean, so a failure here leaves the shown list
            // untouched; code 102 has no case here and falls through to the toast.
            case "QualityList/v1/page":
                mRefreshRv.stopLoadMore();
                AptitudeListBean pageBean = (AptitudeListBean) result;
                if (pageBean.getCode().equals(SUCCESS)) {
                    if (pageBean.getData().getList() != null) {
                        if (pageBean.getData().getList().size() == PAGESIZE) {
                            mRefreshRv.setPullLoadEnable(true);
                            page++;
                        } else {
                            mRefreshRv.setPullLoadEnable(false);
                        }
                        // Extra rows go into the same pageBean that item clicks and padData index
                        // into, so positions stay in step with the rows on screen.
                        aptitudeListBean.getData().getList().addAll(pageBean.getData().getList());
                    } else {
                        ToastInfo("没有更多数据");
                    }
                    // The adapter keeps only a count and reads rows from aptitudeListBean, so it
                    // must be told the new size after any change to the pageBean. It is also called
                    // when no rows came back.
                    adapters.notifyDataSetChanged(aptitudeListBean.getData().getList().size());
                } else if (pageBean.getCode().equals("104")) {
                    ToastInfo(pageBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (pageBean.getCode().equals("105")) {
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(pageBean.getMsg());
                    ibuilder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialogInterface.dismiss();
                        }
                    });
                    ibuilder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    final CustomDialog dialog1 = ibuilder1.create();
                    dialog1.setCancelable(false);
                    dialog1.show();
                } else {
                    ToastInfo(pageBean.getMsg());
                }
                break;
            // A successful logout blanks the stored token, phone, password, user info, uid and
            // chat account; USER_INFO is removed and then written back as an empty string.
            case "LoginOut/v1":
                BaseBean baseBean = (BaseBean) result;
                if (baseBean.getCode().equals(SUCCESS)) {
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO", "");
                    SPrefUtil.Function.putData("U_UID", "");
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                } else {
                    ToastInfo(baseBean.getMsg());
                }
                break;
            // Only entries with ad type 11 are used. Mode "101" loads an express interstitial
            // through TTAdNative, and mode "103" loads a UnifiedInterstitialAD. Every matching
            // entry starts its own load, and getIAD closes any earlier UnifiedInterstitialAD.
            case "ad/v2":
                AdvertisingModel advertisingModel = (AdvertisingModel) result;
                if (advertisingModel.getData().size() != 0) {

                    for (AdvertisingModel.DataBean modelData : advertisingModel.getData()) {
                        if (modelData.getAdTypeId() == 11) {
                            if (modelData.getAdMode().equals("101")) {
                                loadInteractionAd(modelData.getCodeId());
                            } else if (modelData.getAdMode().equals("103")) {
                                iad = getIAD(modelData.getCodeId());
                                iad.loadAD();
                            }
                        }
                    }
                }
                break;
        }

    }

    /**
     * The first call creates the adapter, and later calls only change its count; setAdapter runs
     * each time.
     */
    private void initList(ListView body_lv, int size, int layout) {
        if (adapters == null) {
            adapters = new ComAdapter(size, layout);
        } else {
            adapters.notifyDataSetChanged(size);
        }
        body_lv.setAdapter(adapters);
    }

    /**
     * Holds no rows of its own; padData looks up the row at each position in aptitudeListBean at
     * bind time, so that bean must hold at least as many rows as the adapter's count.
     */
    private class ComAdapter extends KingAdapter {
        public ComAdapter(int size, int layoutId) {
            super(size, layoutId);
        }

        @Override
        public void padData(int position, Object holder) {
            ComViewHolder comViewHolder = (ComViewHolder) holder;
            comViewHolder.mNameTv.setText(aptitudeListBean.getData().getList().get(position).getCompanyname());
            comViewHolder.mCityTv.setText(aptitudeListBean.getData().getList().get(position).getCompanyaddress());
            comViewHolder.mPriceTv.setText("注册资金:  " + aptitudeListBean.getData().getList().get(position).getRegmoney());
        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }
    }

    /**
     * The three text views padData writes to for each row.
     */
    private class ComViewHolder {
        private String TAG = "agency";
        private TextView mNameTv, mCityTv, mPriceTv;
    }

    private TTAdNative mTTAdNative;
    private TTAdDislike mTTAdDislike;
    /**
     * Last loaded express ad; kept so onRenderSuccess can show it and onDestroy can release it.
     */
    private TTNativeExpressAd mTTAd;
    /**
     * Set just before render so the render callbacks can log elapsed milliseconds.
     */
    private long startTime = 0;

    /**
     * Requests one express interstitial 350 wide, with a height of 0, and ignores load errors. On
     * success it binds the listener and renders the first ad; showing happens only once rendering
     * succeeds.
     */
    private void loadInteractionAd(String codeId) {
        //创建插屏广告请求参数AdSlot

        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(350, 0)
                .setAdCount(1)
                .setImageAcceptedSize(640, 320)
                .build();
        //请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // No ad returned leaves mTTAd unchanged and nothing is shown.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAd = ads.get(0);
                bindAdListener(mTTAd);
                startTime = System.currentTimeMillis();
                mTTAd.render();
            }
        });

    }

    /**
     * Set to true on the first download-progress callback and never reset.
     */
    private boolean mHasShowDownloadActive = false;

    /**
     * 设置广告的交互监听回调
     *
     * @param ad
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        // A render failure logs the elapsed time and toasts the SDK message and code; a render
        // success shows the ad over this activity.
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
                TToast.show(mContext, msg + " code:" + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                //返回view的宽高 单位 dp
                mTTAd.showInteractionExpressAd(AptitudePlatformActivity.this);

            }

            @Override
            public void onAdDismiss() {

            }
        });
        //(可选)设置下载类广告的下载监听，4 为下载类交互
        if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            ad.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {

                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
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
        // Releases whichever ads were created, TT express and UnifiedInterstitialAD, once the
        // activity is gone.
        super.onDestroy();
        //在不需要时调用ad.destroy()销毁广告
        if (mTTAd != null) {
            mTTAd.destroy();
        }
        if (iad != null) {
            iad.destroy();
        }
    }


    //-------------------------------------广点通插屏-----------------------------------------------
    private UnifiedInterstitialAD iad;

    /**
     * Closes and destroys any previous instance before making a new one, so at most one
     * UnifiedInterstitialAD is held; this activity receives its callbacks.
     */
    private UnifiedInterstitialAD getIAD(String codeId) {
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        // codeId 为联盟平台上插屏类型的代码位id
        iad = new UnifiedInterstitialAD(this, "YOUR_GDT_APP_ID", codeId, this);
        return iad;
    }


    //广点通插屏不可以展示没有加载过的广告
    private void showAD() {
        if (iad != null) {
            try {
                iad.show();

            } catch (Exception e) {
                // 忽略展示异常
            }
        } else {
            Toast.makeText(this, "请加载广告后再进行展示 ！ ", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onADReceive() {

        showAD();
    }

    @Override
    public void onVideoCached() {
    }

    @Override
    public void onNoAD(AdError error) {
    }

    /**
     * 插屏广告打开后回调
     */
    @Override
    public void onADOpened() {

    }

    /**
     * 插屏广告展现时回调
     */
    @Override
    public void onADExposure() {

    }

    /**
     * 插屏广告点击时回调
     */
    @Override
    public void onADClicked() {
    }

    /**
     * 点击插屏广告后离开当前应用时回调（不能区分清楚是都是跳转到了应用内还是外部）
     */
    @Override
    public void onADLeftApplication() {

    }

    /**
     * 当点击关闭广告时回调
     */

    @Override
    public void onADClosed() {

    }


}
