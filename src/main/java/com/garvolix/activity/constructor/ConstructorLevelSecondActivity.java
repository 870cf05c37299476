/*
 * Runs the registration form for the level-two constructor exam. The user fills text fields, picks
 * values from pickers, toggles optional subjects, and attaches up to five photos. onClickSet
 * records which picker (status) or photo slot (icon) was tapped. showPickData and onPicResult use
 * that value, and each picker listener turns the chosen label into an id field. Photo uploads and
 * the final form are sent with Post, and onSuccess routes each reply by its endpoint string: an
 * upload fills a photo slot, the exam reply opens the order screen or handles a login problem, and
 * a logout reply clears stored credentials.
 */
package com.garvolix.activity.constructor;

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
import com.garvolix.net.param.LevelFirstParam;
import com.garvolix.net.param.UpImageParam;
import com.garvolix.net.param.UserParam;
import com.garvolix.utils.Utils;

import java.util.ArrayList;

public class ConstructorLevelSecondActivity extends BaseActivity {

    /**
     * One picker field is reused by every text picker and replaced each time showPickData opens
     * one.
     */
    private TextPickerView PickView;
    private NumberPickView numberPickView;
    /**
     * Tells showPickData which picker to build: 1 subject, 2 sex, 3 graduation years, 4 education
     * record, 5 working years.
     */
    private int status;
    private LevelFirstBean levelFirstBean;

    private RelativeLayout nSubjectRl, nSexRl, nYearRl, nTimeRl, nEconomicRl, nKnowledgeRl, nManagementRl,nRecordRl;
    private ImageView mEconomicIv, mKnowledgeIv,mManagementIv,nOneIv,nTwoIv,nThreeIv,nFourIv,nFiveIv;
    private EditText mNameEt,mCompanyEt,mCardEt,mJobEt,mPhoneEt,mEmailEt;
    private TextView nOneTv,nTwoTv,nThreeTv,nFourTv,nFiveTv,mSubjectTv,mSexTv,mYearTv,mTimeTv,mRecordTv,nCommitTv;

    private String TAG = "second";

    /**
     * Starts true, so the first tap on each optional subject selects it.
     */
    private boolean economicUnselected = true;
    private boolean knowledgeUnselected = true;
    private boolean managementUnselected = true;

    private String[] sex = {"男", "女"};
    private String[] record = {"初中","高中","大专","本科","更多"};
    private String[] Year = {"一年", "二年", "三年", "四年", "五年","六年", "更多"};
    /**
     * Holds the labels "1" to "20" for the graduation picker and is refilled on every open.
     */
    private ArrayList<String> time = new ArrayList<>();
    /**
     * Picker and toggle results sent on commit. economic_id and knowledge_id start as "" so the
     * commit step can concatenate them before either is tapped.
     */
    private String   subject_id, gander,record_id,year_id, economic, knowledge,management,graduation_id,economic_id = "",knowledge_id = "",management_id;
    private String[] subject = {"建筑专业","市政专业","公路专业","水利水电专业","通信与广电专业","机电工程专业","铁路专业","民航机场专业","港口与航道专业","矿业专业",};

    /**
     * icon is the slot tapped last. upIcon is copied from it when a picked photo is sent, and
     * onSuccess uses it to place the upload reply.
     */
    private int   icon, upIcon;
    /**
     * Each path stays null until its upload succeeds, and its image tap opens the photo picker
     * while it is null.
     */
    private String  imgOnePath,imgTwoPath,imgThreePath,imgFourPath,imgFivePath;

    @Override
    protected int loadLayout() {
        return R.layout.activity_constructor_level_second;
    }

    @Override
    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv, ImageView leftIv, TextView titleTv, ImageView rightIv, TextView rightTv) {
        super.initTitleBar(titleBg, leftTv, leftIv, titleTv, rightIv, rightTv);
        titleBg.setBackgroundResource(R.mipmap.title_bg);
    }


    @Override
    protected void init() {
        super.init();
        initTitle("二级建造师考试报名");
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {

            // The uploaded image goes to the slot upIcon recorded when the upload started. Any
            // value other than 1 to 4 fills slot five.
            case "Uploads/v1/":
                ImageBean imageBean= (ImageBean) result;
                // On failure the slot path is left as it was and only the server message is shown.
                if (imageBean.getCode().equals(SUCCESS)){
                    if (upIcon==1){
                        imgOnePath=imageBean.getData();
                        Glide(imgOnePath, nOneIv);
                    }else if (upIcon==2){
                        imgTwoPath=imageBean.getData();
                        Glide(imgTwoPath, nTwoIv);
                    }else if (upIcon==3){
                        imgThreePath=imageBean.getData();
                        Glide(imgThreePath, nThreeIv);
                    }else if (upIcon==4){
                        imgFourPath=imageBean.getData();
                        Glide(imgFourPath, nFourIv);
                    }else {
                        imgFivePath=imageBean.getData();
                        Glide(imgFivePath, nFiveIv);
                    }

                }else {
                    ToastInfo(imageBean.getMsg());
                }
                break;
            // Reply to the form submission posted from the commit button.
            case "ConstruExam/v1/":
                levelFirstBean = (LevelFirstBean) result;
                if (levelFirstBean.getCode().equals(SUCCESS)) {
                    // The order screen gets the whole reply as a JSON string, together with a type
                    // marker of "1".
                    kingData.putData("SUBMIT_OEDER_TYPE", "1");
                    kingData.putData("SUBMIT_ORDER_INFO", GsonUtil.Bean2Str(levelFirstBean));
                    startAnimActivity(SubmitOrderActivity.class);
                }else if (levelFirstBean.getCode().equals("104")) {
                    ToastInfo(levelFirstBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (levelFirstBean.getCode().equals("105")) {
                    CustomDialog.Builder ibuilder = new CustomDialog.Builder(mContext);
                    ibuilder.setTitle("提示");
                    ibuilder.setMessage(levelFirstBean.getMsg());
                    ibuilder.setPositiveButton("确定", new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialogInterface.dismiss();
                        }
                    });
                    ibuilder.setNegativeButton("取消", new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    CustomDialog dialog = ibuilder.create();
                    // Turning cancel off means back or an outside tap cannot close the dialog, so
                    // a button press is required.
                    dialog.setCancelable(false);
                    dialog.show();
                }else {
                    ToastInfo(levelFirstBean.getMsg());
                }
                break;


            // Only a successful logout clears the saved token, phone, password, user info, uid and
            // chat account data; otherwise the message is shown.
            case "LoginOut/v1":
                BaseBean baseBean= (BaseBean) result;
                if (baseBean.getCode().equals(SUCCESS)){
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN,"");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
                    // The key is removed and then written back as "", so it exists afterwards with
                    // an empty value.
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO","");
                    SPrefUtil.Function.putData("U_UID","");
                    Preferences.saveUserAccount( "");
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

            case R.id.ay_second_subject_rl:
                status = 1;
                showPickData();
                break;

            // economicUnselected is true while economic is not selected. Each tap flips it, and
            // economic_id is "1" when selected and "" when cleared.
            case R.id.ay_second_economic_rl:
                if (economicUnselected) {
                    mEconomicIv.setImageResource(R.mipmap.icon_select_point);
                    economicUnselected = false;
                    economic_id="1";
                } else {
                    mEconomicIv.setImageResource(R.mipmap.icon_unselect_point);
                    economicUnselected = true;
                    economic_id="";
                }
                break;

            // knowledgeUnselected follows the same pattern as economicUnselected. knowledge_id is
            // "2" when selected and "" when cleared.
            case R.id.ay_second_knowledge_rl:
                if (knowledgeUnselected) {
                    mKnowledgeIv.setImageResource(R.mipmap.icon_select_point);
                    knowledgeUnselected = false;
                    knowledge_id="2";

                } else {
                    mKnowledgeIv.setImageResource(R.mipmap.icon_unselect_point);
                    knowledgeUnselected = true;
                    knowledge_id="";
                }
                break;

            // Same toggle as the two above, with management_id set to "3" when selected and ""
            // when cleared.
            case R.id.ay_second_management_rl:
                if (managementUnselected) {
                    mManagementIv.setImageResource(R.mipmap.icon_select_point);
                    managementUnselected = false;
                    management_id="3";
                } else {
                    mManagementIv.setImageResource(R.mipmap.icon_unselect_point);
                    managementUnselected = true;
                    management_id="";
                }
                break;

            case R.id.ay_second_sex_rl:
                status = 2;
                showPickData();
                break;

            case R.id.ay_second_record_rl:
                status = 4;
                showPickData();
                break;

            case R.id.ay_second_time_rl:
                status = 3;
                showPickData();
                break;

            case R.id.ay_second_year_rl:
                status = 5;
                showPickData();
                break;

            // icon must be set before opening the picker, because onPicResult reads it to find the
            // slot.
            case R.id.ay_second_one_tv:
                icon = 1;
                openSinglePicture(mActivity);
                break;

            // Once a slot has an uploaded path, tapping its image shows the picture. Before that,
            // the tap opens the chooser like the label does.
            case R.id.ay_second_one_iv:
                if (imgOnePath!=null){
                    startShowPicActivity(nOneIv,imgOnePath);
                }else {
                    icon = 1;
                    openSinglePicture(mActivity);
                }
                break;

            case R.id.ay_second_two_tv:
                icon = 2;
                openSinglePicture(mActivity);
                break;

            case R.id.ay_second_two_iv:
                if (imgTwoPath!=null){
                    startShowPicActivity(nTwoIv,imgTwoPath);
                }else {
                    icon = 2;
                    openSinglePicture(mActivity);
                }
                break;


            case R.id.ay_second_three_tv:
                icon = 3;
                openSinglePicture(mActivity);
                break;

            case R.id.ay_second_three_iv:
                if (imgThreePath!=null){
                    startShowPicActivity(nThreeIv,imgThreePath);
                }else {
                    icon = 3;
                    openSinglePicture(mActivity);
                }
                break;

            case R.id.ay_second_four_tv:
                icon = 4;
                openSinglePicture(mActivity);
                break;

            case R.id.ay_second_four_iv:

                if (imgFourPath!=null){
                    startShowPicActivity(nFourIv,imgFourPath);
                }else {
                    icon = 4;
                    openSinglePicture(mActivity);
                }
                break;

            case R.id.ay_second_five_tv:
                icon = 5;
                openSinglePicture(mActivity);
                break;

            case R.id.ay_second_five_iv:


                if (imgFivePath!=null){
                    startShowPicActivity(nFiveIv,imgFivePath);
                }else {
                    icon = 5;
                    openSinglePicture(mActivity);
                }
                break;

            // isInputError returns true on any problem, so the post runs only when validation
            // passes.
            case R.id.ay_second_commit_tv:
                if (!isInputError()) {
                    // The length of count is one plus the number of selected optional subjects.
                    // For example, both selected gives "121" (3), economic alone gives "11" (2),
                    // and none gives "1" (1).
                    String count =economic_id+knowledge_id+"1";
                    String subNum = economic_id+knowledge_id;
                    // With no optional subject selected the list becomes "0". Otherwise each id is
                    // followed by a comma, giving "1,2," for both, "1,,," for economic alone and
                    // ",2," for knowledge alone.
                    if (subNum.equals("")){
                        subNum = "0";
                    }else {
                        subNum = economic_id+","+knowledge_id+",";
                    }
                    // The subject list and subject id are joined with "|", for example "1,2,|3"
                    // when both optional subjects and the third subject are chosen.
                    String result=subNum+"|"+subject_id;
                    // All five image paths are sent as they stand, so slots never uploaded are
                    // passed as null.
                    Post("ConstruExam/v1/", new LevelFirstParam("2",result,KingText(mNameEt),String.valueOf(count.length()), gander, record_id, graduation_id
                            , KingText(mCardEt), KingText(mCompanyEt), year_id, KingText(mJobEt), KingText(mPhoneEt), KingText(mEmailEt),imgOnePath,imgTwoPath,imgThreePath,imgFourPath,imgFivePath), LevelFirstBean.class);
                }
                break;
        }
    }

    @Override
    protected void onPicResult(ArrayList<String> mPicPaths) {
        if (mPicPaths != null) {
            // The slot is fixed here because icon can change before the reply arrives. A second
            // pick before that reply overwrites upIcon.
            upIcon = icon;
            // All five cases do the same work. An icon outside 1 to 5 sends nothing.
            switch (icon) {


                case 1:
                    // Only the first path is used, so the list must hold at least one entry or
                    // get(0) throws.
                    String imgData = Utils.upLoadPic(mPicPaths.get(0));
                    Post("Uploads/v1/", new UpImageParam(imgData, "jpg"), ImageBean.class);
                    // The shared selection in KingConfig is cleared after each upload request.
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
        // The base class is called even when mPicPaths is null and no upload started.
        super.onPicResult(mPicPaths);

    }

    /**
     * Builds a new picker for the current status and shows it. Each listener writes both the id
     * field and the label beside the row, and a status outside 1 to 5 opens nothing.
     */
    private void showPickData() {

        switch (status) {
            case 1:
                PickView = new TextPickerView(mActivity, subject);
                PickView.setCyclic(false);
                PickView.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        // The first nine subjects map to "1" through "9" in array order. Any other
                        // label, which can only be the tenth entry, gives "10".
                        if (date.equals("建筑专业")) {
                            subject_id = "1";
                        } else if (date.equals("市政专业")) {
                            subject_id = "2";
                        } else if (date.equals("公路专业")) {
                            subject_id = "3";
                        } else if (date.equals("水利水电专业")) {
                            subject_id = "4";
                        } else if (date.equals("通信与广电专业")) {
                            subject_id = "5";
                        } else if (date.equals("机电工程专业")) {
                            subject_id = "6";
                        } else if (date.equals("铁路专业")) {
                            subject_id = "7";
                        } else if (date.equals("民航机场专业")) {
                            subject_id = "8";
                        } else if (date.equals("港口与航道专业")) {
                            subject_id = "9";
                        } else {
                            subject_id = "10";
                        }
                        mSubjectTv.setText(date);

                    }
                });

                PickView.show();

                break;

            case 2:
                PickView = new TextPickerView(mActivity, sex);
                PickView.setCyclic(false);
                PickView.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {

                        // "男" gives "2" and the only other option, "女", gives "1".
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
                // Clearing first keeps the list at exactly twenty entries across repeated opens.
                time.clear();

                // Labels run from "1" to "20", and the picked label is stored unchanged as
                // graduation_id.
                for (int i=1;i<=20;i++){
                    int year=i;
                    time.add(String.valueOf(year));
                }

                numberPickView = new NumberPickView(mActivity, time);
                numberPickView.setCyclic(false);
                numberPickView.setOnNumberSelectListener(new NumberPickView.OnNumSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        graduation_id = date;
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
                        // The five education labels map to "1" through "5" in array order, with
                        // "更多" falling to "5".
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

            case 5:
                PickView = new TextPickerView(mActivity, Year);
                PickView.setCyclic(false);
                PickView.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        // "一年" through "六年" map to "1" through "6", and "更多" falls to "7".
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
        // If the phone check fails, none of the field checks below run and the method returns true
        // with no toast from this code.
        if (CheckUtil.isPhone(mPhoneEt)) {
            if (KingText(mNameEt).isEmpty()) {
                ToastInfo("姓名不能为空");
            } else if (KingText(mCompanyEt).isEmpty()) {
                ToastInfo("工作单位不能为空");
            } else if (KingText(mCardEt).isEmpty()) {
                ToastInfo("身份证号不能为空");
            } else if (KingText(mJobEt).isEmpty()) {
                ToastInfo("工作岗位不能为空");
            } else if (KingText(mEmailEt).isEmpty()) {
                ToastInfo("邮箱不能为空");
            } else {
                // Reached only when all five text fields are non-empty, and the base class then
                // decides the result.
                return super.isInputError();
            }
        }

        // Reached after a failed phone check or after a toast for an empty field.
        return true;
    }


}
