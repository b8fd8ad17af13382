package com.dalvetor.project.view;

/**
 * Reports file upload progress per tag string: start, byte progress against the total length, and
 * an end with an error code and message.
 */
public interface FileUploadView extends BaseView {
    void onProgress(String tag, long currentLength, long length);

    void onStart(String tag);

    void onEnd(String tag, int error, String message);
}
