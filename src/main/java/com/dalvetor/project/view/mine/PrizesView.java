/*
 * List view of PrizeInfo items typed to MyPrizesPresenter, with navigation callbacks into the
 * receiving and evaluation flows for a prize, the result of a receive request, and display of
 * raise info text.
 */
package com.dalvetor.project.view.mine;

import com.dalvetor.project.model.domain.exchange.PrizeInfo;
import com.dalvetor.project.presenter.user.MyPrizesPresenter;
import com.dalvetor.project.view.ListView;

public interface PrizesView extends ListView<PrizeInfo,MyPrizesPresenter> {
    void goReceivePrize(PrizeInfo info);

    void goSpecificReceivePrize(PrizeInfo info);

    void goWriteEvaluate(PrizeInfo info, int position);

    void goPostReceivePrize(PrizeInfo info);

    void onReceivePrizeSuccess(String message);

    void onReceivePrizeFail(int code, String message);

    void onShowRaiseInfo(String info);
}
