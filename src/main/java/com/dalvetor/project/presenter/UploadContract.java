/*
 * Defines the upload screen contract. The presenter takes a local file path for an image, video or
 * audio upload. The view receives integer progress, the JSON result tagged with its media type, or
 * an error code and message.
 */
package com.dalvetor.project.presenter;

import com.dalvetor.project.view.BaseView;

import org.json.JSONObject;

public interface UploadContract {
    interface View extends BaseView<Presenter> {
        void onUploadProgress(int progress);
        /**
         * 上传返回结果
         * @param type 0 ： 图片  1：视频 2：音频
         * @param object 返回值
         */
        void onUploadCallback(int type, JSONObject object);
        void onUploadFail(int error, String msg);
    }

    interface UploadCallback {
        void onUploadProgress(double progress);
        void onUploadCallback(String result);
        void onUploadCallback(JSONObject result);
        void onUploadFail(int error, String msg);
    }

    interface Presenter extends BasePresenter {
        void uploadImageToQiuNiu(String filePath);
        void uploadVideoToQiuNiu(String filePath);
        void uploadVoiceToQiuNiu(String filePath);
    }
}
