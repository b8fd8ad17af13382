package com.dalvetor.project.model.interactors;

/**
 * model层基础接口规范
 */
public interface BaseModel {
    /**
     * 分页大小
     */
    int PAGE_SIZE = 10;

    /**
     * 初始化将会调用此方法
     */
    void init();

    /**
     * 释放资源将会调用此方法
     */
    void release();
}
