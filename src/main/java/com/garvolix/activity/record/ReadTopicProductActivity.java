/*
 * Shows the time, question count and title of one exam paper and lets the user start it. init
 * reads the paper type, id and name from kingData and posts to one of four endpoints chosen by the
 * type. onSuccess matches each response by that same endpoint string and fills the views, or
 * handles the 104 and 105 codes by sending the user to login or forcing a logout. The commit tap
 * writes the three values back and replaces this screen with ExerciseTopicActivity.
 */
package com.garvolix.activity.record;

import android.content.DialogInterface;
import android.widget.TextView;

import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.utils.SPrefUtil;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.activity.bank.ExerciseTopicActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.ExamTopicBean;
import com.garvolix.net.param.AgencyParam;
import com.garvolix.net.param.EightBlankParam;
import com.garvolix.net.param.UserParam;

public class ReadTopicProductActivity extends BaseActivity {

    private String TAG = "topic";
    /**
     * type holds the READ_ID value that picks the endpoint, id holds the paper id sent with the
     * request, and name holds the paper name passed on to the exercise screen.
     */
    private String id,type,name;
    private TextView mTitleTv,mTimeTv,mCountTv,mContentTv,nCommitTv;
    private ExamTopicBean examTopicBean;

    @Override
    protected int loadLayout() {
        return R.layout.activity_read_topic_product;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("试卷详情");
        type = kingData.getData("READ_ID","");
        id = kingData.getData("TOPIC_ID","");
        name = kingData.getData("TOPIC_NAME","");
        // Types 1 and 2 share one endpoint and types 3 and 4 share another, each with the same
        // parameter. Any type outside 1 to 6 sends no request, so the views stay empty.
        switch (type){
            case "1":
                Post("ConstruSub/v2/",new AgencyParam(id),ExamTopicBean.class);
                break;
            case "2":
                Post("ConstruSub/v2/",new AgencyParam(id),ExamTopicBean.class);
                break;
            case "3":
                Post("EngineerSub/v2/",new AgencyParam(id),ExamTopicBean.class);
                break;
            case "4":
                Post("EngineerSub/v2/",new AgencyParam(id),ExamTopicBean.class);
                break;
            case "5":
                // Only this endpoint takes EightBlankParam, which carries a second fixed argument
                // along with the paper id.
                Post("EightmemSub/v2/",new EightBlankParam(id,"340000"),ExamTopicBean.class);
                break;
            case "6":
                Post("TechnoSub/v2/",new AgencyParam(id),ExamTopicBean.class);
                break;
        }
    }

    @Override
    protected void onClickSet(int id) {
        super.onClickSet(id);
        switch (id){
            case R.id.ay_topic_commit_tv:
                // this.id is needed because the parameter id is the clicked view id, which shadows
                // the field holding the paper id. The three keys that init read are written back
                // with this screen's values.
                kingData.putData("TOPIC_ID",this.id);
                kingData.putData("TOPIC_NAME",name);
                kingData.putData("READ_ID",type);
                // Finishing before the start removes this screen from the back stack, so backing
                // out of the exercise screen skips the detail view.
                animFinsh();
                startAnimActivity(ExerciseTopicActivity.class);
                break;
        }
    }

    @Override
    public void onSuccess(String what, Object obj) {
        super.onSuccess(what, obj);
        switch (what){
            // Each case label must equal the path string passed to Post, trailing slash included,
            // or the switch ignores the response. Types 1 and 2 both arrive here.
            case "ConstruSub/v2/":
                // The cast relies on Post having been given ExamTopicBean.class for this path.
                examTopicBean = (ExamTopicBean) obj;
                if (examTopicBean.getCode().equals(SUCCESS)){
                   // Concatenating with an empty string turns getAllTime's value into a String
                   // before it reaches setText; count and title are passed as returned.
                   mTimeTv.setText(examTopicBean.getData().getAllTime()+"");
                   mCountTv.setText(examTopicBean.getData().getCount());
                   mContentTv.setText(examTopicBean.getData().getTitle());
                }else if (examTopicBean.getCode().equals("104")) {
                    ToastInfo(examTopicBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (examTopicBean.getCode().equals("105")) {
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(examTopicBean.getMsg());
                    ibuilder1.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // The request is posted and the dialog dismissed at once; the
                                    // logout result arrives later through onSuccess.
                                    Post("LoginOut/v1", new UserParam(),
                                            BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                    ibuilder1.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // The cancel button does exactly what the confirm button does,
                                    // so declining does not keep the user logged in.
                                    Post("LoginOut/v1", new UserParam(),
                                            BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                    CustomDialog ialog1 = ibuilder1.create();
                    // Without this, a back press or outside tap could close the dialog without
                    // posting the logout.
                    ialog1.setCancelable(false);
                    ialog1.show();
                }else {
                    ToastInfo(examTopicBean.getMsg());
                }
                break;
            // Same handling as the case above, for types 3 and 4.
            case "EngineerSub/v2/":
                examTopicBean = (ExamTopicBean) obj;
                if (examTopicBean.getCode().equals(SUCCESS)){
                    mTimeTv.setText(examTopicBean.getData().getAllTime()+"");
                    mCountTv.setText(examTopicBean.getData().getCount());
                    mContentTv.setText(examTopicBean.getData().getTitle());
                }else if (examTopicBean.getCode().equals("104")) {
                    ToastInfo(examTopicBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (examTopicBean.getCode().equals("105")) {
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(examTopicBean.getMsg());
                    ibuilder1.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Post("LoginOut/v1", new UserParam(),
                                            BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                    ibuilder1.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Post("LoginOut/v1", new UserParam(),
                                            BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                    CustomDialog ialog1 = ibuilder1.create();
                    ialog1.setCancelable(false);
                    ialog1.show();
                }else {
                    ToastInfo(examTopicBean.getMsg());
                }
                break;
            // Same handling, for type 5.
            case "EightmemSub/v2/":
                examTopicBean = (ExamTopicBean) obj;
                if (examTopicBean.getCode().equals(SUCCESS)){
                    mTimeTv.setText(examTopicBean.getData().getAllTime()+"");
                    mCountTv.setText(examTopicBean.getData().getCount());
                    mContentTv.setText(examTopicBean.getData().getTitle());
                }else if (examTopicBean.getCode().equals("104")) {
                    ToastInfo(examTopicBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (examTopicBean.getCode().equals("105")) {
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(examTopicBean.getMsg());
                    ibuilder1.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Post("LoginOut/v1", new UserParam(),
                                            BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                    ibuilder1.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Post("LoginOut/v1", new UserParam(),
                                            BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                    CustomDialog ialog1 = ibuilder1.create();
                    ialog1.setCancelable(false);
                    ialog1.show();
                }else {
                    ToastInfo(examTopicBean.getMsg());
                }
                break;
            // Same handling, for type 6.
            case "TechnoSub/v2/":
                examTopicBean = (ExamTopicBean) obj;
                if (examTopicBean.getCode().equals(SUCCESS)){
                    mTimeTv.setText(examTopicBean.getData().getAllTime()+"");
                    mCountTv.setText(examTopicBean.getData().getCount());
                    mContentTv.setText(examTopicBean.getData().getTitle());
                }else if (examTopicBean.getCode().equals("104")) {
                    ToastInfo(examTopicBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (examTopicBean.getCode().equals("105")) {
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(examTopicBean.getMsg());
                    ibuilder1.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Post("LoginOut/v1", new UserParam(),
                                            BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                    ibuilder1.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Post("LoginOut/v1", new UserParam(),
                                            BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                    CustomDialog ialog1 = ibuilder1.create();
                    ialog1.setCancelable(false);
                    ialog1.show();
                }else {
                    ToastInfo(examTopicBean.getMsg());
                }
                break;
            // Runs after either button of the 105 dialog. On SUCCESS it empties the token, phone
            // and password keys, clears USER_INFO and U_UID, and blanks the chat account and
            // token. Otherwise the stored values stay and the message is shown.
            case "LoginOut/v1":
                BaseBean baseBean = (BaseBean) obj;
                if (baseBean.getCode().equals(SUCCESS)) {
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO", "");
                    SPrefUtil.Function.putData("U_UID", "");
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                } else {
                    ToastInfo(baseBean.getMsg());
                }
                break;
        }
    }
}
