/*
 * Callback that receives two log locations, crash logs first, then ordinary logs.
 */
package com.talvalia.smile.xlog;

import java.io.File;

/**
 * 初始化崩溃捕获时的回调: 交出崩溃日志目录和普通日志目录(例如用来上传)
 */
public interface xOnCommit {
    void commit(File crashFile, File logFile);
}
