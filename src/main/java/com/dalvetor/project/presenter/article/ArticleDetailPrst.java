/*
 * Drives the article detail screen: it loads one article through ArticleModel, pushes it to
 * ArticleDetailView, and handles collecting, sharing and commenting. The id field is set through
 * setArticleId, replaced by the loaded article's id, and used by every later model lookup. Comment
 * events from EventBus keep the shown comment count in step with comments added or deleted
 * elsewhere. The constructor registers on EventBus, so release must run to unregister it.
 */
package com.dalvetor.project.presenter.article;

import android.util.Log;

import com.dalvetor.project.model.api.impl.BaseHttpApi;
import com.dalvetor.project.model.callback.ArticleCallback;
import com.dalvetor.project.model.domain.ShareInfo;
import com.dalvetor.project.model.domain.home.ArticleInfo;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.event.CommentEvent;
import com.dalvetor.project.model.interactors.ArticleModel;
import com.dalvetor.project.model.interactors.CommentModel;
import com.dalvetor.project.model.interactors.impl.BaseCommentsInteractor;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.model.manager.config.ServerUrlConfig;
import com.dalvetor.project.presenter.ActivityPresenter;
import com.dalvetor.project.ui.share.ShareContract;
import com.dalvetor.project.utils.StringUtil;
import com.dalvetor.project.view.article.ArticleDetailView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArticleDetailPrst extends ActivityPresenter implements ArticleDetailPresenter {

    private ArticleDetailView mView;

    /**
     * Key for every model lookup and request; starts as the value from setArticleId and is
     * replaced by the id of the loaded article.
     */
    private String id;

    private ArticleModel mModel;

    /**
     * Binds itself to the view as MVP view and as the view's presenter, then registers for
     * CommentEvent delivery, which lasts until release.
     */
    public ArticleDetailPrst(ArticleModel model, ArticleDetailView view) {
        mModel = model;
        mView = view;
        setMvpView(view);
        mView.setPresenter(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void setArticleId(String articleId) {
        id = articleId;
    }

    @Override
    public ArticleInfo getArticleInfo() {
        // Reads the model's article for the current id; share and the event handler null-check the
        // result.
        return mModel.getArticleInfo(id);
    }

    @Override
    public void loadArticleInfo() {
        // Results reach the view only while the presenter is active; a null info means failure,
        // and the error code is reduced to a network-error flag for loadArticleFail.
        mModel.loadArticleInfo(id, new ArticleCallback.SimpleCallback() {
            @Override
            public void onGetArticleInfo(int error, String msg, ArticleInfo info) {
                if (isActive()) {
                    if (info != null) {
                        // Adopting the loaded article's id makes collect, share, writeComment and
                        // addComment target the article the view now shows.
                        id = info.getId();
                        mView.updateArticleInfo(info);
                        mView.updateArticleComment(info);
                    } else {
                        mView.loadArticleFail(BaseHttpApi.isNetError(error), msg);
                    }
                }
            }
        });
    }

    @Override
    public void refreshArticleComment() {

    }

    @Override
    public void goCommentList() {
        if (isActive()) {
            mView.goCommentList();
        }
    }

    @Override
    public void init() {

    }

    @Override
    public void release() {
        super.release();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void collect(final boolean isCollect) {
        // Without a login no request is sent: the view is sent to login and then told the collect
        // change failed with code -1 and an empty message, carrying the requested state back.
        if (!MasterManager.getInteractor().isLogin()) {
            mView.goLogin();
            mView.onCollectFail(isCollect, -1, "");
        } else {
            mModel.collectArticle(id, isCollect, new ArticleCallback.SimpleCallback() {
                @Override
                public void onCollectArticle(boolean isCollect) {
                    if (isActive()) {
                        mView.onCollectChanged(isCollect);
                    }
                }

                @Override
                public void onCollectArticleFail(boolean isCollect, int error, String msg) {
                    if (isActive()) {
                        mView.onCollectFail(isCollect, error, msg);
                    }
                }
            });
        }
    }

    @Override
    public void share(String description, boolean isPublishVideo) {
        if (isActive()) {
            // The description and video flag are written into the article object from the model
            // before the share info is built, so they remain on that object after sharing.
            ArticleInfo info = mModel.getArticleInfo(id);
            if(info != null && description!=null&&description.length()>0){
                info.setContent(description);
            }
            if(info != null && isPublishVideo){
                info.setVideo(1);
            }
            if (info != null) {
                ShareInfo share = new ShareInfo();
                share.setTarget(info);
                share.setTitle(info.getTitle());
                // An existing description wins; otherwise the passed text with H5 tags removed is
                // used and also stored on the article, so a later share takes the first branch.
                if (info.getDescription() != null &&info.getDescription().length()>0) {
                    share.setDescription(info.getDescription());
                } else {
                    String desc = StringUtil.INSTANCE.removeH5Tag(description);
                    info.setDescription(desc);
                    share.setDescription(desc);
                }

                share.setImageUrl(info.getThumbialUrl());
                share.setHref(ServerUrlConfig.BASE_SERVER_URL + info.getHref());
                share.setTargedId(info.getId());

                // A video flag of 1 or any non-empty video path makes this a video share and
                // copies the view's video duration into the article; the type checks below then
                // override the source type, so a type 9 video article is shared as EARLY_BUS while
                // still getting its duration set.
                if (info.getVideo()==1 || (info.getVideoPath() != null && info.getVideoPath().length() > 0)) {
                    share.setSrcType(ShareContract.SHARE_TYPE.ARTICLE_VIDEO);
                    info.setTime(mView.getVideoDuration());
                } else {
                    share.setSrcType(ShareContract.SHARE_TYPE.ARTICLE);
                }
                if(info.getType() == 9){
                    share.setSrcType(ShareContract.SHARE_TYPE.EARLY_BUS);
                }
                if(info.getType() == 2){
                    share.setSrcType(ShareContract.SHARE_TYPE.ARTICLE_NEWS_DA_JIA_PING);
                }
                share.setSrcName(info.getTitle());
                mView.shareArticle(share);
            }
        }
    }

    @Override
    public void writeComment() {
        if (isActive()) {
            ArticleInfo info = mModel.getArticleInfo(id);
            mView.showCommentDialog(info);
        }
    }

    // 1, 2: comment added; 3: comment deleted; 4: comment liked
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentEvent event) {
        Log.d("app", "onEventMainThread: CommentEvent " + event);
        if (event.getWhat() == 1 || event.getWhat() == 2) {
            Object obj = event.getObj();
            if (obj != null && obj instanceof CommentInfo) {
                CommentInfo info = (CommentInfo) obj;
                ArticleInfo articleInfo = this.getArticleInfo();
                // Only events whose target id equals this article's id change the count, and the
                // count changes even while inactive; only the view refresh waits for an active
                // presenter.
                if (articleInfo != null && articleInfo.getId().equals(info.getTargetId())) {
                    articleInfo.setCommentNum(articleInfo.getCommentNum() + 1);
                    if (isActive()) {
                        mView.updateArticleComment(articleInfo);
                    }
                }
            }
        } else if (event.getWhat() == 3) {
            Object obj = event.getObj();
            if (obj != null && obj instanceof CommentInfo) {
                CommentInfo info = (CommentInfo) event.getObj();
                ArticleInfo articleInfo = this.getArticleInfo();
                if (articleInfo != null && articleInfo.getId().equals(info.getTargetId())) {
                    articleInfo.setCommentNum(articleInfo.getCommentNum() - 1);
                    if (isActive()) {
                        mView.updateArticleComment(articleInfo);
                    }
                }
            }
        } else if (event.getWhat() == 4) {
            Object obj = event.getObj();
            if (obj != null && obj instanceof CommentInfo) {
                CommentInfo info = (CommentInfo) event.getObj();
                ArticleInfo articleInfo = this.getArticleInfo();
                // A like leaves the count alone; the view is asked to reload its comment list
                // instead.
                if (articleInfo != null && info.getTargetId().equals(articleInfo.getId())) {
                    mView.updateArticleCommentList();

                }
            }
        }
    }

    @Override
    public void addComment (String desc, String images) {
        // Comments go through the shared interactor for the current id and the constant 2; success
        // is reported as code 0 with an empty message and the new comment, failure as its code and
        // message with no comment.
        BaseCommentsInteractor.getInteractor(id,2).addComment(desc, images, new CommentModel.AddCallback() {
            @Override
            public void onSuccess(CommentInfo info) {
                if (isActive()) {
                    mView.onAddComment(0, "", info);
                }
            }

            @Override
            public void onError(int error, String msg) {
                if (isActive()) {
                    mView.onAddComment(error, msg, null);
                }
            }
        });
    }
}
