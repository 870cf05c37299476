/*
 * Shows the goods of one category as a sortable, filterable list and opens a good's detail page
 * when a row is tapped. The category name and id come from kingData in init, which sends the first
 * request. Tab taps in onClickSet, and the SHOP_SCREEN_SEND watcher, change the shared sort and
 * filter fields and then call requestGoods. Every request uses the same endpoint, so each response
 * lands in the one onSuccess case. That case stores the list and lets initList create or resize
 * ComAdapter.
 */
package com.garvolix.shop.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingAdapter;
import com.talvalia.smile.base.android.KingData;
import com.talvalia.smile.utils.GsonUtil;
import com.garvolix.R;
import com.garvolix.base.BaseActivity;
import com.garvolix.net.shopBean.ShopScreenChooseBean;
import com.garvolix.net.shopBean.ShopSortGoodListBean;
import com.garvolix.net.shopParam.ShopSearchGoodParam;

import java.util.ArrayList;
import java.util.List;

/**
 * @名称 商品列表页
 */

public class SortGoodActivity extends BaseActivity {
    private String TAG = "sort";

    private ListView mListLv;
    private TextView nSynthesisTv;
    private TextView nProductTv;
    private TextView nSalesTv;
    private LinearLayout nPriceLl;
    private TextView mPriceTv;
    private TextView nScreenTv;
    private ImageView mPriceIv;

    /**
     * Latest successful list response; both ComAdapter.padData and the row click listener read
     * rows from it by position, so it must match the row count last given to the adapter.
     */
    private ShopSortGoodListBean sortGoodListBean;
    /**
     * One toggle flag per tab; each flips on every tap of its own tab and is not reset when
     * another tab is tapped, so a tab's next direction depends only on its own previous tap.
     */
    private boolean all = false;
    private boolean pirce = false;
    private boolean good = false;
    private boolean sale = false;
    /**
     * Despite its name this holds the sort direction sent to the server, "DESC" or "ASC", and is
     * paired with rank, the sort field: "" by default, "s_volumn" for sales or "price".
     */
    private String s_volume = "DESC";
    private String rank = "";
    /**
     * Comma-joined names of the chosen screen values, produced by joinChosenNames.
     */
    private String keyword = "";
    /**
     * Upper and lower price bounds read from the screen data keys; the synthesis tab clears both
     * back to empty.
     */
    private String h_price = "";
    private String l_price = "";
    private List<ShopScreenChooseBean.DataBean.ListBean.ValueBean> beanList = new ArrayList<>();
    /**
     * Category id read once in init and sent unchanged with every request.
     */
    private String cid;

    @Override
    protected int loadLayout() {
        return R.layout.activity_shop_sort_good;
    }

    @Override
    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv, ImageView leftIv, TextView titleTv, ImageView rightIv, TextView rightTv) {
        super.initTitleBar(titleBg, leftTv, leftIv, titleTv, rightIv, rightTv);
        titleBg.setBackgroundResource(R.mipmap.shop_title_bg);
    }

    @Override
    protected void init() {
        super.init();
        initTitle(kingData.getData("SHOP_GOOD_LIST_NAME", ""));
        cid = kingData.getData("SHOP_GOOD_LIST_ID", "");
        // The first request uses the field defaults: empty rank, "DESC", and empty keyword and
        // price bounds.
        Post("MallGetGoodsByCid/v1/", new ShopSearchGoodParam(cid,rank,s_volume,keyword,l_price,h_price),ShopSortGoodListBean.class);

        // On each change of SHOP_SCREEN_SEND the filter values are reloaded and the list is
        // requested again, keeping the current rank and direction.
        kingData.registerWatcher("SHOP_SCREEN_SEND", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                // The chosen values arrive as a JSON string and replace beanList, and
                // joinChosenNames then reads them.
                beanList = GsonUtil.Str2Bean(kingData.getData("SHOP_SCREEN_LIST", ""), ShopScreenChooseBean.DataBean.ListBean.ValueBean.class);
                h_price = kingData.getData("SHOP_SCREEN_HEIGHT_PRICE", "");
                l_price = kingData.getData("SHOP_SCREEN_LOW", "");
                keyword = joinChosenNames();
                requestGoods();
            }
        });
    }

    /**
     * Appends each name followed by a comma and then drops the final comma; for example the names
     * "red" and "large" give "red,large," and then "red,large".
     */
    public String joinChosenNames() {
        String result = "";
        for (int i = 0; i < beanList.size(); i++) {
            result = result + beanList.get(i).getName() + ",";
        }
        // With no chosen values the result is empty, and returning here avoids substring(0, -1),
        // which would throw.
        if (result.isEmpty()) {
            return result;
        }
        return result.substring(0, result.length() - 1);
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "MallGetGoodsByCid/v1/"://分类商品列表
                ShopSortGoodListBean listBean = (ShopSortGoodListBean) result;
                // On success the response replaces the stored list, and the adapter is created or
                // resized to the new row count.
                if (listBean.getCode().equals(SUCCESS)) {
                    sortGoodListBean = listBean;
                    initList(mListLv, sortGoodListBean.getData().getList().size(), R.layout.item_shop_sort_good_list);
                } else {
                    // Codes "105" and "104" end silently with no toast; any other failure shows
                    // the server message.
                    if (listBean.getCode().equals("105")||listBean.getCode().equals("104")) {
                        return;
                    }
                    ToastInfo(listBean.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId) {
            // Both branches reset the sort to the default and clear keyword and price bounds
            // before requesting, so the screen filter is dropped; only the highlight colour
            // differs between the two taps.
            case R.id.ay_sort_synthesis_tv:
                if (!all) {
                    all = true;
                    nSynthesisTv.setTextColor(KingColor(R.color.tab_tv_click_color1));
                    s_volume = "DESC";
                    rank = "";
                    keyword = "";
                    h_price = "";
                    l_price = "";
                    requestGoods();
                } else {
                    all = false;
                    nSynthesisTv.setTextColor(KingColor(R.color.text_333));
                    s_volume = "DESC";
                    rank = "";
                    keyword = "";
                    h_price = "";
                    l_price = "";
                    requestGoods();
                }
                // Whatever the toggle state, the other tabs lose their highlight and the price
                // arrow returns to the up icon.
                nProductTv.setTextColor(KingColor(R.color.text_333));
                nSalesTv.setTextColor(KingColor(R.color.text_333));
                mPriceTv.setTextColor(KingColor(R.color.text_333));
                mPriceIv.setImageResource(R.mipmap.shop_price_up);
                break;
            // Only the highlight changes here; no request is sent, so the shown list stays as it
            // was.
            case R.id.ay_sort_product_tv:
                if (!good) {
                    good = true;
                    nProductTv.setTextColor(KingColor(R.color.tab_tv_click_color1));
                } else {
                    good = false;
                    nProductTv.setTextColor(KingColor(R.color.text_333));
                }
                nSynthesisTv.setTextColor(KingColor(R.color.text_333));
                nSalesTv.setTextColor(KingColor(R.color.text_333));
                mPriceTv.setTextColor(KingColor(R.color.text_333));
                mPriceIv.setImageResource(R.mipmap.shop_price_up);
                break;
            case R.id.ay_sort_sales_tv://按销量排序
                // Sorts by sales: the first tap sends "ASC", the next "DESC", and the two keep
                // alternating because sale flips each time.
                if (!sale) {
                    sale = true;
                    nSalesTv.setTextColor(KingColor(R.color.tab_tv_click_color1));
                    rank = "s_volumn";
                    s_volume = "ASC";
                    requestGoods();
                } else {
                    sale = false;
                    nSalesTv.setTextColor(KingColor(R.color.text_333));
                    rank = "s_volumn";
                    s_volume = "DESC";
                    requestGoods();
                }
                nSynthesisTv.setTextColor(KingColor(R.color.text_333));
                nProductTv.setTextColor(KingColor(R.color.text_333));
                mPriceTv.setTextColor(KingColor(R.color.text_333));
                mPriceIv.setImageResource(R.mipmap.shop_price_up);
                break;
            case R.id.ay_sort_price_ll://按价格排序
                // Sorts by price the opposite way round from sales: the first tap sends "DESC"
                // with the low-arrow icon, the next "ASC" with the up-arrow icon.
                if (!pirce) {
                    pirce = true;
                    mPriceTv.setTextColor(KingColor(R.color.tab_tv_click_color1));
                    mPriceIv.setImageResource(R.mipmap.shop_price_low);
                    rank = "price";
                    s_volume = "DESC";
                    requestGoods();
                } else {
                    pirce = false;
                    mPriceTv.setTextColor(KingColor(R.color.text_333));
                    mPriceIv.setImageResource(R.mipmap.shop_price_up);
                    rank = "price";
                    s_volume = "ASC";
                    requestGoods();
                }
                nProductTv.setTextColor(KingColor(R.color.text_333));
                nSalesTv.setTextColor(KingColor(R.color.text_333));
                nSynthesisTv.setTextColor(KingColor(R.color.text_333));
                break;
            case R.id.ay_sort_screen_tv://筛选
                // Opens the screen page; this activity reads filter values only through the
                // SHOP_SCREEN_SEND watcher registered in init.
                startAnimActivity(ShopGoodScreenActivity.class);
                break;
        }
    }

    /**
     * Sends whatever cid, rank, direction, keyword and price bounds are current, so callers must
     * set those fields first.
     */
    private void requestGoods() {//按排序
        Post("MallGetGoodsByCid/v1/", new ShopSearchGoodParam(cid,rank, s_volume,keyword,l_price,h_price), ShopSortGoodListBean.class);
    }

    private ComAdapter adapter;//ListView自定义Adapter

    /**
     * Creates the adapter on the first response only; later responses pass the new row count
     * through notifyDataSetChanged(size).
     */
    private void initList(ListView mListLv, int size, int resId) {
        //ListView or GridView 循环容器
        if (adapter == null) {
            adapter = new ComAdapter(size, resId);
        } else {
            adapter.notifyDataSetChanged(size);
        }
        // The adapter and the item listener are set again on every call, replacing the earlier
        // listener.
        mListLv.setAdapter(adapter);
        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {//ListView子项设置点击事件
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                kingData.putData("GOOD_DETAILS_TYPE", "1");
                // The good id is looked up in sortGoodListBean at click time, so it always comes
                // from the latest response; "1" is stored as the details type before the details
                // page opens.
                kingData.putData("SHOP_GOOD_DETAILS_ID", sortGoodListBean.getData().getList().get(position).getId());
                startAnimActivity(CategoryDetailsActivity.class);
            }
        });
    }

    //创建适配器
    private class ComAdapter extends KingAdapter {
        public ComAdapter(int size, int layoutId) {
            super(size, layoutId);
        }

        @Override
        public void padData(int position, Object object) {
            ComViewHolder holder = (ComViewHolder) object;
            holder.mNameTv.setText(sortGoodListBean.getData().getList().get(position).getGname());
            // The image URL is the response's domain followed by the item's image path.
            Glide(sortGoodListBean.getData().getDomain() + sortGoodListBean.getData().getList().get(position).getImage(), holder.mImgIv);
            holder.mPriceTv.setText("￥" + sortGoodListBean.getData().getList().get(position).getPrice());
            sortGoodListBean.getData().getList().get(position).getKeywords().split(",");
        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }
    }

    private class ComViewHolder {
        private String TAG = "category";

        private ImageView mImgIv;
        private TextView mNameTv;
        private TextView mAttributeTv;
        private TextView mAttribute2Tv;
        private TextView mAttribute3Tv;
        private TextView mPriceTv;
    }
}
