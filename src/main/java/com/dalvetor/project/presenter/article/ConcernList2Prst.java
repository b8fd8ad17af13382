/*
 * Loads a paged article feed for one channel through ArticleModel and hands it to
 * ConcernList2View. refresh restarts from page 1 with timestamp 0 and replaces mList; loadMore
 * appends using mPage and the last item's publish time. After every successful load,
 * updateShowDateMark recomputes day separators across the whole list.
 */
package com.dalvetor.project.presenter.article;

import com.dalvetor.project.model.api.impl.BaseHttpApi;
import com.dalvetor.project.model.callback.ArticleCallback;
import com.dalvetor.project.model.domain.home.ArticleInfo;
import com.dalvetor.project.model.domain.home.ConcernInfo;
import com.dalvetor.project.model.interactors.ArticleModel;
import com.dalvetor.project.model.manager.ModelFactory;
import com.dalvetor.project.model.utils.common.DateUtil;
import com.dalvetor.project.presenter.FragmentPresenter;
import com.dalvetor.project.view.article.ConcernList2View;

import java.util.ArrayList;
import java.util.List;

public class ConcernList2Prst extends FragmentPresenter implements ConcernList2Presenter {

    private ConcernList2View mConcernView;

    /**
     * After refresh it is 1; each load-more that returns a list sends the current value and then
     * adds one.
     */
    private int mPage;

    private ArticleModel mModel;

    private List<ArticleInfo> mList = new ArrayList<>();

    private long mTimestamp;

    /**
     * Cleared only by a failed refresh, so the first failure gets onFirstLoadFail even after
     * earlier successes.
     */
    private boolean mFirst = true;

    private String channelId;

    public ConcernList2Prst (ConcernList2View concernView, String channelId) {
        mConcernView = concernView;
        mConcernView.setPresenter(this);
        mModel = ModelFactory.getModel(ArticleModel.class);
        setBaseView(mConcernView);
        // A null channel becomes an empty string before any request uses it.
        if (channelId == null) {
            channelId = "";
        }
        this.channelId = channelId;
    }

    @Override
    public void init () {

    }

    @Override
    public void refresh () {
        mModel.getConcernList(channelId, 1, 0L, new ArticleCallback.SimpleCallback() {

            @Override
            public void onGetConcernList (ConcernInfo info, String error) {
                if (isActive()) {
                    boolean noMore = false;
                    List<ArticleInfo> newList = info.getArticleInfos();
                    if (newList != null) {
                        noMore = info.getArticleInfos().size() == 0;
                        mList.clear();
                        mList.addAll(info.getArticleInfos());
                        updateShowDateMark();
                    }
                    // The page resets to 1 even when the response carried a null list, which also
                    // leaves the old items in mList.
                    mPage = 1;
                    mConcernView.OnRefresh(mList, noMore);
                }
            }

            @Override
            public void onGetConcernListFail(int errorCode, String msg) {

                if (isActive()) {
                    if (mFirst) {
                        mFirst = false;
                        // The first failure reduces the code to a network-error flag; later ones
                        // end the refresh with a null list and then report the raw code.
                        mConcernView.onFirstLoadFail(BaseHttpApi.isNetError(errorCode), msg);
                    } else {
                        mConcernView.OnRefresh(null, false);
                        mConcernView.onLoadFail(errorCode, msg);
                    }
                }
            }
        });
    }

    @Override
    public void loadMore () {
        if (!mList.isEmpty()) {
            // The cursor is the publish time of the last loaded item; with an empty list the
            // previous timestamp, 0 at start, is reused. Trace: after refresh the page is 1, so
            // the first load-more asks for page 1 with that time and moves the page to 2.
            mTimestamp = mList.get(mList.size() - 1).getPublishTime();
        }
        mModel.getConcernList(channelId, mPage, mTimestamp, new ArticleCallback.SimpleCallback() {

            @Override
            public void onGetConcernList (ConcernInfo info, String error) {
                if (isActive()) {
                    boolean noMore = false;
                    List<ArticleInfo> newList = info.getArticleInfos();
                    if (newList != null) {
                        // An empty page sets noMore; the page counter advances only when a list
                        // came back.
                        noMore = info.getArticleInfos().size() == 0;
                        mList.addAll(info.getArticleInfos());
                        updateShowDateMark();

                        mConcernView.OnLoadData(mList, noMore);
                        mPage++;
                    } else {
                        mConcernView.OnLoadData(null, false);
                    }
                }
            }

            @Override
            public void onGetConcernListFail(int errorCode, String msg) {

                if (isActive()) {
                    mConcernView.OnLoadData(null, false);
                    mConcernView.onLoadFail(errorCode, msg);

                }
            }
        });
    }

    /**
     * Marks the first article of each day by comparing against the last marked time; since
     * lastShowTime starts at 0, the first item is marked unless it falls on the same day as time
     * 0. Example: 9:00 and 8:00 on one day, then 20:00 the day before, give true, false, true.
     */
    public void updateShowDateMark () {
        long lastShowTime = 0;
        for (int i = 0; i < mList.size(); i++) {
            ArticleInfo info = mList.get(i);
            if (!DateUtil.isSameDay(lastShowTime, info.getPublishTime())) {
                info.setShowDate(true);
                lastShowTime = info.getPublishTime();
            } else {
                info.setShowDate(false);
            }
        }
    }

}
