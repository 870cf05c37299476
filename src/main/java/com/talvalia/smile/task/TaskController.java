package com.talvalia.smile.task;

/**
 * 任务管理器
 */
public interface TaskController {
}
