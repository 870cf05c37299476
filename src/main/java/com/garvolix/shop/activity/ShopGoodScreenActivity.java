/*
 * Shows a goods filter screen with one row per filter group returned by MallGetSearchList, each
 * row holding a grid of checkable values. Tapping a value flips the chose flag on its bean and
 * adds or removes that bean in list, which keeps list in step with the chosen values. The confirm
 * click stores list and the two price texts in shared data, broadcasts SHOP_SCREEN_SEND and
 * closes. The reset click clears list and every flag. Both adapters read screenChooseBean, so the
 * data must load before either click works.
 */
package com.garvolix.shop.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingAdapter;
import com.talvalia.smile.utils.GsonUtil;
import com.talvalia.smile.widget.NoScrollGridView;
import com.talvalia.smile.xlog.XLog;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.net.param.BaseParam;
import com.garvolix.net.shopBean.ShopScreenChooseBean;

import java.util.ArrayList;
import java.util.List;

public class ShopGoodScreenActivity extends BaseActivity {


    private   TextView nCauseTv, nAgainTv;

    private    ListView mListLv;

    private   EditText mHeightEt, mLowEt;

    private   String TAG = "filter";
    private ShopScreenChooseBean screenChooseBean;
    private ComAdapter adapter;
    private int flag;
    /**
     * Shared by every row's expand toggle rather than kept per row; it only decides which arrow
     * icon the tapped row shows.
     */
    private boolean check = false;
    /**
     * Holds the last ScreenAdapter created, since padData replaces it for each row drawn.
     */
    private ScreenAdapter screenAdapter;
    /**
     * Chosen value beans across all groups, in tap order; these are the same objects held inside
     * screenChooseBean.
     */
    private List<ShopScreenChooseBean.DataBean.ListBean.ValueBean> list = new ArrayList<>();

    @Override
    protected int loadLayout() {
        return R.layout.activity_shop_good_screen;
    }

    @Override
    protected void init() {
        super.init();
        Post("MallGetSearchList/v1/",new BaseParam(),ShopScreenChooseBean.class);
    }


    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what){
            case "MallGetSearchList/v1/":
                screenChooseBean = (ShopScreenChooseBean) result;
                if (screenChooseBean.getCode().equals(SUCCESS)){
                    // Only the group count is passed; rows read their data from screenChooseBean
                    // when they are drawn.
                    initList(mListLv, screenChooseBean.getData().getList().size(), R.layout.item_shop_screen_list);
                }else if(screenChooseBean.getCode().equals("104")){
                    ToastInfo(screenChooseBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if(screenChooseBean.getCode().equals("105")){

                }else{
                    ToastInfo(screenChooseBean.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onClickSet(int id) {
        super.onClickSet(id);
        switch (id){
            case R.id.ay_filter_again_tv:
                // Relies on a prior successful load, since screenChooseBean and adapter are set
                // only there. Flags are reset on the beans themselves so redrawn checkboxes come
                // back unchecked.
                list.clear();
                for (int i = 0;i < screenChooseBean.getData().getList().size();i++){
                    for (int j = 0;j < screenChooseBean.getData().getList().get(i).getValue().size();j++){
                        screenChooseBean.getData().getList().get(i).getValue().get(j).setChose(false);
                    }
                }
                // Refreshing the outer adapter redraws each row, and each redrawn row builds a
                // fresh grid adapter from the reset flags.
                adapter.notifyDataSetChanged();
                screenAdapter.notifyDataSetChanged();
                XLog.i("总共:url-->" + list.size());
                break;
            case R.id.ay_filter_cause_tv:
                // The chosen values are stored as one string via GsonUtil, and the two price
                // fields as their raw text.
                kingData.putData("SHOP_SCREEN_LIST", GsonUtil.Bean2Str(list));
                kingData.putData("SHOP_SCREEN_HEIGHT_PRICE",KingText(mHeightEt));
                kingData.putData("SHOP_SCREEN_LOW",KingText(mLowEt));
                kingData.sendBroadCast("SHOP_SCREEN_SEND");
                animFinsh();
                break;
        }
    }

    private void initList(ListView mListLv, int size, int resId) {
        // The adapter is created once; later loads only update its count.
        if (adapter == null) {
            adapter = new ComAdapter(size, resId);
        } else {
            adapter.notifyDataSetChanged(size);
        }
        mListLv.setAdapter(adapter);
    }

    private class ComAdapter extends KingAdapter{

        public ComAdapter(int listSize, int layoutId) {
            super(listSize, layoutId);
        }

        @Override
        public void padData(final int position, Object object) {
            final ComViewHolder holder = (ComViewHolder) object;
            holder.mNameTv.setText(screenChooseBean.getData().getList().get(position).getName());
            // Each row gets its own grid adapter bound to this group's values; screenAdapter keeps
            // only the latest one.
            screenAdapter = new ScreenAdapter(position, screenChooseBean.getData().getList().get(position).getValue().size(),R.layout.item_shop_screen_grid);
            holder.mGridGv.setAdapter(screenAdapter);
            holder.mCheckTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Both branches rebuild the grid adapter the same way; they differ only in the
                    // arrow icon and in the shared check flag.
                    if (check == false){
                        screenAdapter = new ScreenAdapter(position, screenChooseBean.getData().getList().get(position).getValue().size(),R.layout.item_shop_screen_grid);
                        holder.mGridGv.setAdapter(screenAdapter);
                        holder.mImgIv.setImageResource(R.mipmap.shop_screen_up);
                        check = true;
                    }else{
                        screenAdapter = new ScreenAdapter(position, screenChooseBean.getData().getList().get(position).getValue().size(),R.layout.item_shop_screen_grid);
                        holder.mGridGv.setAdapter(screenAdapter);
                        holder.mImgIv.setImageResource(R.mipmap.shop_screen_down);
                        check = false;
                    }

                }
            });
        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }
    }

    private class ComViewHolder{
        private   TextView mNameTv;
        private   String TAG = "screen";
        private   TextView mCheckTv;
        private   NoScrollGridView mGridGv;
        private   ImageView mImgIv;
    }

    private class ScreenAdapter extends KingAdapter{

        private List<ShopScreenChooseBean.DataBean.ListBean.ValueBean> valueBeans;
        private int pos;

        public ScreenAdapter(int position, int listSize, int layoutId) {
            super(listSize, layoutId);
            pos = position;
            // valueBeans is the group's list inside screenChooseBean, so the setChose calls below
            // change the data that the reset and confirm clicks read.
            valueBeans = screenChooseBean.getData().getList().get(position).getValue();
        }

        @Override
        public void padData(final int position, Object object) {
            final ScreenViewHolder holder = (ScreenViewHolder) object;
            holder.mNameTv.setText(valueBeans.get(position).getName());
            holder.mNameTv.setChecked(valueBeans.get(position).isChose());
            holder.mNameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Selection state lives on the bean, not the CheckBox. For example, tapping an
                    // unchosen value sets chose to true and appends it, so list size goes from 2
                    // to 3; a second tap reverses both.
                    if (valueBeans.get(position).isChose() == false) {
                        valueBeans.get(position).setChose(true);
                        list.add(screenChooseBean.getData().getList().get(pos).getValue().get(position));
                        XLog.i("添加:url-->" + list.size());
                    } else {
                        valueBeans.get(position).setChose(false);
                        // remove receives the same bean object that was added, looked up again in
                        // screenChooseBean by group pos and value position.
                        list.remove(screenChooseBean.getData().getList().get(pos).getValue().get(position));
                        XLog.i("去掉:url-->" + list.size());
                    }
                }
            });

        }

        @Override
        public Object newHolder() {
            return new ScreenViewHolder();
        }
    }

    private class ScreenViewHolder {
        private   CheckBox mNameTv;
        private   String TAG = "screeng";
    }

}
