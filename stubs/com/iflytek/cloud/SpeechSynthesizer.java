/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which no registry serves.
 * It makes no audio. On the main thread it reports what a real synthesis reports: init success,
 * then per utterance speak begin, buffer and speak progress, and completed. Empty text, or an
 * engine created without a Context, is reported as a SpeechError in onCompleted.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechSynthesizer {
    private static final int ERROR_NO_ENGINE = 10001;
    private static final int ERROR_EMPTY_TEXT = 10002;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mSpeaking;

    private SpeechSynthesizer(Context context) {
        mContext = context;
    }

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        SpeechSynthesizer tts = new SpeechSynthesizer(context);
        final int code = context == null ? ERROR_NO_ENGINE : 0;
        if (listener != null) {
            tts.mHandler.post(() -> listener.onInit(code));
        }
        return tts;
    }

    /** Parameters only tune real audio, so they are accepted and not kept. */
    public boolean setParameter(String key, String value) {
        return true;
    }

    /** Returns 0 when the utterance starts, else the error code also sent to onCompleted. */
    public int startSpeaking(String text, final SynthesizerListener listener) {
        stopSpeaking();
        final int error = mContext == null ? ERROR_NO_ENGINE
                : (text == null || text.isEmpty()) ? ERROR_EMPTY_TEXT : 0;
        if (error != 0) {
            mHandler.post(() -> listener.onCompleted(new SpeechError(error)));
            return error;
        }
        final int len = text.length();
        mSpeaking = true;
        mHandler.post(listener::onSpeakBegin);
        mHandler.post(() -> listener.onBufferProgress(100, 0, len, null));
        mHandler.post(() -> listener.onSpeakProgress(100, 0, len));
        mHandler.post(() -> {
            mSpeaking = false;
            listener.onCompleted(null);
        });
        return 0;
    }

    public boolean isSpeaking() {
        return mSpeaking;
    }

    /** Drops the callbacks still pending for the current utterance. */
    public void stopSpeaking() {
        mHandler.removeCallbacksAndMessages(null);
        mSpeaking = false;
    }

    public boolean destroy() {
        stopSpeaking();
        return true;
    }
}
