/*
 * Keeps a single DbManagerImpl in a static field.
 */
package com.talvalia.smile.db;

/**
 * 数据库管理器的实现, 进程内一个实例, 用第一次传入的配置创建
 */
public final class DbManagerImpl implements DbManager {
    private static DbManagerImpl instance;
    private final DaoConfig daoConfig;

    private DbManagerImpl(DaoConfig daoConfig) {
        this.daoConfig = daoConfig;
    }

    /**
     * synchronized stops two threads from each creating one. Later calls ignore their argument,
     * even when it is null or different.
     */
    public static synchronized DbManager getInstance(DaoConfig daoConfig) {
        if (instance == null) {
            instance = new DbManagerImpl(daoConfig);
        }
        return instance;
    }
}
