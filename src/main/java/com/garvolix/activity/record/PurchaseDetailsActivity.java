/*
 * Shows one tender or award article with its comment thread and a banner ad, and lets the user
 * post a comment or reply to one. init fires three requests (the article, the first comment page
 * and the ad config), and each response comes back through onSuccess, which switches on the
 * request key. Comment state lives in pingDetailsListBean: the load-more branch appends to it and
 * ComAdapter reads it by position, so the count given to the adapter must match that list's size.
 * pid and puid hold the comment being answered and tid holds the article, and all three go with
 * each reply post. A successful reply broadcasts REFRESH_REPLAY, which reloads page one.
 */
package com.garvolix.activity.record;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.talvalia.smile.base.android.KingAdapter;
import com.talvalia.smile.base.android.KingData;
import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.utils.SPrefUtil;
import com.talvalia.smile.widget.NoScrollListView;
import com.talvalia.smile.widget.Refreshview.XRefreshView;
import com.talvalia.smile.widget.Refreshview.XScrollView;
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
import com.garvolix.net.bean.PingDetailsListBean;
import com.garvolix.net.bean.TenderDetailsFoundBean;
import com.garvolix.net.param.FoundReplaySendParam;
import com.garvolix.net.param.PingDetailsListParam;
import com.garvolix.net.param.TenderDetailsFoundParam;
import com.garvolix.net.param.TypeParam;
import com.garvolix.net.param.UserParam;
import com.garvolix.utils.ads.DislikeDialog;
import com.garvolix.utils.ads.TTAdManagerHolder;
import com.garvolix.utils.ads.TToast;
import com.garvolix.utils.richtext.GlideImageGeter;

import java.util.List;

import org.json.JSONObject;

/**
 * The activity passes itself as the listener in getBanner, so the UnifiedBannerADListener
 * callbacks at the end of the class hide the ad container when no ad arrives or when the ad is
 * closed.
 */
public class PurchaseDetailsActivity extends BaseActivity implements UnifiedBannerADListener{

    private XScrollView mScollSv;
    private LinearLayout mOneLl;
    public static final String CSS_STYLE= "<style>* {font-size:16px;line-height:20px;} p {color:#333;} " +
            "a {color:#3E62A6;} img {max-width:310px;}\u007fpre {font-size:9pt;line-height:12pt;font-family:Courier New,Arial;border:1px solid #ddd;border-left:5px solid #6CE26C;background:#f6f6f6;padding:5px;}</style>";
    private String TAG="purchase";
    private TextView mTitleTv;
    private TextView mTimeTv;
    private TextView mWebTv;
    private TextView mCountTv;
    private NoScrollListView mListLv;
    private TextView nSendTv;
    private EditText mContentEt;
    private LinearLayout mContentLl;
    private LinearLayout mTwoLl;
    private XRefreshView mRefreshRv;
    /**
     * Next comment page to request. Refresh and REFRESH_REPLAY reset it to 1, and each full page
     * moves it up by one.
     */
    private int page=1;
    private  ComAdapter adapter;
    private TenderDetailsFoundBean detailsFoundBean;
    private PingDetailsListBean pingDetailsListBean;
    private String id;
    /**
     * A value of "0" in pid and puid means the next send is a top-level comment. A row's reply
     * button sets both values, and a successful ReplyComment response resets them.
     */
    private String pid="0";
    private String puid="0";
    /**
     * The article id from the ArticleDetail response. It stays "0" until that response succeeds.
     */
    private String tid="0";
    /**
     * A running vertical offset that computePosition adds to and then applies to mOneLl.
     */
    private int scrollToPosition=0;
    private String type;

    @Override
    protected int loadLayout() {
        return R.layout.activity_tender_found_details;
    }

    @Override
    protected void init() {
        super.init();
        // The type selects the screen title. Any value other than "1" or "2" leaves the title
        // unset.
        type= kingData.getData("ZIXUN_TYPE","");
        switch (type){
            case "1":
                initTitle("招标采购");
                break;
            case "2":
                initTitle("中标详情");
                break;
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        id = kingData.getData("ZIZHI_DETAILS_ID", "");
        // These requests fire without waiting on each other, so their responses may arrive in any
        // order. Each response is handled under its own key in onSuccess.
        Post("ArticleDetail/v1/", new TenderDetailsFoundParam(id), TenderDetailsFoundBean.class);
        Post("CommentList/v1/", new PingDetailsListParam(id, String.valueOf(page),"2","1"), PingDetailsListBean.class);
        // This screen broadcasts REFRESH_REPLAY after a successful reply. The broadcast lands here
        // and reloads comment page one from scratch.
        kingData.registerWatcher("REFRESH_REPLAY", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                page=1;
                Post("CommentList/v1/", new PingDetailsListParam(id, String.valueOf(page),"2","1"), PingDetailsListBean.class);
            }
        });
        mRefreshRv.setPullRefreshEnable(true);
        // Load-more stays off until the comment list handler sees a full first page.
        mRefreshRv.setPullLoadEnable(false);
        mRefreshRv.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                page=1;
                Post("CommentList/v1/", new PingDetailsListParam(id, String.valueOf(page),"2","1"), PingDetailsListBean.class);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // The first argument is the key that onSuccess receives, so this result reaches
                // the "CommentList/v1/page" case and is appended instead of replacing the list.
                // page has already been advanced past the last loaded page.
                Post("CommentList/v1/page", "CommentList/v1/", new PingDetailsListParam(id, String.valueOf(page),"2","1"), PingDetailsListBean.class);
            }

        });
        autoScrollView();
        mExpressContainer = (FrameLayout)mRootView.findViewById(R.id.mExpressContainer);
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
        Post("ad/v2",new TypeParam("1","2"), AdvertisingModel.class);
    }

    private void autoScrollView() {
        // Runs on every global layout pass, which includes the soft keyboard opening or closing,
        // so the input row is repositioned each time.
        mOneLl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                computePosition();
            }
        });
    }

    /**
     * Detects the keyboard by comparing the root view height with the bottom of the visible window
     * frame. For example, with a root of 1920 and a visible bottom of 1100, the 820 px gap counts
     * as the keyboard being open.
     */
    private void computePosition() {
        Rect r = new Rect();
        mOneLl.getWindowVisibleDisplayFrame(r);
        int screenHeight =  mOneLl.getRootView().getHeight();
        int heightDifference = screenHeight - r.bottom;

        // Gaps of 150 px or less are treated as no keyboard, so small insets don't trigger a
        // scroll.
        if (heightDifference > 150) {

            int[] location = new int[2];
            mContentLl.getLocationInWindow(location);
            int buttomy = location[1] + mContentLl.getHeight();
            // off is how far the bottom of the input row sits below the visible area. Because
            // mOneLl is already scrolled, a later pass measures a smaller off. For example, a
            // first pass with the row bottom at 1300 and a visible bottom of 1100 adds 200. On the
            // next pass the row bottom is at 1100, so it adds 0 and the scroll holds at 200.
            int off = buttomy - r.bottom;
            scrollToPosition += off;
        } else {
            // Once the keyboard is gone, the offset is dropped so the layout returns to its
            // unscrolled position.
            scrollToPosition = 0;
        }
        mOneLl.scrollTo(0, scrollToPosition);
    }


    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId){
            // Posts the article id (tid), the comment being answered (pid, puid) and the typed
            // text. pid "0" makes it a top-level comment.
            case R.id.ay_purchase_send_tv:
                if (pid.equals("0")){
                    Post("ReplyComment/v1/",new FoundReplaySendParam(tid,pid,puid,KingText(mContentEt),"2"), BaseBean.class);
                }else {
                    Post("ReplyComment/v1/",new FoundReplaySendParam(tid,pid,puid,KingText(mContentEt),"2"),BaseBean.class);
                }
                break;
        }
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what){
            case "ArticleDetail/v1/":
                detailsFoundBean= (TenderDetailsFoundBean) result;
                // On success, the article body is rendered as HTML, with GlideImageGeter loading
                // its images into mWebTv. The article id is then kept in tid for reply posts.
                if (detailsFoundBean.getCode().equals(SUCCESS)){
                    String htmlText = detailsFoundBean.getData().getContent();
                    mWebTv.setText(Html.fromHtml(htmlText,
                            new GlideImageGeter(mContext, mWebTv), null));
                    tid=detailsFoundBean.getData().getId();
                    mTimeTv.setText(detailsFoundBean.getData().getAddtime());
                    mTitleTv.setText(detailsFoundBean.getData().getTitle());
                } else if (detailsFoundBean.getCode().equals("104")){
                    ToastInfo(detailsFoundBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (detailsFoundBean.getCode().equals("105")) {
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(detailsFoundBean.getMsg());
                    ibuilder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Post("LoginOut/v1",new UserParam(),BaseBean.class);
                            dialogInterface.dismiss();
                        }
                    });
                    ibuilder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1",new UserParam(),BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    CustomDialog dialog = ibuilder1.create();
                    dialog.setCancelable(false);
                    dialog.show();
                }else {
                    ToastInfo(detailsFoundBean.getMsg());
                }
                break;
            case "CommentList/v1/":
                // The refresh spinner is stopped before any code check, so it ends on failure too.
                mRefreshRv.stopRefresh();
                pingDetailsListBean= (PingDetailsListBean) result;
                if (pingDetailsListBean.getCode().equals(SUCCESS)){
                    if (pingDetailsListBean.getData()!=null){
                        // A page exactly PAGESIZE long suggests more may exist, so load-more is
                        // enabled and page moves to the next number. A shorter page ends paging.
                        if (pingDetailsListBean.getData().size()==PAGESIZE) {
                            mRefreshRv.setPullLoadEnable(true);
                            page++;
                        }else {
                            mRefreshRv.setPullLoadEnable(false);
                        }
                    }else {
                        // Null data empties the list through initList with a count of 0 and turns
                        // off load-more.
                        ToastInfo("暂无数据");
                        mRefreshRv.setPullLoadEnable(false);
                        initList(mListLv,0, R.layout.item_purchase_details);
                    }
                    if (pingDetailsListBean.getData()!=null){
                        // The counter shows the size of this page only. The load-more branch
                        // doesn't update it.
                        mCountTv.setText(""+pingDetailsListBean.getData().size());
                        initList(mListLv,pingDetailsListBean.getData().size(), R.layout.item_purchase_details);
                    }
                } else if (!pingDetailsListBean.getCode().equals("102")){
                    ToastInfo(pingDetailsListBean.getMsg());
                }
                break;
            case "CommentList/v1/page":
                // The load-more spinner is stopped before any code check.
                mRefreshRv.stopLoadMore();
                PingDetailsListBean pageBean= (PingDetailsListBean) result;
                if (pageBean.getCode().equals(SUCCESS)){
                    if (pageBean.getData()!=null){
                        if (pageBean.getData().size()==PAGESIZE) {
                            mRefreshRv.setPullLoadEnable(true);
                            page++;
                        }else {
                            mRefreshRv.setPullLoadEnable(false);
                        }
                    }else {
                        ToastInfo("没有更多数据");
                    }
                    if (pageBean.getData()!=null){
                        // Load-more is enabled only after a non-null full page has been loaded, so
                        // pingDetailsListBean and adapter exist by the time this append runs.
                        pingDetailsListBean.getData().addAll(pageBean.getData());
                    }
                    // The adapter count is set to the new combined size that padData will index
                    // into.
                    adapter.notifyDataSetChanged(pingDetailsListBean.getData().size());
                } else if (pageBean.getCode().equals("104")){
                    ToastInfo(pageBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (pageBean.getCode().equals("105")) {
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(pageBean.getMsg());
                    ibuilder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Post("LoginOut/v1",new UserParam(),BaseBean.class);
                            dialogInterface.dismiss();
                        }
                    });
                    ibuilder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1",new UserParam(),BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    CustomDialog dialog = ibuilder1.create();
                    dialog.setCancelable(false);
                    dialog.show();
                }else {
                    ToastInfo(pageBean.getMsg());
                }
                break;
            case "ReplyComment/v1/":
                BaseBean baseBean= (BaseBean) result;
                if (baseBean.getCode().equals(SUCCESS)){
                    // The broadcast reaches the watcher registered in init, which reloads comment
                    // page one.
                    kingData.sendBroadCast("REFRESH_REPLAY");
                    mContentEt.setText("");
                    // Resetting pid and puid makes the next send a top-level comment again.
                    pid="0";
                    puid="0";
                }else if (baseBean.getCode().equals("104")){
                    ToastInfo(baseBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (baseBean.getCode().equals("105")) {
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(baseBean.getMsg());
                    ibuilder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Post("LoginOut/v1",new UserParam(),BaseBean.class);
                            dialogInterface.dismiss();
                        }
                    });
                    ibuilder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1",new UserParam(),BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    CustomDialog dialog = ibuilder1.create();
                    dialog.setCancelable(false);
                    dialog.show();
                }else {
                    ToastInfo(baseBean.getMsg());
                }
                break;
            case "ad/v2":
                AdvertisingModel model= (AdvertisingModel) result;
               // Only entries with ad type id 6 are acted on. Their ad mode selects the ad SDK:
               // "101" loads an express ad, "102" builds an AdView banner and "103" builds and
               // loads a unified banner.
               if (model.getData().size()!=0){
                   for (int i = 0; i < model.getData().size(); i++) {
                       if ( model.getData().get(i).getAdTypeId()==6){
                           if (model.getData().get(i).getAdMode().equals("101")){
                               loadExpressAd(model.getData().get(i).getCodeId());
                           }else if (model.getData().get(i).getAdMode().equals("102")){
                               bindBannerView(model.getData().get(i).getCodeId());
                           }else if (model.getData().get(i).getAdMode().equals("103")) {
                               getBanner(model.getData().get(i).getCodeId()).loadAD();
                           }else {
                               // An unrecognised mode hides the ad container.
                               mExpressContainer.setVisibility(View.GONE);
                           }
                       }
                   }
               }
                break;
            case "LoginOut/v1":
                BaseBean beans= (BaseBean) result;
                if (beans.getCode().equals(SUCCESS)){
                    // A successful logout blanks the stored token, phone, password, user info and
                    // uid, and clears the chat account and token.
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO", "");
                    SPrefUtil.Function.putData("U_UID", "");
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                }else {
                    ToastInfo(beans.getMsg());
                }
                break;
        }
    }
    /**
     * Only one adapter is ever created. Later calls just update its row count, and the adapter is
     * reattached to the list each time.
     */
    private void initList(ListView mListLv, int size, int itemId) {
        if (adapter == null) {
            adapter = new ComAdapter(size, itemId);
        } else {
            adapter.notifyDataSetChanged(size);
        }
        mListLv.setAdapter(adapter);
    }
    /**
     * The row count comes from the constructor or from notifyDataSetChanged. padData fills each
     * row by reading pingDetailsListBean at the row's position.
     */
    private class ComAdapter extends KingAdapter {

        public ComAdapter(int size, int layout) {
            super(size, layout);
        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }

        @Override
        public void padData(final int position, Object viewHolder) {
            final ComViewHolder holder = (ComViewHolder) viewHolder;
            holder.mContentTv.setText(pingDetailsListBean.getData().get(position).getContent());
            holder.mTimeTv.setText(pingDetailsListBean.getData().get(position).getPost_time());
            GlideCircle(pingDetailsListBean.getData().get(position).getHeadimg(), holder.mImgIv);
            // A pid other than "0" marks a reply, so the row shows "@Ta" followed by the name of
            // the user who was answered.
            if (!pingDetailsListBean.getData().get(position).getPid().equals("0")){
                holder.mNameTv.setText("@Ta"+pingDetailsListBean.getData().get(position).getPuname());
            }else {
                holder.mNameTv.setText(pingDetailsListBean.getData().get(position).getUsername());
            }

            holder.mPingTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Remembers which comment is being answered. The next ReplyComment post sends
                    // these as pid and puid, and they stay set until a reply is sent successfully.
                    pid=pingDetailsListBean.getData().get(position).getId();
                    puid=pingDetailsListBean.getData().get(position).getUid();
                    // Scrolls to the bottom, focuses the input and opens the soft keyboard so the
                    // user can type the reply at once.
                    mScollSv.fullScroll(View.FOCUS_DOWN);
                    mContentEt.setFocusable(true);
                    mContentEt.requestFocus();
                    InputMethodManager inputMethodManager=(InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(mContentEt, 0);
                }
            });
            holder.mImgIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the avatar starts a one-to-one chat session keyed by the commenter's
                    // phone.
                    SessionHelper.startP2PSession(mActivity, pingDetailsListBean.getData().get(position).getPhone());
                }
            });

        }

    }

    /**
     * newHolder creates this row holder for each row, and padData casts it back.
     */
    private class ComViewHolder {
        private ImageView mImgIv;
        private TextView mNameTv;
        private TextView mContentTv;
        private TextView mTimeTv;
        private TextView mPingTv;
        private String TAG = "tender";
    }


    private FrameLayout mExpressContainer;
    private TTNativeExpressAd mTTAd;
    private TTAdNative mTTAdNative;

    private void loadExpressAd(String mCodeId) {
        Log.e(TAG, "loadExpressAd: "+mCodeId);
        // The container is cleared first so that an earlier ad view doesn't stay next to the new
        // one.
        mExpressContainer.removeAllViews();
        float mExpressViewWidth = 350;
        float mExpressViewHeight = 0;
        // Asks for up to three ads with an express view of width 350 and height 0, and images of
        // 640 by 320.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mCodeId)
                .setSupportDeepLink(true)
                .setAdCount(3)
                .setExpressViewAcceptedSize(mExpressViewWidth, mExpressViewHeight)
                .setImageAcceptedSize(640, 320)
                .build();
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null result leaves the container as it is.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only the first ad is used. It rotates every 30 seconds.
                mTTAd = ads.get(0);
                mTTAd.setSlideIntervalTime(30 * 1000);
                // Listeners are bound before render() so that onRenderSuccess can place the
                // finished view.
                bindAdListener(mTTAd);
                startTime = System.currentTimeMillis();
                mTTAd.render();
            }
        });
    }

    private long startTime = 0;
    //将广告与控件绑定，用于显示广告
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
                // The rendered view replaces whatever the container held.
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view);
            }
        });
        //dislike设置
        bindDislike(ad, false);

        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
        }
    }
    /**
     * Called with false in this class, so the default dislike callback is used. The custom-dialog
     * path returns early when the ad has no filter words.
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
                    //屏蔽广告
                    TToast.show(mContext, "点击 " + filterWord.getName());
                    //用户选择不喜欢原因后，移除广告展示
                    mExpressContainer.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(PurchaseDetailsActivity.this, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                TToast.show(mContext, "点击 " + value);
                //用户选择不喜欢原因后，移除广告展示
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTTAd!=null){
            mTTAd.destroy();
        }
        if (bv != null) {
            bv.destroy();
        }
    }
    /**
     * Builds a banner AdView and adds it at the top of the container, sized from the shorter side
     * of the screen.
     */
    private void bindBannerView(String adPlaceId) {
        AdView adView = new AdView(this, adPlaceId);
        adView.setListener(new AdViewListener() {

            @Override
            public void onAdSwitch() {
                Log.w(TAG, "onAdSwitch");
            }

            @Override
            public void onAdShow(JSONObject info) {
                Log.w(TAG, "onAdShow " + info.toString());
            }

            @Override
            public void onAdReady(AdView adView) {
                Log.w(TAG, "onAdReady " + adView);
            }

            @Override
            public void onAdFailed(String reason) {
                Log.w("", "onAdFailed " + reason);
                RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                rllp.addRule(RelativeLayout.CENTER_IN_PARENT);
                // A failed load hides the container.
                mExpressContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdClick(JSONObject info) {
            }

            @Override
            public void onAdClose(JSONObject arg0) {
                Log.w(TAG, "onAdClose");
            }
        });

        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        int winW = dm.widthPixels;
        int winH = dm.heightPixels;
        int width = Math.min(winW, winH);
        // For example, a 1080 by 1920 screen gives a width of 1080 and a height of 1080 * 3 / 20 =
        // 162.
        int height = width * 3 / 20;
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(width, height);
        rllp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mExpressContainer.addView(adView, rllp);

    }

    UnifiedBannerView bv;
    /**
     * Any previous banner is removed and destroyed before the new one is added. The caller still
     * has to call loadAD.
     */
    private UnifiedBannerView getBanner(String posId) {
        if (bv != null) {
            mExpressContainer.removeView(bv);
            bv.destroy();
        }
        // 初始化BannerView，传入当前Activity、应用ID与广告位ID
        bv = new UnifiedBannerView(this, "YOUR_GDT_APP_ID", posId, this);
        mExpressContainer.addView(bv, getUnifiedBannerLayoutParams());

        return bv;
    }

    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        // The width is the full screen width and the height is width divided by 6.4, so a 1080 px
        // width gives round(168.75) = 169.
        return new FrameLayout.LayoutParams(screenSize.x,
                Math.round(screenSize.x / 6.4f));
    }

    @Override
    public void onNoAD(AdError adError) {
        // With no ad to show, the empty container is hidden.
        mExpressContainer.setVisibility(View.GONE);
    }

    @Override
    public void onADReceive() {
        Log.i(TAG, "onADReceive");
    }

    @Override
    public void onADExposure() {
        Log.i(TAG, "onADExposure");
    }

    @Override
    public void onADClosed() {
        // Closing the banner hides the container.
        mExpressContainer.setVisibility(View.GONE);
    }

    @Override
    public void onADClicked() {
    }

    @Override
    public void onADLeftApplication() {
        Log.i(TAG, "onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay() {
        Log.i(TAG, "onADOpenOverlay");
    }

    @Override
    public void onADCloseOverlay() {
        Log.i(TAG, "onADCloseOverlay");
    }
}
