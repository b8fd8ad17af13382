/*
 * Drives the exchange home screen. It loads index data, the user's coin balance and a paged list
 * of playing prizes through the exchange interactor, and it reacts to user and prize events posted
 * on EventBus. Playing prizes are cached in mPlayingPrizes, and page tracks the last page loaded:
 * refreshPlayingPrizes restarts at page 1 and loadNextPlayingPrizes appends the next page. Each
 * request result checks isActive before it touches the view.
 */
package com.dalvetor.project.presenter;

import com.dalvetor.project.model.api.impl.BaseHttpApi;
import com.dalvetor.project.model.domain.ShareInfo;
import com.dalvetor.project.model.domain.exchange.PrizeInfo;
import com.dalvetor.project.model.entity.GoodsInfo;
import com.dalvetor.project.model.entity.PrizePrevueInfo;
import com.dalvetor.project.model.event.PrizeEvent;
import com.dalvetor.project.model.event.UserEvent;
import com.dalvetor.project.model.interactors.ExchangeInteractor;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.model.manager.ModelFactory;
import com.dalvetor.project.ui.exchange.ExchangeIndexContract;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExchangeIndexPrecenter extends FragmentPresenter implements ExchangeIndexContract.Presenter {
    ExchangeIndexContract.View mView;
    /**
     * Accumulated playing prizes across pages; null until the first successful load.
     */
    private List<PrizeInfo> mPlayingPrizes;

    /**
     * Last page loaded successfully; it starts at 0, so calling loadNextPlayingPrizes before any
     * refresh asks for page 1.
     */
    private int page;

    public ExchangeIndexPrecenter(ExchangeIndexContract.View view) {
        mView = view;
        setMvpView(view);
        view.setPresenter(this);
        // Must be paired with release, which unregisters; otherwise the bus keeps this presenter
        // subscribed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClickMyPrize() {
        // Logged-out users are sent to login instead of the prize page; onClickCoin follows the
        // same rule.
        if (MasterManager.getInteractor().isLogin()) {
            mView.gotoMyPrize();
        } else {
            mView.goLogin();
        }
    }

    @Override
    public void onClickCoin() {
        if (MasterManager.getInteractor().isLogin()) {
            mView.gotoCoinInfo();
        } else {
            mView.goLogin();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserEvent event) {
        // Either a user-info event or a coin event re-reads the balance from the master
        // interactor.
        if (event.getWhat() == UserEvent.EVENT_LOAD_USER_INFO || event.getWhat() == UserEvent.EVENT_LOAD_USER_COIN) {
            if (isActive()) {
                loadCoin();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PrizeEvent event) {
        // Event code 3 only reloads the playing list; code 4 also moves the view to the playing
        // section and reloads the index data.
        if (event.getWhat() == 3) {
            if (isActive()) {
                refreshPlayingPrizes();
            }
        } else if (event.getWhat() == 4) {
            if (isActive()) {
                mView.indexToPlaying();
                loadExchangeIndexData();
                refreshPlayingPrizes();
            }
        }
    }

    @Override
    public void loadExchangeIndexData() {
        ModelFactory.getModel(ExchangeInteractor.class).loadExchangeIndexData(new ExchangeInteractor.ExchangeCallback() {
            @Override
            public void onLoadExchangeIndexData(List<PrizePrevueInfo> prevuedata, List<GoodsInfo> recomendGoods) {
                if (isActive())
                    mView.updateExchangeData(prevuedata, recomendGoods);
            }

            @Override
            public void onLoadPlayingPrize(List<PrizeInfo> playingPrizes) {

            }

            @Override
            public void onError(int what, String msg) {
                if (isActive())
                    mView.onFirstLoadFail(BaseHttpApi.isNetError(what), msg);
            }
        });
    }

    private void loadCoin() {
        boolean isLogin = MasterManager.getInteractor().isLogin();
        // Coin stays 0 when the user is logged out, so the view always receives a value.
        int coin = 0;
        if (isLogin) {
            coin = MasterManager.getInteractor().getMasterInfo().getCoin().intValue();
        }
        mView.updateCoinInfo(isLogin, coin);
    }

    @Override
    public void refreshPlayingPrizes() {
        loadCoin();
        ModelFactory.getModel(ExchangeInteractor.class).loadPlayingPrizes(1, new ExchangeInteractor.ExchangeCallback() {
            @Override
            public void onLoadExchangeIndexData(List<PrizePrevueInfo> prevuedata, List<GoodsInfo> recomendGoods) {

            }

            @Override
            public void onLoadPlayingPrize(List<PrizeInfo> playingPrizes) {
                // A page with fewer than 10 items marks the end: 7 items give isLast true, while
                // exactly 10 give false and take one more request to reach the end.
                boolean isLast = false;
                if (playingPrizes != null) {
                    if (mPlayingPrizes == null) {
                        mPlayingPrizes = new ArrayList<>();
                    } else {
                        mPlayingPrizes.clear();
                    }
                    if (playingPrizes.size() < 10) {
                        isLast = true;
                    }
                    // The cache is replaced rather than appended, and paging restarts at 1; a null
                    // result leaves both the cache and page unchanged.
                    page = 1;
                    mPlayingPrizes.addAll(playingPrizes);
                }
                // The view gets only this fresh page, not the cache; on error it gets null with
                // isLast false.
                if (isActive())
                    mView.OnRefresh(playingPrizes, isLast);
            }

            @Override
            public void onError(int what, String msg) {
                if (isActive()) {
                    mView.OnRefresh(null, false);
                }
            }
        });
    }

    @Override
    public void loadNextPlayingPrizes() {
        // page advances only after a non-null result, so after a failure the next call retries the
        // same page; after a refresh page is 1, this asks for page 2, and success sets page to 2.
        ModelFactory.getModel(ExchangeInteractor.class).loadPlayingPrizes(page + 1, new ExchangeInteractor.ExchangeCallback() {
            @Override
            public void onLoadExchangeIndexData(List<PrizePrevueInfo> prevuedata, List<GoodsInfo> recomendGoods) {

            }

            @Override
            public void onLoadPlayingPrize(List<PrizeInfo> playingPrizes) {
                boolean isLast = false;
                if (playingPrizes != null) {
                    if (mPlayingPrizes == null) {
                        mPlayingPrizes = new ArrayList<>();
                    }
                    if (playingPrizes.size() < 10) {
                        isLast = true;
                    }
                    mPlayingPrizes.addAll(playingPrizes);
                    page++;
                }
                // Unlike refresh, this passes the whole accumulated cache to the view.
                if (isActive())
                    mView.OnLoadData(mPlayingPrizes, isLast);
            }

            @Override
            public void onError(int what, String msg) {
                if (isActive())
                    mView.OnLoadData(null, false);
            }
        });
    }

    @Override
    public void init() {

    }

    @Override
    public void release() {
        // Clearing the view makes late request callbacks skip it; unregistering then stops event
        // delivery.
        super.release();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public ShareInfo getShareInfo() {
        return null;
    }
}
