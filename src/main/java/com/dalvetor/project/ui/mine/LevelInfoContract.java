/*
 * Declares the view and presenter pair for a level-info screen: the presenter loads data, and the
 * view builds its items and shows a MasterInfo and an explanation text.
 */
package com.dalvetor.project.ui.mine;

import com.dalvetor.project.model.entity.MasterInfo;
import com.dalvetor.project.presenter.BasePresenter;
import com.dalvetor.project.view.BaseView;

public interface LevelInfoContract {
    interface View extends BaseView<Presenter> {
        void initItem();

        void updateLevelInfo(MasterInfo info);

        void updateExplainText(String text);
    }

    interface Presenter extends BasePresenter {
        void loadData();
    }
}
