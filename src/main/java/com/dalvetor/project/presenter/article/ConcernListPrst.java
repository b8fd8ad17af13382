/*
 * Presenter for a paged article list tied to one channel, with a banner strip on top. refresh asks
 * for banners and page one, loadMore appends later pages, and each answer reaches ConcernListView
 * only while the presenter is still active. The mList field is shared by both paths: refresh
 * clears and refills it, loadMore appends to it, and the same list object goes to the view each
 * time. loadMore reads mList.size() before sending its request, so a refresh must have filled
 * mList first.
 */
package com.dalvetor.project.presenter.article;

import com.dalvetor.project.model.api.impl.BaseHttpApi;
import com.dalvetor.project.model.callback.ArticleCallback;
import com.dalvetor.project.model.domain.home.ArticleInfo;
import com.dalvetor.project.model.domain.home.ConcernInfo;
import com.dalvetor.project.model.entity.SliderViewObj;
import com.dalvetor.project.model.interactors.ArticleModel;
import com.dalvetor.project.model.manager.ModelFactory;
import com.dalvetor.project.presenter.FragmentPresenter;
import com.dalvetor.project.view.article.ConcernListView;

import java.util.ArrayList;
import java.util.List;

public class ConcernListPrst extends FragmentPresenter implements ConcernListPresenter {
    private ConcernListView mConcernView;
    /**
     * Cursor sent by loadMore: the publish time of the last held article. It keeps its previous
     * value when mList is empty.
     */
    private long timestamp;
    /**
     * Page number sent by loadMore. A successful refresh sets it to 1, and it goes up by one after
     * each loaded page that carried an article list.
     */
    private int page;
    private ArticleModel mModel;
    private List<ArticleInfo> mList;
    private String channelId;

    public ConcernListPrst(ConcernListView concernFragment, String channelId) {
        this.mConcernView = concernFragment;
        concernFragment.setPresenter(this);
        mModel = ModelFactory.getModel(ArticleModel.class);
        setBaseView(concernFragment);
        // A null channel id is stored as an empty string, so every request gets a non-null id.
        if (channelId == null) {
            channelId = "";
        }
        this.channelId = channelId;
    }


    @Override
    public void refresh() {
        loadBanners();
        // Page 1 with timestamp 0 asks for the first page. Banners use their own callback, so the
        // two answers may arrive in either order.
        mModel.getConcernList(channelId, 1, 0, new ArticleCallback.SimpleCallback() {
            @Override
            public void onGetConcernList(ConcernInfo info, String msg) {
                if (ConcernListPrst.this.isActive()) {
                    boolean hasMore = false;
                    if (info.getArticleInfos() != null) {
                        // The flag sent to the view is true only when fewer than 10 articles came
                        // back: 7 articles give true, 10 give false.
                        if (info.getArticleInfos().size() < 10) {
                            hasMore = true;
                        }
                        // The list is cleared in place rather than replaced, so the view gets the
                        // same list object across refreshes.
                        if (mList == null) {
                            mList = new ArrayList<ArticleInfo>();
                        } else {
                            mList.clear();
                        }
                        mList.addAll(info.getArticleInfos());
                    }
                    // page is reset even when the answer has no article list. In that case mList
                    // keeps its old contents, or stays null, and is passed on as it is.
                    page = 1;
                    mConcernView.OnRefresh(mList, hasMore);
                }
            }

            @Override
            public void onGetConcernListFail(int code, String msg) {
                if (ConcernListPrst.this.isActive()) {
                    // A null mList means no refresh has ever succeeded, so the error is shown as a
                    // first-load failure with a network-error flag. Otherwise the refresh ends
                    // with null data and the error is reported.
                    if (mList == null) {
                        mConcernView.onFirstLoadFail(BaseHttpApi.isNetError(code), msg);
                    } else {
                        mConcernView.OnRefresh(null, false);
                        mConcernView.onLoadFail(code, msg);
                    }
                }
            }
        });
    }

    @Override
    public void loadMore() {
        // With 20 held articles, the cursor becomes the publish time of mList.get(19).
        if (mList.size() > 0) {
            timestamp = mList.get(mList.size() - 1).getPublishTime();
        }
        mModel.getConcernList(channelId, page, timestamp, new ArticleCallback.SimpleCallback() {
            @Override
            public void onGetConcernList(ConcernInfo info, String msg) {
                if (ConcernListPrst.this.isActive()) {
                    if (mList == null) {
                        mList = new ArrayList<ArticleInfo>();
                    }
                    if (info.getArticleInfos() != null) {
                        boolean hasMore = false;
                        if (info.getArticleInfos().size() < 10) {
                            hasMore = true;
                        }
                        mList.addAll(info.getArticleInfos());
                        mConcernView.OnLoadData(mList, hasMore);
                        // page advances only when the answer had an article list. A null list ends
                        // loading with null data and leaves page unchanged.
                        page++;
                    } else {
                        mConcernView.OnLoadData(null, false);
                    }
                }
            }

            @Override
            public void onGetConcernListFail(int code, String msg) {
                if (ConcernListPrst.this.isActive()) {
                    mConcernView.OnLoadData(null, false);
                    mConcernView.onLoadFail(code, msg);
                }
            }
        });
    }

    @Override
    public void loadBanners() {
        // Banner failures are ignored, so the view keeps whatever banners it already shows.
        mModel.loadArticleBanner("", new ArticleModel.ArticleBannersCallback() {
            @Override
            public void onGetList(List<SliderViewObj> sliderViewObjs, boolean notifyNow, String msg) {
                if (ConcernListPrst.this.isActive()) {
                    mConcernView.onLoadBanners(sliderViewObjs);
                }
            }

            @Override
            public void onGetListFail(int code, String msg) {

            }
        });
    }

    @Override
    public void init() {

    }
}
