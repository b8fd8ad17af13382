/*
 * Loads the winner list for the article id given at construction through ArticleModel and passes
 * it to the view together with its intro text.
 */
package com.dalvetor.project.presenter.article;

import com.dalvetor.project.model.entity.WinnerInfo;
import com.dalvetor.project.model.interactors.ArticleModel;
import com.dalvetor.project.model.manager.ModelFactory;
import com.dalvetor.project.news.article.NewsWinnersContract;
import com.dalvetor.project.presenter.FragmentPresenter;

import java.util.List;

public class NewsWinnersPresenter extends FragmentPresenter implements NewsWinnersContract.Presenter{
    private NewsWinnersContract.View mView;
    private String id;
    public NewsWinnersPresenter(NewsWinnersContract.View view,String id){
        mView = view;
        this.id = id;
        setMvpView(view);
        mView.setPresenter(this);
    }
    @Override
    public void init() {

    }

    @Override
    public void loadWinners() {
        ArticleModel mArticleModel = ModelFactory.getModel(ArticleModel.class);
        mArticleModel.getArticleWinnerList(id, new ArticleModel.WinnerCallback() {
            @Override
            public void onGetWinners(List<WinnerInfo> list, String intro) {
                // Results reach the view only while the presenter is active and only when intro is
                // non-null. A null intro, like a failed request, leaves the view as it was.
                if(isActive()){
                    if(intro != null){
                        mView.onLoadWinners(intro,list);
                    }

                }
            }

            @Override
            public void onGetWinnersFail(int errorCode, String errorMsg) {

            }
        });
    }
}
