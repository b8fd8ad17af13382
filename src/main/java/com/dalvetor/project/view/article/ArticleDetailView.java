/*
 * Article detail view driven by ArticleDetailPresenter. It loads the article URL, refreshes the
 * article and its comments, and handles sharing, the comment dialog and navigation to the comment
 * list or to login. It also reports load failures, with a network-error flag, and collect state
 * changes or failures.
 */
package com.dalvetor.project.view.article;

import com.dalvetor.project.model.domain.ShareInfo;
import com.dalvetor.project.model.domain.home.ArticleInfo;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.presenter.article.ArticleDetailPresenter;
import com.dalvetor.project.view.BaseView;

public interface ArticleDetailView extends BaseView<ArticleDetailPresenter> {
    void loadArticleUrl(String url);

    void updateArticleInfo(ArticleInfo article);

    void updateArticleComment(ArticleInfo article);

    void updateArticleCommentList();

    void shareArticle(ShareInfo shareInfo);

    void showCommentDialog(ArticleInfo data);

    /**
     * The one method that returns a value to the presenter rather than receiving data.
     */
    int getVideoDuration();

    void goCommentList();

    void onAddComment(int error, String msg, CommentInfo comment);

    void goLogin();

    void loadArticleFail(boolean isNetWorkError, String msg);

    void onCollectChanged(boolean isCollected);

    /**
     * isCollect tells whether the failed request was a collect or an uncollect.
     */
    void onCollectFail(boolean isCollect, int error, String message);
}
