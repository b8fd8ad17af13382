/*
 * Contract for a NewsGroupInfo list whose presenter keeps a subscription type, opens a group with
 * browse, and unfollows with notFollowZ or notFollowClub, given ids as one string.
 */
package com.dalvetor.project.ui.mine;

import com.dalvetor.project.model.domain.home.NewsGroupInfo;
import com.dalvetor.project.presenter.ListPresenter;
import com.dalvetor.project.view.ListView;

public interface MySubscribedNewsGroupContract {
    interface View extends ListView<NewsGroupInfo, Presenter> {
    }

    interface Presenter extends ListPresenter {

        void setSubType(int type);

        int getSubType();

        void browse(NewsGroupInfo data);

        void notFollowZ(String idsStr);

        void notFollowClub(String idsStr);

    }
}
