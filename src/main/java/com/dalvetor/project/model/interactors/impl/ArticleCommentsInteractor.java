/*
 * Supplies the comments for one source through CommentApi: newer comments fetched by timestamp and
 * hot comments fetched by page. The source object itself is resolved through ArticleModel. The
 * source id mSrcId and the srcType field are inherited from BaseCommentsInteractor, and the
 * one-argument constructor sets the type to 2.
 */
package com.dalvetor.project.model.interactors.impl;

import com.dalvetor.project.model.api.ApiFactory;
import com.dalvetor.project.model.api.CommentApi;
import com.dalvetor.project.model.api.HttpCallback;
import com.dalvetor.project.model.domain.home.ArticleInfo;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.interactors.ArticleModel;
import com.dalvetor.project.model.interactors.CommentModel;
import com.dalvetor.project.model.manager.ModelFactory;

import java.util.List;

public class ArticleCommentsInteractor extends BaseCommentsInteractor {

    public ArticleCommentsInteractor(String srcId) {
        super(srcId);
        this.srcType = 2;
    }

    /**
     * Lets another source type reuse these article comment requests; only srcType changes, and the
     * requests below send mSrcId alone.
     */
    public ArticleCommentsInteractor(String srcId, int type) {
        super(srcId);
        this.srcType = type;
    }

    @Override
    public ArticleInfo getScrObj() {
        return ModelFactory.getModel(ArticleModel.class).getArticleInfo(mSrcId);
    }

    @Override
    public void getNewComments(long timestamp, final CommentModel.CommentsCallback callback) {
        ApiFactory.getApi(CommentApi.class).getNewCommentList(mSrcId, timestamp, new HttpCallback<List<CommentInfo>>() {
            @Override
            public void onSuccess(int code, List<CommentInfo> comments, Object... dates) {
                // Comments are delivered only when code is 0; for any other code the callback
                // receives nothing at all.
                if (code == 0) {
                    if (callback != null) callback.onLoadComments(comments);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage, Object... dates) {
                if (callback != null) callback.onError(errorCode, errorMessage);
            }
        });
    }

    @Override
    public void getHotComments(int page, CommentModel.CommentsCallback callback) {
        // Pages by number where getNewComments uses a timestamp; results follow the same code-0
        // rule.
        ApiFactory.getApi(CommentApi.class).getHotCommentList(mSrcId, page, new HttpCallback<List<CommentInfo>>() {
            @Override
            public void onSuccess(int code, List<CommentInfo> comments, Object... dates) {
                if (code == 0) {
                    if (callback != null) callback.onLoadComments(comments);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage, Object... dates) {
                if (callback != null) callback.onError(errorCode, errorMessage);
            }
        });
    }

}
