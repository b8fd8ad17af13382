/*
 * Declares the comment service as endpoint paths and methods. The methods add, delete, like and
 * report comments, list new and hot comments for articles, resources and tip-offs, and fetch an
 * upload token, report types, moments and weather. Results arrive through callbacks, except for
 * getMoment, which returns an Observable.
 */
package com.dalvetor.project.model.api;

import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.domain.home.CommentReportType;
import com.dalvetor.project.model.entity.PosterMomentBean;
import com.dalvetor.project.model.interactors.ArticleModel;

import io.reactivex.Observable;

import java.util.List;

public interface CommentApi extends HttpApi {
    public static final String API_ADD_COMMENTS = "/comments/addComment";
    public static final String API_DELETE_COMEMNT = "/userComments/delete";
    public static final String API_PRAISE_COMEMNT = "/comments/addCommentPraise";
    public static final String API_ARTICLE_NEW_COMMENTS = "/infoComment/getNewComments";
    public static final String API_ARTICLE_HOT_COMMENTS = "/infoComment/getHotComments";

    public static final String API_RESOURCE_NEW_COMMENTS = "/resourceComment/getNewComments";
    public static final String API_RESOURCE_HOT_COMMENTS = "/resourceComment/getHotComments";

    public static final String API_BL_NEW_COMMENTS = "/nbBrokeNewsComment/getNewComments";
    /**
     * Holds the same path as API_ARTICLE_HOT_COMMENTS, unlike the new-comments constant for this
     * group.
     */
    public static final String API_BL_HOT_COMMENTS = "/infoComment/getHotComments";

    public static final String API_GET_UPLOAD_TOKEN = "/comments/getUploadToken";
    public static final String API_REPORT = "/nbBrokeNewsImpeach/impeach";
    public static final String API_GET_REPORT_TYPE = "/base/params/selectValueByUnicode";
    public static final String API_GET_MOMENT = "/bxgz/newsGroup/informationList";
    public static final String API_GET_WEATHER = "/weather/getWeather";



    /**
     * 添加评论
     * @param resId 评论id
     * @param content 内容
     * @param commentType 评论类型
     * @param from 一般为空。专栏来源横线链接
     * @param from2 评论图片地址
     * @param compress 是否进行图片压缩 0:压缩图片   1:不压缩图片
     * @param callback
     */
    void addCommentVersion(String resId, String content, Integer commentType, String from, String from2, int compress,final HttpCallback callback);

    /**
     * Takes the same arguments as addCommentVersion, plus forWhat placed just before the callback.
     */
    void addCommentAndImg(String resId, String _comment, Integer commentType, String from, String from2, int compress,String forWhat, final HttpCallback callback);


    /**
     * 删除评论
     * @param commentId
     * @param deleteType
     * @param topicId
     * @param callback
     */
    void deleteComment(String commentId, int deleteType, String topicId, final HttpCallback callback);

    /**
     * 点赞评论
     * @param commentId
     * @param callback
     */
    void likeComment(String commentId, HttpCallback callback);


    /**
     * 获取最新评论
     * @param articleId
     * @param offset
     * @param callback
     */
    void getNewCommentList(String articleId, long offset, final HttpCallback<List<CommentInfo>> callback);

    /**
     * 获取热门评论
     * @param articleId
     * @param pageNum
     * @param callback
     */
    void getHotCommentList(String articleId, int pageNum, HttpCallback<List<CommentInfo>> callback);

    /**
     * Each source pairs a new-comments call that takes a long offset with a hot-comments call that
     * takes an int page number, mirroring getNewCommentList and getHotCommentList.
     */
    void getResourceNewComments(String resId, long offset, HttpCallback<List<CommentInfo>> callback);
    void getResourceHotComments(String resId, int pageNum, HttpCallback<List<CommentInfo>> callback);
    void getTipOffNewComments(String resId, long offset, HttpCallback<List<CommentInfo>> callback);
    void getTipOffHotComments(String resId, int pageNum, HttpCallback<List<CommentInfo>> callback);

    /**
     * Takes a raw callback, so the token's result type is not fixed here.
     */
    void getUploadToken(final HttpCallback callback);
    /**
     * Reports a comment together with a free-text reason; reportType yields a CommentReportType
     * list.
     */
    void report(String commentId, String reason, HttpCallback callback);


    void reportType(final HttpCallback<List<CommentReportType>> callback);

    /**
     * Returns an RxJava Observable for the given userId instead of taking a callback.
     */
    Observable<List<PosterMomentBean>> getMoment(String userId);

    /**
     * Reports through ArticleModel.PromoItemDataCallback rather than HttpCallback, which ties this
     * interface to the interactors package.
     */
    void getWeather(ArticleModel.PromoItemDataCallback callback);
}
