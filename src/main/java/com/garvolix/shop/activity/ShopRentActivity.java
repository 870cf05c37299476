/*
 * Shows the rent-market screen: a horizontal strip of category tabs above a grid of goods for the
 * chosen category. init posts the category request, and onSuccess routes each response by its
 * request path: it builds the tab strip from the category list, then fills or refreshes the goods
 * grid. The fields rentBean and categoryGoodBean hold the latest responses, and both adapters read
 * them directly on every bind. flag holds the selected tab position, so a tab click updates flag,
 * requests that category's goods and redraws the tabs. Tapping a good stores its id and a type of
 * "3" in kingData before the details screen opens.
 */
package com.garvolix.shop.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingAdapter;
import com.garvolix.R;
import com.garvolix.base.BaseActivity;
import com.garvolix.net.param.BaseParam;
import com.garvolix.net.shopBean.ShopRentBean;
import com.garvolix.net.shopBean.ShopSortGoodListBean;
import com.garvolix.net.shopParam.ShopCategoryThParam;

/**
 * 商城-》租赁市场
 */

public class ShopRentActivity extends BaseActivity {
    private String TAG = "category";

    /**
     * 商品分类
     */
    private RecyclerView mRecyclerRv;
    private ShopRentBean rentBean;
    /**
     * Position of the highlighted category tab. It starts at 0, so the first tab is marked when
     * the tabs are first drawn, matching the first goods request.
     */
    private int flag = 0;
    private CategoryTabAdapter categoryTabAdapter;
    private GridView mGridGv;//商品
    private ShopSortGoodListBean categoryGoodBean;
    private ComGoodAdapter adapterGood;
    private String type, id;

    @Override
    protected int loadLayout() {
        return R.layout.activity_shop_category;
    }

    @Override
    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv, ImageView leftIv,
                                TextView titleTv, ImageView rightIv, TextView rightTv) {
        super.initTitleBar(titleBg, leftTv, leftIv, titleTv, rightIv, rightTv);
        titleBg.setBackgroundResource(R.mipmap.shop_title_bg);

    }

    @Override
    protected void init() {
        super.init();
        NoSlide();
        initTitle("租赁市场");
        // Only the category list is requested here. Goods are requested once this response
        // arrives, because the first goods request needs the first category's id.
        Post("MallGetRentCategory/v1/", new BaseParam(), ShopRentBean.class);
    }

    @Override
    public void onSuccess(String what, Object result) {
        // Each case key is the request path passed to Post, so a response is handled by the
        // endpoint that produced it.
        switch (what) {
            case "MallGetRentCategory/v1/":
                rentBean = (ShopRentBean) result;
                // Any code other than SUCCESS only shows the server message, and the tab strip is
                // not built.
                if (rentBean.getCode().equals(SUCCESS)) {
                    initCategoryTabs();
                    // Loads goods for category 0, in step with flag's start value, when the
                    // category list is non-empty.
                    if (!rentBean.getData().getList().isEmpty())
                        Post("MallGetGoodsByCid/v1/", new ShopCategoryThParam(rentBean.getData().getList().get(0).getId()), ShopSortGoodListBean.class);
                } else {
                    ToastInfo(rentBean.getMsg());
                }
                break;
            case "MallGetGoodsByCid/v1/":
                // Stored before the grid refresh, because padData and the grid click handler read
                // goods straight from this field by position.
                categoryGoodBean = (ShopSortGoodListBean) result;
                if (categoryGoodBean.getCode().equals(SUCCESS)) {
                    // Only the item count goes to the adapter; each cell is drawn later from
                    // categoryGoodBean.
                    initGoodList(mGridGv, categoryGoodBean.getData().getList().size(), R.layout.item_shop_good);
                } else {
                    ToastInfo(categoryGoodBean.getMsg());
                }
                break;
        }
    }

    /**
     * 商品分类
     */
    private void initCategoryTabs() {
        LinearLayoutManager linerLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerRv.setLayoutManager(linerLayoutManager);

        categoryTabAdapter = new CategoryTabAdapter();
        mRecyclerRv.setAdapter(categoryTabAdapter);

        categoryTabAdapter.setOnItemClickLitener(new CategoryActivity.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position, String id) {
                // flag is set before notifyDataSetChanged, so the rebind moves the highlight to
                // the tapped tab at once. The goods grid changes later, when the request for that
                // category's id returns.
                flag = position;
                Post("MallGetGoodsByCid/v1/", new ShopCategoryThParam(rentBean.getData().getList().get(position).getId()), ShopSortGoodListBean.class);
                categoryTabAdapter.notifyDataSetChanged();
            }

        });
    }

    private class CategoryTabAdapter extends RecyclerView.Adapter<CategoryTabAdapter.ViewHolder> {
        private CategoryActivity.OnItemClickLitener mOnItemClickLitener;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mActivity)
                    .inflate(R.layout.item_shop_sort_recycler, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id argument is always empty here; the activity's listener looks up
                        // the category id in rentBean by position instead.
                        mOnItemClickLitener.onItemClick(v, position, "");
                    }
                });
            }
            holder.mNameTv.setText(rentBean.getData().getList().get(position).getCname());
            // Only the tab whose position equals flag gets the click colour and visible underline;
            // every other tab is reset, since holders are reused across positions.
            if (position == flag) {//选中
                holder.mNameTv.setTextColor(KingColor(R.color.tab_tv_click_color1));
                holder.mLineTv.setVisibility(View.VISIBLE);
            } else {//未选中
                holder.mNameTv.setTextColor(KingColor(R.color.text_333));
                holder.mLineTv.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // The count comes from rentBean, so this adapter is attached only after a successful
            // category response, as initCategoryTabs does.
            return rentBean.getData().getList().size();
        }


        public void setOnItemClickLitener(CategoryActivity.OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView mNameTv, mLineTv;

            public ViewHolder(View itemView) {
                super(itemView);
                mNameTv = (TextView) itemView.findViewById(R.id.item_sort_name_tv);
                mLineTv = (TextView) itemView.findViewById(R.id.item_sort_line_tv);

            }
        }
    }

    /**
     * 商品
     */
    private void initGoodList(GridView mGoodGv, int size, int resId) {

        // The first goods response creates the adapter. Later responses reuse it and pass the new
        // count through KingAdapter's notifyDataSetChanged(int), e.g. switching from a 12-item
        // category to a 5-item one redraws 5 cells.
        if (adapterGood == null) {
            adapterGood = new ComGoodAdapter(size, resId);
        } else {
            adapterGood.notifyDataSetChanged(size);
        }
        mGoodGv.setAdapter(adapterGood);
        mGoodGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The type value and the tapped good's id are put into kingData before
                // CategoryDetailsActivity starts, so that screen can read them.
                kingData.putData("GOOD_DETAILS_TYPE", "3");
                kingData.putData("SHOP_GOOD_DETAILS_ID", categoryGoodBean.getData().getList().get(position).getId());
                startAnimActivity(CategoryDetailsActivity.class);
            }
        });
    }

    private class ComGoodAdapter extends KingAdapter {
        public ComGoodAdapter(int size, int layoutId) {
            super(size, layoutId);
        }

        @Override
        public void padData(int position, Object object) {
            ComGoodViewHolder holder = (ComGoodViewHolder) object;

            holder.mNameTv.setText(categoryGoodBean.getData().getList().get(position).getGname());
            // The image address is the response-wide domain followed by this good's image path.
            Glide(categoryGoodBean.getData().getDomain() + categoryGoodBean.getData().getList().get(position).getImage(), holder.mImgIv);

            // The price is shown with a full-width yuan sign prepended.
            holder.mPriceTv.setText("￥" + categoryGoodBean.getData().getList().get(position).getPrice());


        }

        @Override
        public Object newHolder() {
            return new ComGoodViewHolder();
        }
    }

    /**
     * KingAdapter gets this object from newHolder, and padData casts it back for each cell.
     */
    private class ComGoodViewHolder {
        private TextView mNameTv, mPriceTv, mCostTv, mDiscountTv, mReductionTv, mLabelTv;
        private ImageView mImgIv;
        private String TAG = "good";
    }


    /*********************************
     * 供外部调用
     ****************************************/
    public void setOnItemClickLitener(CategoryActivity.OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /********
     * 接口回调
     *************/
    public interface OnItemClickLitener {
        void onItemClick(View view, int position, String communityId);
    }

    private CategoryActivity.OnItemClickLitener mOnItemClickLitener;
}
