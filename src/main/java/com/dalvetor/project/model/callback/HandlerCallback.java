package com.dalvetor.project.model.callback;

/**
 * 特殊处理结果回调
 */
public interface HandlerCallback {

    /**
     * 处理结果成功
     * @param extra
     */
    void onHandleSuccess(String extra);

    /**
     * 处理失败
     * @param errcode 错误码
     * @param extra 相关信息
     */
    void onHandleFail(int errcode, String extra);
}
