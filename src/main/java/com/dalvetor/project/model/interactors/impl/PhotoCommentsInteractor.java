/*
 * Loads comments for a photo resource, building on BaseCommentsInteractor, which supplies mSrcId
 * and the srcType field. Each call gets a CommentApi from ApiFactory, requests either the newest
 * comments (paged by timestamp) or the hot comments (paged by page number), and forwards the list
 * or the error to the caller's CommentsCallback. A null callback is allowed and simply receives
 * nothing.
 */
package com.dalvetor.project.model.interactors.impl;

import com.dalvetor.project.model.api.ApiFactory;
import com.dalvetor.project.model.api.CommentApi;
import com.dalvetor.project.model.api.HttpCallback;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.interactors.CommentModel;

import java.util.List;

public class PhotoCommentsInteractor extends BaseCommentsInteractor {

    public PhotoCommentsInteractor(String srcId) {
        super(srcId);
        // Assigned after super(srcId), so this value overrides anything the base constructor set.
        srcType = 3;
    }

    @Override
    public void getNewComments(long timestamp, final CommentModel.CommentsCallback callback) {
        CommentApi commentApi = ApiFactory.getApi(CommentApi.class);
        // The timestamp acts as the paging cursor for new comments; the API call uses the source
        // id held by the base class.
        commentApi.getResourceNewComments(mSrcId, timestamp, new HttpCallback<List<CommentInfo>>() {
            @Override
            public void onError(int errorCode, String error, Object... extras) {
                if (callback != null) {
                    callback.onError(errorCode, error);
                }
            }

            @Override
            public void onSuccess(int errorCode, List<CommentInfo> results, Object... extras) {
                // Only code 0 delivers results; a success callback with any other code triggers
                // neither onLoadComments nor onError, so the caller hears nothing.
                if (errorCode == 0) {
                    if (callback != null) {
                        callback.onLoadComments(results);
                    }
                }
            }
        });
    }

    @Override
    public void getHotComments(int page, final CommentModel.CommentsCallback callback) {
        CommentApi commentApi = ApiFactory.getApi(CommentApi.class);
        // Hot comments are paged by page number rather than by timestamp.
        commentApi.getResourceHotComments(mSrcId, page, new HttpCallback<List<CommentInfo>>() {
            @Override
            public void onError(int errorCode, String error, Object... extras) {
                if (callback != null) {
                    callback.onError(errorCode, error);
                }
            }

            @Override
            public void onSuccess(int errorCode, List<CommentInfo> results, Object... extras) {
                // As with new comments, results reach the callback only when the code is 0.
                if (errorCode == 0) {
                    String clientId = (String) extras[0];
                    if (callback != null) {
                        callback.onLoadComments(results);
                    }
                }
            }
        });
    }
}
