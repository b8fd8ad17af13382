/*
 * Declares photo-feed operations with callback delivery: first and next pages of the hot and new
 * feeds, explicit paging, single photos looked up by id or by number, a photo topic, and likes.
 * getPhotoById and getPhotoTopicInfo return their values directly, without a callback.
 */
package com.dalvetor.project.model.interactors;

import com.dalvetor.project.model.domain.home.theme.ThemePhotoInfo;
import com.dalvetor.project.model.entity.LikerInfo;
import com.dalvetor.project.model.entity.ShowPhotoInfo;

import java.util.List;

public interface PhotoInteractor {

    void loadFirstHotPhotos(PhotosCallback callback);
    void loadFirstNewPhotos(PhotosCallback callback);
    void loadNextHotPhotos(PhotosCallback callback);
    void loadNextNewPhotos(PhotosCallback callback);
    void getHotPhotos(int page, PhotosCallback callback);
    /**
     * New photos are paged by a long time value, while getHotPhotos takes an int page number.
     */
    void getNewPhotos(long time, PhotosCallback callback);
    void loadPhotoById(String photoId, PhotoCallback callback);
    void loadPhotoByNo(String photoNo, PhotoCallback callback);
    void loadPhotoTopic(String topicId, ActivityCallback callback);
    void getLikerList(String photoId, int page, LikeCallback callback);
    void likePhoto(String photoId, LikeCallback callback);
    ThemePhotoInfo getPhotoById(String photoId);
    ShowPhotoInfo getPhotoTopicInfo();

    interface PhotosCallback {
        void onLoadPhotos(List<ThemePhotoInfo> photos, boolean hasMore);
        void onError(int errorCode, String errorMsg);
    }

    interface PhotoCallback {
        void onSuccess(ThemePhotoInfo photo);
        void onFail(int errorCode, String errorMsg);
    }

    interface ActivityCallback {
        void onSuccess(ShowPhotoInfo show);
        void onFail(int errorCode, String errorMsg);
    }

    /**
     * onSuccess is overloaded: the list-and-flag form fits getLikerList's paged liker result, and
     * the count-and-message form fits likePhoto's answer.
     */
    interface LikeCallback {
        void onSuccess(List<LikerInfo> favorites, boolean hasMore);
        void onSuccess(int likeCount, String msg);
        void onError(int errorCode, String errorMsg);
    }

}
