/*
 * Loads paged listings from the "ConstruList/v1/" endpoint, filtered by city id, page and record
 * id, and shows them in a pull-to-refresh ListView. Requests go out through the base class's Post
 * and come back in onSuccess, keyed by the request tag. The first-page tag replaces the shared
 * constructorMarketBean, and the "page" tag appends to that bean's list. Refresh, load-more, the
 * type picker and the city watcher all share page, city_id and record_id; each reset path sets
 * page to 1 before posting. Reply codes "104" and "105" lead to the login screen or to a logout
 * dialog.
 */
package com.garvolix.activity.constructor;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingAdapter;
import com.talvalia.smile.base.android.KingData;
import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.picker.view.TextPickerView;
import com.talvalia.smile.utils.SPrefUtil;
import com.talvalia.smile.widget.Refreshview.XRefreshView;
import com.garvolix.R;
import com.garvolix.activity.CityDialogActivity;
import com.garvolix.activity.LoginActivity;
import com.garvolix.activity.details.BuildDetailsActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.ConstructorMarketBean;
import com.garvolix.net.param.ConstructorListParam;
import com.garvolix.net.param.UserParam;

public class ConstructorMarketActivity extends BaseActivity {

    private String TAG = "market";

    private XRefreshView mRefreshRv;
    private TextView mTypeTv;
    private TextView mAreaTv;
    private RelativeLayout nTypeRl;
    private ListView mListLv;
    private LinearLayout nAreaLl;
    /**
     * Next page number to request. It starts at 1 and advances only when a reply holds exactly
     * PAGESIZE items, so load-more asks for page 2 after a full first page.
     */
    private int page = 1;
    /**
     * City id sent with requests until the CONSTRUCTOR_M watcher replaces it with the stored
     * CITY_ID.
     */
    private String city_id = "340000";
    private TextPickerView PickView;
    /**
     * Picker choices. In showPickData the first label maps to record_id "1" and any other choice
     * maps to "2".
     */
    private String[] constructor_item = new String[]{"一级建造师", "二级建造师"};
    /**
     * Sent with every list request. "1" matches the first label that init shows in mTypeTv.
     */
    private String record_id = "1";

    /**
     * Latest successful first-page reply. Adapter rows and item clicks read its list, and
     * load-more appends into that same list.
     */
    private ConstructorMarketBean constructorMarketBean;

    @Override
    protected int loadLayout() {
        return R.layout.activity_constructor_market;
    }


    /**
     * Created by initList on the first successful first-page reply. The load-more path calls it
     * directly, so a first-page reply must have arrived before that path runs.
     */
    private ComAdapter adapters;

    @Override
    protected void init() {
        super.init();
        initTitle("建造师兼职市场");


        mTypeTv.setText("一级建造师");
        nTypeRl.setVisibility(View.VISIBLE);

        // Initial fetch of page 1 with the default city and record_id "1".
        Post("ConstruList/v1/", new ConstructorListParam(city_id, String.valueOf(page), record_id), ConstructorMarketBean.class);


        // When the CONSTRUCTOR_M entry changes, the callback reads CITY_ID and CITY_NAME from the
        // same shared store and restarts from page 1.
        kingData.registerWatcher("CONSTRUCTOR_M", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                page = 1;

                // Falls back to an empty string when no CITY_ID is stored.
                city_id = kingData.getData("CITY_ID", "");

                mAreaTv.setText(kingData.getData("CITY_NAME", ""));

                Post("ConstruList/v1/", new ConstructorListParam(city_id, String.valueOf(page), record_id), ConstructorMarketBean.class);

            }
        });


        mRefreshRv.setPullRefreshEnable(true);
        mRefreshRv.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // Setting page to 1 sends the reply through the replace path under the first-page
                // tag.
                page = 1;
                Post("ConstruList/v1/", new ConstructorListParam(city_id, String.valueOf(page), record_id), ConstructorMarketBean.class);

            }

            // Sends the current page value, which the last full reply has already advanced past
            // the pages already shown.
            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);

                // Same endpoint, but the result is delivered under the "page" key so it gets appended
                Post("ConstruList/v1/page", "ConstruList/v1/", new ConstructorListParam(city_id, String.valueOf(page), record_id), ConstructorMarketBean.class);

            }
        });

        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Position i indexes the bean's list directly, the same list padData draws rows
                // from. BUILD_NAME and BUILD_ID must be stored before BuildDetailsActivity starts.
                kingData.putData("BUILD_NAME", constructorMarketBean.getData().getList().get(i).getZtype());

                kingData.putData("BUILD_ID", constructorMarketBean.getData().getList().get(i).getId());
                startAnimActivity(BuildDetailsActivity.class);

            }
        });


    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        // what is the tag given to Post: the first-page tag, the load-more tag or the logout tag.
        switch (what) {
            case "ConstruList/v1/":
                // The refresh indicator stops on every first-page reply, whatever its code.
                mRefreshRv.stopRefresh();
                // A successful reply replaces the bean and swaps the whole list, because the
                // adapter and the click handler both read this field rather than a copy.
                ConstructorMarketBean constructorMarketBean = (ConstructorMarketBean) result;
                if (constructorMarketBean.getCode().equals(SUCCESS)) {
                    this.constructorMarketBean = constructorMarketBean;

                    if (constructorMarketBean.getData().getList() != null) {
                        // A full page means more items may exist. With PAGESIZE 10, ten items
                        // enable load-more and move page from 1 to 2; seven items disable it and
                        // leave page at 1.
                        if (constructorMarketBean.getData().getList().size() == PAGESIZE) {
                            mRefreshRv.setPullLoadEnable(true);
                            page++;
                        } else {
                            mRefreshRv.setPullLoadEnable(false);
                        }
                        initList(constructorMarketBean.getData().getList().size(), R.layout.item_index_list);
                    } else {
                        // A null list still replaces the bean, so initList(0, ...) shows an empty
                        // list rather than the previous rows.
                        ToastInfo("暂无数据");
                        mRefreshRv.setPullLoadEnable(false);
                        initList(0, R.layout.item_index_list);
                    }

                } else if (constructorMarketBean.getCode().equals("104")) {
                    // Code "104" shows the server message and opens LoginActivity.
                    ToastInfo(constructorMarketBean.getMsg());
                    startAnimActivity(LoginActivity.class);

                } else if (constructorMarketBean.getCode().equals("105")) {
                    // Code "105" opens a dialog whose two buttons both post the logout request
                    // before dismissing.
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(constructorMarketBean.getMsg());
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
                    // With cancel disabled, the back key cannot close the dialog, so one of the
                    // two logout buttons must be chosen.
                    dialog1.setCancelable(false);
                    dialog1.show();
                } else {
                    ToastInfo(constructorMarketBean.getMsg());
                }
                break;

            case "ConstruList/v1/page":

                // Stops the load-more indicator whatever the reply code.
                mRefreshRv.stopLoadMore();

                ConstructorMarketBean bean = (ConstructorMarketBean) result;

                if (bean.getCode().equals(SUCCESS)) {

                    // A null or empty page only shows a toast; page and the pull-load setting stay
                    // as they were.
                    if (bean.getData().getList() == null || bean.getData().getList().size() == 0) {
                        ToastInfo("没有更多数据");
                    } else {

                        if (bean.getData().getList().size() == PAGESIZE) {
                            mRefreshRv.setPullLoadEnable(true);
                            page++;
                        } else {
                            mRefreshRv.setPullLoadEnable(false);
                        }
                        // Appends into the first-page bean's list and passes the new total to the
                        // adapter. For example, 10 existing rows plus 4 new ones gives 14.
                        this.constructorMarketBean.getData().getList().addAll(bean.getData().getList());
                        adapters.notifyDataSetChanged(this.constructorMarketBean.getData().getList().size());
                    }
                } else if (bean.getCode().equals("104")) {
                    ToastInfo(bean.getMsg());
                    startAnimActivity(LoginActivity.class);

                } else if (bean.getCode().equals("105")) {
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
                } else {
                    ToastInfo(bean.getMsg());
                }
                break;

            case "LoginOut/v1":
                BaseBean baseBean = (BaseBean) result;
                // A successful logout blanks the stored token, phone, password, USER_INFO and
                // U_UID, then the chat account and token.
                if (baseBean.getCode().equals(SUCCESS)) {

                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");

                    // The key is removed and then written again, so it ends up holding an empty
                    // string.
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

    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId) {

            case R.id.ay_market_type_rl:
                // The type row opens the two-choice picker.
                showPickData(1);
                break;

            case R.id.ay_market_area_ll:
                // Stores "6" under CITY_TYPE in the shared store before opening
                // CityDialogActivity.
                kingData.putData("CITY_TYPE", "6");
                startAnimActivity(CityDialogActivity.class);

                break;
        }
    }

    /**
     * Only i == 1 builds a picker; any other value does nothing.
     */
    private void showPickData(int i) {
        switch (i) {
            case 1:
                PickView = new TextPickerView(mActivity, constructor_item);
                PickView.setCyclic(false);
                PickView.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {


                        // An exact match on the first label gives "1"; any other text gives "2".
                        if (date.equals("一级建造师")) {
                            record_id = "1";
                        } else {
                            record_id = "2";

                        }

                        mTypeTv.setText(date);

                        // Resetting to page 1 makes the new type's reply replace the list instead
                        // of appending to it.
                        page = 1;

                        Post("ConstruList/v1/", new ConstructorListParam(city_id, String.valueOf(page), record_id), ConstructorMarketBean.class);
                    }
                });
                PickView.show();

                break;
        }

    }


    /**
     * The first call creates the adapter with the row count; later calls pass the new count to the
     * existing adapter. setAdapter runs every time.
     */
    private void initList(int size, int layoutId) {
        if (adapters == null) {
            adapters = new ComAdapter(size, layoutId);
        } else {
            adapters.notifyDataSetChanged(size);
        }

        mListLv.setAdapter(adapters);
    }

    /**
     * KingAdapter is given the row count and row layout. padData fills each row from
     * constructorMarketBean's list at that position, and newHolder supplies an empty holder.
     */
    private class ComAdapter extends KingAdapter {
        public ComAdapter(int listSize, int layoutId) {
            super(listSize, layoutId);
        }

        @Override
        public void padData(final int position, Object viewHolder) {

            ConstructorMarketActivity.ComViewHolder holder = (ConstructorMarketActivity.ComViewHolder) viewHolder;

            holder.mTypeTv.setVisibility(View.VISIBLE);
            holder.mTypeTv.setText(constructorMarketBean.getData().getList().get(position).getZtype());

            holder.mAreaTv.setText(constructorMarketBean.getData().getList().get(position).getCity());

            // Joins education, profession and price with "/", so the values A, B and C show as
            // "A/B/C".
            holder.mContentTv.setText(constructorMarketBean.getData().getList().get(position).getEdu() + "/" + constructorMarketBean.getData().getList().get(position).getProfession() + "/" + constructorMarketBean.getData().getList().get(position).getPrices());

        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }
    }

    private class ComViewHolder {

        private String TAG = "index";

        private TextView mTypeTv;
        private TextView mAreaTv;
        private TextView mContentTv;
        private TextView mDetailsTv;

    }
}
