/*
 * Contract for the user's prize list: claiming a prize directly, with postal details or by id,
 * fetching a result for a prize, and writing an evaluation for a listed prize.
 */
package com.dalvetor.project.presenter.user;

import com.dalvetor.project.model.domain.exchange.PrizeInfo;
import com.dalvetor.project.presenter.ListPresenter;

public interface MyPrizesPresenter extends ListPresenter {
    void receivePrize(PrizeInfo info, int position);

    void receivePrize();

    void receivePostPrize(String address, String phone, String name);

    void receiveSpecificPrize(String prizeId);

    void getRaisePriseResult(PrizeInfo info);

    void writeEvaluate(PrizeInfo info, int position);
}
