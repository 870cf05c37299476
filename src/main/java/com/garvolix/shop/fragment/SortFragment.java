/*
 * Shows a three-level shop category browser: a horizontal tab strip of top-level categories, a
 * vertical list of the selected tab's second-level categories, and a grid of the selected row's
 * third-level categories. Loading is a chain of Post calls, where each successful reply in
 * onSuccess requests the children of the first entry it received. Replies are kept in
 * shopCategoryBean, shopCategoryTBean and shopCategoryThBean, and the adapters read them by
 * position when binding, so each must be stored before its view is built. Tapping a grid cell puts
 * that category's name and id into kingData and opens SortGoodActivity.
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

import com.talvalia.smile.base.android.KingAdapter;
import com.talvalia.smile.widget.NoScrollGridView;
import com.garvolix.R;
import com.garvolix.base.BaseFragment;
import com.garvolix.net.param.BaseParam;
import com.garvolix.net.shopBean.ShopCategoryBean;
import com.garvolix.net.shopBean.ShopCategoryTBean;
import com.garvolix.net.shopBean.ShopCategoryThBean;
import com.garvolix.net.shopParam.ShopCategoryParam;
import com.garvolix.shop.activity.SortGoodActivity;

/**
 * 商城分类
 */
public class SortFragment extends BaseFragment {


    private TextView nBackTv;
    private LinearLayout nSearchLl;
    private RecyclerView mRecyclerRv;
    private ListView mListLv;
    private TextView mTypeTv;
    private ImageView mImgIv;
    private NoScrollGridView mGridGv;

    private ComAdapter adapter;
    private ComGridAdapter adapterGrid;

    private OnItemClickLitener mOnItemClickLitener;
    private String TAG = "sort";

    /**
     * Index of the highlighted tab. It starts at 0 because the first automatic second-level
     * request is for tab 0.
     */
    private int flag = 0;
    private CategoryTabAdapter categoryTabAdapter;
    private ShopCategoryBean shopCategoryBean;
    private ShopCategoryTBean shopCategoryTBean;
    /**
     * Index of the highlighted second-level row. ComAdapter compares each bound position against
     * it.
     */
    private int cls = 0;
    private ShopCategoryThBean shopCategoryThBean;

    /**
     * Id of the last tapped top-level tab, sent as the parent id of the second-level request.
     */
    private String category_id = "";
    /**
     * Id of the last tapped second-level row, sent as the parent id of the third-level request.
     */
    private String category_item_id = "";

    @Override
    protected int loadLayout() {
        return R.layout.fragment_shop_person;
    }

    @Override
    protected void init() {
        super.init();

        // Starts the chain; the reply comes back in onSuccess under this same string.
        Post("MallCategory/v1/", new BaseParam(), ShopCategoryBean.class);


    }

    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);

        switch (viewId) {
            case R.id.ft_sort_back_tv:
                animFinsh();
                break;
        }
    }

    @Override
    public void onSuccess(String what, Object object) {
        super.onSuccess(what, object);

        // Dispatches on the request tag, so every tag used in a Post call needs a matching case
        // here.
        switch (what) {
            case "MallCategory/v1/":
                shopCategoryBean = (ShopCategoryBean) object;

                // Only SUCCESS continues the chain. Codes 104 and 105 are ignored silently, and
                // any other code shows the server message.
                if (shopCategoryBean.getCode().equals(SUCCESS)) {
                    // shopCategoryBean is assigned above, before this runs, because
                    // CategoryTabAdapter reads it for its count and names.
                    initCategoryTabs();

                    // Loads the second level for the first top-level category, matching the
                    // initial flag of 0.
                    Post("MallGetCategoryByPid/v1/",
                            new ShopCategoryParam(shopCategoryBean.getData().getL_category().get(0).getId()), ShopCategoryTBean.class);


                } else if (shopCategoryBean.getCode().equals("104") || shopCategoryBean.getCode().equals("105")) {
                } else {
                    ToastInfo(shopCategoryBean.getMsg());
                }
                break;
            case "MallGetCategoryByPid/v1/":
                // Each second-level reply replaces the list, and row 0 is the one whose children
                // are requested next, so the highlight goes back to row 0.
                cls = 0;
                shopCategoryTBean = (ShopCategoryTBean) object;
                if (shopCategoryTBean.getCode().equals(SUCCESS)) {

                    // The header shows the first second-level name, or nothing when the list is
                    // empty.
                    if (shopCategoryTBean.getData().getList().size() != 0) {
                        mTypeTv.setText(shopCategoryTBean.getData().getList().get(0).getCname());
                    } else {
                        mTypeTv.setText("");
                    }

                    initList(mListLv, shopCategoryTBean.getData().getList().size(), R.layout.item_shop_sort_list);
                    if (shopCategoryTBean.getData().getList().size() != 0) {
                        // The first argument is the tag that onSuccess matches ("…third"). This
                        // keeps the third-level reply apart from second-level replies, which use
                        // the plain path string.
                        Post("MallGetCategoryByPid/v1/third", "MallGetCategoryByPid/v1/",
                                new ShopCategoryParam(shopCategoryTBean.getData().getList().get(0).getId()), ShopCategoryThBean.class);
                    } else {
                        // With no second-level rows, no third-level request is made. Sizing the
                        // grid to 0 keeps the previous tab's third-level cells, still held in
                        // shopCategoryThBean, from showing.
                        initGridList(mGridGv, 0, R.layout.item_shop_sort_grid);
                    }


                } else if (shopCategoryTBean.getCode().equals("104") || shopCategoryTBean.getCode().equals("105")) {
                } else {
                    ToastInfo(shopCategoryTBean.getMsg());
                }
                break;
            case "MallGetCategoryByPid/v1/third":
                shopCategoryThBean = (ShopCategoryThBean) object;

                if (shopCategoryThBean.getCode().equals(SUCCESS)) {

                    // The grid count comes from the new third-level list, and the cells read their
                    // data from shopCategoryThBean.
                    initGridList(mGridGv, shopCategoryThBean.getData().getList().size(), R.layout.item_shop_sort_grid);

                } else if (shopCategoryThBean.getCode().equals("104") || shopCategoryThBean.getCode().equals("105")) {
                } else {
                    ToastInfo(shopCategoryThBean.getMsg());
                }
                break;
        }
    }

    /**
     * Runs on every successful top-level reply and builds a new adapter each time, so the strip
     * always reflects the latest shopCategoryBean.
     */
    private void initCategoryTabs() {
//        设置LinearLayoutManager,支持水平滑动
        LinearLayoutManager linerLayoutManager = new LinearLayoutManager(
                mContext, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerRv.setLayoutManager(linerLayoutManager);
        categoryTabAdapter = new CategoryTabAdapter();
        mRecyclerRv.setAdapter(categoryTabAdapter); //显示

        categoryTabAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position, String msg) {
                // Moves the highlight to the tapped tab, then rebinds so only that tab shows the
                // accent color and underline.
                flag = position;
                categoryTabAdapter.notifyDataSetChanged();

                category_id = shopCategoryBean.getData().getL_category().get(position).getId();
                // The reply goes through the same second-level branch as the automatic load, which
                // resets cls and loads the new first row's children.
                Post("MallGetCategoryByPid/v1/", new ShopCategoryParam(category_id), ShopCategoryTBean.class);

            }
        });
    }

    /**
     * Binds one tab per entry in shopCategoryBean's top-level list. The flag field decides which
     * tab is highlighted.
     */
    private class CategoryTabAdapter extends RecyclerView.Adapter<CategoryTabAdapter.ViewHolder> {

        private OnItemClickLitener mOnItemClickLitener;

        @Override
        public CategoryTabAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.item_shop_sort_recycler,
                    parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(CategoryTabAdapter.ViewHolder holder, int position) {


            // A row bound while no listener is set gets no click handler.
            if (mOnItemClickLitener != null) {

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After notifying the listener, the header is set from whatever
                        // second-level data is currently held. The second-level reply handler sets
                        // it again once the new list arrives.
                        mOnItemClickLitener.onItemClick(v, position, "");

                        if (shopCategoryTBean != null && shopCategoryTBean.getData() != null
                                && shopCategoryTBean.getData().getList().size() != 0) {
                            mTypeTv.setText(shopCategoryTBean.getData().getList().get(0).getCname());
                        }
                    }
                });
            }
            holder.mNameTv.setText(shopCategoryBean.getData().getL_category().get(position).getCname());
            // Only the tab at flag gets the accent color and a visible underline. Every other tab
            // is reset, because rows are reused.
            if (position == flag) {
                holder.mNameTv.setTextColor(KingColor(R.color.tab_tv_click_color1));
                holder.mLineTv.setVisibility(View.VISIBLE);

            } else {
                holder.mNameTv.setTextColor(KingColor(R.color.text_333));
                holder.mLineTv.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return shopCategoryBean.getData().getL_category().size();
        }

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        // 自定义的ViewHolder，持有每个Item的的所有界面元素
        public class ViewHolder extends RecyclerView.ViewHolder {

            private TextView mNameTv;
            private TextView mLineTv;

            public ViewHolder(View itemView) {
                super(itemView);
                mNameTv = (TextView) itemView.findViewById(R.id.item_sort_name_tv);
                mLineTv = (TextView) itemView.findViewById(R.id.item_sort_line_tv);
            }
        }
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position, String msg);
    }

    /**
     * The first call creates the adapter with the row count. Later calls pass the new count to the
     * same adapter. The adapter and the click handler are set again on every call.
     */
    private void initList(ListView mListLv, int size, int layout) {

        if (adapter == null) {
            adapter = new ComAdapter(size, layout);
        } else {
            adapter.notifyDataSetChanged(size);
        }

        mListLv.setAdapter(adapter);
        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Records the tapped row so ComAdapter can move the white highlight to it, then
                // updates the header and requests that row's third-level children.
                cls = i;
                adapter.notifyDataSetChanged();

                mTypeTv.setText(shopCategoryTBean.getData().getList().get(i).getCname());

                category_item_id = shopCategoryTBean.getData().getList().get(i).getId();
                Post("MallGetCategoryByPid/v1/third", "MallGetCategoryByPid/v1/",
                        new ShopCategoryParam(category_item_id), ShopCategoryThBean.class);

            }
        });
    }


    /**
     * Rows are filled from shopCategoryTBean by position, so the count given to initList must
     * equal that list's size.
     */
    private class ComAdapter extends KingAdapter {

        public ComAdapter(int count, int layout_id) {
            super(count, layout_id);
        }

        @Override
        public void padData(int position, Object o) {
            ComViewHolder holder = (ComViewHolder) o;

            // The selected row gets a white background and a visible marker line. Other rows get
            // R.color.f5 and no line, and both branches are needed because rows are reused.
            if (position == cls) {
                holder.mBgLl.setBackgroundColor(KingColor(R.color.white));
                holder.mLineTv.setVisibility(View.VISIBLE);
            } else {
                holder.mBgLl.setBackgroundColor(KingColor(R.color.f5));
                holder.mLineTv.setVisibility(View.GONE);
            }


            holder.mNameTv.setText(shopCategoryTBean.getData().getList().get(position).getCname());
        }

        @Override
        public Object newHolder() {

            return new ComViewHolder();
        }

    }

    private class ComViewHolder {
        private String TAG = "classify";
        private LinearLayout mBgLl;
        private TextView mNameTv;
        private TextView mLineTv;

    }

    /**
     * Same reuse pattern as initList: create the adapter once, then pass new counts to it. The
     * click handler reads shopCategoryThBean at tap time.
     */
    private void initGridList(NoScrollGridView gridView, int size, int layout) {

        if (adapterGrid == null) {
            adapterGrid = new ComGridAdapter(size, layout);
        } else {
            adapterGrid.notifyDataSetChanged(size);
        }

        gridView.setAdapter(adapterGrid);
        mGridGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


                // SortGoodActivity receives the chosen category only through these two kingData
                // keys, so the keys must match on both sides.
                kingData.putData("SHOP_GOOD_LIST_NAME", shopCategoryThBean.getData().getList().get(i).getCname());
                kingData.putData("SHOP_GOOD_LIST_ID", shopCategoryThBean.getData().getList().get(i).getId());
                startAnimActivity(SortGoodActivity.class);
            }
        });
    }

    private class ComGridAdapter extends KingAdapter {

        public ComGridAdapter(int count, int layout_id) {
            super(count, layout_id);
        }

        @Override
        public void padData(int position, Object o) {
            ComGridViewHolder holder = (ComGridViewHolder) o;

            holder.mNameTv.setText(shopCategoryThBean.getData().getList().get(position).getCname());
            // The image address is built by appending the item's image path to the reply's domain
            // string, for example domain "D/" and image "a.png" give "D/a.png".
            Glide(shopCategoryThBean.getData().getDomain() + shopCategoryThBean.getData().getList().get(position).getImage(), holder.mImgIv);
        }

        @Override
        public Object newHolder() {

            return new ComGridViewHolder();
        }

    }

    private class ComGridViewHolder {
        private TextView mNameTv;
        private ImageView mImgIv;
        private String TAG = "grid";

    }

}
