/*
 * Loads a list of quality levels through Post, shows them as a single-choice list, and passes the
 * chosen entry on to the next screen. The reply arrives in onSuccess, which stores it in
 * typeLevelBean, preselects the first entry and builds the adapter. A tap moves the selection
 * index check, redraws the list so padData swaps the icons, and updates id and name. The commit
 * button puts id and name into kingData and opens AgencyProductActivity. Row taps and the adapter
 * both read typeLevelBean, which only onSuccess sets.
 */
package com.garvolix.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingAdapter;
import com.garvolix.R;
import com.garvolix.activity.agency.AgencyProductActivity;
import com.garvolix.base.BaseFragment;
import com.garvolix.net.bean.TypeLevelBean;
import com.garvolix.net.param.AgencySelectParam;

public class ContractEffectFragment extends BaseFragment {
    private String TAG="total";
    private ListView mListLv;
    private TextView nCommitTv;
    private ComAdapter adapters;
    /**
     * Index of the selected row, which padData compares against each position. It starts at 0 to
     * match the first entry that onSuccess preselects.
     */
    private int check=0;
    private TypeLevelBean typeLevelBean;
    /**
     * Along with name, this is the value the commit button hands on. It is set to the first entry
     * on load and replaced on each row tap.
     */
    private String id;
    private String name;

    @Override
    protected int loadLayout() {
        return R.layout.fragment_total_effect;
    }



    @Override
    protected void init() {
        super.init();
        // The reply is matched in onSuccess by this same path string.
        Post("CompQualityList/v1/",new AgencySelectParam("2"), TypeLevelBean.class);
        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                check=position;
                // Redraws every visible row so padData moves the selected icon to the new index.
                adapters.notifyDataSetChanged();
                ContractEffectFragment.this.id=typeLevelBean.getData().get(position).getId();
                name=typeLevelBean.getData().get(position).getTitle();
            }
        });
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what){
            case "CompQualityList/v1/":
                typeLevelBean=(TypeLevelBean)result;
                if(typeLevelBean.getCode().equals(SUCCESS)){
                    // Defaults to the first entry, so committing without any tap still passes a
                    // value.
                    id=typeLevelBean.getData().get(0).getId();
                    name=typeLevelBean.getData().get(0).getTitle();
                    initList(mListLv,typeLevelBean.getData().size(),R.layout.item_total_list);
                }else {
                    ToastInfo(typeLevelBean.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId){
            case R.id.ft_total_commit_tv:
                // Stores the chosen id and title under these keys before the product screen opens.
                kingData.putData("PRODUCT_ID",id);
                kingData.putData("PRODUCT_NAME",name);
                startAnimActivity(AgencyProductActivity.class);
                break;
        }
    }

    /**
     * The first call builds the adapter with the row count. Later calls pass the new count to the
     * existing adapter, and the adapter is attached to the list each time.
     */
    private void initList(ListView mListLv, int size, int layoutId) {
        if(adapters==null){
            adapters=new ComAdapter(size,layoutId);
        }else {
            adapters.notifyDataSetChanged(size);
        }
        mListLv.setAdapter(adapters);
    }

    private class ComAdapter extends KingAdapter {
        public ComAdapter(int size, int layoutId) {
            super(size, layoutId);
        }

        @Override
        public void padData(int position, Object object) {
            ComViewHolder holder=(ComViewHolder)object;
            // Only the row at index check gets the selected icon; all other rows show the
            // unselected one.
            if(position==check){
                holder.mImgIv.setImageResource(R.mipmap.icon_select_point);
            }else {
                holder.mImgIv.setImageResource(R.mipmap.icon_unselect_point);
            }
            holder.mNameTv.setText(typeLevelBean.getData().get(position).getTitle());
        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }
    }

    private class ComViewHolder{
        private String TAG="total";
        private ImageView mImgIv;
        private TextView mNameTv;
    }
}
