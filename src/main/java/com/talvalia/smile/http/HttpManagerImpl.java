/*
 * Holds the process-wide HttpManager, created lazily on the first getInstance call; synchronized
 * keeps concurrent first callers from creating two.
 */
package com.talvalia.smile.http;

/**
 * 网络请求管理器的实现, 进程内一个实例
 */
public final class HttpManagerImpl implements HttpManager {
    private static HttpManagerImpl instance;

    private HttpManagerImpl() {
    }

    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManagerImpl();
        }
        return instance;
    }
}
