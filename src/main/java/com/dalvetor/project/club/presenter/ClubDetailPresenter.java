/*
 * Loads and presents a club's detail screen: cached club info, navigation modules, base info, a
 * paged club news list and new activities, plus follow and share actions. loadClubDetail fetches
 * the detail, and its nav callback stores the result for getShareInfo. That callback then pushes
 * the modules and base info to the view and requests the news page held in pageNo. Each accepted
 * news page advances pageNo, and refresh resets it to 1 before reloading the detail. Rx
 * subscriptions are collected in mDisposable and cleared on release.
 */
package com.dalvetor.project.club.presenter;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.dalvetor.project.club.ClubIndexContract;
import com.dalvetor.project.model.api.ApiFactory;
import com.dalvetor.project.model.api.ClubApi;
import com.dalvetor.project.model.callback.HandlerCallback;
import com.dalvetor.project.model.db.entity.NewActivityResult;
import com.dalvetor.project.model.domain.ShareInfo;
import com.dalvetor.project.model.domain.home.ArticleInfo;
import com.dalvetor.project.model.entity.ClubActivityInfo;
import com.dalvetor.project.model.entity.ClubDetailInfo;
import com.dalvetor.project.model.entity.IndexItem;
import com.dalvetor.project.model.interactors.ClubInteractor;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.model.manager.ModelFactory;
import com.dalvetor.project.model.thread.Dispatcher;
import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.dalvetor.project.model.utils.json.GsonUtil;
import com.dalvetor.project.model.utils.share.ShareUtils;
import com.dalvetor.project.news.article.holder.HomeRecycleAdapter;
import com.dalvetor.project.presenter.ActivityPresenter;
import com.dalvetor.project.ui.share.ShareContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 俱乐部详情
 */
public class ClubDetailPresenter extends ActivityPresenter implements ClubIndexContract.Presenter {

    private ClubIndexContract.View mView;
    private ClubInteractor mInteractor;
    private String mClubId;
    private final CompositeDisposable mDisposable = new CompositeDisposable();
    /**
     * Next news page to request, starting at 1; only an accepted page advances it.
     */
    private int pageNo = 1;
    /**
     * Page size sent with every news request.
     */
    private int pageSize = 10;
    /**
     * Set by the nav callback of loadClubDetail and null until then; getShareInfo returns null
     * while it is null.
     */
    ClubDetailInfo mClubDetailInfo;

    public ClubDetailPresenter(ClubIndexContract.View clubIndexView) {
        mView = clubIndexView;
        setBaseView(mView);
        mInteractor = ModelFactory.getModel(ClubInteractor.class);
    }

    @Override
    public void init() {

    }

    @Override
    public void setClubId(String clubId) {
        this.mClubId = clubId;
    }

    /**
     * Shows the interactor's cached club info if there is any, posting the update 50 ms later on
     * the UI thread, and returns true. It returns false when nothing is cached.
     */
    private boolean loadLocalClub(final String name) {
        if (getClubInfo() == null) {
            return false;
        }
        if (getClubInfo() != null) {
            Dispatcher.delayRunOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isActive()) {
                        mView.updateDetailInfo(getClubInfo());
                    }
                }
            }, 50);
            return true;
        }
        return false;
    }

    @Override
    public void loadClubDetail() {
        final List<IndexItem> items = new ArrayList<>();
        // Modules from each nav callback are added to items, a list created once per
        // loadClubDetail call.
        mInteractor.loadClubIndexDetail(mClubId, new ClubInteractor.ClubIndexDetailCallback() {
            @Override
            public void onLoadClubDetail(ClubDetailInfo.ClubUserDetail info) {
                // The user-detail callback only shows the cached club info for mClubId.
                loadLocalClub(info.getId());
            }

            @Override
            public void onLoadNav(ClubDetailInfo detail) {
                mClubDetailInfo = detail;
                List<IndexItem> module = detail.getExtensiontype();
                if (module != null) {
                    items.addAll(module);
                }
                if (isActive()) {
                    mView.updateRecyclerList(items);
                    mView.updateBaseInfo(detail, detail.getClubUserDetail());
                    // The news list loads only after the detail has arrived and the view is
                    // active, using the current pageNo.
                    loadClubInformationList();
                }
            }

            @Override
            public void onLoadFail(int state, String desc) {

            }
        });
    }

    @Override
    public void refresh() {
        // Resets paging so the reload chain fetches the first news page again.
        pageNo = 1;
        loadClubDetail();
    }

    @Override
    public void loadMore() {
        // Requests pageNo, which the last accepted page has already advanced.
        loadClubInformationList();
    }

    @Override
    public ShareInfo getShareInfo() {
        ShareInfo shareInfo = null;
        if (mClubDetailInfo != null) {
            shareInfo = new ShareInfo();
            shareInfo.setTitle(mClubDetailInfo.getClubUserDetail().getName());
            // The club icon is turned into an absolute URL for sharing, and the link comes from
            // ShareUtils for the club id.
            shareInfo.setImageUrl(ImageUrlBuilder.getAbsUrl(mClubDetailInfo.getClubUserDetail().getIcon()));
            shareInfo.setDescription(mClubDetailInfo.getClubUserDetail().getIntro());

            shareInfo.setHref(ShareUtils.getClubShareUrl(mClubDetailInfo.getClubUserDetail().getId()));
            shareInfo.setSrcName(mClubDetailInfo.getClubUserDetail().getName());
            shareInfo.setSrcType(ShareContract.SHARE_TYPE.CLUB);
            shareInfo.setTarget(mClubDetailInfo.getClubUserDetail());
        }
        return shareInfo;
    }

    @Override
    public void loadNewActivities() {
        // Delivers new activities on the main thread and keeps the subscription so release can
        // cancel it.
        Disposable disposable = ModelFactory.getModel(ClubInteractor.class).getNewActivities()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<NewActivityResult>>() {
                    @Override
                    public void accept(List<NewActivityResult> newActivityResults) throws Exception {
                        Log.d("app", "accept() called with: newActivityResults = [" + newActivityResults + "]");
                        if (isActive()) {
                            mView.updateNewActivities(newActivityResults);
                        }
                    }
                });
        mDisposable.add(disposable);
    }


    /**
     * 加载俱乐部新闻列表
     */
    @Override
    public void loadClubInformationList() {
        // Failures are printed and reported to the view.
        mDisposable.add(ApiFactory.getApi(ClubApi.class).getClubInformationList(mClubId, pageNo, pageSize)
                .subscribe(jsonObject -> onLoadMoreSuccess(jsonObject), throwable -> {
                    throwable.printStackTrace();
                    if (isActive())
                        mView.loadMoreClubInformationListError(throwable.getMessage());
                }));

    }

    /**
     * 加载更多成功
     */
    private void onLoadMoreSuccess(JSONObject json) {
        // A reply is accepted only if it echoes the requested page and that page is within
        // pageCount. With pageNo 3 and pageCount 3, the items are shown and pageNo becomes 4; the
        // next request for 4 fails the check and the view gets the no-more-data error. A pageCount
        // of 0 rejects even page 1.
        int pageNo2 = json.optInt("pageNo");
        if (pageNo2 == pageNo && pageNo <= json.optInt("pageCount")) {
            ArrayList<IndexItem> result = new ArrayList<>();
            JSONArray jsonArray = json.optJSONArray("resultList");
            Type type = new TypeToken<List<ArticleInfo>>() {
            }.getType();
            // Each article in resultList is wrapped as an article-type IndexItem with the
            // ArticleInfo attached as its extra.
            ArrayList<ArticleInfo> newInfo = GsonUtil.getGson().fromJson(jsonArray.toString(), type);
            for (ArticleInfo articleInfo : newInfo) {
                IndexItem indexItem = new IndexItem("", articleInfo.getId(), HomeRecycleAdapter.ITEM_ARTICLE, "");
                indexItem.setExtra(articleInfo);
                result.add(indexItem);
            }

            // Both branches advance pageNo, so the view receives the number of the next page to
            // request.
            if (pageNo == json.optInt("pageCount")) {
                pageNo++;
            } else {
                pageNo++;
            }
            if (isActive())
                mView.loadMoreClubInformationListSuccess(result, pageNo);
        } else {
            if (isActive())
                mView.loadMoreClubInformationListError("没有更多数据");
        }
    }

    private List<ClubActivityInfo> mClubActivitys;

    @Override
    public List<ClubActivityInfo> getmClubActivitys() {
        return mClubActivitys;
    }

    @Override
    public ClubActivityInfo findClubAct(String actid) {
        // Returns null when no activity list is held or no id matches; actid must not be null
        // because equals is called on it.
        if (mClubActivitys == null) {
            return null;
        }
        for (ClubActivityInfo info : mClubActivitys) {
            if (actid.equals(info.getId())) {
                return info;
            }
        }
        return null;
    }

    @Override
    public void followClub() {
        // Signed-out users are sent to the login prompt instead of calling the server.
        if (!MasterManager.getInteractor().isLogin()) {
            mView.unLogin();
            return;
        }
        mInteractor.attention(mClubId, new HandlerCallback() {
            @Override
            public void onHandleSuccess(String msg) {
                if (isActive()) {
                    // After a follow succeeds, the view gets the interactor's cached club detail
                    // and the whole detail is reloaded, which also reloads the news page at the
                    // current pageNo.
                    ClubDetailInfo.ClubUserDetail clubUserDetail = mInteractor.getClubDetail(mClubId);
                    mView.showFollowSucceed(clubUserDetail);
                    loadClubDetail();
                }
            }

            @Override
            public void onHandleFail(int status, String errorMessage) {
                if (isActive())
                    mView.showFollowFail(errorMessage);
            }
        });
    }

    @Override
    public ClubDetailInfo.ClubUserDetail getClubInfo() {
        // Reads the interactor's stored detail for mClubId; loadLocalClub and followClub both rely
        // on it.
        return mInteractor.getClubDetail(mClubId);
    }

    @Override
    public void setClubBaseInfo(ClubDetailInfo clubBaseInfo) {

    }

    @Override
    public void release() {
        super.release();
        // Cancels pending news and new-activity requests.
        mDisposable.clear();
    }
}
