/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which no registry serves.
 * Parameter names and values passed to SpeechSynthesizer.setParameter.
 */
package com.iflytek.cloud;

public class SpeechConstant {
    public static final String ENGINE_TYPE = "engine_type";
    public static final String TYPE_LOCAL = "local";
    public static final String VOICE_NAME = "voice_name";
    public static final String SPEED = "speed";
    public static final String VOLUME = "volume";
    public static final String STREAM_TYPE = "stream_type";
}
