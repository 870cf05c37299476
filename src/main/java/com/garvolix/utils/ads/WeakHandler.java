/*
 * Delivers messages on the main thread to a handler that is held only through a WeakReference.
 */
package com.garvolix.utils.ads;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 主线程 Handler，只弱引用处理者（如 Activity），处理者被回收后消息不再处理
 */
public class WeakHandler extends Handler {

    public interface IHandler {
        void handleMsg(Message msg);
    }

    private final WeakReference<IHandler> mRef;

    public WeakHandler(IHandler handler) {
        // Bound to the main looper, so handleMsg runs on the UI thread no matter which thread
        // posts the message.
        super(Looper.getMainLooper());
        mRef = new WeakReference<>(handler);
    }

    @Override
    public void handleMessage(Message msg) {
        // If the target has been collected, the message is dropped silently. Other pending
        // messages stay queued.
        IHandler handler = mRef.get();
        if (handler != null) {
            handler.handleMsg(msg);
        }
    }
}
