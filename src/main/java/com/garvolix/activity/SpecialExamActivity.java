/*
 * Exam registration form. init posts "PubConfig/v1/", and its reply fills the level names for the
 * level picker. Field rows set status and open one of five pickers, each of which maps the chosen
 * text to an id string. Image rows pick a picture that onPicResult uploads to "Uploads/v1/". The
 * upload reply stores the returned path in that slot's field and shows it. Commit checks the
 * inputs, requires a chosen level and a logged-in user, and posts "TechnoExam/v1/". A successful
 * reply is staged in kingData for SubmitOrderActivity.
 */
package com.garvolix.activity;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.smile.KingConfig;
import com.talvalia.smile.picker.view.NumberPickView;
import com.talvalia.smile.picker.view.TextPickerView;
import com.talvalia.smile.utils.CheckUtil;
import com.talvalia.smile.utils.GsonUtil;
import com.garvolix.R;
import com.garvolix.activity.record.SubmitOrderActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.net.bean.ImageBean;
import com.garvolix.net.bean.LevelFirstBean;
import com.garvolix.net.bean.SubjectBean;
import com.garvolix.net.param.BaseParam;
import com.garvolix.net.param.EightExamParam;
import com.garvolix.net.param.UpImageParam;
import com.garvolix.utils.Utils;

import java.util.ArrayList;

/**
 * 特种工考试报名
 */
public class SpecialExamActivity extends BaseActivity {

    private String TAG = "test";
    private RelativeLayout nSubjectRl;
    private RelativeLayout nSexRl;
    private RelativeLayout nRecordRl;
    private RelativeLayout nTimeRl;
    private RelativeLayout nYearRl;
    private NumberPickView pickView;
    private TextPickerView PickView;
    private TextView mSubjectTv;
    private TextView mSexTv;
    private TextView mRecordTv;
    private TextView mTimeTv;
    private TextView mYearTv;
    private EditText mNameEt;
    private EditText mCardEt;
    private EditText mCompanyEt;
    private EditText mEmailEt;
    private EditText mPhoneEt;
    private EditText mJobEt;
    private TextView nOneTv;
    private ImageView nOneIv;
    private ImageView nTwoIv;
    private ImageView nThreeIv;
    private TextView nTwoTv;
    private TextView nThreeTv;
    private TextView nFourTv;
    private ImageView nFourIv;
    private ImageView nFiveIv;
    private TextView nFiveTv;
    private TextView nCommitTv;
    /**
     * Picker texts for sex, education and years. Their order is what the pickers show, and the
     * listeners in showPickData map each text to an id.
     */
    private String[] sex = {"男", "女"};
    private String[] record = {"初中", "高中", "大专", "本科","更多"};
    private String[] Year = {"一年", "二年", "三年", "四年", "五年", "六年"};
    /**
     * Sex id from the picker: "男" gives "2", any other choice gives "1"; it stays null until the
     * picker is used.
     */
    private String gander;
    private String record_id;
    private String year_id;
    /**
     * Id of the chosen level, found by matching the picked name against the config reply. It is
     * null until a level is picked, and commit refuses to submit while it is null.
     */
    private String subject_id;
    private SubjectBean subjectBean;
    /**
     * Year choices for the graduation-time picker, rebuilt on each opening.
     */
    private ArrayList<String> time=new ArrayList<>();
    /**
     * Level names copied from the config reply in order; their ids stay in subjectBean and are
     * looked up by name when one is picked.
     */
    private ArrayList<String> possion=new ArrayList<>();
    private NumberPickView numberPickView;
    private LevelFirstBean leveFirstBean;
    /**
     * The image slot, 1 to 5, that the next pick and upload belong to. It is read when the
     * picture returns.
     */
    private int icon;
    /**
     * The slot of the last upload sent, read when the upload reply arrives.
     */
    private int uploadIcon;
    private String imgOnePath;
    private String imgTwoPath;
    private String imgThreePath;
    private String imgFourPath;
    private String imgFivePath;
    private String graduation_id;

    @Override
    protected int loadLayout() {
        return R.layout.activity_eight_test;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("考试报名");
        // The level picker has no entries until this reply arrives with code "101".
        Post("PubConfig/v1/", new BaseParam(), SubjectBean.class);
    }


    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "Uploads/v1/":
                ImageBean imageBean = (ImageBean) result;
                if (imageBean.getCode().equals("101")) {
                    // Routed by the slot of the upload. Slot 5, or any value not 1 to 4, fills the
                    // fifth image.
                    if (uploadIcon == 1) {
                        imgOnePath = imageBean.getData();
                        Glide(imgOnePath,nOneIv);
                    } else if (uploadIcon == 2) {
                        imgTwoPath = imageBean.getData();
                        Glide(imgTwoPath,nTwoIv);
                    } else if (uploadIcon == 3) {
                        imgThreePath = imageBean.getData();
                        Glide(imgThreePath,nThreeIv);
                    } else if (uploadIcon == 4) {
                        imgFourPath = imageBean.getData();
                        Glide(imgFourPath,nFourIv);
                    } else {
                        imgFivePath = imageBean.getData();
                        Glide(imgFivePath,nFiveIv);
                    }
                } else {
                    ToastInfo(imageBean.getMsg());
                }
                break;
            case "TechnoExam/v1/":
                leveFirstBean = (LevelFirstBean) result;
                if (leveFirstBean.getCode().equals("101")) {
                    // Stages a type of "1" and the serialized reply under these keys, then opens
                    // SubmitOrderActivity.
                    kingData.putData("SUBMIT_OEDER_TYPE","1");
                    kingData.putData("SUBMIT_ORDER_INFO", GsonUtil.Bean2Str(leveFirstBean));
                    startAnimActivity(SubmitOrderActivity.class);
                } else {
                    ToastInfo(leveFirstBean.getMsg());
                }
                break;

            case "PubConfig/v1/":
                subjectBean = (SubjectBean) result;
                if (subjectBean.getCode().equals("101")) {
                    // Appends each level name in reply order, so picker entry i matches level i of
                    // the reply.
                    for (int i=0;i<subjectBean.getData().getTechno().getJibie().size();i++){
                        String name = subjectBean.getData().getTechno().getJibie().get(i).getName();
                        possion.add(name);
                    }
                } else {
                    ToastInfo(subjectBean.getMsg());
                }
                break;
        }


    }

    /**
     * Chooses the picker built by showPickData: 1 level, 2 sex, 3 graduation time, 4 education, 5
     * years. Each click sets it just before the call.
     */
    private int status;

    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId) {
            case R.id.ay_test_subject_rl:
                status = 1;
                showPickData();
                break;
            case R.id.ay_test_sex_rl:
                status = 2;
                showPickData();
                break;
            case R.id.ay_test_record_rl:
                status = 4;
                showPickData();
                break;
            case R.id.ay_test_time_rl:
                status = 3;
                showPickData();
                break;
            case R.id.ay_test_year_rl:
                status = 5;
                showPickData();
                break;
            case R.id.ay_test_one_tv:
                // Text rows always pick a new picture for their slot, replacing any upload already
                // made.
                icon = 1;
                openSinglePicture(mActivity);
                break;
            case R.id.ay_test_one_iv:
                // The image row previews the uploaded picture once a path exists; before that it
                // starts a pick for its slot.
                if (imgOnePath!=null){
                    startShowPicActivity(nOneIv,imgOnePath);
                }else {
                    icon = 1;
                    openSinglePicture(mActivity);
                }
                break;
            case R.id.ay_test_two_tv:
                icon = 2;
                openSinglePicture(mActivity);
                break;
            case R.id.ay_test_two_iv:
                if (imgTwoPath!=null){
                    startShowPicActivity(nTwoIv,imgTwoPath);
                }else {
                    icon = 2;
                    openSinglePicture(mActivity);
                }
                break;
            case R.id.ay_test_three_tv:
                icon = 3;
                openSinglePicture(mActivity);
                break;
            case R.id.ay_test_three_iv:
                if (imgThreePath!=null){
                    startShowPicActivity(nThreeIv,imgThreePath);
                }else {
                    icon = 3;
                    openSinglePicture(mActivity);
                }
                break;
            case R.id.ay_test_four_tv:
                icon = 4;
                openSinglePicture(mActivity);
                break;
            case R.id.ay_test_four_iv:
                if (imgFourPath!=null){
                    startShowPicActivity(nFourIv,imgFourPath);
                }else {
                    icon = 4;
                    openSinglePicture(mActivity);
                }
                break;
            case R.id.ay_test_five_tv:
                icon = 5;
                openSinglePicture(mActivity);
                break;
            case R.id.ay_test_five_iv:
                if (imgFivePath!=null){
                    startShowPicActivity(nFiveIv,imgFivePath);
                }else {
                    icon = 5;
                    openSinglePicture(mActivity);
                }
                break;
            case R.id.ay_test_commit_tv:
                if (!isInputError()) {
                    // Checks run in order: the form fields through isInputError, then the level,
                    // then login. The first failure stops the submit.
                    if (subject_id == null) {
                        ToastInfo("请选择级别");
                    } else if (getUserInfo() == null) {
                        startAnimActivity(LoginActivity.class);
                    } else {
                        // Reached only when isInputError is false, a level is chosen and a user is
                        // logged in. Image
                        // fields hold the paths returned by the server, and a slot that was never
                        // uploaded sends null.
                        Post("TechnoExam/v1/", new EightExamParam(subject_id, KingText(mNameEt),
                                subject_id.length()+"", gander, record_id, graduation_id,KingText(mCardEt), KingText(mCompanyEt),
                                year_id, KingText(mJobEt), KingText(mPhoneEt), KingText(mEmailEt), imgOnePath,
                                imgTwoPath, imgThreePath, imgFourPath, imgFivePath), LevelFirstBean.class);
                    }
                }
                break;

        }
    }
    @Override
    protected void onPicResult(ArrayList<String> mPicPaths) {
        // A null list means nothing was picked, so no upload is sent and the slots stay as they
        // were.
        if (mPicPaths != null) {
            // Copies the slot now, so the upload reply fills this slot even if icon changes before
            // the reply arrives. An icon outside 1 to 5 still sets uploadIcon but sends nothing.
            uploadIcon = icon;
            switch (icon) {
                case 1:
                    // Only the first picked path is used. Its data from Utils.upLoadPic is sent
                    // with type "jpg", and KingConfig.mSelectPhoto is then cleared. Each case
                    // below repeats these steps.
                    String imgData = Utils.upLoadPic(mPicPaths.get(0));
                    Post("Uploads/v1/", new UpImageParam(imgData, "jpg"), ImageBean.class);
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
            }
        }
        // The parent handler runs after the upload is posted, including when the list is null.
        super.onPicResult(mPicPaths);
    }


    private void showPickData() {
        switch (status) {
            case 1:
                // Shows the level names loaded by the config reply; the picker is empty if that
                // reply failed or has not arrived.
                pickView = new NumberPickView(mActivity,possion);
                pickView.setCyclic(false);
                pickView.setOnNumberSelectListener(new NumberPickView.OnNumSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        mSubjectTv.setText(date);
                        // Scans every level for the picked name. With duplicate names the last
                        // match wins. With no match subject_id keeps its old value, though the
                        // text still changes.
                        for (int i=0;i<subjectBean.getData().getTechno().getJibie().size();i++){
                            if (date.equals(subjectBean.getData().getTechno().getJibie().get(i).getName())) {
                                subject_id=subjectBean.getData().getTechno().getJibie().get(i).getId();
                            }
                        }
                    }
                });
                pickView.show();
                break;
            case 2:
                PickView = new TextPickerView(mActivity, sex);
                PickView.setCyclic(false);
                PickView.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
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
            case 3:
                // Clearing first keeps repeated openings from adding duplicate entries; the loop
                // gives "1年" through "4年".
                time.clear();
                for (int i=1;i<=4;i++){
                    int year=i;
                    time.add(year+"年");
                }
                numberPickView = new NumberPickView(mActivity,time);
                numberPickView.setCyclic(false);
                numberPickView.setOnNumberSelectListener(new NumberPickView.OnNumSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {

                        // Maps "1年" to "1", "2年" to "2", "3年" to "3"; "4年", and any other text,
                        // gives "4".
                        if (date.equals("1年")){
                            graduation_id = "1";
                        }else if (date.equals("2年")){
                            graduation_id = "2";
                        }else if (date.equals("3年")){
                            graduation_id = "3";
                        }else {
                            graduation_id = "4";
                        }
                        mTimeTv.setText(date);

                    }
                });
                numberPickView.show();
                break;
            case 4:
                PickView = new TextPickerView(mActivity, record);
                PickView.setCyclic(false);
                PickView.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        // Education texts map to "1" through "4" in array order; "更多", and any
                        // unmatched text, gives "5".
                        if (date.equals("初中")){
                            record_id = "1";
                        }else if (date.equals("高中")){
                            record_id = "2";
                        }else if (date.equals("大专")){
                            record_id = "3";
                        }else if (date.equals("本科")){
                            record_id = "4";
                        }else {
                            record_id = "5";
                        }
                        mRecordTv.setText(date);
                    }
                });
                PickView.show();
                break;
            case 5:
                PickView = new TextPickerView(mActivity, Year);
                PickView.setCyclic(false);
                PickView.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        // "一年" through "六年" map to "1" through "6"; "7" is set only for a text
                        // that matches none of them.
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
                            year_id = "7";
                        }
                        mYearTv.setText(date);
                    }
                });
                PickView.show();
                break;
        }
    }

    @Override
    public boolean isInputError() {
        // An invalid phone returns true with no message from this method. With a valid phone, the
        // name, company, ID card, email and job fields are checked in that order. The first empty
        // field shows its message and stops the check.
        if (CheckUtil.isPhone(mPhoneEt)){
            if (KingText(mNameEt).isEmpty()){
                ToastInfo("姓名不能为空");
                return true;
            }
            if (KingText(mCompanyEt).isEmpty()){
                ToastInfo("工作单位不能为空");
                return true;
            }
            if (KingText(mCardEt).isEmpty()){
                ToastInfo("身份证号不能为空");
                return true;
            }
            if (KingText(mEmailEt).isEmpty()){
                ToastInfo("邮箱不能为空");
                return true;
            }
            if (KingText(mJobEt).isEmpty()){
                ToastInfo("工作岗位不能为空");
                return true;
            }
            // All listed fields are non-empty, so the result comes from the parent check.
            return super.isInputError();
        }
        return true;
    }
}
