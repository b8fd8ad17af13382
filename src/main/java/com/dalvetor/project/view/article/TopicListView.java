/*
 * Topic list view binding TopicInfo items to TopicListPresenter; it adds nothing beyond ListView.
 */
package com.dalvetor.project.view.article;

import com.dalvetor.project.model.entity.TopicInfo;
import com.dalvetor.project.presenter.article.TopicListPresenter;
import com.dalvetor.project.view.ListView;

public interface TopicListView extends ListView<TopicInfo, TopicListPresenter> {
}
