package com.dalvetor.project.presenter;

import com.dalvetor.project.model.callback.HandlerCallback;

import java.io.File;

import org.json.JSONObject;

/**
 * Upload presenter: gets a token first, then uploads a file with it.
 */
public interface IUploadPresenter extends BasePresenter {

    /**
     * 获取上传图片Token
     *
     * @param callback 获取token后的回调
     */
    void getUploadImageToken(HandlerCallback callback);
    /**
     * 获取上传视频Token
     *
     * @param callback 获取token后的回调
     */
    void getUploadVideoToken(HandlerCallback callback);
    /**
     * 将图片上传到七牛云
     *
     * @param imageFile 图片文件
     * @param token     上传token
     * @param uc        上传图片回调
     */
    void uploadImageToQiuNiu(File imageFile, String token, UploadCallback uc);
    /**
     * 将视频上传到七牛云
     *
     * @param mVideofile 视频文件
     * @param mToken     上传token
     * @param uc         上传视频回调
     */
    void uploadVideoToQiuNiu(File mVideofile, String mToken, UploadCallback uc);
    /**
     * Same flow as the video upload, but for a voice file.
     */
    void uploadVoiceToQiuNiu(File file, String mToken, UploadCallback uc);

    /**
     * 上传回调接口
     */
    public interface UploadCallback {
        /**
         * 上传图片成功
         *
         * @param imgUrl
         */
        void onUploadCallback(String imgUrl);

        /**
         * Success variant that delivers the upload response as a JSON object.
         */
        void onUploadCallback(JSONObject uObj);

        /**
         * Called with the failure code and message.
         */
        void onUploadFail(int code, String message);

        /**
         * Reports upload progress as a percent value.
         */
        void onUploadProgress(double percent);
    }
    /**
     * Gets the upload token for voice files.
     */
    void getUploadVoiceToken(HandlerCallback callback);
    void uploadFailToQiuNiu(File imageFile, String token, UploadCallback uc);

}
