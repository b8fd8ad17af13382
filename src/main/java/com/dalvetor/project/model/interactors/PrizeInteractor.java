/*
 * Declares prize requests: paging through the user's prizes filtered by an exchange status,
 * exchanging and claiming a prize, fetching exchange results and raise info, and liking a prize
 * comment. Only the prize list has its own callback type; every other method reports through
 * HandlerCallback.
 */
package com.dalvetor.project.model.interactors;

import com.dalvetor.project.model.callback.HandlerCallback;
import com.dalvetor.project.model.domain.exchange.PrizeInfo;

import java.util.List;

public interface PrizeInteractor extends BaseModel {

    void loadMyPrizes(int page, int exchangeStatus, PrizesCallback callback);

    void exchangePrize(String prizeId, HandlerCallback callback);

    void showExchangeResult(String exchangeId, HandlerCallback callback);

    /**
     * Recipient name, phone and address are passed as separate strings, together with an int type.
     */
    void receivePrize(String prizeId, String name, String phone, String address, int type, HandlerCallback callback);

    void getRaisePrizeInfo(String prizeId, HandlerCallback callback);

    void likePrizeComment(String commentId, HandlerCallback callback);

    interface PrizesCallback {
        void onLoadPrizes(List<PrizeInfo> prizes);
        void onError(int errorCode, String errorMsg);
    }

}
