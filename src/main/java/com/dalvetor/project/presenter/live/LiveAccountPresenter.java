/*
 * Drives a live-account page: it shows the account's cached profile, updates it from the network,
 * and pages through the account's lives into mLives. setAccountId is the entry point and must run
 * before refresh or loadMore, since both send mAccountId to the model. refresh resets currentPage
 * to 1, and loadMore requests the page after it. View updates happen only while the presenter is
 * active.
 */
package com.dalvetor.project.presenter.live;

import com.dalvetor.project.model.callback.LiveCallback;
import com.dalvetor.project.model.domain.ShareInfo;
import com.dalvetor.project.model.entity.LiveAccountBean;
import com.dalvetor.project.model.entity.LiveInfoBean;
import com.dalvetor.project.model.interactors.LiveModel;
import com.dalvetor.project.model.interactors.impl.LiveManager;
import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.dalvetor.project.model.utils.share.ShareUtils;
import com.dalvetor.project.presenter.FragmentPresenter;
import com.dalvetor.project.ui.live.LiveAccountContract;
import com.dalvetor.project.ui.share.ShareContract;

import java.util.ArrayList;
import java.util.List;

public class LiveAccountPresenter extends FragmentPresenter implements LiveAccountContract.Presenter {

    private LiveAccountContract.View mView;
    private LiveModel mLiveModel;
    private String mAccountId;
    /**
     * Last page that loaded successfully. It stays unchanged on failure, so a retried loadMore
     * asks for the same page.
     */
    private int currentPage;
    private List<LiveInfoBean> mLives;

    public LiveAccountPresenter(LiveAccountContract.View view) {
        this.mView = view;
        setMvpView(mView);
        mView.setPresenter(this);
        mLiveModel = LiveManager.createLiveModel();
    }

    @Override
    public void init() {
    }

    @Override
    public void refresh() {
        mLiveModel.loadLivesByAccountId(mAccountId, 1, new LiveCallback.SampleCallback() {
            @Override
            public void onLoadLivesSuccess(List<LiveInfoBean> lives, boolean hasMore) {
                // A null list leaves mLives and currentPage untouched, but the view still gets
                // OnRefresh with whatever list was held before.
                if (lives != null) {
                    if (mLives == null) {
                        mLives = new ArrayList<LiveInfoBean>();
                    } else {
                        mLives.clear();
                    }
                    mLives.addAll(lives);
                    currentPage = 1;
                }
                if (isActive()) {
                    mView.OnRefresh(mLives, hasMore);
                }
            }

            @Override
            public void onLoadLivesFail(int errno, String msg) {
                if (isActive()) {
                    mView.OnRefresh(null, false);
                }
            }

        });
    }

    @Override
    public void loadMore() {
        // Example: after a refresh currentPage is 1, so this requests page 2, and a successful
        // answer moves currentPage to 2. A failure or null list keeps it at 1.
        mLiveModel.loadLivesByAccountId(mAccountId, currentPage + 1, new LiveCallback.SampleCallback() {
            @Override
            public void onLoadLivesSuccess(List<LiveInfoBean> lives, boolean hasMore) {
                if (lives != null) {
                    if (mLives == null) {
                        mLives = new ArrayList<LiveInfoBean>();
                    }
                    mLives.addAll(lives);
                    currentPage++;
                }
                if (isActive()) {
                    mView.OnLoadData(mLives, hasMore);
                }
            }

            @Override
            public void onLoadLivesFail(int errno, String msg) {
                if (isActive()) {
                    mView.OnLoadData(null, false);
                }
            }
        });
    }

    /**
     * Order matters here: the cached account is shown first so the header fills immediately, then
     * a network fetch replaces it when it arrives, and finally refresh loads page 1 of the lives
     * for the new id.
     */
    @Override
    public void setAccountId(String accountId) {
        this.mAccountId = accountId;
        //先读缓存
        LiveAccountBean account = mLiveModel.getLiveAccountInfoFromCache(accountId);
        mView.updateAccountInfo(account);
        //请求网络
        loadLiveAccountInfo();
        //加载数据
        refresh();
    }

    @Override
    public void loadLiveAccountInfo() {
        mLiveModel.getLiveAccountInfo(mAccountId, new LiveModel.AccountInfoCallback() {
            @Override
            public void onLoadAccountInfoSuccess(final LiveAccountBean account) {
                if (isActive()) {
                    mView.updateAccountInfo(account);
                }
            }

            // Failures are ignored, so the view keeps whatever account info setAccountId showed
            // from the cache.
            @Override
            public void onLoadFail(int errno, String msg) {
            }
        });
    }

    @Override
    public void shareInfo() {
        // Sharing reads only the cached account, so onShare is not called when nothing is cached
        // or the presenter is inactive.
        if (isActive()) {
            LiveAccountBean account = mLiveModel.getLiveAccountInfoFromCache(mAccountId);
            if (account != null) {
                ShareInfo s = new ShareInfo();
                s.setTitle(account.getName());
                s.setDescription(account.getDescription());
                s.setImageUrl(ImageUrlBuilder.getThumbUrlV6(account.getIcon()));
                s.setHref(ShareUtils.getLiveAccountUrl(account.getId()));
                s.setTargedId(account.getId());
                s.setSrcType(ShareContract.SHARE_TYPE.LIVE_ACCOUNT);
                s.setSrcName(account.getName());
                mView.onShare(s);
            }
        }
    }

}
