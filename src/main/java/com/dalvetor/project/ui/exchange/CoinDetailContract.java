/*
 * Pairs a presenter that loads the user's coin figures and the weekly coin ranking with a list
 * view that shows RankInfo rows and the user's own coin totals.
 */
package com.dalvetor.project.ui.exchange;

import com.dalvetor.project.model.domain.RankInfo;
import com.dalvetor.project.model.entity.MasterInfo;
import com.dalvetor.project.presenter.BasePresenter;
import com.dalvetor.project.view.ListView;

public interface CoinDetailContract {
    interface Presenter extends BasePresenter{
        void loadCoinInfo();
        void loadWeekCoinTop();
    }

    interface View extends ListView<RankInfo, Presenter> {
        void updateCoinInfo(int count, int weekCount);
        void UpdateMasterInfo(MasterInfo masterInfo);
    }
}
