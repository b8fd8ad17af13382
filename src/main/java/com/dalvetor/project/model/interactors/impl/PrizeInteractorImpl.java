/*
 * Wraps the prize endpoints of PrizeApi and turns each HTTP reply into calls on the caller's
 * callback, where a server code of 0 means success and other codes become failures. An exchange
 * either succeeds at once, or, when the reply carries a convertId, starts a loop in which
 * showExchangeResult asks for the outcome on the UI thread with a delay of 3000 between tries.
 * After a successful exchange, getUserCoin is called on the master interactor with no callback.
 * Receiving a prize also posts a PrizeEvent on the default EventBus.
 */
package com.dalvetor.project.model.interactors.impl;

import com.dalvetor.project.model.api.ApiFactory;
import com.dalvetor.project.model.api.HttpCallback;
import com.dalvetor.project.model.api.PrizeApi;
import com.dalvetor.project.model.callback.HandlerCallback;
import com.dalvetor.project.model.domain.exchange.PrizeInfo;
import com.dalvetor.project.model.event.PrizeEvent;
import com.dalvetor.project.model.interactors.PrizeInteractor;
import com.dalvetor.project.model.thread.Dispatcher;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 奖品操作
 */

public class PrizeInteractorImpl implements PrizeInteractor {

    private String currentConvertId;

    @Override
    public void init() {

    }

    @Override
    public void release() {

    }

    @Override
    public void loadMyPrizes(int page,int pageSize, final PrizesCallback callback) {
        // A page of results goes to onLoadPrizes only when the code is 0. A non-zero code in a
        // successful reply goes to onError with an empty message, and a null callback drops the
        // reply.
        ApiFactory.getApi(PrizeApi.class).loadMyPrizes(page, pageSize, new HttpCallback<List<PrizeInfo>>() {
            @Override
            public void onSuccess(int code, List<PrizeInfo> prizeInfoList, Object... args) {
                if (callback != null) {
                    if (code == 0) {
                        callback.onLoadPrizes(prizeInfoList);
                    } else {
                        callback.onError(code, "");
                    }
                }
            }

            @Override
            public void onError(int code, String msg, Object... args) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
    }

    @Override
    public void likePrizeComment(String commentId, HandlerCallback callback) {

    }

    @Override
    public void exchangePrize(String prizeId, final HandlerCallback callback) {
        ApiFactory.getApi(PrizeApi.class).exchangePrize(prizeId, new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(int code, JSONObject jsonObject, Object... args) {
                if (callback != null) {
                    if (code == 0) {
                        // When the reply has a convertId, the outcome is fetched later through
                        // showExchangeResult rather than reported from this reply.
                        if (jsonObject != null && jsonObject.has("convertId")) {
                            try {
                                final String convertId = jsonObject.getString("convertId");
                                // The first poll is scheduled through the Dispatcher on the UI
                                // thread with a delay of 3000, and the same convertId and callback
                                // are captured for it.
                                Dispatcher.delayRunOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showExchangeResult(convertId, callback);
                                    }
                                }, 3000);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A convertId that can't be read goes to this callback's own
                                // onError, so the caller sees onHandleFail with code -1 and an
                                // empty message.
                                onError(-1, "");
                            }
                        } else {
                            // Without a convertId the exchange is done at once. The success text
                            // is the first extra argument from the HTTP layer, or an empty string
                            // when there is none, and the coin call comes after the success
                            // report.
                            String successStr = "";
                            if (args != null &&args.length>0) {
                                successStr = args[0].toString();
                            }

                            callback.onHandleSuccess(successStr);
                            MasterManager.getInteractor().getUserCoin(null);
                        }
                    } else {
                        // Any non-zero code is replaced by -1 before it reaches onHandleFail, so
                        // the caller never sees the server's own code on this path.
                        onError(-1, "");
                    }
                }
            }

            @Override
            public void onError(int code, String msg, Object... args) {
                if (callback != null) {
                    callback.onHandleFail(code, msg);
                }
            }
        });
    }

    @Override
    public void showExchangeResult(final String convertId, final HandlerCallback callback) {
        ApiFactory.getApi(PrizeApi.class).getResult(convertId, new HttpCallback() {
            @Override
            public void onSuccess(int code, Object o, Object... args) {
                if (callback != null) {
                    if (code == 0) {
                        callback.onHandleSuccess(o.toString());
                        MasterManager.getInteractor().getUserCoin(null);
                    } else {
                        onError(-1, "");
                    }
                }
            }

            @Override
            public void onError(int code, String msg, Object... args) {
                if (callback != null) {
                    // Error 2005 schedules the same request again after a delay of 3000, so
                    // polling goes on while the server answers 2005. It stops at the first success
                    // or at any other error code, which goes to onHandleFail unchanged.
                    if (code == 2005) {
                        Dispatcher.delayRunOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showExchangeResult(convertId, callback);
                            }
                        }, 3000);
                    } else {
                        callback.onHandleFail(code, msg);
                    }
                }
            }
        });
    }

    @Override
    public void receivePrize(String prizeId, String name, String phone, String address, int type, final HandlerCallback callback) {
        ApiFactory.getApi(PrizeApi.class).receivePrize(prizeId, name, phone, address, type, new HttpCallback() {
            @Override
            public void onSuccess(int code, Object object, Object... args) {
                if (callback != null) {
                    if (code == 0) {
                        // The event, built from the value 2 and the code, is posted only when a
                        // callback was given, and before onHandleSuccess runs.
                        EventBus.getDefault().post(new PrizeEvent(2, code));
                        callback.onHandleSuccess(object.toString());
                    } else {
                        // For a non-zero code, the reply object's text becomes the failure
                        // message.
                        callback.onHandleFail(code, object.toString());
                    }
                }
            }

            @Override
            public void onError(int code, String msg, Object... args) {
                if (callback != null) {
                    callback.onHandleFail(code, msg);
                }
            }
        });
    }

    @Override
    public void getRaisePrizeInfo(String prizeId, final HandlerCallback callback) {
        ApiFactory.getApi(PrizeApi.class).getRaisedInfo(prizeId, new HttpCallback() {
            @Override
            public void onSuccess(int code, Object object, Object... args) {
                callback.onHandleSuccess(object.toString());
            }

            @Override
            public void onError(int code, String msg, Object... args) {
                callback.onHandleFail(code, msg);
            }
        });
    }
}
