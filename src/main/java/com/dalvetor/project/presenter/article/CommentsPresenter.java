/*
 * Actions a comment list presenter handles on top of ListPresenter: like, comment and image taps
 * by position, deletes, and the id of the commented item.
 */
package com.dalvetor.project.presenter.article;

import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.presenter.ListPresenter;

import java.util.List;

public interface CommentsPresenter extends ListPresenter {
    void onClickLike(int position, CommentInfo info);

    void onClickComment(int position, CommentInfo info);

    void onClickImage(int position, List<String> imageList);

    void deleteComment(int position, CommentInfo info);

    void setSrcId(String srcId);
}
