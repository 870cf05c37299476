/*
 * Lists design part-time market entries for a city and a major, fetched page by page from
 * DesigndemandList/v1/ with pull-to-refresh and load-more. init loads the major names from
 * PubConfig/v1/ and requests the first page. City changes arrive through a kingData watcher and
 * major changes through a number picker; each resets page to 1 and fetches again.
 * designMarketListBean holds the shown rows: a first-page response replaces it, a load-more
 * response is appended to it, and ComAdapter reads each row from it by position. Tapping a row or
 * its grab button stores the entry id in kingData and opens the details screen.
 */
package com.garvolix.activity.design;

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
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.DesignMarketListBean;
import com.garvolix.net.bean.SubjectBean;
import com.garvolix.net.param.BaseParam;
import com.garvolix.net.param.DeasignMarketParam;
import com.garvolix.net.param.UserParam;

import java.util.ArrayList;

/**
 *设计圈--兼职
 * ----设计师兼职市场
 *
 * */

public class DesignMarkActivity extends BaseActivity{

    private String TAG = "pro";
    private ListView mListLv;
    private TextView mTypeTv;
    private TextView mAreaTv;
    private LinearLayout nTypeRl;
    private LinearLayout nAreaLl;
    private XRefreshView mRefreshRv;
    private ComAdapter adapters;
    /**
     * Next page number to request. It is reset to 1 before every first-page fetch and advanced
     * only after a page that comes back full.
     */
    private int page = 1;
    /**
     * City id sent in the first requests, replaced by CITY_ID from kingData when the watcher
     * fires.
     */
    private String city_id = "340000"; //市 id
    /**
     * Major names in the order PubConfig returned them. The picker shows this list, and the chosen
     * name is mapped back to an id by name.
     */
    private ArrayList<String> major = new ArrayList<>();//专业
    /**
     * Empty until a major is picked, so the first requests carry an empty major id.
     */
    private String major_id = "";
    private SubjectBean subjectBean;
    private NumberPickView numberPickView;
    /**
     * Backing data for the list rows and for item clicks.
     */
    private DesignMarketListBean designMarketListBean;

    @Override
    protected int loadLayout() {
        return R.layout.activity_design_mark;
    }

    /**
     * Both requests are posted together, so their responses may arrive in either order. The picker
     * depends only on major, which the config response fills.
     */
    @Override
    protected void init() {
        super.init();
        initTitle("设计师兼职市场");
        Post("PubConfig/v1/", new BaseParam(), SubjectBean.class);
        Post("DesigndemandList/v1/", new DeasignMarketParam(city_id,major_id,String.valueOf(page)), DesignMarketListBean.class);

        // The watcher keyed DESIGN_M takes the city id and name from kingData, shows the name and
        // reloads from page 1.
        kingData.registerWatcher("DESIGN_M", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                 city_id =  kingData.getData("CITY_ID", "");
                 mAreaTv.setText(kingData.getData("CITY_NAME", ""));
                 page =1;
                Post("DesigndemandList/v1/", new DeasignMarketParam(city_id,major_id,String.valueOf(page)), DesignMarketListBean.class);
            }
        });

        mRefreshRv.setPullRefreshEnable(true);
        mRefreshRv.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                page =1;
                Post("DesigndemandList/v1/", new DeasignMarketParam(city_id,major_id,String.valueOf(page)), DesignMarketListBean.class);
            }

            // Requests the current page, which was already advanced past the last full page. The
            // first argument matches the DesigndemandList/v1/page case in onSuccess, so this
            // result is appended instead of replacing the list.
            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                Post("DesigndemandList/v1/page","DesigndemandList/v1/", new DeasignMarketParam(city_id,major_id,String.valueOf(page)), DesignMarketListBean.class);
            }
        });

        // position indexes the list inside designMarketListBean, the same list the adapter draws
        // its rows from.
        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                kingData.putData("MAEKET_TYPE","1");
                kingData.putData("DESIGN_DETAILS_ID",designMarketListBean.getData().getList().get(position).getId());
                startAnimActivity(DesignMarketDetailsActivity.class);
            }
        });

    }

    /**
     * The type row opens the major picker. The area row sets CITY_TYPE to "13" and opens the city
     * chooser; city changes are applied by the DESIGN_M watcher registered in init.
     */
    @Override
    protected void onClickSet(int id) {
        super.onClickSet(id);
        switch (id){
            case R.id.ay_pro_type_rl:
                showPickData(1);
                break;
            case R.id.ay_pro_area_ll:
                kingData.putData("CITY_TYPE","13");
                startAnimActivity(CityDialogActivity.class);
                break;
        }
    }

    /**
     * Only type 1 is handled, and other values do nothing. The picker is rebuilt on each call from
     * the current major list and does not wrap around.
     */
    private void showPickData(int type) {
        switch (type) {
            case 1:
                //专业
                numberPickView = new NumberPickView(mActivity, major);
                numberPickView.setCyclic(false);
                numberPickView.setOnNumberSelectListener(new NumberPickView.OnNumSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        mTypeTv.setText(date);
                        // Scans the config majors for the chosen name. If names repeat, the last
                        // match wins; if none matches, major_id keeps its previous value.
                        for (int i = 0; i < subjectBean.getData().getSheji().getZhuanye().size(); i++) {
                            if (date.equals(subjectBean.getData().getSheji().getZhuanye().get(i).getName())){
                                major_id = subjectBean.getData().getSheji().getZhuanye().get(i).getId();
                            }
                        }
                        // A new filter starts again from page 1.
                        page =1;
                        Post("DesigndemandList/v1/", new DeasignMarketParam(city_id,major_id,String.valueOf(page)), DesignMarketListBean.class);
                    }
                });
                numberPickView.show();
                break;
        }
    }



    @Override
    public void onSuccess(String url, Object obj) {
        super.onSuccess(url, obj);
        switch (url) {
            case "DesigndemandList/v1/":
                // Stops the refresh spinner before any code check, so it also ends on failures.
                mRefreshRv.stopRefresh();
                designMarketListBean = (DesignMarketListBean) obj;
                // On a failed response with an adapter already present, load-more is turned off
                // and the list is redrawn with zero rows. The code-specific handling below still
                // runs after this.
                if (!designMarketListBean.getCode().equals(SUCCESS) && adapters != null) {
                    mRefreshRv.setPullLoadEnable(false);
                    adapters.notifyDataSetChanged(0);
                }
                if (designMarketListBean.getCode().equals(SUCCESS)) {
                    if (designMarketListBean.getData().getList() != null) {
                        // A full page means more may exist, so load-more is enabled and page
                        // advances. For example, page 1 returns PAGESIZE rows, so page becomes 2
                        // and the next load-more asks for 2. If that returns fewer rows, page
                        // stays 2 and load-more is switched off.
                        if (designMarketListBean.getData().getList().size() == PAGESIZE) {
                            mRefreshRv.setPullLoadEnable(true);
                            page++;
                        } else {
                            mRefreshRv.setPullLoadEnable(false);
                        }
                        initList(mListLv,designMarketListBean.getData().getList().size(),R.layout.item_design_market);
                    }
                    else {
                        // A null list shows a notice and empties the view.
                        ToastInfo("暂无数据");
                        mRefreshRv.setPullLoadEnable(false);
                        initList(mListLv,0,R.layout.item_design_market);
                    }

                } else if (designMarketListBean.getCode().equals("104")){
                    ToastInfo(designMarketListBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }
                else if (designMarketListBean.getCode().equals("105")){
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(designMarketListBean.getMsg());
                    ibuilder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialogInterface.dismiss();
                        }
                    });
                    ibuilder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,int which) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    CustomDialog dialog = ibuilder1.create();
                    dialog.setCancelable(false);
                    dialog.show();
                }
                else {
                    ToastInfo(designMarketListBean.getMsg());
                }
                break;

            case "DesigndemandList/v1/page":
                // Stops the load-more spinner whatever the result.
                mRefreshRv.stopLoadMore();
                DesignMarketListBean bean = (DesignMarketListBean) obj;
                if (bean.getCode().equals(SUCCESS)) {
                    if (bean.getData().getList() != null) {
                        if (bean.getData().getList().size() == PAGESIZE) {
                            mRefreshRv.setPullLoadEnable(true);
                            page++;
                        } else {
                            mRefreshRv.setPullLoadEnable(false);
                        }
                        // New rows are added to the existing bean instead of replacing it, and the
                        // adapter count becomes the combined size. For example, 10 rows shown plus
                        // 4 loaded gives 14.
                        designMarketListBean.getData().getList().addAll(bean.getData().getList());
                        adapters.notifyDataSetChanged(designMarketListBean.getData().getList().size());
                    }
                    else {
                        // A null list leaves the current rows and page unchanged.
                        ToastInfo("没有更多数据");
                    }
                } else if (bean.getCode().equals("104")){
                    ToastInfo(bean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }
                else if (bean.getCode().equals("105")){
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
                        public void onClick(DialogInterface dialog,int which) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    CustomDialog dialog = ibuilder1.create();
                    dialog.setCancelable(false);
                    dialog.show();
                }
                else {
                    ToastInfo(bean.getMsg());
                }
                break;
            // major is cleared first so a repeated config response does not duplicate names. On
            // failure the list stays empty.
            case "PubConfig/v1/"://配置信息
                major.clear();
                subjectBean = (SubjectBean) obj;

                if (subjectBean.getCode().equals(SUCCESS)) {
                    for (int i = 0; i < subjectBean.getData().getSheji().getZhuanye().size(); i++) {
                        String s = subjectBean.getData().getSheji().getZhuanye().get(i).getName();
                        major.add(s);
                    }
                } else {
                    ToastInfo(subjectBean.getMsg());
                }
                break;

            case "LoginOut/v1":
                BaseBean baseBean = (BaseBean) obj;
                // On success the stored login data and chat account are blanked; otherwise the
                // server message is shown.
                if (baseBean.getCode().equals(SUCCESS)) {
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN,  "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS,  "");
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO",  "");
                    SPrefUtil.Function.putData("U_UID", "");
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                } else {
                    ToastInfo(baseBean.getMsg());
                }
                break;
        }
    }
    //初始化List
    private void initList(ListView mListLv, int size, int layout_list) {
        // The first call creates the adapter with the given row count, and later calls only update
        // that count. The adapter is set on the list each time.
        if (adapters == null) {
            adapters = new ComAdapter(size, layout_list);
        } else {
            adapters.notifyDataSetChanged(size);
        }
        mListLv.setAdapter(adapters);
    }

    /**
     * Row adapter whose count comes from the size given to KingAdapter and whose rows are filled
     * from designMarketListBean by position.
     */
    private class ComAdapter extends KingAdapter {

        public ComAdapter(int size, int layout_list) {
            super(size, layout_list);
        }

        /**
         * Fills one row with type, city and a two-line text: build area, then a newline, then ￥
         * and kongzhijia. For example, 120 and 5000 give "120" and "￥5000".
         */
        @Override
        public void padData(final int position, Object setholder) {
            ComViewHolder holder = (ComViewHolder) setholder;
            holder.mTypeTv.setVisibility(View.VISIBLE);
            holder.mTypeTv.setText(designMarketListBean.getData().getList().get(position).getDesigntype());
            holder.mAreaTv.setText(designMarketListBean.getData().getList().get(position).getCity());
            holder.mContentTv.setText(designMarketListBean.getData().getList().get(position).getBuildarea()+"\n￥"+designMarketListBean.getData().getList().get(position).getKongzhijia());
            // paystatus values 1, 2 and 3 each pick a different grab button image. Any other value
            // leaves the background as it was.
            switch (designMarketListBean.getData().getList().get(position).getPaystatus()){
                case 1:
                    holder.mGrabTv.setBackgroundResource(R.mipmap.qiang_end);
                    break;
                case 2:
                    holder.mGrabTv.setBackgroundResource(R.mipmap.qiang_alread);
                    break;
                case 3:
                    holder.mGrabTv.setBackgroundResource(R.mipmap.qiang_);
                    break;
            }
            // The grab button opens the details screen the same way a row tap does, using this
            // row's captured position.
            holder.mGrabTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    kingData.putData("MAEKET_TYPE","1");
                    kingData.putData("DESIGN_DETAILS_ID",designMarketListBean.getData().getList().get(position).getId());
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
     * Per-row view references, with one created by newHolder for each row.
     */
    private class ComViewHolder {
        private String TAG = "market";
        private TextView mTypeTv;
        private TextView mAreaTv;
        private TextView mDetailsTv;
        private TextView mContentTv;
        private TextView mGrabTv;
    }
}
