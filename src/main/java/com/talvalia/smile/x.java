/*
 * Lazily creates and caches one task controller, one database manager and one HTTP manager in
 * static fields, and returns the cached instance on every later call.
 */
package com.talvalia.smile;

import com.talvalia.smile.db.DbManager;
import com.talvalia.smile.db.DbManagerImpl;
import com.talvalia.smile.http.HttpManager;
import com.talvalia.smile.http.HttpManagerImpl;
import com.talvalia.smile.task.TaskController;
import com.talvalia.smile.task.TaskControllerImpl;

/**
 * 管理器工厂
 */

public class x {
    public static TaskController task() {
        if (Ext.taskController == null) {
            Ext.taskController = TaskControllerImpl.getInstance();
        }
        return Ext.taskController;
    }

    public static DbManager db(DbManager.DaoConfig daoConfig) {
        // daoConfig only matters on the first call; later calls return the cached manager whatever
        // config they pass.
        if (Ext.dbManager == null) {
            Ext.dbManager = DbManagerImpl.getInstance(daoConfig);
        }
        return Ext.dbManager;
    }

    public static HttpManager http() {
        if (Ext.httpManager == null) {
            Ext.httpManager = HttpManagerImpl.getInstance();
        }
        return Ext.httpManager;
    }

    /**
     * Holds the cached instances; x can reach these private fields because it encloses this class.
     */
    public static class Ext {
        private static TaskController taskController = null;
        private static DbManager dbManager = null;
        private static HttpManager httpManager = null;
    }
}
