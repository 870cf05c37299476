/*
 * Collects an exam sign-up form and submits it as one EightmemExam/v1/ request. init loads the
 * subject names, which feed the subject picker. Each picker row sets status, and showPickData
 * builds the matching picker, whose listener writes both the shown text and an id string. Each of
 * five image slots records its number in icon. onPicResult copies it to uploadIcon and posts the
 * upload, and the upload response stores the returned value as that slot's path and shows it. On
 * submit the form is validated and a stored user is required. A successful response passes the
 * serialized result to the order screen.
 */
package com.garvolix.activity.eight;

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
import com.garvolix.net.bean.SubjectBean;
import com.garvolix.net.param.BaseParam;
import com.garvolix.net.param.EightExamParam;
import com.garvolix.net.param.UpImageParam;
import com.garvolix.net.param.UserParam;
import com.garvolix.utils.Utils;

import java.util.ArrayList;

/**
 * 八大员考试报名
 */
public class EightTestActivity extends BaseActivity {


    private NumberPickView pickView;
    private NumberPickView numberPickView;
    private TextPickerView PickView;
    private RelativeLayout nSubjectRl;
    private RelativeLayout nSexRl;
    private RelativeLayout nRecordRl;
    private RelativeLayout nTimeRl;
    private RelativeLayout nYearRl;
    private EditText mNameEt;
    private EditText mCompanyEt;
    private EditText mCardEt;
    private EditText mEmailEt;
    private EditText mPhoneEt;
    private EditText mJobEt;
    private ImageView nOneIv;
    private ImageView nTwoIv;
    private ImageView nThreeIv;
    private ImageView nFourIv;
    private ImageView nFiveIv;
    private TextView nOneTv;
    private TextView nTwoTv;
    private TextView nThreeTv;
    private TextView nFourTv;
    private TextView nFiveTv;
    private TextView nCommitTv;
    private TextView mSubjectTv;
    private TextView mSexTv;
    private TextView mRecordTv;
    private TextView mTimeTv;
    private TextView mYearTv;

    private String TAG="test";
    /**
     * The order of these arrays matters: each picker listener maps the chosen text to an id by
     * comparing against these exact strings.
     */
    private String[] sex={"男","女"};
    private String[] record={"初中","高中","大专","本科","更多"};
    private String[] Year={"一年","二年","三年","四年","五年","六年"};
    /**
     * Rebuilt as "1年" to "4年" each time the graduation picker opens, so opening it again does not
     * pile up entries.
     */
    private ArrayList<String> time=new ArrayList<>();
    /**
     * Subject names copied in server order from the PubConfig/v1/ response. The list stays empty
     * if that request failed or has not answered yet.
     */
    private ArrayList<String> possion=new ArrayList<>();

    /**
     * Latest exam response, serialized into kingData before the order screen opens.
     */
    private LevelFirstBean leveFirstBean;
    /**
     * Kept after PubConfig/v1/ returns so the subject picker can turn a chosen name back into its
     * id. It stays null until then.
     */
    private SubjectBean subjectBean;

    /**
     * These five ids start as null and are set only by their pickers. A row the user never picks
     * is sent as null in the exam request.
     */
    private String subject_id;
    private String gander;
    private String record_id;
    private String graduation_id;
    private String year_id;

    /**
     * Each path is null until that slot's upload succeeds. Once set, tapping the image previews it
     * instead of opening the photo picker.
     */
    private String imgOnePath;
    private String imgTwoPath;
    private String imgThreePath;
    private String imgFourPath;
    private String imgFivePath;

    /**
     * Chooses which picker showPickData builds. The codes do not follow the row order: subject 1,
     * sex 2, graduation time 3, education 4, work years 5.
     */
    private int status;
    /**
     * Slot number, 1 to 5, set by the last image or label tap before the photo picker opens.
     */
    private int icon;
    /**
     * Copy of icon taken when an upload is posted, so the upload response fills the slot that was
     * requested even if icon changes while the request is running.
     */
    private int uploadIcon;
    @Override
    protected int loadLayout() {
        return R.layout.activity_eight_test;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("八大员考试报名");
        // Fetches the subject list at start. Until it answers, the subject picker has no entries
        // and cannot map a name to an id.
        Post("PubConfig/v1/",new BaseParam(),SubjectBean.class);
    }


    @Override
    public void onSuccess(String tag, Object obj) {
        super.onSuccess(tag, obj);
        switch (tag){
            case "Uploads/v1/":
                ImageBean imageBean= (ImageBean) obj;
                if (imageBean.getCode().equals(SUCCESS)){
                    // uploadIcon is the slot recorded when the upload was sent, so the result
                    // goes to that slot. Any value other than 1 to 4 fills slot five.
                    if (uploadIcon==1){
                        imgOnePath=imageBean.getData();
                        Glide(imgOnePath,nOneIv);
                    }else if (uploadIcon==2){
                        imgTwoPath=imageBean.getData();
                        Glide(imgTwoPath,nTwoIv);
                    }else if (uploadIcon==3){
                        imgThreePath=imageBean.getData();
                        Glide(imgThreePath,nThreeIv);
                    }else if (uploadIcon==4){
                        imgFourPath=imageBean.getData();
                        Glide(imgFourPath,nFourIv);
                    }else {
                        imgFivePath=imageBean.getData();
                        Glide(imgFivePath,nFiveIv);
                    }
                }else {
                    ToastInfo(imageBean.getMsg());
                }
                break;
            case "EightmemExam/v1/":
                leveFirstBean= (LevelFirstBean) obj;
                if (leveFirstBean.getCode().equals(SUCCESS)){
                    // The type flag and the serialized response are written before
                    // SubmitOrderActivity starts.
                    kingData.putData("SUBMIT_OEDER_TYPE","1");
                    kingData.putData("SUBMIT_ORDER_INFO", GsonUtil.Bean2Str(leveFirstBean));
                    startAnimActivity(SubmitOrderActivity.class);
                }else if (leveFirstBean.getCode().equals("104")){
                    ToastInfo(leveFirstBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if (leveFirstBean.getCode().equals("105")){
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(leveFirstBean.getMsg());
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
                    CustomDialog dialog = ibuilder1.create();
                    dialog.setCancelable(false);
                    dialog.show();
                }else {
                    ToastInfo(leveFirstBean.getMsg());
                }
                break;
            case "PubConfig/v1/":
                // Cleared first so a repeated response replaces the list instead of adding to it.
                // A failed response leaves the list empty.
                possion.clear();
                subjectBean= (SubjectBean) obj;
                if (subjectBean.getCode().equals(SUCCESS)){
                    for (int i = 0; i <subjectBean.getData().getEightmem().getZhuanye().size(); i++) {
                        String name=subjectBean.getData().getEightmem().getZhuanye().get(i).getName();
                        possion.add(name);
                    }
                }else{
                    ToastInfo(subjectBean.getMsg());
                }
                break;
            case "LoginOut/v1":
                BaseBean bean= (BaseBean) obj;
                // A successful logout blanks the stored token, phone, password, user info, uid and
                // chat account. This screen stays open afterwards.
                if (bean.getCode().equals(SUCCESS)){
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO", "");
                    SPrefUtil.Function.putData("U_UID", "");
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                }else{
                    ToastInfo(bean.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onClickSet(int id) {
        super.onClickSet(id);
        switch (id){
            // Each row sets status first, because showPickData reads it to decide which picker to
            // build.
            case R.id.ay_test_subject_rl:
                status=1;
                showPickData();
                break;
            case R.id.ay_test_sex_rl:
                status=2;
                showPickData();
                break;
            case R.id.ay_test_record_rl:
                status=4;
                showPickData();
                break;
            case R.id.ay_test_time_rl:
                status=3;
                showPickData();
                break;
            case R.id.ay_test_year_rl:
                status=5;
                showPickData();
                break;
            // The label always opens the photo picker for its slot. The image next to it previews
            // an uploaded photo and opens the picker only when nothing is uploaded.
            case R.id.ay_test_one_tv:
                icon=1;
                openSinglePicture(mActivity);
                break;
            case R.id.ay_test_one_iv:
                if (imgOnePath!=null){
                    startShowPicActivity(nOneIv,imgOnePath);
                }else {
                    icon=1;
                    openSinglePicture(mActivity);
                }
                break;
            case R.id.ay_test_two_tv:
                icon=2;
                openSinglePicture(mActivity);
                break;
            case R.id.ay_test_two_iv:
                if (imgTwoPath!=null){
                    startShowPicActivity(nTwoIv,imgTwoPath);
                }else {
                    icon=2;
                    openSinglePicture(mActivity);
                }
                break;
            case R.id.ay_test_three_tv:
                icon=3;
                openSinglePicture(mActivity);
                break;
            case R.id.ay_test_three_iv:
                if (imgThreePath!=null){
                    startShowPicActivity(nThreeIv,imgThreePath);
                }else {
                    icon=3;
                    openSinglePicture(mActivity);
                }
                break;
            case R.id.ay_test_four_tv:
                icon=4;
                openSinglePicture(mActivity);
                break;
            case R.id.ay_test_four_iv:
                if (imgFourPath!=null){
                    startShowPicActivity(nFourIv,imgFourPath);
                }else {
                    icon=4;
                    openSinglePicture(mActivity);
                }
                break;
            case R.id.ay_test_five_tv:
                icon=5;
                openSinglePicture(mActivity);
                break;
            case R.id.ay_test_five_iv:
                if (imgFivePath!=null){
                    startShowPicActivity(nFiveIv,imgFivePath);
                }else {
                    icon=5;
                    openSinglePicture(mActivity);
                }
                break;
            case R.id.ay_test_commit_tv:
                // isInputError returns true on a problem, so the request goes out only when it
                // returns false. With no stored user info the login screen opens and nothing is
                // sent.
                if (!isInputError()){
                    if (getUserInfo()==null){
                        startAnimActivity(LoginActivity.class);
                    }else {
                        // Arguments go in this order: subject id, name, the fixed "1", gender id,
                        // education id, graduation id, id card, company, work years id, job,
                        // phone, email, then the five image paths. Any slot not uploaded is sent
                        // as null.
                        Post("EightmemExam/v1/",new EightExamParam(subject_id,KingText(mNameEt),"1",gander,record_id,graduation_id,KingText(mCardEt),KingText(mCompanyEt),year_id,KingText(mJobEt),KingText(mPhoneEt),KingText(mEmailEt),imgOnePath,imgTwoPath,imgThreePath,imgFourPath,imgFivePath),LevelFirstBean.class);
                    }
                }
                break;
        }
    }

    @Override
    protected void onPicResult(ArrayList<String> photoPath) {
        // Only the first selected path is uploaded. All five cases send the same request, and the
        // target slot is recorded from icon when the upload is sent.
        if (photoPath!=null){
            String imgData;
            uploadIcon=icon;
            // All five cases send the same request. Only the slot stored in uploadIcon decides
            // where the result goes, and an icon outside 1 to 5 sends nothing.
            switch (icon){
                case 1:
                    imgData= Utils.upLoadPic(photoPath.get(0));
                    Post("Uploads/v1/",new UpImageParam(imgData,"jpg"),ImageBean.class);
                    KingConfig.mSelectPhoto= null;
                    break;
                case 2:
                    String img1Data= Utils.upLoadPic(photoPath.get(0));
                    Post("Uploads/v1/",new UpImageParam(img1Data,"jpg"),ImageBean.class);
                    KingConfig.mSelectPhoto= null;
                    break;
                case 3:
                    String img2Data= Utils.upLoadPic(photoPath.get(0));
                    Post("Uploads/v1/",new UpImageParam(img2Data,"jpg"),ImageBean.class);
                    KingConfig.mSelectPhoto= null;
                    break;
                case 4:
                    String img3Data= Utils.upLoadPic(photoPath.get(0));
                    Post("Uploads/v1/",new UpImageParam(img3Data,"jpg"),ImageBean.class);
                    KingConfig.mSelectPhoto= null;
                    break;
                case 5:
                    String img4Data= Utils.upLoadPic(photoPath.get(0));
                    Post("Uploads/v1/",new UpImageParam(img4Data,"jpg"),ImageBean.class);
                    KingConfig.mSelectPhoto= null;
                    break;
            }
        }
        // The parent handler runs after the upload is posted, and also when photoPath is null.
        super.onPicResult(photoPath);
    }

    /**
     * Each call builds a new picker, and its listener writes both the shown text and the id string
     * for that row. A status outside 1 to 5 shows nothing.
     */
    private void showPickData() {
        switch (status){
            case 1:
                //科目选择
                pickView = new NumberPickView(mActivity,possion);
                pickView.setCyclic(false);
                pickView.setOnNumberSelectListener(new NumberPickView.OnNumSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        mSubjectTv.setText(date);
                        for (int i = 0; i < subjectBean.getData().getEightmem().getZhuanye().size(); i++) {
                            if (date.equals(subjectBean.getData().getEightmem().getZhuanye().get(i).getName())){
                                subject_id=subjectBean.getData().getEightmem().getZhuanye().get(i).getId();
                            }
                        }
                    }
                });
                pickView.show();
                break;
            case 2:
                //性别选择
                PickView = new TextPickerView(mActivity, sex);
                PickView.setCyclic(false);
                PickView.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        if (date.equals("男")){
                            gander="2";
                        }else {
                            gander="1";
                        }
                        mSexTv.setText(date);
                    }
                });
                PickView.show();
                break;
            case 3:
                //毕业时间
                time.clear();
                for (int i = 1; i <=4; i++) {
                    time.add(i+"年");
                }
                numberPickView=new NumberPickView(mActivity,time);
                numberPickView.setCyclic(false);
                numberPickView.setOnNumberSelectListener(new NumberPickView.OnNumSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        if (date.equals("1年")){
                            graduation_id="1";
                        }else if (date.equals("2年")){
                            graduation_id="2";
                        }else if (date.equals("3年")){
                            graduation_id="3";
                        }else {
                            graduation_id="4";
                        }
                        mTimeTv.setText(date);
                    }
                });
                numberPickView.show();
                break;
            case 4:
                //学历选择
                PickView = new TextPickerView(mActivity, record);
                PickView.setCyclic(false);
                PickView.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        if (date.equals("初中")){
                            record_id="1";
                        }else if (date.equals("高中")){
                            record_id="2";
                        }else if (date.equals("大专")){
                            record_id="3";
                        }else if (date.equals("本科")){
                            record_id="4";
                        }else {
                            record_id="5";
                        }
                        mRecordTv.setText(date);
                    }
                });
                PickView.show();
                break;
            case 5:
                //工作年限
                PickView = new TextPickerView(mActivity, Year);
                PickView.setCyclic(false);
                PickView.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        if (date.equals("一年")){
                            year_id="1";
                        }else if (date.equals("二年")){
                            year_id="2";
                        }else if (date.equals("三年")){
                            year_id="3";
                        }else if (date.equals("四年")){
                            year_id="4";
                        }else if (date.equals("五年")){
                            year_id="5";
                        }else if (date.equals("六年")){
                            year_id="6";
                        }else {
                            year_id="7";
                        }
                        mYearTv.setText(date);
                    }
                });
                PickView.show();
                break;
        }
    }

    /**
     * Returns true when the form has a problem. If the phone check fails, it returns true without
     * a message from this method. Otherwise name, company, id card, email and job are checked in
     * that order, and only the first empty one is reported. For example, with the name filled and
     * the company empty, it shows the company message and returns true without checking the email.
     * When all are filled, the parent's result decides.
     */
    @Override
    public boolean isInputError() {
        if (CheckUtil.isPhone(mPhoneEt)){
            if (KingText(mNameEt).isEmpty()){
                ToastInfo("姓名不能为空");
            }else if (KingText(mCompanyEt).isEmpty()){
                ToastInfo("工作单位不能为空");
            }else if (KingText(mCardEt).isEmpty()){
                ToastInfo("身份证号不能为空");
            }else if (KingText(mEmailEt).isEmpty()){
                ToastInfo("邮箱不能为空");
            }else if (KingText(mJobEt).isEmpty()){
                ToastInfo("工作岗位不能为空");
            }else {
                return super.isInputError();
            }
            return true;
        }else {
            return true;
        }
    }
}
