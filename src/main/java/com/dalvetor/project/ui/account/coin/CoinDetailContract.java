/*
 * Declares the view and presenter pair for a coin detail screen: the view lists ranked entries and
 * receives coin totals and master info, and the presenter loads both.
 */
package com.dalvetor.project.ui.account.coin;

import com.dalvetor.project.model.domain.RankInfo;
import com.dalvetor.project.model.entity.MasterInfo;
import com.dalvetor.project.presenter.BasePresenter;
import com.dalvetor.project.view.ListView;

public interface CoinDetailContract {
    interface View extends ListView<RankInfo, CoinDetailContract.Presenter> {
        void updateCoinInfo(int coin, int allcoin);

        void UpdateMasterInfo(MasterInfo info);
    }

    interface Presenter extends BasePresenter {
        void loadWeekCoinTop();

        void loadCoinInfo();
    }
}
