/*
 * Drives a shake screen. On init it shows cached shake resources, fetches fresh ones from
 * PrizeApi, chains an ad load, and shows the user's coin balance from MasterManager. Shaking goes
 * through ShakeManager, and its outcome is forwarded to the view. The presenter subscribes to
 * EventBus in its constructor and unsubscribes in release, so release must be called to stop
 * receiving UserEvent posts; a coin-load event re-reads the balance. Asynchronous results reach
 * the view only while isActive() holds.
 */
package com.dalvetor.project.presenter;

import com.dalvetor.project.model.api.ApiFactory;
import com.dalvetor.project.model.api.HttpCallback;
import com.dalvetor.project.model.api.PrizeApi;
import com.dalvetor.project.model.domain.home.ShakeAdInfo;
import com.dalvetor.project.model.domain.home.ShakeResultInfo;
import com.dalvetor.project.model.entity.MasterInfo;
import com.dalvetor.project.model.event.UserEvent;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.model.manager.home.ShakeManager;
import com.dalvetor.project.ui.ShakeContract;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShakePresenter extends FragmentPresenter implements ShakeContract.Presenter{

    ShakeContract.View mView;

    public ShakePresenter(ShakeContract.View view) {
        mView = view;
        setMvpView(view);
        view.setPresenter(this);
        // Registration ties this object to the default bus until release runs, so the bus keeps a
        // reference to it until then.
        EventBus.getDefault().register(this);
    }

    @Override
    public void shake() {
        ShakeManager.luanchShakeRequest(new ShakeManager.IonShakeCallback() {
            @Override
            public void onShakeSuccess(ShakeResultInfo shakeResult) {
                if(isActive()) {
                    mView.onShakeResult(shakeResult);
                }
            }

            @Override
            public void onShakeFail(String error) {
                if(isActive()) {
                    // ShakeManager gives no error code, so failures are reported with -1.
                    mView.onShakeFail(-1, error);
                }
            }
        });
    }

    @Override
    public void loadShakeRes() {
        ApiFactory.getApi(PrizeApi.class).getShakeRes(new HttpCallback<List<ShakeAdInfo>>() {
            @Override
            public void onSuccess(int code, List<ShakeAdInfo> obj, Object... objects) {
                if(isActive()) {
                    mView.onUpdateRes(obj);
                    // The ad request is chained here, so this path fetches the ad only after
                    // resources load while the presenter is active.
                    loadAd();
                }

            }

            @Override
            public void onError(int code, String msg, Object... objects) {
                if(isActive()) {
                    mView.onUpdateRes(null);
                }
            }
        });
    }

    @Override
    public void loadLocalShakeRes() {
        List<ShakeAdInfo> res = ApiFactory.getApi(PrizeApi.class).getLocalShakeRes();
        if(res != null) {
            // Called synchronously without an isActive check, so this must run while the view is
            // attached. The network request follows whether or not a cache existed.
            mView.onInitRes(res);
        }
        loadShakeRes();
    }

    @Override
    public void loadAd() {
        ApiFactory.getApi(PrizeApi.class).getShakeAD(new HttpCallback<List<ShakeAdInfo>>() {
            @Override
            public void onSuccess(int code, List<ShakeAdInfo> obj, Object... objects) {
                // Only the first ad of a non-empty list is shown; null, empty lists and errors
                // leave the view unchanged.
                if(obj != null  && isActive() && !obj.isEmpty()) {
                    mView.onLoadAd(obj.get(0));
                }
            }

            @Override
            public void onError(int code, String msg, Object... objects) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserEvent event) {
        // Other UserEvent kinds are ignored.
        if(event.getWhat() == UserEvent.EVENT_LOAD_USER_COIN && isActive()) {
            loadCoin();
        }
    }

    @Override
    public void release() {
        super.release();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void init() {
        loadLocalShakeRes();
        loadCoin();

        // Requests a fresh balance with no callback. The displayed coin changes only when a
        // coin-load UserEvent arrives and loadCoin runs again.
        MasterManager.getInteractor().getUserCoin(null);
    }

    private void loadCoin() {
        // Reads the cached MasterInfo; with no user info the view keeps its current coin.
        MasterInfo masterInfo = MasterManager.getInteractor().getMasterInfo();
        if(masterInfo != null) {
            mView.updateCoin(masterInfo.getCoin());
        }
    }


}
