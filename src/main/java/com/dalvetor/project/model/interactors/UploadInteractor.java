/*
 * Declares media upload: an upload token is fetched for images, voice or video through
 * HandlerCallback, and the upload method sends a file with a type, token and key. UploadCallback
 * reports the resulting URL or the raw JSON response, progress as a percentage, or failure.
 */
package com.dalvetor.project.model.interactors;

import com.dalvetor.project.model.callback.HandlerCallback;

import java.io.File;

import org.json.JSONObject;

public interface UploadInteractor extends BaseModel {
    void getUploadImageToken(HandlerCallback callback);
    void getUploadVoiceToken(HandlerCallback callback);
    void getUploadVideoToken(HandlerCallback callback);
    void uploadFailToQiuNiu(File file, String type, String token, String key, UploadCallback callback);

    interface UploadCallback {
        void onUploadCallback(String url);
        void onUploadCallback(JSONObject response);
        void onUploadProgress(double percent);
        void onUploadFail(int errorCode, String errorMessage);
    }


}
