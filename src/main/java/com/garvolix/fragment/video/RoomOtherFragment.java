/*
 * Shows a course's hot list and, when a row is tapped, opens either an order screen or the video
 * room, depending on whether the server reports that item as paid. init reads the course id from
 * the shared kingData store and posts a detail request. onSuccess dispatches on the request path:
 * it fills the list from the detail reply, and a row tap posts a pay check whose reply picks the
 * next screen. The fields type and video_id carry the tapped row from the click to that reply.
 * Code 104 sends the user to login, and code 105 shows a dialog whose two buttons both post a
 * logout that clears stored credentials.
 */
package com.garvolix.fragment.video;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingAdapter;
import com.talvalia.smile.base.android.KingData;
import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.utils.GsonUtil;
import com.talvalia.smile.utils.SPrefUtil;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.activity.record.VideoSubmitOrderActivity;
import com.garvolix.base.BaseFragment;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.RoomClassDetails;
import com.garvolix.net.bean.VideoCheckPayBean;
import com.garvolix.net.param.UserParam;
import com.garvolix.net.param.VideoCheckPayParam;
import com.garvolix.room.RoomVideoActivity2;

public class RoomOtherFragment extends BaseFragment {

    //test
    private String TAG="other";
    //statue
    private RoomClassDetails details;
    /**
     * Pay type sent with each request. It starts as "0" and is overwritten both by the CLASS_BUY
     * watcher and by each tapped row. The room branch passes it on as ROOM_PAY_TYPE.
     */
    private String type="0";
    private String id;
    /**
     * Pid of the last tapped row, empty until a tap. The pay-check reply stores it under
     * VIDEO_PAY_ID or ROOM_CLASS_ID.
     */
    private String video_id="";
    //widget
    private ListView mListLv;
    //tool
    private ComAdapter adapter;


    @Override
    protected int loadLayout() {
        return R.layout.fragment_room_other;
    }

    @Override
    protected void init() {
        super.init();
        // The watcher only changes type for later requests. It does not resend the detail request.
        kingData.registerWatcher("CLASS_BUY", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                type=kingData.getData("CLASS_BUY_TYPE","");
            }
        });
        id=kingData.getData("ROOM_CLASS_ID","");
        Post("Course/getCourseDetail/",new VideoCheckPayParam(id,type), RoomClassDetails.class);

    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what){
            // Each case string must equal the first argument given to Post, because that string is
            // the what value received here.
            case "Course/getCourseDetail/":
                details=(RoomClassDetails)result;
                if(details.getCode().equals(SUCCESS)){
                    // The row count is taken from the hot list. The adapter reads details by
                    // position, so details must be assigned before this call.
                    initList(mListLv,details.getData().getHot().size(),R.layout.item_fragment_room_other);
                }else if(details.getCode().equals("104")){
                    ToastInfo(details.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if(details.getCode().equals("105")){
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(details.getMsg());
                    ibuilder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Post("LoginOut/v1",new UserParam(), BaseBean.class);
                            dialogInterface.dismiss();
                        }
                    });
                    ibuilder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1",new UserParam(), BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    CustomDialog dialog1 = ibuilder1.create();
                    dialog1.setCancelable(false);
                    dialog1.show();
                }else{
                    ToastInfo(details.getMsg());
                }
                break;
            case "CheckMoney/v3":
                final VideoCheckPayBean checkPayBean=(VideoCheckPayBean)result;
                if(checkPayBean.getCode().equals(SUCCESS)){
                    // isPay 0 opens the order screen with the row's pid and the whole pay-check
                    // reply serialized by GsonUtil. Any other value opens the room instead.
                    if(checkPayBean.getData().getIsPay()==0){
                        kingData.putData("VIDEO_PAY_ID",video_id);
                        kingData.putData("VIDEO_PAY_INFO", GsonUtil.Bean2Str(checkPayBean));
                        startAnimActivity(VideoSubmitOrderActivity.class);
                    }else{
                        kingData.putData("ROOM_PAY_TYPE",type);
                        // Overwrites the ROOM_CLASS_ID entry that init read, so later readers of
                        // that key get the tapped row's pid rather than this course's id.
                        kingData.putData("ROOM_CLASS_ID",video_id);
                        kingData.putData("ROMM_IS_OTHER","1");
                        startAnimActivity(RoomVideoActivity2.class);
                        animFinsh();
                    }
                }else if(checkPayBean.getCode().equals("104")){
                    ToastInfo(checkPayBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if(checkPayBean.getCode().equals("105")){
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(checkPayBean.getMsg());
                    ibuilder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Post("LoginOut/v1",new UserParam(), BaseBean.class);
                            dialogInterface.dismiss();
                        }
                    });
                    ibuilder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1",new UserParam(), BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    CustomDialog dialog1 = ibuilder1.create();
                    dialog1.setCancelable(false);
                    dialog1.show();
                }else{
                    ToastInfo(checkPayBean.getMsg());
                }
                break;
            // On success, the stored token, phone, password, user info and uid are blanked, along
            // with the Preferences account and token. On failure only a toast is shown and the
            // stored credentials stay.
            case "LoginOut/v1":
                BaseBean baseBean1=(BaseBean)result;
                if(baseBean1.getCode().equals(SUCCESS)){
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");

                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO","");
                    SPrefUtil.Function.putData("U_UID","");

                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                }else{
                    ToastInfo(baseBean1.getMsg());
                }
                break;
        }
    }

    /**
     * The first call creates and binds the adapter. Later calls pass the new row count to
     * KingAdapter.notifyDataSetChanged(size). The click listener is replaced on every call.
     */
    private void initList(ListView mListLv, int size, int res){
        if(adapter==null){
            adapter=new ComAdapter(size,res);
            mListLv.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged(size);
        }
        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads details at click time, so a tap always uses the latest detail reply,
                // indexed in the same order as the adapter rows.
                type=details.getData().getHot().get(position).getType();
                video_id=details.getData().getHot().get(position).getPid();
                Post("CheckMoney/v3",new VideoCheckPayParam(video_id,type), VideoCheckPayBean.class);
            }
        });
    }

    //adapter
    private class ComAdapter extends KingAdapter{

        public ComAdapter(int size,int rid) {
            super(size,rid);
        }

        @Override
        public void padData(int position, Object holder) {
            // The cast holds because newHolder returns a ComViewHolder.
            ComViewHolder mHolder=(ComViewHolder)holder;
            mHolder.mTitleTv.setText(details.getData().getHot().get(position).getTitle());
            // Each row's title and image_url come straight from details at bind time.
            Glide(details.getData().getHot().get(position).getImage_url(),mHolder.mImgIv);
        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }
    }

    private class ComViewHolder{
        private String TAG="other";
        //widget
        private ImageView mImgIv;
        private TextView mTitleTv;
    }
}
