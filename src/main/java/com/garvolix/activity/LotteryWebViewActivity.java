/*
 * Shows a lottery web page in a WebView. Callers start it through newInstance, which packs a title
 * and a URL into the intent, and init reads both back to set the title and load the page. Back
 * presses walk the page's own history before closing the screen.
 */
package com.garvolix.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garvolix.R;
import com.garvolix.base.BaseActivity;

/**
 * 幸运抽奖网页：阅读器里的抽奖弹窗打开，标题和抽奖页地址由打开者传入
 */
public class LotteryWebViewActivity extends BaseActivity {
    private String TAG = "web";
    private WebView mWebWv;

    /**
     * The extras are keyed "title" and "url", and init reads the same keys, so both sides must
     * change together.
     */
    public static void newInstance(Context context, String title, String url) {
        Intent intent = new Intent(context, LotteryWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected int loadLayout() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void init() {
        super.init();
        initTitle(getIntent().getStringExtra("title"));
        WebSettings webSettings = mWebWv.getSettings();
        // 抽奖页靠脚本运行
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        mWebWv.setWebViewClient(new WebViewClient());
        mWebWv.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (mWebWv.canGoBack()) {
            mWebWv.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
