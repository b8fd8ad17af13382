/*
 * Holds the interaction shown on an InteractionDetailView and talks to the LiveModel about it.
 * Info arrives either directly through setInteractionInfo or by id through loadInfo; both end in
 * setInteractionInfo, which stores the info and id, rebuilds the share data and asks the view to
 * redraw. Votes go out through vote or voteMore and, on success, reload the detail by the stored
 * id so counts and voted state come back from the server; errors are only printed.
 */
package com.dalvetor.project.ui.live;

import com.dalvetor.project.model.domain.ShareInfo;
import com.dalvetor.project.model.entity.InteractionInfo;
import com.dalvetor.project.model.entity.InteractionOptionInfo;
import com.dalvetor.project.model.interactors.LiveModel;
import com.dalvetor.project.model.interactors.impl.LiveManager;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.model.utils.share.ShareUtils;
import com.dalvetor.project.ui.share.ShareContract;

public class InteractionDetailPresenter {
    private final LiveModel mLiveModel;

    private InteractionDetailView mView;
    private InteractionInfo mInteractionInfo;
    private String mInteractionId;
    private ShareInfo shareInfo;

    public InteractionDetailPresenter(InteractionDetailView view) {
        mView = view;
        mLiveModel = LiveManager.createLiveModel();
    }

    /**
     * The id is stored before the request, and the view updates only when the request emits.
     */
    public void loadInfo(String interactId) {
        mInteractionId = interactId;

        mLiveModel.getInteractionDetail(interactId)
                .subscribe(interactionInfo -> {
                    setInteractionInfo(interactionInfo);
                }, Throwable::printStackTrace);
    }

    public void setInteractionInfo(InteractionInfo info) {
        mInteractionInfo = info;
        mInteractionId = info.getId();
        setShareInfo(info);

        mView.updateInfoUI(info);
    }

    /**
     * Null until the first info arrives.
     */
    public InteractionInfo getInteractionInfo() {
        return mInteractionInfo;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    /**
     * Rebuilt for every new info so the share data follows the shown interaction, keyed by its id
     * with the PK_OR_VOTE type.
     */
    public void setShareInfo(InteractionInfo infoDetail) {
        shareInfo = new ShareInfo();
        shareInfo.setTitle(infoDetail.getTitle());
        shareInfo.setDescription(infoDetail.getContent());
        shareInfo.setHref(ShareUtils.getPkOrVoteShareUrl(infoDetail.getId()));
        shareInfo.setTargedId(infoDetail.getId());
        shareInfo.setSrcType(ShareContract.SHARE_TYPE.PK_OR_VOTE);
        shareInfo.setTarget(infoDetail);
    }

    /**
     * Logged out, the login screen is opened and nothing is sent (the server's refusal would clear a
     * login made meanwhile). A vote is sent only when the held info is not yet voted, and a success
     * reloads the detail by mInteractionId.
     */
    public void vote(InteractionOptionInfo info) {
        if (!MasterManager.getInteractor().isLogin()) {
            mView.goLogin();
            return;
        }
        // mInteractionInfo must be set before voting or this dereference fails; once it is voted,
        // the call is dropped without feedback.
        if (!mInteractionInfo.isVoted()) {
            mLiveModel.interactionVote(info)
                    .subscribe(r -> {
                        loadInfo(mInteractionId);
                    }, Throwable::printStackTrace);
        }
    }

    /**
     * Unlike vote there is no voted check, so repeated calls each send a vote and reload.
     */
    public void voteMore(InteractionOptionInfo info) {
        if (!MasterManager.getInteractor().isLogin()) {
            mView.goLogin();
            return;
        }
        mLiveModel.interactionVote(info)
                .subscribe(r -> {
                    loadInfo(mInteractionId);
                }, Throwable::printStackTrace);
    }
}
