/*
 * Uploads a local image, video or audio file to Qiniu storage through UploadInteractor. Each
 * upload method follows the same steps: check the file exists, build a storage key from the media
 * kind, the current date and a fresh UUID, then fetch a kind-specific upload token and upload with
 * it. Progress, the JSON result and failures are forwarded to the view, each only while isActive()
 * holds. The result carries type 0, 1 or 2 for image, video or audio.
 */
package com.dalvetor.project.presenter;

import com.dalvetor.project.model.callback.HandlerCallback;
import com.dalvetor.project.model.interactors.UploadInteractor;
import com.dalvetor.project.model.manager.ModelFactory;
import com.dalvetor.project.model.utils.common.DateUtil;
import com.dalvetor.project.model.utils.qiniu.CreateUUid;

import java.io.File;

import org.json.JSONObject;

public class UploadPresenter extends FragmentPresenter implements UploadContract.Presenter {

    UploadContract.View mView;
    UploadInteractor mInteractor;


    public UploadPresenter(UploadContract.View view) {
        mView = view;
        setMvpView(view);
        view.setPresenter(this);
        mInteractor = ModelFactory.getModel(UploadInteractor.class);
    }

    @Override
    public void init() {

    }

    @Override
    public void uploadImageToQiuNiu(String filePath) {
        final File file = new File(filePath);
        // A missing file fails at once with -1, synchronously and without an isActive check, and
        // no token is requested.
        if(!file.exists()) {
            mView.onUploadFail(-1, "文件不存在");
            return;
        }
        String filePre = DateUtil.getCurrentTimeStr("yyyyMMdd");
        // Key parts are upload, fromWeb, image, the yyyyMMdd date, then a UUID plus .jpg, joined
        // by File.separator. On a '/' system that reads upload/fromWeb/image/yyyyMMdd/<uuid>.jpg,
        // and the UUID keeps keys from the same day distinct.
        final String key = "upload" + File.separator + "fromWeb"+ File.separator + "image" + File.separator + filePre +File.separator
                + CreateUUid.creatUUID()+".jpg";

        // The upload starts only inside the token callback because it needs the token. A token
        // failure reaches the view as an upload failure.
        mInteractor.getUploadImageToken(new HandlerCallback() {
            @Override
            public void onHandleSuccess(String token) {

                mInteractor.uploadFailToQiuNiu(file, "1", token, key, new UploadInteractor.UploadCallback() {
                    @Override
                    public void onUploadProgress(double progress) {
                        if(isActive()) {
                            // The cast truncates, so progress 57.9 is shown as 57.
                            mView.onUploadProgress((int) progress);
                        }
                    }

                    @Override
                    public void onUploadCallback(String result) {

                    }

                    @Override
                    public void onUploadCallback(JSONObject result) {
                        if(isActive()) {
                            // Type 0 marks an image result for the view.
                            mView.onUploadCallback(0, result);
                        }
                    }

                    @Override
                    public void onUploadFail(int error, String msg) {
                        if(isActive()) {
                            mView.onUploadFail(error, msg);
                        }
                    }
                });


            }

            @Override
            public void onHandleFail(int error, String msg) {
                if(isActive()) {
                    mView.onUploadFail(error, msg);
                }
            }
        });

    }

    @Override
    public void uploadVideoToQiuNiu(String filePath) {
        final File file = new File(filePath);
        // Missing-file handling matches the image upload: -1, reported at once, no token request.
        if(!file.exists()) {
            mView.onUploadFail(-1, "文件不存在");
            return;
        }
        String filePre = DateUtil.getCurrentTimeStr("yyyyMMdd");
        // Same layout as the image key, with a video folder and an .mp4 extension.
        final String key = "upload" + File.separator + "fromWeb"+ File.separator + "video" + File.separator+ filePre + File.separator
                + CreateUUid.creatUUID()+".mp4";

        // The video token is fetched first, and the upload runs only after it succeeds.
        mInteractor.getUploadVideoToken(new HandlerCallback() {
            @Override
            public void onHandleSuccess(String token) {

                mInteractor.uploadFailToQiuNiu(file, "2", token, key, new UploadInteractor.UploadCallback() {
                    @Override
                    public void onUploadProgress(double progress) {
                        if(isActive()) {
                            mView.onUploadProgress((int) progress);
                        }
                    }

                    @Override
                    public void onUploadCallback(String result) {

                    }

                    @Override
                    public void onUploadCallback(JSONObject result) {
                        if(isActive()) {
                            // Type 1 marks a video result.
                            mView.onUploadCallback(1, result);
                        }
                    }

                    @Override
                    public void onUploadFail(int error, String msg) {
                        if(isActive()) {
                            mView.onUploadFail(error, msg);
                        }
                    }
                });


            }

            @Override
            public void onHandleFail(int error, String msg) {
                if(isActive()) {
                    mView.onUploadFail(error, msg);
                }
            }
        });
    }

    @Override
    public void uploadVoiceToQiuNiu(String filePath) {
        final File file = new File(filePath);
        if(!file.exists()) {
            mView.onUploadFail(-1, "文件不存在");
            return;
        }
        String filePre = DateUtil.getCurrentTimeStr("yyyyMMdd");
        // Same layout as the image key, with an audio folder and an .mp3 extension.
        final String key = "upload" + File.separator + "fromWeb"+ File.separator + "audio" + File.separator+ filePre + File.separator
                + CreateUUid.creatUUID()+".mp3";

        // The voice token is fetched first, and the upload runs only after it succeeds.
        mInteractor.getUploadVoiceToken(new HandlerCallback() {
            @Override
            public void onHandleSuccess(String token) {

                mInteractor.uploadFailToQiuNiu(file, "1", token, key, new UploadInteractor.UploadCallback() {
                    @Override
                    public void onUploadProgress(double progress) {
                        if(isActive()) {
                            mView.onUploadProgress((int) progress);
                        }
                    }

                    @Override
                    public void onUploadCallback(String result) {

                    }

                    @Override
                    public void onUploadCallback(JSONObject result) {
                        if(isActive()) {
                            // Type 2 marks an audio result.
                            mView.onUploadCallback(2, result);
                        }
                    }

                    @Override
                    public void onUploadFail(int error, String msg) {
                        if(isActive()) {
                            mView.onUploadFail(error, msg);
                        }
                    }
                });


            }

            @Override
            public void onHandleFail(int error, String msg) {
                if(isActive()) {
                    mView.onUploadFail(error, msg);
                }
            }
        });
    }

}
