/*
 * Builds and sends a job-seeker post. The form's pickers draw on two sources: a job config fetched
 * from the server, which fills the salary, experience, education and industry lists, and an
 * address tree parsed from a bundled asset on a background thread. The images list holds chosen
 * photo paths plus an add-tile placeholder. The grid adapter, the gallery and camera results, and
 * the delete event all change that same list, and each refreshes the adapter afterwards. On send,
 * photos are compressed and uploaded one at a time on a worker thread. The returned URLs are
 * joined by commas and posted with the form fields; with no photos, the form is posted at once.
 */
package com.garvolix.recruitment.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.garvolix.recruitment.param.SendSearchjobParam;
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

/**
 * Post, ToastInfo, showLoadingDialog and dissLoadingDialog come from BaseActivity. Responses come
 * back in onSuccess, keyed by the same path string that was passed to Post.
 */
public class SendSearchJobActivity extends BaseActivity {

    @BindView(R.id.rv_image)
    RecyclerView rvImage;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_xl)
    TextView tvXl;
    @BindView(R.id.tv_qzxz)
    TextView tvQzxz;
    @BindView(R.id.tv_hyyq)
    TextView tvHyyq;
    @BindView(R.id.tv_znyx)
    TextView tvZnyx;
    @BindView(R.id.tv_yxyq)
    TextView tvYxyq;
    @BindView(R.id.tv_gznx)
    TextView tvGznx;
    @BindView(R.id.tv_gzdd)
    TextView tvGzdd;
    @BindView(R.id.tv_qzzt)
    TextView tvQzzt;
    /**
     * Filled with two entries in init. The chosen index plus one becomes job_type, so the second
     * entry gives "2".
     */
    List<String> qzxzList = new ArrayList<>();
    /**
     * Stays empty until the user picks, and is sent as it stands, so a form sent without a pick
     * carries an empty value.
     */
    String job_type = "";
    /**
     * Same scheme as qzxzList. The chosen index plus one becomes job_status.
     */
    List<String> qzztList = new ArrayList<>();
    String job_status = "";
    /**
     * Null until the config response arrives, and set back to null when that response has no data.
     * Pickers of types 2 to 4 and the industry picker dereference it, so their click cases check
     * it first.
     */
    private JobConflgModel model;
    /**
     * Wraps the images list directly, so every change to images is followed by
     * notifyDataSetChanged to keep the grid in step.
     */
    private AddImgAdapter mAdapter;
    /**
     * Sentinel passed in place of a grid index to mean "append" rather than "replace". The grid
     * holds at most six entries, so it never matches a real index.
     */
    static final int ADD_PHOTO = 2001;
    /**
     * Placeholder entry in images that draws the add tile. It is removed before entries are
     * treated as file paths and re-added while fewer than six entries remain.
     */
    public static final String DEFAULT_ADD = "DEFAULT_ADD";
    /**
     * Request code for the camera intent, matched again in onActivityResult.
     */
    public static final int REQUEST_PICK = 9162;
    /**
     * Read back in onActivityResult when the camera returns no data URI, because the picture was
     * written to this location.
     */
    Uri fileUri;//照片存储的Uri
    /**
     * Kept in a field because the camera result arrives in a later callback that has no other way
     * to know the target.
     */
    private int changePos;//当前点击的图片索引，添加时为ADD_PHOTO
    /**
     * Also holds DEFAULT_ADD while the grid has room, so its size is one more than the photo count
     * in that state.
     */
    List<String> images = new ArrayList<>();// 用于存储图片的集合

    List<String> uploadImgs = new ArrayList<>();//上传图片成功后返回的路径
    /**
     * Comma-joined list of uploaded URLs. It is reset to empty before each send and on any upload
     * failure.
     */
    String imgStr = "";
    /**
     * Set on the first MSG_LOAD_DATA, so the address file is parsed at most once per activity.
     */
    private Thread thread;

    /**
     * Message codes for the address-loading handshake between the parse thread and the main
     * thread.
     */
    private static final int MSG_LOAD_DATA = 1;
    private static final int MSG_LOAD_SUCCESS = 2;
    private static final int MSG_LOAD_FAILED = 3;

    /**
     * Three lists in parallel: options1Items[i] is a province, options2Items[i][c] a city in it,
     * and options3Items[i][c][a] an area in that city. Picker indexes map straight onto them.
     */
    private List<AddressBean> options1Items = new ArrayList<>();
    private List<ArrayList<AddressBean.CityListBean>> options2Items = new ArrayList<>();
    private List<ArrayList<ArrayList<AddressBean.CityListBean.AreaListBean>>> options3Items = new ArrayList<>();


    /**
     * Name-only mirrors of the three bean lists, with the same shape, since the picker takes lists
     * of strings.
     */
    private List<String> options1ItemsName = new ArrayList<>();
    private List<List<String>> options2ItemsName = new ArrayList<>();
    private List<List<List<String>>> options3ItemsName = new ArrayList<>();

    /**
     * Start empty, so a post without a chosen location sends empty strings. A city or area of "不限"
     * is also sent as empty.
     */
    private String province = "";
    private String city = "";
    private String area = "";
    /**
     * Only becomes true on the main thread after parsing has finished. The location click checks
     * it so the picker never sees half-built lists.
     */
    private boolean isLoaded = false;
    /**
     * Created while the activity is constructed on the main thread, so its messages run there.
     * MSG_LOAD_DATA starts the parser, and MSG_LOAD_SUCCESS is how the parser reports completion.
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
                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;

                case MSG_LOAD_SUCCESS:
                    // From here on, a tap on the location field opens the three-level picker.
                    isLoaded = true;
                    break;
            }
        }
    };

    /**
     * The popup currently shown. Each close path sets it to null, so the backdrop listener's null
     * check skips a popup that is already closed.
     */
    private PopupWindow popupWindow;
    /**
     * Replaced on each camera or gallery result coming through onActivityResult. Its path is what
     * goes into images.
     */
    private File file;//所选的文件

    @Override
    protected int loadLayout() {
        return R.layout.activity_send_search_job;
    }

    @Override
    protected void init() {
        super.init();

        qzxzList.add("全职");
        qzxzList.add("兼职");
        qzztList.add("在职");
        qzztList.add("离职");
        // Goes through the handler rather than calling initJsonData, so parsing runs on its own
        // thread and leaves the UI free.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);
        // The result is handled in onSuccess under the same path string; until then, model stays
        // null.
        Post("Job/getJobConfig", new BaseParam(), JobConflgModel.class);
        initAdapter();

        // Needed so onCloseEvent receives the delete events raised from the grid items.
        EventBusUtil.register(this);


    }


    @Override
    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv, ImageView leftIv, TextView titleTv, ImageView rightIv, TextView rightTv) {
        super.initTitleBar(titleBg, leftTv, leftIv, titleTv, rightIv, rightTv);

        titleBg.setBackgroundResource(R.mipmap.title_bg);
        titleTv.setText("找工作");

    }

    //用于保存当前选择的
    private JobConflgModel.DataBean.PositionBean selIndustryModel = null;
    /**
     * The skill chosen within selIndustryModel. It is cleared whenever the industry changes, so it
     * can never belong to a different industry.
     */
    private JobConflgModel.DataBean.PositionBean.ChildrenBean selSkillModel = null;


    /**
     * //行业要求
     */
    void showIndustryList() {
        // Built from the config's position list. The caller checks that model is non-null, since
        // this line dereferences it.
        IndustryPickerView industryPickerView = new IndustryPickerView(this, model.getData().getPosition());
        industryPickerView.setCyclic(false);
        industryPickerView.setOnTextSelectListener(new IndustryPickerView.OnTextSelectListener() {
            @Override
            public void onTimeSelect(JobConflgModel.DataBean.PositionBean date) {
                // A new industry clears the skill choice and its text, because the skill picker
                // lists only this industry's children.
                selIndustryModel = date;
                tvHyyq.setText(selIndustryModel.getName());
                selSkillModel = null;
                tvZnyx.setText("");
            }
        });
        industryPickerView.show();
    }

    /**
     * 显示技能要求
     */
    void showSkillList() {
        // Reads the chosen industry's children. The click handler refuses to call this while
        // selIndustryModel is null.
        SkillPickerView skillPickerView = new SkillPickerView(this, selIndustryModel.getChildren());
        skillPickerView.setCyclic(false);
        skillPickerView.setOnTextSelectListener(new SkillPickerView.OnTextSelectListener() {
            @Override
            public void onTimeSelect(JobConflgModel.DataBean.PositionBean.ChildrenBean date) {
                selSkillModel = date;
                tvZnyx.setText(selSkillModel.getName());
            }
        });
        skillPickerView.show();
    }

    /**
     * type selects both the list shown and the field written: 1 is qzxzList, 2 salary_sub, 3
     * working_life_sub, 4 education_sub, 5 qzztList. Only 1 and 5 store a code; the others just
     * set text, which is read back when sending.
     */
    void showPick(int type) {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                // For example, with type 1 and options1 of 0, the field shows the first entry and
                // job_type becomes "1".
                if (type == 1) {
                    tvQzxz.setText(qzxzList.get(options1));
                    job_type = (options1 + 1) + "";
                } else if (type == 2) {
                    // The text itself is the value later sent, so no code is kept for salary,
                    // experience or education.
                    tvYxyq.setText(model.getData().getSalary_sub().get(options1));
                } else if (type == 3) {
                    tvGznx.setText(model.getData().getWorking_life_sub().get(options1));
                } else if (type == 4) {
                    tvXl.setText(model.getData().getEducation_sub().get(options1));
                } else if (type == 5) {
                    tvQzzt.setText(qzztList.get(options1));
                    job_status = (options1 + 1) + "";
                }

            }
        })

                .setContentTextSize(14)
                .build();

        // Must use the same type-to-list mapping as the listener above, or the index it receives
        // would point into a different list.
        if (type == 1) {
            pvOptions.setPicker(qzxzList);
        } else if (type == 2) {
            pvOptions.setPicker(model.getData().getSalary_sub());
        } else if (type == 3) {
            pvOptions.setPicker(model.getData().getWorking_life_sub());
        } else if (type == 4) {
            pvOptions.setPicker(model.getData().getEducation_sub());
        } else if (type == 5) {
            pvOptions.setPicker(qzztList);
        }
        pvOptions.show();
    }

    /**
     * 解析数据
     */
    @SuppressLint("NewApi")
    private void initJsonData() {//解析数据

        // Runs on the parse thread started by the handler. The asset text is parsed by fastjson
        // into province beans that hold their cities and areas.
        String JsonData = new GetJsonDataUtil().getJson(this, "address.json");//获取assets目录下的json文件数据

        List<AddressBean> jsonBean = JSONObject.parseArray(JsonData.toString(), AddressBean.class);


        // Holds the same bean objects changed below, so the inserted "不限" entries are visible
        // through it too.
        options1Items = jsonBean;

        // Prepends a "不限" city to each province, then prepends a "不限" area to every city, the new
        // one included. So a province with cities [A, B] becomes [不限, A, B], and A's areas [x, y]
        // become [不限, x, y]. The added city ends up with [不限, an area left without a name].
        for (AddressBean addressBean : jsonBean) {
            AddressBean.CityListBean cityListBean = new AddressBean.CityListBean();
            ArrayList<AddressBean.CityListBean.AreaListBean> areaListBeans = new ArrayList<>();
            AddressBean.CityListBean.AreaListBean areaListBean = new AddressBean.CityListBean.AreaListBean();
            areaListBeans.add(areaListBean);
            cityListBean.setAreaList(areaListBeans);
            cityListBean.setName("不限");
            addressBean.getCityList().add(0, cityListBean);
            for (AddressBean.CityListBean cityListBean2 : addressBean.getCityList()) {
                AddressBean.CityListBean.AreaListBean areaListBean2 = new AddressBean.CityListBean.AreaListBean();
                areaListBean2.setName("不限");
                cityListBean2.getAreaList().add(0, areaListBean2);
            }
        }


        // Copies the edited tree into the bean and name lists. Each name list is filled in the
        // same loop order as its bean list, so index i, c, a means the same place in both.
        for (int i = 0; i < jsonBean.size(); i++) {
            options1ItemsName.add(jsonBean.get(i).getName());
            ArrayList<AddressBean.CityListBean> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<AddressBean.CityListBean.AreaListBean>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）
            ArrayList<String> CityListName = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<List<String>> Province_AreaListName = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                ArrayList<AddressBean.CityListBean.AreaListBean> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                ArrayList<String> City_AreaListName = new ArrayList<>();//该城市的所有地区列表

                AddressBean.CityListBean cityBean = jsonBean.get(i).getCityList().get(c);
                CityList.add(cityBean);

                String CityName = jsonBean.get(i).getCityList().get(c).getName();

                CityListName.add(CityName);

                for (int a = 0; a < jsonBean.get(i).getCityList().get(c).getAreaList().size(); a++) {//该城市对应地区所有数据

                    AddressBean.CityListBean.AreaListBean areaBean = jsonBean.get(i).getCityList().get(c).getAreaList().get(a);
                    City_AreaList.add(areaBean);
                    City_AreaListName.add(jsonBean.get(i).getCityList().get(c).getAreaList().get(a).getName());
                }

                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
                Province_AreaListName.add(City_AreaListName);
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

        // Reported through the handler so that isLoaded is written on the main thread, where the
        // click handler reads it.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);

    }

    private void showPickerView() {// 弹出选择器

        // The three indexes returned by the picker select province, city and area from the
        // parallel bean lists built in initJsonData.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                province = options1Items.get(options1).getName();
                city = options2Items.get(options1).get(option2).getName();
                area = options3Items.get(options1).get(option2).get(options3).getName();
                // The area added without a name under the "不限" city can yield no name here, so the
                // area falls back to an empty string.
                if (area == null) {
                    area = "";
                }

                // The field shows "不限" as picked, but the send paths turn a "不限" city or area into
                // an empty string.
                tvGzdd.setText(province + city + area);

            }
        })
                .setContentTextSize(14)
                .build();

        // The name lists passed here share their shape with the bean lists read in the listener,
        // which keeps the indexes in step.
        pvOptions.setPicker(options1ItemsName, options2ItemsName, options3ItemsName);//三级选择器
        pvOptions.show();
    }


    //删除图片的时候，eventbus通知刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseEvent(CloseImageEvent event) {
        // Removes the deleted entry. If the grid was full (six photos, no tile), the add tile
        // comes back, so five photos plus the tile remain.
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
            case "Job/getJobConfig": {
                // Kept first and then checked. The code check and the data check are separate, so
                // a failing code that still carries data leaves the model in use.
                model = (JobConflgModel) result;
                // "101" is the success code. On any other code the message is shown. The model is
                // kept only when it carries data, since the pickers open with it.
                if (!model.getCode().equals(SUCCESS)) {
                    ToastInfo(model.getMsg());
                }
                if (model.getData() == null) {
                    model = null;
                }

                break;
            }
            case "Job/addData": {
                // On success the activity closes. Otherwise the server message is shown and the
                // form stays filled, ready for another try.
                BaseBean baseModel = (BaseBean) result;
                if (baseModel.getCode().equals(SUCCESS)) {
                    ToastInfo("发布成功");
                    finish();
                } else {
                    ToastInfo(baseModel.getMsg());
                }
                break;
            }

        }


    }

    @OnClick({R.id.tv_xl, R.id.tv_qzxz, R.id.tv_gznx, R.id.tv_hyyq, R.id.tv_znyx, R.id.tv_yxyq, R.id.tv_gzdd, R.id.tv_qzzt, R.id.tv_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_send:
                // The add tile is dropped only when six entries are reached, so a list of size one
                // holds just the tile. That means no photos, and the form is posted directly with
                // an empty image string.
                if (images.size() == 1) {
                    imgStr = "";
                    Post("Job/addData", new SendSearchjobParam(1, etName.getText().toString(), etPhone.getText().toString(), job_type, tvHyyq.getText().toString()
                            , tvZnyx.getText().toString(), tvYxyq.getText().toString(), tvGznx.getText().toString(), province
                            , city.equals("不限") ? "" : city, area.equals("不限") ? "" : area, imgStr, tvXl.getText().toString(), job_status), BaseBean.class);
                } else {
                    // Posting then happens inside upload, once every photo has a URL.
                    upload(images);
                }
                break;
            case R.id.tv_xl:
                // The education, job-type, experience, industry and salary pickers all need the
                // config, so each is ignored until model is set.
                if (model != null) {
                    showPick(4);
                }
                break;
            case R.id.tv_qzxz:
                if (model != null) {
                    showPick(1);
                }
                break;
            case R.id.tv_gznx:
                if (model != null) {
                    showPick(3);
                }

                break;
            case R.id.tv_hyyq:
                if (model != null) {
                    showIndustryList();
                }
                break;
            case R.id.tv_znyx:
                // The skill list comes from the chosen industry, so without one the user is asked
                // to pick an industry first.
                if (selIndustryModel != null) {
                    showSkillList();
                } else {
                    ToastUtil.ToastInfo("请先选择所属行业");
                }

                break;
            case R.id.tv_yxyq:
                if (model != null) {
                    showPick(2);
                }

                break;
            case R.id.tv_gzdd:
                // Until parsing ends the tap is ignored without any message.
                if (isLoaded) {
                    showPickerView();
                }

                break;
            case R.id.tv_qzzt:
                // No config check here, since qzztList is filled locally in init.
                showPick(5);
                break;
        }

    }

    /**
     * The list starts with only the add tile, and the adapter shares it rather than copying it.
     */
    void initAdapter() {
        images.add(DEFAULT_ADD);
        mAdapter = new AddImgAdapter(this, images, R.layout.item_add_image);
//控制显示几列图片数
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rvImage.setLayoutManager(gridLayoutManager);
        rvImage.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup viewGroup, View view, Object o, final int i) {

                // A tap on the tile passes ADD_PHOTO, meaning append. A tap on a photo passes its
                // index, so the new picture replaces it.
                if (images.get(i).equals(DEFAULT_ADD)) {
                    showPhotoPopupWindow(ADD_PHOTO);
                } else {
                    showPhotoPopupWindow(i);
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup viewGroup, View view, Object o, int i) {

                // Returning false leaves long presses unhandled.
                return false;
            }
        });
    }


    private void showPhotoPopupWindow(int pos) {

        View popupWindow_view = getLayoutInflater().inflate(R.layout.photo_item, null, false);
        // MATCH_PARENT on both sides makes the popup cover the screen, and a tap on its root view
        // acts as the backdrop that dismisses it.
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.popWindowAnimation);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.showAtLocation(popupWindow_view, Gravity.BOTTOM, 0, 0);

        TextView tvQuxiao = popupWindow_view.findViewById(R.id.tv_quxiao);
        TextView tv_paizhao = popupWindow_view.findViewById(R.id.tv_paizhao);
        TextView tv_huan = (TextView) popupWindow_view.findViewById(R.id.tv_huan);
        tv_huan.setText("添加图片");
        tv_paizhao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The popup is closed right after starting the capture and its field is cleared,
                // so the backdrop listener will not act on it again.
                takePhoto(1, pos);
                popupWindow.dismiss();
                popupWindow = null;

            }
        });
        TextView tv_xiangce = popupWindow_view.findViewById(R.id.tv_xiangce);
        tv_xiangce.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same as the camera button, but type 2 leads to the gallery picker.
                takePhoto(2, pos);
                popupWindow.dismiss();
                popupWindow = null;
            }
        });
        popupWindow_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        popupWindow_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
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

    //需要SD卡读写和相机权限

    void takePhoto(int type, int pos) {


        // Both camera and storage permission are required. If either is missing, both are
        // requested and nothing opens on this tap, so the user must tap again after granting.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,}, 1);

        } else {//有权限
            // 1 means camera and 2 means gallery; any other type does nothing.
            if (type == 1) {
                camera(pos);
            } else if (type == 2) {
                photo(pos);
            }

        }

    }

    /**
     * 图片选择
     *
     * @param pos 要替换的图片索引，添加时为ADD_PHOTO
     */
    void photo(final int pos) {
        // Multi-select from the gallery. The limit of 7 minus the list size counts the tile as
        // one, so [tile] allows 6 picks, [a, b, tile] allows 4, and a full grid of six photos
        // allows 1 for a replacement.
        new PhotoPickConfig.Builder(this)
                .pickMode(PhotoPickConfig.MODE_MULTIP_PICK)
                .maxPickSize(7 - images.size())//最多选择图片数
                .showCamera(false)
                .setOriginalPicture(true)
                .setOnPhotoResultCallback(new PhotoPickConfig.Builder.OnPhotoResultCallback() {
                    @Override
                    public void onResult(PhotoResultBean result) {
                        // A cancelled or empty pick leaves the list untouched.
                        if (result.getPhotoLists() != null && !result.getPhotoLists().isEmpty()) {
                            // Append path: the tile is dropped, the picks go on the end, and the
                            // tile returns while there are fewer than six entries.
                            if (pos == ADD_PHOTO) {
                                images.remove(DEFAULT_ADD);
                                images.addAll(result.getPhotoLists());

                                if (images.size() < 6) {//未满6张时保留添加按钮
                                    images.add(DEFAULT_ADD);
                                }
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // Replace path: for [a, b, c, tile] with pos 1 and picks [x], it
                                // goes to [a, c, tile], then [a, c], then [a, x, c], and finally
                                // [a, x, c, tile].
                                images.remove(pos);
                                images.remove(DEFAULT_ADD);
                                images.addAll(pos, result.getPhotoLists());

                                if (images.size() < 6) {//未满6张时保留添加按钮
                                    images.add(DEFAULT_ADD);
                                }

                                mAdapter.notifyDataSetChanged();
                            }

                        }
                    }
                })
                .build();

    }

    /**
     * 照相 的方式
     *
     * @param pos 要替换的图片索引，添加时为ADD_PHOTO
     */
    void camera(int pos) {
        // Stored for onActivityResult, which uses it to choose between append and replace.
        changePos = pos;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full-size picture to this URI, which onActivityResult resolves
        // back to a file path.
        fileUri = CameraPhotoUtil.getOutputMediaFileUri(this);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

        startActivityForResult(intent, REQUEST_PICK);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PICK) {
            if (resultCode == Activity.RESULT_OK) {
                // With no data URI, the picture is at fileUri. Otherwise the returned URI is
                // resolved to a file path through the MediaStore DATA column.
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


                // Append follows the same tile rule as the gallery path. Replace swaps one photo
                // for another, so the count and the tile stay as they were.
                if (changePos == ADD_PHOTO) {
                    images.remove(DEFAULT_ADD);
                    images.add(file.getPath());
                    if (images.size() < 6) {//未满6张时保留添加按钮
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
    }

    void upload(final List<String> paths) {
        // paths is called with the images list itself, so the placeholder is dropped from a copy
        // to keep DEFAULT_ADD from being treated as a file path while the grid keeps it.
        final List<String> files = new ArrayList<>(paths);
        files.remove(DEFAULT_ADD);
        // Cleared so URLs from an earlier, failed attempt are not joined into this post.
        imgStr = "";
        uploadImgs.clear();
        showLoadingDialog("请稍候");
        // Compression and network calls run off the main thread. Dialog dismissal and toasts are
        // handled from here as the code shows.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Files are compressed and uploaded in order, one at a time. The cache name is
                // prefixed with the count of URLs so far, so the second file becomes "1_" plus its
                // name.
                for (String filesrc : files) {
                    Map<String, String> map = new HashMap<String, String>();
                    // The compressed copy goes to the cache directory, so the source photo is
                    // left as it is.
                    String compressImage = ImageUtils.compressImage(filesrc,
                            new File(getCacheDir(), uploadImgs.size() + "_" + new File(filesrc).getName()).getPath());
                    File file = new File(compressImage);
                    long length = file.length();
                    // The reply is expected as JSON: a status of 1 carries the image URL in "url".
                    String result = UploadUtil.uploadFile(file, "http://app.upload.example/Api/Uploads/upload", map);

                    try {
                        org.json.JSONObject json = new org.json.JSONObject(result);
                        Log.e("TAG", "run: " + json);
                        // The first failure stops the whole upload. Already uploaded URLs are
                        // dropped, and no post is made.
                        if (json.getInt("status") == 1) {
                            String imageUrl = json.getString("url");


                            uploadImgs.add(imageUrl);


                        } else {
                            dissLoadingDialog();
                            imgStr = "";
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.ToastInfo("图片上传失败");
                                }
                            });


                            return;
                        }

                    } catch (Exception e) {
                        // A bad reply or any other exception in the parse step ends the upload the
                        // same way as a failed status.
                        Log.e("TAG", "run: " + e.getMessage());
                        dissLoadingDialog();
                        imgStr = "";
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.ToastInfo("图片上传失败");
                            }
                        });
                        e.printStackTrace();
                        return;

                    }

                }

                dissLoadingDialog();

                // Joins with commas and cuts the trailing one, so ["u1", "u2"] becomes "u1,u2".
                // The size check keeps the cut from running on an empty string.
                if (uploadImgs.size() != 0) {
                    for (String str : uploadImgs) {
                        imgStr = imgStr + str + ",";
                    }
                    imgStr = imgStr.substring(0, imgStr.length() - 1);


                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the UI thread because it reads the form's views. The city
                            // and area mapping matches the no-photo path in onViewClicked.
                            Post("Job/addData", new SendSearchjobParam(1, etName.getText().toString(), etPhone.getText().toString(), job_type, tvHyyq.getText().toString()
                                    , tvZnyx.getText().toString(), tvYxyq.getText().toString(), tvGznx.getText().toString(), province
                                    , city.equals("不限") ? "" : city, area.equals("不限") ? "" : area, imgStr, tvXl.getText().toString(), job_status), BaseBean.class);
                        }
                    });

                }

            }
        }).start();


    }

}
