/*
 * Shows the signed-in user's invitees, fetched once from "UserInvite/v1/", and lets the user share
 * a download page that carries their invite code. The init method posts the request, or opens
 * login when there is no user info. The onSuccess method stores the InviteListBean in a field that
 * ComAdapter reads each row from, so that field must be set before initList builds or refreshes
 * the adapter. Response codes "104" and "105" lead to login or to a modal dialog that posts
 * "LoginOut/v1", and a successful logout clears the stored credentials. Sharing runs through a
 * ShareAction board whose results reach umShareListener, with onActivityResult forwarding them to
 * UMShareAPI.
 */
package com.garvolix.activity.person;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvalia.smile.base.android.KingAdapter;
import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.utils.SPrefUtil;
import com.talvalia.smile.widget.Refreshview.XRefreshView;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.InviteListBean;
import com.garvolix.net.param.UserParam;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class MineInviteListActivity extends BaseActivity {

    private String TAG = "list";
    private ListView mListLv;
    private XRefreshView mRefreshRv;
    private ComAdapter adapter;
    /**
     * Last "UserInvite/v1/" response; padData indexes its list by row position, so the adapter
     * count passed to initList must be that same list's size.
     */
    private InviteListBean inviteListBean;
    /**
     * Label of the platform most recently reported to umShareListener, used in its toasts; a
     * platform outside the four switch cases leaves the previous value in place.
     */
    private String flag;

    @Override
    protected int loadLayout() {
        return R.layout.activity_mine_invite_list;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("我的邀请");
        // Both pull directions are off because the list is requested once in init and has no
        // paging.
        mRefreshRv.setPullLoadEnable(false);
        mRefreshRv.setPullRefreshEnable(false);
        // Without user info no request is sent, so onSuccess never runs and the list keeps no
        // adapter.
        if (getUserInfo() == null) {
            startAnimActivity(LoginActivity.class);
        } else {
            Post("UserInvite/v1/", new UserParam(), InviteListBean.class);
        }

    }

    @Override
    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv, ImageView leftIv, TextView titleTv, ImageView rightIv, TextView rightTv) {
        super.initTitleBar(titleBg, leftTv, leftIv, titleTv, rightIv, rightTv);
        // The right title text becomes a share button; the same login guard is needed because
        // sharedWeb reads getUserInfo().getInvitecode().
        rightTv.setText("分享");
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getUserInfo() == null) {
                    startAnimActivity(LoginActivity.class);
                } else {
                    sharedWeb();
                }
            }
        });
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "UserInvite/v1/":
                inviteListBean = (InviteListBean) result;
                if (inviteListBean.getCode().equals(SUCCESS)) {
                    // The row count comes from the same list padData reads, so positions stay in
                    // range; for example, three invitees give three rows, read at positions 0 to
                    // 2.
                    initList(mListLv, inviteListBean.getData().getList().size(), R.layout.item_invite_list);
                } else if (inviteListBean.getCode().equals("104")) {
                    ToastInfo(inviteListBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (inviteListBean.getCode().equals("105")) {
                    // For code "105" both buttons post "LoginOut/v1", and setCancelable(false)
                    // leaves the buttons as the only way out, so closing the dialog always sends
                    // the logout request.
                    CustomDialog.Builder ibuilder = new CustomDialog.Builder(mContext);
                    ibuilder.setTitle("提示");
                    ibuilder.setMessage(inviteListBean.getMsg());
                    ibuilder.setPositiveButton("确定",
                            new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialogInterface.dismiss();
                                }
                            });
                    ibuilder.setNegativeButton("取消",
                            new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                    CustomDialog dialog = ibuilder.create();
                    dialog.setCancelable(false);
                    dialog.show();
                } else {
                    ToastInfo(inviteListBean.getMsg());
                }
                break;
            case "LoginOut/v1":
                // A successful logout empties the token, phone, password and U_UID preferences and
                // the Preferences account and token; USER_INFO is first removed and then written
                // back as an empty string. On failure only the message is shown and stored data
                // stays.
                BaseBean baseBean = (BaseBean) result;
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

    /**
     * The first call creates ComAdapter with the row count; later calls pass the new count to
     * notifyDataSetChanged(size). For example, 3 invitees and then 5 give ComAdapter(3, layout)
     * followed by notifyDataSetChanged(5).
     */
    private void initList(ListView mListLv, int size, int layout) {
        if (adapter == null) {
            adapter = new ComAdapter(size, layout);
            mListLv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged(size);
        }
    }

    /**
     * KingAdapter subclass: newHolder supplies a ComViewHolder and padData fills it for each
     * position, reading rows from inviteListBean.
     */
    private class ComAdapter extends KingAdapter {

        public ComAdapter(int size, int layout) {
            super(size, layout);
        }

        @Override
        public void padData(int position, Object holder) {
            ComViewHolder comViewHolder = (ComViewHolder) holder;
            // Each row shows the invitee name, mobile number and creation time of the list entry
            // at the same position.
            comViewHolder.mNameTv.setText(inviteListBean.getData().getList().get(position).getInvitename());
            comViewHolder.mPhoneTv.setText(inviteListBean.getData().getList().get(position).getMobile());
            comViewHolder.mTimeTv.setText(inviteListBean.getData().getList().get(position).getCreattime());
        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }
    }

    private class ComViewHolder {
        private TextView mNameTv;
        private TextView mPhoneTv;
        private TextView mTimeTv;
        private String TAG = "invite";
    }

    private void sharedWeb() {
        // The shared item is a web link with a title, the logo as thumbnail and a description that
        // starts with the user's invite code; getUserInfo() must be non-null, which both callers
        // check.
        UMWeb web = new UMWeb("http://app.learnhub.example/down/index.html");
        web.setTitle("帮学派");//标题
        web.setThumb(new UMImage(this, R.drawable.logo));  //缩略图
        web.setDescription("邀请码：" + getUserInfo().getInvitecode() + "全民兼职-帮学派是针对有志于从事建筑类行业的学生和从事建筑相关人员，提供学习、考证，以及信息交流的综合型服务");//描述

        ShareAction shareAction = new ShareAction(mActivity);
        // A tap on the board checks that the app needed for the chosen target is installed (the
        // WEIXIN app for WEIXIN and WEIXIN_CIRCLE, the QQ app for QQ and QZONE). If it is missing,
        // the board closes and a toast asks to install it; otherwise the chosen platform is shared
        // to directly.
        shareAction.setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                if ((share_media == SHARE_MEDIA.WEIXIN ||
                        share_media == SHARE_MEDIA.WEIXIN_CIRCLE) &&
                        !UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.WEIXIN)) {
                    shareAction.close();
                    ToastInfo("请先安装微信");
                } else if ((share_media == SHARE_MEDIA.QQ ||
                        share_media == SHARE_MEDIA.QZONE) &&
                        !UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.QQ)) {
                    shareAction.close();
                    ToastInfo("请先安装QQ");
                } else {
                    shareAction.setPlatform(share_media);
                    shareAction.share();
                }

            }
        });
        // Attaches the link, limits the board to the four targets handled in the click callback,
        // registers umShareListener for the outcome and opens the board.
        shareAction.withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setCallback(umShareListener).open();
    }

    /**
     * Maps each reported platform to a label in flag: onResult toasts success, onError toasts
     * failure and logs the throwable's message, and onCancel only logs the platform.
     */
    private UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            switch (platform) {
                case QZONE:
                    flag = "QQ空间";
                    break;
                case QQ:
                    flag = "QQ好友";
                    break;
                case WEIXIN:
                    flag = "微信好友";
                    break;
                case WEIXIN_CIRCLE:
                    flag = "朋友圈";
                    break;
            }

            Toast.makeText(mContext, flag + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

            switch (platform) {
                case QZONE:
                    flag = "QQ空间";
                    break;
                case QQ:
                    flag = "QQ好友";
                    break;
                case WEIXIN:
                    flag = "微信好友";
                    break;
                case WEIXIN_CIRCLE:
                    flag = "朋友圈";
                    break;
            }
            Toast.makeText(mContext, flag + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            switch (platform) {
                case QZONE:
                    flag = "QQ空间";
                    break;
                case QQ:
                    flag = "QQ好友";
                    break;
                case WEIXIN:
                    flag = "微信好友";
                    break;
                case WEIXIN_CIRCLE:
                    flag = "朋友圈";
                    break;
            }
            Log.e("====", platform.toString());
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to UMShareAPI so the share SDK can deliver the outcome from the
        // target app to umShareListener.
        UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);
    }
}
