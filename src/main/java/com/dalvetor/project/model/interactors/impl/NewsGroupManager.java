/*
 * Wraps each callback-based NewsGroupApi request in an RxJava Observable so callers can compose
 * news group calls as streams. Nothing is sent when a method returns; on each subscription the
 * lambda reads the current user id from MasterManager's interactor, passes it with the caller's
 * arguments to the API, and turns the callback into events. A success becomes one onNext followed
 * by onComplete, and a failure becomes an ApiException carrying the server's description and code.
 * The only shared state is the API proxy fetched once in the constructor, and init and release do
 * nothing.
 */
package com.dalvetor.project.model.interactors.impl;

import com.dalvetor.project.model.api.ApiFactory;
import com.dalvetor.project.model.api.HttpCallback;
import com.dalvetor.project.model.api.NewsGroupApi;
import com.dalvetor.project.model.domain.home.NewsGroupInfo;
import com.dalvetor.project.model.http.ApiException;
import com.dalvetor.project.model.interactors.NewsGroupModel;

import io.reactivex.Observable;

import java.util.List;

import org.json.JSONObject;

public class NewsGroupManager implements NewsGroupModel {

    /**
     * Fetched once per instance and reused by every request method, so all Observables from one
     * manager share the same API proxy.
     */
    private NewsGroupApi mNewsGroupApi;

    public NewsGroupManager() {
        mNewsGroupApi = ApiFactory.getApi(NewsGroupApi.class);
    }

    @Override
    public void init() {
    }

    @Override
    public void release() {

    }

    @Override
    public Observable<NewsGroupInfo> getNewsGroupInfo(String srcId) {
        // Observable.create runs this lambda once per subscription, so each subscriber fires its
        // own request and the login check reflects the moment of subscribing, not the moment
        // getNewsGroupInfo was called.
        return Observable.create(emitter -> {
            // Anonymous callers send an empty string rather than null as the user id; the same
            // rule holds in every method below.
            String userId = "";
            if (MasterManager.getInteractor().isLogin()) {
                userId = MasterManager.getInteractor().getUserId();
            }

            mNewsGroupApi.getNewsGroupInfo(userId, srcId, new HttpCallback<NewsGroupInfo>() {
                @Override
                public void onSuccess(int code, NewsGroupInfo result, Object... args) {
                    // Emitting the single result and then completing gives a one-item stream, so
                    // operators waiting for completion (such as toList or concat) can proceed.
                    emitter.onNext(result);
                    emitter.onComplete();
                }

                @Override
                public void onError(int code, String desc, Object... args) {
                    // The HTTP failure becomes an ApiException built from the description and
                    // code, ending the stream through onError instead of onComplete.
                    emitter.onError(new ApiException(desc, code));
                }
            });
        });
    }

    @Override
    public Observable subscribe(String srcId) {
        return Observable.create(emitter -> {
            String userId = "";
            if (MasterManager.getInteractor().isLogin()) {
                userId = MasterManager.getInteractor().getUserId();
            }

            // The callback is raw, so the result is emitted as whatever object the API delivers,
            // with no type checks; the Observable is raw for the same reason.
            mNewsGroupApi.subscribeNewsGroup(userId, srcId, new HttpCallback() {
                @Override
                public void onSuccess(int code, Object result, Object... args) {
                    emitter.onNext(result);
                    emitter.onComplete();
                }

                @Override
                public void onError(int code, String desc, Object... args) {
                    emitter.onError(new ApiException(desc, code));
                }
            });
        });
    }

    @Override
    public Observable unsubscribe(String srcId) {
        return Observable.create(emitter -> {
            String userId = "";
            // Same login rule as the other methods, written on one line: an empty id unless logged
            // in.
            if (MasterManager.getInteractor().isLogin()) userId = MasterManager.getInteractor().getUserId();
            mNewsGroupApi.unsubscribeNewsGroup(userId, srcId, new HttpCallback() {
                @Override
                public void onSuccess(int code, Object result, Object... args) {
                    emitter.onNext(result);
                    emitter.onComplete();
                }

                @Override
                public void onError(int code, String desc, Object... args) {
                    emitter.onError(new ApiException(desc, code));
                }
            });
        });
    }

    @Override
    public Observable<List<NewsGroupInfo>> getSubscribedNewsGroupList(int page) {
        return Observable.create(emitter -> {
            String userId = "";
            if (MasterManager.getInteractor().isLogin()) {
                userId = MasterManager.getInteractor().getUserId();
            }
            // The page number goes to the API unchanged; no range check is made here.
            mNewsGroupApi.getSubscribedNewsGroupList(userId, page, new HttpCallback<List<NewsGroupInfo>>() {
                @Override
                public void onSuccess(int code, List<NewsGroupInfo> result, Object... args) {
                    emitter.onNext(result);
                    emitter.onComplete();
                }

                @Override
                public void onError(int code, String desc, Object... args) {
                    emitter.onError(new ApiException(desc, code));
                }
            });
        });
    }

    @Override
    public Observable<JSONObject> getSubscribedClubList(int page) {
        return Observable.create(emitter -> {
            String userId = "";
            if (MasterManager.getInteractor().isLogin()) {
                userId = MasterManager.getInteractor().getUserId();
            }
            // The JSON body is emitted as received; parsing it is left to subscribers.
            mNewsGroupApi.getSubscribedClubList(userId, page, new HttpCallback<JSONObject>() {
                @Override
                public void onSuccess(int code, JSONObject result, Object... args) {
                    emitter.onNext(result);
                    emitter.onComplete();
                }

                @Override
                public void onError(int code, String desc, Object... args) {
                    emitter.onError(new ApiException(desc, code));
                }
            });
        });
    }

    @Override
    public Observable<JSONObject> getSpecialFollowList(int page) {
        return Observable.create(emitter -> {
            String userId = "";
            if (MasterManager.getInteractor().isLogin()) {
                userId = MasterManager.getInteractor().getUserId();
            }
            // Same shape as getSubscribedClubList: paged by page number, with the raw JSON result
            // passed through.
            mNewsGroupApi.getSpecialFollowList(userId, page, new HttpCallback<JSONObject>() {
                @Override
                public void onSuccess(int code, JSONObject result, Object... args) {
                    emitter.onNext(result);
                    emitter.onComplete();
                }

                @Override
                public void onError(int code, String desc, Object... args) {
                    emitter.onError(new ApiException(desc, code));
                }
            });
        });
    }
}
