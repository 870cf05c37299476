package com.talvalia.smile.db;

/**
 * 数据库管理器
 */
public interface DbManager {

    /**
     * 数据库配置
     */
    class DaoConfig {
    }
}
