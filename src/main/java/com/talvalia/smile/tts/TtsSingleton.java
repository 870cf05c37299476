/*
 * Shares one TtsImpl across the app and fans its synthesizer callbacks out to any number of
 * registered ITtsListener objects. speak records a start time and starts synthesis with the
 * internal mSynListener. That listener forwards each callback to every registered listener in
 * registration order and logs the elapsed time at begin and at completion. The holder class builds
 * the instance lazily on the first getInstance call. destory releases the engine while the
 * instance stays reachable.
 */
package com.talvalia.smile.tts;

import android.os.Bundle;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;
import com.talvalia.smile.utils.InitUtil;
import com.talvalia.smile.xlog.XLog;

import java.util.ArrayList;

public class TtsSingleton {

    /**
     * Gate for speak and stopSpeak: when it is false, both do nothing. isSpeaking still queries
     * the engine either way.
     */
    private boolean isPlayTts = true;

    private ArrayList<ITtsListener> mTtsListener = null;
    /**
     * Start time of the latest speak call. onSpeakBegin and onCompleted read it to log elapsed
     * milliseconds.
     */
    private long mTime;

    private TtsSingleton() {
        mTtsListener = new ArrayList<>();
    }

    public static TtsSingleton getInstance() {
        return SingletonHolder.instance;
    }

    public void registerListener(ITtsListener listener) {
        XLog.d("registerListener");

        // contains compares with equals, so duplicates are skipped and a listener receives each
        // callback only once.
        if (!hasRegisterListener(listener)) {
            XLog.d("registerListener add");
            mTtsListener.add(listener);
        }
    }

    public void speak(String text) {
        if (isPlayTts) {
            mTime = System.currentTimeMillis();
            XLog.d("tts start synthesizer text:" + text);
            XLog.d("tts start synthesizer time:" + mTime);
            mTtsImpl.startSynthesizer(text, mSynListener);
        }
    }

    public boolean isSpeaking() {
        return mTtsImpl.isSpeaking();
    }

    public void stopSpeak() {
        if (isPlayTts) {
            mTtsImpl.stopSynthesizer();
        }
    }

    /**
     * Each callback loops over the ArrayList directly. A listener must not register or unregister
     * from inside a callback, or the iterator throws ConcurrentModificationException.
     */
    private SynthesizerListener mSynListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {

            XLog.d("tts start play consume time:" + (System.currentTimeMillis() - mTime));

            for (ITtsListener l : mTtsListener) {
                l.onSpeakBegin();
            }
        }

        /*
            当合成进度更新时回调
            @Param percent   缓冲进度即合成文本的百分比
            @Param beginPos  当前正在处理的文本在全部文本中的开始位置
            @Param endPos   当前正在处理的文本在全部文本中的结束位置
            @Param info      附加信息
         */
        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos,
                                     String info) {
            for (ITtsListener l : mTtsListener) {
                l.onBufferProgress(percent, beginPos, endPos, info);
            }
        }

        @Override
        public void onSpeakPaused() {

            for (ITtsListener l : mTtsListener) {
                l.onSpeakPaused();
            }
        }

        @Override
        public void onSpeakResumed() {

            for (ITtsListener l : mTtsListener) {
                l.onSpeakResumed();
            }
        }

        //合成进度百分比即播放百分比beginPos合成文本的开始位置endPos合成文本的结束位置
        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {

            for (ITtsListener l : mTtsListener) {
                l.onSpeakProgress(percent, beginPos, endPos);
            }
        }

        @Override
        public void onCompleted(SpeechError error) {

            XLog.d("tts play complete consume time:" + (System.currentTimeMillis() - mTime));

            for (ITtsListener l : mTtsListener) {

                XLog.d("onCompleted... ");

                // A null error means success and is reported as 0; otherwise the SDK error code is
                // passed on.
                if (error == null) {
                    l.onCompleted(0);
                } else {
                    l.onCompleted(error.getErrorCode());
                }
            }


        }

        // The Bundle is dropped, so listeners receive only the event type and the two int
        // arguments.
        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

            for (ITtsListener l : mTtsListener) {
                l.onEvent(eventType, arg1, arg2);
            }
        }
    };

    private boolean hasRegisterListener(ITtsListener listener) {
        if (mTtsListener != null && mTtsListener.contains(listener)) {
            return true;
        }

        return false;
    }

    public void unregisterListener(ITtsListener listener) {
        if (hasRegisterListener(listener)) {
            mTtsListener.remove(listener);
        }
    }

    /**
     * Built when the singleton is created, using whatever InitUtil.mAppContext holds at the first
     * getInstance call.
     */
    private TtsImpl mTtsImpl = new TtsImpl(InitUtil.mAppContext);

    public interface ITtsListener {
        void onBufferProgress(int percent, int beginPos, int endPos,
                                     String info);

        void onSpeakPaused() ;

        void onSpeakResumed() ;

        void onSpeakProgress(int percent, int beginPos, int endPos);

        void onCompleted(int errorCode);

        void onEvent(int eventType, int arg1, int arg2);

        void onSpeakBegin();
    }

    /**
     * The singleton keeps the destroyed TtsImpl. Any later speak, stopSpeak or isSpeaking call
     * then reaches a null synthesizer and throws NullPointerException.
     */
    public void destory() {
        mTtsImpl.destory();
    }

    //静态内部类改造单例模式
    private static class SingletonHolder {
        /**
         * The JVM initializes this holder class on the first access to instance, which gives lazy,
         * once-only creation without explicit locking.
         */
        private static TtsSingleton instance = new TtsSingleton();
    }
}
