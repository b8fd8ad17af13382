/*
 * Implements the live-stream model as one shared instance that sends each request through a single
 * LiveApiImpl and reshapes its HttpCallback results for the caller. The callback-style methods
 * unpack extra values that the API passes in the varargs params. They then report success or
 * failure through LiveCallback or the header, account and comment callbacks. The interaction and
 * TV methods instead wrap each request in an RxJava Observable that emits one value and completes,
 * or fails with an ApiException. Shared state is an LRU account cache, filled by the header and
 * account-info responses and read by getLiveAccountInfoFromCache, plus the current TV interaction
 * stored by the active-interaction request. A successful getLiveStudio or getLiveList(readId) also
 * writes a track row to the local database on an io thread.
 */
package com.dalvetor.project.model.interactors.impl;

import android.annotation.SuppressLint;

import androidx.collection.LruCache;

import com.dalvetor.project.model.api.HttpCallback;
import com.dalvetor.project.model.api.LiveApi;
import com.dalvetor.project.model.api.impl.LiveApiImpl;
import com.dalvetor.project.model.callback.LiveCallback;
import com.dalvetor.project.model.database.DbManager;
import com.dalvetor.project.model.db.entity.ArticleTrackEntity;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.entity.IndexItem;
import com.dalvetor.project.model.entity.InteractionInfo;
import com.dalvetor.project.model.entity.InteractionOptionInfo;
import com.dalvetor.project.model.entity.LiveAccountBean;
import com.dalvetor.project.model.entity.LiveInfoBean;
import com.dalvetor.project.model.entity.LiveLineBean;
import com.dalvetor.project.model.http.ApiException;
import com.dalvetor.project.model.http.ResponseCallback;
import com.dalvetor.project.model.interactors.LiveModel;
import com.dalvetor.project.model.utils.common.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class LiveManager implements LiveModel {

    /**
     * cleanLiveRequest and cleanCommentRequest call clearRequest on this same instance, the one
     * that issued every request below.
     */
    private LiveApi mApi = new LiveApiImpl();

    /**
     * Created lazily by createLiveModel; the constructor is private, so that method is the only
     * way to obtain one.
     */
    private static LiveManager sInstance;

    /**
     * Account cache keyed by account id. It stays null until a header or account-info success
     * stores accounts. Its capacity is set by whichever of those creates it: 20 entries on the
     * header path, 10 on the account-info path.
     */
    private LruCache<String, LiveAccountBean> mAccountCache;
    private LiveManager() {
    }

    /**
     * Constructs the instance on the first call; later calls return the same object, together with
     * its cache and current TV interaction.
     */
    public static LiveModel createLiveModel() {
        if (sInstance == null) {
            sInstance = new LiveManager();
        }
        return sInstance;
    }

    @Override
    public void init() {

    }

    @Override
    public void release() {

    }

    /**
     * Passes the page of lives straight through, using the callback overload that takes two extra
     * ints, here both 0. The error path forwards the request code and message unchanged.
     */
    @Override
    public void loadLives(int startId, final LiveCallback callback) {
        mApi.getLiveList(startId, new HttpCallback<List<LiveInfoBean>>() {
            @Override
            public void onSuccess(int requestCode, List<LiveInfoBean> data, Object... params) {
                if (callback != null) {
                    callback.onLoadLivesSuccess(data, 0, 0);
                }
            }

            @Override
            public void onError(int requestCode, String errorMessage, Object... params) {
                if (callback != null) {
                    callback.onLoadLivesFail(requestCode, errorMessage);
                }
            }
        });
    }

    /**
     * Like loadLives but scoped to one account. The success callback receives a boolean derived
     * from the two counts the API places in params, instead of two ints.
     */
    @Override
    public void loadLivesByAccountId(String accountId, int startId, final LiveCallback callback) {
        mApi.getLiveListByAccount(accountId, startId, new HttpCallback<List<LiveInfoBean>>() {
            @Override
            public void onSuccess(int requestCode, List<LiveInfoBean> data, Object... params) {
                if (callback != null) {
                    // params[0] is read as createdCount and params[1] as count, and the callback
                    // gets true once createdCount reaches count. For example, 30 and 30 give true,
                    // while 20 and 30 give false.
                    int createdCount = (int)params[0];
                    int count = (int)params[1];
                    callback.onLoadLivesSuccess(data, createdCount >= count);
                }
            }

            @Override
            public void onError(int requestCode, String errorMessage, Object... params) {
                if (callback != null) {
                    callback.onLoadLivesFail(requestCode, errorMessage);
                }
            }
        });
    }

    /**
     * Loads the header lives and, when params[0] holds an account list, passes both to the
     * callback. All of this, including caching, sits inside the callback null check, so a null
     * callback stores nothing.
     */
    @Override
    public void getLiveListHeaderData(final LivesHeaderCallback callback) {
        mApi.getLiveListHeaderData(new HttpCallback<List<LiveInfoBean>>() {
            @Override
            public void onSuccess(int requestCode, List<LiveInfoBean> data, Object... params) {
                if (callback != null) {
                    List<LiveAccountBean> account = null;
                    if (params != null && params[0] != null) {
                        account = (List<LiveAccountBean>)params[0];
                        // Accounts are copied in only when the cache does not exist yet. If an
                        // earlier call already created it, this response's accounts still reach
                        // the callback but are not stored.
                        if (mAccountCache == null) {
                            // With capacity 20, a list longer than 20 leaves only the last 20 put,
                            // because LruCache evicts the least recently used entries.
                            mAccountCache = new LruCache<>(20);
                            for (LiveAccountBean accountBean:
                                    account) {
                                mAccountCache.put(accountBean.getId(), accountBean);
                            }
                        }
                    }
                    // account stays null when params or params[0] is null, so the callback must
                    // accept a null account list.
                    callback.onLoadHeaderSuccess(data, account);
                }
            }

            @Override
            public void onError(int requestCode, String errorMessage, Object... params) {
                if (callback != null) {
                    callback.onLoadHeaderFail(requestCode, errorMessage);
                }
            }
        });
    }

    /**
     * Returns only what earlier header or account-info responses stored. The result is null when
     * the cache was never created, the id was never cached, or the entry was evicted.
     */
    @Override
    public LiveAccountBean getLiveAccountInfoFromCache(String accountId) {
        if (mAccountCache != null) {
            return mAccountCache.get(accountId);
        }
        return null;
    }

    @Override
    public void getLiveAccountInfo(String accountId, final AccountInfoCallback callback) {
        mApi.getLiveAccountInfo(accountId, new HttpCallback<LiveAccountBean>() {
            @Override
            public void onSuccess(int requestCode, LiveAccountBean data, Object... params) {
                if (callback != null) {
                    if (data != null) {
                        if (mAccountCache == null) {
                            // Capacity of 10 applies only if this call is the first to create the
                            // cache; an existing cache of 20 is reused.
                            mAccountCache = new LruCache<>(10);
                        }
                        mAccountCache.put(data.getId(), data);
                    }
                    // The callback receives data even when it is null, in which case nothing is
                    // cached.
                    callback.onLoadAccountInfoSuccess(data);
                }
            }

            @Override
            public void onError(int requestCode, String errorMessage, Object... params) {
                if (callback != null) {
                    callback.onLoadFail(requestCode, errorMessage);
                }
            }
        });
    }

    /**
     * Fetches one live studio, forwarding enableAddCount unchanged. On success the callback gets
     * code 0, the studio, and the stream source from params[0], and a track row is written in the
     * background.
     */
    @Override
    public void getLiveStudio(String liveId, boolean enableAddCount, final LiveCallback callback) {
        mApi.getLiveStudio(liveId, enableAddCount, new HttpCallback<LiveInfoBean>() {
            @SuppressLint("CheckResult")
            @Override
            public void onSuccess(int requestCode, LiveInfoBean data, Object... params) {
                if (callback != null) {
                    String hlsSrc = null;
                    // Any failure reading params[0] is printed and leaves hlsSrc null, so the
                    // callback still runs. This covers a null or empty params array or a
                    // non-String value.
                    try {
                        hlsSrc = (String)params[0];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The insert is scheduled on the io scheduler and not awaited, so the callback
                    // below is called without waiting for the row. CheckResult is suppressed
                    // because the Disposable from subscribe is dropped.
                    Single.just(data)
                            .doOnSuccess(liveInfoBean -> {
                                ArticleTrackEntity entity = new ArticleTrackEntity();
                                entity.setId(liveInfoBean.getId());
                                entity.setImg(liveInfoBean.getLiveImg());
                                // The timestamp is taken when the lambda runs on the io thread,
                                // just before the insert, not when the response arrived.
                                entity.setInsertData(System.currentTimeMillis());
                                entity.setScrType(2);
                                entity.setTitle(liveInfoBean.getTitle());
                                entity.setStatus(1);

                                DbManager.getInstance().getV2Database().articleTrackDao().insertActicle(entity);
                            }).subscribeOn(Schedulers.io()).subscribe();

                    callback.onGetLiveStudio(0, data, hlsSrc);
                }
            }

            @Override
            public void onError(int requestCode, String errorMessage, Object... params) {
                if (callback != null) {
                    // On failure the studio is null and the third argument carries the error
                    // message in place of a stream source; success instead passes 0 as the code.
                    callback.onGetLiveStudio(requestCode, null, errorMessage);
                }
            }
        });
    }

    /**
     * Reports both outcomes through onCancelSubscribe, with the response string on success and the
     * error message on failure as the second argument.
     */
    @Override
    public void getLiveNoLeBo(LiveCallback callback) {
        mApi.getLiveNoLeBo(new HttpCallback<String>() {
            @Override
            public void onSuccess(int requestCode, String data, Object... params) {
                if (callback != null) {
                    callback.onCancelSubscribe(requestCode, data);
                }
            }

            @Override
            public void onError(int requestCode, String errorMessage, Object... params) {
                if (callback != null) {
                    callback.onCancelSubscribe(requestCode, errorMessage);
                }
            }
        });
    }

    /**
     * Same flow as getLiveStudio but keyed by readId. It reads the stream source from params[0],
     * records a track row on the io scheduler, and reports through onGetLiveStudio.
     */
    @Override
    public void getLiveList(String readId, final LiveCallback callback) {
        mApi.getLiveList(readId, new HttpCallback<LiveInfoBean>() {
            @SuppressLint("CheckResult")
            @Override
            public void onSuccess(int requestCode, LiveInfoBean data, Object... params) {
                if (callback != null) {
                    String hlsSrc = null;
                    try {
                        hlsSrc = (String)params[0];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // As in getLiveStudio, the insert runs detached on an io thread and the
                    // callback does not wait for it.
                    Single.just(data)
                            .doOnSuccess(liveInfoBean -> {
                                ArticleTrackEntity entity = new ArticleTrackEntity();
                                entity.setId(liveInfoBean.getId());
                                entity.setImg(liveInfoBean.getLiveImg());
                                entity.setInsertData(System.currentTimeMillis());
                                entity.setScrType(2);
                                entity.setTitle(liveInfoBean.getTitle());
                                entity.setStatus(1);

                                DbManager.getInstance().getV2Database().articleTrackDao().insertActicle(entity);
                            }).subscribeOn(Schedulers.io()).subscribe();

                    callback.onGetLiveStudio(0, data, hlsSrc);
                }
            }

            @Override
            public void onError(int requestCode, String errorMessage, Object... params) {
                if (callback != null) {
                    callback.onGetLiveStudio(requestCode, null, errorMessage);
                }
            }
        });
    }

    /**
     * Loads the base studio data and reports through onGetLiveStudio exactly like getLiveStudio,
     * but writes no track row.
     */
    @Override
    public void getBaseLiveStudio(String liveId, LiveCallback callback) {
        mApi.getLiveStudioBase(liveId, new HttpCallback<LiveInfoBean>() {
            @Override
            public void onSuccess(int requestCode, LiveInfoBean data, Object... params) {
                if (callback != null) {
                    String hlsSrc = null;
                    try {
                        hlsSrc = (String)params[0];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    callback.onGetLiveStudio(0, data, hlsSrc);
                }
            }

            @Override
            public void onError(int requestCode, String errorMessage, Object... params) {
                if (callback != null) {
                    callback.onGetLiveStudio(requestCode, null, errorMessage);
                }
            }
        });
    }

    /**
     * Hands the caller's ResponseCallback to the API directly, so nothing is reshaped or
     * null-checked here.
     */
    @Override
    public void addLove(String liveId, ResponseCallback callback) {
        mApi.addLove(liveId, callback);
    }

    /**
     * Both paths report through onGetLiveLines. Failure passes a null list and keeps only the
     * request code, dropping the error message.
     */
    @Override
    public void getLiveLines(String liveId, LiveCallback callback) {
        mApi.getLiveLines(liveId, new HttpCallback<List<LiveLineBean>>() {
            @Override
            public void onSuccess(int requestCode, List<LiveLineBean> data, Object... params) {
                if (callback != null) {
                    callback.onGetLiveLines(requestCode, data);
                }
            }

            @Override
            public void onError(int requestCode, String errorMessage, Object... params) {
                if (callback != null) {
                    callback.onGetLiveLines(requestCode, null);
                }
            }
        });
    }

    /**
     * The callback is used without a null check, so it must not be null. On success params[0] is
     * turned into text with toString, so the response must carry at least one non-null param.
     */
    @Override
    public void getLiveRoomPreMsg(String liveId, long lastTimestamp, LiveCommentCallback callback) {
        mApi.getLiveStudioCommentsByUp(liveId, lastTimestamp, new HttpCallback<List<CommentInfo>>() {
            @Override
            public void onSuccess(int requestCode, List<CommentInfo> data, Object... params) {
                callback.onGetLiveComment(requestCode, data, params[0].toString());
            }

            @Override
            public void onError(int requestCode, String errorMessage, Object... params) {
                callback.onGetLiveComment(requestCode, null, errorMessage);
            }
        });
    }

    /**
     * Reports exactly like getLiveRoomPreMsg, with the request made through
     * getLiveStudioCommentsByUpNew.
     */
    @Override
    public void getLiveRoomPreMsgNew(String liveId, long lastTimestamp, LiveCommentCallback callback) {
        mApi.getLiveStudioCommentsByUpNew(liveId, 0, new HttpCallback<List<CommentInfo>>() {
            @Override
            public void onSuccess(int requestCode, List<CommentInfo> data, Object... params) {
                callback.onGetLiveComment(requestCode, data, params[0].toString());
            }

            @Override
            public void onError(int requestCode, String errorMessage, Object... params) {
                callback.onGetLiveComment(requestCode, null, errorMessage);
            }
        });
    }

    /**
     * Unlike the other comment loads, success passes an empty string as the third argument, so
     * params is not read here.
     */
    @Override
    public void getLiveRoomNewMsg(String liveId, long lastTimestamp, LiveCommentCallback callback) {
        mApi.getLiveStudioCommentsByDown(liveId, lastTimestamp, new HttpCallback<List<CommentInfo>>() {
            @Override
            public void onSuccess(int requestCode, List<CommentInfo> data, Object... params) {
                callback.onGetLiveComment(requestCode, data, "");
            }

            @Override
            public void onError(int requestCode, String errorMessage, Object... params) {
                callback.onGetLiveComment(requestCode, null, errorMessage);
            }
        });
    }

    /**
     * Chat-room comments for the given owner. As with the studio comments, the callback must not
     * be null and a successful response must carry a non-null params[0].
     */
    @Override
    public void getLiveChatPreMsg(int owner, String liveId, long lastTimestamp, LiveCommentCallback callback) {
        mApi.getLiveChatRoomCommentsByUp(owner, liveId, lastTimestamp, new HttpCallback<List<CommentInfo>>() {
            @Override
            public void onSuccess(int requestCode, List<CommentInfo> data, Object... params) {
                callback.onGetLiveComment(requestCode, data, params[0].toString());
            }

            @Override
            public void onError(int requestCode, String errorMessage, Object... params) {
                callback.onGetLiveComment(requestCode, null, errorMessage);
            }
        });
    }

    /**
     * Same reporting as getLiveChatPreMsg, with the request made through
     * getLiveChatRoomCommentsByDown; success again reads params[0] as text.
     */
    @Override
    public void getLiveChatNewMsg(int owner, String liveId, long lastTimestamp, LiveCommentCallback callback) {
        mApi.getLiveChatRoomCommentsByDown(owner, liveId, lastTimestamp, new HttpCallback<List<CommentInfo>>() {
            @Override
            public void onSuccess(int requestCode, List<CommentInfo> data, Object... params) {
                callback.onGetLiveComment(requestCode, data, params[0].toString());
            }

            @Override
            public void onError(int requestCode, String errorMessage, Object... params) {
                callback.onGetLiveComment(requestCode, null, errorMessage);
            }
        });
    }

    /**
     * Both outcomes reach onSubscribe with the request code. The response string on success and
     * the error message on failure share the second argument.
     */
    @Override
    public void subscribeLive(String liveId, LiveCallback callback) {
        mApi.subscribe(liveId, new HttpCallback<String>() {
            @Override
            public void onSuccess(int requestCode, String data, Object... params) {
                if (callback != null) {
                    callback.onSubscribe(requestCode, data);
                }
            }

            @Override
            public void onError(int requestCode, String errorMessage, Object... params) {
                if (callback != null) {
                    callback.onSubscribe(requestCode, errorMessage);
                }
            }
        });
    }

    /**
     * Mirrors subscribeLive, reporting both outcomes through onCancelSubscribe.
     */
    @Override
    public void cancelSubscibeLive(String liveId, LiveCallback callback) {
        mApi.cancelSubscribe(liveId, new HttpCallback<String>() {
            @Override
            public void onSuccess(int requestCode, String data, Object... params) {
                if (callback != null) {
                    callback.onCancelSubscribe(requestCode, data);
                }
            }

            @Override
            public void onError(int requestCode, String errorMessage, Object... params) {
                if (callback != null) {
                    callback.onCancelSubscribe(requestCode, errorMessage);
                }
            }
        });
    }

    /**
     * Same two-way reporting as subscribeLive, through onRaiseCoin.
     */
    @Override
    public void raiseCoinLive(String liveId, LiveCallback callback) {
        mApi.raiseCoinLive(liveId, new HttpCallback<String>() {
            @Override
            public void onSuccess(int requestCode, String data, Object... params) {
                if (callback != null) {
                    callback.onRaiseCoin(requestCode, data);
                }
            }

            @Override
            public void onError(int requestCode, String errorMessage, Object... params) {
                if (callback != null) {
                    callback.onRaiseCoin(requestCode, errorMessage);
                }
            }
        });
    }

    /**
     * Clears the requests tagged LiveStudio, then through cleanCommentRequest those tagged
     * live.comment.request, so one call covers both tags.
     */
    @Override
    public void cleanLiveRequest() {
        mApi.clearRequest("LiveStudio");
        cleanCommentRequest();
    }

    @Override
    public void cleanCommentRequest() {
        mApi.clearRequest("live.comment.request");
    }


    /**
     * Nothing is requested until subscription, and each subscriber starts its own request. That
     * request emits the list once and completes, or fails with an ApiException carrying the
     * message and request code.
     */
    @Override
    public Observable<List<InteractionInfo>> getInteractionList(final String articleId) {
        return Observable.create(
                (ObservableOnSubscribe<List<InteractionInfo>>) e -> mApi.getInteractionList(articleId, new HttpCallback<List<InteractionInfo>>() {
                    @Override
                    public void onSuccess(int requestCode, List<InteractionInfo> data, Object... params) {
                        e.onNext(data);
                        e.onComplete();
                    }

                    @Override
                    public void onError(int requestCode, String errorMessage, Object... params) {
                        e.onError(new ApiException(errorMessage, requestCode));
                    }
                })
        );
    }

    /**
     * Votes with the option's id and type. The Observable is untyped, so subscribers receive the
     * raw response object. Each result is logged; on failure the error is emitted first and logged
     * afterwards.
     */
    @Override
    public Observable interactionVote(InteractionOptionInfo interactionOptionInfo) {

        return Observable.create(emitter -> {
            mApi.voteInteractionOption(interactionOptionInfo.getId(),
                    interactionOptionInfo.getType(),
                    new HttpCallback() {
                        @Override
                        public void onSuccess(int requestCode, Object data, Object... params) {
                            LogUtil.eTJ("投票结果:" + data.toString());
                            emitter.onNext(data);
                            emitter.onComplete();
                        }

                        @Override
                        public void onError(int requestCode, String errorMessage, Object... params) {
                            emitter.onError(new ApiException(errorMessage, requestCode));
                            LogUtil.eTJ("投票结果:errorMessage:" + errorMessage);
                        }
                    }
            );
        });
    }

    /**
     * Wraps one detail request: each subscription emits the interaction once and completes, or
     * fails with an ApiException.
     */
    @Override
    public Observable<InteractionInfo> getInteractionDetail(final String interactionId) {

        return Observable.create(emitter -> {
            mApi.getInteractionDetail(interactionId, new HttpCallback<InteractionInfo>() {
                @Override
                public void onSuccess(int requestCode, InteractionInfo data, Object... params) {
                    emitter.onNext(data);
                    emitter.onComplete();
                }

                @Override
                public void onError(int requestCode, String errorMessage, Object... params) {
                    emitter.onError(new ApiException(errorMessage, requestCode));
                }
            });
        });
    }

    /**
     * Uses an anonymous ObservableOnSubscribe but behaves like getInteractionList, issuing one
     * request for the given page per subscription.
     */
    @Override
    public Observable<List<InteractionInfo>> getTvInteractionList(final int pageNo) {
        return Observable.create(
                new ObservableOnSubscribe<List<InteractionInfo>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<InteractionInfo>> e) throws Exception {
                        mApi.getTvInteractionList(pageNo, new HttpCallback<List<InteractionInfo>>() {
                            @Override
                            public void onSuccess(int requestCode, List<InteractionInfo> data, Object... params) {
                                e.onNext(data);
                                e.onComplete();
                            }

                            @Override
                            public void onError(int requestCode, String errorMessage, Object... params) {
                                e.onError(new ApiException(errorMessage, requestCode));
                            }
                        });
                    }
                }
        );
    }

    /**
     * Current TV interaction; null until setCurrentTvInteraction or a successful
     * getTvActiveInteractionInfo stores one.
     */
    private InteractionInfo mCurrentTvInteraction;
    /**
     * Returns the stored value without issuing any request, so it reflects only the last value
     * set.
     */
    @Override
    public InteractionInfo getCurrentTvInteractionLocal() {
        return mCurrentTvInteraction;
    }

    @Override
    public void setCurrentTvInteraction(InteractionInfo interaction) {
        mCurrentTvInteraction = interaction;
    }

    @Override
    public Observable<InteractionInfo> getTvActiveInteractionInfo() {
        return Observable.create(
                emitter -> mApi.getTvActiveInteraction(new HttpCallback<InteractionInfo>() {

                    @Override
                    public void onSuccess(int requestCode, InteractionInfo data, Object... params) {

                        // Stored before emitting, so a subscriber handling onNext already sees the
                        // same value from getCurrentTvInteractionLocal. On error the previous
                        // value is kept.
                        setCurrentTvInteraction(data);

                        emitter.onNext(data);
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(int requestCode, String errorMessage, Object... params) {

                        emitter.onError(new ApiException(errorMessage, requestCode));
                    }
                })
        );
    }

    /**
     * isHot is sent as 1 or 0, while needQuoteContent and lastTimestamp pass through unchanged.
     * Each subscription issues one request that emits the list once and completes, or errors with
     * an ApiException.
     */
    @Override
    public Observable<List<CommentInfo>> getTvCommentList(String tvId, boolean isHot, boolean needQuoteContent, long lastTimestamp) {

        return Observable.create(
                new ObservableOnSubscribe<List<CommentInfo>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<CommentInfo>> emitter) throws Exception {
                        mApi.getTvCommentList(tvId, isHot ? 1 : 0, needQuoteContent, lastTimestamp,
                                new HttpCallback<List<CommentInfo>>() {

                                    @Override
                                    public void onSuccess(int requestCode, List<CommentInfo> data, Object... params) {
                                        emitter.onNext(data);
                                        emitter.onComplete();
                                    }

                                    @Override
                                    public void onError(int requestCode, String errorMessage, Object... params) {
                                        emitter.onError(new ApiException(errorMessage, requestCode));
                                    }
                                });
                    }
                }
        );
    }

    /**
     * Same one-shot pattern for the TV activity items of tvId: it emits the list and completes, or
     * errors with an ApiException holding the message and code.
     */
    @Override
    public Observable<List<IndexItem>> getTvActivities(String tvId) {
        return Observable.create(new ObservableOnSubscribe<List<IndexItem>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<IndexItem>> emitter) throws Exception {
                mApi.getTvActivities(tvId, new HttpCallback<List<IndexItem>>() {
                    @Override
                    public void onSuccess(int requestCode, List<IndexItem> data, Object... params) {
                        emitter.onNext(data);
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(int requestCode, String errorMessage, Object... params) {
                        emitter.onError(new ApiException(errorMessage, requestCode));
                    }
                });
            }
        });
    }
}
