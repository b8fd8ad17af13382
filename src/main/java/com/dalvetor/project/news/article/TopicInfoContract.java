/*
 * Defines the topic page contract. The presenter is handed a TopicInfo, loads its details, type,
 * articles, article groups and more articles, and builds share info. The view receives topic info
 * with a refresh flag, article entries as TopicViewObj, or a failure code and message.
 */
package com.dalvetor.project.news.article;

import com.dalvetor.project.model.domain.ShareInfo;
import com.dalvetor.project.model.entity.TopicInfo;
import com.dalvetor.project.model.entity.TopicViewObj;
import com.dalvetor.project.presenter.BasePresenter;
import com.dalvetor.project.view.ListView;

import java.util.List;

public interface TopicInfoContract {
    interface View extends ListView<TopicViewObj, Presenter> {
        void loadTopicInfo(TopicInfo info, boolean refresh);

        void loadTopicArticle(List<TopicViewObj> articles);

        void loadTopicInfoFail(int code, String msg);
    }

    interface Presenter extends BasePresenter {
        void setTopicInfo(TopicInfo info);

        void loadTopicInfo();

        void loadTopicInfoType();

        void loadTopicArticle();

        void loadTopicArticleGroups();

        void loadTopicArticleMore();

        ShareInfo getShareInfo();
    }
}
