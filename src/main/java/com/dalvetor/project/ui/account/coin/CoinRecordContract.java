/*
 * Pairs a list view of coin records with a list presenter that also takes a filter type choosing
 * which records it loads.
 */
package com.dalvetor.project.ui.account.coin;

import com.dalvetor.project.model.entity.CoinRecordBean;
import com.dalvetor.project.presenter.ListPresenter;
import com.dalvetor.project.view.ListView;

public interface CoinRecordContract {
    interface View extends ListView<CoinRecordBean, CoinRecordContract.Presenter>{

    }

    interface Presenter extends ListPresenter {
        void setFilterType(int filterType);
    }
}
