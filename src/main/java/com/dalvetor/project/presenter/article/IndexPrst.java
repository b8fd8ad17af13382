/*
 * Drives the home screen. init shows cached index data if there is any, starts the user info load
 * and asks the network for fresh index data. Each answer is turned into a list of IndexItem rows
 * for IndexView. Concern articles are grouped under date label rows, and mZeroTime and mTimestamp
 * carry that grouping across calls until non-null promo data resets them. Coin and user-info
 * events from EventBus arrive on the main thread and refresh the coin display.
 */
package com.dalvetor.project.presenter.article;

import com.dalvetor.project.model.api.impl.BaseHttpApi;
import com.dalvetor.project.model.domain.home.ArticleInfo;
import com.dalvetor.project.model.domain.home.HomeInfo;
import com.dalvetor.project.model.entity.IndexInfo;
import com.dalvetor.project.model.entity.IndexItem;
import com.dalvetor.project.model.entity.MasterInfo;
import com.dalvetor.project.model.entity.PromoData;
import com.dalvetor.project.model.event.UserEvent;
import com.dalvetor.project.model.interactors.ArticleModel;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.model.push.PushMsgHandler;
import com.dalvetor.project.model.utils.common.DateUtil;
import com.dalvetor.project.news.article.holder.HomeRecycleAdapter;
import com.dalvetor.project.presenter.FragmentPresenter;
import com.dalvetor.project.view.article.IndexView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IndexPrst extends FragmentPresenter implements IndexPresenter {
    private IndexView mIndexView;
    private ArticleModel mModel;
    /**
     * Publish time of the last article handled by handlerConcernList. The promo handlers reset it
     * to 0 when they get non-null data.
     */
    private long mTimestamp;
    /**
     * Local midnight that starts the current date section. -1 means unset; handlerConcernList then
     * seeds it with the current time.
     */
    private long mZeroTime = -1;
    private int page;

    public IndexPrst(IndexView indexView, ArticleModel articleModel) {
        mIndexView = indexView;
        mModel = articleModel;
        setMvpView(mIndexView);
        mIndexView.setPresenter(this);
        // Registering lets onEventMainThread receive UserEvent posts. It needs no call order
        // beyond building the presenter.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserEvent event) {
        switch (event.getWhat()) {
            // Both event kinds lead to the same coin reload, and only while the presenter is
            // active.
            case UserEvent.EVENT_LOAD_USER_COIN:
            case UserEvent.EVENT_LOAD_USER_INFO:
                if (isActive()) {
                    loadCoin();
                }
                break;
        }
    }

    private void loadCoin() {
        // With no master info available, the coin shows 0.
        MasterInfo masterInfo = MasterManager.getInteractor().getMasterInfo();
        if (masterInfo != null) {
            mIndexView.updateCoin(masterInfo.getCoin());
        } else {
            mIndexView.updateCoin(0);
        }
    }

    @Override
    public void loadUnreadPushMessage() {
        if (isActive()) {
            mIndexView.updatePushMsg(PushMsgHandler.getInstance().getNewsCount());
        }
    }

    @Override
    public void handlerPromoteData(HomeInfo homeInfo, String desc) {
        List<IndexItem> indexItemList = new ArrayList<>();
        // page is reset on every call, but the date-grouping state is reset only when homeInfo is
        // present.
        page = 0;
        if (homeInfo != null) {
            mTimestamp = 0;
            mZeroTime = -1;
        }
        // The header row is added even when homeInfo is null, with null as its extra, so the view
        // always gets at least this row.
        IndexItem bannerItem = new IndexItem("", "",
                HomeRecycleAdapter.ITEM_HEADER, "");
        bannerItem.setExtra(homeInfo);
        indexItemList.add(bannerItem);
        if (homeInfo != null && homeInfo.getPromoData() != null) {
            // Each PromoData becomes one row, with its source type, its name as the label and its
            // infos as the row's list.
            for (PromoData promoData : homeInfo.getPromoData()) {
                IndexItem item = new IndexItem();
                item.setSrcType(promoData.getSrctype());
                item.setLabel(promoData.getName());
                item.setList(promoData.getInfos());
                indexItemList.add(item);
            }
        }
        if (isActive()) {
            mIndexView.onLoadHomeData(indexItemList, desc);
        }
    }

    @Override
    public void handlerPromoteData(IndexInfo indexInfo, String desc) {
        // A null indexInfo, as sent on the failure path, keeps the paging and date state, and the
        // view gets a null list.
        if (indexInfo != null) {
            page = 0;
            mTimestamp = 0;
            mZeroTime = -1;
        }
        List<IndexItem> indexItemList = null;
        if (indexInfo != null) {
            indexItemList = indexInfo.getPromos();
            if (indexItemList == null) {
                indexItemList = new ArrayList<>();
            }
            // Both header rows are inserted at index 0, nav bars first and sliders second. When
            // both exist the order is sliders, nav bars, then promos.
            if (indexInfo.getNavBars() != null && indexInfo.getNavBars().size() > 0) {
                IndexItem navBars = new IndexItem("", "", HomeRecycleAdapter.ITEM_HEADER_NAV, "");
                navBars.setList(indexInfo.getNavBars());
                indexItemList.add(0, navBars);
            }
            if (indexInfo.getSliders() != null && indexInfo.getSliders().size() > 0) {
                IndexItem sliders = new IndexItem("", "", HomeRecycleAdapter.ITEM_HEADER_BANNER, "");
                sliders.setList(indexInfo.getSliders());
                indexItemList.add(0, sliders);
            }
        }
        if (isActive()) {
            mIndexView.onLoadHomeData(indexItemList, desc);
        }
    }

    @Override
    public void handlerConcernList(List<ArticleInfo> articleInfoList) {
        ArrayList<IndexItem> indexItemList = new ArrayList<>();
        // Seeding with the current time makes the first article published before now open a date
        // section.
        if (mZeroTime == -1) {
            mZeroTime = System.currentTimeMillis();
        }
        if (articleInfoList == null) {
            if (isActive()) {
                mIndexView.updateConcernList(null, false);
            }
            return;
        }
        for (ArticleInfo info : articleInfoList) {
            mTimestamp = info.getPublishTime();
            // an article from an earlier day starts a new date label section
            if (mTimestamp < mZeroTime) {
                IndexItem dataTabelItem = new IndexItem("", "",
                        HomeRecycleAdapter.ITEM_DATE, DateUtil.formatArticleDataTabel(mTimestamp));
                indexItemList.add(dataTabelItem);
                // The boundary moves to local midnight of that article's day. An article from
                // 15:30 sets mZeroTime to 00:00 that day. Articles published on or after that
                // midnight add no label, while one from before it adds another.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(mTimestamp);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                mZeroTime = calendar.getTimeInMillis();
            }
            IndexItem item = new IndexItem("", info.getId(), HomeRecycleAdapter.ITEM_ARTICLE, "");
            item.setExtra(info);
            indexItemList.add(item);
        }
        if (isActive()) {
            // The flag is true when fewer than 10 articles arrived. A null list instead sends null
            // and false, and changes no state beyond seeding mZeroTime.
            mIndexView.updateConcernList(indexItemList, articleInfoList.size() < 10);
        }
    }

    @Override
    public void refreshData() {
        mModel.getNetIndexData(new ArticleModel.IndexDataCallback() {
            @Override
            public void onGetIndexData(IndexInfo indexInfo, String tip) {
                if (IndexPrst.this.isActive()) {
                    IndexPrst.this.handlerPromoteData(indexInfo, tip);
                }
            }

            @Override
            public void onGetIndexDataFail(int code, String msg) {
                if (IndexPrst.this.isActive()) {
                    // The cast picks the IndexInfo overload. It sends a null list to the view and
                    // keeps the paging and date state, and network errors also trigger the view's
                    // net check.
                    IndexPrst.this.handlerPromoteData((IndexInfo) null, msg);
                    if (BaseHttpApi.isNetError(code)) {
                        IndexPrst.this.mIndexView.checkNetError();
                    }
                }
            }
        });
    }

    @Override
    public void loadMoreData() {
    }

    @Override
    public void init() {
        // Cached data is shown first, without tip text, and the network answer from refreshData
        // may replace it.
        IndexInfo localIndexInfo = mModel.getAppLocalIndexData();
        if (localIndexInfo != null) {
            handlerPromoteData(localIndexInfo, null);
        }
        MasterManager.getInteractor().initUserInfo();
        refreshData();
    }

}
