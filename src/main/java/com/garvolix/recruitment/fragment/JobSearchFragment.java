/*
 * Shows a paged, filterable job list. init binds the adapter, requests the filter options from
 * "Job/getJobConfig", starts a background parse of the bundled address data, and requests page one
 * of "Job/getList". Responses arrive in onSuccess, keyed by endpoint. Each of the four filter
 * strips opens a picker. A selection stores its value, highlights the strip, resets to page one
 * and re-requests with all current filters. Pull-to-refresh resets the page, load-more advances
 * it, and a failed request rolls the page back.
 */
package com.garvolix.recruitment.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.talvalia.smile.picker.view.TextPickerView;
import com.mcxtzhang.commonadapter.rv.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.garvolix.R;
import com.garvolix.base.BaseFragment;
import com.garvolix.net.param.BaseParam;
import com.garvolix.recruitment.activity.JobSearchDetailsActivity;
import com.garvolix.recruitment.adapter.JobSearchAdapter;
import com.garvolix.recruitment.model.AddressBean;
import com.garvolix.recruitment.model.JobConflgModel;
import com.garvolix.recruitment.model.JoinUsModel;
import com.garvolix.recruitment.param.JobListParam;
import com.garvolix.utils.GetJsonDataUtil;

import java.util.ArrayList;
import java.util.List;

public class JobSearchFragment extends BaseFragment {

    private JobSearchAdapter mAdapter;
    /**
     * The adapter holds this same list. onSuccess changes it in place and then notifies, and click
     * handlers index it by row position.
     */
    List<JoinUsModel.DataBean> mList = new ArrayList<>();

    @BindView(R.id.rv_list)
    RecyclerView rvJob;
    @BindView(R.id.tv_zw)
    TextView tvZw;
    @BindView(R.id.tv_qy)
    TextView tvQy;
    @BindView(R.id.tv_yx)
    TextView tvYx;
    @BindView(R.id.tv_nx)
    TextView tvNx;
    @BindView(R.id.iv_zw)
    ImageView ivZw;
    @BindView(R.id.iv_qy)
    ImageView ivQy;
    @BindView(R.id.iv_yx)
    ImageView ivYx;
    @BindView(R.id.iv_nx)
    ImageView ivNx;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Stays null until a config response with data arrives. The job, salary and years pickers open
     * only when it is non-null.
     */
    private JobConflgModel conflgModel;
    /**
     * 解析数据
     */
    private List<AddressBean> options1Items = new ArrayList<>();
    /**
     * Indexed [province][city], and options3Items is indexed [province][city][area]. They run
     * parallel to the name lists, so the indices the picker returns map straight back to beans.
     */
    private List<ArrayList<AddressBean.CityListBean>> options2Items = new ArrayList<>();
    private List<ArrayList<ArrayList<AddressBean.CityListBean.AreaListBean>>> options3Items = new ArrayList<>();

    /**
     * 选项
     */
    private List<String> options1ItemsName = new ArrayList<>();
    /**
     * The name lists have the same shape as the bean lists and are what the three-level picker
     * shows.
     */
    private List<List<String>> options2ItemsName = new ArrayList<>();
    private List<List<List<String>>> options3ItemsName = new ArrayList<>();
    /**
     * An empty string means no filter on that level. All three are sent as strings in every list
     * request.
     */
    private String province = "";
    private String city = "";
    private String area = "";
    /**
     * Set to true only on the handler's thread, after the parse finishes. Until then the region
     * strip ignores taps.
     */
    private boolean isLoaded = false;
    private String addressId;

    @Override
    protected int loadLayout() {
        return R.layout.fragment_join_us;
    }

    @Override
    protected void init() {
        super.init();
        initAdapter();
        Post("Job/getJobConfig", new BaseParam(), JobConflgModel.class);
        // Handled by mHandler, which starts the parse thread.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);
        // First page, with every filter still empty.
        Post("Job/getList", new JobListParam("1", zw, yx, nx, province, city, area, pageIndex + ""), JoinUsModel.class);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page one makes onSuccess replace the list instead of appending to
                // it.
                pageIndex = 1;
                Post("Job/getList", new JobListParam("1", zw, yx, nx, province, city, area, pageIndex + ""), JoinUsModel.class);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advanced before the request. onSuccess steps it back if the request fails.
                pageIndex++;
                Post("Job/getList", new JobListParam("1", zw, yx, nx, province, city, area, pageIndex + ""), JoinUsModel.class);
            }
        });
    }

    void initAdapter() {
        mAdapter = new JobSearchAdapter(getContext(), mList, R.layout.item_job_search);
        rvJob.setLayoutManager(new LinearLayoutManager(getContext()));
        rvJob.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                Intent intent = new Intent(getContext(), JobSearchDetailsActivity.class);
                // The click position indexes mList directly, which works because the adapter
                // shares that list.
                intent.putExtra("id", mList.get(position).getId());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });
    }

    void pickNx() {
        // The choices come from the config's working-life list, turned into an array. Callers
        // check that conflgModel is non-null first.
        TextPickerView nxPick = new TextPickerView(getContext(), conflgModel.getData().getWorking_life().toArray(new String[conflgModel.getData().getWorking_life().size()]));
        nxPick.setCyclic(false);
        nxPick.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
            @Override
            public void onTimeSelect(String date) {
                tvNx.setText(date);
                setRed(tvNx, ivNx);
                // The callback receives the chosen text and stores it as the years filter. The
                // list then restarts at page one.
                nx = date;
                pageIndex = 1;
                Post("Job/getList", new JobListParam("1", zw, yx, nx, province, city, area, pageIndex + ""), JoinUsModel.class);
            }
        });
        nxPick.show();
    }

    void pickZw() {
        TextPickerView zwPick = new TextPickerView(getContext(), conflgModel.getData().getJob().toArray(new String[conflgModel.getData().getJob().size()]));
        zwPick.setCyclic(false);
        zwPick.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
            @Override
            public void onTimeSelect(String date) {
                tvZw.setText(date);
                setRed(tvZw, ivZw);
                // Stores the job filter and restarts at page one, keeping the other filters.
                zw = date;
                pageIndex = 1;
                Post("Job/getList", new JobListParam("1", zw, yx, nx, province, city, area, pageIndex + ""), JoinUsModel.class);
            }
        });
        zwPick.show();
    }

    /**
     * Filters for job, salary and years, filled from the job, salary and working-life pickers. An
     * empty string means unfiltered.
     */
    private String zw = "";
    private String yx = "";
    private String nx = "";

    void pickYx() {
        TextPickerView yxPick = new TextPickerView(getContext(), conflgModel.getData().getSalary().toArray(new String[conflgModel.getData().getSalary().size()]));
        yxPick.setCyclic(false);
        yxPick.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
            @Override
            public void onTimeSelect(String date) {
                tvYx.setText(date);
                setRed(tvYx, ivYx);
                // Stores the salary filter and restarts at page one.
                yx = date;
                pageIndex = 1;
                Post("Job/getList", new JobListParam("1", zw, yx, nx, province, city, area, pageIndex + ""), JoinUsModel.class);
            }
        });
        yxPick.show();
    }

    private static final int MSG_LOAD_DATA = 1;
    private static final int MSG_LOAD_SUCCESS = 2;
    private static final int MSG_LOAD_FAILED = 3;

    /**
     * Created at most once. The null check stops a second parse, which would insert another "不限"
     * entry into the shared address beans.
     */
    private Thread thread;

    @SuppressLint("NewApi")
    private void initJsonData() {//解析数据
        String JsonData = new GetJsonDataUtil().getJson(getContext(), "address.json");//获取assets目录下的json文件数据

        // options1Items shares these beans, so the inserts below also change what onOptionsSelect
        // reads by name.
        List<AddressBean> jsonBean = JSONObject.parseArray(JsonData.toString(), AddressBean.class);//用fastjson 转成实体

        options1Items = jsonBean;

        // 每个省份、城市的列表首位插入"不限"项
        for (AddressBean addressBean : jsonBean) {
            // Each province gets a "不限" city in first place. That city's area list starts with one
            // unnamed area. The inner loop then puts a "不限" area first in every city, including
            // the new one, which ends as ["不限", unnamed]. For example, cities [A, B] become ["不限",
            // A, B], each with "不限" as its first area.
            AddressBean.CityListBean cityListBean = new AddressBean.CityListBean();
            List<AddressBean.CityListBean.AreaListBean> areaListBeans = new ArrayList<>();
            AddressBean.CityListBean.AreaListBean areaListBean = new AddressBean.CityListBean.AreaListBean();
            areaListBeans.add(areaListBean);
            cityListBean.setAreaList(areaListBeans);
            cityListBean.setName("不限");
            addressBean.getCityList().add(0, cityListBean);
            for (AddressBean.CityListBean cityListBean1 : addressBean.getCityList()) {
                AddressBean.CityListBean.AreaListBean areaListBean1 = new AddressBean.CityListBean.AreaListBean();
                areaListBean1.setName("不限");
                cityListBean1.getAreaList().add(0, areaListBean1);
            }
        }

        /**
         * 添加省份数据
         */
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            // Builds the bean and name lists in step, one entry per province, city and area. This
            // keeps the picker indices aligned across both sets of lists.
            options1ItemsName.add(jsonBean.get(i).getName());

            ArrayList<AddressBean.CityListBean> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<AddressBean.CityListBean.AreaListBean>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            ArrayList<String> CityListName = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<List<String>> Province_AreaListName = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int j = 0; j < jsonBean.get(i).getCityList().size(); j++) {//遍历该省份的所有城市
                ArrayList<AddressBean.CityListBean.AreaListBean> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                ArrayList<String> City_AreaListName = new ArrayList<>();//该城市的所有地区列表

                AddressBean.CityListBean cityBean = jsonBean.get(i).getCityList().get(j);
                CityList.add(cityBean);
                String cityName = jsonBean.get(i).getCityList().get(j).getName();
                CityListName.add(cityName);

                for (int k = 0; k < jsonBean.get(i).getCityList().get(j).getAreaList().size(); k++) {//该城市所有的地区列表
                    AddressBean.CityListBean.AreaListBean areaBean = jsonBean.get(i).getCityList().get(j).getAreaList().get(k);

                    City_AreaList.add(areaBean);
                    City_AreaListName.add(jsonBean.get(i).getCityList().get(j).getAreaList().get(k).getName());
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
                Province_AreaListName.add(City_AreaListName);
            }

            options2Items.add(CityList);
            options2ItemsName.add(CityListName);
            options3Items.add(Province_AreaList);
            options3ItemsName.add(Province_AreaListName);
        }
        // Runs on the worker thread. The message hands completion to mHandler, which sets
        // isLoaded.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);

    }


    private void showPickerView() {// 弹出选择器

        OptionsPickerView pvOptions = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The province is always named. A "不限" city or area becomes an empty string. A
                // null area name, the unnamed area of a "不限" city, is also treated as empty. For
                // example, province P with city "不限" and area index 0 gives city "" and area "",
                // so the strip shows P.
                province = options1Items.get(options1).getName();
                city = options2Items.get(options1).get(option2).getName().equals("不限") ? ""
                        : options2Items.get(options1).get(option2).getName();
                area = options3Items.get(options1).get(option2).get(options3).getName() == null
                        || options3Items.get(options1).get(option2).get(options3).getName().equals("不限") ? ""
                        : options3Items.get(options1).get(option2).get(options3).getName();
                // The strip shows the most specific level chosen: area, then city, then province.
                if (!area.equals("")) {
                    tvQy.setText(area);
                } else if (!city.equals("")) {
                    tvQy.setText(city);
                } else {
                    tvQy.setText(province);
                }
                setRed(tvQy, ivQy);
                pageIndex = 1;
                Post("Job/getList", new JobListParam("1", zw, yx, nx, province, city, area, pageIndex + ""), JoinUsModel.class);

            }
        }).setContentTextSize(14)
                .build();
        // Three-level cascading picker: the city column follows the chosen province, and the area
        // column follows the chosen city.
        pvOptions.setPicker(options1ItemsName, options2ItemsName, options3ItemsName);//三级选择器
        pvOptions.show();
    }

    /**
     * Messages are handled on the thread whose looper the handler took when it was created.
     * MSG_LOAD_DATA starts the parse thread, and MSG_LOAD_SUCCESS marks the address data as ready.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_LOAD_DATA:
                    if (thread == null) {//如果已创建就不再重新创建子线程了

                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 子线程中解析省市区数据
                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;

                case MSG_LOAD_SUCCESS:
                    isLoaded = true;
                    break;

            }
        }
    };//解析数据

    void setRed(TextView tv, ImageView ig) {
        // Highlights a filter strip's text and arrow to show that a value is chosen.
        tv.setTextColor(Color.parseColor("#F65663"));
        ig.setImageResource(R.mipmap.jobrecruitment_dropdown_sel);
    }

    void setRray(TextView tv, ImageView ig) {
        // Sets a strip back to grey text and the normal arrow.
        tv.setTextColor(Color.parseColor("#8B8B8B"));
        ig.setImageResource(R.mipmap.jobrecruitment_dropdown_nor);
    }

    @Override
    public void onSuccess(String what, Object obj) {
        super.onSuccess(what, obj);
        switch (what) {
            case "Job/getJobConfig":
                // The endpoint string passed to Post is the key that routes each response here.
                conflgModel = (JobConflgModel) obj;
                // "101" is the success code. Otherwise the server message is shown. The model is
                // kept only when it carries data.
                if (!conflgModel.getCode().equals(SUCCESS)) {
                    ToastInfo(conflgModel.getMsg());
                }
                // Setting the model to null when it has no data keeps the config-based pickers
                // closed, since onViewClicked checks for null.
                if (conflgModel.getData() == null) {
                    conflgModel = null;
                }
                break;
            case "Job/getList":
                JoinUsModel listModel = (JoinUsModel) obj;
                // Both indicators are stopped whatever the outcome. The null check covers a layout
                // that is no longer bound.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                if (listModel.getCode().equals(SUCCESS)) {
                    // Page one replaces the list and later pages append to it.
                    if (pageIndex == 1) {
                        mList.clear();
                    }
                    mList.addAll(listModel.getData());
                    mAdapter.notifyDataSetChanged();
                } else if (listModel.getCode().equals("102")) {
                    if (pageIndex == 1) {
                        mList.clear();
                    }
                    mList.addAll(listModel.getData());
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Rolls back a failed load-more. For example, if a load from page 2 to page 3
                    // fails, the page returns to 2 and the next load-more asks for page 3 again. A
                    // failed page-one request keeps both the page and the list.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    ToastInfo(listModel.getMsg());
                }

                break;
        }
    }

    @OnClick({R.id.ll_zw, R.id.ll_qy, R.id.ll_yx, R.id.ll_nx})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_zw:
                // Each picker opens only when its data has arrived. Taps before that do nothing.
                if (conflgModel != null) {
                    pickZw();
                }
                break;
            case R.id.ll_qy:
                // Waits for the background parse, since the picker reads the shared option lists.
                if (isLoaded) {
                    showPickerView();// 弹出选择器
                }
                break;
            case R.id.ll_yx:
                if (conflgModel != null) {
                    pickYx();
                }
                break;
            case R.id.ll_nx:
                if (conflgModel != null) {
                    pickNx();
                }
                break;
        }
    }
}
