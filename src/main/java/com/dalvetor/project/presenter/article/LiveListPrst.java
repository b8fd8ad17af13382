/*
 * Presenter for a paged live list with a header of banners and accounts. refresh asks for the
 * header first. Once it answers, whether it loaded or failed, page 1 of the list is requested, so
 * header and list reach LiveListView separately. mLives is created once and handed to the view:
 * reloading page 1 replaces its contents, loadMore appends to it, and currentPage tracks the last
 * page loaded.
 */
package com.dalvetor.project.presenter.article;

import com.dalvetor.project.model.api.impl.BaseHttpApi;
import com.dalvetor.project.model.callback.LiveCallback;
import com.dalvetor.project.model.entity.LiveAccountBean;
import com.dalvetor.project.model.entity.LiveInfoBean;
import com.dalvetor.project.model.interactors.LiveModel;
import com.dalvetor.project.model.interactors.impl.LiveManager;
import com.dalvetor.project.presenter.FragmentPresenter;
import com.dalvetor.project.view.article.LiveListView;

import java.util.ArrayList;
import java.util.List;

public class LiveListPrst extends FragmentPresenter implements LiveListPresenter {
    private LiveListView mView;
    private List<LiveInfoBean> mLives;
    /**
     * True until the first successful list load. It decides whether a failure is shown as a
     * first-load failure or as a failed refresh.
     */
    boolean isFirst = true;
    /**
     * Last page loaded; loadMore requests currentPage + 1.
     */
    private int currentPage = 1;

    private LiveModel mModel;

    public LiveListPrst(LiveListView mView) {
        this.mView = mView;
        mLives = new ArrayList<>();
        setMvpView(mView);
        mView.setPresenter(this);
        mModel = LiveManager.createLiveModel();
    }

    void getLobo() {

    }

    void loadListData() {
        mModel.loadLives(1, new LiveCallback.SampleCallback() {
            @Override
            public void onLoadLivesSuccess(List<LiveInfoBean> lives, int total, int cursor) {
                // State changes happen even when the presenter is no longer active; only the view
                // calls are guarded.
                isFirst = false;
                boolean hasNext = false;
                if (lives != null) {
                    currentPage = 1;
                    LiveListPrst.this.mLives.clear();
                    LiveListPrst.this.mLives.addAll(lives);
                    // hasNext is true only when fewer than 10 lives came back. A null list leaves
                    // mLives and currentPage as they were and reports false.
                    if (lives.size() < 10) {
                        hasNext = true;
                    }
                }
                if (LiveListPrst.this.isActive()) {
                    mView.OnRefresh(LiveListPrst.this.mLives, hasNext);
                }
            }

            @Override
            public void onLoadLivesFail(int code, String error) {
                if (LiveListPrst.this.isActive()) {
                    if (isFirst) {
                        mView.onFirstLoadFail(BaseHttpApi.isNetError(code), error);
                    } else {
                        mView.OnRefresh(null, false);
                        mView.onLoadFail(code, error);
                    }
                }
            }
        });
    }

    @Override
    public void refresh() {
        // The list reloads once the header answers, whether it loaded or failed.
        loadHeaderData();
    }

    @Override
    public void loadMore() {
        mModel.loadLives(currentPage + 1, new LiveCallback.SampleCallback() {
            @Override
            public void onLoadLivesSuccess(List<LiveInfoBean> lives, int total, int cursor) {
                boolean hasNext = false;
                if (lives != null) {
                    if (lives.size() < 10) {
                        hasNext = true;
                    }
                    mLives.addAll(lives);
                }
                // currentPage advances even when lives is null, so the next loadMore asks for the
                // page after that.
                currentPage++;
                if (LiveListPrst.this.isActive()) {
                    mView.OnLoadData(mLives, hasNext);
                }
            }

            @Override
            public void onLoadLivesFail(int code, String error) {
                if (LiveListPrst.this.isActive()) {
                    mView.OnLoadData(null, false);
                    mView.onLoadFail(code, error);
                }
            }
        });
    }

    @Override
    public void loadHeaderData() {
        mModel.getLiveListHeaderData(new LiveModel.LivesHeaderCallback() {
            @Override
            public void onLoadHeaderSuccess(List<LiveInfoBean> banners, List<LiveAccountBean> accounts) {
                if (LiveListPrst.this.isActive()) {
                    // The list load starts before the header goes to the view, and the list result
                    // comes later through its own callback.
                    loadListData();
                    mView.updateHeader(banners, accounts);
                }
            }

            @Override
            public void onLoadHeaderFail(int code, String error) {
                if (LiveListPrst.this.isActive()) {
                    loadListData();
                }
            }
        });
    }

    @Override
    public void init() {

    }

}
