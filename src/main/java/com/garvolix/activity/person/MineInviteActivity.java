/*
 * Shows an invitation page in a WebView and lets a logged-in user share a download link that
 * carries their invite code. The commit button sends guests to login and otherwise opens the share
 * board with WeChat, WeChat Moments, QQ and QZone. The board callback checks that the needed app
 * is installed before sharing, and umShareListener turns each outcome into a toast or log line
 * using the shared flag field. onActivityResult passes results on to UMShareAPI so the share flow
 * can finish.
 */
package com.garvolix.activity.person;

import android.content.Intent;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.base.BaseActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class MineInviteActivity extends BaseActivity {

    private WebView mWebWv;
    private TextView nCommitTv;
    private String TAG = "invite";
    /**
     * Label of the last platform reported. Each result callback sets it, but a platform outside
     * the four cases leaves it unchanged, so it is null until one of those platforms reports.
     */
    private String flag;


    @Override
    protected int loadLayout() {
        return R.layout.activity_mine_invite;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("我的邀请");
        // Requested at start, before the page loads and before any share can begin.
        mPermission(STORAGE);
        showData();
    }

    private void showData() {
        WebSettings webSettings = mWebWv.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持js
        // The page may run scripts but cannot read local files through file URLs.
        webSettings.setAllowFileAccess(false);
        mWebWv.loadUrl("http://app.campus-portal.example/news/intro.php?id=601");
        // The client is attached after loadUrl is called; its only override defers to the default
        // progress handling.
        mWebWv.setWebChromeClient(new webChromeClient());
    }

    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId) {
            case R.id.ay_invite_commit_tv:
                if (getUserInfo() == null) {
                    startAnimActivity(LoginActivity.class);
                    return;
                } else {
                    // sharedWeb reads getUserInfo().getInvitecode(), so it is reached only after
                    // the null check above.
                    sharedWeb();
                }

                break;
        }
    }

    /**
     * 分享网页链接
     */
    private void sharedWeb() {
        //准备要分享的网页链接
        UMWeb web = new UMWeb("http://app.campus-portal.example/down/index.html");
        //设置标题
        web.setTitle("帮学派");
        //设置图片
        web.setThumb(new UMImage(this, R.drawable.logo));
        //设置内容
        web.setDescription("邀请码：" + getUserInfo().getInvitecode() + "全民兼职-帮学派是针对有志于从事建筑类行业的学生和从事建筑相关人员，提供学习、考证，以及信息交流的综合型服务");
        // Final so the board callback can set the platform on this same action and call share. The
        // chain below attaches the link, limits the board to four platforms and registers
        // umShareListener before open shows it.
        final ShareAction shareAction = new ShareAction(mActivity);
        shareAction.setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                if (share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    // WeChat friends and Moments both need the WeChat app, so both are checked
                    // against WEIXIN; without it the board closes and nothing is shared.
                    if (UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.WEIXIN)) {
                        shareAction.setPlatform(share_media);
                    } else {
                        shareAction.close();
                        ToastInfo("请先安装微信");
                        return;
                    }

                } else if (share_media == SHARE_MEDIA.QQ || share_media == SHARE_MEDIA.QZONE) {

                    // QQ and QZone both go through the QQ app, so both check QQ.
                    if (UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.QQ)) {
                        shareAction.setPlatform(share_media);
                    } else {
                        shareAction.close();
                        ToastInfo("请先安装QQ");
                        return;
                    }

                } else {
                    // Other platforms are shared without an install check; the display list only
                    // offers the four above.
                    shareAction.setPlatform(share_media);
                }
                shareAction.share();
            }
        });

        //调用ShareAction对象的withMedia方法，参数是UMWeb对象
        //调用setDisplayList方法指定要分享到的平台：微信好友、微信朋友圈、QQ好友和QQ空间
        //调用setCallback并传入回调监听器，可实现分享成功或者失败的回调处理。
        shareAction.withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setCallback(umShareListener).open();
    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {//分享开始的回调

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            switch (platform) {
                case QQ:
                    flag = "QQ好友";
                    break;
                case WEIXIN:
                    flag = "微信好友";
                    break;
                case WEIXIN_CIRCLE:
                    flag = "朋友圈";
                    break;
                case QZONE:
                    flag = "QQ空间";
                    break;
            }
            // Example: a success on WEIXIN_CIRCLE sets flag to the Moments label and toasts it
            // with the success text.
            Toast.makeText(mContext, flag + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            switch (platform) {
                case QQ:
                    flag = "QQ好友";
                    break;
                case WEIXIN:
                    flag = "微信好友";
                    break;
                case WEIXIN_CIRCLE:
                    flag = "朋友圈";
                    break;
                case QZONE:
                    flag = "QQ空间";
                    break;
            }
            Toast.makeText(mContext, flag + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        // Cancelling only sets flag and logs the platform; no toast is shown.
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            switch (platform) {
                case QQ:
                    flag = "QQ好友";
                    break;
                case WEIXIN:
                    flag = "微信好友";
                    break;
                case WEIXIN_CIRCLE:
                    flag = "朋友圈";
                    break;
                case QZONE:
                    flag = "QQ空间";
                    break;
            }
            Log.e("====", platform.toString());
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /** attention to this below ,must add this**/
        UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);

    }

    private class webChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);


        }
    }

}
