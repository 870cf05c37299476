/*
 * Shows a paged job list that the user narrows with four filters: three single-column text pickers
 * filled from the job config response, and a three-level province/city/area picker built from a
 * bundled address JSON. init asks the handler to parse the address file on a background thread,
 * then posts the config request and the first list request, and onSuccess handles each result by
 * its request path. Every filter pick, refresh and load-more reposts "Job/getList" with the shared
 * zw, yx, nx, province, city, area and pageIndex fields. In onSuccess, pageIndex decides whether
 * the list is replaced or appended to. The region picker opens only after isLoaded is set, and the
 * text pickers only once conflgModel is non-null.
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
import com.garvolix.recruitment.activity.JoinUsDetailsActivity;
import com.garvolix.recruitment.adapter.JoinUsAdapter;
import com.garvolix.recruitment.model.AddressBean;
import com.garvolix.recruitment.model.JobConflgModel;
import com.garvolix.recruitment.model.JoinUsModel;
import com.garvolix.recruitment.param.JobListParam;
import com.garvolix.utils.GetJsonDataUtil;

import java.util.ArrayList;
import java.util.List;

public class JoinUsFragment extends BaseFragment {

    @BindView(R.id.rv_list)
    RecyclerView rvJob;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.tv_zw)
    TextView tvZw;
    @BindView(R.id.tv_yx)
    TextView tvYx;
    @BindView(R.id.tv_nx)
    TextView tvNx;
    @BindView(R.id.tv_qy)
    TextView tvQy;

    @BindView(R.id.iv_zw)
    ImageView ivZw;
    @BindView(R.id.iv_yx)
    ImageView ivYx;
    @BindView(R.id.iv_nx)
    ImageView ivNx;
    @BindView(R.id.iv_qy)
    ImageView ivQy;


    private JoinUsAdapter mAdapter;
    /**
     * The same list object is handed to the adapter and is indexed by position in the click
     * handler, so responses clear and refill it in place rather than reassigning it.
     */
    List<JoinUsModel.DataBean> mList = new ArrayList<>();

    @Override
    protected int loadLayout() {
        return R.layout.fragment_join_us;
    }

    @Override
    protected void init() {
        super.init();

        initAdapter();

        // The message is handled later by mHandler, which starts the address parse thread.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);
        // The config response fills conflgModel, which gates the job, salary and working-life
        // pickers.
        Post("Job/getJobConfig",new BaseParam(),JobConflgModel.class);
        // First page request; all filter fields are still empty strings here.
        Post("Job/getList",
                new JobListParam("2",zw,yx,nx,province,city,area,pageIndex+""),
                JoinUsModel.class);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Going back to page 1 makes onSuccess clear mList before adding, so a refresh
                // replaces the list instead of duplicating it.
                pageIndex=1;
                Post("Job/getList",
                        new JobListParam("2",zw,yx,nx,province,city,area,pageIndex+""),
                        JoinUsModel.class);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request; if the response fails, onSuccess steps
                // it back so the next load-more asks for the same page again.
                pageIndex++;

                Post("Job/getList",
                        new JobListParam("2",zw,yx,nx,province,city,area,pageIndex+""),
                        JoinUsModel.class);
            }
        });

    }

    void initAdapter() {
        mAdapter = new JoinUsAdapter(getContext(), mList, R.layout.item_join_us);
        rvJob.setLayoutManager(new LinearLayoutManager(getContext()));
        rvJob.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                Intent intent=new Intent(getContext(), JoinUsDetailsActivity.class);
                // The row position indexes mList directly, which matches the adapter's rows
                // because both share the list.
                intent.putExtra("id",mList.get(position).getId());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
    }



    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;

    /**
     * options1Items, options2Items and options3Items are parallel: options2Items.get(p) holds the
     * cities of province p, and options3Items.get(p).get(c) holds the areas of city c; the
     * picker's returned indices are read back against these lists.
     */
    private List<AddressBean> options1Items = new ArrayList<>();
    private List<ArrayList<AddressBean.CityListBean>> options2Items = new ArrayList<>();
    private List<ArrayList<ArrayList<AddressBean.CityListBean.AreaListBean>>> options3Items = new ArrayList<>();

    /**
     * Name lists with the same shape as the bean lists; these are what the picker displays, so
     * both must be built in the same order.
     */
    private List<String> options1ItemsName = new ArrayList<>();
    private List<List<String>> options2ItemsName = new ArrayList<>();
    private List<List<List<String>>> options3ItemsName = new ArrayList<>();

    private Thread thread;
    /**
     * Region filter values sent with every list request; an empty string means no filter at that
     * level, and a "不限" choice is stored as "".
     */
    private String province = "";
    private String city = "";
    private String area = "";
    /**
     * Set only on the handler's thread once the parse thread reports MSG_LOAD_SUCCESS; until then,
     * region clicks are ignored.
     */
    private boolean isLoaded = false;
    /**
     * Created without an explicit Looper, so messages run on the looper of the thread that builds
     * the fragment, even when they are sent from the parse thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    // The null check means the address file is parsed at most once per fragment,
                    // even if MSG_LOAD_DATA arrives again.
                    if (thread == null) {
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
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
    };


    /**
     * Clicks made before the needed data exists do nothing; there is no message and no retry.
     */
    @OnClick({R.id.ll_zw, R.id.ll_yx, R.id.ll_nx, R.id.ll_qy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_zw:
                if (conflgModel != null)
                    pickZw();
                break;
            case R.id.ll_yx:
                if (conflgModel != null)
                    pickYx();
                break;
            case R.id.ll_nx:
                if (conflgModel != null)
                    pickNx();
                break;
            case R.id.ll_qy:
                if (isLoaded)
                    showPickerView();
                break;
        }
    }

    /**
     * 请求参数
     */
    private String zw = "";
    private String yx = "";
    private String nx = "";
    /**
     * Holds the config response only when it carried data; stays null otherwise, so the three text
     * pickers remain closed.
     */
    private JobConflgModel conflgModel;


    /**
     * Builds a picker over the config's working-life strings; a pick updates and highlights the
     * label, stores nx, and reloads from page 1.
     */
    void pickNx() {

        TextPickerView nxPick = new TextPickerView(getContext(),
                conflgModel.getData().getWorking_life().toArray(new String[conflgModel.getData().getWorking_life().size()]));
        nxPick.setCyclic(false);
        nxPick.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
            @Override
            public void onTimeSelect(String text) {
                tvNx.setText(text);
                setRed(tvNx,ivNx);
                nx = text;
                // A new filter restarts paging so onSuccess replaces the list rather than
                // appending to it.
                pageIndex = 1;
                Post("Job/getList",
                        new JobListParam("2", zw, yx, nx, province, city, area, pageIndex + ""),
                        JoinUsModel.class);
            }
        });

        nxPick.show();
    }


    /**
     * Same flow as pickNx, but over the config's job list, storing zw.
     */
    void pickZw() {

        TextPickerView zwPick = new TextPickerView(getContext(),
                conflgModel.getData().getJob().toArray(new String[conflgModel.getData().getJob().size()]));
        zwPick.setCyclic(false);
        zwPick.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
            @Override
            public void onTimeSelect(String text) {
                tvZw.setText(text);
                setRed(tvZw,ivZw);
                zw = text;
                pageIndex = 1;
                Post("Job/getList",
                        new JobListParam("2", zw, yx, nx, province, city, area, pageIndex + ""),
                        JoinUsModel.class);
            }
        });

        zwPick.show();
    }

    /**
     * Same flow as pickNx, but over the config's salary list, storing yx.
     */
    void pickYx() {
        TextPickerView yxPick = new TextPickerView(getContext(),
                conflgModel.getData().getSalary().toArray(new String[conflgModel.getData().getSalary().size()]));
        yxPick.setCyclic(false);
        yxPick.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
            @Override
            public void onTimeSelect(String text) {
                tvYx.setText(text);
                setRed(tvYx,ivYx);
                yx = text;
                pageIndex = 1;
                Post("Job/getList",
                        new JobListParam("2", zw, yx, nx, province, city, area, pageIndex + ""),
                        JoinUsModel.class);
            }
        });

        yxPick.show();
    }


    /**
     * Runs on the background thread. It parses the address JSON into beans, inserts the "不限"
     * entries, then flattens the beans into the parallel option and name lists, and reports
     * completion through mHandler.
     */
    @SuppressLint("NewApi")
    private void initJsonData() {

        String JsonData = new GetJsonDataUtil().getJson(getContext(), "address.json");//获取assets目录下的json文件数据

        List<AddressBean> jsonBean = JSONObject.parseArray(JsonData.toString(), AddressBean.class);//转成实体

        /**
         * 添加选项数据
         * */
        options1Items = jsonBean;

        /**
         * 添加不限选项
         * */
        //遍历省份
        for (AddressBean addressBean : jsonBean) {//遍历省份

            // Prepends a "不限" city to each province. Its area list holds one "不限" bean, and
            // that city ends up with the areas ["不限"].
            AddressBean.CityListBean cityListBean = new AddressBean.CityListBean();      //该省的市列表（第二级）
            List<AddressBean.CityListBean.AreaListBean> areaListBeans = new ArrayList<>();                    //该省的的县级列表（第三级）
            AddressBean.CityListBean.AreaListBean areaListBean = new AddressBean.CityListBean.AreaListBean();
            areaListBean.setName("不限");
            areaListBeans.add(areaListBean);
            cityListBean.setAreaList(areaListBeans);
            cityListBean.setName("不限");
            addressBean.getCityList().add(0, cityListBean);

            //遍历该省份的所有市
            for (AddressBean.CityListBean cityListBean1 : addressBean.getCityList()) {
                // This runs after the city insertion; the new "不限" city already has its "不限" area
                // and is skipped. Example: cities [A, B] become ["不限", A, B], and A's areas [x, y]
                // become ["不限", x, y].
                if (cityListBean1 == cityListBean)
                    continue;
                AddressBean.CityListBean.AreaListBean area = new AddressBean.CityListBean.AreaListBean();
                area.setName("不限");
                cityListBean1.getAreaList().add(0, area);  //该市的所有地区列表
            }
        }

        // This pass walks the lists after the insertions, so index 0 at the city and area levels
        // is always "不限". For example, a province P with cities A, B gives names ["不限", "A", "B"]
        // and areas [["不限"], ["不限", x, y], …].
        for (int i = 0; i < jsonBean.size(); i++) {                                                 //遍历省份
            options1ItemsName.add(jsonBean.get(i).getName());
            ArrayList<AddressBean.CityListBean> CityList = new ArrayList<>();                         //该省的城市列表（第二级）
            ArrayList<ArrayList<AddressBean.CityListBean.AreaListBean>> Province_AreaList = new ArrayList<>();   //该省的所有地区列表（第三级）

            ArrayList<String> CityListName = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<List<String>> Province_AreaListName = new ArrayList<>();//该省的所有地区列表（第三级）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {                        //遍历该省份的所有市
                ArrayList<AddressBean.CityListBean.AreaListBean> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                ArrayList<String> City_AreaListName = new ArrayList<>();

                AddressBean.CityListBean cityBean = jsonBean.get(i).getCityList().get(c);
                CityList.add(cityBean);                                                                //添加市

                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityListName.add(CityName);

                //该市的所有地区
                for (int a = 0; a < jsonBean.get(i).getCityList().get(c).getAreaList().size(); a++) {
                    AddressBean.CityListBean.AreaListBean areaBean = jsonBean.get(i).getCityList().get(c).getAreaList().get(a);
                    City_AreaList.add(areaBean);
                    City_AreaListName.add(jsonBean.get(i).getCityList().get(c).getAreaList().get(a).getName());

                }
                Province_AreaList.add(City_AreaList);                                                                   //遍历添加该市及所有地区数据

                Province_AreaListName.add(City_AreaListName);
            }
            options2Items.add(CityList);
            options2ItemsName.add(CityListName);
            options3Items.add(Province_AreaList);
            options3ItemsName.add(Province_AreaListName);
        }
        // Completion goes through the handler instead of setting isLoaded directly, so the flag
        // changes on the handler's thread.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }


    private void showPickerView() {// 弹出选择器

        // The three indices from the picker are read against
        // options1Items/options2Items/options3Items, which is why those lists must line up with
        // the name lists.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                province = options1Items.get(options1).getName();

                // Index 0 of each city list is the inserted "不限", which maps to "" so the request
                // filters at province level only. For example, picking (P, 不限, 不限) sends city ""
                // and area "".
                city = options2Items.get(options1).get(option2).getName().equals("不限")
                        ? "" : options2Items.get(options1).get(option2).getName();

                area = options3Items.get(options1).get(option2).get(options3).getName().equals("不限")
                        ? "" : options3Items.get(options1).get(option2).get(options3).getName();

                // The label shows the most specific level chosen: area, then city, then province;
                // with (P, A, 不限) it shows A.
                if (!area.equals(""))
                    tvQy.setText(area);
                else if (!city.equals(""))
                    tvQy.setText(city);
                else
                    tvQy.setText(province);
                setRed(tvQy,ivQy);
                pageIndex=1;
                Post("Job/getList",
                        new JobListParam("2",zw,yx,nx,province,city,area,pageIndex+""),
                        JoinUsModel.class);
            }
        })
                .setContentTextSize(14)
                .build();

        // Displays the name lists; the picker links each province to its cities and each city to
        // its areas by position.
        pvOptions.setPicker(options1ItemsName, options2ItemsName, options3ItemsName);//三级选择器
        pvOptions.show();
    }

    /**
     * Marks a filter as active, with a highlight text colour and the selected dropdown icon.
     */
    void setRed(TextView textView, ImageView imageView) {
        textView.setTextColor(Color.parseColor("#F65663"));
        imageView.setImageResource(R.mipmap.jobrecruitment_dropdown_sel);
    }

    /**
     * Restores the normal grey text and the unselected dropdown icon.
     */
    void setRray(TextView textView, ImageView imageView) {
        textView.setTextColor(Color.parseColor("#8B8B8B"));
        imageView.setImageResource(R.mipmap.jobrecruitment_dropdown_nor);
    }

    /**
     * Responses are routed by the same path string used in Post.
     */
    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "Job/getJobConfig":
                // The model is kept whatever its code when it carries data, so the pickers open
                // even when a non-"101" message is shown.
                conflgModel = (JobConflgModel) result;
                if (!conflgModel.getCode().equals(SUCCESS))
                    ToastInfo(conflgModel.getMsg());
                // Clearing the model when it has no data keeps onViewClicked from opening a picker
                // over missing lists.
                if (conflgModel.getData() == null)
                    conflgModel = null;
                break;

            case "Job/getList":

                JoinUsModel listModel = (JoinUsModel) result;

                // Both indicators are stopped whichever one started the request, because the
                // response does not record what triggered it.
                if(refreshLayout!=null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }

                // SUCCESS and "102" are handled the same way: page 1 replaces the list and later
                // pages append to it.
                if (listModel.getCode().equals(SUCCESS)) {
                    if (pageIndex == 1)
                        mList.clear();
                    mList.addAll(listModel.getData());
                    mAdapter.notifyDataSetChanged();

                } else if (listModel.getCode().equals("102")) {
                    if (pageIndex == 1)
                        mList.clear();
                    mList.addAll(listModel.getData());
                    mAdapter.notifyDataSetChanged();
                } else {
                    // A failed page is rolled back so paging stays in step. For example, if page 3
                    // fails, pageIndex returns to 2 and the next load-more asks for 3 again.
                    if (pageIndex > 1)
                        pageIndex--;
                    ToastInfo(listModel.getMsg());
                }
                break;
        }
    }
}
