/*
 * Shows who answered one published cost order and each answer's status, with a chat shortcut and a
 * confirm action for pending rows. init reads the order id under "PUB_ID", turns off pulling on
 * the refresh view, and posts CostOrderAllSure/v1/, with the reply parsed as DesignComfireBean.
 * The adapter reads its rows from that bean. A confirm tap posts CostOrderSucess/v1/ with the
 * row's id, and a successful reply shows a dialog whose OK button closes the screen. Reply codes
 * "104" and "105", and the LoginOut/v1 reply, are handled the same way in every branch: open the
 * login screen, or force a logout and clear the stored credentials.
 */
package com.garvolix.activity.release;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingAdapter;
import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.utils.SPrefUtil;
import com.talvalia.smile.widget.Refreshview.XRefreshView;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.chat.session.SessionHelper;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.DesignComfireBean;
import com.garvolix.net.param.DesginSureParam;
import com.garvolix.net.param.DesignOrderParam;
import com.garvolix.net.param.UserParam;

public class CostReleaseConfirmActivity extends BaseActivity {
    private String TAG="list";
    private ListView mListLv;

    private XRefreshView mRefreshRv;

    private ComAdapter adapter;

    /**
     * Latest list reply. padData reads each row from it by position, and initList is called only
     * after this is assigned, so the adapter never sees it unset.
     */
    private DesignComfireBean designComfireBean;
    private String id;

    @Override
    protected int loadLayout() {
        return R.layout.activity_mine_invite_list;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("造价发布");
        id=kingData.getData("PUB_ID","");
        // Both pull-to-refresh and load-more are turned off, so the list is fetched only once,
        // from init.
        mRefreshRv.setPullRefreshEnable(false);
        mRefreshRv.setPullLoadEnable(false);

        // Same path and parameters as the release screen, but the reply is parsed as
        // DesignComfireBean, which carries the status and phone fields used here.
        Post("CostOrderAllSure/v1/", new DesignOrderParam(id,"1"),DesignComfireBean.class);
    }

    @Override
    public void onSuccess(String what, Object obj) {
        super.onSuccess(what, obj);
        switch (what){
            case "CostOrderAllSure/v1/":
                designComfireBean=((DesignComfireBean)obj);
                if (designComfireBean.getCode().equals(SUCCESS)){
                    // The first reply creates the adapter; any later one only updates the row
                    // count.
                    initList(mListLv,designComfireBean.getData().size(),R.layout.item_release_confirm);
                }else if (designComfireBean.getCode().equals("104")){
                    // Code "104" shows the message and opens LoginActivity.
                    ToastInfo(designComfireBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if (designComfireBean.getCode().equals("105")){
                    // Code "105": a dialog that cannot be cancelled, where either button posts
                    // LoginOut/v1.
                    CustomDialog.Builder ibuilder1=new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(designComfireBean.getMsg());
                    ibuilder1.setPositiveButton("确定",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Post("LoginOut/v1", new UserParam(),BaseBean.class);
                            dialogInterface.dismiss();
                        }
                    });
                    ibuilder1.setNegativeButton("取消",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1", new UserParam(),BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    CustomDialog dialog1=ibuilder1.create();
                    dialog1.setCancelable(false);
                    dialog1.show();
                }else {
                    ToastInfo(designComfireBean.getMsg());
                }
                break;
            // Reply to a row's confirm tap. Only the OK button of the success dialog calls
            // animFinsh. Cancel has no listener attached, and this case never reloads the list.
            case "CostOrderSucess/v1/":
                BaseBean baseBean= (BaseBean) obj;
                if (baseBean.getCode().equals(SUCCESS)){
                    CustomDialog.Builder ibuilder1=new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("抢单完成");
                    ibuilder1.setMessage("确认抢单完成?");
                    ibuilder1.setPositiveButton("确定",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            animFinsh();
                        }
                    });
                    ibuilder1.setNegativeButton("取消",null);
                    CustomDialog dialog1=ibuilder1.create();
                    // Without cancelling, the dialog can only be left through its two buttons.
                    dialog1.setCancelable(false);
                    dialog1.show();
                }else if (baseBean.getCode().equals("104")){
                    ToastInfo(baseBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if (baseBean.getCode().equals("105")){
                    CustomDialog.Builder ibuilder1=new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(baseBean.getMsg());
                    ibuilder1.setPositiveButton("确定",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Post("LoginOut/v1", new UserParam(),BaseBean.class);
                            dialogInterface.dismiss();
                        }
                    });
                    ibuilder1.setNegativeButton("取消",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1", new UserParam(),BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    CustomDialog dialog1=ibuilder1.create();
                    dialog1.setCancelable(false);
                    dialog1.show();
                }else {
                    ToastInfo(baseBean.getMsg());
                }
                break;
            case "LoginOut/v1":
                BaseBean bean= (BaseBean) obj;
                if (bean.getCode().equals(SUCCESS)) {
                    // Only a successful logout clears the stored token, phone and password, the
                    // user info and uid, and the chat account and token; otherwise the server
                    // message is shown.
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN,"");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE,"");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS,"");
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO","");
                    SPrefUtil.Function.putData("U_UID","");
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                }else {
                    ToastInfo(bean.getMsg());
                }
                break;
        }
    }

    /**
     * The list parameter shadows the field. The adapter is built once, and later calls pass the
     * new size through notifyDataSetChanged(int).
     */
    private void initList(ListView mListLv, int size,  int layout){
        if(adapter ==null){
            adapter =new ComAdapter(size, layout);
            mListLv.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged(size);
        }
    }

    private class ComAdapter extends KingAdapter {
        public ComAdapter(int size, int layout) {
            super(size, layout);
        }

        @Override
        public void padData(final int position, Object holder) {
            ComViewHolder holder1= (ComViewHolder) holder;
            holder1.mCountTv.setText(designComfireBean.getData().get(position).getCreattime());
            holder1.mNameTv.setText(designComfireBean.getData().get(position).getZbusername());
            // Prices and times are joined with no separator; for example, "500" and "3" show as
            // "5003".
            holder1.mDayTv.setText(designComfireBean.getData().get(position).getPrices()+designComfireBean.getData().get(position).getTimes());
            // The chat listener is set again on every bind, so a reused row opens a chat with its
            // current entry's zbphone.
            holder1.mChatRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SessionHelper.startP2PSession(mActivity, designComfireBean.getData().get(position).getZbphone());
                }
            });
            // Clears any listener left from an earlier "2" row on this reused view, so that a "3"
            // row cannot post a confirm for another row's id.
            holder1.mWaitRl.setOnClickListener(null);
            // "2": waiting for confirmation, "3": confirmed
            switch (designComfireBean.getData().get(position).getStatus()){
                case "2":
                    holder1.mWaitIv.setImageResource(R.mipmap.mine_w);
                    // Only pending rows get a confirm action.
                    holder1.mWaitRl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Sends this row's id in a DesginSureParam; the reply arrives under
                            // the "CostOrderSucess/v1/" case in onSuccess.
                            Post("CostOrderSucess/v1/", new DesginSureParam(designComfireBean.getData().get(position).getId()),BaseBean.class);
                        }
                    });
                    break;
                case "3":
                    holder1.mWaitIv.setImageResource(R.mipmap.mine_y);
                    break;
            }
        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }
    }

    /**
     * Views of one row. mWaitRl and mWaitIv form the status area, and mChatRl is the chat tap
     * target.
     */
    private class ComViewHolder{
        private TextView mCountTv;
        private TextView mNameTv;
        private TextView mDayTv;
        private RelativeLayout mWaitRl;
        private ImageView mWaitIv;
        private RelativeLayout mChatRl;
        private String TAG="confirm";
    }
}
