/*
 * Presents the user's prizes for one status and handles claiming them. refresh and loadMore fetch
 * pages through PrizeInteractor using the status fixed at construction, and keep paging state in
 * page and mList. receivePrize(PrizeInfo, int) stores the chosen prize in mPrizeInfo and opens the
 * view flow for its receive type. receivePrize(), receiveSpecificPrize and receivePostPrize all
 * read mPrizeInfo, so that call has to come first. The EventBus registration made in the
 * constructor lasts until release.
 */
package com.dalvetor.project.presenter.user.impl;

import com.dalvetor.project.R;
import com.dalvetor.project.main.DalveTorApplication;
import com.dalvetor.project.model.api.impl.BaseHttpApi;
import com.dalvetor.project.model.callback.HandlerCallback;
import com.dalvetor.project.model.domain.exchange.PrizeInfo;
import com.dalvetor.project.model.event.PrizeEvent;
import com.dalvetor.project.model.interactors.PrizeInteractor;
import com.dalvetor.project.presenter.FragmentPresenter;
import com.dalvetor.project.presenter.user.MyPrizesPresenter;
import com.dalvetor.project.view.mine.PrizesView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyPrizesPrst extends FragmentPresenter implements MyPrizesPresenter {
    private PrizeInteractor mInteractor;
    private PrizesView mPrizesView;

    private List<PrizeInfo> mList;

    private int page = 1;
    /**
     * Passed unchanged to every loadMyPrizes call, so one presenter only ever lists one status.
     */
    private int status;

    /**
     * The prize picked by the last receivePrize(PrizeInfo, int) call; null until then.
     */
    private PrizeInfo mPrizeInfo;

    public MyPrizesPrst(PrizeInteractor interactor, PrizesView prizesView, int status) {
        mInteractor = interactor;
        mPrizesView = prizesView;
        this.status = status;
        setMvpView(mPrizesView);
        mPrizesView.setPresenter(this);
        // Registered here rather than in init, so events reach the presenter as soon as it is
        // built.
        EventBus.getDefault().register(this);
    }

    @Override
    public void init() {

    }

    @Override
    public void refresh() {
        mInteractor.loadMyPrizes(status, 1, new PrizeInteractor.PrizesCallback() {
            @Override
            public void onLoadPrizes(List<PrizeInfo> list) {
                if (list != null) {
                    page = 1;

                    if (mList == null) {
                        mList = list;
                    } else {
                        mList.clear();
                        mList.addAll(list);
                    }

                    if (isActive()) {
                        // Fewer than 10 prizes marks the end; for example, 7 gives true.
                        mPrizesView.OnRefresh(list, list.size() >= 10 ? false : true);
                    }
                } else {
                    // A null list becomes an error with code -1 and an empty message.
                    onError(-1, "");
                }
            }

            @Override
            public void onError(int code, String errMsg) {
                if (isActive()) {
                    if (mList == null) {
                        mPrizesView.onFirstLoadFail(BaseHttpApi.isNetError(code), errMsg);
                    } else {
                        mPrizesView.OnRefresh(null, false);
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PrizeEvent event) {
        // Delivered on the main thread. A what value of 2 reloads from page 1, and every other
        // value is ignored.
        switch (event.getWhat()) {
            case 2:
                refresh();
                break;
        }
    }

    @Override
    public void loadMore() {
        mInteractor.loadMyPrizes(status, page + 1, new PrizeInteractor.PrizesCallback() {
            @Override
            public void onLoadPrizes(List<PrizeInfo> list) {
                if (list != null) {
                    page ++;

                    if (mList == null) {
                        mList = list;
                    } else {
                        mList.addAll(list);
                    }

                    if (isActive()) {
                        mPrizesView.OnLoadData(mList, list.size() >= 10 ? false : true);
                    }
                } else {
                    onError(-1, "");
                }
            }

            @Override
            public void onError(int code, String errMsg) {
                // On failure the view gets null with isNoMore false, and page stays the same, so
                // the same page is requested again.
                if (isActive()) {
                    mPrizesView.OnLoadData(null, false);
                }
            }
        });
    }


    @Override
    public void receivePrize(PrizeInfo prizeInfo, int position) {
        mPrizeInfo = prizeInfo;
        if (prizeInfo.getReceiveType() == 2) { // 需要邮寄
            mPrizesView.goPostReceivePrize(prizeInfo);
        } else if (prizeInfo.getReceiveType() == 1) { // 包含兑换码
            mPrizesView.goSpecificReceivePrize(prizeInfo);
        } else if (prizeInfo.getReceiveType() == 0) {
            mPrizesView.goReceivePrize(prizeInfo);
        }
    }

    @Override
    public void receivePrize() {
        // Claims mPrizeInfo with an empty name, phone and address.
        receivePostPrize("", "", "");
    }

    @Override
    public void receiveSpecificPrize(String symbol) {
        String replyCode = mPrizeInfo.getReplayCode();
        // The entered code has to match the prize's code exactly. A mismatch fails locally with
        // code -1 and a string-resource message, and no request is sent.
        if (!symbol.equals(replyCode)) {
            String errMsg = DalveTorApplication.getsIntance().getString(R.string.replaycode_error);
            mPrizesView.onReceivePrizeFail(-1, errMsg);
        } else {
            receivePostPrize("", "", "");
        }
    }

    @Override
    public void receivePostPrize(String name, String phone, String address) {
        int type = mPrizeInfo.getReceiveType();
        // The receive type sent is the stored prize's own, so it matches the flow that
        // receivePrize chose.
        mInteractor.receivePrize(mPrizeInfo.getId(), name, phone, address, type, new HandlerCallback() {
            @Override
            public void onHandleSuccess(String result) {
                if (isActive()) {
                    mPrizesView.onReceivePrizeSuccess(result);
                }
            }

            @Override
            public void onHandleFail(int code, String msgError) {
                if (isActive()) {
                    mPrizesView.onReceivePrizeFail(code, msgError);
                }
            }
        });
    }

    @Override
    public void getRaisePriseResult(PrizeInfo prizeInfo) {
        mInteractor.getRaisePrizeInfo(prizeInfo.getPrizepaperid(), new HandlerCallback() {
            @Override
            public void onHandleSuccess(String result) {
                if (isActive()) {
                    mPrizesView.onShowRaiseInfo(result);
                }
            }

            @Override
            public void onHandleFail(int code, String msgError) {
                if (isActive()) {
                    // Failure text is shown through the same view method as a successful result.
                    mPrizesView.onShowRaiseInfo(msgError);
                }
            }
        });
    }

    @Override
    public void writeEvaluate(PrizeInfo info, int position) {
        mPrizesView.goWriteEvaluate(info, position);
    }

    @Override
    public void release() {
        super.release();
        // Undoes the registration made in the constructor; without it the presenter stays
        // subscribed.
        EventBus.getDefault().unregister(this);
    }
}
