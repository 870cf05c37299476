/*
 * A title-less dialog from view_video_dialog with one text line and a watch button that forwards
 * clicks to a caller-set callback.
 */
package com.garvolix.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garvolix.R;

/**
 * 看视频提示框：显示提示语，点“观看视频”回调 CallBack（由调用方去加载激励视频）
 */
public class VideoView extends Dialog {

    public interface CallBack {
        void callBack();
    }

    private TextView mTitleTv;
    private CallBack callBack;

    public VideoView(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_video_dialog);
        mTitleTv = findViewById(R.id.view_video_title_tv);
        findViewById(R.id.view_video_watch_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing until setCallBack is called. The dialog is not dismissed here,
                // so the callback has to close it if needed.
                if (callBack != null) {
                    callBack.callBack();
                }
            }
        });
    }

    /**
     * This String overload writes the layout's text view, not the window title; a CharSequence
     * argument still reaches Dialog's own setTitle.
     */
    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
