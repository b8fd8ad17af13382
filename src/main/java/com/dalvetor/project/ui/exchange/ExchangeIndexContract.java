/*
 * Declares the presenter and view contracts for the exchange index screen. The presenter loads
 * index data, pages and refreshes the playing prizes, handles coin and my-prize taps, and supplies
 * share info. The view receives list updates, coin state and navigation requests. View1 works on
 * ExchangeIndexVO rows, while View carries the same methods over PrizeInfo rows.
 * PlayingPrizesPresenter covers only prize paging.
 */
package com.dalvetor.project.ui.exchange;

import com.dalvetor.project.model.domain.ShareInfo;
import com.dalvetor.project.model.domain.exchange.PrizeInfo;
import com.dalvetor.project.model.entity.GoodsInfo;
import com.dalvetor.project.model.entity.PrizePrevueInfo;
import com.dalvetor.project.presenter.BasePresenter;
import com.dalvetor.project.view.ListView;

import java.util.List;

public interface ExchangeIndexContract {
    interface Presenter extends BasePresenter {
        void loadExchangeIndexData();

        void loadNextPlayingPrizes();
        void refreshPlayingPrizes();

        void onClickMyPrize();

        void onClickCoin();

        ShareInfo getShareInfo();
    }

    interface PlayingPrizesPresenter extends BasePresenter{

        void loadNextPlayingPrizes();
        void refreshPlayingPrizes();
    }

    interface View1 extends ListView<ExchangeIndexVO, Presenter> {

        void gotoMyPrize();

        /**
         * When login is false the coin value is not shown.
         */
        void updateCoinInfo(boolean login, int coin);

        void gotoCoinInfo();

        void goLogin();

        void indexToPlaying();

        void updateExchangeData(List<PrizePrevueInfo> prevueInfoList, List<GoodsInfo> goodsInfos);
    }


    interface View extends ListView<PrizeInfo, Presenter> {
        void gotoMyPrize();

        void updateCoinInfo(boolean login, int coin);

        void gotoCoinInfo();

        void goLogin();

        void indexToPlaying();

        void updateExchangeData(List<PrizePrevueInfo> prevueInfoList, List<GoodsInfo> goodsInfos);
    }
}
