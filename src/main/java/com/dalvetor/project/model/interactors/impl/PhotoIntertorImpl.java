/*
 * Loads and caches the photos of one theme through TopicApi. It keeps two lists: new photos, paged
 * by the timestamp of the last loaded item, and hot photos, paged by a page counter held in
 * mHotPage. The load-first methods reset a list and the load-next methods append to it, both
 * deciding that a list has ended when a page holds fewer than 10 items. Single-photo loads fill an
 * id-keyed cache read by getPhotoById, loadPhotoTopic stores the theme's topic info, and a
 * successful like is broadcast on EventBus.
 */
package com.dalvetor.project.model.interactors.impl;

import com.dalvetor.project.model.api.ApiFactory;
import com.dalvetor.project.model.api.HttpCallback;
import com.dalvetor.project.model.api.TopicApi;
import com.dalvetor.project.model.domain.home.theme.ThemePhotoInfo;
import com.dalvetor.project.model.entity.LikerInfo;
import com.dalvetor.project.model.entity.ShowPhotoInfo;
import com.dalvetor.project.model.event.PhotoEvent;
import com.dalvetor.project.model.interactors.PhotoInteractor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PhotoIntertorImpl implements PhotoInteractor {
    /**
     * Fixed at construction and sent with the like, photo list, photo search and topic requests.
     */
    private String mThemeId;
    /**
     * Null until the first successful new-photo load; its last item's timestamp is the cursor for
     * the next page.
     */
    protected List<ThemePhotoInfo> mNewList;
    /**
     * Accumulated hot photos; null until the first successful hot load.
     */
    protected List<ThemePhotoInfo> mHotList;
    /**
     * Photos from loadPhotoById and loadPhotoByNo, keyed by photo id; a later load of the same id
     * replaces the entry, and nothing here removes entries.
     */
    private Map<String, ThemePhotoInfo> mCaches;
    /**
     * Set by loadPhotoTopic and returned by getPhotoTopicInfo.
     */
    private ShowPhotoInfo mTopicInfo;
    /**
     * The last hot page loaded: 0 by default, set to 1 by loadFirstHotPhotos, then raised by one
     * after each successful next load.
     */
    private int mHotPage;

    public PhotoIntertorImpl(String themeId) {
        mThemeId = themeId;
        mCaches = new HashMap<>();
    }

    @Override
    public void likePhoto(String photoId, final LikeCallback callback) {
        // The callback here must be non-null, since both branches call it without a check.
        TopicApi topicApi = ApiFactory.getApi(TopicApi.class);
        topicApi.likePhoto(photoId, mThemeId, new HttpCallback() {
            @Override
            public void onError(int errorCode, String error, Object... extras) {
                callback.onError(errorCode, error);
            }

            @Override
            public void onSuccess(int errorCode, Object results, Object... extras) {
                // The caller is told first, and then a PhotoEvent is posted on the default
                // EventBus for any subscribers.
                callback.onSuccess(errorCode, results.toString());
                EventBus.getDefault().post(new PhotoEvent(1));
            }
        });
    }

    @Override
    public void getLikerList(String photoId, int page, final LikeCallback callback) {
        TopicApi topicApi = ApiFactory.getApi(TopicApi.class);
        topicApi.getLikerList(photoId, page, new HttpCallback<List<LikerInfo>>() {
            @Override
            public void onError(int errorCode, String error, Object... extras) {
                if (callback != null) {
                    callback.onError(errorCode, error);
                }
            }

            @Override
            public void onSuccess(int errorCode, List<LikerInfo> results, Object... extras) {
                if (callback != null) {
                    // Likers are passed through as returned, with true as the second argument in
                    // every case.
                    callback.onSuccess(results, true);
                }
            }
        });
    }

    @Override
    public void loadFirstNewPhotos(final PhotosCallback callback) {
        // A timestamp of 0 asks for the newest page.
        getNewPhotos(0, new PhotosCallback() {
            @Override
            public void onLoadPhotos(List<ThemePhotoInfo> list, boolean isEnded) {
                // A null list fires neither onLoadPhotos nor onError and leaves mNewList as it
                // was.
                if (list != null) {
                    if (mNewList == null) {
                        mNewList = new ArrayList<>();
                    } else {
                        // The list is cleared in place, so a list previously handed out by
                        // loadNextNewPhotos (which passes mNewList itself) is emptied too.
                        mNewList.clear();
                    }
                    mNewList.addAll(list);
                    if (callback != null) {
                        // Only the fresh page is passed on. The end flag is computed here: 7 items
                        // gives true, while exactly 10 gives false, so the next call may return an
                        // empty page.
                        callback.onLoadPhotos(list, list.size() < 10);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                if (callback != null) {
                    callback.onError(errorCode, error);
                }
            }
        });
    }

    @Override
    public void loadNextNewPhotos(final PhotosCallback callback) {
        // Continue from the timestamp of the last loaded photo
        long timestamp = 0;
        if (mNewList != null && !mNewList.isEmpty()) {
            // For example, if the last photo has timestamp 1500, the next request asks for photos
            // continuing from 1500.
            timestamp = mNewList.get(mNewList.size() - 1).getTimestamp();
        }
        getNewPhotos(timestamp, new PhotosCallback() {
            @Override
            public void onLoadPhotos(List<ThemePhotoInfo> list, boolean isEnded) {
                if (list != null) {
                    if (mNewList == null) {
                        mNewList = new ArrayList<>();
                    }

                    mNewList.addAll(list);
                    if (callback != null) {
                        // Unlike the first load, this passes the whole accumulated list rather
                        // than just the new page.
                        callback.onLoadPhotos(mNewList, list.size() < 10);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                if (callback != null) {
                    callback.onError(errorCode, error);
                }
            }
        });
    }

    @Override
    public void loadFirstHotPhotos(final PhotosCallback callback) {
        getHotPhotos(1, new PhotosCallback() {
            @Override
            public void onLoadPhotos(List<ThemePhotoInfo> list, boolean isEnded) {
                if (list != null) {

                    if (mHotList == null) {
                        mHotList = new ArrayList<>();
                    } else {
                        mHotList.clear();
                    }
                    // The page counter is reset only on success, so a failed refresh keeps the old
                    // paging position.
                    mHotPage = 1;
                    mHotList.addAll(list);
                    if (callback != null) {
                        // This is equivalent to list.size() < 10, the same end rule as the other
                        // loaders.
                        callback.onLoadPhotos(list, list.size() >= 10 ? false : true);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                if (callback != null) {
                    callback.onError(errorCode, error);
                }
            }
        });
    }

    @Override
    public void loadNextHotPhotos(final PhotosCallback callback) {
        // The page is computed before the request and the counter is raised only on success, so a
        // failed call retries the same page. If called before any first load, mHotPage is 0 and
        // page 1 is requested.
        getHotPhotos(mHotPage + 1, new PhotosCallback() {
            @Override
            public void onLoadPhotos(List<ThemePhotoInfo> list, boolean isEnded) {
                if (list != null) {
                    if (mHotList == null) {
                        mHotList = new ArrayList<>();
                    }
                    // For example, after the first load mHotPage is 1; this call requests page 2
                    // and, on success, sets the counter to 2.
                    mHotPage++;
                    mHotList.addAll(list);
                    if (callback != null) {
                        callback.onLoadPhotos(mHotList, list.size() < 10);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                if (callback != null) {
                    callback.onError(errorCode, error);
                }
            }
        });
    }

    @Override
    public void getNewPhotos(long timestamp, final PhotosCallback callback) {
        TopicApi topicApi = ApiFactory.getApi(TopicApi.class);
        topicApi.getNewPhotos(mThemeId, timestamp, new HttpCallback<List<ThemePhotoInfo>>() {
            @Override
            public void onError(int errorCode, String error, Object... extras) {
                if (callback != null) {
                    callback.onError(errorCode, error);
                }
            }

            @Override
            public void onSuccess(int errorCode, List<ThemePhotoInfo> results, Object... extras) {
                // As in the comment loaders, a success callback with a non-zero code produces no
                // callback at all.
                if (errorCode == 0) {
                    if (callback != null) {
                        // The end flag is always false here; the load-first and load-next wrappers
                        // compute the real one from the page size.
                        callback.onLoadPhotos(results, false);
                    }
                }
            }
        });
    }

    @Override
    public void getHotPhotos(int page, final PhotosCallback callback) {
        TopicApi topicApi = ApiFactory.getApi(TopicApi.class);
        topicApi.getHotPhotos(mThemeId, page, new HttpCallback<List<ThemePhotoInfo>>() {
            @Override
            public void onError(int errorCode, String error, Object... extras) {
                if (callback != null) {
                    callback.onError(errorCode, error);
                }
            }

            @Override
            public void onSuccess(int errorCode, List<ThemePhotoInfo> results, Object... extras) {
                if (errorCode == 0) {
                    if (callback != null) {
                        callback.onLoadPhotos(results, false);
                    }
                }
            }
        });
    }

    @Override
    public void loadPhotoById(String photoId, final PhotoCallback callback) {
        TopicApi topicApi = ApiFactory.getApi(TopicApi.class);
        topicApi.getPhotoById(photoId, new HttpCallback<ThemePhotoInfo>() {
            @Override
            public void onError(int errorCode, String error, Object... extras) {
                if (callback != null) {
                    callback.onFail(errorCode, error);
                }
            }

            @Override
            public void onSuccess(int errorCode, ThemePhotoInfo result, Object... extras) {
                if (callback != null) {
                    if (result != null) {
                        // The photo is cached only when a callback was supplied; a null result is
                        // not cached but is still passed to the callback.
                        mCaches.put(result.getId(), result);
                    }
                    callback.onSuccess(result);
                }
            }
        });
    }

    @Override
    public ThemePhotoInfo getPhotoById(String photoId) {
        // This is a cache lookup only, with no network call; it returns null for any id not yet
        // loaded.
        return mCaches.get(photoId);
    }

    @Override
    public void loadPhotoByNo(String photoNo, final PhotoCallback callback) {
        TopicApi topicApi = ApiFactory.getApi(TopicApi.class);
        // Looks the photo up by its number within this theme, then caches it by id just like
        // loadPhotoById.
        topicApi.searchPhotoByNo(mThemeId, photoNo, new HttpCallback<ThemePhotoInfo>() {
            @Override
            public void onError(int errorCode, String error, Object... extras) {
                if (callback != null) {
                    callback.onFail(errorCode, error);
                }
            }

            @Override
            public void onSuccess(int errorCode, ThemePhotoInfo result, Object... extras) {
                if (callback != null) {
                    if (result != null) {
                        mCaches.put(result.getId(), result);
                    }
                    callback.onSuccess(result);
                }
            }
        });
    }

    @Override
    public void loadPhotoTopic(String topicId, final ActivityCallback callback) {
        TopicApi topicApi = ApiFactory.getApi(TopicApi.class);
        // The request is keyed by mThemeId.
        topicApi.loadPhotoTopicInfo(mThemeId, new HttpCallback<ShowPhotoInfo>() {
            @Override
            public void onError(int errorCode, String error, Object... extras) {
                if (callback != null) {
                    callback.onFail(errorCode, error);
                }
            }

            @Override
            public void onSuccess(int errorCode, ShowPhotoInfo result, Object... extras) {
                if (callback != null) {
                    // The info is stored only when a callback is present, so a call with a null
                    // callback leaves mTopicInfo unchanged.
                    mTopicInfo = result;
                    callback.onSuccess(result);
                }
            }
        });
    }

    @Override
    public ShowPhotoInfo getPhotoTopicInfo() {
        // Null until loadPhotoTopic has succeeded with a non-null callback.
        return mTopicInfo;
    }
}
