/*
 * Shows the history topic list inside BaseListFragment and lets the user switch the current TV
 * interaction. A tap passes the topic id to the presenter's setNewInteractionInfo. On success, the
 * listener is told, a TvEvent(0) is posted, the list is redrawn so the highlight moves, and the
 * listener is asked to hide this fragment 300 ms later. Refresh and load more go straight to the
 * presenter, which is registered through setPresenter when iniPresenter builds it.
 */
package com.dalvetor.project.news.tv;

import com.dalvetor.project.model.entity.InteractionInfo;
import com.dalvetor.project.model.event.TvEvent;
import com.dalvetor.project.model.sensorsdata.StatUtils;
import com.dalvetor.project.model.thread.Dispatcher;
import com.dalvetor.project.news.tv.presenter.HistoryTopicPresenter;
import com.dalvetor.project.ui.BaseListFragment;
import com.dalvetor.project.ui.BaseRecyclerViewAdapter;

import org.greenrobot.eventbus.EventBus;

public class HistoryTopicFrag extends BaseListFragment<InteractionInfo, HistoryTopicContract.Presenter> implements HistoryTopicContract.View {

    private HistoryTopicAdapter mTopicAdapter;

    private HistoryTopicListener mListener;

    private HistoryTopicContract.Presenter mPresenter;

    @Override
    protected void iniPresenter() {
        new HistoryTopicPresenter(this);
    }

    @Override
    public BaseRecyclerViewAdapter<InteractionInfo> getAdapter() {
        mTopicAdapter = new HistoryTopicAdapter();
        // mPresenter is read when the row is tapped, not when the adapter is built, so it only
        // needs to be set by the time of a tap.
        mTopicAdapter.setOnTopicChangedListener(interactionInfo -> mPresenter.setNewInteractionInfo(interactionInfo.getId())
                .subscribe(o -> {
                    if (mListener != null) {
                        mListener.onTopicChanged();
                    }
                    EventBus.getDefault().post(new TvEvent(0));
                    mTopicAdapter.notifyDataSetChanged();
                    // The hide request waits 300 ms after the redraw, and mListener is checked
                    // again when the delayed task runs.
                    Dispatcher.delayRunOnUiThread(() -> {
                        if (mListener != null) {
                            mListener.hideHistoryTopicFrag();
                        }
                    }, 300);
                }, Throwable::printStackTrace));
        return mTopicAdapter;
    }

    public void setHistoryTopicListener(HistoryTopicListener listener) {
        mListener = listener;
    }

    @Override
    public void loadMoreData() {
        //记录加载更多统计事件
        StatUtils.addLoadMoreEvent(StatUtils.Preset.LIST_ALL);
        mPresenter.loadMore();
    }

    @Override
    public void refresh() {
        mPresenter.refresh();
    }

    @Override
    public void setPresenter(HistoryTopicContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onLoadTopicInfoBaiXing() {

    }

    @Override
    public void onLoadTopicInfoOther() {

    }

    public interface HistoryTopicListener {
        /**
         * Called once for each successful switch, before the event is posted and the list is
         * redrawn.
         */
        void onTopicChanged();

        void hideHistoryTopicFrag();
    }
}
