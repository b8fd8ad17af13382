package com.dalvetor.project.model.interactors;

import com.dalvetor.project.model.domain.home.NewsGroupInfo;

import io.reactivex.Observable;

import java.util.List;

import org.json.JSONObject;

public interface NewsGroupModel extends BaseModel {

    Observable<NewsGroupInfo> getNewsGroupInfo(String id);

    /**
     * Subscription lists are paged by number. Club and special-follow lists come back as a raw
     * JSONObject for the caller to read.
     */
    Observable<List<NewsGroupInfo>> getSubscribedNewsGroupList(int page);

    Observable<JSONObject> getSubscribedClubList(int page);

    Observable<JSONObject> getSpecialFollowList(int page);

    Observable<Object> subscribe(String newsGroupId);

    Observable<Object> unsubscribe(String newsGroupId);

}
