/*
 * Drives the TV live-studio home view: it fetches a live studio by id, inserts it into the view
 * the first time and updates it afterwards, and pushes the detail extras (prizes, goods, articles,
 * past lives, navigation) when the result is a detail object. It also builds share data from each
 * result. The presenter registers with EventBus in its constructor and unregisters in release, so
 * release must be called to stop event delivery. getShareInfo reads the share data, the
 * interaction info and the live info, so it needs a prior successful load and a set interaction.
 */
package com.dalvetor.project.news.tv.presenter;

import com.dalvetor.project.model.callback.LiveCallback;
import com.dalvetor.project.model.domain.ShareInfo;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.entity.InteractionInfo;
import com.dalvetor.project.model.entity.LiveInfoBean;
import com.dalvetor.project.model.entity.LiveInfoDetail;
import com.dalvetor.project.model.event.CommentEvent;
import com.dalvetor.project.model.interactors.impl.LiveManager;
import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.dalvetor.project.model.utils.share.ShareUtils;
import com.dalvetor.project.news.tv.TVIndexContract;
import com.dalvetor.project.presenter.FragmentPresenter;
import com.dalvetor.project.ui.share.ShareContract;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TVHomePresenter extends FragmentPresenter implements TVIndexContract.HomePresenter {

    private TVIndexContract.View1 mView;

    /**
     * Last live info received; null means nothing has been shown yet, which decides between
     * insetLive and updateLiveInfo.
     */
    private LiveInfoBean mLiveInfoBean;

    private ShareInfo shareInfo;

    private InteractionInfo interactionInfo;

    private String mLiveId;

    public TVHomePresenter(TVIndexContract.View1 view) {
        mView = view;
        setBaseView(mView);
        EventBus.getDefault().register(this);
    }

    @Override
    public void init() {

    }

    @Override
    public void loadTVLiveInfo(String liveId) {
        mLiveId = liveId;
        LiveManager.createLiveModel().getLiveList(mLiveId, new LiveCallback.SampleCallback() {
            @Override
            public void onGetLiveStudio(int code, LiveInfoBean liveInfoBean, String message) {
                if (code == 0) {
                    if (isActive() && liveInfoBean != null) {
                        // The first result inserts the live block, and later ones update it in
                        // place.
                        if(mLiveInfoBean == null){
                            mView.insetLive(liveInfoBean);
                        }else {
                            mView.updateLiveInfo(liveInfoBean);
                        }
                        mLiveInfoBean = liveInfoBean;
                    }
                    // These two steps sit outside the isActive check: the extras method checks
                    // isActive again itself, while the share data is rebuilt regardless.
                    if(liveInfoBean instanceof LiveInfoDetail){
                        handlerLiveExtendData((LiveInfoDetail) liveInfoBean);
                    }
                    if (liveInfoBean != null) {
                        setShareInfo(liveInfoBean);
                    }
                } else {
                    isActive();
                }
            }
        });
    }

    public InteractionInfo getInteractionInfo() {
        return interactionInfo;
    }

    @Override
    public void setInteractionInfo(InteractionInfo interactionInfo) {
        this.interactionInfo = interactionInfo;
    }

    @Override
    public ShareInfo getShareInfo() {
        // The link and target are recomputed on each call from the current interaction and live
        // id, so a later setInteractionInfo shows up without rebuilding the rest.
        shareInfo.setHref(ShareUtils.getKanDianShiHuDongShareUrl(interactionInfo.getId(), getTVLiveInfo().getId()));
        shareInfo.setTarget(getTVLiveInfo().setInteractionInfo(getInteractionInfo()));
        return shareInfo;
    }

    public void setShareInfo(LiveInfoBean liveInfoBean) {
        // A fresh object replaces the old one on each successful load; title, description, image,
        // id, label and type come from the live info, and href and target are added later by
        // getShareInfo.
        shareInfo = new ShareInfo();
        shareInfo.setTitle(liveInfoBean.getTitle());
        shareInfo.setDescription(liveInfoBean.getDescription());
        shareInfo.setImageUrl(ImageUrlBuilder.getAbsUrl(liveInfoBean.getLiveImg()));
        shareInfo.setTargedId(liveInfoBean.getId());
        shareInfo.setSrcName(liveInfoBean.getLabel());
        shareInfo.setSrcType(ShareContract.SHARE_TYPE.KAN_DIAN_SHI);
    }

    @Override
    public void addComment(String comment, String quoteId) {

    }

    @Override
    public void replyComment(CommentInfo commentInfo, String content) {

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentEvent event){
        int addType = event.getWhat();
        // 1: comment added, 2: reply added; status 0 means success
        switch (addType){
            case 1:
            case 2:
                if(event.getStatus() == 0){
                    // The view gets only a success signal with no comment object, unlike
                    // TVIndexPresenter.addComment, which passes the new comment.
                    mView.onAddComment(event.getStatus(), "", null);
                }
                break;
        }
    }

    @Override
    public void loadLiveExtends() {
    }

    @Override
    public void refreshTVLiveInfo() {
        // Uses getBaseLiveStudio, so only the live block is refreshed; the extras and share info
        // stay as the last loadTVLiveInfo built them. It needs loadTVLiveInfo to have stored
        // mLiveId first.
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
    public LiveInfoBean getTVLiveInfo() {
        return mLiveInfoBean;
    }

    @Override
    public void release() {
        super.release();
        // Pairs with the constructor's register call; until this runs, EventBus keeps a reference
        // to this presenter.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public LiveInfoDetail getLiveInfoDetail() {
        if(mLiveInfoBean instanceof LiveInfoDetail){
            return (LiveInfoDetail) mLiveInfoBean;
        }
        return null;
    }

    @Override
    public void handlerLiveExtendData(LiveInfoDetail liveInfoDetail) {
        // Skips everything when the presenter is inactive or the argument is null; otherwise each
        // section gets whatever list the detail holds.
        if(isActive() && liveInfoDetail != null){
            mView.showPrizesView(liveInfoDetail.getLiveStudioPrizes());

            mView.showGoodsView(liveInfoDetail.getLiveStudioGoods());

            mView.showArticleView(liveInfoDetail.getLiveStudioInfos());

            mView.showLiveHistoryView(liveInfoDetail.getEndLiveStudios());

            mView.showNavView(liveInfoDetail.getLiveNavInfos());
        }
    }
}
