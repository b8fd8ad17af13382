/*
 * Serves the same exchange home screen but flattens everything into one list of ExchangeIndexVO
 * rows: the index sections come first, then a playing-prize header with one row per prize.
 * mPlayingStart marks where the playing section begins, so a refresh can cut that section off and
 * rebuild it without disturbing the rows above. loadExchangeIndexData rebuilds the index sections
 * and may trigger refreshPlayingPrizes; loadNextPlayingPrizes appends at the end of the list,
 * relying on the playing section being last. Results reach the view only while isActive holds, and
 * release undoes the EventBus registration.
 */
package com.dalvetor.project.presenter;

import com.dalvetor.project.model.api.impl.BaseHttpApi;
import com.dalvetor.project.model.domain.ShareInfo;
import com.dalvetor.project.model.domain.exchange.PrizeInfo;
import com.dalvetor.project.model.entity.ExchangeIndexBean;
import com.dalvetor.project.model.entity.GoodsInfo;
import com.dalvetor.project.model.entity.PrizePrevueInfo;
import com.dalvetor.project.model.event.PrizeEvent;
import com.dalvetor.project.model.event.UserEvent;
import com.dalvetor.project.model.interactors.ExchangeInteractor;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.model.manager.ModelFactory;
import com.dalvetor.project.ui.exchange.ExchangeIndexContract;
import com.dalvetor.project.ui.exchange.ExchangeIndexVO;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExchangeIndexPrecenter1 extends FragmentPresenter implements ExchangeIndexContract.Presenter {
    ExchangeIndexContract.View1 mView;
    /**
     * Flat row list shared by all loaders and passed to the view; null until the first result
     * arrives.
     */
    private List<ExchangeIndexVO> mVOList;
    private List<PrizeInfo> mPlayingPrizes;
    /**
     * Position in mVOList where the playing section starts; -1 before one has been placed.
     */
    private int mPlayingStart = -1;

    /**
     * Last playing-prize page loaded; 0 until a refresh succeeds.
     */
    private int page;

    public ExchangeIndexPrecenter1(ExchangeIndexContract.View1 view) {
        mView = view;
        setMvpView(view);
        view.setPresenter(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClickMyPrize() {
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
        if (event.getWhat() == UserEvent.EVENT_LOAD_USER_INFO || event.getWhat() == UserEvent.EVENT_LOAD_USER_COIN) {
            if (isActive()) {
                loadCoin();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PrizeEvent event) {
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
        // The balance is pushed before the request is made, so it is shown even if the index load
        // fails.
        loadCoin();
        ModelFactory.getModel(ExchangeInteractor.class).loadExchangeIndexData(new ExchangeInteractor.ExchangeIndexCallback() {
            @Override
            public void onLoadExchangeIndexData(ExchangeIndexBean indexBean) {
                if (indexBean != null) {
                    if (mVOList == null) {
                        mVOList = new ArrayList<>();
                    } else {
                        // Clearing also removes any playing rows, so mPlayingStart goes back to -1
                        // and the later subList cut never uses a stale index.
                        mVOList.clear();
                        mPlayingStart = -1;
                    }
                    ExchangeIndexVO vo;

                    // Rows are added in a fixed order: type 4 for recommended goods, type 5 for
                    // the first ad only, then type 1 for prepare prizes; a null or empty part adds
                    // no row.
                    if (indexBean.getRecommendGoods() != null && indexBean.getRecommendGoods().size() > 0) {
                        vo = new ExchangeIndexVO(4, indexBean.getRecommendGoods());
                        mVOList.add(vo);
                    }
                    if (indexBean.getAdsList() != null && indexBean.getAdsList().size() > 0) {
                        vo = new ExchangeIndexVO(5, indexBean.getAdsList().get(0));
                        mVOList.add(vo);
                    } else {
                        // Playing prizes are requested from here only when there is no ad; when
                        // that result arrives, its rows go at the end of the list as it stands
                        // then.
                        refreshPlayingPrizes();
                    }

                    if (indexBean.getPreparePrizes() != null && indexBean.getPreparePrizes().size() > 0) {
                        vo = new ExchangeIndexVO(1, indexBean.getPreparePrizes());
                        mVOList.add(vo);
                    }
                }
                // The view always gets isLast true here; when indexBean is null it gets the
                // previous list, which may be null.
                if (isActive()) {
                    mView.OnRefresh(mVOList, true);
                }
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
                boolean isLast = false;
                if (playingPrizes != null) {
                    if (mVOList == null) {
                        mVOList = new ArrayList<>();
                    }
                    if (playingPrizes.size() < 10) {
                        isLast = true;
                    }
                    page = 1;
                    // Cuts off the old playing section before rebuilding it. For example, three
                    // index rows plus a header and five prizes give size 9 with mPlayingStart 3;
                    // subList(3, 9).clear() leaves 3 rows, and the new rows follow them. The
                    // upper-bound check stops subList from throwing when the list has shrunk.
                    if (mPlayingStart >= 0 && mPlayingStart <= mVOList.size()) {
                        mVOList.subList(mPlayingStart, mVOList.size()).clear();
                    }
                    mPlayingStart = mVOList.size();
                    // An empty page adds no header row, but mPlayingStart still records where the
                    // section would begin.
                    if (playingPrizes.size() > 0) {
                        ExchangeIndexVO vo = new ExchangeIndexVO(3, null);
                        mVOList.add(vo);
                        for (PrizeInfo prizePrevueInfo : playingPrizes) {
                            vo = new ExchangeIndexVO(prizePrevueInfo);
                            mVOList.add(vo);
                        }
                    }
                }
                // On success the view gets the whole flat list; on error it gets null with isLast
                // false.
                if (isActive())
                    mView.OnLoadData(mVOList, isLast);
            }

            @Override
            public void onError(int what, String msg) {
                if (isActive()) {
                    mView.OnLoadData(null, false);
                }
            }
        });
    }

    @Override
    public void loadNextPlayingPrizes() {
        // page advances only on a non-null result, so a failure retries the same page next time;
        // fewer than 10 rows marks the last page.
        ModelFactory.getModel(ExchangeInteractor.class).loadPlayingPrizes(page + 1, new ExchangeInteractor.ExchangeCallback() {
            @Override
            public void onLoadExchangeIndexData(List<PrizePrevueInfo> prevuedata, List<GoodsInfo> recomendGoods) {

            }

            @Override
            public void onLoadPlayingPrize(List<PrizeInfo> playingPrizes) {
                boolean isLast = false;
                if (playingPrizes != null) {
                    if (mVOList == null) {
                        mVOList = new ArrayList<>();
                    }
                    if (playingPrizes.size() < 10) {
                        isLast = true;
                    }
                    if (playingPrizes.size() > 0) {
                        // New rows go at the very end with no header, so they join the playing
                        // section only while that section is last in mVOList.
                        for (PrizeInfo prizePrevueInfo : playingPrizes) {
                            ExchangeIndexVO vo = new ExchangeIndexVO(prizePrevueInfo);
                            mVOList.add(vo);
                        }
                    }
                    page++;
                }
                if (isActive())
                    mView.OnLoadData(mVOList, isLast);
            }

            @Override
            public void onError(int what, String msg) {
                if (isActive()) {
                    mView.OnLoadData(null, false);
                }
            }
        });
    }

    @Override
    public void init() {

    }

    @Override
    public void release() {
        // Clears the view so late callbacks skip it, then stops event delivery.
        super.release();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public ShareInfo getShareInfo() {
        return null;
    }
}
