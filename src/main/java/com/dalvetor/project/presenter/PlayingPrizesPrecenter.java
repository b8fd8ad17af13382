/*
 * Pages a list of playing prizes of one type through the ExchangeInteractor model and hands each
 * result to a ListView. A refresh reloads page 1 and resets the cached list. A next-page load asks
 * for the page after the last one received and appends to that cache. Both share the page counter
 * and mPlayingPrizes. Every callback updates the cache first and touches the view only while
 * isActive() holds, so results that arrive late still change state but are not shown.
 */
package com.dalvetor.project.presenter;

import com.dalvetor.project.model.domain.exchange.PrizeInfo;
import com.dalvetor.project.model.entity.GoodsInfo;
import com.dalvetor.project.model.entity.PrizePrevueInfo;
import com.dalvetor.project.model.interactors.ExchangeInteractor;
import com.dalvetor.project.model.manager.ModelFactory;
import com.dalvetor.project.ui.exchange.ExchangeIndexContract;
import com.dalvetor.project.view.ListView;

import java.util.ArrayList;
import java.util.List;

public class PlayingPrizesPrecenter extends FragmentPresenter implements ExchangeIndexContract.PlayingPrizesPresenter{

    ListView mView;
    private List<PrizeInfo> mPlayingPrizes;
    /**
     * Number of the last page merged into mPlayingPrizes. It starts at 0, so a next-page load
     * before any refresh asks for page 1.
     */
    private int page;
    /**
     * Prize type passed unchanged to every load request.
     */
    private int type;

    public PlayingPrizesPrecenter(ListView view, int type) {
        mView = view;
        this.type = type;
        setMvpView(view);
        view.setPresenter(this);
    }

    @Override
    public void init() {

    }

    @Override
    public void refreshPlayingPrizes() {
        // A failure here reports to the view with a null list and a false flag, leaving the cache
        // and page untouched.
        ModelFactory.getModel(ExchangeInteractor.class).loadNewPlayingPrizes(type, 1, new ExchangeInteractor.ExchangeCallback() {
            @Override
            public void onError(int code, String error) {
                if(isActive()) {
                    mView.OnRefresh(null, false);
                }
            }

            @Override
            public void onLoadPlayingPrize(List<PrizeInfo> prizes) {
                boolean isMore = false;
                if(prizes != null) {
                    if(mPlayingPrizes == null) {
                        mPlayingPrizes = new ArrayList<>();
                    } else{
                        mPlayingPrizes.clear();
                    }
                    // The flag handed to the view is true only when the batch holds fewer than 10
                    // items, so an empty list also gives true.
                    if(prizes.size() < 10) {
                        isMore = true;
                    }
                    // Resetting to 1 keeps the next load at page 2 even after earlier paging
                    // advanced the counter.
                    page = 1;
                    mPlayingPrizes.addAll(prizes);
                }
                if(isActive()) {
                    // Passes the fresh batch, not the cache; when prizes is null the view gets
                    // null with false.
                    mView.OnRefresh(prizes, isMore);
                }
            }

            @Override
            public void onLoadExchangeIndexData(List<PrizePrevueInfo> prevues, List<GoodsInfo> goods) {

            }
        });
    }

    @Override
    public void loadNextPlayingPrizes() {
        ModelFactory.getModel(ExchangeInteractor.class).loadNewPlayingPrizes(type, page +1 , new ExchangeInteractor.ExchangeCallback() {
            @Override
            public void onError(int code, String error) {
                if(isActive()) {
                    mView.onLoadFail(code, error);
                }
            }

            @Override
            public void onLoadPlayingPrize(List<PrizeInfo> prizes) {
                boolean isMore = false;
                if(prizes != null) {
                    if(mPlayingPrizes == null) {
                        mPlayingPrizes = new ArrayList<>();
                    }
                    if(prizes.size() < 10) {
                        isMore = true;
                    }
                    mPlayingPrizes.addAll(prizes);
                    // Page only advances on a non-null result, so a null result leaves the same
                    // page to be requested next time.
                    page ++;
                }

                if(isActive()){
                    // Passes the whole accumulated list, which can still be null if no load has
                    // ever returned a list.
                    mView.OnLoadData(mPlayingPrizes, isMore);
                }

            }

            @Override
            public void onLoadExchangeIndexData(List<PrizePrevueInfo> prevues, List<GoodsInfo> goods) {

            }
        });

    }

    @Override
    public void release() {
        super.release();
    }

}
