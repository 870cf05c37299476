/*
 * Shows a paged list from "EightmemList/v1/" for one city and opens a detail screen for the row
 * the user taps. The first load, a pull-to-refresh and a city change all reset page to 1 and post
 * under the plain path, and their reply replaces eightMarketBean. A load-more posts the same path
 * under the "EightmemList/v1/page" tag, and its reply is appended to the kept list. page counts up
 * only when a reply holds exactly PAGESIZE rows, and that check also keeps pull-to-load on. The
 * adapter reads eightMarketBean directly, so the list and the row count must change together.
 */
package com.garvolix.activity.eight;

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
import com.talvalia.smile.utils.SPrefUtil;
import com.talvalia.smile.widget.Refreshview.XRefreshView;
import com.garvolix.R;
import com.garvolix.activity.CityDialogActivity;
import com.garvolix.activity.LoginActivity;
import com.garvolix.activity.details.EightDetailsActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.EightMarketBean;
import com.garvolix.net.param.EightMarketParam;
import com.garvolix.net.param.UserParam;

public class EightMartActivity extends BaseActivity {


    private String TAG = "market";
    private XRefreshView mRefreshRv;
    private LinearLayout nAreaLl;
    private ListView mListLv, mTypeLv;
    /**
     * The next page to request: reset to 1 for full reloads, increased after each full page. If
     * PAGESIZE is 10, a first reply of 10 rows sets page to 2, and a load-more reply of 4 rows is
     * appended (14 rows) and turns load-more off.
     */
    private int page = 1;
    private RelativeLayout nDialogRl, nTypeRl;
    private TextView mAreaTv, nCancelTv, mTypeTv;
    private ComAdapter adapters;
    private EightMarketBean eightMarketBean;
    /**
     * The city sent with each request until the "EIGHT_M" watcher replaces it with the stored
     * CITY_ID.
     */
    private String city_id = "340000";

    @Override
    protected int loadLayout() {
        return R.layout.activity_constructor_market;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("八大员兼职市场");
        // No type filter is used on this screen, so its panel is hidden before anything loads.
        nTypeRl.setVisibility(View.GONE);
        Post("EightmemList/v1/",new EightMarketParam(city_id,String.valueOf(page)), EightMarketBean.class);
        // Reads CITY_ID and CITY_NAME (each "" if absent), shows the name, and reloads from page 1
        // under the replacing tag.
        kingData.registerWatcher("EIGHT_M", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                city_id = kingData.getData("CITY_ID", "");
                mAreaTv.setText(kingData.getData("CITY_NAME", ""));
                page = 1;
                Post("EightmemList/v1/", new EightMarketParam(city_id, String.valueOf(page)), EightMarketBean.class);
            }
        });
        mRefreshRv.setPullRefreshEnable(true);
        mRefreshRv.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // The request is posted one second after the pull; stopRefresh is called later in
                // onSuccess, when the reply arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        Post("EightmemList/v1/",new EightMarketParam(city_id,String.valueOf(page)), EightMarketBean.class);
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // The first argument is the tag onSuccess receives, which routes the reply to the
                // appending case; page is already the next unread page, so it is sent unchanged.
                Post("EightmemList/v1/page", "EightmemList/v1/",new EightMarketParam(city_id,String.valueOf(page)), EightMarketBean.class);
            }
        });
        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes eightMarketBean's list directly, which holds because the
                // adapter's count is always set from that list's size.
                kingData.putData("EIGHT_ID",eightMarketBean.getData().getList().get(i).getId());
                startAnimActivity(EightDetailsActivity.class);
            }
        });
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "EightmemList/v1/":
                // Called for every reply under this tag, including the first load and city
                // reloads, where no refresh is running.
                mRefreshRv.stopRefresh();
                EightMarketBean listBean = (EightMarketBean) result;
                if (listBean.getCode().equals(SUCCESS)) {
                    // Only a successful reply replaces the list, so after a failure the old rows
                    // and adapter stay as they were.
                    eightMarketBean = listBean;
                    // A non-null but empty list takes this branch with size 0; only a null list
                    // shows the no-data toast.
                    if (eightMarketBean.getData().getList() != null) {
                        if (eightMarketBean.getData().getList().size() == PAGESIZE) {
                            mRefreshRv.setPullLoadEnable(true);
                            page++;
                        } else {
                            mRefreshRv.setPullLoadEnable(false);
                        }
                        initList(mListLv, eightMarketBean.getData().getList().size(), R.layout.item_index_list);
                    } else {
                        ToastInfo("暂无数据");
                        mRefreshRv.setPullLoadEnable(false);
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
                            Post("LoginOut/v1",new UserParam(),BaseBean.class);
                            dialogInterface.dismiss();
                        }
                    });
                    ibuilder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1",new UserParam(),BaseBean.class);
                            dialog.dismiss();

                        }
                    });

                    CustomDialog dialog1 = ibuilder1.create();
                    dialog1.setCancelable(false);
                    dialog1.show();
                } else {
                    ToastInfo(listBean.getMsg());
                }
                break;
            case "EightmemList/v1/page":
                mRefreshRv.stopLoadMore();
                EightMarketBean bean = (EightMarketBean) result;
                if (bean.getCode().equals(SUCCESS)) {
                    // When a reply holds no rows, only a toast is shown; page and the pull-to-load
                    // setting stay unchanged.
                    if (bean.getData().getList() != null && bean.getData().getList().size() != 0) {
                        if (bean.getData().getList().size() == PAGESIZE) {
                            mRefreshRv.setPullLoadEnable(true);
                            page++;
                        } else {
                            mRefreshRv.setPullLoadEnable(false);
                        }
                        // The new rows are added in place to the list padData reads, then the
                        // adapter is given the new total, e.g. 10 + 4 = 14.
                        eightMarketBean.getData().getList().addAll(bean.getData().getList());
                        adapters.notifyDataSetChanged(eightMarketBean.getData().getList().size());
                    } else {
                        ToastInfo("没有更多数据");
                    }
                }else if (bean.getCode().equals("104")) {
                    ToastInfo(bean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if (bean.getCode().equals("105")){
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(bean.getMsg());
                    ibuilder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Post("LoginOut/v1",new UserParam(),BaseBean.class);
                            dialogInterface.dismiss();
                        }
                    });
                    ibuilder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1",new UserParam(),BaseBean.class);
                            dialog.dismiss();

                        }
                    });

                    CustomDialog dialog1 = ibuilder1.create();
                    dialog1.setCancelable(false);
                    dialog1.show();
                }
                 else {
                    ToastInfo(bean.getMsg());
                }
                break;
            case "LoginOut/v1":
                // A successful logout clears the same stored login keys as the detail screen; on
                // failure only the message is shown.
                BaseBean baseBean = (BaseBean) result;
                if (baseBean.getCode().equals(SUCCESS)) {
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN,"");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE,"");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS,"");
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO","");
                    SPrefUtil.Function.putData("U_UID", "");
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                }else {
                    ToastInfo(baseBean.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId) {
            case R.id.ay_market_area_ll:
                // The reload after a city choice happens in the "EIGHT_M" watcher in init, which
                // reads CITY_ID and CITY_NAME.
                kingData.putData("CITY_TYPE", "7");
                startAnimActivity(CityDialogActivity.class);
                break;
        }
    }

    /**
     * The adapter is built once; later calls only pass the new row count to the existing adapter.
     * It is set on the ListView each time either way.
     */
    private void initList(ListView mListLv, int size, int resId) {
        if (adapters == null) {
            adapters = new ComAdapter(size, resId);
        } else {
            adapters.notifyDataSetChanged(size);
        }
        mListLv.setAdapter(adapters);
    }

    private class ComViewHolder {
        private String TAG = "index";
        private TextView mDetailsTv, mTypeTv, mAreaTv, mContentTv;
    }

    private class ComAdapter extends KingAdapter {
        public ComAdapter(int size, int layoutId) {
            super(size, layoutId);
        }

        /**
         * Rows are read from eightMarketBean at the same position, so the row count given to the
         * adapter must not exceed that list's size. The content line joins edu, profession and
         * prices with "/", e.g. "A/B/C".
         */
        @Override
        public void padData(int position, Object object) {
            ComViewHolder hoder = (ComViewHolder) object;
            // Made visible on every bind, whatever the row layout's default is.
            hoder.mTypeTv.setVisibility(View.VISIBLE);
            hoder.mTypeTv.setText(eightMarketBean.getData().getList().get(position).getZtype());
            hoder.mAreaTv.setText(eightMarketBean.getData().getList().get(position).getCity());
            hoder.mContentTv.setText(eightMarketBean.getData().getList().get(position).getEdu() + "/" + eightMarketBean.getData().getList().get(position).getProfession() + "/" + eightMarketBean.getData().getList().get(position).getPrices());

        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }
    }

}
