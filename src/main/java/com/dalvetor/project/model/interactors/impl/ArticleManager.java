/*
 * Implements the article data model: most methods ask an API interface from ApiFactory for data
 * and turn each HttpCallback result into a call on the caller's own callback. Alongside the
 * network calls it keeps three pieces of in-memory state: a set of article ids seen as read, a
 * five-entry LRU of loaded ArticleInfo objects, and a static map of topic base info. Loaded
 * articles are also written to a track table through ArticleTrackDao and to a content file on
 * storage. Home and index responses are saved as raw JSON under one cache type, and the local
 * getters parse them back. init must run before any read-tracking call, because the read-id set is
 * created only there.
 */
package com.dalvetor.project.model.interactors.impl;

import android.text.TextUtils;

import androidx.collection.LruCache;

import com.dalvetor.project.model.api.ApiFactory;
import com.dalvetor.project.model.api.ArticleApi;
import com.dalvetor.project.model.api.CommentApi;
import com.dalvetor.project.model.api.CommonApi;
import com.dalvetor.project.model.api.HomeApi;
import com.dalvetor.project.model.api.HttpCallback;
import com.dalvetor.project.model.api.LiveApi;
import com.dalvetor.project.model.api.TopicApi;
import com.dalvetor.project.model.callback.ArticleCallback;
import com.dalvetor.project.model.callback.HandlerCallback;
import com.dalvetor.project.model.database.DbManager;
import com.dalvetor.project.model.db.CacheInfo;
import com.dalvetor.project.model.db.dao.ArticleTrackDao;
import com.dalvetor.project.model.db.entity.ArticleTrackEntity;
import com.dalvetor.project.model.domain.home.ArticleInfo;
import com.dalvetor.project.model.domain.home.ConcernInfo;
import com.dalvetor.project.model.domain.home.HomeInfo;
import com.dalvetor.project.model.domain.home.SearchMoreResult;
import com.dalvetor.project.model.domain.home.SearchResult;
import com.dalvetor.project.model.domain.home.subject.SubjectArticle;
import com.dalvetor.project.model.domain.profile.CollectionsInfo;
import com.dalvetor.project.model.entity.DiscussionInfo;
import com.dalvetor.project.model.entity.IndexInfo;
import com.dalvetor.project.model.entity.IndexItem;
import com.dalvetor.project.model.entity.PromoItem;
import com.dalvetor.project.model.entity.SliderViewObj;
import com.dalvetor.project.model.entity.TopicArticleGroup;
import com.dalvetor.project.model.entity.TopicInfo;
import com.dalvetor.project.model.entity.TopicInfoDetail;
import com.dalvetor.project.model.entity.WinnerInfo;
import com.dalvetor.project.model.interactors.ArticleModel;
import com.dalvetor.project.model.interactors.MasterInteractor;
import com.dalvetor.project.model.manager.ModelFactory;
import com.dalvetor.project.model.utils.common.SDCardUtil;
import com.dalvetor.project.model.utils.common.StorageUtil;
import com.dalvetor.project.model.utils.dao.DbService;
import com.dalvetor.project.model.utils.parse.JsonParser;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class ArticleManager implements ArticleModel {

    /**
     * Page size used to judge a short page: a non-null list with fewer than this many items makes
     * the boolean passed to the list callbacks true, so 7 items gives true and exactly 10 gives
     * false.
     */
    private static final int PAGE_COUNT = 10;
    /**
     * Cache type key shared by both home and index data, so each write under it is the one both
     * local getters read back.
     */
    private static final int CACHE_HOME = 1;
    // Injects the local article script and stylesheet into the page head
    private static final String ARTICLE_STYLE_SCRIPT = "<script type=\"text/javascript\" src=\"file:///android_asset/v2_article.js\"></script><link href=\"file:///android_asset/v2_article.css\" rel=\"stylesheet\" type=\"text/css\"></head>";

    /**
     * Article track rows held on the instance.
     */
    private List<ArticleTrackEntity> mUnreadArticle;
    /**
     * Ids of articles treated as read; loadArticleInfo and loadNewsTalkContent add to it, and
     * getUnreadArticleIds replaces its whole contents with the ids from the database.
     */
    private Set<String> mReadedArticles;
    /**
     * Holds up to five loaded articles by id; because LruCache counts one per entry by default, a
     * sixth put evicts the least recently used article.
     */
    private LruCache<String, ArticleInfo> mArticleCache = new LruCache<String, ArticleInfo>(5);

    /**
     * Returns the ArticleModel registered with ModelFactory, not a new ArticleManager built here.
     */
    public static ArticleModel getInstance() {
        return ModelFactory.getModel(ArticleModel.class);
    }

    @Override
    public void init() {
        mReadedArticles = new HashSet<>();
    }

    @Override
    public void getConcernList(String channelId, int page, long oldTimeStamp, final ArticleCallback callback) {
        ApiFactory.getApi(ArticleApi.class).getPeopleTopicList(channelId, page, String.valueOf(oldTimeStamp), new HttpCallback<ConcernInfo>() {
            @Override
            public void onSuccess(int code, ConcernInfo result, Object... bootom) {
                if (callback != null) callback.onGetConcernList(result, "");
            }

            @Override
            public void onError(int errorNo, String errorMsg, Object... obj) {
                if (callback != null) callback.onGetConcernListFail(errorNo, errorMsg);
            }
        });
    }

    @Override
    public void searchArticle(String queryKey, final ArticleListCallback callback) {
        ApiFactory.getApi(ArticleApi.class).searchArticle(queryKey, new HttpCallback<List<SearchResult.ResultBean>>() {
            @Override
            public void onSuccess(int code, List<SearchResult.ResultBean> results, Object... bootom) {
                if (callback != null) callback.onSearchArticleBean(results, true, "");
            }

            @Override
            public void onError(int errorNo, String errorMsg, Object... obj) {
                if (callback != null) callback.onGetListFail(errorNo, errorMsg);
            }
        });
    }

    @Override
    public void searchArticleMore(String queryKey, String searchType, final ArticleListCallback callback) {
        ApiFactory.getApi(ArticleApi.class).searchArticleMore(queryKey, searchType, new HttpCallback<List<SearchMoreResult.ResultBean>>() {
            @Override
            public void onSuccess(int code, List<SearchMoreResult.ResultBean> results, Object... bootom) {
                if (callback != null) callback.onSearchArticleMoreBean(results, true, "");
            }

            @Override
            public void onError(int errorNo, String errorMsg, Object... obj) {
                if (callback != null) callback.onGetListFail(errorNo, errorMsg);
            }
        });
    }

    @Override
    public void getDiscussionList(int page, final ArticleListCallback callback) {
        ApiFactory.getApi(ArticleApi.class).getDiscussionArticle(page, new HttpCallback<List<DiscussionInfo>>() {
            @Override
            public void onSuccess(int code, List<DiscussionInfo> results, Object... bootom) {
                if (callback != null)
                    callback.onGetList(results, results != null && results.size() < PAGE_COUNT, "");
            }

            @Override
            public void onError(int errorNo, String errorMsg, Object... obj) {
                if (callback != null) callback.onGetListFail(errorNo, errorMsg);
            }
        });
    }

    @Override
    public void getVideoList(String channelId, long oldTimeStamp, final ArticleCallback callback) {
        ApiFactory.getApi(ArticleApi.class).getVideoList(channelId, oldTimeStamp + "", new HttpCallback<List<ArticleInfo>>() {
            @Override
            public void onSuccess(int code, List<ArticleInfo> results, Object... bootom) {
                if (callback != null)
                    callback.onGetVideoList(results, results != null && results.size() < PAGE_COUNT, "");
            }

            @Override
            public void onError(int errorNo, String errorMsg, Object... obj) {
                if (callback != null) callback.onGetVideoListFail(errorNo, errorMsg);
            }
        });
    }

    @Override
    public void getArticleWinnerList(String newsId, final WinnerCallback callback) {
        ApiFactory.getApi(ArticleApi.class).getArticleWinnerList(newsId, new HttpCallback<List<WinnerInfo>>() {
            @Override
            public void onSuccess(int code, List<WinnerInfo> result, Object... obj) {
                if (callback != null) callback.onGetWinners(result, (String) obj[0]);
            }

            @Override
            public void onError(int errorNo, String errorMsg, Object... obj) {
                if (callback != null) callback.onGetWinnersFail(errorNo, errorMsg);
            }
        });
    }

    @Override
    public ArticleInfo getArticleInfo(String articleId) {
        if (TextUtils.isEmpty(articleId)) return null;
        ArticleInfo info = mArticleCache.get(articleId);
        if (info == null) {
            info = new ArticleInfo();
            info.setId(articleId);
        }
        return info;
    }

    @Override
    public void loadArticleInfo(final String id, final ArticleCallback callback) {
        // On success the content is rewritten, the id is marked read, and the article is cached at
        // once; writing the track row and the content file then runs on the io scheduler, and only
        // after that does the callback fire on the main thread. A null result gives no callback at
        // all.
        ApiFactory.getApi(ArticleApi.class).getArticleInfo(id, new HttpCallback<ArticleInfo>() {
            @Override
            public void onSuccess(int code, final ArticleInfo result, final Object... obj) {
                if (result != null) {
                    String content = "";
                    if (result.getContent() != null) {
                        // replaceAll takes a regex; "</head>" has no special characters, so each
                        // closing head tag becomes the script and stylesheet tags followed by a
                        // new closing tag.
                        content = result.getContent().replaceAll("</head>", ARTICLE_STYLE_SCRIPT);
                    }
                    // A null content becomes an empty string, so the file write and the callback
                    // never see null.
                    result.setContent(content);
                    mReadedArticles.add(result.getId());
                    // Single.just carries the rewritten content into doOnSuccess, so the database
                    // insert and the file write run off the main thread, in that order.
                    Single.just(content)
                            .doOnSuccess(s -> {
                                ArticleTrackEntity trackEntity = new ArticleTrackEntity();
                                trackEntity.setId(result.getId());
                                trackEntity.setImg(result.getThumbialUrl());
                                trackEntity.setInsertData(System.currentTimeMillis());
                                // Each track row from this path is stored with source type 1 and
                                // status 1.
                                trackEntity.setScrType(1);
                                trackEntity.setTitle(result.getTitle());
                                trackEntity.setStatus(1);
                                getArticleDao().insertActicle(trackEntity);
                                // A failed file write is caught here, so the callback still runs
                                // after the insert.
                                try {
                                    saveArticleContent(s, id);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(o -> {
                                // The message given to the callback is obj[0].toString(), so
                                // success must supply a non-null first extra argument.
                                if (callback != null)
                                    callback.onGetArticleInfo(code, obj[0].toString(), result);
                            });
                    // Runs on the callback thread before the background work ends, so
                    // getArticleInfo can return the article while its track row is still being
                    // written.
                    mArticleCache.put(result.getId(), result);
                }
            }

            @Override
            public void onError(int errorNo, String errorMsg, Object... obj) {
                if (callback != null) callback.onGetArticleInfo(errorNo, errorMsg, null);
            }
        });
    }

    /**
     * Writes the article HTML to the cache file for this id, creating the file first. FileWriter
     * uses the platform default charset. IOExceptions are printed and not rethrown, and the
     * finally block closes the writer even when write or flush fails.
     */
    private void saveArticleContent(String content, String id) {
        FileWriter fw = null;
        try {
            File cacheFile = StorageUtil.createNewFileInSDCard(SDCardUtil.getArtcleCacheFile(id));
            fw = new FileWriter(cacheFile);
            fw.write(content);
            fw.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void collectArticle(String articleId, boolean addCollect, final ArticleCallback callback) {
        if (addCollect) {
            MasterManager.getInteractor().addFavoriteSrcId(articleId, 0, new MasterInteractor.FavoriteCallback() {
                @Override
                public void onError(int errorType, String errorMsg) {
                    if (callback != null) callback.onCollectArticleFail(true, errorType, errorMsg);
                }

                @Override
                public void onAddFavorite(String srcId) {
                    // Only an article already in mArticleCache keeps the true flag; for an
                    // uncached id getArticleInfo returns a stub that is then dropped.
                    ArticleInfo info = getArticleInfo(srcId);
                    if (info != null) {
                        info.setCollect(true);
                    }
                    if (callback != null) callback.onCollectArticle(true);
                }

                @Override
                public void onRemoveFavorite(String srcId) {

                }

                @Override
                public void onLoadFavorite(List<CollectionsInfo> list) {

                }
            });

        } else {
            MasterManager.getInteractor().removeFavoriteSrcId(articleId, 0, new MasterInteractor.FavoriteCallback() {
                @Override
                public void onError(int errorType, String errorMsg) {
                    if (callback != null) callback.onCollectArticleFail(false, errorType, errorMsg);
                }

                @Override
                public void onAddFavorite(String srcId) {

                }

                @Override
                public void onRemoveFavorite(String srcId) {
                    // Same rule as the add path: the false flag lasts only on a cached article.
                    ArticleInfo info = getArticleInfo(srcId);
                    if (info != null) {
                        info.setCollect(false);
                    }
                    if (callback != null) callback.onCollectArticle(false);
                }

                @Override
                public void onLoadFavorite(List<CollectionsInfo> list) {

                }
            });
        }
    }

    @Override
    public void getTopicList(int page, long timestamp, final ArticleCallback callback) {
        ApiFactory.getApi(TopicApi.class).getTopicList(page, timestamp, new HttpCallback<List<TopicInfo>>() {
            @Override
            public void onSuccess(int code, List<TopicInfo> result, Object... obj) {
                if (callback != null)
                    callback.onGetTopicList(result, result != null && result.size() < PAGE_COUNT, "");
            }

            @Override
            public void onError(int errorNo, String errorMsg, Object... obj) {
                if (callback != null) callback.onGetTopicListFail(errorNo, errorMsg);
            }
        });
    }

    @Override
    public void getLiveIngList(final PromoItemDataCallback callback) {
        ApiFactory.getApi(LiveApi.class).getLiveIng(new PromoItemDataCallback() {
            @Override
            public void onSuccess(List<? extends PromoItem> results, boolean hasMore, String errorMsg) {
                if (callback != null) callback.onSuccess(results, results.size() > 0, errorMsg);
            }

            @Override
            public void onError(int errNo, String errMsg) {
                if (callback != null) callback.onError(errNo, errMsg);
            }
        });
    }

    @Override
    public void getWeather(final PromoItemDataCallback callback) {
        ApiFactory.getApi(CommentApi.class).getWeather(new PromoItemDataCallback() {
            @Override
            public void onSuccess(List<? extends PromoItem> results, boolean hasMore, String errorMsg) {
                if (callback != null) callback.onSuccess(results, results.size() > 0, errorMsg);
            }

            @Override
            public void onError(int errNo, String errMsg) {
                if (callback != null) callback.onError(errNo, errMsg);
            }
        });
    }

    @Override
    public HomeInfo getAppLocalHomeData() {
        CacheInfo cacheInfo = DbService.getInstance().getCacheData(CACHE_HOME);
        HomeInfo homeInfo = null;
        if (cacheInfo != null) {
            homeInfo = JsonParser.parseObject(cacheInfo.getResponse(), HomeInfo.class);
        }
        return homeInfo;
    }

    @Override
    public IndexInfo getAppLocalIndexData() {
        CacheInfo cacheInfo = DbService.getInstance().getCacheData(CACHE_HOME);
        IndexInfo indexInfo;
        if (cacheInfo != null) {
            indexInfo = JsonParser.parseObject(cacheInfo.getResponse(), IndexInfo.class);
            return indexInfo;
        } else {
            return null;
        }

    }

    @Override
    public void getNetHomeData(final ArticleCallback callback) {
        ApiFactory.getApi(HomeApi.class).getHomeData(new HttpCallback<HomeInfo>() {
            @Override
            public void onSuccess(int code, HomeInfo result, Object... obj) {
                if (0 == code) {
                    // obj[0] must be the raw response string; it is stored unparsed so the local
                    // getters can parse it again later.
                    cacheHomeData((String) obj[0]);
                    if (callback != null) callback.onGetHomeData(result, "");
                }
            }

            @Override
            public void onError(int errorNo, String errorMsg, Object... obj) {
                if (callback != null) {
                    callback.onGetHomeData(errorNo, errorMsg);
                }
            }
        });
    }

    @Override
    public void getNetIndexData(final IndexDataCallback callback) {
        ApiFactory.getApi(CommonApi.class).getIndexData(new HttpCallback<IndexInfo>() {
            @Override
            public void onSuccess(int code, IndexInfo result, Object... obj) {
                if (0 == code) {
                    cacheHomeData((String) obj[0]);
                    if (callback != null) callback.onGetIndexData(result, "");
                }
            }

            @Override
            public void onError(int errorNo, String errorMsg, Object... obj) {
                if (callback != null) {
                    callback.onGetIndexDataFail(errorNo, errorMsg);
                }
            }
        });
    }

    /**
     * Flattens each promo group's item list into track rows with source type 1, then inserts them
     * all in one batch. A failure while building one row skips just that item, and an empty result
     * inserts nothing.
     */
    private void insertIndexArticle(IndexInfo data) {
        if (data != null && data.getPromos() != null) {
            List<ArticleTrackEntity> articles = new ArrayList<>();
            for (IndexItem indexItem : data.getPromos()) {
                if (indexItem.getList() != null) {
                    for (PromoItem promoItem : indexItem.getList()) {
                        try {
                            ArticleTrackEntity track = new ArticleTrackEntity();
                            track.setId(promoItem.getInfoid());
                            track.setImg(promoItem.getImageUrl());
                            track.setInsertData(System.currentTimeMillis());
                            track.setScrType(1);
                            track.setTitle(promoItem.getTitle());
                            articles.add(track);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if (articles.size() > 0) {
                // map returns an empty string only because the Single needs a value. The insert
                // runs on the io scheduler, and nothing waits for it or handles its errors.
                Single.just(articles)
                        .map(new Function<List<ArticleTrackEntity>, String>() {
                            @Override
                            public String apply(List<ArticleTrackEntity> articleTracks) throws Exception {
                                getArticleDao().insertArticles(articleTracks.toArray(new ArticleTrackEntity[0]));
                                return "";
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .subscribe();
            }
        }
    }

    /**
     * Fetches the track DAO from the v2 database on each call; callers run it on the io scheduler.
     */
    ArticleTrackDao getArticleDao() {
        return DbManager.getInstance().getV2Database().articleTrackDao();
    }

    /**
     * Static, so topic base info is shared by every instance; getTopicIndexData fills it and
     * getCacheTopic reads it.
     */
    private static Map<String, TopicInfo> sToppicCache;

    @Override
    public TopicInfo getCacheTopic(String topicId) {
        if (sToppicCache == null) {
            sToppicCache = new HashMap<>(10);
            return null;
        }
        return sToppicCache.get(topicId);
    }

    @Override
    public void getTopicIndexData(final String topicId, final TopicDataCallback callback) {
        ApiFactory.getApi(TopicApi.class).getTopicInfo(topicId, new HttpCallback<TopicInfoDetail>() {
            @Override
            public void onSuccess(int code, TopicInfoDetail result, Object... obj) {
                if (result != null) {
                    if (sToppicCache == null) sToppicCache = new HashMap<>();
                    sToppicCache.put(topicId, result.getBaseInfo());
                }
                if (callback != null) callback.onGetTopicData(result, "");
            }

            @Override
            public void onError(int errorNo, String errorMsg, Object... obj) {
                if (callback != null) callback.onGetTopicDataFail(errorNo, errorMsg);
            }
        });
    }

    @Override
    public void loadTopicArticleGroups(String topicId, final TopicArticleGroupCallback callback) {
        ApiFactory.getApi(TopicApi.class).getTopicArticleGroup(topicId, new HttpCallback<List<TopicArticleGroup>>() {
            @Override
            public void onSuccess(int code, List<TopicArticleGroup> result, Object... obj) {
                if (callback != null) callback.onGetArticleGroup(result, "");
            }

            @Override
            public void onError(int errorNo, String errorMsg, Object... obj) {
                if (callback != null) callback.onGetArticleGroupFail(errorNo, errorMsg);
            }
        });
    }

    @Override
    public void getTopicArticles(String topicId, int startPage, final TopicDataCallback callback) {
        ApiFactory.getApi(TopicApi.class).getTopicArticleList(topicId, startPage, new HttpCallback<List<SubjectArticle>>() {
            @Override
            public void onSuccess(int code, List<SubjectArticle> result, Object... obj) {
                if (callback != null) callback.onGetTopicArticle(result, "");
            }

            @Override
            public void onError(int errorNo, String errorMsg, Object... obj) {
                if (callback != null) callback.onGetTopicDataFail(errorNo, errorMsg);
            }
        });
    }

    @Override
    public void addPlayCount(String articleId, final HandlerCallback callback) {
        ApiFactory.getApi(ArticleApi.class).addPlayCount(articleId, new HttpCallback<String>() {
            @Override
            public void onSuccess(int code, String result, Object... obj) {
                if (callback != null) callback.onHandleSuccess(result);
            }

            @Override
            public void onError(int errorNo, String errorMsg, Object... obj) {
                if (callback != null) callback.onHandleFail(errorNo, errorMsg);
            }
        });
    }

    @Override
    public Flowable<Set<String>> getUnreadArticleIds() {
        return Flowable.just("")
                .map(s -> getArticleDao().getReadedArticles())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(list -> {
                    Set<String> articleIds = new HashSet<>();
                    for (ArticleTrackEntity trackEntity : list) {
                        articleIds.add(trackEntity.getId());
                    }
                    mReadedArticles.clear();
                    mReadedArticles.addAll(articleIds);
                    return articleIds;
                });
    }

    @Override
    public Flowable<List<ArticleTrackEntity>> getHistoryArticles(long timeStamp) {
        return Flowable.just(timeStamp)
                .map(new Function<Long, List<ArticleTrackEntity>>() {
                    @Override
                    public List<ArticleTrackEntity> apply(Long aLong) throws Exception {
                        return getArticleDao().getHistoryArticles(aLong);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void getNetHistoryArticles(int pageSize, int pageNo, HttpCallback<JSONObject> callBack) {
        ApiFactory.getApi(ArticleApi.class).getReadHistory(pageSize, pageNo, callBack);
    }

    @Override
    public synchronized Set<String> getReadArticleIds() {
        return mReadedArticles;
    }

    @Override
    public synchronized boolean articleRead(String articleId) {
        return mReadedArticles.contains(articleId);
    }

    @Override
    public void loadNewsTalkContent(String id, final ArticleCallback callback) {
        ApiFactory.getApi(ArticleApi.class).loadNewsTalkContent(id, new HttpCallback<ArticleInfo>() {
            @Override
            public void onSuccess(int code, ArticleInfo result, Object... obj) {
                if (result != null) {
                    String content = "";
                    if (result.getContent() != null) {
                        content = result.getContent().replaceAll("</head>", ARTICLE_STYLE_SCRIPT);
                    }
                    result.setContent(content);
                    mReadedArticles.add(id);
                    callback.onGetArticleInfo(code, "", result);
                }
            }

            @Override
            public void onError(int errorNo, String errorMsg, Object... obj) {
                if (callback != null) callback.onGetArticleInfo(errorNo, errorMsg, null);

            }
        });
    }

    @Override
    public void loadNewsTalkContentByDate(String date, final ArticleCallback callback) {
        ApiFactory.getApi(ArticleApi.class).loadNewsTalkContentByDate(date, new HttpCallback<ArticleInfo>() {
            @Override
            public void onSuccess(int code, ArticleInfo result, Object... obj) {
                if (callback != null) callback.onGetArticleInfo(code, "", result);
            }

            @Override
            public void onError(int errorNo, String errorMsg, Object... obj) {
                if (callback != null) callback.onGetArticleInfo(errorNo, errorMsg, null);
            }
        });
    }

    @Override
    public void loadArticleBanner(String typeId, ArticleBannersCallback callback) {
        ApiFactory.getApi(ArticleApi.class).getArticleBanner(new HttpCallback<List<SliderViewObj>>() {
            @Override
            public void onSuccess(int code, List<SliderViewObj> results, final Object... obj) {
                if (results != null) {
                    callback.onGetList(results, false, null);
                }
            }

            @Override
            public void onError(int errorNo, String errorMsg, Object... obj) {
                if (callback != null) callback.onGetListFail(errorNo, errorMsg);
            }
        });
    }

    @Override
    public void loadHotKeys(HttpCallback<List<String>> callback) {
        ApiFactory.getApi(ArticleApi.class).getSearchHotKeys(callback);
    }

    /**
     * Stores the JSON object's string form as the CACHE_HOME entry; same as the String overload
     * otherwise.
     */
    public static void cacheHomeData(JSONObject result) {
        CacheInfo localData = new CacheInfo();
        localData.setResponse(result.toString());
        localData.setType(CACHE_HOME);
        DbService.getInstance().insertCacheData(localData);
    }


    /**
     * Builds a cache row of type CACHE_HOME holding the raw response and hands it to DbService for
     * insert.
     */
    public static void cacheHomeData(String result) {
        CacheInfo localData = new CacheInfo();
        localData.setResponse(result);
        localData.setType(CACHE_HOME);
        DbService.getInstance().insertCacheData(localData);
    }

    @Override
    public void release() {

    }
}
