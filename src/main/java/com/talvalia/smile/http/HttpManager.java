package com.talvalia.smile.http;

/**
 * 网络请求管理器
 */
public interface HttpManager {
}
