/*
 * Holds one TaskController per process: getInstance creates it on the first call and is
 * synchronized, so concurrent first calls still get the same instance.
 */
package com.talvalia.smile.task;

/**
 * 任务管理器的实现, 进程内一个实例
 */
public final class TaskControllerImpl implements TaskController {
    private static TaskControllerImpl instance;

    private TaskControllerImpl() {
    }

    public static synchronized TaskController getInstance() {
        if (instance == null) {
            instance = new TaskControllerImpl();
        }
        return instance;
    }
}
