package com.dalvetor.project.ui.mine;

import com.dalvetor.project.model.domain.PushInfo;
import com.dalvetor.project.presenter.ListPresenter;
import com.dalvetor.project.view.ListView;

/**
 * MVP contract for the list of PushInfo notice history items.
 */
public interface NoticeContract {
    interface View extends ListView<PushInfo, Presenter> {


    }

    interface Presenter extends ListPresenter {
        void loadNoticeHistory();

    }
}
