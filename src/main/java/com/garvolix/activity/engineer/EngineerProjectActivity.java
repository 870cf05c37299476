/*
 * Collects an exam registration form, uploads up to five supporting images and submits everything
 * to "EngineerExam/v1/". Taps reach onClickSet: picker rows set status and call showPickData,
 * whose listeners write code strings into the *_id fields and the matching labels, while image
 * slots set icon and open the chooser, whose result in onPicResult posts an upload. Every response
 * returns through onSuccess, keyed by request path: uploads fill the imgXPath fields, a successful
 * submission hands its response to SubmitOrderActivity, and code "105" forces a "LoginOut/v1"
 * request that blanks the stored credentials. Submission is posted only after isInputError returns
 * false and getUserInfo is non-null.
 */
package com.garvolix.activity.engineer;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.smile.KingConfig;
import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.picker.view.NumberPickView;
import com.talvalia.smile.picker.view.TextPickerView;
import com.talvalia.smile.utils.CheckUtil;
import com.talvalia.smile.utils.GsonUtil;
import com.talvalia.smile.utils.SPrefUtil;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.activity.record.SubmitOrderActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.ImageBean;
import com.garvolix.net.bean.LevelFirstBean;
import com.garvolix.net.param.EngineerParam;
import com.garvolix.net.param.UpImageParam;
import com.garvolix.net.param.UserParam;
import com.garvolix.utils.Utils;

import java.util.ArrayList;

/**
 * Holds all form state in fields between taps, picker callbacks and network responses, so each
 * handler reads values that earlier handlers wrote.
 */
public class EngineerProjectActivity extends BaseActivity {

    // 日志标记
    private String TAG = "project";
    /**
     * Last submission response; on success it is serialized to JSON and stored in kingData before
     * the order screen opens.
     */
    private LevelFirstBean levelFirstBean;
    private RelativeLayout nSubjectRl, nSexRl, nRecordRl, nTimeRl, nYearRl, nEconomicRl, nKnowledgeRl, nManagementRl, nInstallRl, nBuildRl;
    //性别、学历、毕业时间、工作年限、报考专业、提交
    private TextView mSexTv, mRecordTv, mTimeTv, mYearTv, mSubjectTv, nCommitTv;
    //姓名、单位、身份证号、工作岗位、邮箱、手机号
    private EditText mNameEt, mCompanyEt, mCardEt, mJobEt, mEmailEt, mPhoneEt;
    //经济、知识、土建、安装、管理选中图标及上传图片
    private ImageView mEconomicIv, mKnowledgeIv, mBuildIv, mInstallIv, mManagementIv, nOneIv, nTwoIv, nThreeIv, nFourIv, nFiveIv;
    private TextView nOneTv, nTwoTv, nThreeTv, nFourTv, nFiveTv;
    //毕业时间、经济、知识、管理、工作年限、专业、学历、性别编号
    private String graduation_id, economic_id = "", knowledge_id = "", management_id = "", year_id, type_id, record_id, gander;
    //其他材料、头像、毕业证、身份证正面、身份证反面
    private String imgOnePath, imgTwoPath, imgThreePath, imgFourPath, imgFivePath;
    /**
     * status picks which picker to show; icon records which image slot the next pick belongs to,
     * and upIcon the slot of the last upload sent.
     */
    private int status, icon, upIcon;
    private boolean economicUnselected = true, knowledgeUnselected = true, managementUnselected = true;
    /**
     * Picker labels for gender; the listener maps "男" to gander "2" and any other text to "1".
     */
    private String[] sex = {"男", "女"};
    /**
     * The order here matches record_id "1" to "5"; the last label, like any text not listed in the
     * listener, becomes "5".
     */
    private String[] record = {"初中", "高中", "大专", "本科", "更多"};
    /**
     * Labels map in order to year_id "1" to "6", and "更多" falls through to "7".
     */
    private String[] Year = {"一年", "二年", "三年", "四年", "五年", "六年", "更多"};
    private String economic, knowledge, management;
    /**
     * Refilled with "1" to "20" each time the graduation picker opens.
     */
    private ArrayList<String> time = new ArrayList<>();
    /**
     * The first entry maps to type_id "1" and any other selection to "2", so the listener's
     * literal must match this text exactly.
     */
    private String[] type_sub = {"建设工程技术与计量(土建)", "建设工程技术与计量(安装)"};
    /**
     * 滑轮选择
     */
    private TextPickerView PickView;
    /**
     * Used only for the graduation picker; PickView serves the other four pickers and is replaced
     * by a new instance on each open.
     */
    private NumberPickView numberPickView;

    @Override
    protected int loadLayout() {
        return R.layout.activity_engineer_project;
    }

    //初始化头部标题
    @Override
    protected void init() {
        super.init();
        initTitle("造价工程师考试报名");
    }

    //请求响应
    @Override
    public void onSuccess(String what, Object result) {
        // The base handler runs first for every response, before the path-specific branch.
        super.onSuccess(what, result);
        // what is the path that was given to Post, so each case must equal it exactly, including
        // the trailing slash; "LoginOut/v1" has none.
        switch (what) {
            case "Uploads/v1/":
                ImageBean imageBean = (ImageBean) result;
                // The response is matched to a slot by upIcon, the slot recorded when the upload
                // request was sent, not by anything in the response.
                if (imageBean.getCode().equals(SUCCESS)) {
                    //判断选择的是第几张图片
                    if (upIcon == 1) {
                        imgOnePath = imageBean.getData();//其他材料上传地址
                        Glide(imgOnePath, nOneIv);
                    } else if (upIcon == 2) {
                        imgTwoPath = imageBean.getData();//头像上传地址
                        Glide(imgTwoPath, nTwoIv);
                    } else if (upIcon == 3) {
                        imgThreePath = imageBean.getData();//毕业证上传地址
                        Glide(imgThreePath, nThreeIv);
                    } else if (upIcon == 4) {
                        imgFourPath = imageBean.getData();//身份证正面地址
                        Glide(imgFourPath, nFourIv);
                    } else {
                        // Any upIcon other than 1 to 4 lands in the fifth slot.
                        imgFivePath = imageBean.getData();//身份证反面地址
                        Glide(imgFivePath, nFiveIv);
                    }
                } else {
                    // A failed upload leaves the slot's stored path and its image unchanged, so an
                    // earlier upload for that slot is kept.
                    ToastInfo(imageBean.getMsg());
                }
                break;
            case "EngineerExam/v1/":
                levelFirstBean = (LevelFirstBean) result;
                if (levelFirstBean.getCode().equals(SUCCESS)) {
                    // The key is spelled as it stands; the type "1" and the JSON response must
                    // both be stored before the order screen starts, since they are put into
                    // kingData before it is opened.
                    kingData.putData("SUBMIT_OEDER_TYPE", "1");
                    kingData.putData("SUBMIT_ORDER_INFO", GsonUtil.Bean2Str(levelFirstBean));
                    startAnimActivity(SubmitOrderActivity.class);
                } else if (levelFirstBean.getCode().equals("104")) {
                    // Code "104" shows the server message and sends the user to the login screen.
                    ToastInfo(levelFirstBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (levelFirstBean.getCode().equals("105")) {
                    // Code "105" shows a dialog whose two buttons both post the logout request, so
                    // either choice ends the session.
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(levelFirstBean.getMsg());
                    ibuilder1.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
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
                    // With cancel disabled, the back key or an outside tap cannot close the
                    // dialog, so one of the two logout buttons must be pressed.
                    dialog1.setCancelable(false);
                    dialog1.show();
                } else {
                    // Any other code only shows the server message and stays on the form.
                    ToastInfo(levelFirstBean.getMsg());
                }
                break;
            case "LoginOut/v1":
                BaseBean baseBean = (BaseBean) result;
                if (baseBean.getCode().equals(SUCCESS)) {
                    // A successful logout blanks the token, phone and password, the user info and
                    // uid, and the chat account and token.
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
                    // USER_INFO is removed and then written back as "", so afterwards the key
                    // holds an empty string.
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO", "");
                    SPrefUtil.Function.putData("U_UID", "");
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                } else {
                    // On failure the stored credentials are left as they were.
                    ToastInfo(baseBean.getMsg());
                }
                break;
            default:
                break;
        }
    }


    //点击事件设置
    @Override
    protected void onClickSet(int viewId) {
        // The base click handling runs before any case here.
        super.onClickSet(viewId);
        switch (viewId) {
            case R.id.ay_project_subject_rl: //报考专业
                // status must be set before showPickData, which switches on it to decide which
                // picker to build.
                status = 1;
                showPickData();
                break;
            case R.id.ay_project_economic_rl: //经济
                // economicUnselected, knowledgeUnselected and managementUnselected are true while
                // the subject is unselected. Each tap flips the flag, the icon and the id between
                // its digit and "".
                if (economicUnselected) {
                    mEconomicIv.setImageResource(R.mipmap.icon_select_point);
                    economicUnselected = false;
                    economic_id = "1";
                } else {
                    mEconomicIv.setImageResource(R.mipmap.icon_unselect_point);
                    economicUnselected = true;
                    economic_id = "";
                }
                break;
            case R.id.ay_project_knowledge_rl: //知识
                if (knowledgeUnselected) {
                    mKnowledgeIv.setImageResource(R.mipmap.icon_select_point);
                    knowledgeUnselected = false;
                    knowledge_id = "2";
                } else {
                    mKnowledgeIv.setImageResource(R.mipmap.icon_unselect_point);
                    knowledgeUnselected = true;
                    knowledge_id = "";
                }
                break;
            case R.id.ay_project_management_rl: //管理
                if (managementUnselected) {
                    mManagementIv.setImageResource(R.mipmap.icon_select_point);
                    managementUnselected = false;
                    management_id = "3";
                } else {
                    mManagementIv.setImageResource(R.mipmap.icon_unselect_point);
                    managementUnselected = true;
                    management_id = "";
                }
                break;
            case R.id.ay_project_sex_rl: //性别
                status = 2;
                showPickData();
                break;
            case R.id.ay_project_record_rl: //学历
                // status values do not follow row order: education is 4 and graduation time is 3,
                // matching the cases in showPickData.
                status = 4;
                showPickData();
                break;
            case R.id.ay_project_time_rl: //毕业时间
                status = 3;
                showPickData();
                break;
            case R.id.ay_project_year_rl: //工作年限
                status = 5;
                showPickData();
                break;
            case R.id.ay_project_one_tv://其他材料
                // icon must be set before the chooser opens, because onPicResult copies it to pick
                // the slot for the upload.
                icon = 1;
                openSinglePicture(mActivity);
                break;
            // Once a path is stored, the image view previews it; until then it behaves like the
            // text and opens the chooser for the same slot.
            case R.id.ay_project_one_iv://其他材料
                if (imgOnePath != null) {
                    startShowPicActivity(nOneIv, imgOnePath);
                } else {
                    icon = 1;
                    openSinglePicture(mActivity);
                }
                break;
            case R.id.ay_project_two_tv://头像
                icon = 2;
                openSinglePicture(mActivity);
                break;
            case R.id.ay_project_two_iv://头像
                if (imgTwoPath != null) {
                    startShowPicActivity(nTwoIv, imgTwoPath);
                } else {
                    icon = 2;
                    openSinglePicture(mActivity);
                }
                break;
            case R.id.ay_project_three_tv://毕业证
                icon = 3;
                openSinglePicture(mActivity);
                break;
            case R.id.ay_project_three_iv://毕业证
                if (imgThreePath != null) {
                    startShowPicActivity(nThreeIv, imgThreePath);
                } else {
                    icon = 3;
                    openSinglePicture(mActivity);
                }
                break;
            case R.id.ay_project_four_tv://身份证正
                icon = 4;
                openSinglePicture(mActivity);
                break;
            case R.id.ay_project_four_iv://身份证正
                if (imgFourPath != null) {
                    startShowPicActivity(nFourIv, imgFourPath);
                } else {
                    icon = 4;
                    openSinglePicture(mActivity);
                }
                break;
            case R.id.ay_project_five_tv://身份证反
                icon = 5;
                openSinglePicture(mActivity);
                break;
            case R.id.ay_project_five_iv://身份证反
                if (imgFivePath != null) {
                    startShowPicActivity(nFiveIv, imgFivePath);
                } else {
                    icon = 5;
                    openSinglePicture(mActivity);
                }
                break;
            case R.id.ay_project_commit_tv://提交
                // isInputError stops at the first failing check, so at most one message is shown
                // per tap.
                if (!isInputError()) {
                    //判断是否登录
                    if (getUserInfo() == null) {
                        // Without a logged-in user nothing is posted; the method returns so the
                        // form keeps its values.
                        startAnimActivity(LoginActivity.class);
                        return;
                    }
                    // Concatenates the selected subject digits plus one extra "1", and only its
                    // length is sent. Economic and management chosen gives "131", length 3;
                    // nothing chosen gives "1", length 1.
                    String count = economic_id + knowledge_id + management_id + "1";
                    // With nothing chosen subNum becomes "0". Otherwise all three ids are joined
                    // with commas, keeping empty places, so knowledge alone gives ",2,".
                    String subNum = economic_id + knowledge_id + management_id;
                    if (subNum.equals("")) {
                        subNum = "0";
                    } else {
                        subNum = economic_id + "," + knowledge_id + "," + management_id;
                    }
                    // Appends the subject type after a bar; economic and management with the
                    // second subject gives "1,,3|2".
                    String result = subNum + "|" + type_id;
                    // The constructor arguments are positional, so their order here decides which
                    // value goes into each field. Picker ids that were never chosen and images
                    // never uploaded are passed as null.
                    Post("EngineerExam/v1/", new EngineerParam("2", result, KingText(mNameEt), String.valueOf(count.length()), gander, record_id, graduation_id, KingText(mCardEt),
                                    KingText(mCompanyEt), year_id, KingText(mJobEt), KingText(mPhoneEt), KingText(mEmailEt), imgOnePath, imgTwoPath, imgThreePath, imgFourPath, imgFivePath),
                            LevelFirstBean.class);
                }
                break;
            default:
                break;
        }
    }

    //选择图片回调
    @Override
    protected void onPicResult(ArrayList<String> mPicPaths) {
        // A null list skips the upload, but the base handler below is still called.
        if (mPicPaths != null) {
            // The slot is copied when the upload is sent; onSuccess reads upIcon, not icon, to
            // place the returned address.
            upIcon = icon;
            //判断选择的是第几张图片
            switch (icon) {
                case 1:
                    // Only the first selected path is uploaded, and get(0) throws on an empty
                    // list. Every slot sends the same request; the slot is only resolved later in
                    // onSuccess through upIcon.
                    String imgData = Utils.upLoadPic(mPicPaths.get(0));
                    Post("Uploads/v1/", new UpImageParam(imgData, "jpg"), ImageBean.class);
                    // The shared selected-photo field is cleared after each upload request is
                    // posted.
                    KingConfig.mSelectPhoto = null;
                    break;
                case 2:
                    String img1Data = Utils.upLoadPic(mPicPaths.get(0));
                    Post("Uploads/v1/", new UpImageParam(img1Data, "jpg"), ImageBean.class);
                    KingConfig.mSelectPhoto = null;
                    break;
                case 3:
                    String img2Data = Utils.upLoadPic(mPicPaths.get(0));
                    Post("Uploads/v1/", new UpImageParam(img2Data, "jpg"), ImageBean.class);
                    KingConfig.mSelectPhoto = null;
                    break;
                case 4:
                    String img3Data = Utils.upLoadPic(mPicPaths.get(0));
                    Post("Uploads/v1/", new UpImageParam(img3Data, "jpg"), ImageBean.class);
                    KingConfig.mSelectPhoto = null;
                    break;
                case 5:
                    String img4Data = Utils.upLoadPic(mPicPaths.get(0));
                    Post("Uploads/v1/", new UpImageParam(img4Data, "jpg"), ImageBean.class);
                    KingConfig.mSelectPhoto = null;
                    break;
                // An icon outside 1 to 5, such as the initial 0, posts nothing, although upIcon
                // has already been overwritten.
                default:
                    break;

            }
        }
        // Called for every result, including null, after any upload has been posted.
        super.onPicResult(mPicPaths);
    }

    /**
     * 显示数据选择器
     */
    private void showPickData() {
        // Each call builds a fresh picker. The listener fires with the chosen text, which is
        // mapped to a code and shown on the row's label.
        switch (status) {
            case 1://类型
                PickView = new TextPickerView(mActivity, type_sub);
                PickView.setCyclic(false);
                PickView.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        // Matches the first type_sub entry; any other text, including the second
                        // entry, gives "2".
                        if (date.equals("建设工程技术与计量(土建)")) {
                            type_id = "1";
                        } else {
                            type_id = "2";
                        }
                        mSubjectTv.setText(date);
                    }
                });
                PickView.show();
                break;
            case 2://性别
                PickView = new TextPickerView(mActivity, sex);
                // 是否循环显示
                PickView.setCyclic(false);
                PickView.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        // Gender code: "男" gives "2" and every other choice gives "1".
                        if (date.equals("男")) {
                            gander = "2";
                        } else {
                            gander = "1";
                        }
                        mSexTv.setText(date);
                    }
                });
                PickView.show();
                break;
            case 3://毕业时间
                // Cleared first so repeated opens do not append a second run of numbers; after the
                // loop the list holds 20 entries.
                time.clear();
                for(int i=1;i<=20;i++){
                    time.add(String.valueOf(i));
                }
                numberPickView = new NumberPickView(mActivity, time);
                // 是否循环显示
                numberPickView.setCyclic(false);
                numberPickView.setOnNumberSelectListener(new NumberPickView.OnNumSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        // Stores the bare number, such as "5", while the label shows it with "年"
                        // appended, as in "5年".
                        graduation_id = date;
                        mTimeTv.setText(date + "年");
                    }
                });
                numberPickView.show();
                break;
            case 4://学历
                PickView = new TextPickerView(mActivity, record);
                PickView.setCyclic(false);
                PickView.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        // Education codes follow the record array order; "更多" and any unlisted
                        // text give "5".
                        if (date.equals("初中")) {
                            record_id = "1";
                        } else if (date.equals("高中")) {
                            record_id = "2";
                        } else if (date.equals("大专")) {
                            record_id = "3";
                        } else if (date.equals("本科")) {
                            record_id = "4";
                        } else {
                            record_id = "5";
                        }
                        mRecordTv.setText(date);
                    }
                });
                PickView.show();
                break;
            case 5://工作年限
                PickView = new TextPickerView(mActivity, Year);
                PickView.setCyclic(false);
                PickView.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        if (date.equals("一年")) {
                            year_id = "1";
                        } else if (date.equals("二年")) {
                            year_id = "2";
                        } else if (date.equals("三年")) {
                            year_id = "3";
                        } else if (date.equals("四年")) {
                            year_id = "4";
                        } else if (date.equals("五年")) {
                            year_id = "5";
                        } else if (date.equals("六年")) {
                            year_id = "6";
                        } else {
                            // "更多" and any unlisted text give "7".
                            year_id = "7";
                        }
                        mYearTv.setText(date);
                    }
                });
                PickView.show();
                break;
            default:
                break;
        }
    }


    /**
     * 验证提交
     */
    @Override
    public boolean isInputError() {
        // The phone check comes first, and this method shows no message of its own for it.
        if (!CheckUtil.isPhone(mPhoneEt)) {
            return true;
        } else if (KingText(mNameEt).isEmpty()) {
            ToastInfo("姓名不能为空");
            return true;
        } else if (KingText(mCompanyEt).isEmpty()) {
            ToastInfo("工作单位不能为空");
            return true;
        } else if (KingText(mCardEt).isEmpty()) {
            ToastInfo("身份证号不能为空");
            return true;
        } else if (KingText(mEmailEt).isEmpty()) {
            ToastInfo("邮箱不能为空");
            return true;
        } else if (KingText(mJobEt).isEmpty()) {
            ToastInfo("工作岗位不能为空");
            return true;
        } else if (type_id == null) {
            ToastInfo("请选择报考专业");
            return true;
        }
        // The other picker fields and the uploaded images are not checked here and may still be
        // unset when the request is built.
        return super.isInputError();
    }


}
