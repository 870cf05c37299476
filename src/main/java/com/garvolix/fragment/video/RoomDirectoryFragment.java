package com.garvolix.fragment.video;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingAdapter;
import com.talvalia.smile.base.android.KingData;
import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.utils.SPrefUtil;
import com.talvalia.smile.widget.NoScrollListView;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.base.BaseFragment;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.LivePlayerBean;
import com.garvolix.net.bean.RoomClassDetails;
import com.garvolix.net.param.AddGroupParam;
import com.garvolix.net.param.BackPlayerParam;
import com.garvolix.net.param.LivePlayerParam;
import com.garvolix.net.param.UserParam;
import com.garvolix.net.param.VideoCheckPayParam;
import com.garvolix.room.RoomVideoActivity2;
import com.garvolix.utils.utils.MeasureUtil;

import java.util.List;

/**
 * room详情---->目录
 **/
public class RoomDirectoryFragment extends BaseFragment {

    private TextView      mTypeTv;
    private NoScrollListView mListLv;
    private String TAG = "directory";
    /**
     * Lesson-list adapter, created on the first successful detail response and reused by later
     * ones, see initList.
     */
    private ComAdapter    adapter;
    /**
     * Replay adapter of the replay lesson bound last; every bind of a replay row replaces it.
     */
    private BackAdapter   backAdapter;
    /**
     * Latest course detail; both adapters read it on every bind and click instead of copying it,
     * so a new detail response changes what later binds and clicks use.
     */
    private RoomClassDetails roomClassDetails;
    /**
     * Second argument of each detail request; starts as "0" and is replaced by CLASS_BUY_TYPE
     * (empty string by default) whenever the CLASS_BUY watcher fires.
     */
    private String type = "0";
    /**
     * Group of the lesson most recently bound or clicked; a successful Course/live/ response
     * passes it to MeasureUtil.startTeamSession.
     */
    private String group_id = "";
    /**
     * Teacher of the lesson most recently bound or clicked; sent with group_id in the join
     * request.
     */
    private String teacher_id = "";
    /**
     * Set to "1" by a live-row click; the join response picks Course/live/ for "1" and
     * Course/back/ for any other value, including the initial empty string.
     */
    private String live_type = "";
    /**
     * Course id read from KingData under ROOM_CLASS_ID before each detail fetch; every play
     * request sends it.
     */
    private String id;
    /**
     * Video picked by the latest live-row or replay-item click; the play requests send it.
     */
    private String video_id = "";
    /**
     * Type of the clicked live lesson, sent only with Course/live/.
     */
    private String video_type = "";

    public RoomDirectoryFragment() {
    }

    @Override
    protected int loadLayout() {
        // Supplies the directory layout for BaseFragment to inflate.
        return R.layout.fragment_room_directory;
    }

    @Override
    protected void init() {
        super.init();
        mListLv.setFocusable(false);
        mListLv.setFocusableInTouchMode(false);
        // The watcher only updates type and posts nothing, so a changed value is used from the
        // next detail fetch on, such as the one in onResume.
        kingData.registerWatcher("CLASS_BUY", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                type = kingData.getData("CLASS_BUY_TYPE", "");
            }
        });
        // With no ROOM_CLASS_ID entry the id is the empty string and is still posted.
        id = kingData.getData("ROOM_CLASS_ID","");
        Post("Course/getCourseDetail/",new VideoCheckPayParam(id,type), RoomClassDetails.class);

        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume so a type changed by the CLASS_BUY watcher, or a new
        // ROOM_CLASS_ID, takes effect and the list is rebuilt from the fresh response.
        id = kingData.getData("ROOM_CLASS_ID","");
        Post("Course/getCourseDetail/",new VideoCheckPayParam(id,type), RoomClassDetails.class);

    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        BaseBean baseBean;
        // Each case matches a path passed to Post in this class, and the result is cast to the
        // class given with that Post.
        switch (what) {
            case "Course/getCourseDetail/":
                roomClassDetails = (RoomClassDetails) result;
                // On success the list gets one row per lesson; for example, 4 lessons in the
                // response give initList a count of 4.
                if (roomClassDetails.getCode().equals(SUCCESS)){
                    //构建列表
                    initList(mListLv, roomClassDetails.getData().getList().size(), R.layout.item_fragment_directory_list);
                }  else if (roomClassDetails.getCode().equals("104")){
                    // Code 104: the server message is shown and the login screen is opened.
                    ToastInfo(roomClassDetails.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if (roomClassDetails.getCode().equals("105")){
                    // Code 105: the dialog below cannot be cancelled, so the user must pick a
                    // button, and both buttons post a logout request and then dismiss it.
                    CustomDialog.Builder ibuilder = new CustomDialog.Builder(mContext);
                    ibuilder.setTitle("提示");
                    ibuilder.setMessage(roomClassDetails.getMsg());
                    ibuilder.setPositiveButton("确定", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Post("LoginOut/v1",new UserParam(), BaseBean.class);
                            dialogInterface.dismiss();
                        }
                    });
                    ibuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1",new UserParam(), BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    CustomDialog dialog = ibuilder.create();
                    dialog.setCancelable(false);
                    dialog.show();
                }else {
                    ToastInfo(roomClassDetails.getMsg());
                }
                break;
            case "Course/live/":
                LivePlayerBean livePlayerBean = (LivePlayerBean) result;
                if (livePlayerBean.getCode().equals(SUCCESS)){
                    // The live flow and the clicked row's group_id start the team session; the two
                    // string literals are passed as they stand.
                    MeasureUtil.startTeamSession(mContext,group_id, livePlayerBean.getData().getFlow(),"software","livestream");
                }else if (livePlayerBean.getCode().equals("104")){
                    ToastInfo(livePlayerBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if (livePlayerBean.getCode().equals("105")){
                    CustomDialog.Builder ibuilder = new CustomDialog.Builder(mContext);
                    ibuilder.setTitle("提示");
                    ibuilder.setMessage(livePlayerBean.getMsg());
                    ibuilder.setPositiveButton("确定", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Post("LoginOut/v1",new UserParam(), BaseBean.class);
                            dialogInterface.dismiss();
                        }
                    });
                    ibuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1",new UserParam(), BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    CustomDialog dialog = ibuilder.create();
                    dialog.setCancelable(false);
                    dialog.show();
                }else {
                    ToastInfo(livePlayerBean.getMsg());
                }
                break;
            case "Course/back/":
                LivePlayerBean playerBean = (LivePlayerBean) result;
                if (playerBean.getCode().equals(SUCCESS)){
                    //回调给roomVideoActivity2；RoomVideoActivity 没有播放器，回放交给系统的视频播放
                    if (getActivity() instanceof RoomVideoActivity2) {
                        ((RoomVideoActivity2) getActivity()).playVideo(playerBean.getData().getFlow());
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(playerBean.getData().getFlow()), "video/*"));
                    }
                }else if (playerBean.getCode().equals("104")){
                    ToastInfo(playerBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if (playerBean.getCode().equals("105")){
                    CustomDialog.Builder ibuilder = new CustomDialog.Builder(mContext);
                    ibuilder.setTitle("提示");
                    ibuilder.setMessage(playerBean.getMsg());
                    ibuilder.setPositiveButton("确定", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Post("LoginOut/v1",new UserParam(), BaseBean.class);
                            dialogInterface.dismiss();
                        }
                    });
                    ibuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1",new UserParam(), BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    CustomDialog dialog = ibuilder.create();
                    dialog.setCancelable(false);
                    dialog.show();
                }else {
                    ToastInfo(playerBean.getMsg());
                }
                break;
            case "AddInGroup/v1/":
                // This local shadows the field, so a join response never replaces the course
                // detail that the adapters read.
                RoomClassDetails roomClassDetails = (RoomClassDetails) result;
                if (roomClassDetails.getCode().equals(SUCCESS)){
                    ToastInfo(roomClassDetails.getMsg());
                    // After a successful join, live_type picks the stream: "1" requests the live
                    // flow with video_type, anything else requests the replay flow.
                    if (live_type.equals("1")){
                        Post("Course/live/",new LivePlayerParam(id,video_id,video_type), LivePlayerBean.class);
                    }else {
                        Post("Course/back/",new BackPlayerParam(id,video_id), LivePlayerBean.class);
                    }
                }else if (roomClassDetails.getCode().equals("103")){
                    //加载进群成功
                    if (roomClassDetails.getData() != null){
                        //上群成功点播放
                        if (roomClassDetails.getMsg().equals("1")){
                            // Code 103 plays only when data is present and the message is exactly
                            // "1"; with no data, or any other message, the message is just shown.
                            if (live_type.equals("1")){
                                Post("Course/live/",new LivePlayerParam(id,video_id,video_type), LivePlayerBean.class);
                            }else {
                                Post("Course/back/",new BackPlayerParam(id,video_id), LivePlayerBean.class);
                            }
                        }else {
                            ToastInfo(roomClassDetails.getMsg());
                        }
                    }else {
                        ToastInfo(roomClassDetails.getMsg());
                    }
                }
                else if (roomClassDetails.getCode().equals("104")){
                    ToastInfo(roomClassDetails.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if (roomClassDetails.getCode().equals("105")){
                    CustomDialog.Builder ibuilder = new CustomDialog.Builder(mContext);
                    ibuilder.setTitle("提示");
                    ibuilder.setMessage(roomClassDetails.getMsg());
                    ibuilder.setPositiveButton("确定", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Post("LoginOut/v1",new UserParam(), BaseBean.class);
                            dialogInterface.dismiss();
                        }
                    });
                    ibuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1",new UserParam(), BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    CustomDialog dialog = ibuilder.create();
                    dialog.setCancelable(false);
                    dialog.show();
                }else {
                    ToastInfo(roomClassDetails.getMsg());
                }
                break;
            case "LoginOut/v1":
                baseBean = (BaseBean) result;
                if (baseBean.getCode().equals(SUCCESS)) { //成功
                    // On logout success the stored token, phone, password, user info and uid are
                    // blanked and the chat Preferences account and token reset; USER_INFO is
                    // removed and then written as empty. On failure only the message is shown.
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE,"");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS,"");
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO", "");
                    SPrefUtil.Function.putData("U_UID", "");
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                }else {
                    ToastInfo(baseBean.getMsg());
                }
                break;
        }
    }

    /**
     * 构建列表元素
     *
     * @param lv   listView
     * @param count 元素数量
     * @param xmlId 布局
     */
    private void initList(NoScrollListView lv, int count, int xmlId) {
        // First call builds the adapter with count; later calls update its count. Example: 5
        // lessons and then 6 after a refetch give new ComAdapter(5, ...) and then
        // notifyDataSetChanged(6), and the adapter is set on the list each time.
        if(adapter == null){
            adapter = new ComAdapter(count, xmlId);
        }else{
            adapter.notifyDataSetChanged(count);
        }
        lv.setAdapter(adapter);
    }

    /**
     * 通用适配器
     */
    private class ComAdapter extends KingAdapter {

        public ComAdapter(int count, int resId) {
            // count is the number of lesson rows and resId the row layout.
            super(count, resId);
        }

        @Override
        public void padData(final int position, Object holder) {
            final ComViewHolder comViewHolder = (ComViewHolder) holder;
            // Each row reads lesson position from roomClassDetails at bind time, so texts follow
            // the latest detail response.
            comViewHolder.mCountTv.setText(roomClassDetails.getData().getList().get(position).getSort());
            comViewHolder.mNameTv.setText(roomClassDetails.getData().getList().get(position).getTitle());
            comViewHolder.mTimeTv.setText(roomClassDetails.getData().getList().get(position).getLive_time());
            // At bind time these fields end up holding the last bound lesson's values; a live
            // click overwrites them with its own row's values before posting.
            teacher_id = roomClassDetails.getData().getList().get(position).getTeacher_uid();
            group_id = roomClassDetails.getData().getList().get(position).getGroup_id();

            // Islive 0 shows the nested replay list and hides the live entry, any other value does
            // the reverse. Example: a lesson with 3 replays gets a BackAdapter of count 3 for its
            // position.
            if (roomClassDetails.getData().getList().get(position).getIslive() == 0){
                //回看
                comViewHolder.mPhotoIv.setImageResource(R.mipmap.vod);
                comViewHolder.mListLv.setVisibility(View.VISIBLE);
                comViewHolder.mLiveLl.setVisibility(View.GONE);
                comViewHolder.mTitleTv.setText("回看");
                // A fresh BackAdapter is made on every bind of a replay row and also kept in
                // backAdapter.
                backAdapter = new BackAdapter(position,roomClassDetails.getData().getList().get(position).getBack().size(), R.layout.item_directory_video);
                comViewHolder.mListLv.setAdapter(backAdapter);
            }else {
                comViewHolder.mPhotoIv.setImageResource(R.mipmap.live);
                comViewHolder.mListLv.setVisibility(View.GONE);
                comViewHolder.mTitleTv.setText("直播");
                comViewHolder.mNameTv.setText(roomClassDetails.getData().getList().get(position).getTitle());
                comViewHolder.mLiveLl.setVisibility(View.VISIBLE);
            }
            // The live click listener is set on every row, including replay rows where the live
            // entry is hidden.
            comViewHolder.mLiveLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (roomClassDetails.getData() != null){
                        // With no data loaded the click only shows a not-started message;
                        // otherwise the lesson's ids are captured in fields for the join and play
                        // responses.
                        video_id = roomClassDetails.getData().getList().get(position).getId();
                        video_type = roomClassDetails.getData().getList().get(position).getType();
                        // group and teacher of the clicked row, not of the last bound row
                        group_id = roomClassDetails.getData().getList().get(position).getGroup_id();
                        teacher_id = roomClassDetails.getData().getList().get(position).getTeacher_uid();
                        // Marks the join as coming from a live row so its response requests
                        // Course/live/; the phone sent comes from the logged-in user info.
                        live_type = "1";
                        Post("AddInGroup/v1/",new AddGroupParam(group_id, teacher_id,getUserInfo().getPhone()), RoomClassDetails.class);
                    }else {
                        ToastInfo("直播未开始");
                    }
                }
            });
            comViewHolder.mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }
            });
        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }
    }

    /**
     * 通用ViewHolder
     */
    private class ComViewHolder {
        /**
         * Views of one lesson row, filled by ComAdapter.padData; mListLv holds the nested replay
         * list and mLiveLl is the live entry that takes clicks.
         */
        private TextView mCountTv;
        private TextView mNameTv;
        private TextView mTimeTv;
        private LinearLayout mLiveLl;
        private LinearLayout mImgLl;
        private NoScrollListView mListLv;
        private ImageView mPhotoIv;
        private TextView mTitleTv;
        private ImageView mImgIv;
        private String TAG = "directory";
    }

    private class BackAdapter extends KingAdapter{
        /**
         * Index of the lesson whose replays this adapter lists; padData and clicks read lesson pos
         * of the current course detail.
         */
        private int pos = 0;
        private List<RoomClassDetails.DataBean.ListBean.BackBean> listBeans;
        /**
         * posi is the lesson index, count the number of its replay items and resId the item
         * layout.
         */
        public BackAdapter(int posi,int count, int resId) {
            super(count, resId);
            listBeans = roomClassDetails.getData().getList().get(pos).getBack();
            pos = posi;
        }

        @Override
        public void padData(final int position, Object holder) {
            BackViewHolder backViewHolder = (BackViewHolder) holder;
            //判断是否是直播
            if (roomClassDetails.getData().getList().get(pos).getIslive() == 0){
                backViewHolder.mImgIv.setImageResource(R.mipmap.vod);
                backViewHolder.mNameTv.setText("回看");
            }else {
                backViewHolder.mImgIv.setImageResource(R.mipmap.live);
                backViewHolder.mNameTv.setText("直播");
            }
            // The item shows the title of replay position within lesson pos.
            backViewHolder.mNameTv.setText(roomClassDetails.getData().getList().get(pos).getBack().get(position).getTitle());
            backViewHolder.mBackLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (roomClassDetails.getData() != null){
                        // A replay click skips the group join and posts Course/back/ at once with
                        // the course id and this replay's id.
                        video_id = roomClassDetails.getData().getList().get(pos).getBack().get(position).getId();
                        //播放视屏
                        Post("Course/back/",new BackPlayerParam(id,video_id), LivePlayerBean.class);
                    }else {
                        ToastInfo("直播未开始");
                    }
                }
            });
        }

        @Override
        public Object newHolder() {
            return new BackViewHolder();
        }
    }

    /**
     * Views of one replay item, filled by BackAdapter.padData; mBackLl takes the click that starts
     * playback.
     */
    private class BackViewHolder {
        private LinearLayout mBackLl;
        private ImageView    mImgIv;
        private TextView     mNameTv;
        private TextView     mTimeTv;
        private String TAG = "video";
    }
}
