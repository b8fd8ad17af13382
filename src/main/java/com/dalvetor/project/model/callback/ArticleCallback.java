package com.dalvetor.project.model.callback;

import com.dalvetor.project.model.domain.home.ArticleInfo;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.domain.home.ConcernInfo;
import com.dalvetor.project.model.domain.home.HomeInfo;
import com.dalvetor.project.model.entity.TopicInfo;

import java.util.List;

/**
 *自媒体/TOPIC相关
 */
public interface ArticleCallback {
    /**
     * 获取首页头条相关数据
     * @param concernInfo
     * @param extra
     */
    void onGetConcernList(ConcernInfo concernInfo, String extra);

    /**
     * 获取首页头条相关数据
     * @param errcode
     * @param extra
     */
    void onGetConcernListFail(int errcode, String extra);

    /**
     * 获取首页头条有相关数据
     * @param homeInfo
     * @param extra
     */
    void onGetHomeData(HomeInfo homeInfo, String extra);

    /**
     * 获取首页头条无相关数据
     * @param errorCode
     * @param extra
     */
    void onGetHomeData(int errorCode, String extra);

    /**
     * 获取文章评论信息
     * @param commentInfos
     * @param extra
     */
    void onGetCommentData(List<CommentInfo> commentInfos, String extra);
    /**
     * 获取文章评论信息失败
     * @param errorCode
     * @param extra
     */
    void onGetCommentDataFail(int errorCode, String extra);


    /**
     * 点赞、踩 或者取消
     * @param result
     */
    void onCollectArticle(boolean result);

    /**
     * 点赞、踩 或者取消失败
     * @param isSuccess
     * @param errcode
     * @param extra
     */
    void onCollectArticleFail(boolean isSuccess, int errcode, String extra);

    /**
     * 获取媒体/app下，此文章信息 (包括图集)
     * @param topicId
     * @param articleInfo
     * @param extra
     */
    void onGetArticleInfo(int topicId, String extra, ArticleInfo articleInfo);

    /**
     * 获取视频列表
     * @param list
     * @param needLoadMore
     * @param extra
     */
    void onGetVideoList(List<ArticleInfo> list, boolean needLoadMore, String extra);

    /**
     * 获取视频列表失败
     * @param errcode
     * @param extra
     */
    void onGetVideoListFail(int errcode, String extra);

    /**
     * 获取文章话题标签，类别
     * @param list
     * @param needLoadMore
     * @param extra
     */
    void onGetTopicList(List<TopicInfo> list, boolean needLoadMore, String extra);

    /**
     * 获取文章话题标签失败
     * @param errcode
     * @param extra
     */
    void onGetTopicListFail(int errcode, String extra);

    /**
     * No-op adapter for ArticleCallback: every method has an empty body, so callers override only
     * the callbacks they need. A method added to the interface must also get an empty body here,
     * or this class stops compiling.
     */
    class SimpleCallback implements ArticleCallback {
        @Override
        public void onGetConcernList(ConcernInfo concernInfo, String extra) {

        }

        @Override
        public void onGetConcernListFail(int errcode, String extra) {

        }

        @Override
        public void onGetHomeData(HomeInfo homeInfo, String extra) {

        }

        /**
         * Overload of onGetHomeData for the no-data case, chosen by an int code instead of
         * HomeInfo. A null first argument always resolves to the HomeInfo version.
         */
        @Override
        public void onGetHomeData(int errorCode, String extra) {

        }

        @Override
        public void onGetCommentData(List<CommentInfo> commentInfos, String extra) {

        }

        @Override
        public void onGetCommentDataFail(int errorCode, String extra) {

        }

        @Override
        public void onCollectArticle(boolean result) {

        }

        @Override
        public void onCollectArticleFail(boolean isSuccess, int errcode, String extra) {

        }

        /**
         * Unlike the other callbacks, extra comes before the data object here, so keep this
         * parameter order when overriding.
         */
        @Override
        public void onGetArticleInfo(int topicId, String extra, ArticleInfo articleInfo) {

        }

        @Override
        public void onGetVideoList(List<ArticleInfo> list, boolean needLoadMore, String extra) {

        }

        @Override
        public void onGetVideoListFail(int errcode, String extra) {

        }

        @Override
        public void onGetTopicList(List<TopicInfo> list, boolean needLoadMore, String extra) {

        }

        @Override
        public void onGetTopicListFail(int errcode, String extra) {

        }

    }
}
