/*
 * MVP contract for a single club's page. The View is a ListView of ClubActivityInfo that also
 * shows club details, follow results, a not-logged-in state, new activities and a list of
 * IndexItem rows with paired load-more success and error callbacks. The Presenter extends
 * ListPresenter. setClubId and setClubBaseInfo give it the club to work on, and it exposes the
 * loaded club, activities and share data to the View.
 */
package com.dalvetor.project.club;

import com.dalvetor.project.model.db.entity.NewActivityResult;
import com.dalvetor.project.model.domain.ShareInfo;
import com.dalvetor.project.model.entity.ClubActivityInfo;
import com.dalvetor.project.model.entity.ClubDetailInfo;
import com.dalvetor.project.model.entity.IndexItem;
import com.dalvetor.project.presenter.ListPresenter;
import com.dalvetor.project.view.ListView;

import java.util.ArrayList;
import java.util.List;

public interface ClubIndexContract {

    interface View extends ListView<ClubActivityInfo, ClubIndexContract.Presenter> {

        /**
         * 更新俱乐部信息
         */
        void updateBaseInfo(ClubDetailInfo clubBase, ClubDetailInfo.ClubUserDetail clubInfo);

        void updateDetailInfo(ClubDetailInfo.ClubUserDetail clubInfo);

        void showFollowSucceed(ClubDetailInfo.ClubUserDetail clubUser);

        void showFollowFail(String message);

        void unLogin();

        void updateNewActivities(List<NewActivityResult> newActivityResults);

        void updateRecyclerList(List<IndexItem> indexItems);

        /**
         * Receives the next page of IndexItem rows together with a count;
         * loadMoreClubInformationListError is the failure counterpart.
         */
        void loadMoreClubInformationListSuccess(ArrayList<IndexItem> indexItems, int count);

        void loadMoreClubInformationListError(String message);
    }

    interface Presenter extends ListPresenter {
        /**
         * 关注俱乐部
         */
        void followClub();


        /**
         * 设置俱乐部id
         *
         * @param clubId
         */
        void setClubId(String clubId);

        /** 初始化加载俱乐部信息 */
        void loadClubDetail();

        /** 加载新活动信息 */
        void loadNewActivities();

        ClubDetailInfo.ClubUserDetail getClubInfo();

        /** 设置基础俱乐部信息 */
        void setClubBaseInfo(ClubDetailInfo info);


        List<ClubActivityInfo> getmClubActivitys();


        ClubActivityInfo findClubAct(String id);


        ShareInfo getShareInfo();

        void loadClubInformationList();
    }


}
