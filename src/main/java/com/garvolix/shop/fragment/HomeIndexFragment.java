/*
 * Shop home fragment: on start it posts a request under the key "MallIndex/v1/" and, when that key
 * comes back through onSuccess with a success code, keeps the parsed ShopIndexBean and fills a
 * logo grid, a category list with a horizontal goods row per category, a recommended-goods grid, a
 * banner carousel, and two rows of eight fixed images. Every adapter reads the shared
 * shopIndexBean field when it binds a row, so the field must be assigned before any adapter is
 * built or refreshed. Every image URL is the response's domain followed by an item's relative
 * image path. Clicks store values in kingData under string keys and then start the target
 * activity.
 */
package com.garvolix.shop.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.transformer.TransitionEffect;

import com.talvalia.smile.base.android.KingAdapter;
import com.talvalia.smile.widget.NoScrollGridView;
import com.talvalia.smile.widget.NoScrollListView;
import com.talvalia.smile.widget.Refreshview.XRefreshView;
import com.garvolix.R;
import com.garvolix.activity.AboutUsActivity;
import com.garvolix.base.BaseFragment;
import com.garvolix.net.bean.ShopIndexBean;
import com.garvolix.net.param.UserParam;
import com.garvolix.shop.activity.CategoryActivity;
import com.garvolix.shop.activity.CategoryDetailsActivity;
import com.garvolix.shop.activity.SalesPromotionActivity;
import com.garvolix.shop.activity.ShopCreditActivity;
import com.garvolix.shop.activity.ShopRentActivity;
import com.garvolix.shop.activity.TimeLimitActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Views and adapters are fields because onSuccess, the click handlers and the inner adapter
 * classes all reach them after init has run.
 */
public class HomeIndexFragment extends BaseFragment {

    private NoScrollListView mListLv;
    private TextView nBackTv;
    private NoScrollGridView mGridGv;
    private NoScrollGridView mGoodGv;

    /**
     * These stay null until the first successful response; the init* methods use null to choose
     * between building an adapter and refreshing the existing one.
     */
    private ComAdapter adapter;
    private ComGridAdapter adapterGrid;
    private ComGoodAdapter adapterGood;
    /**
     * Fixed image slots, filled by position from the response; each row of eight is one click
     * group in onClickSet.
     */
    private ImageView nTodayIv, nTodaytIv, nTodaythIv, nTodayfIv, nTodayfiIv, nTodaysIv, nTodayseIv, nTodayeIv;
    private ImageView nRecommendIv, nRecommendtIv, nRecommendthIv, nRecommendfIv, nRecommendfiIv, nRecommendsIv, nRecommendseIv, nRecommendeIv;

    /**
     * The latest successful index response, read at bind time by every adapter and click listener
     * below; replaced as a whole on each success.
     */
    private ShopIndexBean shopIndexBean;
    private BGABanner mImgbannerBg;
    private XRefreshView mRefreshRv;
    private String TAG = "shop";


    @Override
    protected int loadLayout() {
        return R.layout.fragment_shop_home;
    }

    @Override
    protected void init() {
        super.init();
        // Both pull-to-refresh and load-more are turned off, so the index request sent below is
        // the only load this screen makes.
        mRefreshRv.setPullRefreshEnable(false);
        mRefreshRv.setPullLoadEnable(false);

        // The path string doubles as the request key: onSuccess switches on the same literal, so
        // the two must match or the response is ignored.
        Post("MallIndex/v1/", new UserParam(), ShopIndexBean.class);
    }

    /**
     * Only the "MallIndex/v1/" key is handled; any other key falls through the switch after the
     * base class has seen it.
     */
    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {

            case "MallIndex/v1/":
                // Stored before the init* calls below because the adapters they create read this
                // field while binding rows.
                shopIndexBean = (ShopIndexBean) result;
                if (shopIndexBean.getCode().equals(SUCCESS)) {

                    // Each list's size is taken here and handed to its adapter as the row count,
                    // so the count matches the list the adapter later indexes: logo for the grid,
                    // category for the list, recommend for the goods grid.
                    initGrid(mGridGv, shopIndexBean.getData().getLogo().size(), R.layout.item_shop_home_grid);
                    initList(mListLv, shopIndexBean.getData().getCategory().size(), R.layout.item_shop_cls_list);
                    initGoodList(mGoodGv, shopIndexBean.getData().getRecommend().size(), R.layout.item_shop_good);
                    // The banner is built from scratch on each success, one page per banner entry.
                    initBannerBga();

                    // The eight "today" views take items 0 to 7 of t_d_buy in this order; views
                    // past the end of a shorter list are left without an image.
                    int todayCount = shopIndexBean.getData().getT_d_buy().size();
                    if (todayCount > 0) Glide(shopIndexBean.getData().getDomain() + shopIndexBean.getData().getT_d_buy().get(0).getImage(), nTodayIv);
                    if (todayCount > 1) Glide(shopIndexBean.getData().getDomain() + shopIndexBean.getData().getT_d_buy().get(1).getImage(), nTodaytIv);
                    if (todayCount > 2) Glide(shopIndexBean.getData().getDomain() + shopIndexBean.getData().getT_d_buy().get(2).getImage(), nTodaythIv);
                    if (todayCount > 3) Glide(shopIndexBean.getData().getDomain() + shopIndexBean.getData().getT_d_buy().get(3).getImage(), nTodayfIv);
                    if (todayCount > 4) Glide(shopIndexBean.getData().getDomain() + shopIndexBean.getData().getT_d_buy().get(4).getImage(), nTodayfiIv);
                    if (todayCount > 5) Glide(shopIndexBean.getData().getDomain() + shopIndexBean.getData().getT_d_buy().get(5).getImage(), nTodaysIv);
                    if (todayCount > 6) Glide(shopIndexBean.getData().getDomain() + shopIndexBean.getData().getT_d_buy().get(6).getImage(), nTodayseIv);
                    if (todayCount > 7) Glide(shopIndexBean.getData().getDomain() + shopIndexBean.getData().getT_d_buy().get(7).getImage(), nTodayeIv);

                    // The "recommend" views show the favourable list, not recommend, and are filled
                    // the same way. The recommend list feeds the goods grid instead.
                    int favourableCount = shopIndexBean.getData().getFavourable().size();
                    if (favourableCount > 0) Glide(shopIndexBean.getData().getDomain() + shopIndexBean.getData().getFavourable().get(0).getImage(), nRecommendIv);
                    if (favourableCount > 1) Glide(shopIndexBean.getData().getDomain() + shopIndexBean.getData().getFavourable().get(1).getImage(), nRecommendtIv);
                    if (favourableCount > 2) Glide(shopIndexBean.getData().getDomain() + shopIndexBean.getData().getFavourable().get(2).getImage(), nRecommendthIv);
                    if (favourableCount > 3) Glide(shopIndexBean.getData().getDomain() + shopIndexBean.getData().getFavourable().get(3).getImage(), nRecommendfIv);
                    if (favourableCount > 4) Glide(shopIndexBean.getData().getDomain() + shopIndexBean.getData().getFavourable().get(4).getImage(), nRecommendfiIv);
                    if (favourableCount > 5) Glide(shopIndexBean.getData().getDomain() + shopIndexBean.getData().getFavourable().get(5).getImage(), nRecommendsIv);
                    if (favourableCount > 6) Glide(shopIndexBean.getData().getDomain() + shopIndexBean.getData().getFavourable().get(6).getImage(), nRecommendseIv);
                    if (favourableCount > 7) Glide(shopIndexBean.getData().getDomain() + shopIndexBean.getData().getFavourable().get(7).getImage(), nRecommendeIv);

                } else if (!shopIndexBean.getCode().equals("104") && !shopIndexBean.getCode().equals("105")) {

                    // Reached only when the code is not SUCCESS; codes "104" and "105" fall
                    // through silently, and any other code shows the server's msg text.
                    ToastInfo(shopIndexBean.getMsg());

                }
                break;
        }
    }

    /**
     * The base class handles the id first, and this switch then adds navigation for the back
     * button and the two image rows.
     */
    @Override
    protected void onClickSet(int id) {
        super.onClickSet(id);

        switch (id) {
            case R.id.ft_shop_back_tv:
                // The back button closes this screen through the base class's animated finish.
                animFinsh();
                break;

            case R.id.ft_shop_today_iv:
            case R.id.ft_shop_todayt_iv:
            case R.id.ft_shop_todayth_iv:
            case R.id.ft_shop_todayf_iv:
            case R.id.ft_shop_todayfi_iv:
            case R.id.ft_shop_todays_iv:
            case R.id.ft_shop_todayse_iv:
            case R.id.ft_shop_todaye_iv:

                // All eight "today" slots open the same screen and pass no data, so which slot was
                // tapped does not matter.
                startAnimActivity(SalesPromotionActivity.class);

                break;

            case R.id.ft_shop_recommend_iv:
            case R.id.ft_shop_recommendt_iv:
            case R.id.ft_shop_recommendth_iv:
            case R.id.ft_shop_recommendf_iv:
            case R.id.ft_shop_recommendfi_iv:
            case R.id.ft_shop_recommends_iv:
            case R.id.ft_shop_recommendse_iv:
            case R.id.ft_shop_recommende_iv:

                // Likewise, all eight slots of the second row open the same screen with no data.
                startAnimActivity(TimeLimitActivity.class);

                break;

        }

    }

    //首页轮播图
    private void initBannerBga() {
        //视图切换效果
        mImgbannerBg.setTransitionEffect(TransitionEffect.Default);
        //设置切换速度
        mImgbannerBg.setPageChangeDuration(1000);
        mImgbannerBg.startAutoPlay();
        // One ImageView per banner entry, in list order, so page index equals banner list index,
        // which the click delegate relies on.
        List<View> views = new ArrayList<>();
        views.clear();
        for (int i = 0; i < shopIndexBean.getData().getBanner().size(); i++) {
            views.add(getPageView(shopIndexBean.getData().getBanner().get(i).getImgurl()));
        }
        // setData replaces the banner's pages with the views just built.
        mImgbannerBg.setData(views);

        //监听页面点击
        mImgbannerBg.setDelegate(new BGABanner.Delegate() {
            // position indexes the banner list directly, which holds because pages were added in
            // list order.
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {

                // A banner whose linkurl equals "" does nothing on tap; the others open
                // AboutUsActivity.
                if(!shopIndexBean.getData().getBanner().get(position).getLinkurl().equals("")){

                    // Three values are stored before the activity starts: WEB_TYPE "7", the
                    // banner's name and its link URL.
                    kingData.putData("WEB_TYPE", "7");
                    kingData.putData("PAOMA_NAME", shopIndexBean.getData().getBanner().get(position).getName());
                    kingData.putData("BANNER_URL", shopIndexBean.getData().getBanner().get(position).getLinkurl());
                    startAnimActivity(AboutUsActivity.class);

                }

            }
        });
    }

    /**
     * 创建加载轮播图片的 ImageView
     */
    private View getPageView(String url) {
        // Builds one banner page: the image is loaded from domain plus the given relative URL, and
        // CENTER_CROP fills the page by scaling and trimming whatever overflows.
        ImageView imageView = new ImageView(mContext);
        Glide(shopIndexBean.getData().getDomain() + url, imageView);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        return imageView;
    }

    /**
     * Creates the category adapter on first use and otherwise passes the new row count to the
     * existing one; it is set on the view again in both cases.
     */
    private void initList(ListView mListLv, int size, int layout) {
        if (adapter == null) {
            adapter = new ComAdapter(size, layout);
        } else {
            adapter.notifyDataSetChanged(size);
        }
        mListLv.setAdapter(adapter);
    }

    /**
     * Same create-or-refresh pattern as initList, for the logo grid, plus the click routing below.
     */
    private void initGrid(NoScrollGridView mGridGv, int size, int layout) {
        if (adapterGrid == null) {
            adapterGrid = new ComGridAdapter(size, layout);
        } else {
            adapterGrid.notifyDataSetChanged(size);
        }
        mGridGv.setAdapter(adapterGrid);

        // A new listener replaces the previous one on each call; it reads shopIndexBean when
        // tapped, so it always sees the latest response.
        mGridGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The first five cells open CategoryActivity with SHOP_CATEGORY set to position +
                // 1, and with that logo's title and id; for example, a tap on cell 2 stores "3",
                // logo 2's title and logo 2's id. Cells 5 to 8 open fixed screens with no data,
                // and any cell past 8 does nothing.
                switch (position) {
                    case 0:
                        kingData.putData("SHOP_CATEGORY", "1");
                        kingData.putData("SHOP_CATEGORY_TITLE", shopIndexBean.getData().getLogo().get(position).getTitle());
                        kingData.putData("SHOP_CATEGORY_ID", shopIndexBean.getData().getLogo().get(position).getId());
                        startAnimActivity(CategoryActivity.class);
                        break;

                    case 1:
                        kingData.putData("SHOP_CATEGORY", "2");
                        kingData.putData("SHOP_CATEGORY_TITLE", shopIndexBean.getData().getLogo().get(position).getTitle());
                        kingData.putData("SHOP_CATEGORY_ID", shopIndexBean.getData().getLogo().get(position).getId());

                        startAnimActivity(CategoryActivity.class);
                        break;

                    case 2:
                        kingData.putData("SHOP_CATEGORY", "3");
                        kingData.putData("SHOP_CATEGORY_TITLE", shopIndexBean.getData().getLogo().get(position).getTitle());
                        kingData.putData("SHOP_CATEGORY_ID", shopIndexBean.getData().getLogo().get(position).getId());

                        startAnimActivity(CategoryActivity.class);
                        break;

                    case 3:
                        kingData.putData("SHOP_CATEGORY", "4");
                        kingData.putData("SHOP_CATEGORY_TITLE", shopIndexBean.getData().getLogo().get(position).getTitle());
                        kingData.putData("SHOP_CATEGORY_ID", shopIndexBean.getData().getLogo().get(position).getId());

                        startAnimActivity(CategoryActivity.class);
                        break;

                    case 4:
                        kingData.putData("SHOP_CATEGORY", "5");
                        kingData.putData("SHOP_CATEGORY_TITLE", shopIndexBean.getData().getLogo().get(position).getTitle());
                        kingData.putData("SHOP_CATEGORY_ID", shopIndexBean.getData().getLogo().get(position).getId());

                        startAnimActivity(CategoryActivity.class);
                        break;

                    case 5:
                        startAnimActivity(ShopRentActivity.class);
                        break;

                    case 6:
                        startAnimActivity(SalesPromotionActivity.class);
                        break;

                    case 7:
                        startAnimActivity(TimeLimitActivity.class);
                        break;

                    case 8:
                        startAnimActivity(ShopCreditActivity.class);
                        break;
                }


            }
        });
    }

    /**
     * Builds or refreshes the recommended-goods grid the same way as the other init* methods; a
     * tap opens the detail screen for that item.
     */
    private void initGoodList(NoScrollGridView gridView, int size,
                              int layout) {
        if (adapterGood == null) {
            adapterGood = new ComGoodAdapter(size, layout);
        } else {
            adapterGood.notifyDataSetChanged(size);
        }
        gridView.setAdapter(adapterGood);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                kingData.putData("GOOD_DETAILS_TYPE", "1");
                // position indexes the recommend list, the same list whose size set this adapter's
                // row count in onSuccess.
                kingData.putData("SHOP_GOOD_DETAILS_ID", shopIndexBean.getData().getRecommend().get(position).getId());
                startAnimActivity(CategoryDetailsActivity.class);

            }
        });
    }

    /**
     * Adapter for the category list; its row count comes from the constructor or from
     * notifyDataSetChanged(size), not from the list itself.
     */
    private class ComAdapter extends KingAdapter {

        public ComAdapter(int dataSize, int layoutId) {
            super(dataSize, layoutId);
        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }

        @Override
        public void padData(final int position, Object holderObj) {
            // Fills one category row: name, image, and a nested horizontal list of that category's
            // goods.
            ComViewHolder viewHolder = (ComViewHolder) holderObj;

            viewHolder.mNameTv.setText(shopIndexBean.getData().getCategory().get(position).getCname());
            Glide(shopIndexBean.getData().getDomain() + shopIndexBean.getData().getCategory().get(position).getImage(), viewHolder.mImgIv);
            // A new layout manager and a new IconAdapter are made on every bind, so a recycled row
            // never keeps the previous category's goods.
            LinearLayoutManager linerLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            viewHolder.mRecyclerRv.setLayoutManager(linerLayoutManager);

            viewHolder.iconAdapter = new IconAdapter(shopIndexBean.getData().getCategory().get(position).getGoods());
            viewHolder.mRecyclerRv.setAdapter(viewHolder.iconAdapter);

            // With nested scrolling off, the horizontal row does not join the outer scroll, and
            // vertical drags go to the page around it.
            viewHolder.mRecyclerRv.setNestedScrollingEnabled(false);

            // position is final so the listener can use it after binding; it picks the category
            // whose title and id are passed.
            viewHolder.mTitleLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only the first five categories respond to a title click, with SHOP_CATEGORY
                    // set to position + 1. As in the grid, the title is passed.
                    kingData.putData("SHOP_CATEGORY_TITLE", shopIndexBean.getData().getCategory().get(position).getCname());
                    switch (position) {
                        case 0:
                            kingData.putData("SHOP_CATEGORY", "1"); //位置
                            kingData.putData("SHOP_CATEGORY_ID", shopIndexBean.getData().getCategory().get(position).getId());
                            startAnimActivity(CategoryActivity.class);
                            break;

                        case 1:
                            kingData.putData("SHOP_CATEGORY", "2"); //位置
                            kingData.putData("SHOP_CATEGORY_ID", shopIndexBean.getData().getCategory().get(position).getId());
                            startAnimActivity(CategoryActivity.class);
                            break;

                        case 2:
                            kingData.putData("SHOP_CATEGORY", "3"); //位置
                            kingData.putData("SHOP_CATEGORY_ID", shopIndexBean.getData().getCategory().get(position).getId());
                            startAnimActivity(CategoryActivity.class);
                            break;

                        case 3:
                            kingData.putData("SHOP_CATEGORY", "4"); //位置
                            kingData.putData("SHOP_CATEGORY_ID", shopIndexBean.getData().getCategory().get(position).getId());
                            startAnimActivity(CategoryActivity.class);
                            break;

                        case 4:
                            kingData.putData("SHOP_CATEGORY", "5"); //位置
                            kingData.putData("SHOP_CATEGORY_ID", shopIndexBean.getData().getCategory().get(position).getId());
                            startAnimActivity(CategoryActivity.class);
                            break;
                    }

                }
            });
        }


    }

    /**
     * Holds one category row's views plus that row's IconAdapter, which is replaced each time the
     * row is bound.
     */
    private class ComViewHolder {
        private TextView mNameTv;
        private RecyclerView mRecyclerRv;
        private ImageView mImgIv;
        private LinearLayout mTitleLl;
        private TextView mUnderTv;
        private String TAG = "cls";

        private IconAdapter iconAdapter;

    }

    /**
     * RecyclerView adapter for the goods inside one category row; it indexes only the list given
     * to it, but takes the image domain from shopIndexBean.
     */
    private class IconAdapter extends RecyclerView.Adapter<IconViewHolder> {

        /**
         * This category's goods; the row count and every bound item come from this list.
         */
        private List<ShopIndexBean.DataBean.CategoryBean.GoodsBean> goodsBean;

        public IconAdapter(List<ShopIndexBean.DataBean.CategoryBean.GoodsBean> goodsBean) {
            this.goodsBean = goodsBean;
        }

        @Override
        public IconViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflated with attachToRoot false, as RecyclerView needs, so the view is attached
            // later by the RecyclerView itself; its three child views are looked up once here and
            // kept in the holder.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_shop_recy, viewGroup, false);
            IconViewHolder holder = new IconViewHolder(view);
            holder.mImgIv = (ImageView) view.findViewById(R.id.item_recy_img_iv);
            holder.mNameTv = (TextView) view.findViewById(R.id.item_recy_name_tv);
            holder.mPriceTv = (TextView) view.findViewById(R.id.item_recy_price_tv);

            return holder;
        }

        @Override
        public void onBindViewHolder(IconViewHolder viewHolder, final int position) {
            //通过holder设置数据以及点击事件等
            Glide(shopIndexBean.getData().getDomain() + goodsBean.get(position).getImage(), viewHolder.mImgIv);
            viewHolder.mNameTv.setText(goodsBean.get(position).getGname());
            // The price is prefixed with "￥"; for example, a price of 12.5 shows as "￥12.5".
            viewHolder.mPriceTv.setText("￥" + goodsBean.get(position).getPrice());

            // 点击事件
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                // The same two keys as the recommended-goods grid are set, with GOOD_DETAILS_TYPE
                // "1" and this goods item's id, and then the detail screen opens.
                @Override
                public void onClick(View view) {

                    kingData.putData("GOOD_DETAILS_TYPE", "1");
                    // position is captured at bind time, and a rebind of the holder sets a new
                    // listener with the new position.
                    kingData.putData("SHOP_GOOD_DETAILS_ID", goodsBean.get(position).getId());
                    startAnimActivity(CategoryDetailsActivity.class);

                }
            });
        }

        @Override
        public int getItemCount() {
            // The count comes from this category's goods list, so a category with no goods gives
            // an empty row.
            return goodsBean.size();
        }
    }

    //ViewHolder
    private class IconViewHolder extends RecyclerView.ViewHolder {
        /**
         * Filled in onCreateViewHolder right after the item layout is inflated, and read in
         * onBindViewHolder.
         */
        private ImageView mImgIv;
        private TextView mNameTv;
        private TextView mPriceTv;

        public IconViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Adapter for the recommended-goods grid, indexed by position into the recommend list.
     */
    private class ComGoodAdapter extends KingAdapter {

        public ComGoodAdapter(int dataSize, int layoutId) {
            super(dataSize, layoutId);
        }

        @Override
        public Object newHolder() {
            return new ComGoodViewHolder();
        }

        @Override
        public void padData(final int position, Object holderObj) {
            ComGoodViewHolder viewHolder = (ComGoodViewHolder) holderObj;
            // The image is drawn with rounded corners, passing 5 as the last argument.
            GlideRoundCircle(shopIndexBean.getData().getDomain() + shopIndexBean.getData().getRecommend().get(position).getImage(), viewHolder.mImgIv, 5);
            viewHolder.mNameTv.setText(shopIndexBean.getData().getRecommend().get(position).getGname());
            // Unlike the category goods rows, the price text is set as returned, with no currency
            // prefix.
            viewHolder.mPriceTv.setText(shopIndexBean.getData().getRecommend().get(position).getPrice());
        }
    }

    /**
     * Holder for one recommended-goods cell; only the name, image and price views are set in
     * padData.
     */
    private class ComGoodViewHolder {
        private TextView mNameTv;
        private ImageView mImgIv;
        private TextView mReductionTv;
        private TextView mDiscountTv;
        private TextView mLabelTv;
        private TextView mPriceTv;
        private TextView mCostTv;
        private String TAG = "good";
    }

    /**
     * Adapter for the logo grid; cell position matches the logo list index that the grid's click
     * routing also uses.
     */
    private class ComGridAdapter extends KingAdapter {

        public ComGridAdapter(int dataSize, int layoutId) {
            super(dataSize, layoutId);
        }

        @Override
        public Object newHolder() {
            return new ComGridViewHolder();
        }

        @Override
        public void padData(int position, Object holderObj) {
            ComGridViewHolder viewHolder = (ComGridViewHolder) holderObj;
            // The image comes from the logo's thumb field, not an image field, again prefixed with
            // the domain.
            Glide(shopIndexBean.getData().getDomain() + shopIndexBean.getData().getLogo().get(position).getThumb(), viewHolder.mImgIv);
            viewHolder.mNameTv.setText(shopIndexBean.getData().getLogo().get(position).getTitle());
        }
    }

    /**
     * Holder for one logo cell: an image and a title.
     */
    private class ComGridViewHolder {
        private ImageView mImgIv;
        private TextView mNameTv;
        private String TAG = "shop";
    }
}
