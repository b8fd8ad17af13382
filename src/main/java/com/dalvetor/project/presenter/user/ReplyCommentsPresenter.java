/*
 * Contract for a list of comment replies, adding reply submission and handlers for like, reply and
 * comment taps at a given position.
 */
package com.dalvetor.project.presenter.user;

import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.presenter.ListPresenter;

public interface ReplyCommentsPresenter extends ListPresenter{
  void replyComment(CommentInfo info, String content);

  void onClickLike(int position, CommentInfo commentInfo);

  void onClickReply(int position, CommentInfo commentInfo);

  void onClickComment(int position, CommentInfo commentInfo);

}
