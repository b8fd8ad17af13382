/*
 * Sends one shake request through PrizeApi and forwards its result or error text to the caller's
 * IonShakeCallback. A null callback still fires the request, but its outcome is dropped.
 */
package com.dalvetor.project.model.manager.home;

import com.dalvetor.project.model.api.ApiFactory;
import com.dalvetor.project.model.api.HttpCallback;
import com.dalvetor.project.model.api.PrizeApi;
import com.dalvetor.project.model.domain.home.ShakeResultInfo;

/**
 * 摇一摇：sends one shake to the server and hands back what it won.
 */
public class ShakeManager {

    public interface IonShakeCallback {
        void onShakeSuccess(ShakeResultInfo shakeResult);

        void onShakeFail(String error);
    }

    /**
     * Each call sends a fresh request, with no retry and no guard against overlapping shakes.
     * errorMessage is passed on unchanged.
     */
    public static void luanchShakeRequest(final IonShakeCallback callback) {
        ApiFactory.getApi(PrizeApi.class).getPlayShake(new HttpCallback<ShakeResultInfo>() {
            @Override
            public void onSuccess(int code, ShakeResultInfo response, Object... args) {
                if (callback != null) {
                    callback.onShakeSuccess(response);
                }
            }

            @Override
            public void onError(int code, String errorMessage, Object... args) {
                if (callback != null) {
                    callback.onShakeFail(errorMessage);
                }
            }
        });
    }
}
