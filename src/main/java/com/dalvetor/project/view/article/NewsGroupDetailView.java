/*
 * News group detail view driven by NewsGroupDetailPresenter. It mirrors the article detail view
 * but refreshes NewsGroupInfo, and it reports load failures with a boolean and a message. It
 * covers loading the URL, refreshing comments, sharing, the comment dialog, the comment list and
 * login.
 */
package com.dalvetor.project.view.article;

import com.dalvetor.project.model.domain.ShareInfo;
import com.dalvetor.project.model.domain.home.ArticleInfo;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.domain.home.NewsGroupInfo;
import com.dalvetor.project.presenter.article.NewsGroupDetailPresenter;
import com.dalvetor.project.view.BaseView;

public interface NewsGroupDetailView extends BaseView<NewsGroupDetailPresenter> {
    void loadArticleUrl(String url);

    void updateNewsGroupInfo(NewsGroupInfo data);

    void updateArticleComment(ArticleInfo article);

    void updateArticleCommentList();

    void shareArticle(ShareInfo shareInfo);

    void showCommentDialog(ArticleInfo data);

    void goCommentList();

    void onAddComment(int error, String msg, CommentInfo comment);

    void goLogin();

    void loadNewsGroupFail(boolean b, String message);

}
