/*
 * Lists the courses of one room and gates playback behind a server check. init reads the room name
 * and id that RoomActivity stored in kingData, then requests the course list and the ad list. Each
 * reply comes back through onSuccess, switched on the same path string used in Post. Tapping a row
 * saves its id in video_id and posts a pay check: one result opens RoomVideoActivity2 at once, the
 * other first asks for an authorization code. Codes 104 and 105 lead to the login screen or to a
 * logout request, whose reply clears stored credentials.
 */
package com.garvolix.room;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingAdapter;
import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.utils.SPrefUtil;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.model.AdvertisingModel;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.RoomClassNextBean;
import com.garvolix.net.bean.VideoCheckPayBean;
import com.garvolix.net.param.AgencyParam;
import com.garvolix.net.param.ImpowerParam;
import com.garvolix.net.param.TypeParam;
import com.garvolix.net.param.UserParam;
import com.garvolix.net.param.VideoCheckPayParam;

public class OpenRoomNextActivity extends BaseActivity {

    private String TAG = "subject";

    private ListView mListLv;

    private ComAdapter adapters;
    private RoomClassNextBean roomClassBean;

    private String type="";
    /**
     * Last ad entry with type id 20 from the ad/v2 reply. It stays null until that reply arrives,
     * or if no entry has that type, and is handed to the player under the "advertising" key.
     */
    private AdvertisingModel.DataBean adModel;
    private String id;

    @Override
    protected int loadLayout() {
        return R.layout.activity_bank_exam_subject;
    }

    @Override
    protected void init() {
        super.init();
        // RoomActivity puts ROOM_NAME and ROOM_ID before it starts this screen; an empty string is
        // the fallback when a key was not set.
        initTitle(kingData.getData("ROOM_NAME", ""));
        id=kingData.getData("ROOM_ID","");

        // Both requests are sent together and their replies can arrive in either order; adModel is
        // read only when a course is opened.
        Post("Course/v3/", new AgencyParam(id), RoomClassNextBean.class);
        Post("ad/v2", new TypeParam("1"), AdvertisingModel.class);
        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes roomClassBean's data directly, since the adapter shows one row
                // per entry of that list. A second tap before the reply arrives replaces video_id,
                // and the pending replies then use the new id.
                video_id=roomClassBean.getData().get(position).getId();
                Post("CheckCourse/v2",new VideoCheckPayParam(video_id,"0"), VideoCheckPayBean.class);
            }
        });
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        // Each case uses the same string as a Post call in this class, including the trailing
        // slash of "Course/v3/". A reply whose path has no case passes through the switch with no
        // effect.
        switch (what) {
            case "ad/v2":
                AdvertisingModel bean = (AdvertisingModel) result;
                // The loop has no break, so when several entries have type id 20 the last one
                // wins: for types 8, 20, 20 the third entry is kept.
                if (bean.getData().size() != 0) {
                    for (AdvertisingModel.DataBean dataBean : bean.getData()) {
                        if (dataBean.getAdTypeId() == 20)
                            adModel=dataBean;
                    }
                }
                break;
            // The reply is handled in three ways: a success code opens the course or asks for a
            // code, 104 and 105 deal with the session, and any other code only shows the server
            // message.
            case "CheckCourse/v2"://课程验证授权
                VideoCheckPayBean checkPayBean = (VideoCheckPayBean) result;
                if (checkPayBean.getCode().equals(SUCCESS)) {
                    // An isPay of 0 opens the authorization code dialog. Any other value opens the
                    // player with pay type "0" and the tapped course's id.
                    if (checkPayBean.getData().getIsPay()==0){
                        showAuthCodeDialog();
                    }else{
                        kingData.putData("ROOM_PAY_TYPE", "0");
                        kingData.putData("ROOM_CLASS_ID", video_id);
                        // adModel can still be null here if the ad reply has not arrived or had no
                        // type 20 entry.
                        kingData.putData("advertising",adModel);
                        startAnimActivity(RoomVideoActivity2.class);
                    }
                } else if (checkPayBean.getCode().equals("104")) {
                    // Code 104 shows the server message and moves to the login screen.
                    ToastInfo(checkPayBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (checkPayBean.getCode().equals("105")) {
                    // Code 105 shows a dialog that cannot be cancelled with the back key. Both of
                    // its buttons post LoginOut/v1, so the only way out is a logout request. The
                    // dialog closes as soon as the request is sent, before its reply arrives.
                    CustomDialog.Builder ibuilder = new CustomDialog.Builder(mContext);
                    ibuilder.setTitle("提示");
                    ibuilder.setMessage(checkPayBean.getMsg());
                    ibuilder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                    ibuilder.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                    CustomDialog dialog1 = ibuilder.create();
                    dialog1.setCancelable(false);
                    dialog1.show();
                } else {
                    // Any other code only shows the server message and leaves the list as it is.
                    ToastInfo(checkPayBean.getMsg());
                }
                break;
            // This is the reply to the code sent from showAuthCodeDialog. Success opens the player
            // with the same keys as a paid course.
            case "CheckCourse/v3"://课程验证授权
                BaseBean baseBean = (BaseBean) result;
                if (baseBean.getCode().equals(SUCCESS)) {
                    kingData.putData("ROOM_PAY_TYPE", "0");
                    kingData.putData("ROOM_CLASS_ID", video_id);
                    kingData.putData("advertising",adModel);
                    startAnimActivity(RoomVideoActivity2.class);
                } else {
                    ToastInfo(baseBean.getMsg());
                }
                break;
            case "Course/v3/":
                // The reply is stored before its code is checked, so padData and the row tap read
                // whatever the last list reply held.
                roomClassBean = (RoomClassNextBean) result;
                if (roomClassBean.getCode().equals(SUCCESS)) {
                    // The row count equals the data size, which keeps every adapter position a
                    // valid index into roomClassBean's data.
                    initList(mListLv, roomClassBean.getData().size(), R.layout.item_bank_subject);
                } else if (roomClassBean.getCode().equals("104")) {
                    ToastInfo(roomClassBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (roomClassBean.getCode().equals("105")) {
                    // Same 104 and 105 handling as in the pay check above.
                    CustomDialog.Builder ibuilder = new CustomDialog.Builder(mContext);
                    ibuilder.setTitle("提示");
                    ibuilder.setMessage(roomClassBean.getMsg());
                    ibuilder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                    ibuilder.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                    CustomDialog dialog1 = ibuilder.create();
                    dialog1.setCancelable(false);
                    dialog1.show();
                } else {
                    ToastInfo(roomClassBean.getMsg());
                }
                break;
            case "LoginOut/v1":
                BaseBean beans = (BaseBean) result;
                if (beans.getCode().equals(SUCCESS)) {
                    // A successful logout clears the token, phone and password keys, the user info
                    // and uid, and the chat account and token. A failure only shows the message
                    // and keeps them.
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");

                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO", "");
                    SPrefUtil.Function.putData("U_UID", "");
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                } else {
                    ToastInfo(beans.getMsg());
                }
                break;
        }
    }

    /**
     * Id of the last tapped course. The pay check, the authorization code dialog and both
     * CheckCourse replies all read it.
     */
    private String video_id;

    void showAuthCodeDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        // show() comes before setContentView because the dialog builds its own content when it is
        // first shown, and that would replace a layout set earlier.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setBackgroundDrawableResource(R.color.color_000);
        window.setContentView(R.layout.pop_video_course);
        // AlertDialog keeps the soft keyboard from opening for its window until this flag is
        // cleared, and the code field needs the keyboard.
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        final EditText etCode = window.findViewById(R.id.tv_sq_code);
        TextView tvSubmit = window.findViewById(R.id.tv_sq_submit);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty code keeps the dialog open and shows a toast. Otherwise the code and
                // video_id are posted and the dialog closes before the CheckCourse/v3 reply
                // arrives.
                if (etCode.getText().toString().isEmpty()){
                    ToastInfo("请输入授权码");
                }else{
                    Post("CheckCourse/v3",new ImpowerParam(video_id,etCode.getText().toString()), BaseBean.class);
                    alertDialog.dismiss();
                }
            }
        });
    }

    /**
     * The first call builds the adapter with the row count and layout. Later calls reuse it and
     * only pass the new count to notifyDataSetChanged, so the first layoutId stays. The adapter is
     * set on the list each time.
     */
    private void initList(ListView mListLv, int size, int layoutId) {
        if (adapters == null) {
            adapters = new ComAdapter(size, layoutId);
        } else {
            adapters.notifyDataSetChanged(size);
        }
        mListLv.setAdapter(adapters);

    }

    /**
     * Adapter whose rows show course titles. padData reads roomClassBean by position, so the count
     * it is given must not exceed that list's size.
     */
    private class ComAdapter extends KingAdapter {

        public ComAdapter(int size, int layoutId) {
            super(size, layoutId);
        }

        @Override
        public void padData(int position, Object holder) {
            ComViewHolder viewHolder = (ComViewHolder) holder;
            viewHolder.mNameTv.setText(roomClassBean.getData().get(position).getTitle());
        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }
    }

    /**
     * Holder made for each row by newHolder; padData writes the course title into mNameTv.
     */
    private class ComViewHolder {
        private String TAG = "subject";
        private TextView mNameTv;
    }

}
