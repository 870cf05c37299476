/*
 * A form screen for posting a talent request. It collects name, phone, job type, industry, job
 * function, salary, working years, work location, benefits and up to six photos, then posts them
 * to "Job/addData". The "Job/getJobConfig" reply fills the industry, function, salary and
 * working-years pickers, and each of those stays closed while model is null. The
 * province/city/area tree is parsed from a bundled JSON file on a worker thread, and the location
 * picker stays closed until isLoaded is set. Photos are kept as local paths next to a placeholder
 * tile. On send, they are compressed and uploaded one by one on a worker thread, their returned
 * URLs are joined, and the form is posted with that string.
 */
package com.garvolix.recruitment.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.awen.photo.photopick.bean.PhotoResultBean;
import com.awen.photo.photopick.controller.PhotoPickConfig;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.talvalia.smile.utils.ToastUtil;
import com.mcxtzhang.commonadapter.rv.OnItemClickListener;
import com.garvolix.R;
import com.garvolix.base.BaseActivity;
import com.garvolix.ebook.utils.EventBusUtil;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.param.BaseParam;
import com.garvolix.recruitment.adapter.AddImgAdapter;
import com.garvolix.recruitment.event.CloseImageEvent;
import com.garvolix.recruitment.model.AddressBean;
import com.garvolix.recruitment.model.JobConflgModel;
import com.garvolix.recruitment.param.SendTalentParam;
import com.garvolix.recruitment.utils.CameraPhotoUtil;
import com.garvolix.recruitment.utils.FileUtil;
import com.garvolix.recruitment.utils.ImageUtils;
import com.garvolix.recruitment.utils.UploadUtil;
import com.garvolix.recruitment.view.IndustryPickerView;
import com.garvolix.recruitment.view.SkillPickerView;
import com.garvolix.utils.GetJsonDataUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SendTalentActivity extends BaseActivity {
    /**
     * Sentinel entry in images that stands for the "add picture" tile rather than a file path. It
     * is removed before uploading and re-added whenever there is room for more photos.
     */
    public static final String DEFAULT_ADD = "DEFAULT_ADD";
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_qzxz)
    TextView tvQzxz;
    @BindView(R.id.tv_gzzn)
    TextView tvGzzn;
    @BindView(R.id.tv_yx)
    TextView tvYx;
    @BindView(R.id.tv_gznx)
    TextView tvGznx;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.tv_sshy)
    TextView tvSshy;
    @BindView(R.id.tv_gzdd)
    TextView tvGzdd;
    @BindView(R.id.tv_fl)
    TextView tvFl;
    @BindView(R.id.rv_image)
    RecyclerView rvImage;

    /**
     * Holds the config reply. It stays null until a reply with a non-null data part arrives, and
     * each picker that reads it checks for null first.
     */
    private JobConflgModel model = null;
    /**
     * Job-type choices. Position 0 maps to job_type "1" and position 1 maps to "2" in showPick.
     */
    List<String> qzxzList = new ArrayList<>();
    /**
     * Posted as the job type. It stays empty until the job-type picker is used.
     */
    String job_type = "";
    String industry = "";//所属行业
    String work = "";//工作职能
    String salary = "";
    String years = "";
    private AddImgAdapter mAdapter;
    /**
     * Local photo paths shown in the grid, plus DEFAULT_ADD at the end whenever there are fewer
     * than six photos. That is why a size of 1 on send means no photos.
     */
    List<String> images=new ArrayList<>();
    /**
     * URLs returned by the upload server, in upload order. They are cleared at the start of each
     * upload run.
     */
    List<String> uploadImgs=new ArrayList<>();
    /**
     * Comma-joined upload URLs sent as the last field of the post. It is empty when no photos are
     * sent.
     */
    String imgStr ="";

    @Override
    protected int loadLayout() {
        return R.layout.activity_send_talent;
    }

    @Override
    protected void init() {
        super.init();
        qzxzList.add("全职");
        qzxzList.add("兼职");
        // Starts the address parse through the handler, so it runs in parallel with the config
        // request.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);
        // The reply arrives in onSuccess under the same path string, which is used as the switch
        // key there.
        Post("Job/getJobConfig", new BaseParam(),JobConflgModel.class);
        // Seeds images with the placeholder and wires the grid, so the add tile is visible before
        // any photo exists.
        initAdapter();
        EventBusUtil.register(this);
    }

    @Override
    protected void initTitleBar(RelativeLayout titleBg,TextView leftTv, ImageView leftImg,TextView title, ImageView rightImg,TextView rightTv) {
        super.initTitleBar(titleBg,leftTv, leftImg,title, rightImg,rightTv);
        title.setText("找人才");
        titleBg.setBackgroundResource(R.mipmap.title_bg);
    }


    /**
     * Opens the industry picker over the config's position list. The caller checks that model is
     * non-null first.
     */
    void showIndustryList() {
        IndustryPickerView industryPickerView = new IndustryPickerView(this,model.getData().getPosition());
        industryPickerView.setCyclic(false);
        industryPickerView.setOnTextSelectListener(new IndustryPickerView.OnTextSelectListener() {
            @Override
            public void onTimeSelect(JobConflgModel.DataBean.PositionBean date) {
                // The job-function list is the chosen industry's children, so changing industry
                // clears any earlier function choice and its label.
                selIndustryModel=date;
                tvSshy.setText(selIndustryModel.getName());
                selSkillModel=null;
                tvGzzn.setText("");

            }
        });
        industryPickerView.show();
    }

    void showSkillList() {
        // Shows the children of the selected industry. onViewClicked refuses to call this before
        // an industry is chosen, so selIndustryModel is non-null here.
        SkillPickerView skillPickerView = new SkillPickerView(this,selIndustryModel.getChildren());
        skillPickerView.setCyclic(false);
        skillPickerView.setOnTextSelectListener(new SkillPickerView.OnTextSelectListener() {
            @Override
            public void onTimeSelect(JobConflgModel.DataBean.PositionBean.ChildrenBean date) {
                selSkillModel=date;
                tvGzzn.setText(selSkillModel.getName());

            }
        });
        skillPickerView.show();
    }
    /**
     * Shared single-column picker. Type 1 is job type from the local list, 2 is salary and 3 is
     * working years, the last two coming from the config model.
     */
    void showPick(final int type) {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置

                if (type == 1) {
                    tvQzxz.setText(qzxzList.get(options1));
                    // Turns the zero-based choice into a one-based code, for example "兼职" at index
                    // 1 becomes "2".
                    job_type=(options1+1)+"";

                } else if (type == 2) {
                    // Salary is kept only as the label text, which is what the post reads later.
                    tvYx.setText(model.getData().getSalary_sub().get(options1));

                } else if (type == 3) {
                    tvGznx.setText(model.getData().getWorking_life_sub().get(options1));

                }
            }
        })

                .setContentTextSize(14)
                .build();

        // The data source must match the type handled in the select callback, because options1
        // indexes the same list.
        if (type == 1) {
            pvOptions.setPicker(qzxzList);
        } else if (type == 2) {
            pvOptions.setPicker(model.getData().getSalary_sub());
        } else if (type == 3) {
            pvOptions.setPicker(model.getData().getWorking_life_sub());
        }

        pvOptions.show();
    }
    //工作地点
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;
    /**
     * The parse thread. It is created at most once, even if MSG_LOAD_DATA arrives again.
     */
    private Thread thread;
    /**
     * Parallel lists indexed by province, then city, then area. The *Name lists feed the picker
     * and the bean lists resolve the chosen names.
     */
    private List<AddressBean> options1Items = new ArrayList<>();
    private List<ArrayList<AddressBean.CityListBean>> options2Items = new ArrayList<>();
    private List<ArrayList<ArrayList<AddressBean.CityListBean.AreaListBean>>> options3Items = new ArrayList<>();
    private List<String> options1ItemsName = new ArrayList<>();
    private List<List<String>> options2ItemsName = new ArrayList<>();
    private List<List<List<String>>> options3ItemsName = new ArrayList<>();
    /**
     * The chosen location parts, empty until the location picker is confirmed.
     */
    private String province = "";
    private String city = "";
    private String area = "";
    /**
     * Set on the main thread after the parse thread has filled every options list. Until then,
     * tapping the location field does nothing.
     */
    private boolean isLoaded=false;

    /**
     * Runs on the thread that created the activity. It starts the parse on MSG_LOAD_DATA and flips
     * isLoaded on MSG_LOAD_SUCCESS.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    if (thread == null) {//如果已创建就不再重新创建子线程了
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 写子线程中的操作,解析省市区数据
                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;
                case MSG_LOAD_SUCCESS:
                    isLoaded=true;
                    break;

            }
        }
    };
    /**
     * Runs on the worker thread. It fills every options list before posting MSG_LOAD_SUCCESS, so
     * the picker never reads a half-built tree.
     */
    @SuppressLint("NewApi")
    private void initJsonData() {//解析数据

        String JsonData = new GetJsonDataUtil().getJson(this,"address.json");
        // Each AddressBean is a province holding its city list, and each city holds its area list.
        List<AddressBean> jsonBean = JSONObject.parseArray(JsonData.toString(),AddressBean.class);
        options1Items=jsonBean;
        // Puts a "不限" city at index 0 of every province. The loop below then puts a "不限" area at
        // index 0 of every other city; the new one holds a single "不限" area. Index 0 at each level
        // therefore reads as no restriction.
        for (AddressBean addressBean : jsonBean) {
            AddressBean.CityListBean cityListBean=new AddressBean.CityListBean();
            List<AddressBean.CityListBean.AreaListBean> areaListBeans=new ArrayList<>();
            AddressBean.CityListBean.AreaListBean   areaListBean=new AddressBean.CityListBean.AreaListBean();
            areaListBeans.add(areaListBean);
            areaListBean.setName("不限");
            cityListBean.setAreaList(areaListBeans);
            cityListBean.setName("不限");

            addressBean.getCityList().add(0,cityListBean);
            for (AddressBean.CityListBean  cityListBean1: addressBean.getCityList()) {
                // Identity check that skips the city just inserted, whose area list already starts
                // with its own "不限".
                if (cityListBean1 == cityListBean) {
                    continue;
                }
                AddressBean.CityListBean.AreaListBean   areaListBean1=new AddressBean.CityListBean.AreaListBean();
                areaListBean1.setName("不限");
                cityListBean1.getAreaList().add(0,areaListBean1);
            }
        }
        // Copies the tree into parallel lists at the same indexes. For example,
        // options3ItemsName.get(p).get(c) lists the areas of city c in province p, with "不限" at
        // index 0.
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            options1ItemsName.add(jsonBean.get(i).getName());
            ArrayList<AddressBean.CityListBean> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<AddressBean.CityListBean.AreaListBean>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）
            ArrayList<String> CityListName = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<List<String>> Province_AreaListName = new ArrayList<>();//该省的所有地区列表（第三级）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                ArrayList<AddressBean.CityListBean.AreaListBean> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                ArrayList<String> City_AreaListName = new ArrayList<>();//该城市的所有地区列表
                AddressBean.CityListBean cityBean=jsonBean.get(i).getCityList().get(c);
                CityList.add(cityBean);
                String CityName=jsonBean.get(i).getCityList().get(c).getName();
                CityListName.add(CityName);

                for (int d = 0; d < jsonBean.get(i).getCityList().get(c).getAreaList().size(); d++) {//该城市对应地区所有数据
                    AddressBean.CityListBean.AreaListBean areaBean = jsonBean.get(i).getCityList().get(c).getAreaList().get(d);
                    City_AreaList.add(areaBean);//添加该城市所有地区数据
                    City_AreaListName.add(jsonBean.get(i).getCityList().get(c).getAreaList().get(d).getName());//添加该城市所有地区数据
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
                Province_AreaListName.add(City_AreaListName);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);
            options2ItemsName.add(CityListName);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
            options3ItemsName.add(Province_AreaListName);
        }
        // Signals the handler that the lists are ready. This is the only place isLoaded becomes
        // true.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }


    /**
     * Three-level location picker. The caller only opens it after isLoaded is true.
     */
    private void showPickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                province = options1Items.get(options1).getName();
                // The three indexes address the same positions in the bean lists as in the name
                // lists passed to setPicker.
                city = options2Items.get(options1).get(option2).getName();
                area = options3Items.get(options1).get(option2).get(options3).getName();
                // The label joins the names as picked, including any "不限". The post strips "不限"
                // from city and area instead.
                tvGzdd.setText(province + city + area);
            }
        })

                .setContentTextSize(14)
                .build();

        pvOptions.setPicker(options1ItemsName, options2ItemsName, options3ItemsName);
        pvOptions.show();
    }
    /**
     * Current industry and job-function choices. Picking a new industry resets the function to
     * null.
     */
    private JobConflgModel.DataBean.PositionBean selIndustryModel=null;
    private JobConflgModel.DataBean.PositionBean.ChildrenBean selSkillModel=null;
    /**
     * Fired by the image adapter's close button. It drops that entry and brings back the add tile
     * if the list had been full at six photos.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseEvent(CloseImageEvent event){
        images.remove(event.pos);
        if (!images.contains(DEFAULT_ADD)) {
            images.add(DEFAULT_ADD);

        }

        mAdapter.notifyDataSetChanged();
    }
    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            // A failing code shows the server message, but the model is still kept if it carries
            // data.
            case "Job/getJobConfig":
                model = (JobConflgModel) result;
                if (!model.getCode().equals(SUCCESS)) {
                    ToastInfo(model.getMsg());
                }
                // The pickers read model's data, so a reply without data counts as not arrived.
                if (model.getData() == null) {
                    model = null;
                }

                break;
            case "Job/addData":
                BaseBean baseModel= (BaseBean) result;
                // On success the screen closes. On failure the add tile is restored, because
                // upload removed it before posting.
                if (baseModel.getCode().equals(SUCCESS)) {
                    ToastInfo("发布成功");
                    finish();
                }else{
                    if (!images.contains(DEFAULT_ADD) && images.size() < 6) {
                        images.add(DEFAULT_ADD);
                    }
                    mAdapter.notifyDataSetChanged();
                    ToastInfo(baseModel.getMsg());
                }
                break;
        }
    }
    @OnClick({R.id.tv_qzxz, R.id.tv_gzdd, R.id.tv_gzzn, R.id.tv_yx, R.id.tv_gznx, R.id.tv_sshy,R.id.tv_send,R.id.iv_none})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_send:
                // Because the placeholder is present whenever there are fewer than six photos,
                // size 1 means only the placeholder is there. The form is posted directly with an
                // empty image string.
                if(images.size()==1){
                    imgStr="";
                    // A city or area of "不限" is sent as an empty string, for example province P
                    // with both set to "不限" posts P, "" and "".
                    Post("Job/addData",new SendTalentParam(2,etName.getText().toString(),etPhone.getText().toString(),job_type,tvSshy.getText().toString(),
                            tvGzzn.getText().toString(),tvYx.getText().toString(),tvGznx.getText().toString()
                            ,province,city.equals("不限")?"":city,area.equals("不限")?"":area,tvFl.getText().toString(),imgStr),BaseBean.class);
                }else{

                    // Passes the live images list, and upload removes the placeholder from that
                    // same list before its worker loop reads it.
                    upload(images);

                }

                break;
            case R.id.tv_yx:
                if (model != null) {
                    showPick(2);
                }
                break;
            case R.id.tv_qzxz:
                // Job type uses a local list, but this choice is still blocked until the config
                // has arrived.
                if (model != null) {
                    showPick(1);
                }
                break;
            case R.id.tv_gznx:
                if (model != null) {
                    showPick(3);
                }
                break;
            case R.id.tv_sshy:
                if (model != null) {
                    showIndustryList();
                }
                break;
            case R.id.tv_gzdd:
                if(isLoaded){
                    showPickerView();
                }
                break;
            case R.id.tv_gzzn:
                // The function list comes from the selected industry, so it cannot be shown
                // without one.
                if (selIndustryModel == null) {
                    ToastUtil.ToastInfo("请先选择所属行业");
                    return;
                }
                showSkillList();
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // init already registers, so this check keeps a second registration from happening when
        // the screen resumes.
        if (!EventBusUtil.isRegistered(this)) {
            EventBusUtil.register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBusUtil.isRegistered(this)) {
            EventBusUtil.unregister(this);
        }
    }

    void initAdapter() {
        // The grid starts with only the add tile. With three columns, six photos fill two rows.
        images.add(DEFAULT_ADD);
        mAdapter = new AddImgAdapter(this, images, R.layout.item_add_image);
        LinearLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rvImage.setLayoutManager(gridLayoutManager);
        rvImage.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup viewGroup, View view, Object o, int i) {

                // Tapping the add tile passes the ADD_PHOTO sentinel, and tapping a photo passes
                // its index so that photo is replaced.
                if (images.get(i).equals(DEFAULT_ADD)) {
                    showPhotoPopupWindow(ADD_PHOTO);
                } else {
                    showPhotoPopupWindow(i);
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup viewGroup, View view, Object o, int i) {
                return false;
            }
        });

    }
    private PopupWindow popupWindow;
    /**
     * pos is either ADD_PHOTO or the index of the photo being replaced. It is carried through to
     * camera or photo.
     */
    private void showPhotoPopupWindow(final int pos) {
        // 一个自定义的布局，作为显示的内容
        View popupWindow_view = getLayoutInflater().inflate(R.layout.photo_item, null, false);
        // Full-screen and focusable, so the popup takes touches until it is dismissed.
        popupWindow = new PopupWindow(popupWindow_view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 设置动画效果
        popupWindow.setAnimationStyle(R.style.popWindowAnimation);
        //设置焦点可触
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.showAtLocation(popupWindow_view, Gravity.BOTTOM, 0, 0);
        TextView tvQuxiao = (TextView) popupWindow_view.findViewById(R.id.tv_quxiao);
        TextView tv_paizhao = (TextView) popupWindow_view.findViewById(R.id.tv_paizhao);
        TextView tv_huan = (TextView) popupWindow_view.findViewById(R.id.tv_huan);
        tv_huan.setText("添加图片");

        // Type 1 is the camera, and type 2 is the gallery through tv_xiangce below.
        tv_paizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto(1, pos);
                popupWindow.dismiss();
                popupWindow = null;
            }
        });
        TextView tv_xiangce = (TextView) popupWindow_view.findViewById(R.id.tv_xiangce);
        tv_xiangce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto(2, pos);
                popupWindow.dismiss();
                popupWindow = null;
            }
        });

        popupWindow_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        // Tapping anywhere on the popup's root view closes it, unless a child such as a button
        // takes the click first.
        popupWindow_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * If either permission is missing, it requests both under request code 1 and does nothing
     * else, so the user has to tap again after granting.
     */
    void takePhoto(int type, int pos) {
        if ((ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) ||
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                    1);
        } else {
            if (type == 1) {
                camera(pos);
            } else if (type == 2) {
                photo(pos);

            }
        }
    }

    void photo(final int pos) {
        // The pick limit counts the placeholder. For example, two photos plus the add tile gives
        // size 3, so 7 - 3 = 4 more can be picked, for six in total.
        PhotoPickConfig.Builder builder = new PhotoPickConfig.Builder(this)
                .pickMode(PhotoPickConfig.MODE_MULTIP_PICK)
                .maxPickSize(7 - images.size())
                .showCamera(false)
                .setOriginalPicture(true)
                .setOnPhotoResultCallback(new PhotoPickConfig.Builder.OnPhotoResultCallback() {
                    @Override
                    public void onResult(PhotoResultBean result) {
                        if (result.getPhotoLists() != null && !result.getPhotoLists().isEmpty()) {
                            // Adding removes the placeholder, appends the picks, and re-adds the
                            // placeholder only while the total is below six.
                            if (pos == ADD_PHOTO) {
                                images.remove(DEFAULT_ADD);
                                images.addAll(result.getPhotoLists());
                                if (images.size() < 6) {
                                    images.add(DEFAULT_ADD);
                                }
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // Replacing drops the tapped photo, strips the placeholder, and
                                // inserts the picks at the same position. For example, [a,b,ADD]
                                // with pos 0 and picks [x,y] becomes [x,y,b,ADD].
                                images.remove(pos);
                                images.remove(DEFAULT_ADD);
                                images.addAll(pos, result.getPhotoLists());
                                if (images.size() < 6) {
                                    images.add(DEFAULT_ADD);

                                }
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
        builder.build();
    }

    /**
     * Request code for the camera intent, matched in onActivityResult.
     */
    public static final int REQUEST_PICK = 9162;

    /**
     * Target file for the camera output. It is kept in a field because the result only arrives
     * later, in onActivityResult.
     */
    Uri fileUri;
    private File file;

    void camera(int pos) {
        // Saved because onActivityResult gets no position of its own. It is either ADD_PHOTO or
        // the index to replace.
        changePos = pos;
        //create Intent to take a picture and return control to the calling application
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        fileUri = CameraPhotoUtil.getOutputMediaFileUri(this); // create a file to save the image
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri); // set the image file name

        // start the image capture Intent
        startActivityForResult(intent, REQUEST_PICK);
    }
    private int changePos;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK) {
            // Without a returned Uri the picture is read from fileUri, which was passed as
            // EXTRA_OUTPUT. Otherwise the path is read from the MediaStore DATA column of the
            // returned Uri.
            if (data == null || data.getData() == null) {
                file = new File(FileUtil.getPath(this, fileUri));
            } else {
                Uri selectedImage = data.getData();
                String[] filePathColumns = {MediaStore.Images.Media.DATA};
                Cursor c = getContentResolver().query(selectedImage, filePathColumns, null, null, null);
                c.moveToFirst();
                int columnIndex = c.getColumnIndex(filePathColumns[0]);
                String imagePath = c.getString(columnIndex);
                file = new File(imagePath);
                c.close();
            }

            // Adding follows the same placeholder rule as the gallery path. A replacement removes
            // and inserts at one index, so the list size stays the same.
            if (changePos == ADD_PHOTO) {
                images.remove(DEFAULT_ADD);
                images.add(file.getPath());
                if (images.size() < 6) {
                    images.add(DEFAULT_ADD);
                }
                mAdapter.notifyDataSetChanged();
            } else {
                images.remove(changePos);
                images.add(changePos, file.getPath());
                mAdapter.notifyDataSetChanged();
            }


        }
    }
    /**
     * Runs the whole upload on a worker thread and stops at the first failure. Only when every
     * photo uploads does it post the form, back on the UI thread.
     */
    void upload(final List<String> imagePaths) {
        // The placeholder is removed first, so the loop over the same list sees only file paths.
        images.remove(DEFAULT_ADD);
        imgStr="";
        uploadImgs.clear();
        showLoadingDialog("请稍候");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Uploads run one at a time. uploadImgs grows by one for each success, which also
                // gives the numeric prefix of the next cache file, for example "1_photo.jpg" for
                // the second photo.
                for (String filesrc : imagePaths) {
                    Map<String, String> map = new HashMap<>();
                    // The compressed copy is written to the cache directory, so the source photo
                    // is left as it is; the upload sends whatever path comes back.
                    String compressImage = ImageUtils.compressImage(filesrc,
                            new File(getCacheDir(), uploadImgs.size() + "_" + new File(filesrc).getName()).getPath());
                    File file = new File(compressImage);
                    file.length();
                    String result = UploadUtil.uploadFile(file, "http://uploads.example/Api/Uploads/upload", map
                    );
                    try {
                        org.json.JSONObject json = new org.json.JSONObject(result);
                        Log.e("TAG", "run: "+json);

                        // A status of 1 means success, and the URL is taken from the "url" field.
                        // Any other status ends the run.
                        if (json.getInt("status") == 1) {
                            String imageUrl = json.getString("url");
                            uploadImgs.add(imageUrl);
                        } else {
                            // On failure the loading dialog is closed, the add tile is restored if
                            // there is room, and the form is not posted.
                            dissLoadingDialog();
                            imgStr="";
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (images.size() < 6) {
                                        images.add(DEFAULT_ADD);
                                    }
                                    mAdapter.notifyDataSetChanged();
                                    ToastUtil.ToastInfo("图片上传失败");
                                }
                            });
                            return;

                        }

                    } catch (Exception e) {
                        Log.e("TAG", "run: "+e.getMessage());
                        dissLoadingDialog();
                        imgStr="";
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (images.size() < 6) {
                                    images.add(DEFAULT_ADD);
                                }
                                mAdapter.notifyDataSetChanged();
                                ToastUtil.ToastInfo("图片上传失败");
                            }
                        });
                        e.printStackTrace();
                        return;

                    }

                }
                dissLoadingDialog();
                // Joins the URLs, for example ["a","b"] gives "a,b," and then trimming the last
                // character gives "a,b".
                if(uploadImgs.size()!=0){
                    for (String str:uploadImgs) {
                        imgStr=imgStr+str+",";
                    }
                    imgStr=imgStr.substring(0,imgStr.length()-1);
                    // Posting reads the form's views, so it runs on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Post("Job/addData",new SendTalentParam(2,etName.getText().toString(),etPhone.getText().toString(),job_type,tvSshy.getText().toString(),
                                    tvGzzn.getText().toString(),tvYx.getText().toString(),tvGznx.getText().toString()
                                    ,province,city.equals("不限")?"":city,area.equals("不限")?"":area,tvFl.getText().toString(),imgStr),BaseBean.class);
                        }
                    });


                }

            }
        }).start();

    }

    /**
     * Position value meaning "append new photos". It is distinct from any real index, because the
     * list never holds more than six entries.
     */
    static final int ADD_PHOTO = 2001;

}
