/*
 * Drives the TV index view: it loads the live studio's basic info, pages through the discussion
 * list, and treats the first discussion of a refreshed list as the current talk, whose content and
 * top hot comments it then shows. The loads run as a chain: refreshDiscussionList picks the talk,
 * loadNewsTalkContent shows its content, and that then calls loadHotTalk. addComment posts to the
 * current talk, so a refresh must have set one first. Paging state lives in page and mList, which
 * refresh and load-more share.
 */
package com.dalvetor.project.news.tv.presenter;

import com.dalvetor.project.model.callback.ArticleCallback;
import com.dalvetor.project.model.callback.LiveCallback;
import com.dalvetor.project.model.domain.home.ArticleInfo;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.domain.home.SearchMoreResult;
import com.dalvetor.project.model.domain.home.SearchResult;
import com.dalvetor.project.model.entity.DiscussionInfo;
import com.dalvetor.project.model.entity.LiveInfoBean;
import com.dalvetor.project.model.interactors.ArticleModel;
import com.dalvetor.project.model.interactors.CommentModel;
import com.dalvetor.project.model.interactors.impl.ArticleManager;
import com.dalvetor.project.model.interactors.impl.BaseCommentsInteractor;
import com.dalvetor.project.model.interactors.impl.LiveManager;
import com.dalvetor.project.news.tv.TVIndexContract;
import com.dalvetor.project.presenter.FragmentPresenter;

import java.util.ArrayList;
import java.util.List;

public class TVIndexPresenter extends FragmentPresenter implements TVIndexContract.Presenter {

    private TVIndexContract.View2 mView;

    /**
     * Null until the first live info arrives; that decides between insert and update.
     */
    private LiveInfoBean mLiveInfoBean;

    /**
     * Current talk; it stays set across refreshes and changes only when the first item of a new
     * list has a different id.
     */
    private DiscussionInfo mCurrentArticle;
    private List<ArticleInfo> mList;
    private ArticleModel mModel;
    protected CommentModel mCommentModel;
    private String mLiveId;
    /**
     * Last discussion page loaded; it is reset to 1 on refresh and raised only when a load-more
     * returns a list.
     */
    private int page;
    public TVIndexPresenter(TVIndexContract.View2 view) {
        mView = view;
        mModel = ArticleManager.getInstance();
        setBaseView(mView);
    }

    @Override
    public void loadTVLiveInfo(String liveId) {
        mLiveId = liveId;
        LiveManager.createLiveModel().getBaseLiveStudio(mLiveId, new LiveCallback.SampleCallback() {
            @Override
            public void onGetLiveStudio(int code, LiveInfoBean liveInfoBean, String message) {
                if (code == 0 && isActive() && liveInfoBean != null) {
                    if(mLiveInfoBean == null){
                        mView.insetLive(liveInfoBean);
                    }else {
                        mView.updateLiveInfo(liveInfoBean);
                    }
                    mLiveInfoBean = liveInfoBean;
                }
            }
        });
    }

    @Override
    public void refreshTVLiveInfo() {
        // Reuses the id stored by the last loadTVLiveInfo call.
        loadTVLiveInfo(mLiveId);
    }

    @Override
    public void refreshDiscussionList() {
        mModel.getDiscussionList(1, new ArticleModel.ArticleListCallback() {
            @Override
            public void onSearchArticleMoreBean(List<SearchMoreResult.ResultBean> listData, boolean pullToFresh, String lastTime) {

            }

            @Override
            public void onGetList(List<? extends ArticleInfo> list, boolean pullToRefresh, String checkFlag) {
                if (list != null && isActive()) {
                    if (mList == null) {
                        mList = new ArrayList<>();
                    } else {
                        mList.clear();
                    }
                    int length = list.size();
                    mList.addAll(list);
                    // Three cases. With no talk yet, the first item becomes current and its
                    // content loads. A new first item replaces the current one the same way. When
                    // the first item is the same, only the hot comments reload. An empty list
                    // leaves the current talk unchanged.
                    if(mCurrentArticle == null){
                        if (!mList.isEmpty()) {
                            // Items are cast to DiscussionInfo, so the list is expected to hold
                            // only that type.
                            mCurrentArticle = (DiscussionInfo) mList.get(0);
                            loadNewsTalkContent(mCurrentArticle.getId());
                        }
                    }else {
                        if(mList.size() > 0){
                            if(!(mList.get(0)).getId().equals(mCurrentArticle.getId())){
                                mCurrentArticle = (DiscussionInfo) mList.get(0);
                                loadNewsTalkContent(mCurrentArticle.getId());
                            }else {
                                loadHotTalk();
                            }
                        }
                    }
                    // Passes mCurrentArticle even when the list was empty, so the view may receive
                    // null.
                    mView.updateDiscussionView(mCurrentArticle);
                }
                // Set even when the list is null or the presenter is inactive.
                page = 1;
            }
            @Override
            public void onGetListFail(int errno, String msg) {
                if(isActive()){
                    mView.updateDiscussionView(null);
                }
            }

            @Override
            public void onSearchArticleBean(List<SearchResult.ResultBean> listData, boolean pullToFresh, String lastTime) {

            }
        });
    }

    @Override
    public void loadNewsTalkContent(String id) {
        mModel.loadNewsTalkContent(id, new ArticleCallback.SimpleCallback(){
            @Override
            public void onGetArticleInfo(int code, String msg, ArticleInfo articleInfo) {
                // Hot comments load only after the content arrives, so a failed content fetch
                // skips them as well.
                if(articleInfo != null && isActive()){
                    mView.updateTalkContent(articleInfo);
                    loadHotTalk();
                }
            }
        });
    }

    @Override
    public DiscussionInfo getCurrentTalk() {
        return mCurrentArticle;
    }

    @Override
    public void addComment(String comment, String quoteId) {
        // comment type 2: discussion
        BaseCommentsInteractor.getInteractor(mCurrentArticle.getId(), 2)
                .addComment(comment, quoteId, new CommentModel.AddCallback(){
                    @Override
                    public void onSuccess(CommentInfo info) {
                        if (isActive()) {
                            // Code 0 with an empty message and the created comment signals
                            // success; on error the callback's code and message are passed with no
                            // comment.
                            mView.onAddComment(0, "", info);
                        }
                    }

                    @Override
                    public void onError(int errno, String msg) {
                        if (isActive()) {
                            mView.onAddComment(errno, msg, null);
                        }
                    }
                });
    }

    @Override
    public void loadPresenterNewComment(long time) {

    }

    @Override
    public void loadPresenterHisComment() {

    }

    @Override
    public void loadMoreDiscussionList() {
        // Requests the page after the last loaded one; page advances only on a non-null list, so a
        // failed request is retried with the same number.
        mModel.getDiscussionList(page + 1, new ArticleModel.ArticleListCallback() {
            @Override
            public void onSearchArticleMoreBean(List<SearchMoreResult.ResultBean> listData, boolean pullToFresh, String lastTime) {

            }

            @Override
            public void onGetList(List<? extends ArticleInfo> list, boolean pullToRefresh, String checkFlag) {
                if (list != null) {
                    if (mList == null) {
                        mList = new ArrayList<>();
                    }
                    page++;

                    mList.addAll(list);
                    int length = list.size();
                }
            }
            @Override
            public void onGetListFail(int errno, String msg) {

            }

            @Override
            public void onSearchArticleBean(List<SearchResult.ResultBean> listData, boolean pullToFresh, String lastTime) {

            }
        });
    }

    @Override
    public void loadHotTalk(){
        if(mCurrentArticle == null){
            return;
        }
        // A fresh interactor for the current talk, with comment type 2, replaces mCommentModel on
        // each call.
        mCommentModel = BaseCommentsInteractor.getInteractor(mCurrentArticle.getId(), 2);
        mCommentModel.getHotComments(1, new CommentModel.CommentsCallback(){
            @Override
            public void onLoadComments(List<CommentInfo> list) {
                if(list != null && isActive()){
                    // Shows at most three: 5 comments become the first 3, while 2 comments are
                    // shown as they are.
                    mView.updateHotComments(list.subList(0, Math.min(3, list.size())));
                }
            }
            @Override
            public void onError(int errno, String msg) {
            }
        });
    }

    @Override
    public void init() {

    }

}
