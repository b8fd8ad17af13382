/*
 * Declares the article data contract: article detail, home and index data, topics, videos, search,
 * comments on winners, and read history. Several lookups come in pairs: a synchronous method
 * returning locally held data and a network method reporting through a callback. Most callbacks
 * pair a success method with a failure method that takes an int code and a message. History and
 * read tracking are exposed as RxJava Flowables or plain sets rather than callbacks.
 */
package com.dalvetor.project.model.interactors;

import com.dalvetor.project.model.api.HttpCallback;
import com.dalvetor.project.model.callback.ArticleCallback;
import com.dalvetor.project.model.callback.HandlerCallback;
import com.dalvetor.project.model.db.entity.ArticleTrackEntity;
import com.dalvetor.project.model.domain.home.ArticleInfo;
import com.dalvetor.project.model.domain.home.HomeInfo;
import com.dalvetor.project.model.domain.home.SearchMoreResult;
import com.dalvetor.project.model.domain.home.SearchResult;
import com.dalvetor.project.model.domain.home.subject.SubjectArticle;
import com.dalvetor.project.model.entity.IndexInfo;
import com.dalvetor.project.model.entity.PromoItem;
import com.dalvetor.project.model.entity.SliderViewObj;
import com.dalvetor.project.model.entity.TopicArticleGroup;
import com.dalvetor.project.model.entity.TopicInfo;
import com.dalvetor.project.model.entity.TopicInfoDetail;
import com.dalvetor.project.model.entity.WinnerInfo;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * Extending BaseModel gives implementations init and release duties and a PAGE_SIZE of 10.
 */
public interface ArticleModel extends BaseModel {

    /**
     * 加载文章详情
     *
     * @param articleId
     * @param callback
     */
    void loadArticleInfo(String articleId, ArticleCallback callback);

    /**
     * 本地读取的首页数据
     *
     * @return
     */
    HomeInfo getAppLocalHomeData();

    /**
     * 从服务器加载首页数据
     *
     * @param callback
     */
    void getNetHomeData(ArticleCallback callback);

    /**
     * Synchronous counterpart of getNetIndexData; it returns the IndexInfo directly instead of
     * through a callback.
     */
    IndexInfo getAppLocalIndexData();

    /**
     * 首页数据
     *
     * @param callback
     */
    void getNetIndexData(IndexDataCallback callback);

    /**
     * Reports through TopicDataCallback, the same callback type that getTopicArticles takes.
     */
    void getTopicIndexData(String topicId, TopicDataCallback callback);

    /**
     * 视频列表
     *
     * @param channelId
     * @param oldTimeStamp
     * @param callback
     */
    void getVideoList(String channelId,long oldTimeStamp, ArticleCallback callback);

    /**
     * Takes both a page number and a timestamp for paging, and reports through ArticleCallback.
     */
    void getTopicList(int page, long timestamp, ArticleCallback callback);

    /**
     * 进行中的活动列表
     *
     * @param callback
     */
    void getLiveIngList(PromoItemDataCallback callback);

    /**
     * 获取天气列表
     *
     * @param callback
     */
    void getWeather(PromoItemDataCallback callback);

    /**
     * 加载新闻夜话内容
     *
     * @param newsTalk
     * @param callback
     */
    void loadNewsTalkContent(String newsTalk, ArticleCallback callback);

    /**
     * 根据日期读取新闻夜话内容
     *
     * @param date
     * @param callback
     */
    void loadNewsTalkContentByDate(String date, ArticleCallback callback);

    /**
     * 加载专题文章分组列表
     * @param topicId
     * @param callback
     */
    void loadTopicArticleGroups(String topicId, TopicArticleGroupCallback callback);

    /**
     * 专题文章分组列表回调
     */
    interface TopicArticleGroupCallback
    {
        /**
         * The success path carries a failMsg string next to the result, separate from the
         * code-and-message failure method.
         */
        void onGetArticleGroup(List<TopicArticleGroup> result,String failMsg);
        void onGetArticleGroupFail(int code,String msg);
    }

    /**
     * The code argument selects which banner set to load; results arrive through
     * ArticleBannersCallback.
     */
    void loadArticleBanner(String code,ArticleBannersCallback callback);

    /**
     * 文章相关Banner加载完毕
     */
    interface ArticleBannersCallback
    {
        /**
         * hasMore and cursor let the caller decide whether to request a further page and where to
         * start it.
         */
        void onGetList(List<SliderViewObj> sliders, boolean hasMore, String cursor);
        /**
         * Failure path with an int code and a message.
         */
        void onGetListFail(int code,String msg);
    }

    /**
     * 获取缓存的专题数据
     *
     * @return
     */
    TopicInfo getCacheTopic(String topicId);


    /**
     * Reports the winners for one article through WinnerCallback.
     */
    void getArticleWinnerList(String articleId, WinnerCallback callback);


    /**
     * Callback for getArticleWinnerList.
     */
    interface WinnerCallback {
        /**
         * Like the other success methods here, this one also passes a failMsg alongside the list.
         */
        void onGetWinners(List<WinnerInfo> list, String failMsg);
        /**
         * Failure path with an int code and a message.
         */
        void onGetWinnersFail(int code, String failMsg);
    }

    /**
     * 获取大家都在看列表
     *
     * @param page
     * @param callback
     */
    void getDiscussionList(int page, ArticleListCallback callback);

    /**
     * 获取专题下文章列表
     * @param topicId
     * @param page
     */
    void getTopicArticles(String topicId,int page,TopicDataCallback topicCallback);

    /**
     * 关注新闻接口
     * @param channelId
     * @param callback
     */
    void getConcernList(String channelId,int page ,long oldTimeStamp,ArticleCallback callback);
    /**
     * 获取文章数据
     *
     * @param articleId
     */
    ArticleInfo getArticleInfo(String articleId);

    /**
     * 文章收藏
     * @param articleId
     * @param isCollect
     * @param callback
     */
    void collectArticle(String articleId,boolean isCollect,ArticleCallback callback);

    /**
     * 增加播放次数
     *
     * @param articleId
     * @param callback
     */
    void addPlayCount(String articleId,HandlerCallback callback);


    //分割线*************************************************************
    void getNetHistoryArticles(int pageSize, int pageNo, HttpCallback<JSONObject> callback);

    /**
     * The history is a Flowable of stored tracking entities selected by the timeStamp argument,
     * not a callback.
     */
    Flowable<List<ArticleTrackEntity>> getHistoryArticles(long timeStamp);

    /**
     * Synchronous set of article ids, unlike the Flowable returned by getUnreadArticleIds.
     */
    Set<String> getReadArticleIds();

    /**
     * Reactive variant returning a Flowable of an id set.
     */
    Flowable<Set<String>> getUnreadArticleIds();

    /**
     *
     * @param articleId
     * @return
     * boolean (是否有本地记录)
     */
    boolean articleRead(String articleId);

    //分割线*************************************************************

    /**
     * 搜索结果
     * @param keyWord
     * @param callback
     */
    void searchArticle(String keyWord, ArticleListCallback callback);

    /**
     * 搜索结果更多
     * @param keyWord
     * @param searchType
     * @param callback
     */
    void searchArticleMore(String keyWord, String searchType, ArticleListCallback callback);

    /**
     * 热门搜索词
     */
    void loadHotKeys(HttpCallback<List<String>> callback);



    /**
     * 加载文章列表回调
     */
    interface ArticleListCallback {
        /**
         * The wildcard accepts lists of any ArticleInfo subtype.
         */
        void onGetList(List<? extends ArticleInfo> list, boolean hasMore, String cursor);

        /**
         * Search results have their own methods carrying a lastId cursor, so an implementor must
         * supply all four methods even if a given caller uses only some.
         */
        void onSearchArticleBean(List<SearchResult.ResultBean> data, boolean hasMore, String lastId);

        /**
         * The "more" results use a separate bean type from the first search page.
         */
        void onSearchArticleMoreBean(List<SearchMoreResult.ResultBean> data, boolean hasMore, String lastId);

        /**
         * Shared failure path for every list load that uses this callback.
         */
        void onGetListFail(int code, String failMsg);
    }

    /**
     * 加载推广项列表回调
     */
    interface PromoItemDataCallback {
        /**
         * Wildcard list plus hasMore and cursor, the same paging shape as ArticleListCallback.
         */
        void onSuccess(List<? extends PromoItem> list, boolean hasMore, String cursor);

        /**
         * Failure path for getLiveIngList and getWeather.
         */
        void onError(int code, String failMsg);
    }


    /**
     * 加载首页数据回调
     */
    interface IndexDataCallback {
        /**
         * Success carries the IndexInfo together with a failMsg string.
         */
        void onGetIndexData(IndexInfo indexInfo, String failMsg);

        /**
         * Failure path with an int code and a message.
         */
        void onGetIndexDataFail(int code, String failMsg);
    }

    /**
     * 加载TOPIC首页数据回调
     */
    interface TopicDataCallback {
        /**
         * Carries the topic detail; the article list has its own method below.
         */
        void onGetTopicData(TopicInfoDetail topicIndex, String failMsg);

        /**
         * Delivers the topic's article items as SubjectArticle objects.
         */
        void onGetTopicArticle(List<SubjectArticle> items, String failMsg);

        /**
         * Failure path shared by both topic methods.
         */
        void onGetTopicDataFail(int code, String failMsg);
    }
}
