/*
 * Shows a paged list of listings for one city, fetched from "QualityTransferList/v1/" and drawn by
 * a KingAdapter whose rows read agencyMarketBean. init sends the first request and sets up three
 * ways to reload or extend it: a kingData watcher for city changes, pull-to-refresh and load-more.
 * onSuccess sorts replies by the tag passed to Post. A first-page reply replaces the list and a
 * later page is appended, while page tracks which page to ask for next. Reply code 104 sends the
 * user to login, and 105 leads to a forced logout.
 */
package com.garvolix.activity.agency;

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
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.net.bean.AgencyMarketBean;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.param.AgencyListParam;
import com.garvolix.net.param.UserParam;

public class AgencyMarketActivity extends BaseActivity {

    private String TAG = "agent";
    private TextView mAreaTv;
    private ListView mListLv;
    /**
     * Number of the next page to request, starting at 1. Refresh and city change reset it to 1. It
     * only advances after a reply holding exactly PAGESIZE rows, so load-more asks for the page
     * after the last full one.
     */
    private int page = 1;
    /**
     * City filter sent with every list request. This default is used until the city watcher
     * replaces it with the value stored under CITY_ID.
     */
    private String city_id = "340000";
    private XRefreshView mRefreshRv;
    /**
     * Data behind the list: the first-page reply, with later pages appended to its list. Adapter
     * rows and item clicks both read from it by position.
     */
    private AgencyMarketBean agencyMarketBean;
    /**
     * Created by initList on the first successful list reply and reused after that.
     */
    private AgencyMarketActivity.ComAdapter adapters;
    private LinearLayout nAreaLl;

    @Override
    protected int loadLayout() {
        return R.layout.activity_agency_market;
    }

    @Override
    protected void init() {
        super.init();

        initTitle("资质市场");

        // The three trailing arguments are the same in every list request here; only city and page
        // change.
        Post("QualityTransferList/v1/", new AgencyListParam(city_id, String.valueOf(page), "0", "1"), AgencyMarketBean.class);

        // When this watcher fires, the list restarts from page 1 for the city now stored under
        // CITY_ID, and the label shows CITY_NAME. An absent key gives an empty string for either.
        kingData.registerWatcher("AGENCY_M", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                city_id = kingData.getData("CITY_ID", "");
                mAreaTv.setText(kingData.getData("CITY_NAME", ""));
                page = 1;
                Post("QualityTransferList/v1/", new AgencyListParam(city_id, String.valueOf(page), "0", "1"), AgencyMarketBean.class);
            }
        });

        mRefreshRv.setPullRefreshEnable(true);

        mRefreshRv.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh() {
                // The refresh reply comes back under the first-page tag, so it replaces the list
                // rather than appending to it.
                page = 1;
                Post("QualityTransferList/v1/", new AgencyListParam(city_id, String.valueOf(page), "0", "1"), AgencyMarketBean.class);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);

                // The first argument is a separate tag, so onSuccess can tell this reply apart and
                // append it; the URL is the same as for the first page. page already points past
                // the last full page: after a full first page it is 2.
                Post("QualityTransferList/v1/page", "QualityTransferList/v1/", new AgencyListParam(city_id, String.valueOf(page), "0", "1"), AgencyMarketBean.class);
            }

        });

        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id is read from agencyMarketBean at the tapped position. This matches the
                // row shown because padData reads the same list. It is stored under CAPITAL_ID
                // before the details activity opens.
                kingData.putData("CAPITAL_ID",agencyMarketBean.getData().getList().get(position).getId());
                startAnimActivity(CapitalDetailsActivity.class);
            }
        });

    }

    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);

        switch (viewId) {
            case R.id.ay_agent_area_ll:
                // CITY_TYPE is set to "5" in kingData before the city picker opens. The list
                // itself only reloads through the AGENCY_M watcher registered in init.
                kingData.putData("CITY_TYPE", "5");
                startAnimActivity(CityDialogActivity.class);
                break;
        }
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);

        switch (what) {
            case "QualityTransferList/v1/":
                // The refresh indicator is stopped first, so it ends whatever code the reply
                // carries.
                mRefreshRv.stopRefresh();
                // The old bean is kept so that a reply with an error code can be undone further
                // down, leaving rows and item clicks on the last good data.
                AgencyMarketBean previous = agencyMarketBean;
                agencyMarketBean = (AgencyMarketBean) result;
                if (agencyMarketBean.getCode().equals(SUCCESS)) {
                    if (agencyMarketBean.getData().getList() != null) {
                        // A full page means more rows may follow, so load-more is enabled and page
                        // moves on, for example from 1 to 2. A shorter page, including an empty
                        // one, turns load-more off.
                        if (agencyMarketBean.getData().getList().size() == PAGESIZE) {
                            mRefreshRv.setPullLoadEnable(true);
                            page++;
                        } else {
                            mRefreshRv.setPullLoadEnable(false);
                        }
                    } else {
                        // A null list clears the rows by rebuilding with size 0, even though
                        // agencyMarketBean now holds this reply.
                        ToastInfo("暂无数据");
                        mRefreshRv.setPullLoadEnable(false);
                        initList(mListLv, 0, R.layout.item_index_list);
                    }

                    if (agencyMarketBean.getData().getList() != null) {
                        // This runs after the paging checks, so the adapter gets the size of the
                        // new list.
                        initList(mListLv, agencyMarketBean.getData().getList().size(), R.layout.item_index_list);
                    }
                } else if(agencyMarketBean.getCode().equals("104")) {
                    ToastInfo(agencyMarketBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if(agencyMarketBean.getCode().equals("105")){
                    //再次验证
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(agencyMarketBean.getMsg());
                    ibuilder1.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                    //执行退出
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);

                                    dialogInterface.dismiss();
                                }
                            });

                    ibuilder1.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {

                                    //执行退出
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);

                                    dialog.dismiss();
                                }
                            });

                    CustomDialog dialog1 = ibuilder1.create();
                    // The dialog cannot be cancelled, so the user must press a button. Both
                    // buttons post the same logout request, whose reply is handled under
                    // "LoginOut/v1".
                    dialog1.setCancelable(false);
                    dialog1.show();
                }else {
                    ToastInfo(agencyMarketBean.getMsg());
                }
                // The previous bean is restored for every non-success code, so a failed refresh
                // leaves agencyMarketBean matching the rows still shown.
                if (!agencyMarketBean.getCode().equals(SUCCESS)) agencyMarketBean = previous;
                break;
            case "QualityTransferList/v1/page":
                // The load-more indicator stops whatever the reply code is.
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
                    } else {
                        // A null list here leaves load-more as it was and only shows a notice.
                        ToastInfo("没有更多数据");
                    }

                    if (bean.getData().getList() != null) {
                        // New rows are appended to the first-page list: for example, 10 existing
                        // plus 10 new gives 20, and the adapter is given the new total. This
                        // requires that an earlier first-page reply with a list has already set
                        // agencyMarketBean and adapters.
                        agencyMarketBean.getData().getList().addAll(bean.getData().getList());
                    }
                    adapters.notifyDataSetChanged(agencyMarketBean.getData().getList().size());

                } else if(bean.getCode().equals("104")) {
                    ToastInfo(bean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }  else if(bean.getCode().equals("105")){
                    //再次验证
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(bean.getMsg());
                    ibuilder1.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                    //执行退出
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);

                                    dialogInterface.dismiss();
                                }
                            });

                    ibuilder1.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {

                                    //执行退出
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);

                                    dialog.dismiss();
                                }
                            });

                    CustomDialog dialog1 = ibuilder1.create();
                    dialog1.setCancelable(false);
                    dialog1.show();
                }else {
                    ToastInfo(bean.getMsg());
                }
                break;
            case "LoginOut/v1":
                // On success, every stored login value is blanked, USER_INFO is removed and then
                // written empty, and the chat account and token are cleared. Otherwise only the
                // server message is shown.
                BaseBean baseBean = (BaseBean) result;

                //清空数据
                if (baseBean.getCode().equals(SUCCESS)) {
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO", "");
                    SPrefUtil.Function.putData("U_UID", "");

                    //退出聊天
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                } else {
                    ToastInfo(baseBean.getMsg());
                }
                break;
        }
    }


    /**
     * Builds the adapter on first use and afterwards only updates its row count. setAdapter runs
     * every time, so the list view is bound again.
     */
    private void initList(ListView mListLv, int size, int resId) {
        if (adapters == null) {
            adapters = new AgencyMarketActivity.ComAdapter(size, resId);
        } else {
            adapters.notifyDataSetChanged(size);
        }
        mListLv.setAdapter(adapters);
    }

    private class ComAdapter extends KingAdapter {

        public ComAdapter(int size, int layoutId) {
            super(size, layoutId);
        }

        @Override
        public Object newHolder() {
            return new AgencyMarketActivity.ComViewHolder();
        }

        /**
         * Fills one row from agencyMarketBean at the given position. The type label is hidden, and
         * the city and the remark are shown, the remark after a fixed label.
         */
        @Override
        public void padData(int position, Object object) {
            AgencyMarketActivity.ComViewHolder holder = (AgencyMarketActivity.ComViewHolder) object;

            holder.mTypeTv.setVisibility(View.GONE);
            holder.mAreaTv.setText(agencyMarketBean.getData().getList().get(position).getCity());
            holder.mContentTv.setText("注册资金:" + agencyMarketBean.getData().getList().get(position).getZizhiremark());
        }
    }

    /**
     * Views of one list row; padData sets three of them.
     */
    private class ComViewHolder {
        private String TAG = "index";
        private TextView mTypeTv;
        private TextView mAreaTv;
        private TextView mDetailsTv;
        private TextView mContentTv;
    }
}
