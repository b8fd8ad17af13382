/*
 * Drives the club settings screen: it holds the current club detail, shows a locally cached copy
 * first, then fetches the detail again. It also sends follow and unfollow requests. setClubInfo
 * has to run before followClub or notFollowClub, because it sets the mClubId both of them send.
 * After a follow change succeeds, the detail is read again from the interactor's local lookup and
 * pushed to the view. View calls are skipped whenever the presenter is no longer active.
 */
package com.dalvetor.project.club.presenter;

import com.dalvetor.project.club.ClubSettingContract;
import com.dalvetor.project.model.callback.HandlerCallback;
import com.dalvetor.project.model.entity.ClubDetailInfo;
import com.dalvetor.project.model.interactors.ClubInteractor;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.model.manager.ModelFactory;
import com.dalvetor.project.model.thread.Dispatcher;
import com.dalvetor.project.presenter.ActivityPresenter;

public class ClubSettingPresenter extends ActivityPresenter implements ClubSettingContract.Presenter {

    ClubSettingContract.View       mView;
    private ClubDetailInfo.ClubUserDetail mClubUserDetail;
    private ClubInteractor                 mInteractor;
    private String                         mClubId;


    public ClubSettingPresenter(ClubSettingContract.View view) {
        mView = view;
        mInteractor = ModelFactory.getModel(ClubInteractor.class);

      setBaseView(view);
    }

    /**
     * Stores the fetched detail even when inactive, so getClubInfo returns the newest copy; a
     * failed load is ignored and keeps the previous detail.
     */
    @Override public void loadClubInfo(String id) {
        mInteractor.loadClubDetail(id, new ClubInteractor.ClubDetailCallback() {
            @Override public void onLoadClubDetail(ClubDetailInfo.ClubUserDetail detail) {
                mClubUserDetail = detail;
                if (isActive()) {
                    mView.updateClubInfo(detail);
                }
            }

            @Override public void onLoadFail(int errorCode, String errorMsg) {
            }
        });
    }

    /**
     * The cached copy is shown first and the network copy after it, so the view may receive
     * updateClubInfo twice.
     */
    @Override public void setClubInfo(ClubDetailInfo.ClubUserDetail clubUserDetail) {
        mClubUserDetail = clubUserDetail;
        mClubId = clubUserDetail.getId();
        loadLocalClub(clubUserDetail.getId());

        loadClubInfo(clubUserDetail.getId());
    }

    /**
     * Synchronous lookup in the interactor's local store; the view update is posted to the UI
     * thread. Returns true when a cached copy existed.
     */
    private boolean loadLocalClub(final String id) {
        final ClubDetailInfo.ClubUserDetail info = mInteractor.getClubDetail(id);
        if (info != null) {
            Dispatcher.runOnUiThread(new Runnable() {
                @Override public void run() {
                    if (isActive()) {
                        mView.updateClubInfo(info);
                    }
                }
            });
            return true;
        } else {
            return false;
        }
    }

    @Override public void followClub() {
        // Without a login no request is sent; the view is told to handle the login instead.
        if (!MasterManager.getInteractor().isLogin()) {
            mView.unLogin();
            return;
        }
        mInteractor.attention(mClubId, new HandlerCallback() {
            @Override public void onHandleSuccess(String message) {

              if (isActive()) {
                // Read from the interactor's local lookup rather than the network, so the view
                // shows whatever that store holds after the change.
                final ClubDetailInfo.ClubUserDetail clubDetail = mInteractor.getClubDetail(mClubId);
                mView.followClubSucceed();
                mView.updateClubInfo(clubDetail);
              }
            }

            @Override public void onHandleFail(int what, String message) {
              if (isActive()) {
                mView.followFail(what, message);
              }
            }
        });
    }

    @Override public void notFollowClub() {
        // Sends the cancel request for the stored mClubId; failures reuse the same followFail path
        // as following.
        mInteractor.cancelAttention(mClubId, new HandlerCallback() {
            @Override public void onHandleSuccess(String message) {

              if (isActive()) {
                final ClubDetailInfo.ClubUserDetail clubDetail = mInteractor.getClubDetail(mClubId);
                mView.notFollowClubSucceed();
                mView.updateClubInfo(clubDetail);
              }

            }

            @Override public void onHandleFail(int what, String message) {
              if (isActive()) {
                mView.followFail(what, message);
              }
            }
        });
    }

    @Override public ClubDetailInfo.ClubUserDetail getClubInfo() {
        return mClubUserDetail;
    }

    @Override public void init() {
    }
}
