/*
 * Drives the public tip-off list. refresh and loadMore fetch pages from TipOffModel by page number
 * plus a createTime cursor, keep them in mList and pass them to TipOffListView. supportTipOff
 * records a vote and updates the entry's counts in place, reportTipoff sends report text, and
 * getShareInfo builds fixed share data for the list page. mList stays null until the first
 * successful refresh, and that null is what marks a refresh failure as a first-load failure.
 * Callbacks touch the view only while isActive() is true.
 */
package com.dalvetor.project.presenter.tipoff;

import com.dalvetor.project.model.api.impl.BaseHttpApi;
import com.dalvetor.project.model.callback.HandlerCallback;
import com.dalvetor.project.model.callback.TipOffCallback;
import com.dalvetor.project.model.domain.ShareInfo;
import com.dalvetor.project.model.entity.TipOffInfo;
import com.dalvetor.project.model.interactors.TipOffModel;
import com.dalvetor.project.model.utils.share.ShareUtils;
import com.dalvetor.project.presenter.FragmentPresenter;
import com.dalvetor.project.ui.share.ShareContract;
import com.dalvetor.project.view.tipoff.TipOffListView;

import java.util.ArrayList;
import java.util.List;

public class TipOffListPrst extends FragmentPresenter implements TipOffListPresenter {
    TipOffListView mView;
    TipOffModel mModel;
    /**
     * Page counter sent by loadMore; refresh resets it to 1, and each loadMore raises it before
     * its request.
     */
    int pageNum = 1;
    private List<TipOffInfo> mList;
    private long timestamp;

    public TipOffListPrst(TipOffListView mView, TipOffModel mModel) {
        this.mView = mView;
        this.mModel = mModel;
        setMvpView(mView);
        mView.setPresenter(this);
    }

    @Override
    public void init() {

    }

    @Override
    public void refresh() {
        pageNum = 1;
        // Refresh always requests page 1 with cursor 0; the timestamp field itself is left
        // unchanged.
        mModel.getTipOffList(1, 0, 1, new TipOffCallback() {
            @Override
            public void onLoadTipOffList(List<TipOffInfo> list, int code, String message) {
                if (!isActive()) {
                    return;
                }
                if (list != null) {
                    if (mList == null) {
                        mList = new ArrayList<>();
                    }
                    mList.clear();
                    mList.addAll(list);
                    // Fewer than 10 items yields true: 4 items give true, 10 give false.
                    mView.OnRefresh(list, list.size() < 10 ? true : false);
                } else {
                    mView.OnRefresh(null, false);
                }
            }

            @Override
            public void onLoadTipOffListFail(int code, String message) {
                if (!isActive()) {
                    return;
                }
                //下拉刷新失败，不移除原列表
                if (mList == null) {
                    mView.onFirstLoadFail(BaseHttpApi.isNetError(code), message);
                } else {
                    mView.OnRefresh(null, false);
                }
            }
        });
    }

    @Override
    public void loadMore() {
        // Incremented before the request: after a refresh, the first loadMore asks for page 2 with
        // the last entry's createTime as the cursor.
        pageNum++;
        int size = mList.size();
        if (size > 0)
            timestamp = mList.get(size - 1).getCreateTime();
        mModel.getTipOffList(pageNum, timestamp, 1, new TipOffCallback() {
            @Override
            public void onLoadTipOffList(List<TipOffInfo> list, int code, String message) {
                if (!isActive()) {
                    return;
                }
                if (list != null) {
                    if (mList == null) {
                        mList = new ArrayList<>();
                    }
                    mList.addAll(list);
                    // The view gets the full accumulated list, since new items are appended to
                    // mList in place.
                    mView.OnLoadData(mList, list.size() < 10 ? true : false);
                } else {
                    mView.OnLoadData(null, false);
                }
            }

            @Override
            public void onLoadTipOffListFail(int code, String message) {
                if (!isActive()) {
                    return;
                }
                // Only the load-more state is reset; no code or message is passed to the view.
                mView.OnLoadData(null, false);
            }
        });
    }

    @Override
    public void supportTipOff(final TipOffInfo info, final boolean isSupport, final int position) {
        mModel.supportTipOff(info.getId(), isSupport, new HandlerCallback() {
            @Override
            public void onHandleSuccess(String message) {
                // Counts change locally only after the server accepts the vote: a support adds one
                // to the agree count, otherwise one is added to the no-agree count.
                if (isSupport) {
                    info.setAgreeCount(info.getAgreeCount() + 1);
                } else {
                    info.setNoAgreeCount(info.getNoAgreeCount() + 1);
                }
                // Stored as 1 for support and 2 otherwise. This value and the counts are written
                // before the isActive check, so the shared entry keeps the vote even if the view
                // is gone.
                info.setIsAgree(isSupport ? 1 : 2);
                if (!isActive()) {
                    return;
                }
                // Only the position is passed; the view redraws from the entry already updated
                // above.
                mView.onSupportSuccess(position);
            }

            @Override
            public void onHandleFail(int code, String msg) {
                if (!isActive()) {
                    return;
                }
                mView.onSupportFail(code, msg);
            }
        });
    }

    @Override
    public ShareInfo getShareInfo() {
        // Title, description, image and link are fixed for the list page, and srcName copies the
        // title so the two stay equal.
        ShareInfo mInfo = new ShareInfo();
        mInfo.setTitle("微兔眼");

        mInfo.setDescription("参与发布微兔眼，分享生活时刻");

        mInfo.setImageUrl(ShareInfo.TIP_OFF_IMAGE_URL);

        mInfo.setHref(ShareUtils.getTipOffListUrl());

        mInfo.setSrcType(ShareContract.SHARE_TYPE.BROKE_NEWS_LIST);

        mInfo.setSrcName(mInfo.getTitle());

        return mInfo;
    }

    @Override
    public void reportTipoff(TipOffInfo mInfo, String reportContent) {
        mModel.reportTipoff(mInfo.getId(), reportContent, new HandlerCallback() {
            @Override
            public void onHandleSuccess(String msg) {
                if (!isActive()) {
                    return;
                }
                // The success message is not forwarded; the view receives the constant 0.
                mView.onReportSuccess(0);
            }

            @Override
            public void onHandleFail(int code, String msg) {
                if (!isActive()) {
                    return;
                }
                mView.onReportFail(code, msg);
            }
        });
    }
}
