/*
 * Contract for the article detail screen's presenter: the view sets an article id first, then asks
 * it to load the article and to collect, share and comment on it.
 */
package com.dalvetor.project.presenter.article;

import com.dalvetor.project.model.domain.home.ArticleInfo;
import com.dalvetor.project.presenter.BasePresenter;

public interface ArticleDetailPresenter extends BasePresenter {
    void setArticleId(String articleId);

    ArticleInfo getArticleInfo();

    void loadArticleInfo();

    void refreshArticleComment();

    void goCommentList();

    void collect(boolean collect);

    void share(String content,boolean isVideo);

    void writeComment();

    void addComment(String content, String images);
}
