/*
 * Contract for a photo detail screen: loading the photo by id from a cache or a request, liking
 * it, opening images, adding and replying to comments and building share data. These extend the
 * comment list operations of CommentsPresenter.
 */
package com.dalvetor.project.presenter.photo;

import com.dalvetor.project.model.domain.ShareInfo;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.presenter.article.CommentsPresenter;

import java.util.List;

public interface PhotoDetailPresenter extends CommentsPresenter {
	public void loadPhotoInfo();

	public void loadLocalPhotoInfo();

	public void setPhotoId(String id);

	public void onClickLike();

	public void onClickComment(int index, CommentInfo comment);

	public void onClickImage(int position, List<String> images);

	public void addComment(String content, String tid);

	public void replyComment(CommentInfo info, String content);

	public ShareInfo share();
}
