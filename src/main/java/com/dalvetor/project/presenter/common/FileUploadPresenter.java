package com.dalvetor.project.presenter.common;

import com.dalvetor.project.presenter.BasePresenter;

/**
 * 描述：上传文件：图片、语音、视频
 */
public interface FileUploadPresenter extends BasePresenter {
    /** 上传图片 */
    public String uploadImage(final String imageUrl);
    /** 上传声音 **/
    public String uploadVoice(final String recordUrl) ;
    /** 上传视频 */
    public String uploadVideo(final String videoUrl) ;
}
