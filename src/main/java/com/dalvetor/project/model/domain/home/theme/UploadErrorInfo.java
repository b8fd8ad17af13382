package com.dalvetor.project.model.domain.home.theme;

/**
 * 图片上传失败时通过 EventBus 发出的事件，不带数据。
 */
public class UploadErrorInfo {
}
