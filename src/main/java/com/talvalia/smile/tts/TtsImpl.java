/*
 * Wraps an iFlytek SpeechSynthesizer that speaks text with the local engine, using voice resources
 * under the assets path tts/. The constructor creates the synthesizer. Each startSynthesizer call
 * first reapplies every parameter through setParam, then starts speaking with the caller's
 * listener, or with an internal listener whose callbacks are empty when the caller passes null.
 * isSpeaking and stopSynthesizer pass straight through to the engine, and destory releases it.
 */
package com.talvalia.smile.tts;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.cloud.util.ResourceUtil;
import com.talvalia.smile.xlog.XLog;

class TtsImpl {

    private SpeechSynthesizer mTts;
    private Context mContext;

    /**
     * mTtsInitListener is already set at this point because field initializers run before the
     * constructor body. The init result code is only logged.
     */
    public TtsImpl(Context context) {
        mContext = context;
        mTts = SpeechSynthesizer.createSynthesizer(context, mTtsInitListener);
    }

    /**
     * The voice name also serves as the voice resource file name in getResourcePath, so changing
     * it needs a matching .jet file under mResPath.
     */
    private String mPlayerName = "jiajia";// 发音人
    /**
     * Speed and volume are kept as strings because setParameter takes string values.
     */
    private String mSpeed = "55";// 语速
    private String mVolume = "80";// 音量
    private ResourceUtil.RESOURCE_TYPE mResType = ResourceUtil.RESOURCE_TYPE.assets;
    private String mResPath = "tts/";

    private InitListener mTtsInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            XLog.d("tts onInit" + code);
        }
    };

    /**
     * Parameters are set again before every start, so a change to the fields takes effect on the
     * next call. A nonzero return from startSpeaking is only logged, and the caller is not told.
     */
    public void startSynthesizer(String text, SynthesizerListener synListener) {
        XLog.d("startSynthesizer text:" + text);
        setParam();
        // 合成
        int ret;
        if (synListener != null) {
            ret = mTts.startSpeaking(text, synListener);
        } else {
            ret = mTts.startSpeaking(text, mSynListener);
        }

        if (ret != 0) {
            XLog.d("tts error:" + ret);
        }
    }

    public boolean isSpeaking() {
        return mTts.isSpeaking();
    }

    public void stopSynthesizer() {
        XLog.d("stopSynthesizer ");
        mTts.stopSpeaking();
    }

    /**
     * After this, mTts is null and every other method throws NullPointerException, so the instance
     * cannot be reused.
     */
    public void destory() {
        mTts.stopSpeaking();
        mTts.destroy();
        mTts = null;
    }

    private void setParam() {
        // 根据合成引擎设置相应参数
        mTts.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_LOCAL);
        // TTS_RES_PATH receives both resource files in a single string, which getResourcePath
        // builds.
        mTts.setParameter(ResourceUtil.TTS_RES_PATH, getResourcePath(mResType, mResPath));
        // 设置发音人
        mTts.setParameter(SpeechConstant.VOICE_NAME, mPlayerName);
        // 设置合成语速
        mTts.setParameter(SpeechConstant.SPEED, mSpeed);
        // 设置合成音量
        mTts.setParameter(SpeechConstant.VOLUME, mVolume);
        // 设置播放音频流类型
        mTts.setParameter(SpeechConstant.STREAM_TYPE, String.valueOf(AudioManager.STREAM_MUSIC));
    }

    /**
     * Joins two resource paths with ';': first the shared common.jet, then the voice file. With
     * mResPath "tts/" and voice "jiajia", the files resolved are tts/common.jet and
     * tts/jiajia.jet.
     */
    private String getResourcePath(ResourceUtil.RESOURCE_TYPE type, String resPath) {
        StringBuffer tempBuffer = new StringBuffer();
        // 合成通用资源
        tempBuffer.append(ResourceUtil.generateResourcePath(mContext, type, resPath + "common.jet"));
        tempBuffer.append(";");
        // 发音人资源
        tempBuffer.append(ResourceUtil.generateResourcePath(mContext, type, resPath + mPlayerName + ".jet"));
        return tempBuffer.toString();

    }

    /**
     * Fallback listener used when startSynthesizer receives null. Every callback is empty, so
     * progress and completion events are ignored.
     */
    private SynthesizerListener mSynListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {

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

        }

        @Override
        public void onSpeakPaused() {


        }

        @Override
        public void onSpeakResumed() {

        }

        //合成进度百分比即播放百分比beginPos合成文本的开始位置endPos合成文本的结束位置
        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {

        }

        @Override
        public void onCompleted(SpeechError error) {

        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }
    };
}
