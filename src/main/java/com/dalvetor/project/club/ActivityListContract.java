/*
 * MVP contract for a club activity list. The View is a ListView of ClubActivityInfo tied to this
 * Presenter and also takes new-activity results. The Presenter adds loading, refreshing and
 * new-activity checks on top of BasePresenter.
 */
package com.dalvetor.project.club;

import com.dalvetor.project.model.db.entity.NewActivityResult;
import com.dalvetor.project.model.entity.ClubActivityInfo;
import com.dalvetor.project.presenter.BasePresenter;
import com.dalvetor.project.view.ListView;

import java.util.List;

public interface ActivityListContract {


    interface View extends ListView<ClubActivityInfo, Presenter> {

        void updateNewActivities(List<NewActivityResult> newActivityResults);
    }


    interface Presenter extends BasePresenter {

        /**
         * 加载俱乐部活动列表
         */
        void loadActivityList();

        /**
         * 刷新俱乐部活动列表
         */
        void refreshActivityList();


        /**
         * 加载是否有新活动
         */
        void loadActivityNews();


        /**
         * 加载新活动信息
         */
        void loadNewActivities();
    }


}
