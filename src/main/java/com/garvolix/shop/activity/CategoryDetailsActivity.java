/*
 * Shows one product's detail page. init reads a product id and a display type from kingData, sets
 * the layout for type "1", "2" or "3", and posts a goods-info request; the same request is sent
 * again whenever "SHOP_GOOD_DETAILS_UPDATE" is broadcast. onSuccess gets each reply keyed by its
 * request path and fills the banner, web description, prices, discounts, coupon and comment list
 * from goodDetailsBean; for type "2" it also starts a countdown. The spec picker reports back
 * through "SPECIFICATION_UPDATA", which sets count and a_ids, and add-to-cart and buy-now post
 * nothing while a_ids is empty. Comment rows and their image grids read from goodDetailsBean by
 * position each time they are drawn.
 */
package com.garvolix.shop.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.transformer.TransitionEffect;

import com.awen.photo.photopick.controller.PhotoPagerConfig;
import com.talvalia.smile.base.android.KingAdapter;
import com.talvalia.smile.base.android.KingData;
import com.talvalia.smile.utils.GsonUtil;
import com.talvalia.smile.widget.NoScrollGridView;
import com.talvalia.smile.widget.NoScrollListView;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.session.SessionHelper;
import com.garvolix.net.shopBean.ShopDataBean;
import com.garvolix.net.shopBean.ShopGoodSubmitDetailsBean;
import com.garvolix.net.shopBean.ShopNewGoodDetailsBean;
import com.garvolix.net.shopParam.ShopGoodCarParam;
import com.garvolix.net.shopParam.ShopGoodDetailsParam;
import com.garvolix.utils.DeviceUtil;
import com.garvolix.weight.view.MainDownTimerView;
import com.garvolix.weight.view.base.OnCountDownTimerListener;

import java.util.ArrayList;
import java.util.List;

public class CategoryDetailsActivity extends BaseActivity {
    private String TAG = "good";
    private TextView mPriceTv, mNameTv, mUnitTv, mYunTv, mPageTv;
    private BGABanner mBannerBg;
    private MainDownTimerView mTimeTv;
    private LinearLayout mLimitLl;

    private LinearLayout mDepositLl, mLeaseLl;
    private TextView mLeaseTv, mDepositTv;

    private TextView mRateTv, mEvaluateTv;
    private NoScrollListView mListLv;
    /**
     * Built on the first goods-info reply and reused after that; see initList.
     */
    private ComAdapter adapter;
    /**
     * Latest goods-info reply. It stays null until the first reply arrives, so most click branches
     * check it first. Both adapters read comments from it when they draw, so a new reply changes
     * what later rows show.
     */
    private ShopNewGoodDetailsBean goodDetailsBean;
    private ShopDataBean shopDataBean;
    private ShopGoodSubmitDetailsBean submitBean;
    /**
     * Replaced each time a comment row is drawn, so it only holds the adapter of the most recently
     * drawn row.
     */
    private ImgAdapter imgAdapter;

    private TextView mExplainTv, mDiscountsTv, mOutTv, mCountTv, mChooseTv;
    private TextView mFeeTv, mQianTv;
    private WebView mWebWb;

    private ImageView nBackIv;
    private LinearLayout nChooseLl, nCustomerLl, nCarLl, nExplainLl, nDiscountsLl, nTicketLl, nFeeLl, nCreditLl;
    private TextView nLookTv, nAddTv, nBuyTv;
    /**
     * Product id, read once in init and reused by every re-fetch.
     */
    private String cid;
    /**
     * Display mode from kingData: "1" is a plain good, "2" a timed sale with a countdown, "3" a
     * lease. Any other value leaves the inflated visibilities as they are.
     */
    private String type;
    /**
     * Spec selection state. count starts at "1" and a_ids starts empty, and an empty a_ids blocks
     * both the cart request and the buy request. info_id is set only when the evaluations page is
     * opened.
     */
    private String count = "1", a_ids = "", info_id = "", ticket_info = "";

    @Override
    protected int loadLayout() {
        return R.layout.activity_shop_category_details;
    }

    @Override
    protected void init() {
        super.init();
        cid = kingData.getData("SHOP_GOOD_DETAILS_ID", "");
        type = kingData.getData("GOOD_DETAILS_TYPE", "");
        // The banner height is set to the screen width before any data arrives, so the carousel is
        // square.
        initCardHigh();
        // These visibilities are only a starting point. onSuccess can still hide the ticket and
        // discount rows for points goods or when there are no sales.
        switch (type) {
            case "1":
                //普通
                mLimitLl.setVisibility(View.GONE);
                mLeaseLl.setVisibility(View.GONE);
                mDepositLl.setVisibility(View.GONE);
                mPriceTv.setVisibility(View.VISIBLE);

                nTicketLl.setVisibility(View.VISIBLE);
                nDiscountsLl.setVisibility(View.VISIBLE);
                break;
            case "2":
                //限时抢
                mLimitLl.setVisibility(View.VISIBLE);
                mLeaseLl.setVisibility(View.GONE);
                mDepositLl.setVisibility(View.GONE);
                mPriceTv.setVisibility(View.GONE);

                nTicketLl.setVisibility(View.VISIBLE);
                nDiscountsLl.setVisibility(View.VISIBLE);
                break;
            case "3":
                //租赁
                mLimitLl.setVisibility(View.GONE);
                mLeaseLl.setVisibility(View.VISIBLE);
                mDepositLl.setVisibility(View.VISIBLE);
                mPriceTv.setVisibility(View.GONE);

                nTicketLl.setVisibility(View.GONE);
                nDiscountsLl.setVisibility(View.GONE);
                break;

        }
        // First fetch. The reply comes back through onSuccess under this same path string.
        Post("MallGoodsDetail/getGoodsInfo/", new ShopGoodDetailsParam(cid), ShopNewGoodDetailsBean.class);
        // Re-fetches the same cid whenever this key is broadcast. Each reply re-runs the whole
        // fill in onSuccess, including the banner and the web view.
        kingData.registerWatcher("SHOP_GOOD_DETAILS_UPDATE", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                Post("MallGoodsDetail/getGoodsInfo/", new ShopGoodDetailsParam(cid), ShopNewGoodDetailsBean.class);
            }
        });
        kingData.registerWatcher("SPECIFICATION_UPDATA", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                // Reads the picker's choice. count falls back to "" rather than "1" if the key is
                // absent, and that value is sent as it is with the cart and buy requests.
                count = kingData.getData("SPECIFICATION_COUNT", "");
                a_ids = kingData.getData("SPECIFICATION_A_ID", "");
                mChooseTv.setText(kingData.getData("SPECIFICATION_NAME", ""));
            }
        });
        // Runs when the type "2" countdown started in onSuccess reaches zero. It only shows a
        // toast and does not disable buying.
        mTimeTv.setDownTimerListener(new OnCountDownTimerListener() {
            @Override
            public void onFinish() {
                ToastInfo("秒杀结束");
            }
        });
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "MallGoodsDetail/getGoodsInfo/":
                // Assigned before the code check, so a failed reply still replaces the good data
                // that click handlers and adapters read.
                goodDetailsBean = (ShopNewGoodDetailsBean) result;
                if (goodDetailsBean.getCode().equals(SUCCESS)) {
                    //轮播
                    initBannerBga();
                    showData();
                    // For points goods ("1"): the coupon and discount rows and the add-to-cart
                    // button are hidden, buy is relabelled as points redemption, and the price
                    // gets the points label instead of the yuan sign.
                    if (goodDetailsBean.getData().getInfo().getIs_jf().equals("1")) {
                        nTicketLl.setVisibility(View.GONE);
                        nDiscountsLl.setVisibility(View.GONE);
                        nAddTv.setVisibility(View.GONE);
                        nBuyTv.setText("积分兑换");
                        mPriceTv.setText("积分" + goodDetailsBean.getData().getInfo().getPrice());
                    } else {
                        mPriceTv.setText("￥" + goodDetailsBean.getData().getInfo().getPrice());
                    }
                    mNameTv.setText(goodDetailsBean.getData().getInfo().getGname());
                    mYunTv.setText("运费：" + goodDetailsBean.getData().getInfo().getFreight());
                    mUnitTv.setText(goodDetailsBean.getData().getInfo().getS_volumn());

                    // Only the first explain entry's title is shown. An empty list leaves the text
                    // unchanged.
                    if (goodDetailsBean.getData().getInfo().getExplain().size() != 0) {
                        mExplainTv.setText(goodDetailsBean.getData().getInfo().getExplain().get(0).getTitle());
                    }
                    mRateTv.setText(goodDetailsBean.getData().getNice() + "%");
                    mEvaluateTv.setText("评价（" + goodDetailsBean.getData().getCount() + "）");
                    //限时抢
                    mQianTv.setText("￥" + goodDetailsBean.getData().getInfo().getPrice());
                    //租赁
                    mLeaseTv.setText("￥" + goodDetailsBean.getData().getInfo().getPrice());
                    //优惠
                    String sale = "";
                    // Sales titles are joined, each with a leading space; titles A and B give " A
                    // B". With no sales the whole discount row is hidden, even for type "1".
                    if (goodDetailsBean.getData().getInfo().getSales().size() != 0) {
                        for (ShopNewGoodDetailsBean.DataBean.InfoBean.SalesBean bean : goodDetailsBean.getData().getInfo().getSales()) {
                            sale += " " + bean.getTitle();
                        }

                        mDiscountsTv.setText(sale);
                    } else {
                        nDiscountsLl.setVisibility(View.GONE);
                    }

                    // Only the first coupon is summarised, as its money amount and its order
                    // threshold full.
                    if (goodDetailsBean.getData().getCoupon().size() != 0) {
                        mOutTv.setText(goodDetailsBean.getData().getCoupon().get(0).getMoney() + "优惠券，订单满" + goodDetailsBean.getData().getCoupon().get(0).getFull() + "可以使用");
                    } else {
                        mOutTv.setText("暂无可领取优惠券");
                    }

                    // The row count comes from the comment list size. The adapter reads the row
                    // content from goodDetailsBean itself.
                    initList(mListLv, goodDetailsBean.getData().getComments().size(), R.layout.item_sort_good_evalute_list);

                    // Type "2" only. The length is the current time in seconds minus c_id parsed
                    // as an integer, then cast to int; now 1000 and c_id 400 give 600. A c_id that
                    // is not a number throws NumberFormatException.
                    if (type.equals("2")) {
                        int time = (int) (getTime() - Integer.valueOf(goodDetailsBean.getData().getInfo().getC_id()));
                        mTimeTv.setDownTime(time);
                        mTimeTv.startDownTimer();
                    }
                } else if (goodDetailsBean.getCode().equals("104")) {

                } else if (goodDetailsBean.getCode().equals("105")) {

                } else {
                    ToastInfo(goodDetailsBean.getMsg());
                }
                break;
            case "MallAddCart/v1/":
                // Data equal to 1 means the item was added. The broadcast lets any screen watching
                // "SHOP_UPDATE_CAR" refresh.
                shopDataBean = (ShopDataBean) result;
                if (shopDataBean.getCode().equals(SUCCESS)) {
                    if (shopDataBean.getData() == 1) {
                        ToastInfo("添加成功");
                        kingData.sendBroadCast("SHOP_UPDATE_CAR");
                    } else {
                        ToastInfo("添加失败");
                    }
                } else if (shopDataBean.getCode().equals("104")) {
                    ToastInfo(shopDataBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (shopDataBean.getCode().equals("105")) {

                } else {
                    ToastInfo(shopDataBean.getMsg());
                }
                break;
            case "MallSettlementGoods/v1/":
                // On success, order type "1", the settlement reply serialised to JSON and the
                // points flag are all put into kingData before GoodSubmitOrderActivity starts. The
                // points flag is read from goodDetailsBean.
                submitBean = (ShopGoodSubmitDetailsBean) result;
                if (submitBean.getCode().equals(SUCCESS)) {
                    kingData.putData("SHOP_ORDER_TYPE", "1");
                    kingData.putData("SHOP_GOOD_SUBMIT", GsonUtil.Bean2Str(submitBean));
                    kingData.putData("SHOP_GOOD_ISJF", goodDetailsBean.getData().getInfo().getIs_jf());
                    startAnimActivity(GoodSubmitOrderActivity.class);
                } else if (submitBean.getCode().equals("104")) {
                    ToastInfo(submitBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (submitBean.getCode().equals("105")) {

                } else {
                    ToastInfo(submitBean.getMsg());
                }
                break;

        }
    }

    /**
     * Sets the banner height to the screen width in pixels (index 0 of getScreenSize), which makes
     * it square. The cast needs the banner's parent to be a RelativeLayout.
     */
    private void initCardHigh() {
        RelativeLayout.LayoutParams params;
        int screen_witdh;
        params = (RelativeLayout.LayoutParams) mBannerBg.getLayoutParams();
        screen_witdh = DeviceUtil.getScreenSize(this)[0];
        params.height = screen_witdh;
        mBannerBg.setLayoutParams(params);
    }

    /**
     * Builds one ImageView per image entry and hands the list to the banner. It runs on every
     * successful fetch, so the pages are rebuilt each time. Banner item clicks go to a delegate
     * with an empty body.
     */
    private void initBannerBga() {
        mBannerBg.setTransitionEffect(TransitionEffect.Default);
        mBannerBg.setPageChangeDuration(1000);
        mBannerBg.startAutoPlay();
        List<View> views = new ArrayList<View>();
        views.clear();
        for (int i = 0; i < goodDetailsBean.getData().getImages().size(); i++) {
            views.add(getPageView(goodDetailsBean.getData().getImages().get(i).getUrl()));
        }
        mBannerBg.setData(views);
        mBannerBg.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
            }
        });
    }

    /**
     * Image paths in the reply are relative, so the reply's domain string is put in front of each
     * one. FIT_XY stretches the picture to fill the square banner.
     */
    private View getPageView(String url) {
        ImageView view = new ImageView(mContext);
        Glide(goodDetailsBean.getData().getDomain() + url, view);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        return view;
    }


    @Override
    protected void onClickSet(int id) {
        super.onClickSet(id);
        switch (id) {
            case R.id.ay_good_back_iv://返回
                animFinsh();
                break;
            case R.id.ay_good_credit_ll://信用
                startAnimActivity(ShopCreditCommitActivity.class);
                break;
            case R.id.ay_good_choose_ll://选择规格
                if (goodDetailsBean == null) break;
                Intent intent = new Intent(CategoryDetailsActivity.this, GoodsSelSpecificationActivity.class);
                // The whole bean goes through an Intent extra, so ShopNewGoodDetailsBean must be
                // Serializable or Parcelable.
                intent.putExtra("GOODSDETAILS", goodDetailsBean);
                startActivity(intent);
                break;
            case R.id.ay_good_fee_ll://运费
                if (goodDetailsBean == null) break;
                kingData.putData("TICKET_TYPE", "2");
                kingData.putData("SHOP_GOOD_DETAILS_ID", goodDetailsBean.getData().getInfo().getId());
                startAnimActivity(SortGoodSpecificationActivity.class);
                break;
            case R.id.ay_good_ticket_ll://优惠券
                if (goodDetailsBean == null) break;
                kingData.putData("TICKET_TYPE", "3");
                kingData.putData("SHOP_GOOD_DETAILS_ID", goodDetailsBean.getData().getInfo().getId());
                startAnimActivity(SortGoodSpecificationActivity.class);
                break;
            case R.id.ay_good_explain_ll://说明
                if (goodDetailsBean == null) break;
                kingData.putData("TICKET_TYPE", "4");
                kingData.putData("SHOP_GOOD_DETAILS_ID", goodDetailsBean.getData().getInfo().getId());
                startAnimActivity(SortGoodSpecificationActivity.class);
                break;
            case R.id.ay_good_look_tv://查看评价
                if (goodDetailsBean == null) break;
                info_id = goodDetailsBean.getData().getInfo().getId();
                kingData.putData("SHOP_EVALUATE_GOOD_ID", info_id);
                startAnimActivity(SortGoodEvaluateActivity.class);
                break;
            case R.id.ay_good_customer_ll://客服
                if (goodDetailsBean == null) break;
                SessionHelper.startP2PSession(mActivity, goodDetailsBean.getData().getKf_phone());

                break;
            case R.id.ay_good_car_ll://进入购物车
                // This static tab index is set before the home screen starts, so it opens on tab
                // 2.
                ShopHomeActivity.selectedTab = 2;
                startAnimActivity(ShopHomeActivity.class);
                break;
            case R.id.ay_good_add_tv://加入购物车
                // Guarded only by a_ids being non-empty. The request sends the good's id and
                // points flag from goodDetailsBean, along with the selected a_ids and count.
                if (!a_ids.equals("")) {
                    Post("MallAddCart/v1/", new ShopGoodCarParam(goodDetailsBean.getData().getInfo().getId(), a_ids, count, goodDetailsBean.getData().getInfo().getIs_jf()), ShopDataBean.class);
                } else {
                    ToastInfo("请选择商品规格");
                }
                break;
            case R.id.ay_good_buy_tv://立即购买
                if (!a_ids.equals("")) {
                    // Same parameters as add-to-cart, but posted to the settlement path and parsed
                    // as ShopGoodSubmitDetailsBean. The reply is handled in onSuccess.
                    Post("MallSettlementGoods/v1/", new ShopGoodCarParam(goodDetailsBean.getData().getInfo().getId(), a_ids, count, goodDetailsBean.getData().getInfo().getIs_jf()), ShopGoodSubmitDetailsBean.class);
                } else {
                    ToastInfo("请选择商品规格");
                }
                break;
        }
    }


    /**
     * Creates the adapter once and after that only updates its length. setAdapter is called again
     * in both cases.
     */
    private void initList(ListView listView, int length, int layoutId) {
        if (adapter == null) {
            adapter = new ComAdapter(length, layoutId);
        } else {
            adapter.notifyDataSetChanged(length);
        }
        listView.setAdapter(adapter);
    }

    /**
     * Configures the web view on every successful fetch and loads the description URL from the
     * reply. It enables JavaScript, DOM storage and file access, fits pages to the overview width
     * and turns zoom controls on.
     */
    private void showData() {
        //访问网络
        WebSettings webSettings = mWebWb.getSettings();
        // 让WebView能够执行javaScript
        webSettings.setJavaScriptEnabled(true);
        // 启用DOM存储
        webSettings.setDomStorageEnabled(true);
        //支持viewport
        webSettings.setUseWideViewPort(true);
        //设置网页在加载的时候缩小至合适位置
        webSettings.setLoadWithOverviewMode(true);
        //允许访问文件
        webSettings.setAllowFileAccess(true);
        // 设置支持缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebWb.loadUrl(goodDetailsBean.getData().getWebview());//要访问的地址
        mWebWb.setWebChromeClient(new webChromeClient());
    }

    /**
     * Passes progress straight to the default handler and adds no behaviour of its own.
     */
    private class webChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
        }
    }

    /**
     * Current time in whole seconds since the epoch, used for the countdown length.
     */
    public long getTime() {
        long date = System.currentTimeMillis() / 1000;
        return date;
    }

    /**
     * View slots for one comment row. newHolder returns a fresh one, and padData reads these
     * fields.
     */
    private class ComViewHolder {
        private String TAG = "evaluate";
        private ImageView mHeaderIv;
        private RatingBar mStarRb;
        private TextView mNameTv, mProductTv, mContentTv;
        private NoScrollGridView mGridGv;
    }

    private class ComAdapter extends KingAdapter {

        public ComAdapter(int size, int layoutId) {
            super(size, layoutId);
        }

        @Override
        public void padData(int pos, Object object) {
            ComViewHolder holder = (ComViewHolder) object;
            holder.mStarRb.setRating(Integer.valueOf(goodDetailsBean.getData().getComments().get(pos).getStar()));
            holder.mStarRb.setIsIndicator(true);
            holder.mContentTv.setText(goodDetailsBean.getData().getComments().get(pos).getContent());
            holder.mNameTv.setText(goodDetailsBean.getData().getComments().get(pos).getNickname());
            holder.mProductTv.setText(goodDetailsBean.getData().getComments().get(pos).getGname());
            GlideCircle(goodDetailsBean.getData().getComments().get(pos).getPhoto(), holder.mHeaderIv);
            imgAdapter = new ImgAdapter(pos, goodDetailsBean.getData().getComments().get(pos).getImages().size(), R.layout.item_sort_good_evaluate_img);
            holder.mGridGv.setAdapter(imgAdapter);
            holder.mGridGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Opens the viewer at the tapped index. Full-size and thumbnail lists are the
                    // same URLs, with the domain prefix the thumbnails use.
                    ArrayList<String> urls = new ArrayList<String>();
                    // pos is captured from padData, so a tap reads the images of the comment this
                    // row was bound to.
                    for (String image : goodDetailsBean.getData().getComments().get(pos).getImages()) {
                        urls.add(goodDetailsBean.getData().getDomain() + image);
                    }
                    new PhotoPagerConfig.Builder(CategoryDetailsActivity.this)
                            .setBigImageUrls(urls) // 原始图片（大图）的url
                            .setSmallImageUrls(urls) // 缩略图（小图）的url
                            .setPosition(i) // 当前位置
                            .setSavaImage(true) // 长按保存图片或者分享，传true
                            .build();
                }
            });
        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }
    }


    /**
     * View slots for one image cell. padData shows mImgIv and hides mPictureIv in every cell.
     */
    private class ImgViewHolder {
        private String TAG = "img";
        private ImageView mImgIv;
        private ImageView mPictureIv;
    }

    private class ImgAdapter extends KingAdapter {
        /**
         * Index of the comment whose images this grid shows.
         */
        private int pos;

        public ImgAdapter(int commentPosition, int size, int layoutId) {
            super(size, layoutId);
            pos = commentPosition;
        }

        @Override
        public void padData(int imagePosition, Object object) {
            ImgViewHolder holder = (ImgViewHolder) object;
            holder.mImgIv.setVisibility(View.VISIBLE);
            holder.mPictureIv.setVisibility(View.GONE);

            // The cast needs the image's parent to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.mImgIv.getLayoutParams();
            int size = (DeviceUtil.getScreenSize(CategoryDetailsActivity.this)[0] - DeviceUtil.dip2px(CategoryDetailsActivity.this, 30)) / 3;
            params.height = size;
            holder.mImgIv.setLayoutParams(params);

            // pos picks the comment, and imagePosition picks the image within it.
            Glide(goodDetailsBean.getData().getDomain() + goodDetailsBean.getData().getComments().get(pos).getImages().get(imagePosition), holder.mImgIv);

        }

        @Override
        public Object newHolder() {
            return new ImgViewHolder();
        }
    }


}
