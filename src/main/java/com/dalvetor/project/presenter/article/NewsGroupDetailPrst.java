/*
 * Drives a news-group detail screen. The constructor binds the view and registers on the default
 * EventBus, so release() must be called to unregister. loadNewsGroupInfo() fetches the group and
 * caches it in mNewsGroupInfo, and only then tells the view which article page to load. share(),
 * startShare() and toggleSubscribeNewsGroup() do nothing useful until that fetch has succeeded.
 * Article data is read from the injected ArticleModel by mArticleId on each use, and comment
 * events posted elsewhere adjust that article's comment count or refresh the view.
 */
package com.dalvetor.project.presenter.article;

import com.dalvetor.project.model.api.ApiFactory;
import com.dalvetor.project.model.api.CommentApi;
import com.dalvetor.project.model.callback.ArticleCallback;
import com.dalvetor.project.model.domain.ShareInfo;
import com.dalvetor.project.model.domain.home.ArticleInfo;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.domain.home.NewsGroupInfo;
import com.dalvetor.project.model.entity.PosterMomentBean;
import com.dalvetor.project.model.event.CommentEvent;
import com.dalvetor.project.model.http.ApiException;
import com.dalvetor.project.model.interactors.ArticleModel;
import com.dalvetor.project.model.interactors.CommentModel;
import com.dalvetor.project.model.interactors.NewsGroupModel;
import com.dalvetor.project.model.interactors.impl.BaseCommentsInteractor;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.model.manager.ModelFactory;
import com.dalvetor.project.model.manager.config.ServerUrlConfig;
import com.dalvetor.project.presenter.ActivityPresenter;
import com.dalvetor.project.ui.share.ShareContract;
import com.dalvetor.project.view.article.NewsGroupDetailView;

import io.reactivex.functions.Consumer;
import io.reactivex.observers.DefaultObserver;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsGroupDetailPrst extends ActivityPresenter implements NewsGroupDetailPresenter {
    private ArticleModel mModel;
    private NewsGroupDetailView mView;
    /**
     * Set only by a successful loadNewsGroupInfo(). While it is null, share() goes straight to
     * startShare(), which then builds nothing, and toggleSubscribeNewsGroup() sends no request.
     */
    private NewsGroupInfo mNewsGroupInfo;
    /**
     * Taken from ModelFactory when the object is created, unlike the article model, which the
     * caller passes in.
     */
    private NewsGroupModel mNewsGroupModel = ModelFactory.getModel(NewsGroupModel.class);
    /**
     * Read at call time by every load, share and comment method, so it must be set before any of
     * them runs.
     */
    private String mArticleId;
    private String mNewsGroupId;


    /**
     * Registration happens here, so each instance keeps receiving CommentEvent until release()
     * unregisters it.
     */
    public NewsGroupDetailPrst(ArticleModel model, NewsGroupDetailView view) {
        mModel = model;
        mView = view;
        setMvpView(view);
        view.setPresenter(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void init() {

    }

    @Override
    public void setArticleId(String articleId) {
        mArticleId = articleId;
    }

    @Override
    public void setNewsGroupId(String newsGroupId) {
        mNewsGroupId = newsGroupId;
    }

    /**
     * Asks the model on every call instead of keeping a copy, so the event handler and
     * startShare() work on whatever ArticleInfo the model holds for mArticleId at that moment.
     */
    @Override
    public ArticleInfo getArticleInfo() {
        return mModel.getArticleInfo(mArticleId);
    }

    @Override
    public void loadArticleInfo() {
        // The callback's error and msg are not checked; the view is given the articleInfo exactly
        // as the callback delivers it.
        mModel.loadArticleInfo(mArticleId, new ArticleCallback.SimpleCallback() {
            @Override
            public void onGetArticleInfo(int error, String msg, ArticleInfo articleInfo) {
                mView.updateArticleComment(articleInfo);
            }
        });
    }

    @Override
    public void loadNewsGroupInfo() {
        // Only a non-null result is cached and shown. The page URL appends mArticleId as the id
        // query value, so for id 42 the view loads BASE_SERVER_URL + "/news/index.html#/?id=42".
        mNewsGroupModel.getNewsGroupInfo(mNewsGroupId).subscribe(newsGroupInfo -> {
            if (newsGroupInfo != null) {
                mNewsGroupInfo = newsGroupInfo;
                mView.updateNewsGroupInfo(newsGroupInfo);
                mView.loadArticleUrl(ServerUrlConfig.BASE_SERVER_URL + "/news/index.html#/?id=" + mArticleId);
            }
        }, throwable -> {
            // Only ApiException failures reach the view, with its network-error flag and message;
            // any other throwable is dropped here.
            if (throwable instanceof ApiException) {
                mView.loadNewsGroupFail(((ApiException) throwable).isNetError(), throwable.getMessage());
            }
        });

    }


    @Override
    public void goCommentList() {
        if (isActive()) {
            mView.goCommentList();
        }
    }


    @Override
    public void release() {
        super.release();
        // Balances the register call in the constructor; without it the bus keeps this presenter
        // registered and goes on delivering CommentEvent to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void share() {
        // Moments are requested only when the group is loaded and has no moment list yet, so at
        // most one fetch happens per loaded group. Both success and error end in startShare(), so
        // a failed request still shares, just without moments.
        if (mNewsGroupInfo != null && mNewsGroupInfo.getMomentBeanList() == null) {
            CommentApi api = ApiFactory.getApi(CommentApi.class);
            api.getMoment(mNewsGroupId).subscribe(new DefaultObserver<List<PosterMomentBean>>() {
                @Override
                public void onNext(List<PosterMomentBean> posterMomentBeen) {
                    mNewsGroupInfo.setMomentBeanList(posterMomentBeen);
                    startShare();
                }

                @Override
                public void onError(Throwable e) {
                    startShare();
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            startShare();

        }

    }

    /**
     * Builds ShareInfo from the article the model currently holds. The loaded group is attached as
     * the share target, with that article set as its latest info. Nothing is built while the group
     * is still unloaded.
     */
    private void startShare() {
        if (isActive()) {
            ArticleInfo articleInfo = mModel.getArticleInfo(mArticleId);
            if (mNewsGroupInfo != null) {
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.setTitle(articleInfo.getTitle());
                shareInfo.setDescription(articleInfo.getDescription());
                shareInfo.setImageUrl(articleInfo.getThumbialUrl());
                // The article href is relative, so the base server URL is put in front of it.
                shareInfo.setHref(ServerUrlConfig.BASE_SERVER_URL + articleInfo.getHref());
                shareInfo.setTargedId(articleInfo.getId());
                shareInfo.setSrcType(ShareContract.SHARE_TYPE.NEWS_GROUP);
                shareInfo.setSrcName(articleInfo.getTitle());
                mNewsGroupInfo.setLatestInfo(articleInfo);
                shareInfo.setTarget(mNewsGroupInfo);
                mView.shareArticle(shareInfo);
            }
        }
    }

    @Override
    public void writeComment() {
        if (isActive()) {
            mView.showCommentDialog(mModel.getArticleInfo(mArticleId));
        }
    }

    /**
     * Delivered on the main thread. Codes 1 and 2 add one to the article's comment count, code 3
     * subtracts one, and code 4 asks the view to reload its comment list. Each applies only when
     * the comment's target id equals the current article's id. For example, a code 3 event for
     * this article when the count is 5 leaves 4 and redraws the comment count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentEvent event) {
        if (event.getWhat() == 1 && event.getObj() instanceof CommentInfo
                || event.getWhat() == 2 && event.getObj() instanceof CommentInfo) {
            CommentInfo commentInfo = (CommentInfo) event.getObj();
            ArticleInfo articleInfo = getArticleInfo();
            if (articleInfo != null && articleInfo.getId().equals(commentInfo.getTargetId())) {
                articleInfo.setCommentNum(articleInfo.getCommentNum() + 1);
                if (isActive()) {
                    mView.updateArticleComment(articleInfo);
                }
            }
        } else if (event.getWhat() == 3 && event.getObj() instanceof CommentInfo) {
            CommentInfo commentInfo = (CommentInfo) event.getObj();
            ArticleInfo articleInfo = getArticleInfo();
            if (articleInfo != null && articleInfo.getId().equals(commentInfo.getTargetId())) {
                articleInfo.setCommentNum(articleInfo.getCommentNum() - 1);
                if (isActive()) {
                    mView.updateArticleComment(articleInfo);
                }
            }
        } else if (event.getWhat() == 4 && event.getObj() instanceof CommentInfo) {
            CommentInfo commentInfo = (CommentInfo) event.getObj();
            ArticleInfo articleInfo = getArticleInfo();
            if (articleInfo != null && commentInfo.getTargetId().equals(articleInfo.getId())) {
                mView.updateArticleCommentList();
            }
        }
    }


    @Override
    public void addComment(String content, String referId) {
        // The result is passed to the view either way. Success sends code 0, an empty message and
        // the new comment; failure sends the error code and message with a null comment.
        CommentModel model = BaseCommentsInteractor.getInteractor(mArticleId, 2);
        model.addComment(content, referId, new CommentModel.AddCallback() {
            @Override
            public void onSuccess(CommentInfo commentInfo) {
                if (isActive()) {
                    mView.onAddComment(0, "", commentInfo);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (isActive()) {
                    mView.onAddComment(errorCode, errorMsg, null);
                }
            }
        });
    }

    @Override
    public void toggleSubscribeNewsGroup() {
        // A user who is not logged in is sent to login and nothing else happens. Otherwise the
        // group's subscribed flag picks unsubscribe or subscribe. The local flag is set to 0 or 1
        // only after the request succeeds, and then the view is redrawn; failures are only
        // printed.
        if (!MasterManager.getInteractor().isLogin()) {
            mView.goLogin();
            return;
        }
        if (mNewsGroupInfo != null) {
            if (mNewsGroupInfo.isSubscribed()) {
                mNewsGroupModel.unsubscribe(mNewsGroupInfo.getId()).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        mNewsGroupInfo.setSubscribeOrNot(0);
                        mView.updateNewsGroupInfo(mNewsGroupInfo);
                    }
                }, Throwable::printStackTrace);
            } else {
                mNewsGroupModel.subscribe(mNewsGroupInfo.getId()).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        mNewsGroupInfo.setSubscribeOrNot(1);
                        mView.updateNewsGroupInfo(mNewsGroupInfo);
                    }
                }, Throwable::printStackTrace);
            }

        }

    }

    @Override
    public NewsGroupInfo getNewsGroupInfo() {
        return mNewsGroupInfo;
    }
}
