/*
 * Declares the article service as relative endpoint paths, kept as constants, and methods that
 * hand their results to an HttpCallback. The methods cover search, reading history, banners,
 * article details, discussion and winner lists, video and topic lists, play counts, hot search
 * words and dated discussion content.
 */
package com.dalvetor.project.model.api;

import com.dalvetor.project.model.domain.home.ArticleInfo;
import com.dalvetor.project.model.domain.home.ConcernInfo;
import com.dalvetor.project.model.domain.home.SearchMoreResult;
import com.dalvetor.project.model.domain.home.SearchResult;
import com.dalvetor.project.model.entity.DiscussionInfo;
import com.dalvetor.project.model.entity.SliderViewObj;
import com.dalvetor.project.model.entity.WinnerInfo;

import java.util.List;

import org.json.JSONObject;

/**
 * Extends HttpApi, so implementations also provide getBaseUrl and clearRequest.
 */
public interface ArticleApi extends HttpApi {

    //文章相关
    public static final String API_ARTICLE_DETAIL = "/information/getInformation";
    public static final String API_ARTICLE_LIST = "/information/getInfoListByChannelId";
    public static final String API_DISCUSSION_ARTICLES = "/information/getDaJiaPing";
    public static final String API_ARTICLE_WINNERS = "/prizeXwdjp/getPrizeXwdjpWinner";
    public static final String API_SEARCH_ARTICLE = "/information/searchClassification";
    public static final String API_VIDEO_LIST = "/information/getVideoInfoList";
    public static final String API_NEWS_TALK_DETAIL = "/information/getNewestDaJiaPing";
    public static final String API_NEWS_TALK_CONETNET_DATE = "/information/getDaJiaPingByDate";
    public static final String API_ADD_BROWSE_COUNT = "/information/addBrowseNum";
    public static final String READ_HISTORY = "/user/userReadRecord/getPageList";

    public static final String API_GET_HOT_SEARCH_KEYS = "/hotSearch/list";

    public static final String API_ARTICLE_BANNERS = "/information/getSliders";


    /**
     * The plain search and the more search deliver different bean types, SearchResult.ResultBean
     * and SearchMoreResult.ResultBean, and only the more search takes a searchType.
     */
    void searchArticle(String keyWords, HttpCallback<List<SearchResult.ResultBean>> callback);
    void searchArticleMore(String keyWords, String searchType, HttpCallback<List<SearchMoreResult.ResultBean>> callback);
    /**
     * Reading history comes back as a raw JSONObject rather than a parsed entity, paged by
     * pageSize and pageNo.
     */
    void getReadHistory(int pageSize, int pageNo, HttpCallback<JSONObject> callback);

    void getArticleBanner(HttpCallback<List<SliderViewObj>> callback);
    void getArticleInfo(String id, HttpCallback<ArticleInfo> callback);
    void getDiscussionArticle(int pageNum, HttpCallback<List<DiscussionInfo>> callback);
    void getArticleWinnerList(String infoId, HttpCallback<List<WinnerInfo>> callback);
    /**
     * The video and topic lists take an oldTimeStamp string; the topic list also takes a page
     * number and yields one ConcernInfo rather than a list.
     */
    void getVideoList(String channelId, String oldTimeStamp, HttpCallback<List<ArticleInfo>> callback);
    void getPeopleTopicList(String channelId, int page, String oldTimeStamp, HttpCallback<ConcernInfo> callback);

    void addPlayCount(String id, HttpCallback<String> callback);

    /**
     * 热搜词
     * @param callback
     */
    void getSearchHotKeys(HttpCallback<List<String>> callback);
    void loadNewsTalkContent(String id, HttpCallback<ArticleInfo> callback);
    void loadNewsTalkContentByDate(String date, HttpCallback<ArticleInfo> callback);
}
