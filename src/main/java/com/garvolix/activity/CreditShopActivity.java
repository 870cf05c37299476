/*
 * Shows a web page in a WebView with JavaScript and file access enabled. The title bar gets a
 * customer-service button that opens a peer-to-peer chat session.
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

/**
 * 信用商城
 */
public class CreditShopActivity extends BaseActivity {

    private String TAG = "credit";
    private WebView mWebWb;

    @Override
    protected int loadLayout() {
        return R.layout.activity_credit_shop;
    }

    @Override
    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv, ImageView leftIv, TextView titleTv, ImageView rightIv, TextView rightTv) {
        super.initTitleBar(titleBg, leftTv, leftIv, titleTv, rightIv, rightTv);
        titleBg.setBackgroundResource(R.mipmap.title_bg);
        // Both the icon and the "咨询客服" text are made visible, but only the icon gets a click
        // listener here.
        rightIv.setVisibility(View.VISIBLE);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText("咨询客服");
        rightIv.setImageResource(R.mipmap.customer);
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
        initTitle("信用商城");
        showData();
    }

    private void showData() {
        // JavaScript and file access are enabled before loadUrl, so the first page load already
        // runs with them.
        WebSettings webSettings = mWebWb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);//设置可以访问文件
        mWebWb.loadUrl("https://credit.example/news/CreditMall.php");
        mWebWb.setWebChromeClient(new webChromeClient());
    }


    /**
     * Passes progress straight to the default handler and adds no behaviour of its own.
     */
    private class webChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }
}
