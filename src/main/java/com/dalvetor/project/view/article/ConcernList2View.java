/*
 * Article list view bound to ConcernList2Presenter; it adds nothing beyond ListView.
 */
package com.dalvetor.project.view.article;

import com.dalvetor.project.model.domain.home.ArticleInfo;
import com.dalvetor.project.presenter.article.ConcernList2Presenter;
import com.dalvetor.project.view.ListView;

public interface ConcernList2View extends ListView<ArticleInfo, ConcernList2Presenter> {
}
