/*
 * Shows a paginated list of transfer listings for one city, fetched with the base fragment's Post
 * and handled in onSuccess by request tag. First-page requests use the URL itself as the tag and
 * replace agencyMarketBean. These come from the initial load, pull-to-refresh and a city change
 * seen through the kingData watcher. Load-more requests use the separate
 * "QualityTransferList/v1/page" tag and append to that same bean's list. The page counter
 * advances, and load-more is enabled, only when a response holds exactly PAGESIZE items. The
 * adapter and the item click both index into agencyMarketBean's list, so it must stay in step with
 * the rows shown.
 */
package com.garvolix.fragment.zizhi;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingAdapter;
import com.talvalia.smile.base.android.KingData;
import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.utils.SPrefUtil;
import com.talvalia.smile.widget.Refreshview.XRefreshView;
import com.garvolix.R;
import com.garvolix.activity.CityDialogActivity;
import com.garvolix.activity.LoginActivity;
import com.garvolix.activity.details.CapitalDetailsActivity;
import com.garvolix.base.BaseFragment;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.net.bean.AgencyMarketBean;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.param.AgencyListParam;
import com.garvolix.net.param.UserParam;

public class TransferFragment extends BaseFragment {

    private LinearLayout nAreaLl;
    private XRefreshView mRefreshRv;
    private ListView mListLv;
    private String TAG = "agent";
    private TextView mAreaTv;
    private AgencyMarketBean agencyMarketBean;
    /**
     * Number of the next page to request; reset to 1 for every first-page request and incremented
     * only after a full page arrives.
     */
    private int page = 1;
    /**
     * Created once on the first successful first-page response, then reused so later responses
     * only change its row count.
     */
    private ComAdapter adapters;
    /**
     * City used in every list request until the city watcher replaces it with the kingData CITY_ID
     * value.
     */
    private String city_id = "340000";

    @Override
    protected int loadLayout() {
        return R.layout.fragment_agency;
    }

    @Override
    protected void init() {
        super.init();
        // Initial load: page is still 1 here, so the response is routed to the first-page case in
        // onSuccess.
        Post("QualityTransferList/v1/", new AgencyListParam(city_id, String.valueOf(page), "0","1"), AgencyMarketBean.class);

        // Fires when another screen changes the watched "ZIZHIQIUGOU" key; the city id and name
        // are read back from kingData and the list restarts at page 1.
        kingData.registerWatcher("ZIZHIQIUGOU", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                city_id = kingData.getData("CITY_ID", "");
                // The same shared data supplies the visible area label, so label and request stay
                // on the same city.
                mAreaTv.setText(kingData.getData("CITY_NAME", ""));
                page = 1;
                Post("QualityTransferList/v1/", new AgencyListParam(city_id, String.valueOf(page), "0","1"), AgencyMarketBean.class);
            }
        });

        mRefreshRv.setPullRefreshEnable(true);
        mRefreshRv.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh discards paging state; without the reset the request would ask for
                // whatever page the last load-more reached.
                page = 1;
                Post("QualityTransferList/v1/", new AgencyListParam(city_id, String.valueOf(page), "0","1"), AgencyMarketBean.class);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // The first argument is the tag onSuccess switches on, so this response is
                // appended instead of replacing the list. Page already points past the last full
                // page, e.g. 2 after a full first page.
                Post("QualityTransferList/v1/page", "QualityTransferList/v1/", new AgencyListParam(city_id, String.valueOf(page), "0","1"), AgencyMarketBean.class);
            }

        });

        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes the accumulated list, so appended pages map to the right item;
                // the item's id is stored under CAPITAL_ID before the details screen opens.
                kingData.putData("CAPITAL_ID", agencyMarketBean.getData().getList().get(position).getId());
                startAnimActivity(CapitalDetailsActivity.class);
            }
        });

    }

    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId) {
            case R.id.ft_agent_area_ll:
                // Sets CITY_TYPE in kingData to "27" before opening the city picker.
                kingData.putData("CITY_TYPE","27");
                startAnimActivity(CityDialogActivity.class);
                break;
        }
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "QualityTransferList/v1/":
                mRefreshRv.stopRefresh();
                // A successful first-page response replaces the whole backing list; the adapter and
                // the item click handler both read this field.
                AgencyMarketBean previousBean = agencyMarketBean;
                agencyMarketBean = (AgencyMarketBean) result;
                if (agencyMarketBean.getCode().equals(SUCCESS)) {
                    if (agencyMarketBean.getData().getList() != null) {
                        // Example: if the response has exactly PAGESIZE items, page goes from 1 to
                        // 2 and pull-up loading is allowed. Any shorter list means no more pages,
                        // so loading is turned off and page stays.
                        if (agencyMarketBean.getData().getList().size() == PAGESIZE) {
                            mRefreshRv.setPullLoadEnable(true);
                            page++;
                        } else {
                            mRefreshRv.setPullLoadEnable(false);
                        }
                        // Size passed here becomes the adapter's row count; padData reads rows
                        // from agencyMarketBean at the same positions.
                        initList(mListLv, agencyMarketBean.getData().getList().size(), R.layout.item_index_list);
                    } else {
                        ToastInfo("暂无数据");
                        mRefreshRv.setPullLoadEnable(false);
                        // A null list gives an empty adapter rather than leaving the previous
                        // city's rows on screen.
                        initList(mListLv, 0, R.layout.item_index_list);
                    }

                } else if(agencyMarketBean.getCode().equals("104")){
                    ToastInfo(agencyMarketBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if(agencyMarketBean.getCode().equals("105")){
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(agencyMarketBean.getMsg());
                    ibuilder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialogInterface.dismiss();
                        }
                    });
                    ibuilder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    CustomDialog dialog1 = ibuilder1.create();
                    dialog1.setCancelable(false);
                    dialog1.show();
                }else{
                    ToastInfo(agencyMarketBean.getMsg());
                }
                // On any failure code the earlier bean is put back, so the adapter and click
                // handler keep reading the list that is still displayed.
                if (!agencyMarketBean.getCode().equals(SUCCESS)) {
                    agencyMarketBean = previousBean;
                }
                break;
            case "QualityTransferList/v1/page":
                // Load-more results merge into the existing bean instead of replacing it, keeping
                // earlier rows and their positions intact.
                mRefreshRv.stopLoadMore();
                AgencyMarketBean bean = (AgencyMarketBean) result;
                if (bean.getCode().equals(SUCCESS)) {
                    if (bean.getData().getList() != null) {
                        if (bean.getData().getList().size() == PAGESIZE) {
                            mRefreshRv.setPullLoadEnable(true);
                            page++;
                        } else {
                            mRefreshRv.setPullLoadEnable(false);
                        }
                        // Appending in place means the adapter's data source already holds every
                        // page; only the row count must be updated after this.
                        agencyMarketBean.getData().getList().addAll(bean.getData().getList());
                    } else {
                        ToastInfo("没有更多数据");
                    }
                    // Runs for both branches above; when the page list is null the count is
                    // unchanged and only the toast differs.
                    adapters.notifyDataSetChanged(agencyMarketBean.getData().getList().size());

                } else if(bean.getCode().equals("104")){
                    ToastInfo(bean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if(bean.getCode().equals("105")){
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(bean.getMsg());
                    ibuilder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialogInterface.dismiss();
                        }
                    });
                    ibuilder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    CustomDialog dialog1 = ibuilder1.create();
                    dialog1.setCancelable(false);
                    dialog1.show();
                }else{
                    ToastInfo(bean.getMsg());
                }
                break;
            case "LoginOut/v1":
                BaseBean baseBean = (BaseBean) result;
                // On success every stored login value is blanked, covering token, phone, password,
                // user info, uid and the chat preferences account and token. On failure only the
                // message is shown.
                if(baseBean.getCode().equals(SUCCESS)){
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
                    // USER_INFO is removed and then written back as an empty string.
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO", "");
                    SPrefUtil.Function.putData("U_UID", "");
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                }else{
                    ToastInfo(baseBean.getMsg());
                }
                break;
        }
    }

    /**
     * 初始化listview
     */
    private void initList(ListView mListLv, int size, int resId) {
        // The first call builds the adapter with the row count and layout; later calls only change
        // the count. setAdapter runs every time either way.
        if (adapters == null) {
            adapters = new ComAdapter(size, resId);
        } else {
            adapters.notifyDataSetChanged(size);
        }
        mListLv.setAdapter(adapters);
    }

    /**
     * Row count and item layout are given to KingAdapter; rows are bound by padData and holders
     * are created by newHolder.
     */
    private class ComAdapter extends KingAdapter {

        public ComAdapter(int size, int layout) {
            super(size, layout);
        }

        @Override
        public void padData(final int position, Object convertView) {
            // The holder comes from newHolder; each row hides the type label and shows the city
            // and the registered capital remark for that position.
            ComViewHolder holder = (ComViewHolder) convertView;
            holder.mTypeTv.setVisibility(View.GONE);
            holder.mAreaTv.setText(agencyMarketBean.getData().getList().get(position).getCity());
            holder.mContentTv.setText("注册资金:" + agencyMarketBean.getData().getList().get(position).getZizhiremark());
        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }
    }

    private class ComViewHolder {
        private TextView mTypeTv;
        private TextView mDetailsTv;
        private TextView mContentTv;
        private TextView mAreaTv;
        private String TAG = "index";
    }
}
