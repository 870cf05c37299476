/*
 * Lists the course entries of one room and opens the next screen for the tapped row. init titles
 * the screen from ROOM_NAME and posts ROOM_ID. onSuccess matches each reply by its request key: a
 * success fills the list, code 104 leads to login, and code 105 leads to a logout request. Taps
 * write the chosen entry back into ROOM_NAME and ROOM_ID before starting OpenRoomNextActivity.
 * roomClassBean is shared by the reply handler, the click listener and the adapter, which all
 * index its data by row position.
 */
package com.garvolix.room;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingAdapter;
import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.utils.SPrefUtil;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.RoomClassBean;
import com.garvolix.net.param.AgencyParam;
import com.garvolix.net.param.UserParam;

public class OpenRoomActivity extends BaseActivity {
    private String TAG = "subject";
    private ListView mListLv;
    private OpenRoomActivity.ComAdapter adapters;
    private RoomClassBean roomClassBean;
    private int step;
    private int page;
    private String id;

    @Override
    protected int loadLayout() {
        return R.layout.activity_bank_exam_subject;
    }

    @Override
    protected void init() {
        super.init();
        initTitle(kingData.getData("ROOM_NAME", ""));
        id = kingData.getData("ROOM_ID", "");
        // The path string is also the key onSuccess switches on, so its case label must match it
        // character for character.
        Post("Course/v2/", new AgencyParam(id), RoomClassBean.class);
        //事件监听
        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows follow roomClassBean's data order, so position indexes that same list.
                // OpenRoomNextActivity reads ROOM_NAME and ROOM_ID.
                kingData.putData("ROOM_NAME", roomClassBean.getData().get(position).getName());
                kingData.putData("ROOM_ID", roomClassBean.getData().get(position).getId());
                startAnimActivity(OpenRoomNextActivity.class);
            }
        });
    }


    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "Course/v2/":
                roomClassBean = (RoomClassBean) result;
                // Codes are compared as strings; any code other than SUCCESS, 104 or 105 only
                // shows the server's message.
                if (roomClassBean.getCode().equals(SUCCESS)) {
                    // The row count is the size of the data list, which keeps padData's position
                    // lookups in range.
                    initList(mListLv, roomClassBean.getData().size(), R.layout.item_bank_subject);
                } else if (roomClassBean.getCode().equals("104")) {
                    ToastInfo(roomClassBean.getMsg());
                    // The toast shows before the login screen opens, and this screen is not
                    // finished here.
                    startAnimActivity(LoginActivity.class);
                } else if (roomClassBean.getCode().equals("105")) {
                    // Both buttons send the same logout request, so either choice logs out; with
                    // setCancelable(false) below, back cannot close the dialog without pressing
                    // one of them.
                    CustomDialog.Builder ibuilder1 = new CustomDialog
                            .Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(roomClassBean.getMsg());
                    ibuilder1.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                        // The reply comes back to onSuccess under the LoginOut/v1
                                        // key.
                                        Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                        dialog.dismiss();
                                }
                            });
                    ibuilder1.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                        Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                        dialog.dismiss();
                                }
                            });
                    CustomDialog dialog1 = ibuilder1.create();
                    dialog1.setCancelable(false);
                    dialog1.show();
                } else {
                    ToastInfo(roomClassBean.getMsg());
                }
                break;
            case "LoginOut/v1":
                BaseBean beans = (BaseBean) result;
                if (beans.getCode().equals(SUCCESS)) {
                    // A successful logout blanks the stored token, phone, password, user info and
                    // uid, plus the account and token in Preferences; USER_INFO is removed and
                    // then written back as empty text.
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO", "");
                    SPrefUtil.Function.putData("U_UID", "");
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                } else {
                    // On failure nothing stored is cleared; only the message is shown.
                    ToastInfo(beans.getMsg());
                }
                break;
        }
    }


    /**
     * One holder per row view; padData fills its name view.
     */
    private class ComViewHolder {
        private TextView mNameTv;
        private String TAG = "subject";
    }

    /**
     * Built with a row count and a layout id; padData binds each row position to the matching
     * entry of roomClassBean's data.
     */
    private class ComAdapter extends KingAdapter {
        public ComAdapter(int size, int layoutId) {
            super(size, layoutId);
        }

        @Override
        public Object newHolder() {
            return new OpenRoomActivity.ComViewHolder();
        }

        @Override
        public void padData(int position, Object object) {
            OpenRoomActivity.ComViewHolder holder = (OpenRoomActivity.ComViewHolder) object;
            // Reads roomClassBean at bind time, so rows show whichever reply was stored last.
            holder.mNameTv.setText(roomClassBean.getData().get(position).getName());
        }

    }

    /**
     * The first call creates the adapter with the row count, and later calls reuse it with the new
     * count; 5 rows and then 8 gives ComAdapter(5, ...) followed by notifyDataSetChanged(8).
     */
    private void initList(ListView mListLv, int size, int resId) {
        if (adapters == null) {
            adapters = new OpenRoomActivity.ComAdapter(size, resId);
        } else {
            adapters.notifyDataSetChanged(size);
        }
        mListLv.setAdapter(adapters);
    }
}
