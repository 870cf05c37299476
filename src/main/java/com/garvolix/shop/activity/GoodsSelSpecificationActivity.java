/*
 * Shows a product's specification picker: it reads the product details passed in the launching
 * Intent, fills the header (cover image, price, chosen name, stock) and lists one row per
 * attribute group, each with a flow of tappable option labels. Each tap records the chosen option
 * id per row in a shared position-keyed map. Once every row has a choice, the ids are matched
 * against the product's variant list to show that variant's image, name, stock and price and to
 * remember its aids and name. The submit button only proceeds when a variant matched, handing
 * aids, name and a count of "1" to kingData and closing with the bottom animation.
 */
package com.garvolix.shop.activity;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mcxtzhang.commonadapter.rv.CommonAdapter;
import com.mcxtzhang.commonadapter.rv.ViewHolder;
import com.mcxtzhang.commonadapter.viewgroup.widget.FlowViewGroup;
import com.garvolix.R;
import com.garvolix.base.BaseActivity;
import com.garvolix.net.shopBean.ShopNewGoodDetailsBean;
import com.garvolix.recruitment.utils.ImageUtils;
import com.garvolix.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

//选择规格
public class GoodsSelSpecificationActivity extends BaseActivity {


    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_sel_specification)
    TextView tvSelSpecification;
    @BindView(R.id.tv_stock)
    TextView tvStock;
    @BindView(R.id.rl_spec)
    RelativeLayout rlSpec;
    @BindView(R.id.rv_spec)
    RecyclerView rvSpec;
    @BindView(R.id.rl_sel_specification)
    RelativeLayout rlSelSpecification;
    /**
     * Read from the "GOODSDETAILS" Intent extra in init(); init() and every click handler
     * dereference it without a null check, so the launching screen must supply it.
     */
    private ShopNewGoodDetailsBean goodDetailsBean;

    String specifications = "";//选择的 规格名称
    String specification = "";//选择单个规格名称
    /**
     * Row position to the child id picked in that row; a TreeMap keeps values ordered by position,
     * so map.values() lists the picks row by row, and the size counts how many rows have a pick.
     */
    Map<Integer, String> map = new TreeMap<>();
    /**
     * Aids of the last matched variant; stays "" until a full selection matches, and submit
     * refuses an empty value.
     */
    String aids = "";
    String name = "";
    private String cid;

    @Override
    protected int loadLayout() {
        return R.layout.activity_goods_specification;
    }

    @Override
    protected void init() {

        super.init();

        // Must run before anything else here, because the adapter and every header field are built
        // from this bean.
        goodDetailsBean = getIntent().getParcelableExtra("GOODSDETAILS");
        GoodsSpecAdapter goodsSpecAdapter = new GoodsSpecAdapter(mContext, goodDetailsBean.getData().getAttr(), R.layout.item_spec);
        rvSpec.setLayoutManager(new LinearLayoutManager(mContext));
        rvSpec.setAdapter(goodsSpecAdapter);
        // The bean's image field is a path that is appended to a fixed media host to form the full
        // URL.
        ImageUtils.setImageUrlDefaultPlaceholder(mContext, ivCover, "http://media.shop.example" + goodDetailsBean.getData().getInfo().getImage());
        tvPrice.setText("¥" + goodDetailsBean.getData().getInfo().getPrice());
        tvSelSpecification.setText("已选：" + goodDetailsBean.getData().getInfo().getGname());
        tvStock.setText("库存：" + goodDetailsBean.getData().getInfo().getStock());

        // When is_jf is "1" the price is shown as points instead of a yuan amount; the same rule
        // is applied again whenever a variant is shown.
        if (goodDetailsBean.getData().getInfo().getIs_jf().equals("1")) {
            tvPrice.setText("积分" + goodDetailsBean.getData().getInfo().getPrice());
        } else {
            tvPrice.setText("¥" + goodDetailsBean.getData().getInfo().getPrice());
        }
    }

    class GoodsSpecAdapter extends CommonAdapter<ShopNewGoodDetailsBean.DataBean.AttrBean> {

        public GoodsSpecAdapter(Context context, List<ShopNewGoodDetailsBean.DataBean.AttrBean> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        /**
         * Runs per bound row: shows the group name and rebuilds its option labels, passing the
         * layout position that keys the selection map.
         */
        @Override
        public void convert(ViewHolder viewHolder, ShopNewGoodDetailsBean.DataBean.AttrBean productAttrBean) {
            FlowViewGroup fvgSpecification = viewHolder.getView(R.id.fvg_specification);
            TextView tv_xh = viewHolder.getView(R.id.tv_xh);
            tv_xh.setText(productAttrBean.getAname());
            initFvg(viewHolder.getLayoutPosition(), productAttrBean, fvgSpecification);
        }

        /**
         * 动态初始化标签组，动态添加子view
         *
         * @param pos
         * @param productAttrBean
         * @param fvgSpecification
         */
        void initFvg(final int pos, ShopNewGoodDetailsBean.DataBean.AttrBean productAttrBean, final FlowViewGroup fvgSpecification) {
            // Rows are recycled by the RecyclerView, so old labels are cleared first; otherwise
            // options from a previous group would stay in this row.
            fvgSpecification.removeAllViews();
            for (final ShopNewGoodDetailsBean.DataBean.AttrBean.ChildrenBean label : productAttrBean.getChildren()) {
                final TextView view = new TextView(mContext);
                ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                mp.setMargins(DeviceUtil.dip2px(mContext, 9), DeviceUtil.dip2px(mContext, 9), 0, DeviceUtil.dip2px(mContext, 5));
                view.setLayoutParams(mp);
                view.setText(label.getAname());
                view.setBackgroundResource(R.drawable.bg_specification_nor);
                view.setTextColor(Color.parseColor("#555555"));
                view.setTextSize(12);
                view.setPadding(DeviceUtil.dip2px(mContext, 10), DeviceUtil.dip2px(mContext, 5), DeviceUtil.dip2px(mContext, 10), DeviceUtil.dip2px(mContext, 6));
                // Restores the highlight for a label already picked in this row, so a rebound row
                // keeps showing the earlier choice.
                if (label.getId().equals(map.get(pos))) {
                    view.setBackgroundResource(R.drawable.bg_specification_sel);
                    view.setTextColor(Color.parseColor("#FFFFFF"));
                }
                view.setClickable(true);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Un-highlights every sibling in this row before highlighting the tapped
                        // one, so each row shows a single selection.
                        for (int i = 0; i < fvgSpecification.getChildCount(); i++) {
                            TextView textView = (TextView) fvgSpecification.getChildAt(i);
                            textView.setBackgroundResource(R.drawable.bg_specification_nor);
                            textView.setTextColor(Color.parseColor("#555555"));
                        }
                        view.setBackgroundResource(R.drawable.bg_specification_sel);
                        view.setTextColor(Color.parseColor("#FFFFFF"));
                        specification = view.getText().toString();
                        // Replaces any earlier pick for this row, so the map holds at most one id
                        // per row.
                        map.put(pos, label.getId());//把选中的规格保存在集合中

                        // Matching starts only when the map has as many entries as there are
                        // attribute groups, e.g. 2 groups need picks in both rows.
                        if (map.size() == goodDetailsBean.getData().getAttr().size()) {
                            //判断已选规格是否与商品规格匹配
                            List<String> list = new ArrayList(map.values());
                            for (ShopNewGoodDetailsBean.DataBean.GoodsAttrBean attrBean : goodDetailsBean.getData().getGoods_attr()) {
                                // A variant matches when its a_ids contain every picked id, e.g.
                                // picks [3, 7] match a variant whose a_ids are [3, 7].
                                if (attrBean.getA_ids().containsAll(list)) {
                                    ImageUtils.setImageUrlDefaultPlaceholder(mContext, ivCover, "http://media.shop.example" + attrBean.getImage());

                                    tvSelSpecification.setText("已选：" + attrBean.getName());
                                    tvStock.setText("库存：" + attrBean.getStock());
                                    if (goodDetailsBean.getData().getInfo().getIs_jf().equals("1")) {
                                        tvPrice.setText("积分" + attrBean.getPrice());
                                    } else {
                                        tvPrice.setText("¥" + attrBean.getPrice());
                                    }
                                    // These two values are what submit later sends; the break
                                    // keeps the first matching variant's values.
                                    aids = attrBean.getAids();
                                    name = attrBean.getName();
                                    break;
                                } else {
                                    // A non-matching variant clears the remembered result and
                                    // shows the product defaults with "暂无此商品" and stock 0; a later
                                    // match overwrites this, so the defaults remain only when no
                                    // variant matches.
                                    aids = "";
                                    name = "";
                                }

                                ImageUtils.setImageUrlDefaultPlaceholder(mContext, ivCover, "http://media.shop.example" + goodDetailsBean.getData().getInfo().getImage());
                                tvSelSpecification.setText("暂无此商品");

                                tvStock.setText("库存：0");
                                if (goodDetailsBean.getData().getInfo().getIs_jf().equals("1")) {
                                    tvPrice.setText("积分" + goodDetailsBean.getData().getInfo().getPrice());
                                } else {
                                    tvPrice.setText("¥" + goodDetailsBean.getData().getInfo().getPrice());
                                }

                            }
                        }
                    }
                });
                // Labels are added in the order of getChildren(), which is also the order the
                // click loop walks when resetting highlights.
                fvgSpecification.addView(view);
            }
        }


    }

    /**
     * Handles both the close icon and the submit button; close just finishes without sending
     * anything.
     */
    @OnClick({R.id.ay_explain_close_iv, R.id.tv_to_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ay_explain_close_iv:
                finish();
                break;
            case R.id.tv_to_submit:
                // An empty aids means no full selection has matched a variant yet, so the user is
                // asked to choose a valid specification.
                if (aids.equals("")) {
                    ToastInfo("请选择有效规格");
                } else {
                    // Stores the variant's aids and name plus a fixed count of "1" under fixed
                    // keys, then calls sendBroadCast with the "SPECIFICATION_UPDATA" key before
                    // closing.
                    kingData.putData("SPECIFICATION_A_ID", aids);
                    kingData.putData("SPECIFICATION_NAME", name);
                    kingData.putData("SPECIFICATION_COUNT", "1");
                    kingData.sendBroadCast("SPECIFICATION_UPDATA");
                    animBottomFinsh();
                }
                break;
        }
    }
}
