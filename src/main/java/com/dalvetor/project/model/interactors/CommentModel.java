/*
 * Declares the comment contract for one source object: paged new and hot comments, like, add,
 * reply and delete. Each result goes through a callback that pairs onSuccess or a load method with
 * onError(code, msg).
 */
package com.dalvetor.project.model.interactors;

import com.dalvetor.project.model.domain.home.CommentInfo;

import java.util.List;

/**
 * Works on a source set through setSrcId and read through getScrObj and getScrId.
 */
public interface CommentModel extends BaseModel {
    /**
     * Redeclares PAGE_SIZE as 10, hiding BaseModel's field of the same value.
     */
    int PAGE_SIZE = 10;

    /**
     * 加载下一页新闻评论
     *
     * @param callback
     */
    void loadNextNewComments(CommentsCallback callback);

    /**
     * 加载第一页新闻评论
     *
     * @param callback
     */
    void loadFirstNewComments(CommentsCallback callback);

    /**
     * 加载下一页热门评论
     *
     * @param callback
     */
    void loadNextHotComments(CommentsCallback callback);

    /**
     * 加载第一页热门评论
     *
     * @param callback
     */
    void loadFirstHotComments(CommentsCallback callback);

    /**
     * 加载最新评论列表
     */
    void getNewComments(long lastCursor, CommentsCallback callback);


    /**
     * 加载热门评论列表
     */
    void getHotComments(int page, CommentsCallback callback);

    /**
     * 给文章评论点赞
     */
    void likeComment(CommentInfo comment, LikeCallback callback);

    /**
     * 添加评论
     *
     * @param content
     * @param filePath
     * @param callback
     */
    void addComment(String content, String filePath, AddCallback callback);


    /**
     * 删除评论
     *
     * @param comment
     * @param callback
     */
    void deleteComment(CommentInfo comment, DeleteCallback callback);


    /**
     * 回复某人的评论
     *
     * @param comment
     * @param content
     * @param addCallback
     */
    void replyComment(CommentInfo comment, String content, AddCallback addCallback);

    /**
     * Returns the current source object as a plain Object.
     */
    Object getScrObj();

    String getScrId();

    /**
     * The setter is named setSrcId while the getter is getScrId.
     */
    void setSrcId(String articleId);


    /**
     * Callback for deleteComment.
     */
    interface DeleteCallback {
        /**
         * Success returns the affected comment.
         */
        void onSuccess(CommentInfo comment);

        /**
         * Failure path with an int code and a message.
         */
        void onError(int code, String msg);
    }

    interface LikeCallback {
        /**
         * isHot tells the caller whether the liked comment belongs to the hot list.
         */
        void onSuccess(CommentInfo comment, boolean isHot);

        void onError(int code, String msg);
    }

    interface AddCallback {
        void onSuccess(CommentInfo comment);

        /**
         * Failure path with an int code and a message.
         */
        void onError(int code, String msg);
    }

    interface CommentsCallback {
        /**
         * Success path for every paged comment load.
         */
        void onLoadComments(List<CommentInfo> list);

        void onError(int code, String msg);
    }
}
