/*
 * Shows a paged list of market entries for a chosen city. Requests go out through Post, and
 * results come back to onSuccess keyed by a string tag. The first-page tag replaces the held bean,
 * and the "page" tag appends to it. Both branches advance the shared page counter only when a full
 * batch of 10 arrives. The adapter reads rows straight from specialMarketBean, so that field must
 * be filled before the list is bound or notified.
 */
package com.garvolix.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingAdapter;
import com.talvalia.smile.base.android.KingData;
import com.talvalia.smile.widget.Refreshview.XRefreshView;
import com.garvolix.R;
import com.garvolix.activity.details.VeryDetailsActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.net.bean.SpecialMarketBean;
import com.garvolix.net.param.EightMarketParam;

/***
 * 兼职市场
 */
public class SpecialMarketActivity extends BaseActivity {
    private TextView mTypeTv;

    private TextView mAreaTv;

    private ListView mListLv;

    private ListView mTypeLv;

    private SpecialMarketBean specialMarketBean;

    private ComAdapter adapters;

    private String TAG = "market";

    /**
     * Next page number to request; it rises only after a 10-item batch, so after one full first
     * page it holds 2 for load-more, and every fresh first-page request resets it to 1.
     */
    private int page = 1; // 分页

    /**
     * City used for the first request until the "SPECIAL_M" watcher supplies CITY_ID.
     */
    private String city_id = "340000"; //  城市的的ID


    private LinearLayout nAreaLl;

    private RelativeLayout nTypeRl;


    private XRefreshView mRefreshRv;

    @Override
    protected int loadLayout() {
        return R.layout.activity_constructor_market;
    }

    @Override
    protected void init() {
        super.init();

        initTitle("兼职市场");

        nTypeRl.setVisibility(View.GONE); // 隐藏

        // When "SPECIAL_M" data changes, the city id and name are reread from kingData and page 1
        // is fetched under the first-page tag, so the result replaces the current list instead of
        // extending it.
        kingData.registerWatcher("SPECIAL_M",new KingData.KingCallBack() {
            @Override
            public void onChange() {
                city_id = kingData.getData("CITY_ID","");
                mAreaTv.setText(kingData.getData("CITY_NAME",""));
                page = 1 ;
                Post("TechnoList/v1/",new EightMarketParam(city_id,String.valueOf(page)),SpecialMarketBean.class);
            }
        });

        Post("TechnoList/v1/",new EightMarketParam(city_id,String.valueOf(page)),SpecialMarketBean.class);

        // Load-more starts enabled; onSuccess later turns it off when a batch is shorter than 10.
        mRefreshRv.setPullRefreshEnable(true);
        mRefreshRv.setPullLoadEnable(true);

        mRefreshRv.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener(){
            @Override
            public void onRefresh() {
                page = 1 ;
                Post("TechnoList/v1/",new EightMarketParam(city_id,String.valueOf(page)),SpecialMarketBean.class);
            }

            @Override
            public void onLoadMore(boolean silence) {
                super.onLoadMore(silence);
                // The extra "TechnoList/v1/page" key matches the append branch in onSuccess, while
                // the request path stays the same as for the first page.
                Post("TechnoList/v1/page","TechnoList/v1/",new EightMarketParam(city_id,String.valueOf(page)),SpecialMarketBean.class);
            }
        });

        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes specialMarketBean's list directly, which works because the
                // adapter rows are built from that same list in order.
                kingData.putData("VERY_ID",specialMarketBean.getData().getList().get(position).getId());

                startAnimActivity(VeryDetailsActivity.class);
            }
        });

    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "TechnoList/v1/": //兼职市场
                // Stopped before the code check, so the refresh indicator also ends when the
                // server reports an error.
                mRefreshRv.stopRefresh();
                SpecialMarketBean marketBean = (SpecialMarketBean) result;
                // Only code "101" is handled as data; any other code just shows the server message
                // and keeps the previous list.
                if (marketBean.getCode().equals("101")) {
                    specialMarketBean = marketBean;
                    if (specialMarketBean.getData().getList()!= null) {
                        // A full batch of 10 means more may follow: with 10 items page goes from 1
                        // to 2, with 7 items load-more is disabled and page stays.
                        if(specialMarketBean.getData().getList().size() == 10) {
                            mRefreshRv.setPullLoadEnable(true);
                            page++ ;
                        }else{
                            mRefreshRv.setPullLoadEnable(false);
                        }
                        showContent();
                        initList(mListLv, specialMarketBean.getData().getList().size(), R.layout.item_index_list);
                    } else {
                        ToastInfo("暂无数据");
                        // A null list still clears the shown rows by resizing the adapter to 0.
                        initList(mListLv, 0, R.layout.item_index_list);
                    }
                } else {
                    ToastInfo(marketBean.getMsg());
                }
                break;

            case "TechnoList/v1/page": //兼职市场
                mRefreshRv.stopLoadMore();
                SpecialMarketBean  bean = (SpecialMarketBean) result;
                if(bean.getCode().equals("101")){
                    if(bean.getData().getList()!= null){
                        if(bean.getData().getList().size() == 10){
                            mRefreshRv.setPullLoadEnable(true);
                            page++;
                        }else{
                            mRefreshRv.setPullLoadEnable(false);
                        }
                        // Appending to the held list keeps positions continuous for padData and
                        // item clicks; this relies on specialMarketBean having been set by an
                        // earlier first-page success.
                        specialMarketBean.getData().getList().addAll(bean.getData().getList());
                    }else {
                        ToastInfo("没有更多数据");
                    }
                    // Runs even when nothing was appended, with the total size, e.g. 10 held plus
                    // 4 new gives 14.
                    adapters.notifyDataSetChanged(specialMarketBean.getData().getList().size());
                }else{
                    ToastInfo(bean.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onClickSet(int RID) {
        super.onClickSet(RID);
        switch (RID){
            case R.id.ay_market_area_ll: //地区
                // "CITY_TYPE" is written before the city dialog opens.
                kingData.putData("CITY_TYPE","9");
                startAnimActivity(CityDialogActivity.class);
                break;
        }
    }


    /**
     * Creates the adapter once, then on later calls only resizes it; the adapter is set on the
     * list each time.
     */
    private void initList(ListView list, int size, int layout_id) {
        if (adapters == null) {
            adapters = new ComAdapter(size, layout_id);
        } else {
            adapters.notifyDataSetChanged(size);
        }
        list.setAdapter(adapters);
    }

    private class ComAdapter extends KingAdapter {
        public ComAdapter(int size, int layout_id) {
            super(size, layout_id);
        }

        @Override
        public void padData(int position, Object object) {
            ComViewHolder holder = (ComViewHolder) object;

            holder.mTypeTv.setVisibility(View.VISIBLE);

            holder.mTypeTv.setText(specialMarketBean.getData().getList().get(position).getZtype());

            holder.mAreaTv.setText(specialMarketBean.getData().getList().get(position).getCity());

            holder.mContentTv.setText(specialMarketBean.getData().getList().get(position).getEdu() + "/" +
                    specialMarketBean.getData().getList().get(position).getProfession() + "/" +
                    specialMarketBean.getData().getList().get(position).getPrices());
        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }
    }

    private class ComViewHolder {
        private TextView mDetailsTv;
        private TextView mAreaTv;
        private TextView mContentTv;
        private TextView mTypeTv;
        private String TAG = "index";
    }

}
