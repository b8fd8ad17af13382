/*
 * Article list view bound to VideoListPresenter; it declares no methods of its own.
 */
package com.dalvetor.project.view.article;

import com.dalvetor.project.model.domain.home.ArticleInfo;
import com.dalvetor.project.presenter.article.VideoListPresenter;
import com.dalvetor.project.view.ListView;

public interface VideoListView extends ListView<ArticleInfo, VideoListPresenter> {

}
