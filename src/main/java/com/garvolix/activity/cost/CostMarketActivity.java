/*
 * Shows a paged list of cost demand entries from the server, filtered by a category and a city.
 * init sends a config request and a first-page list request. onSuccess then routes each response
 * by its request key: the config fills the category names, a first-page response replaces
 * costMarketBean, and a "page" response appends to it. Changing the city (through a kingData
 * watcher), picking a category or pulling to refresh resets page to 1 and reloads. Load-more asks
 * for the current page. The adapter and both click handlers read costMarketBean by row position,
 * so the rows must match that list one to one.
 */
package com.garvolix.activity.cost;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingAdapter;
import com.talvalia.smile.base.android.KingData;
import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.picker.view.NumberPickView;
import com.talvalia.smile.utils.SPrefUtil;
import com.talvalia.smile.widget.Refreshview.XRefreshView;
import com.garvolix.R;
import com.garvolix.activity.CityDialogActivity;
import com.garvolix.activity.LoginActivity;
import com.garvolix.activity.design.DesignMarketDetailsActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.CostMarketBean;
import com.garvolix.net.bean.SubjectBean;
import com.garvolix.net.param.BaseParam;
import com.garvolix.net.param.CostMarkParam;
import com.garvolix.net.param.UserParam;

import java.util.ArrayList;

/**
 * 造价师兼职市场
 */
public class CostMarketActivity extends BaseActivity {

    private String TAG = "jia";


    private LinearLayout nTypeRl;
    private LinearLayout nAreaLl;

    private TextView mTypeTv;
    private TextView mAreaTv;

    private XRefreshView mRefreshRv;
    private ListView mListLv;

    /**
     * City filter sent with every list request; set to a default in init and replaced from
     * kingData "CITY_ID" when the watcher fires.
     */
    private String city_id;
    /**
     * Next page number to request; reset to 1 for every fresh list and advanced only after a full
     * page arrives.
     */
    private int page = 1;

    /**
     * Backing list for the adapter and the click handlers; replaced on first-page success and
     * extended on load-more success.
     */
    private CostMarketBean costMarketBean;
    /**
     * Config response, kept so a picked category name can be mapped back to its id.
     */
    private SubjectBean subjectBean;

    private NumberPickView numberPickView;
    /**
     * Category names shown in the picker, rebuilt from each config response.
     */
    private ArrayList<String> major = new ArrayList<>();
    /**
     * Empty until a category is picked, so the first requests carry an empty category filter.
     */
    private String major_id = "";

    @Override
    protected int loadLayout() {
        return R.layout.activity_cost_mark;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("造价师兼职市场");
        // 选择接口
        Post("PubConfig/v1/", new BaseParam(), SubjectBean.class);
        city_id = "340000";
        // 接口请求
        Post("CostdemandList/v1/",
                new CostMarkParam(city_id, major_id, String.valueOf(page), "0"),
                CostMarketBean.class);
        // When the callback registered under "COST_M" fires, it takes the city id and name from
        // kingData and reloads from page 1.
        kingData.registerWatcher("COST_M", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                city_id = kingData.getData("CITY_ID", "");
                mAreaTv.setText(kingData.getData("CITY_NAME", ""));
                // Resetting page makes the reply a first-page response that replaces the list
                // instead of appending.
                page = 1;
                Post("CostdemandList/v1/",
                        new CostMarkParam(city_id, major_id, String.valueOf(page), "0"),
                        CostMarketBean.class);
            }
        });
        mRefreshRv.setPullRefreshEnable(true);

        mRefreshRv.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads from page 1 under the first-page key, so the old list is
                // replaced.
                page = 1;
                Post("CostdemandList/v1/",
                        new CostMarkParam(city_id, major_id, String.valueOf(page), "0"),
                        CostMarketBean.class);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // The first argument is the key onSuccess switches on, so this reply takes the
                // append branch. page was already advanced after the last full page, so this asks
                // for the next one.
                Post("CostdemandList/v1/page",
                        "CostdemandList/v1/",
                        new CostMarkParam(city_id, major_id, String.valueOf(page), "0"),
                        CostMarketBean.class);
            }
        });


        // Stores the market type and the tapped entry's id in kingData, then opens the detail
        // screen. Position i indexes costMarketBean's list directly.
        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                kingData.putData("MAEKET_TYPE","2");
                kingData.putData("DESIGN_DETAILS_ID",costMarketBean.getData().getList().get(i).getId());
                startAnimActivity(DesignMarketDetailsActivity.class);
            }
        });
    }

    @Override
    protected void onClickSet(int res) {
        super.onClickSet(res);
        switch (res) {
            case R.id.ay_jia_type_rl:
                showPickData(1);
                break;
            case R.id.ay_jia_area_ll:
                // Sets CITY_TYPE before launching the city dialog.
                kingData.putData("CITY_TYPE", "16");
                startAnimActivity(CityDialogActivity.class);
                break;
        }
    }

    /**
     * Only type 1 is handled. The picker is built from major, so it has no choices until the
     * config response has arrived.
     */
    private void showPickData(int type) {
        switch (type) {
            case 1:
                numberPickView = new NumberPickView(mActivity, major);
                numberPickView.setCyclic(false);
                numberPickView.setOnNumberSelectListener(new NumberPickView.OnNumSelectListener() {

                    @Override
                    public void onTimeSelect(String date) {
                        mTypeTv.setText(date);
                        // Linear scan of the config categories. The last entry whose name equals
                        // the picked text sets major_id; if none match, major_id keeps its
                        // previous value.
                        for (int i = 0; i < subjectBean.getData().getZaojia().getLeibie().size(); i++) {
                            if (date.equals(subjectBean.getData().getZaojia().getLeibie().get(i).getName())) {
                                major_id = subjectBean.getData().getZaojia().getLeibie().get(i).getId();
                            }
                        }

                        // A new category starts again from page 1 so the result replaces the list.
                        page = 1;
                        Post("CostdemandList/v1/",
                                new CostMarkParam(city_id, major_id, String.valueOf(page), "0"),
                                CostMarketBean.class);

                    }
                });
                numberPickView.show();
                break;
        }
    }

    /**
     * Dispatches on the request key given to Post: two list keys, config, and logout.
     */
    @Override
    public void onSuccess(String what, Object bean) {
        super.onSuccess(what, bean);
        switch (what) {
            case "CostdemandList/v1/":
                // Stops the refresh indicator whatever code comes back.
                mRefreshRv.stopRefresh();
                CostMarketBean listBean = (CostMarketBean) bean;
                if (listBean.getCode().equals(SUCCESS)) {
                    costMarketBean = listBean;
                    if (costMarketBean.getData().getList() != null) {
                        // A full page means more may exist. Example: with PAGESIZE 10, ten items
                        // move page from 1 to 2 and enable load-more; seven items disable
                        // load-more and page stays 1.
                        if (costMarketBean.getData().getList().size() == PAGESIZE) {
                            mRefreshRv.setPullLoadEnable(true);
                            page = page + 1;
                        } else {
                            mRefreshRv.setPullLoadEnable(false);
                        }
                        // initList creates the adapter on first use, otherwise updates its row
                        // count.
                        initList(mListLv, costMarketBean.getData().getList().size(), R.layout.item_cosr_mark);
                    } else {
                        // A success with no list shows an empty list and turns load-more off.
                        ToastInfo("暂无数据");
                        mRefreshRv.setPullLoadEnable(false);
                        initList(mListLv, 0, R.layout.item_cosr_mark);
                    }
                } else if (listBean.getCode().equals("104")) {
                    // Code "104": shows the server message and opens the login screen.
                    ToastInfo(listBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (listBean.getCode().equals("105")) {
                    // Code "105": both dialog buttons send a logout request. The stored
                    // credentials are cleared in the "LoginOut/v1" branch once that request
                    // succeeds.
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(listBean.getMsg());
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
                    CustomDialog dialog = ibuilder1.create();
                    // Not cancelable, so the dialog can only close through a button, and both
                    // buttons log out.
                    dialog.setCancelable(false);
                    dialog.show();
                } else {
                    ToastInfo(listBean.getMsg());
                }
                break;
            case "CostdemandList/v1/page":
                // Stops the load-more indicator before checking the code.
                mRefreshRv.stopLoadMore();
                CostMarketBean pageBean = (CostMarketBean) bean;
                if (pageBean.getCode().equals(SUCCESS)) {
                    if (pageBean.getData().getList() != null) {
                        if (pageBean.getData().getList().size() == PAGESIZE) {
                            mRefreshRv.setPullLoadEnable(true);
                            page = page + 1;
                        } else {
                            mRefreshRv.setPullLoadEnable(false);
                        }
                        // Appends the new page to the list already held, so earlier rows keep
                        // their positions.
                        costMarketBean.getData().getList().addAll(pageBean.getData().getList());
                    } else {
                        // No list in the reply: load-more stays as it was and the adapter is
                        // refreshed with the existing count.
                        ToastInfo("没有更多数据");
                    }
                    // Passes the combined size so the adapter shows every loaded row.
                    adapters.notifyDataSetChanged(costMarketBean.getData().getList().size());
                } else if (pageBean.getCode().equals("104")) {
                    ToastInfo(pageBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (pageBean.getCode().equals("105")) {
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(pageBean.getMsg());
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
                    CustomDialog dialog = ibuilder1.create();
                    dialog.setCancelable(false);
                    dialog.show();
                } else {
                    ToastInfo(pageBean.getMsg());
                }
                break;
            case "PubConfig/v1/":
                // Cleared before the code check, so repeated responses don't duplicate names and a
                // failed one leaves the picker empty.
                major.clear();
                subjectBean = (SubjectBean) bean;
                if (subjectBean.getCode().equals(SUCCESS)) {
                    for (int i = 0; i < subjectBean.getData().getZaojia().getLeibie().size(); i++) {
                        String name = subjectBean.getData().getZaojia().getLeibie().get(i).getName();
                        major.add(name);
                    }
                } else {
                    ToastInfo(subjectBean.getMsg());
                }
                break;
            case "LoginOut/v1":
                BaseBean baseBean = (BaseBean) bean;
                // Only a successful logout wipes the saved token, phone, password, user info, uid
                // and chat account/token; a failure shows the message and keeps them.
                if (baseBean.getCode().equals(SUCCESS)) {
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
                    // "USER_INFO" is removed and then written as empty.
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO", "");
                    SPrefUtil.Function.putData("U_UID", "");
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                } else {
                    ToastInfo(baseBean.getMsg());
                }
                break;
        }
    }

    /**
     * Created once on the first initList call and reused afterwards.
     */
    private ComAdapter adapters;

    /**
     * The first call builds the adapter with the row count; later calls pass the new count to
     * notifyDataSetChanged. The adapter is set on the list each time.
     */
    private void initList(ListView mListLv, int size, int item) {
        if (adapters == null) {
            adapters = new ComAdapter(size, item);
        } else {
            adapters.notifyDataSetChanged(size);
        }
        mListLv.setAdapter(adapters);
    }

    /**
     * padData casts the holder it receives to ComViewHolder, the type newHolder creates, and fills
     * it from costMarketBean at the same position.
     */
    private class ComAdapter extends KingAdapter {

        public ComAdapter(int size, int item) {
            super(size, item);
        }

        @Override
        public void padData(final int position, Object ob) {
            ComViewHolder viewHolder = (ComViewHolder) ob;
            viewHolder.mTypeTv.setVisibility(View.VISIBLE);
            viewHolder.mTypeTv.setText(costMarketBean.getData().getList().get(position).getCname());
            viewHolder.mAreaTv.setText(costMarketBean.getData().getList().get(position).getCity());
            viewHolder.mContentTv.setText(costMarketBean.getData().getList().get(position).getMajor() +
                    costMarketBean.getData().getList().get(position).getBuildarea());
            // paystatus 1, 2 and 3 each pick a button image; any other value sets no background
            // here.
            switch (costMarketBean.getData().getList().get(position).getPaystatus()) {
                case 1:
                    viewHolder.mGrabTv.setBackgroundResource(R.mipmap.qiang_end);
                    break;
                case 2:
                    viewHolder.mGrabTv.setBackgroundResource(R.mipmap.qiang_alread);
                    break;
                case 3:
                    viewHolder.mGrabTv.setBackgroundResource(R.mipmap.qiang_);
                    break;
            }
            // The grab button opens the same detail screen with the same kingData values as
            // tapping the row.
            viewHolder.mGrabTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    kingData.putData("MAEKET_TYPE","2");
                    kingData.putData("DESIGN_DETAILS_ID",costMarketBean.getData().getList().get(position).getId());
                    startAnimActivity(DesignMarketDetailsActivity.class);
                }
            });


        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }
    }

    /**
     * View references for one row; padData uses the type, area, content and grab views.
     */
    private class ComViewHolder {
        private TextView mTypeTv;
        private TextView mAreaTv;
        private TextView mContentTv;
        private TextView mDetailsTv;
        private TextView mGrabTv;
        private String TAG = "mark";
    }
}
