/*
 * Groups the view and presenter interfaces of the TV screen. View1 and HomePresenter form the pair
 * that TVHomeFragment uses: the fragment implements View1 and receives its HomePresenter through
 * setPresenter. The presenter then pushes live info, tab lists and comment results back through
 * the View1 callbacks. Presenter pairs with View and View2, which share updateLiveInfo and
 * insetLive with View1.
 */
package com.dalvetor.project.news.tv;

import com.dalvetor.project.model.domain.ShareInfo;
import com.dalvetor.project.model.domain.exchange.PrizeInfo;
import com.dalvetor.project.model.domain.home.ArticleInfo;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.entity.DiscussionInfo;
import com.dalvetor.project.model.entity.GoodsInfo;
import com.dalvetor.project.model.entity.InteractionInfo;
import com.dalvetor.project.model.entity.LiveInfoBean;
import com.dalvetor.project.model.entity.LiveInfoDetail;
import com.dalvetor.project.presenter.BasePresenter;
import com.dalvetor.project.ui.live.LiveIndexContract;
import com.dalvetor.project.view.BaseView;
import com.dalvetor.project.view.ListView;

import java.util.List;

public interface TVIndexContract {

    /**
     * Serves View and View2; TVHomeFragment works with HomePresenter instead.
     */
    interface Presenter extends BasePresenter {

        void addComment(String content, String id);

        void loadPresenterNewComment(long id);

        void loadPresenterHisComment();

        void loadNewsTalkContent(String newsId);

        DiscussionInfo getCurrentTalk();

        void loadHotTalk();

        void loadMoreDiscussionList();

        void refreshDiscussionList();

        void loadTVLiveInfo(String liveId);

        void refreshTVLiveInfo();
    }


    interface View extends ListView<ArticleInfo, Presenter> {
        void updateDiscussionView(DiscussionInfo info);

        void updateLiveInfo(LiveInfoBean data);

        void insetLive(LiveInfoBean data);
    }

    interface View1 extends BaseView<HomePresenter> {

        void onReplyComment(int type, String id, CommentInfo data);

        void onAddComment(int type, String id, CommentInfo data);

        void showLiveHistoryView(List<LiveInfoBean> list);


        void showArticleView(List<ArticleInfo> data);

        void showGoodsView(List<GoodsInfo> data);

        void showPrizesView(List<PrizeInfo> data);

        void showNavView(List<LiveInfoDetail.NavInfo> data);

        void updateLiveInfo(LiveInfoBean data);

        void insetLive(LiveInfoBean data);
    }

    /**
     * TVHomeFragment passes this type to the setPresenter of its article, goods and prize tabs,
     * which is why it extends the live module's ExtendsPresenter.
     */
    interface HomePresenter extends LiveIndexContract.ExtendsPresenter {
        void addComment(String content, String id);

        void replyComment(CommentInfo info, String content);

        /**
         * The fragment treats null as live info that has not loaded yet.
         */
        LiveInfoBean getTVLiveInfo();

        void loadTVLiveInfo(String liveId);

        /**
         * Called with no id by the fragment's closed-line retry, which comes after loadTVLiveInfo
         * has run.
         */
        void refreshTVLiveInfo();

        void setInteractionInfo(InteractionInfo interaction);

        /**
         * A null result makes the fragment's share button do nothing.
         */
        ShareInfo getShareInfo();
    }

    interface View2 extends BaseView<Presenter> {
        void updateLiveInfo(LiveInfoBean data);

        void insetLive(LiveInfoBean data);

        void updateHotComments(List<CommentInfo> comments);

        void updateTalkContent(ArticleInfo data);

        void updateDiscussionView(DiscussionInfo info);

        void onAddComment(int type, String id, CommentInfo data);

    }
}
