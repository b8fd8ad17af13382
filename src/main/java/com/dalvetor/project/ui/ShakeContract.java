/*
 * Pairs the presenter and view interfaces of the shake screen. The presenter loads shake
 * resources, including a local variant, performs a shake and loads ads; the view receives the coin
 * total, shake results or failures, a single ad and resource lists.
 */
package com.dalvetor.project.ui;

import com.dalvetor.project.model.domain.home.ShakeAdInfo;
import com.dalvetor.project.model.domain.home.ShakeResultInfo;
import com.dalvetor.project.presenter.BasePresenter;
import com.dalvetor.project.view.BaseView;

import java.util.List;

public interface ShakeContract {

    interface Presenter extends BasePresenter {

        void loadShakeRes();

        void shake();

        void loadAd();

        void loadLocalShakeRes();
    }

    interface View extends BaseView<Presenter> {

        void updateCoin(int coin);

        void onShakeFail(int errorCode,String errorMsg);

        void onShakeResult(ShakeResultInfo shakeResInfo);

        /**
         * 加载广告
         */
        void onLoadAd(ShakeAdInfo shakeAdInfo);

        /**
         * 刷新列表
         */
        void onUpdateRes(List<ShakeAdInfo> adInfos);

        void onInitRes(List<ShakeAdInfo> adInfos);

    }
}
