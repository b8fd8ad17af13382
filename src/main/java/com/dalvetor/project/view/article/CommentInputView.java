/*
 * Comment input view contract with a nested listener that gets the text, a local image path and a
 * caller tag, or a cancel.
 */
package com.dalvetor.project.view.article;

import com.dalvetor.project.view.BaseView;

public interface CommentInputView extends BaseView {
    void setInputParams(String hint, boolean isShowImage);

    void showLoading();

    void hintLoading();

    public interface onInputListener {
        /**
         * tag is passed back untouched, so the caller can tell which input this result belongs to.
         */
        void onInputComplete(String content, String localImagePath, Object tag);

        void onInputCancel();
    }

    void onSelectImage(String url);

    void resetView();
}
