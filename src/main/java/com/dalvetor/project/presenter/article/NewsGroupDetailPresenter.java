/*
 * Contract for a news group detail screen. It holds a group id and an article id, loads and
 * returns group and article info, toggles the group subscription, writes and adds comments,
 * shares, and opens the comment list.
 */
package com.dalvetor.project.presenter.article;

import com.dalvetor.project.model.domain.home.ArticleInfo;
import com.dalvetor.project.model.domain.home.NewsGroupInfo;
import com.dalvetor.project.presenter.BasePresenter;

public interface NewsGroupDetailPresenter extends BasePresenter {

    void setNewsGroupId(String newsGroupId);

    void setArticleId(String articleId);

    NewsGroupInfo getNewsGroupInfo();

    ArticleInfo getArticleInfo();

    void loadArticleInfo();

    void loadNewsGroupInfo();

    void toggleSubscribeNewsGroup();

    void writeComment();

    void share();

    void addComment(String content, String pid);

    void goCommentList();
}
