/*
 * Article list view bound to ConcernListPresenter that also receives slider banners.
 */
package com.dalvetor.project.view.article;

import com.dalvetor.project.model.domain.home.ArticleInfo;
import com.dalvetor.project.model.entity.SliderViewObj;
import com.dalvetor.project.presenter.article.ConcernListPresenter;
import com.dalvetor.project.view.ListView;

import java.util.List;

public interface ConcernListView extends ListView<ArticleInfo, ConcernListPresenter> {

    public void onLoadBanners(List<SliderViewObj> mBannerUrls);
}
