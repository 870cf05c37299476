/*
 * Receives one request's lifecycle from CallServer in order: onStart, then either onSuccess or
 * onError, then onFinished.
 */
package com.talvalia.smile.internet.user_interface;

/**
 * 网络请求的回调，都在主线程执行。what 是发起请求时给的标识，原样传回。
 */
public interface xCallback {

    void onStart(String what);

    /**
     * @param objResult 应答按请求时给的类解析出的对象
     */
    void onSuccess(String what, Object objResult);

    void onError(String what);

    /**
     * 成功或失败之后都会执行
     */
    void onFinished(String what);
}
