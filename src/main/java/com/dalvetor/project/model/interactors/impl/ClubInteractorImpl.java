/*
 * Club data and club chat go through this code: it calls the club HTTP API, keeps club details in
 * an in-memory cache, and mirrors clubs, activities and chat messages into the local Room-style
 * database through two lazily fetched DAOs. Network results arrive through HttpCallback and are
 * then passed to the caller's callback, often after an RxJava step that runs database work on the
 * io scheduler and returns to the Android main thread. The detail cache is created only by init,
 * so init must run before getClubDetail, loadClubDetail, loadClubIndexDetail, attention or
 * cancelAttention touch it. Outgoing chat messages are saved locally first, then replaced or
 * marked by send state once the server answers. Activity lists are enriched with each activity's
 * locally stored newest news id before the caller sees them.
 */
package com.dalvetor.project.model.interactors.impl;

import android.util.Log;

import com.dalvetor.project.model.api.ApiFactory;
import com.dalvetor.project.model.api.ClubApi;
import com.dalvetor.project.model.api.HttpCallback;
import com.dalvetor.project.model.callback.HandlerCallback;
import com.dalvetor.project.model.database.DbManager;
import com.dalvetor.project.model.db.dao.ClubDao;
import com.dalvetor.project.model.db.dao.ClubMessageDao;
import com.dalvetor.project.model.db.entity.ActNewsResult;
import com.dalvetor.project.model.db.entity.ClubActivityEntity;
import com.dalvetor.project.model.db.entity.ClubEntry;
import com.dalvetor.project.model.db.entity.NewActivityResult;
import com.dalvetor.project.model.entity.ClubActivityInfo;
import com.dalvetor.project.model.entity.ClubBaseInfo;
import com.dalvetor.project.model.entity.ClubDetailInfo;
import com.dalvetor.project.model.entity.ClubDetailInfo.ClubUserDetail;
import com.dalvetor.project.model.entity.ClubMessageInfo;
import com.dalvetor.project.model.event.ClubEvent;
import com.dalvetor.project.model.interactors.BadgeInteractor;
import com.dalvetor.project.model.interactors.ClubInteractor;
import com.dalvetor.project.model.manager.ModelFactory;
import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.dalvetor.project.widget.chat.enity.MessageInfo;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class ClubInteractorImpl implements ClubInteractor {

    private static final String TAG = "ClubInteractorImpl";

    /**
     * Club details keyed by club id, filled by loadClubDetail and loadClubIndexDetail; it stays
     * null until init runs, and putting an existing id replaces the value but keeps the
     * LinkedHashMap's insertion order.
     */
    public Map<String, ClubUserDetail> mClubCache;


    /**
     * Both DAOs start null and are filled on first use by getMessageDao and getClubDao; use those
     * getters rather than the fields.
     */
    ClubMessageDao mMessageDao;
    ClubDao mClubDao;
    /**
     * Reads only the cache and never hits the network, so it returns null for a club that has not
     * been loaded since init.
     */
    @Override
    public ClubUserDetail getClubDetail(String id) {
        return mClubCache.get(id);
    }

    @Override
    public void loadClubDetail(final String id, final ClubDetailCallback callback) {
        ClubApi api = ApiFactory.getApi(ClubApi.class);

        // The cache key is the id inside the response, not the requested id; a null response
        // updates nothing and calls neither callback method, so the caller gets no answer.
        api.getClubDetail(id, new HttpCallback<ClubUserDetail>() {
            @Override
            public void onSuccess(int state, ClubUserDetail response, Object... obj) {
                if (response != null) {
                    mClubCache.put(response.getId(), response);

                    if (callback != null) {
                        callback.onLoadClubDetail(response);
                    }
                }
            }

            @Override
            public void onError(int state, String msg, Object... obj) {
                if (callback != null) {
                    callback.onLoadFail(state, msg);
                }
            }
        });

    }

    @Override
    public void loadClubIndexDetail(final String clubId, final ClubIndexDetailCallback callback) {
        ClubApi api = ApiFactory.getApi(ClubApi.class);
        api.getClubIndexDetail(clubId, new HttpCallback<ClubDetailInfo>() {
            @Override
            public void onSuccess(int state, ClubDetailInfo response, Object... obj) {
                if (response != null) {
                    // Caching the nested user detail keeps getClubDetail and the attention
                    // handlers working for clubs opened through the index screen as well.
                    mClubCache.put(response.getClubUserDetail().getId(), response.getClubUserDetail());
                    // Opening the index counts as seeing the club, so its news count is reset;
                    // passing 0 selects clearClubNews in updateClubNewsCount. The Flowable is
                    // subscribed without waiting, so the callbacks below run before the database
                    // write finishes.
                    updateClubNewsCount(response.getClubUserDetail().getId(), 0).subscribe();
                    if (callback != null) {
                        callback.onLoadClubDetail(response.getClubUserDetail());
                        // Detail first, then the whole response for the navigation part; both come
                        // from the same response object.
                        callback.onLoadNav(response);
                    }


                }
            }

            @Override
            public void onError(int state, String msg, Object... obj) {
                if (callback != null) {
                    callback.onLoadFail(state, msg);
                }
            }
        });


    }

    @Override
    public void loadClubActList(String clubId, int lastId, final ClubActsCallback callback) {
        ClubApi api = ApiFactory.getApi(ClubApi.class);
        api.getClubActList(clubId, lastId, new HttpCallback<List<ClubActivityInfo>>() {
            @Override
            public void onSuccess(int state, List<ClubActivityInfo> response, Object... obj) {
                if (callback != null) {
                    // The raw list is not passed on directly; loadLocalActNews first merges local
                    // news ids and then calls the callback on the main thread.
                    loadLocalActNews(response, callback);
                }
            }

            @Override
            public void onError(int state, String msg, Object... obj) {
                if (callback != null) {
                    callback.onLoadFail(state, msg);
                }
            }
        });

    }

    @Override
    public void loadClubs(final ClubListCallback callback) {
        ClubApi api = ApiFactory.getApi(ClubApi.class);

        api.getClubs(new HttpCallback<List<ClubBaseInfo>>() {
            @Override
            public void onSuccess(int state, List<ClubBaseInfo> response, Object... obj) {

                // The callback receives the list only after every club has been written locally; a
                // database failure is reported as state -1 with the exception text.
                saveClubs(response).subscribe(new SingleObserver<List<ClubBaseInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<ClubBaseInfo> clubs) {
                        if (callback != null) {
                            callback.onLoadList(clubs);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onLoadFail(-1, e.toString());
                        }
                    }
                });

            }

            @Override
            public void onError(int state, String msg, Object... obj) {
                if (callback != null) {
                    callback.onLoadFail(state, msg);
                }
            }
        });
    }

    /**
     * For each club, an existing row keeps its stored fields and only its attention flag is
     * refreshed from isFocus; a missing row is built from the server item. toList then emits the
     * same items in order once all writes are done, on the main thread.
     */
    private Single<List<ClubBaseInfo>> saveClubs(List<ClubBaseInfo> list) {
        return Flowable.fromIterable(list)
                .doOnNext(new Consumer<ClubBaseInfo>() {
                    @Override
                    public void accept(ClubBaseInfo item) throws Exception {
                        ClubEntry club = getClubDao().getClub(item.getId());
                        if (club == null) {
                            club = new ClubEntry(item);
                        } else {
                            // Only attention is copied, so local counters held in the row (such as
                            // the update count summed by loadClubBadge) survive a list refresh.
                            club.setAttention(item.isFocus());
                        }
                        getClubDao().updateClubs(club);
                    }
                })
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void attention(final String clubId, final HandlerCallback callback) {
        ClubApi api = ApiFactory.getApi(ClubApi.class);
        api.attention(clubId, new HttpCallback<Object>() {
            @Override
            public void onSuccess(int state, Object response, Object... obj) {
                // The cached detail is changed in place, so anyone holding that object sees the
                // new flag; the event is posted even when the club is not cached, in which case it
                // carries null.
                ClubUserDetail clubUserDetail = mClubCache.get(clubId);
                if(clubUserDetail != null){
                    clubUserDetail.setAttention(true);
                }
                // 1: club detail updated
                EventBus.getDefault().post(new ClubEvent(1,clubUserDetail));
                if (callback != null) {
                    // A null server body becomes an empty string so onHandleSuccess always gets a
                    // non-null value.
                    callback.onHandleSuccess(response == null ? "" : response.toString());
                }
            }

            @Override
            public void onError(int state, String msg, Object... obj) {
                if (callback != null) {
                    callback.onHandleFail(state, msg);
                }
            }
        });

    }

    @Override
    public void cancelAttention(final String clubId, final HandlerCallback callback) {
        ClubApi api = ApiFactory.getApi(ClubApi.class);
        api.cancelAttention(clubId, new HttpCallback<Object>() {
            @Override
            public void onSuccess(int state, Object response, Object... obj) {
                // Mirrors attention: the cached flag is cleared in place and the same event code
                // is posted, possibly with a null detail.
                ClubUserDetail clubUserDetail = mClubCache.get(clubId);
                if(clubUserDetail != null){
                    clubUserDetail.setAttention(false);
                }
                // 1: club detail updated
                EventBus.getDefault().post(new ClubEvent(1,clubUserDetail));
                if (callback != null) {
                    callback.onHandleSuccess(response == null ? "" : response.toString());
                }
            }

            @Override
            public void onError(int state, String msg, Object... obj) {
                if (callback != null) {
                    callback.onHandleFail(state, msg);
                }
            }
        });

    }

    @Override
    public Flowable updateClubNewsCount(final String id, final int count) {
        return Flowable.just(id)
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String id) throws Exception {
                        if (count == 0) {
                            getClubDao().clearClubNews(id);
                        } else {
                            getClubDao().updateClubNews(id);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void loadHotActList(int lastId, final ClubActsCallback callback) {
        ClubApi api = ApiFactory.getApi(ClubApi.class);
        api.getHotActList(lastId, new HttpCallback<List<ClubActivityInfo>>() {
            @Override
            public void onSuccess(int state, List<ClubActivityInfo> response, Object... obj) {
                if (callback != null) {
                    loadLocalActNews(response, callback);
                }
            }

            @Override
            public void onError(int state, String msg, Object... obj) {
                if (callback != null) {
                    callback.onLoadFail(state, msg);
                }
            }
        });

    }

    @Override
    public void loadFilterActList(int cursor, String clubId, String keywords, final ClubActsCallback callback) {
        ClubApi api = ApiFactory.getApi(ClubApi.class);
        api.getFilterActList(cursor, clubId, keywords, new HttpCallback<List<ClubActivityInfo>>() {
            @Override
            public void onSuccess(int state, List<ClubActivityInfo> response, Object... obj) {
                if (callback != null) {
                    loadLocalActNews(response, callback);
                }
            }

            @Override
            public void onError(int state, String msg, Object... obj) {
                if (callback != null) {
                    callback.onLoadFail(state, msg);
                }
            }
        });

    }

    /**
     * Converts each activity to its entity and bulk-saves them on the io scheduler; the
     * subscription is not kept, so the caller cannot wait for or observe the result.
     */
    private void saveClubActivityInfo(List<ClubActivityInfo> response) {

        List<ClubActivityEntity> entityList = new ArrayList<>();

        for (ClubActivityInfo info : response) {
            entityList.add(info.toActivityEntity());
        }

        Single.just(entityList)
                .map(new Function<List<ClubActivityEntity>, Long[]>() {
                    @Override
                    public Long[] apply(List<ClubActivityEntity> clubActivityEntities) throws Exception {
                        return getClubDao().saveClubActivitys(clubActivityEntities.toArray(new ClubActivityEntity[]{}));
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe();

    }

    @Override
    public void loadAttentionActList(int lastId, final ClubActsCallback callback) {
        ClubApi api = ApiFactory.getApi(ClubApi.class);

        api.getAttentionActList(lastId, new HttpCallback<List<ClubActivityInfo>>() {
            @Override
            public void onSuccess(int state, List<ClubActivityInfo> response, Object... obj) {
                // Unlike the other list loaders, this goes to loadLocalActNews without checking
                // the callback first; loadLocalActNews checks it before calling it.
                loadLocalActNews(response, callback);
            }

            @Override
            public void onError(int state, String msg, Object... obj) {
                if (callback != null) {
                    callback.onLoadFail(state, msg);
                }
            }
        });

    }

    @Override
    public void loadMyActList(int lastId, final ClubActsCallback callback) {
        ClubApi api = ApiFactory.getApi(ClubApi.class);

        api.getMyActList(lastId, new HttpCallback<List<ClubActivityInfo>>() {
            @Override
            public void onSuccess(int state, List<ClubActivityInfo> response, Object... obj) {
                loadLocalActNews(response, callback);
            }

            @Override
            public void onError(int state, String msg, Object... obj) {
                if (callback != null) {
                    callback.onLoadFail(state, msg);
                }
            }
        });
    }

    @Override
    public void init() {
        // Must run before any cache access; calling it again discards every cached detail.
        mClubCache = new LinkedHashMap<>();
    }

    @Override
    public void sendClubTextMessage(String clubId, String content, final HttpCallback<ClubMessageInfo> callback) {
        ClubApi api = ApiFactory.getApi(ClubApi.class);
        api.sendClubTextMessage(clubId, content, new HttpCallback<ClubMessageInfo>() {

            @Override
            public void onSuccess(int state, ClubMessageInfo response, Object... obj) {
                if (callback != null) {
                    // The extra varargs from the API are dropped; only state and body reach the
                    // caller.
                    callback.onSuccess(state, response);
                }
            }

            @Override
            public void onError(int state, String msg, Object... obj) {
                if (callback != null) {
                    callback.onError(state, msg);
                }
            }
        });
    }

    @Override
    public void sendClubImgMessage(String clubId, String filePath, final HttpCallback<ClubMessageInfo> callback) {
        ClubApi api = ApiFactory.getApi(ClubApi.class);
        api.sendClubImgMessage(clubId, filePath, new HttpCallback<ClubMessageInfo>() {
            @Override
            public void onSuccess(int state, ClubMessageInfo response, Object... obj) {
                if (callback != null) {
                    callback.onSuccess(state, response);
                }
            }

            @Override
            public void onError(int state, String msg, Object... obj) {
                if (callback != null) {
                    callback.onError(state, msg);
                }
            }
        });
    }

    @Override
    public void getClubMessageHis(final String clubId, long timestamp, final ClubMsgListCallback callback) {
        ClubApi api = ApiFactory.getApi(ClubApi.class);
        api.getClubMessageHis(clubId, timestamp, new HttpCallback<List<ClubMessageInfo>>() {
            @Override
            public void onSuccess(int state, List<ClubMessageInfo> response, Object... obj) {
                final List<MessageInfo> list = new ArrayList<>();
                if (response != null) {
                    for (ClubMessageInfo info : response) {
                        list.add(clubMsg2MessageInfo(info, clubId));
                    }
                }

                // A copy is saved because the save runs later on the io thread while the original
                // list is handed to the callback, so changes the caller makes to its list do not
                // reach the database write.
                saveMessages(new ArrayList<>(list)).subscribe();

                if (callback != null) {
                    callback.onLoadList(list);
                }
            }

            @Override
            public void onError(int state, String msg, Object... obj) {
                if (callback != null) {
                    callback.onLoadFail(state, msg);
                }
            }
        });
    }

    /**
     * Builds the chat-widget model from a server message: side and send state depend on whether
     * the sender is the current user, and the message type depends on whether an image is
     * attached. Relative image and header paths become absolute through ImageUrlBuilder.
     */
    MessageInfo clubMsg2MessageInfo(ClubMessageInfo info, String clubId) {

        String userId = MasterManager.getInteractor().getUserId();
        // A null current user id becomes an empty string, so equals below cannot throw and such a
        // message is shown as another member's.
        userId = userId == null ? "" : userId;


        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setClubId(clubId);
        messageInfo.setMsgId(info.getId());

        messageInfo.setContent(info.getContent());
        messageInfo.setUserId(info.getSentUserId());


        // own messages show on the other side than messages of other members
        if (userId.equals(info.getSentUserId())) {
            messageInfo.setShowType(2);
            // Own messages loaded from the server get send state 5, the same value sendClubMessage
            // sets when a send succeeds without a returned body.
            messageInfo.setSendState(5);

        } else {
            messageInfo.setShowType(1);
        }

        // type 2: image message, type 1: text message
        if (info.getImage() != null) {
            messageInfo.setImageUrl(ImageUrlBuilder.getAbsUrl(info.getImage().getUrl()));
            messageInfo.setType(2);
            messageInfo.setImageHeight(info.getImage().getHeight());
            messageInfo.setImageWidth(info.getImage().getWidth());
        } else {
            messageInfo.setType(1);
        }
        messageInfo.setHeader(ImageUrlBuilder.getAbsUrl(info.getHeadImgUrl()));
        messageInfo.setTimestamp(info.getCreateTime());
        messageInfo.setUserName(info.getFullName());
        return messageInfo;
    }

    @Override
    public void sendClubMessage(final String clubId, final MessageInfo info, final ClubMsgSendCallback callback) {

        // Set before saving so the local row and the later replace lookup both carry the club id.
        info.setClubId(clubId);
        if (info.getImageUrl() != null) {
            sendClubImgMessage(clubId, info.getFilepath(), new HttpCallback<ClubMessageInfo>() {
                @Override
                public void onSuccess(int state, ClubMessageInfo response, Object... obj) {

                    if (response != null) {
                        // The server copy replaces the local placeholder: updateDeleteMessage
                        // deletes the row keyed by the placeholder's msgId and inserts the server
                        // message. The old msgId is passed to the callback so the UI can find the
                        // entry it is swapping.
                        MessageInfo message = clubMsg2MessageInfo(response, clubId);
                        updateDeleteMessage(message, info.getMsgId()).subscribe(new Subscriber<Long>() {
                            @Override
                            public void onSubscribe(Subscription s) {
                                Log.d(TAG, "onSubscribe() called with: s = [" + s + "]");
                                // Requesting Long.MAX_VALUE lets both values through, the delete
                                // count and then the new row id; the handlers only log.
                                s.request(Long.MAX_VALUE);
                            }

                            @Override
                            public void onNext(Long aLong) {
                                Log.d(TAG, "onNext() called with: aLong = [" + aLong + "]");
                            }

                            @Override
                            public void onError(Throwable t) {
                                Log.d(TAG, "onError() called with: t = [" + t + "]");
                            }

                            @Override
                            public void onComplete() {
                                Log.d(TAG, "onComplete() called");
                            }
                        });

                        callback.onSentMessage(message, info.getMsgId());
                    } else {
                        // With no body, the local message keeps its id and is marked with state 5,
                        // then handed back as the sent message.
                        info.setSendState(5);
                        updateChatMessage(info, info.getMsgId()).subscribe();
                        callback.onSentMessage(info, info.getMsgId());
                    }
                }

                @Override
                public void onError(int state, String msg, Object... obj) {
                    // Send failures are marked as state 4 in the local row before the callback
                    // hears about it, so a reload from the database shows the failed state.
                    info.setSendState(4);
                    updateChatMessage(info, info.getMsgId()).subscribe();
                    callback.onLoadFail(state, msg, info.getMsgId());
                }
            });
        } else if (info.getContent() != null) {
            sendClubTextMessage(clubId, info.getContent(), new HttpCallback<ClubMessageInfo>() {
                @Override
                public void onSuccess(int state, ClubMessageInfo response, Object... obj) {
                    if (response != null) {
                        MessageInfo message = clubMsg2MessageInfo(response, clubId);
                        // Same replace step as the image branch, subscribed without observers.
                        updateDeleteMessage(message, info.getMsgId()).subscribe();
                        callback.onSentMessage(message, info.getMsgId());

                    } else {
                        info.setSendState(5);
                        updateChatMessage(info, info.getMsgId()).subscribe();
                        callback.onSentMessage(info, info.getMsgId());
                    }
                }

                @Override
                public void onError(int state, String msg, Object... obj) {
                    info.setSendState(4);
                    updateChatMessage(info, info.getMsgId()).subscribe();
                    callback.onLoadFail(state, msg, info.getMsgId());
                }
            });
        }

        // The local insert is started right after the network request; onInsetLocal gets the same
        // MessageInfo object once the row id comes back on the main thread.
        saveMessage(info)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        callback.onInsetLocal(info);
                    }
                });

    }


    /**
     * Writes the message's current send state to the row matching msgId and emits the number of
     * rows changed on the main thread. The Single is returned untyped, and callers here subscribe
     * without reading the result.
     */
    private Single updateChatMessage(final MessageInfo info, String msgId) {
        return Single.just(msgId)
                .map(new Function<String, Integer>() {
                    @Override
                    public Integer apply(String s) throws Exception {
                        // info.getMsgId() and s are the same value in every call shown, since
                        // callers pass info.getMsgId() as msgId.
                        return getMessageDao().updateSentMessage(info.getMsgId(), info.getSendState(), s);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * No observeOn is applied, so a subscriber gets the updated row count on the io thread.
     */
    private Single<Integer> updateMessage(final MessageInfo info) {
        return Single.just(info)
                .map(new Function<MessageInfo, Integer>() {
                    @Override
                    public Integer apply(MessageInfo info) throws Exception {
                        return getMessageDao().updateMessage(info);
                    }
                })
                .subscribeOn(Schedulers.io());
    }


    /**
     * The row count is widened to Long only so this Single can be concatenated with saveMessage's
     * Single<Long> in updateDeleteMessage.
     */
    private Single<Long> deleteMessage(final MessageInfo info) {
        return Single.just(info)
                .map(new Function<MessageInfo, Integer>() {
                    @Override
                    public Integer apply(MessageInfo info) throws Exception {
                        return getMessageDao().deleteMessage(info);
                    }
                })
                .map(new Function<Integer, Long>() {
                    @Override
                    public Long apply(Integer integer) throws Exception {
                        return (long) integer;
                    }
                })
                .subscribeOn(Schedulers.io());
    }


    // replaces the locally stored message with the one the server returned
    private Flowable<Long> updateDeleteMessage(final MessageInfo info, String msgId) {

        // A bare key object carrying only msgId and club id is used for the delete, so the old row
        // is removed regardless of the fields of the new message.
        MessageInfo msg = new MessageInfo();
        msg.setMsgId(msgId);
        msg.setClubId(info.getClubId());

        // concatWith subscribes to the save only after the delete finishes, so the new row is
        // never removed by the delete; the Flowable emits two values, for example 1 for the
        // deleted row and then the new row id.
        return deleteMessage(msg)
                .concatWith(saveMessage(info))
                .subscribeOn(Schedulers.io());

    }


    @Override
    public void getClubMessageNew(final String clubId, final long timestamp, final ClubMsgListCallback callback) {
        ClubApi api = ApiFactory.getApi(ClubApi.class);
        api.getClubMessageNew(clubId, timestamp, new HttpCallback<List<ClubMessageInfo>>() {
            @Override
            public void onSuccess(int state, List<ClubMessageInfo> response, Object... obj) {

                final List<MessageInfo> list = new ArrayList<>();
                if (response != null) {
                    for (ClubMessageInfo info : response) {
                        list.add(clubMsg2MessageInfo(info, clubId));
                    }
                }
                saveMessages(new ArrayList<>(list)).subscribe();

                if (callback != null) {
                    callback.onLoadList(list);
                }
            }

            @Override
            public void onError(int state, String msg, Object... obj) {
                if (callback != null) {
                    callback.onLoadFail(state, msg);
                }
            }
        });
    }

    /**
     * Lookups and inserts run on the io scheduler (subscribeOn applies upstream even though it
     * comes before toList), and the callback receives the same, now enriched objects on the main
     * thread in input order.
     */
    public void loadLocalActNews(List<ClubActivityInfo> list, final ClubActsCallback callback) {

        Flowable.fromIterable(list)
                .doOnNext(new Consumer<ClubActivityInfo>() {
                    @Override
                    public void accept(ClubActivityInfo info) throws Exception {
                        ActNewsResult newsResults = getClubDao().getActNewResult(info.getId());
                        // An activity never seen locally is stored with its server fields; a known
                        // one keeps its row and instead gets the stored newest id, which the UI
                        // can compare with the server's latest news id.
                        if (newsResults == null) {
                            getClubDao().saveClubActivity(info.toActivityEntity());
                        } else {
                            // Only the in-memory object is changed; the stored row is not
                            // rewritten here.
                            info.setLocalNewsId(newsResults.getNewestId());
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<ClubActivityInfo>>() {
                    Disposable mDisposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onSuccess(List<ClubActivityInfo> value) {
                        if (callback != null) {
                            callback.onLoadClubActs(value);
                        }
                        // A Single ends after onSuccess or onError, so disposing here only drops
                        // the held reference; the callback has already been called.
                        if (mDisposable != null) {
                            mDisposable.dispose();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (mDisposable != null) {
                            mDisposable.dispose();
                        }
                        if (callback != null) {
                            // Failures from the database stage use state -1 and the exception
                            // message, which may be null.
                            callback.onLoadFail(-1, e.getMessage());
                        }
                    }
                });

    }

    @Override
    public Flowable<List<MessageInfo>> getLocalMessage(final String clubId, final long timestamp) {

        // The DAO query runs on io and the result is reversed before it is emitted, so callers get
        // the opposite of the order in which getPreMessageList returns rows.
        return Flowable.just(clubId)
                .map(new Function<String, List<MessageInfo>>() {
                    @Override
                    public List<MessageInfo> apply(String s) throws Exception {
                        List<MessageInfo> result = getMessageDao().getPreMessageList(s, timestamp);
                        Collections.reverse(result);
                        return result;
                    }
                })
                .subscribeOn(Schedulers.io());
    }


    @Override
    public Single<Long> saveMessage(final MessageInfo info) {
        return Single.just(info)
                .map(new Function<MessageInfo, Long>() {
                    @Override
                    public Long apply(MessageInfo info) throws Exception {
                        return getMessageDao().saveMessage(info);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<Long[]> saveMessages(List<MessageInfo> messages) {
        return Single.just(messages)
                .map(new Function<List<MessageInfo>, Long[]>() {
                    @Override
                    public Long[] apply(List<MessageInfo> messageInfos) throws Exception {
                        // The list becomes an array for the DAO's varargs call; the result holds
                        // one value per saved message.
                        return getMessageDao().saveMessages(messageInfos.toArray(new MessageInfo[]{}));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<Long> insertClubActivity(ClubActivityInfo info) {

        // Only the club id and activity id are stored, so the row acts as a marker of a new
        // activity rather than a full copy.
        final ClubActivityEntity clubEntity = new ClubActivityEntity();
        clubEntity.setClubId(info.getClubId());
        clubEntity.setId(info.getId());

        return Single.just(clubEntity)
                .map(new Function<ClubActivityEntity, Long>() {
                    @Override
                    public Long apply(ClubActivityEntity clubEntity) throws Exception {
                        // The club's news counter is updated before the activity row is saved, and
                        // only the save's result is emitted; both run on io when subscribed.
                        getClubDao().updateClubNews(clubEntity.getClubId());
                        return getClubDao().saveClubActivity(clubEntity);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Flowable<List<NewActivityResult>> getNewActivities() {
        // Passes the DAO's Flowable straight through; threading depends on how the DAO builds it.
        return getClubDao().getNewActiviys();
    }

    @Override
    public Flowable<List<ActNewsResult>> getActivityNews(String... ids) {
        return getClubDao().getActNewsResult(ids);
    }

    @Override
    public Single<Long> readClubActivity(ClubActivityInfo info) {

        // isNew is set to 1 and the newest id to the activity's latest news id, so the saved row
        // records what the user has now seen.
        final ClubActivityEntity clubEntity = info.toActivityEntity();
        clubEntity.setIsNew(1);
        clubEntity.setNewestId(info.getLatestNewsId());


        return Single.just(clubEntity)
                .map(new Function<ClubActivityEntity, Long>() {
                    @Override
                    public Long apply(ClubActivityEntity clubActivityEntity) throws Exception {
                        return getClubDao().saveClubActivity(clubActivityEntity);
                    }
                })
                .doOnSuccess(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // 2: club activity read
                        EventBus.getDefault().post(new ClubEvent(2, clubEntity));
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Flowable<List<ClubEntry>> loadClubEntities() {
        return getClubDao().getClubs();
    }

    @Override
    public void loadClubBadge() {

        Log.d(TAG, "loadClubBadge() called");

        // The badge is the sum of update counts over all locally stored clubs.
        loadClubEntities()
                .subscribe(new FlowableSubscriber<List<ClubEntry>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Only one emission is requested, so only the first list the DAO Flowable
                        // delivers sets the badge; later database changes do not update it through
                        // this subscription.
                        s.request(1);
                    }

                    @Override
                    public void onNext(List<ClubEntry> clubEntries) {

                        Log.d(TAG, "onNext() called with: clubEntries = [" + clubEntries + "]");

                        int count = 0;
                        for (ClubEntry entry : clubEntries) {
                            // For example, clubs with update counts 2, 0 and 3 give a badge of 5.
                            count += entry.getUpdateCount();
                        }

                        // badge 2: club updates
                        ModelFactory.getModel(BadgeInteractor.class).setBadge(2, count);
                    }

                    @Override
                    public void onError(Throwable t) {

                        Log.d(TAG, "onError() called with: t = [" + t + "]");

                    }

                    @Override
                    public void onComplete() {

                        Log.d(TAG, "onComplete() called");

                    }
                });
    }

    @Override
    public void release() {

    }
    public ClubMessageDao getMessageDao() {
        // Fetched from the V2 database on first use and reused afterwards; the database calls in
        // the Rx chains above all go through this getter.
        if (mMessageDao == null) {
            mMessageDao = DbManager.getInstance().getV2Database().clubMessageDao();
        }
        return mMessageDao;
    }

    public ClubDao getClubDao() {
        // Same lazy pattern as getMessageDao, for club and activity rows.
        if (mClubDao == null) {
            mClubDao = DbManager.getInstance().getV2Database().clubDao();
        }
        return mClubDao;
    }
}
