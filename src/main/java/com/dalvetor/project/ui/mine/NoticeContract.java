package com.dalvetor.project.ui.mine;

import com.dalvetor.project.model.entity.NoticeHistoryBean;
import com.dalvetor.project.presenter.ListPresenter;
import com.dalvetor.project.view.ListView;

/**
 * MVP contract for the list of NoticeHistoryBean notice history items.
 */
public interface NoticeContract {
    interface View extends ListView<NoticeHistoryBean, Presenter> {


    }

    interface Presenter extends ListPresenter {
        void loadNoticeHistory();

    }
}
