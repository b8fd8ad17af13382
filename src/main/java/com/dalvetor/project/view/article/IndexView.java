/*
 * Home screen view driven by IndexPresenter. It takes home data and concern-list updates, along
 * with push message and coin counts. It also controls the header's visibility and alpha, and
 * navigates to sign-in or to goRevealed.
 */
package com.dalvetor.project.view.article;

import com.dalvetor.project.model.entity.IndexItem;
import com.dalvetor.project.presenter.article.IndexPresenter;
import com.dalvetor.project.view.BaseView;

import java.util.List;

public interface IndexView extends BaseView<IndexPresenter> {

    void onLoadHomeData(List<IndexItem> homeList, String msg);

    void onLoadConcernData(int errorCode, String msg);

    /**
     * isoperation is passed through to the view unchanged.
     */
    void updateConcernList(List<IndexItem> dataList, boolean isoperation);

    void updatePushMsg(int msgCount);

    void checkNetError();

    void updateCoin(int count);

    void setHeaderVisible(boolean bValue);

    void goSignIn();

    void setHeaderAlpha(float alphaP);

    void goRevealed();

    void updatePromote(List<IndexItem> liveAdvList);
}
