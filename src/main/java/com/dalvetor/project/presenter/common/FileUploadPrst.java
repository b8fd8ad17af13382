/*
 * Implements the upload presenter contract without any behavior: the lifecycle methods do nothing,
 * isActive reports false, and each upload method returns null, so callers receive no uploaded
 * address from it.
 */
package com.dalvetor.project.presenter.common;

import com.dalvetor.project.view.BaseView;

public class FileUploadPrst implements FileUploadPresenter {
    @Override
    public void setMvpView(BaseView view) {

    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void release() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void init() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public String uploadImage(String imageUrl) {
        return null;
    }

    @Override
    public String uploadVoice(String recordUrl) {
        return null;
    }

    @Override
    public String uploadVideo(String videoUrl) {
        return null;
    }
}
