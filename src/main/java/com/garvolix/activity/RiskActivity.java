/*
 * Shows a remote page in a WebView under a title bar whose right side holds a customer-service
 * button. init sets the title and then loads the page through showData. Tapping the right icon
 * opens a chat session through SessionHelper.
 */
package com.garvolix.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvolix.R;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.session.SessionHelper;

public class RiskActivity extends BaseActivity {

    private String TAG = "risk";

    private WebView mWebWb;

    @Override
    protected int loadLayout() {
        return R.layout.activity_risk;
    }

    @Override
    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv, ImageView leftIv, TextView titleTv, ImageView rightIv, TextView rightTv) {
        super.initTitleBar(titleBg, leftTv, leftIv, titleTv, rightIv, rightTv);
        titleBg.setBackgroundResource(R.mipmap.title_bg);
        rightIv.setVisibility(View.VISIBLE);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText("咨询客服");
        rightIv.setImageResource(R.mipmap.customer);
        // Only the icon gets a listener; the text beside it is made visible but has no click
        // handler here.
        rightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionHelper.startP2PSession(mActivity, "19");
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        initTitle("建工险");

        showData();

    }

    private void showData() {
        WebSettings webSettings = mWebWb.getSettings();
        // Scripts are enabled so the loaded page can run its own JavaScript, while file access
        // stays off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        mWebWb.loadUrl("https://portal.example/news/Insurance.php");
        // The chrome client is attached after loadUrl is called. Its progress callback only passes
        // each value on to the superclass.
        mWebWb.setWebChromeClient(new webChromeClient());
    }

    /**
     * 加载进度
     */
    private class webChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

}
