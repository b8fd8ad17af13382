/*
 * Declares the paths for special topics, their article groups and article lists, and topic photos
 * with likes, likers and search, plus the calls that fetch or change them through HttpCallback.
 * Paging uses a page number, a long lastEndTime, or both. The first getTopicList takes both,
 * getHotPhotos pages by number, and getNewPhotos pages by time alone.
 */
package com.dalvetor.project.model.api;

import com.dalvetor.project.model.domain.home.subject.SubjectArticle;
import com.dalvetor.project.model.domain.home.theme.ThemePhotoInfo;
import com.dalvetor.project.model.entity.LikerInfo;
import com.dalvetor.project.model.entity.LiveInfoBean;
import com.dalvetor.project.model.entity.ShowPhotoInfo;
import com.dalvetor.project.model.entity.TopicArticleGroup;
import com.dalvetor.project.model.entity.TopicInfo;
import com.dalvetor.project.model.entity.TopicInfoDetail;

import java.util.List;
import java.util.Map;

public interface TopicApi extends HttpApi {
    String API_TOP_LIST = "/specialTopic/getSpecialBlockContentList";

    String API_TOPIC_LIST = "/specialTopic/getSpecialTopicList";

    String API_TOPIC_INFO = "/specialTopic/getSpecialTopicData";

    String API_TOPIC_ARTICEL_GROUPS = "/specialTopic/specialInformationGroup";

    String API_TOPIC_ARTICEL_LIST = "/specialTopic/specialArticleList";


    String API_HOT_PHOTOS = "/resource/getHotPhotoList";

    String API_NEW_PHOTOS = "/resource/getNewPhotoList";

    /**
     * API_PHOTO_LIKER and API_PHOTO_PRAISER hold the same path string, so both constants name one
     * endpoint.
     */
    String API_PHOTO_LIKER = "/resource/getPhotoPraiseByPage";

    String API_PHOTO_PRAISER = "/resource/getPhotoPraiseByPage";

    String API_LIKE_PHOTO = "/resource/praisePhoto";

    String API_SEARCH_PHOTO = "/resource/searchPhotoByNo";

    String API_GET_PHOTO_BY_ID = "/resource/getPhotoById";
    String API_GET_PHOTO_TOPIC = "/topic/getPhotoTopic";//相册专题

    /**
     * The second getTopicList further down overloads this one. This version pages topics and
     * yields TopicInfo, while the other takes a special id, a block id and a type and yields
     * SubjectArticle items.
     */
    void getTopicList(int pageNo, long lastEndTime, HttpCallback<List<TopicInfo>> callback);

    void getTopicInfo(String topicId, HttpCallback<TopicInfoDetail> callback);

    void getTopicArticleGroup(String topicId, HttpCallback<List<TopicArticleGroup>> callback);

    void getTopicArticleList(String groupId, int pageNo, HttpCallback<List<SubjectArticle>> callback);

    void getHotPhotos(String topicId, int pageNo, HttpCallback<List<ThemePhotoInfo>> callback);

    void getNewPhotos(String topicId, long lastEndTime, HttpCallback<List<ThemePhotoInfo>> callback);

    void getLikerList(String photoId, int page, HttpCallback<List<LikerInfo>> callback);

    void likePhoto(String photoId, String topicId, HttpCallback callback);

    void searchPhotoByNo(String topicId, String photoNo, HttpCallback<ThemePhotoInfo> callback);

    void getPhotoById(String photoId, HttpCallback<ThemePhotoInfo> callback);

    void getTopicList(String specialId, int pageNo, String specialBlockId, String type, HttpCallback<List<SubjectArticle>> callback);

    /**
     * It takes the same four inputs as the second getTopicList, but its result items are
     * LiveInfoBean rather than SubjectArticle.
     */
    void getTopicListLive(String specialId, int pageNo, String specialBlockId, String type, HttpCallback<List<LiveInfoBean>> callback);

    /**
     * Each of the three follow calls takes only a specialId and reports back a String.
     */
    void addSpecialFollow(String specialId, HttpCallback<String> callback);

    void getSpecialFollow(String specialId, HttpCallback<String> callback);

    void cancelSpecialFollow(String specialId, HttpCallback<String> callback);

    void loadPhotoTopicInfo(String specialId, HttpCallback<ShowPhotoInfo> callback);

    /**
     * Unlike the other calls, this one yields a Map from String to String. dateMonth is passed as
     * a plain String, so the caller must supply it in the format the server expects.
     */
    void getBaiXingMonthDay(String specialId, String dateMonth, HttpCallback<Map<String, String>> callback);
}
