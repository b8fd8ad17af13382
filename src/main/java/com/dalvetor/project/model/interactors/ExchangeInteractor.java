/*
 * Declares the exchange contract: the coin ranking, exchange index data and prize lists, each
 * reported through a callback with an error path that takes an int code and a message.
 */
package com.dalvetor.project.model.interactors;

import com.dalvetor.project.model.domain.RankInfo;
import com.dalvetor.project.model.domain.exchange.PrizeInfo;
import com.dalvetor.project.model.entity.ExchangeIndexBean;
import com.dalvetor.project.model.entity.GoodsInfo;
import com.dalvetor.project.model.entity.PrizePrevueInfo;

import java.util.List;

/**
 * 兑换相关接口
 */
public interface ExchangeInteractor extends BaseModel {

    /**
     * 加载金币排行榜单前50人信息
     */
    void loadCoinRankUsers(CoinRankCallback callback);

    /**
     * 加载兑换索引信息
     */
    void loadExchangeIndexData(ExchangeCallback callback);

    /**
     * 加载最新的大奖信息
     * @param page
     * @param pageSize
     * @param callback
     */
    void loadNewPlayingPrizes(int page, int pageSize, ExchangeCallback callback);


    /**
     * 加载进行中的彩蛋
     * @param page
     * @param callback
     */
    void loadPlayingPrizes(int page, ExchangeCallback callback);


    /**
     * Overloads loadExchangeIndexData by callback type, so a bare null argument fails to compile
     * as ambiguous.
     */
    void loadExchangeIndexData(ExchangeIndexCallback callback);

    /**
     * 兑换首页数据回调
     */
    interface ExchangeIndexCallback {
        /**
         * Success path for the ExchangeIndexCallback overload.
         */
        void onLoadExchangeIndexData(ExchangeIndexBean result);

        /**
         * Failure path with an int code and a message.
         */
        void onError(int code, String msg);
    }

    /**
     * 加载大奖回调
     */
    interface ExchangeCallback {

        /**
         * Receives prize previews and goods together in a single call.
         */
        void onLoadExchangeIndexData(List<PrizePrevueInfo> list, List<GoodsInfo> goodsList);

        /**
         * Success path for the prize list loads.
         */
        void onLoadPlayingPrize(List<PrizeInfo> list);

        /**
         * Failure path with an int code and a message.
         */
        void onError(int code, String msg);
    }

    /**
     * Callback for loadCoinRankUsers.
     */
    interface CoinRankCallback{
        /**
         * Success path with the ranking list.
         */
        void onLoadCoinRankTop50(List<RankInfo> list);

        /**
         * Failure path with an int code and a message.
         */
        void onError(int code, String msg);
    }

}
