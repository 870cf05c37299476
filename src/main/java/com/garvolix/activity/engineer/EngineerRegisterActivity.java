/*
 * Collects a fire engineer exam registration form and posts it, together with up to three subject
 * choices, four picker-chosen values and five uploaded images. Every tap arrives in onClickSet.
 * Picker taps set status and open showPickData, whose listeners write codes into fields. Image
 * taps set icon and open the picture chooser; onPicResult posts the upload, and onSuccess stores
 * the returned path in that slot. Submit runs isInputError, needs user info, and posts
 * EngineerExam/v1/; a success hands the response to SubmitOrderActivity through kingData, while
 * code 105 forces a logout request whose success clears stored credentials.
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
 *工程师考试报名
 */
public class EngineerRegisterActivity extends BaseActivity {
    private String TAG="fire";
    /**
     * Each flag is true while its subject is not chosen and flips on every tap of its row, in step
     * with economic_id, knowledge_id and management_id.
     */
    private boolean economicUnselected=true;
    private boolean knowledgeUnselected=true;
    private boolean managementUnselected=true;
    private NumberPickView numberPickView;
    private TextPickerView PickView;
    /**
     * Which picker showPickData builds: 2 sex, 3 graduation years, 4 education, 5 working years.
     * onClickSet sets it right before each call.
     */
    private int status;
    /**
     * Upload slot (1 to 5) that the next picked image fills. It is copied to uploadIcon when the
     * upload starts.
     */
    private int icon;
    /**
     * Slot that the upload in flight was started for. The upload response fills this slot.
     */
    private int uploadIcon;
    /**
     * The picker listeners map the chosen text back to codes by comparing it to these same
     * literals, so a changed label here also needs its matching branch changed.
     */
    private String[] sex={"男","女"};
    private String[] record={"初中","高中","大专","本科","更多"};
    private String[] Year={"一年","二年","三年","四年","五年","六年","更多"};
    /**
     * Codes sent in the exam post. Each stays null until the user picks a value in its picker.
     */
    private String record_id;
    private String year_id;
    private String gander;
    private String graduation_id;
    /**
     * Server paths from successful upload responses, null until then. A non-null path makes the
     * image tap show the picture instead of opening the chooser.
     */
    private String imgOnePath;
    private String imgTwoPath;
    private String imgThreePath;
    private String imgFourPath;
    private String imgFivePath;
    /**
     * Each holds its subject code ("1", "2" or "3") when chosen and "" when not. At submit their
     * concatenation yields both the subject count and subNum.
     */
    private String economic_id="";
    private String knowledge_id="";
    private String management_id="";
    /**
     * Refilled with "1" to "20" each time the graduation picker opens, so repeated opens don't
     * duplicate entries.
     */
    private ArrayList<String> time=new ArrayList<>();
    private String economic;
    private String knowledge;
    private String management;
    /**
     * Response of the last exam post; on success it is serialized into kingData for the order
     * screen.
     */
    private LevelFirstBean levelFirstBean;
    private EditText mNameEt;
    private TextView mSexTv;
    private TextView mTimeTv;
    private EditText mCardEt;
    private TextView mYearTv;
    private EditText mCompanyEt;
    private EditText mJobEt;
    private EditText mPhoneEt;
    private EditText mEmailEt;
    private RelativeLayout nEconomicRl;
    private RelativeLayout nKnowledgeRl;
    private RelativeLayout nManagementRl;
    private ImageView mEconomicIv;
    private ImageView mKnowledgeIv;
    private ImageView mManagementIv;
    private RelativeLayout nSexRl;
    private TextView mRecordTv;
    private RelativeLayout nRecordRl;
    private RelativeLayout nTimeRl;
    private RelativeLayout nYearRl;
    private TextView nOneTv;
    private ImageView nOneIv;
    private TextView nTwoTv;
    private ImageView nTwoIv;
    private TextView nThreeTv;
    private ImageView nThreeIv;
    private TextView nFourTv;
    private ImageView nFourIv;
    private TextView nFiveTv;
    private ImageView nFiveIv;
    private TextView nCommitTv;

    @Override
    protected int loadLayout() {
        return R.layout.activity_engineer_register;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("消防工程师考试报名");
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "Uploads/v1/":
                // The slot comes from uploadIcon, as it was when the upload started.
                final ImageBean imageBean= (ImageBean) result;
                // On success the response data is the stored path, and Glide loads it into that
                // slot's image. Any uploadIcon other than 1 to 4 lands in slot five.
                if (imageBean.getCode().equals(SUCCESS)){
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
            case "EngineerExam/v1/":
                levelFirstBean= (LevelFirstBean) result;
                // The order type "1" and the JSON of the whole response go through kingData before
                // SubmitOrderActivity starts.
                if (levelFirstBean.getCode().equals(SUCCESS)){
                    kingData.putData("SUBMIT_OEDER_TYPE","1");
                    kingData.putData("SUBMIT_ORDER_INFO", GsonUtil.Bean2Str(levelFirstBean));
                    startAnimActivity(SubmitOrderActivity.class);
                }else if (levelFirstBean.getCode().equals("104")){
                    ToastInfo(levelFirstBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if (levelFirstBean.getCode().equals("105")) {
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(levelFirstBean.getMsg());
                    ibuilder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1",new UserParam(),BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    ibuilder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1",new UserParam(),BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    final CustomDialog dialog1 = ibuilder1.create();
                    dialog1.setCancelable(false);
                    dialog1.show();
                }else {
                    ToastInfo(levelFirstBean.getMsg());
                }
                break;
            case "LoginOut/v1":
                BaseBean baseBean= (BaseBean) result;
                // Only a successful logout clears the token, phone, password, user info and the
                // chat account and token; a failure just shows the message and keeps them all.
                if (baseBean.getCode().equals(SUCCESS)){
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN,"");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE,"");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS,"");
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO","");
                    //清空云信的本地缓存
                    SPrefUtil.Function.putData("U_UID","");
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
        switch (viewId){
            //经济师
            case R.id.ay_fire_economic_rl:
                // Example: the first tap shows the selected icon and sets economic_id to "1"; a
                // second tap restores the icon and sets it back to "".
                if (economicUnselected){
                    mEconomicIv.setImageResource(R.mipmap.icon_select_point);
                    economicUnselected=false;
                    economic_id="1";
                }else {
                    mEconomicIv.setImageResource(R.mipmap.icon_unselect_point);
                    economicUnselected=true;
                    economic_id="";
                }
                break;
            case R.id.ay_fire_knowledge_rl:
                if (knowledgeUnselected){
                    mKnowledgeIv.setImageResource(R.mipmap.icon_select_point);
                    knowledgeUnselected=false;
                    knowledge_id="2";
                }else {
                    mKnowledgeIv.setImageResource(R.mipmap.icon_unselect_point);
                    knowledgeUnselected=true;
                    knowledge_id="";
                }
                break;
            //管理体系
            case R.id.ay_fire_management_rl:
                if (managementUnselected){
                    mManagementIv.setImageResource(R.mipmap.icon_select_point);
                    managementUnselected=false;
                    management_id="3";
                }else {
                    mManagementIv.setImageResource(R.mipmap.icon_unselect_point);
                    managementUnselected=true;
                    management_id="";
                }
                break;
            //性别
            case R.id.ay_fire_sex_rl:
                status=2;
                showPickData();
                break;
            //学历
            case R.id.ay_fire_record_rl:
                status=4;
                showPickData();
                break;
            //时间
            case R.id.ay_fire_time_rl:
                status=3;
                showPickData();
                break;
            //年限
            case R.id.ay_fire_year_rl:
                status=5;
                showPickData();
                break;
            //副本
            case R.id.ay_fire_one_tv:
                icon=1;
                openSinglePicture(mActivity);
                break;
            case R.id.ay_fire_one_iv:
                //网络地址
                if (imgOnePath!=null){
                    startShowPicActivity(nOneIv,imgOnePath);
                }else {
                    icon=1;
                    openSinglePicture(mActivity);
                }
                break;
            case R.id.ay_fire_two_tv:
                icon=2;
                openSinglePicture(mActivity);
                break;
            case R.id.ay_fire_two_iv:
                //网络地址
                if (imgTwoPath!=null){
                    startShowPicActivity(nTwoIv,imgTwoPath);
                }else {
                    icon=2;
                    openSinglePicture(mActivity);
                }
                break;
            case R.id.ay_fire_three_tv:
                icon=3;
                openSinglePicture(mActivity);
                break;
            case R.id.ay_fire_three_iv:
                //网络地址
                if (imgThreePath!=null){
                    startShowPicActivity(nThreeIv,imgThreePath);
                }else {
                    icon=3;
                    openSinglePicture(mActivity);
                }
                break;
            case R.id.ay_fire_four_tv:
                icon=4;
                openSinglePicture(mActivity);
                break;
            case R.id.ay_fire_four_iv:
                //网络地址
                if (imgFourPath!=null){
                    startShowPicActivity(nFourIv,imgFourPath);
                }else {
                    icon=4;
                    openSinglePicture(mActivity);
                }
                break;
            case R.id.ay_fire_five_tv:
                icon=5;
                openSinglePicture(mActivity);
                break;
            case R.id.ay_fire_five_iv:
                //网络地址
                if (imgFivePath!=null){
                    startShowPicActivity(nFiveIv,imgFivePath);
                }else {
                    icon=5;
                    openSinglePicture(mActivity);
                }
                break;
            case R.id.ay_fire_commit_tv:
                // isInputError returns true on error, so the post only runs once every check
                // passes.
                if (!isInputError()){
                    // Without user info the form opens login and posts nothing.
                    if (getUserInfo()==null){
                        startAnimActivity(LoginActivity.class);
                    }else {
                        // Each chosen id is one character, so the length of count is the number of
                        // chosen subjects. Example: economic and management chosen gives count
                        // "13", length 2, and subNum "1,,3".
                        String count=economic_id+knowledge_id+management_id;
                        String subNum="";
                        // With no subject chosen subNum is "0" and the count sent is "0".
                        if ((economic_id+ knowledge_id+ management_id).equals("")){
                            subNum="0";
                        }else {
                            subNum=economic_id+","+knowledge_id+","+management_id;
                        }
                        Post("EngineerExam/v1/",new EngineerParam("1",subNum,KingText(mNameEt),
                            String.valueOf(count.length()),gander,record_id,graduation_id,
                            KingText(mCardEt),KingText(mCompanyEt),year_id,KingText(mJobEt),
                            KingText(mPhoneEt),KingText(mEmailEt),imgOnePath,imgTwoPath,imgThreePath,
                            imgFourPath,imgFivePath), LevelFirstBean.class);

                    }
                }
                break;
        }
    }

    @Override
    protected void onPicResult(ArrayList<String> mPicPaths) {
        if (mPicPaths != null) {
            uploadIcon=icon;
            switch (icon){
                case 1:
                    String imgData=Utils.upLoadPic(mPicPaths.get(0));
                    Post("Uploads/v1/",new UpImageParam(imgData,"jpg"),ImageBean.class);
                    //响应完后清空，防止重复执行
                    KingConfig.mSelectPhoto = null;
                    break;
                case 2:
                    String img1Data=Utils.upLoadPic(mPicPaths.get(0));
                    Post("Uploads/v1/",new UpImageParam(img1Data,"jpg"),ImageBean.class);
                    //响应完后清空，防止重复执行
                    KingConfig.mSelectPhoto = null;
                    break;
                case 3:
                    String img2Data=Utils.upLoadPic(mPicPaths.get(0));
                    Post("Uploads/v1/",new UpImageParam(img2Data,"jpg"),ImageBean.class);
                    //响应完后清空，防止重复执行
                    KingConfig.mSelectPhoto = null;
                    break;
                case 4:
                    String img3Data=Utils.upLoadPic(mPicPaths.get(0));
                    Post("Uploads/v1/",new UpImageParam(img3Data,"jpg"),ImageBean.class);
                    //响应完后清空，防止重复执行
                    KingConfig.mSelectPhoto = null;
                    break;
                case 5:
                    String img4Data=Utils.upLoadPic(mPicPaths.get(0));
                    Post("Uploads/v1/",new UpImageParam(img4Data,"jpg"),ImageBean.class);
                    //响应完后清空，防止重复执行
                    KingConfig.mSelectPhoto = null;
                    break;
            }

        }
        // The base class runs after the upload is posted, whatever list was passed.
        super.onPicResult(mPicPaths);
    }

    /**
     * Builds and shows the picker that status selects; any value other than 2 to 5 shows nothing.
     * Each listener stores a code and shows the chosen text.
     */
    private void showPickData(){
        switch (status){
            case 2:
                //使用Dialog作为视图容器
                PickView = new TextPickerView(mActivity, sex);
                PickView.setCyclic(false);//是否循环滚动
                PickView.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        // "男" maps to gander "2"; any other text, here "女", maps to "1".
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
                time.clear();
                for (int i = 1; i <= 20; i++) {
                    time.add(String.valueOf(i));
                }
                numberPickView=new NumberPickView(mActivity,time);
                numberPickView.setCyclic(false);//是否循环滚动
                numberPickView.setOnNumberSelectListener(new NumberPickView.OnNumSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        // The number is kept as chosen, and the label gets "年" added: picking "3"
                        // stores "3" and shows "3年".
                        graduation_id=date;
                        mTimeTv.setText(date+"年");
                    }
                });
                numberPickView.show();
                break;
            case 4:
                //使用Dialog作为视图容器
                PickView = new TextPickerView(mActivity, record);
                PickView.setCyclic(false);//是否循环滚动
                PickView.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        // Education codes follow the list order: "初中" gives "1", up to "本科" giving
                        // "4"; "更多" or any unmatched text gives "5".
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
                //使用Dialog作为视图容器
                PickView = new TextPickerView(mActivity, Year);
                PickView.setCyclic(false);//是否循环滚动
                PickView.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        // Year codes follow the list order: "一年" gives "1", up to "六年" giving "6";
                        // "更多" gives "7".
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

    @Override
    public boolean isInputError() {
        boolean isError=true;
        if (CheckUtil.isPhone(mPhoneEt)){
            // Fields are checked in the order name, company, ID card, email, job, and only the
            // first empty one is reported. Only when all are filled does the base check decide.
            if (KingText(mNameEt).isEmpty()){
                ToastInfo("姓名不能为空");
            }else if (KingText(mCompanyEt).isEmpty()){
                ToastInfo("工作单位不能为空");
            }else if (KingText(mCardEt).isEmpty()){
                ToastInfo("身份证号不能为空");
            }else if (KingText(mEmailEt).isEmpty()){
                ToastInfo("邮箱不能为空");
            }else if(KingText(mJobEt).isEmpty()){
                ToastInfo("工作岗位不能为空");
            }else {
                isError=super.isInputError();
            }

        }
        return isError;
    }
}
