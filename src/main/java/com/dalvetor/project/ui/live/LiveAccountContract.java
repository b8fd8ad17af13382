/*
 * Pairs the live account page's view and presenter. The presenter takes an account id and loads
 * the account info and share info. The view receives these through updateAccountInfo and onShare,
 * in addition to its list of LiveInfoBean items.
 */
package com.dalvetor.project.ui.live;

import com.dalvetor.project.model.domain.ShareInfo;
import com.dalvetor.project.model.entity.LiveAccountBean;
import com.dalvetor.project.model.entity.LiveInfoBean;
import com.dalvetor.project.presenter.ListPresenter;
import com.dalvetor.project.view.ListView;

public interface LiveAccountContract {

    interface View extends ListView<LiveInfoBean, Presenter> {

        void updateAccountInfo(LiveAccountBean accountInfo);

        void onShare(ShareInfo shareInfo);
    }

    interface Presenter extends ListPresenter {

        void setAccountId(String accountId);

        void shareInfo();

        void loadLiveAccountInfo();

    }
}
