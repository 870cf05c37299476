/*
 * Shows a paged list of part-time engineer postings, filtered by a city id and a type id. It
 * requests the first page on start and again on city change, pull-to-refresh or type pick. Every
 * request goes through Post, and replies come back to onSuccess keyed by a string. The
 * "EngineerList/v1/" key replaces the held bean, and "EngineerList/v1/page" appends to it. The
 * page counter advances only after a full page arrives. Codes "104" and "105" send the user to log
 * in or to a forced logout.
 */
package com.garvolix.activity.engineer;

import android.content.DialogInterface;
import android.os.Handler;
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
import com.garvolix.activity.details.FormulaDetailsActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.EngineerMarkBean;
import com.garvolix.net.param.ConstructorListParam;
import com.garvolix.net.param.UserParam;

/**
 * 名    称：工程师市场
 */
public class EngineerMarkActivity extends BaseActivity {

    private XRefreshView mRefreshRv;
    private ListView mListLv,mTypeLv;

    private TextView mAreaTv, mTypeTv;
    /**
     * Holds the list currently shown. Load-more replies append into its list, and the adapter and
     * item clicks read rows from it by position.
     */
    private EngineerMarkBean engineerMarkBean;
    /**
     * Created once by initList and reused afterwards, with only its row count updated.
     */
    private EngineerMarkActivity.ComAdapter adapters;
    private TextPickerView PickView;
    private LinearLayout nAreaLl;
    private RelativeLayout nTypeRl, nDialogRl;
    private TextView nCancelTv;
    private String TAG = "market";

    /**
     * Row holder created by newHolder and filled in padData.
     */
    private class ComViewHolder {
        private String TAG = "index";

        private TextView mAreaTv, mTypeTv, mContentTv, mDetailsTv;

    }

    /**
     * Number of the next page to request. Every reload resets it to 1, and it is incremented only
     * when a reply holds exactly PAGESIZE rows.
     */
    private int page = 1;
    /**
     * Default city filter for the first request, later replaced by the value stored under
     * "CITY_ID".
     */
    private String city_id = "340000";
    /**
     * Picker labels; showPickData maps them by exact text to record_id "1", "2" and "3".
     */
    private String[] increase_item = new String[]{"造价工程师兼职", "消防工程师兼职", "职称工程师兼职"};
    /**
     * Type filter; "1" matches the first label, which init also writes into mTypeTv.
     */
    private String record_id = "1";

    @Override
    protected int loadLayout() {
        return R.layout.activity_constructor_market;
    }

    @Override
    protected void init() {
        // The first request uses the default city_id and record_id before any watcher or listener
        // is set up.
        super.init();
        initTitle("工程师兼职市场");
        nTypeRl.setVisibility(View.VISIBLE);
        mTypeTv.setText("造价工程师兼职");
        Post("EngineerList/v1/", new ConstructorListParam(city_id, String.valueOf(page), record_id), EngineerMarkBean.class);
        // Each time the "ENGINEER_M" watcher fires, the list reloads from page 1 with the city
        // stored under "CITY_ID". An empty string is used when that key holds nothing.
        kingData.registerWatcher("ENGINEER_M", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                page = 1;
                city_id = kingData.getData("CITY_ID", "");
                mAreaTv.setText(kingData.getData("CITY_NAME", ""));
                Post("EngineerList/v1/", new ConstructorListParam(city_id, String.valueOf(page), record_id), EngineerMarkBean.class);
            }
        });
        // Both directions start enabled, and onSuccess turns load-more off once a reply is shorter
        // than PAGESIZE.
        mRefreshRv.setPullRefreshEnable(true);
        mRefreshRv.setPullLoadEnable(true);
        mRefreshRv.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // The request is posted 1000 ms after the pull. It starts again from the first page
                // with the current city and type.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        Post("EngineerList/v1/", new ConstructorListParam(city_id, String.valueOf(page), record_id), EngineerMarkBean.class);
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // The first argument sets the key that onSuccess receives, so this reply goes to
                // the "EngineerList/v1/page" case and is appended instead of replacing the current
                // list; page was already advanced by the reply of the last full page.
                Post("EngineerList/v1/page", "EngineerList/v1/", new ConstructorListParam(city_id, String.valueOf(page), record_id), EngineerMarkBean.class);
            }
        });
        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked position indexes straight into the held list, and its ztype and id
                // are stored for the details screen before it starts.
                kingData.putData("FORMULA_NAME", engineerMarkBean.getData().getList().get(i).getZtype());
                kingData.putData("FORMULA_ID", engineerMarkBean.getData().getList().get(i).getId());
                startAnimActivity(FormulaDetailsActivity.class);
            }
        });
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            // First-page reply. It replaces the held bean and resets the list, which is used after
            // start, refresh, city change and type change.
            case "EngineerList/v1/":
                mRefreshRv.stopRefresh();
                EngineerMarkBean listBean = (EngineerMarkBean) result;
                if (listBean.getCode().equals(SUCCESS)) {
                    engineerMarkBean = listBean;
                    if (engineerMarkBean.getData().getList() != null) {
                        // Say PAGESIZE were 10. A reply with 10 rows moves page from 1 to 2 and
                        // keeps load-more on, while a reply with 7 rows turns load-more off and
                        // leaves page at 1.
                        if (engineerMarkBean.getData().getList().size() == PAGESIZE) {
                            mRefreshRv.setPullLoadEnable(true);
                            page++;
                        } else {
                            mRefreshRv.setPullLoadEnable(false);
                        }
                        // Hands over the new row count. The adapter reads rows from
                        // engineerMarkBean, which was replaced just above.
                        initList(mListLv, engineerMarkBean.getData().getList().size(), R.layout.item_index_list);
                    } else {
                        // With no list at all, load-more is disabled and the list is redrawn with
                        // zero rows.
                        mRefreshRv.setPullLoadEnable(false);
                        ToastInfo("暂无数据");
                        initList(mListLv, 0, R.layout.item_index_list);
                    }
                } else if (listBean.getCode().equals("104")) {
                    ToastInfo(listBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (listBean.getCode().equals("105")) {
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
                    CustomDialog dialog1 = ibuilder1.create();
                    dialog1.setCancelable(false);
                    dialog1.show();
                } else {
                    // Any other code only shows the message, leaving the list, page and load-more
                    // state as they were.
                    ToastInfo(listBean.getMsg());
                }
                break;
            // Load-more reply. Its rows are added to the end of the held list instead of replacing
            // it.
            case "EngineerList/v1/page":
                mRefreshRv.stopLoadMore();
                EngineerMarkBean bean = (EngineerMarkBean) result;
                if (bean.getCode().equals(SUCCESS)) {
                    if (bean.getData().getList() != null) {
                        if (bean.getData().getList().size() == PAGESIZE) {
                            mRefreshRv.setPullLoadEnable(true);
                            page++;
                        } else {
                            mRefreshRv.setPullLoadEnable(false);
                        }
                        // Example: 10 rows already shown plus a full page of 10 gives the adapter
                        // a count of 20, and page moves on to 3.
                        engineerMarkBean.getData().getList().addAll(bean.getData().getList());
                    } else {
                        // A null list here changes neither page nor the load-more flag.
                        ToastInfo("没有更多数据");
                    }
                    // Updates the adapter's row count to the new total so the appended rows are
                    // drawn.
                    adapters.notifyDataSetChanged(engineerMarkBean.getData().getList().size());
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

            // Logout reply. On success it blanks the stored token, phone, password, user info and
            // uid, along with the chat account and token.
            case "LoginOut/v1":
                BaseBean baseBean = (BaseBean) result;
                if (baseBean.getCode().equals(SUCCESS)) {
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO", "");
                    SPrefUtil.Function.putData("U_UID", "");
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                } else {
                    ToastInfo(baseBean.getMsg());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId) {

            // The type row opens the text picker.
            case R.id.ay_market_type_rl:
                showPickData(1);
                break;
            case R.id.ay_market_area_ll:
                // "CITY_TYPE" is written before the city chooser starts.
                kingData.putData("CITY_TYPE", "8");
                startAnimActivity(CityDialogActivity.class);
                break;

            default:
                break;
        }
    }

    /**
     * Builds a new non-cyclic picker on each call, and only case 1 is handled.
     */
    private void showPickData(int i) {
        switch (i) {
            case 1:
                PickView = new TextPickerView(mActivity, increase_item);
                PickView.setCyclic(false);
                PickView.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        // Any label other than the first two maps to "3".
                        if (date.equals("造价工程师兼职")) {
                            record_id = "1";
                        } else if (date.equals("消防工程师兼职")) {
                            record_id = "2";
                        } else {
                            record_id = "3";
                        }
                        mTypeTv.setText(date);
                        // page is reset first so the reply, posted under the first-page key,
                        // replaces the list.
                        page = 1;
                        //接口重新请求
                        Post("EngineerList/v1/", new ConstructorListParam(city_id, String.valueOf(page), record_id), EngineerMarkBean.class);
                    }
                });
                PickView.show();
                break;
        }
    }

    /**
     * Adapter whose row count is set from outside, and it fills each row from engineerMarkBean at
     * that position.
     */
    private class ComAdapter extends KingAdapter {

        public ComAdapter(int count, int layoutId) {
            super(count, layoutId);
        }

        @Override
        public void padData(int position, Object holder) {
            EngineerMarkActivity.ComViewHolder hold = (EngineerMarkActivity.ComViewHolder) holder;

            // The type label is forced visible on every row, since this list always shows a type.
            hold.mTypeTv.setVisibility(View.VISIBLE);
            hold.mTypeTv.setText(engineerMarkBean.getData().getList().get(position).getZtype());
            hold.mAreaTv.setText(engineerMarkBean.getData().getList().get(position).getCity());
            // Education, profession and price are joined with slashes into one line.
            hold.mContentTv.setText(engineerMarkBean.getData().getList().get(position).getEdu() + "/"
                    + engineerMarkBean.getData().getList().get(position).getProfession() + "/"
                    + engineerMarkBean.getData().getList().get(position).getPrices());
        }

        @Override
        public Object newHolder() {
            return new EngineerMarkActivity.ComViewHolder();
        }
    }

    /**
     * Creates the adapter on the first call and only updates its count on later calls. It sets it
     * on the list each time.
     */
    private void initList(ListView mListLv, int count, int layoutId) {
        if (adapters == null) {
            adapters = new EngineerMarkActivity.ComAdapter(count, layoutId);
        } else {
            adapters.notifyDataSetChanged(count);
        }
        mListLv.setAdapter(adapters);
    }

}
