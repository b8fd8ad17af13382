/*
 * Newest-comments list tab. It builds an ArticleNewCommentListPrst from the id and srcType in its
 * arguments, using srcType 2 when that value is absent, and picks the refresh mode from the
 * pullToRefresh argument.
 */
package com.dalvetor.project.news.article.view;

import android.os.Bundle;
import android.view.View;

import com.dalvetor.project.model.interactors.impl.BaseCommentsInteractor;
import com.dalvetor.project.presenter.ArticleNewCommentListPrst;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class ArticleNewCommentsFrag extends CommentsFrag {

    @Override
    protected void iniPresenter() {
        Bundle data = getArguments();
        String id = data.getString("id");
        int srcType = data.getInt("srcType", 2);
        new ArticleNewCommentListPrst(this, BaseCommentsInteractor.getInteractor(id, srcType));
    }

    @Override
    protected void initViews(View v) {
        super.initViews(v);
        Bundle data = getArguments();
        // pullToRefresh defaults to true, which allows both pull-down refresh and load-more; false
        // leaves only load-more.
        boolean isPull = data.getBoolean("pullToRefresh", true);
        if (isPull) {
            mClassFrameLayout.setMode(PtrFrameLayout.Mode.BOTH);
        } else {
            mClassFrameLayout.setMode(PtrFrameLayout.Mode.LOAD_MORE);
        }
    }
}
