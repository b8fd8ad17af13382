/*
 * MVP contract for a club settings screen. The Presenter holds a ClubUserDetail, loads it by club
 * id and follows or unfollows the club. The View reports each result, a follow failure with an
 * error id and message, or a not-logged-in state.
 */
package com.dalvetor.project.club;

import com.dalvetor.project.model.entity.ClubDetailInfo;
import com.dalvetor.project.presenter.BasePresenter;
import com.dalvetor.project.view.BaseView;

public interface ClubSettingContract {

    interface View extends BaseView<Presenter> {

        void updateClubInfo(ClubDetailInfo.ClubUserDetail clubInfo);

        void followClubSucceed();

        void notFollowClubSucceed();

        void followFail(int errorId, String msg);

        void unLogin();

        void showFollowView();

        void showNotFollowView();
    }


    interface Presenter extends BasePresenter {
        ClubDetailInfo.ClubUserDetail getClubInfo();

        void setClubInfo(ClubDetailInfo.ClubUserDetail clubInfo);


        void followClub();

        void notFollowClub();

        void loadClubInfo(String clubId);
    }


}
