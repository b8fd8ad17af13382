/*
 * Turns PrizeApi requests into the exchange screen's callbacks. Each method gets its API from
 * ApiFactory, starts one request, and forwards the result or the error code and message to the
 * caller's callback. The two index loaders first stamp each prevue prize in the response with one
 * shared timestamp, then pass the data on. Every callback use is null-checked, so with a null
 * callback the request still runs but its result is dropped.
 */
package com.dalvetor.project.model.interactors.impl;

import com.dalvetor.project.model.api.ApiFactory;
import com.dalvetor.project.model.api.HttpCallback;
import com.dalvetor.project.model.api.PrizeApi;
import com.dalvetor.project.model.domain.RankInfo;
import com.dalvetor.project.model.domain.exchange.PrizeInfo;
import com.dalvetor.project.model.entity.ExchangeIndexBean;
import com.dalvetor.project.model.entity.PrizePrevueInfo;
import com.dalvetor.project.model.interactors.ExchangeInteractor;

import java.util.List;

/**
 * Holds no fields, so calls share no state and may be made in any order.
 */
public class ExchangeInteractorImpl implements ExchangeInteractor {


    @Override
    public void loadExchangeIndexData(final ExchangeIndexCallback callback) {
        ApiFactory.getApi(PrizeApi.class).loadExchangeIndexDataNew(new HttpCallback<ExchangeIndexBean>() {
            @Override
            public void onSuccess(int i, ExchangeIndexBean exchangeIndexBean, Object... objects) {
                if (null != callback) {
                    // Stamping is skipped when the bean or its prepare list is null or empty, but
                    // the bean, even a null one, is still forwarded below.
                    if (exchangeIndexBean != null && exchangeIndexBean.getPreparePrizes() != null && exchangeIndexBean.getPreparePrizes().size() > 0) {
                        // The clock is read once before the loop, so all items share one value.
                        // For example, three prizes all get the same millisecond rather than
                        // values that drift with loop timing.
                        long instanceTime = System.currentTimeMillis();
                        for (PrizePrevueInfo info : exchangeIndexBean.getPreparePrizes()) {
                            info.setInstanceTime(instanceTime);
                        }
                    }
                    // Forwards the same bean whose items were just stamped, so the caller sees the
                    // instance times.
                    callback.onLoadExchangeIndexData(exchangeIndexBean);
                }
            }

            @Override
            public void onError(int i, String s, Object... objects) {
                if (null != callback) {
                    // The extra response arguments are dropped; only the code and message reach
                    // the caller.
                    callback.onError(i, s);
                }
            }
        });
    }

    @Override
    public void loadExchangeIndexData(final ExchangeCallback callback) {
        ApiFactory.getApi(PrizeApi.class).loadExchangeIndexData(new HttpCallback<List<PrizePrevueInfo>>() {
            @Override
            public void onSuccess(int i, List<PrizePrevueInfo> prizePrevueInfos, Object... exchangePayLoads) {
                if (null != callback) {
                    if (prizePrevueInfos != null && prizePrevueInfos.size() > 0) {
                        long instanceTime = System.currentTimeMillis();
                        for (PrizePrevueInfo info : prizePrevueInfos) {
                            info.setInstanceTime(instanceTime);
                        }
                    }
                    // The second list is the first extra argument the API passes with the
                    // response, cast to a raw List, so its element type is not checked here.
                    callback.onLoadExchangeIndexData(prizePrevueInfos, (List) exchangePayLoads[0]);
                }
            }

            @Override
            public void onError(int i, String s, Object... objects) {
                if (null != callback) {
                    callback.onError(i, s);
                }
            }
        });
    }

    @Override
    public void loadPlayingPrizes(int status, final ExchangeCallback callback) {
        // The status value is sent to the API unchanged; no range is checked here.
        ApiFactory.getApi(PrizeApi.class).loadPlayingPrizes(status, new HttpCallback<List<PrizeInfo>>() {
            @Override
            public void onSuccess(int i, List<PrizeInfo> prizeInfos, Object... objects) {
                if (null != callback) {
                    callback.onLoadPlayingPrize(prizeInfos);
                }
            }

            @Override
            public void onError(int i, String s, Object... objects) {
                if (null != callback) {
                    callback.onError(i, s);
                }
            }
        });
    }

    @Override
    public void loadCoinRankUsers(final CoinRankCallback callback) {
        ApiFactory.getApi(PrizeApi.class).getCoinRankList(new HttpCallback<List<RankInfo>>() {
            @Override
            public void onSuccess(int i, List<RankInfo> rankInfos, Object... objects) {
                if (null != callback) {
                    // The rank list is forwarded as received; nothing here limits it to fifty
                    // entries despite the callback name.
                    callback.onLoadCoinRankTop50(rankInfos);
                }
            }

            @Override
            public void onError(int i, String s, Object... objects) {
                if (null != callback) {
                    callback.onError(i, s);
                }
            }
        });
    }

    @Override
    public void loadNewPlayingPrizes(int exchangeType, int page, final ExchangeCallback callback) {
        // exchange type 1 loads prizes with supply, any other type those without
        if (exchangeType == 1) {
            // The page is passed through unchanged. Both branches report through
            // onLoadPlayingPrize, so the caller cannot tell which endpoint answered; exchangeType
            // 2, for example, takes the else branch.
            ApiFactory.getApi(PrizeApi.class).getPlayingPrizeWithSupply(page, new HttpCallback<List<PrizeInfo>>() {
                @Override
                public void onSuccess(int i, List<PrizeInfo> prizeInfos, Object... objects) {
                    if (null != callback) {
                        callback.onLoadPlayingPrize(prizeInfos);
                    }
                }

                @Override
                public void onError(int i, String s, Object... objects) {
                    if (null != callback) {
                        callback.onError(i, s);
                    }
                }
            });
        } else {
            ApiFactory.getApi(PrizeApi.class).getPlayingPrizeNoSupply(page, new HttpCallback<List<PrizeInfo>>() {
                @Override
                public void onSuccess(int i, List<PrizeInfo> prizeInfos, Object... objects) {
                    if (null != callback) {
                        callback.onLoadPlayingPrize(prizeInfos);
                    }
                }

                @Override
                public void onError(int i, String s, Object... objects) {
                    if (null != callback) {
                        callback.onError(i, s);
                    }
                }
            });
        }

    }

    /**
     * Empty because the class has nothing to set up; release is likewise empty.
     */
    @Override
    public void init() {

    }

    @Override
    public void release() {

    }
}
