/*
 * Hot-comments variant of EasyCommentsFrag: once the parent's views exist, it attaches an
 * ArticleHotCommentListPrst with the interactor for the id and source type in the arguments; the
 * source type defaults to 2.
 */
package com.dalvetor.project.news.article.view;

import android.os.Bundle;
import android.view.View;

import com.dalvetor.project.model.interactors.impl.BaseCommentsInteractor;
import com.dalvetor.project.presenter.ArticleHotCommentListPrst;

public class EasyHotCommentsFrag extends EasyCommentsFrag{

    @Override
    protected void initViews(View rootView){
        super.initViews(rootView);
        Bundle bundle = getArguments();
        String id = bundle.getString("id");
        int srcType = bundle.getInt("srcType",2);
        new ArticleHotCommentListPrst(this, BaseCommentsInteractor.getInteractor(id,srcType));
    }

}
