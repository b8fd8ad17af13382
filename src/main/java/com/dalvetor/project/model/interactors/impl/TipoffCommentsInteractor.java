/*
 * Loads comments for a reported item, using the id that the base class holds as mSrcId, and sets
 * srcType to 6 on construction. Both loaders call CommentApi's tip-off endpoints and pass the list
 * to onLoadComments only when the reply code is 0. Transport errors reach the callback's onError.
 */
package com.dalvetor.project.model.interactors.impl;

import com.dalvetor.project.model.api.ApiFactory;
import com.dalvetor.project.model.api.CommentApi;
import com.dalvetor.project.model.api.HttpCallback;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.interactors.CommentModel;

import java.util.List;

/**
 * 举报评论相关操作
 */
public class TipoffCommentsInteractor extends BaseCommentsInteractor {

    public TipoffCommentsInteractor(String id) {
        super(id);
        srcType = 6;
    }

    @Override
    public void getNewComments(long lastId, final CommentModel.CommentsCallback callback) {
        // lastId is passed to the endpoint as given. A successful reply with a non-zero code calls
        // neither callback method, so the caller gets no answer in that case.
        ApiFactory.getApi(CommentApi.class).getTipOffNewComments(mSrcId, lastId, new HttpCallback<List<CommentInfo>>() {

            @Override
            public void onError(int code, String msg, Object... args) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }

            @Override
            public void onSuccess(int code, List<CommentInfo> commentInfoList, Object... args) {
                if (code == 0) {

                    if (callback != null) {
                        callback.onLoadComments(commentInfoList);
                    }

                }
            }
        });
    }

    @Override
    public void getHotComments(int page, final CommentModel.CommentsCallback callback) {
        // Requests the given page of hot comments. As in getNewComments, only code 0 reaches the
        // callback.
        ApiFactory.getApi(CommentApi.class).getTipOffHotComments(mSrcId, page, new HttpCallback<List<CommentInfo>>() {

            @Override
            public void onError(int code, String msg, Object... args) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }

            @Override
            public void onSuccess(int code, List<CommentInfo> commentInfoList, Object... args) {
                if (code == 0) {
                    // On code 0, the HTTP layer must supply a String as the first extra argument,
                    // because it is cast without a check before the callback runs.
                    String lastId = (String)args[0];
                    if (callback != null) {
                        callback.onLoadComments(commentInfoList);
                    }
                }
            }
        });
    }
}
