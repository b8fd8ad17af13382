/*
 * Lists the user's messages through BaseListFragment's recycler view, with loading done by a
 * MyMessagePrst presenter built over MasterManager's interactor. Paging and refresh requests from
 * the base class are forwarded to the presenter held in mPresenter, which is released when the
 * view is destroyed. Only when hosted by ContentActivity does the fragment show its own root bar
 * with a message title.
 */
package com.dalvetor.project.ui.mine.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

import com.dalvetor.project.R;
import com.dalvetor.project.model.domain.profile.MessageInfo;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.model.sensorsdata.StatUtils;
import com.dalvetor.project.presenter.user.MyMessagePresenter;
import com.dalvetor.project.presenter.user.impl.MyMessagePrst;
import com.dalvetor.project.ui.BaseListFragment;
import com.dalvetor.project.ui.BaseRecyclerViewAdapter;
import com.dalvetor.project.ui.BaseRecyclerViewHolder;
import com.dalvetor.project.ui.ContentActivity;
import com.dalvetor.project.ui.mine.MyMessageHolder;
import com.dalvetor.project.view.mine.MessagesView;

public class MyMessageFrag extends BaseListFragment<MessageInfo, MyMessagePresenter> implements MessagesView {

    /**
     * This field is assigned only in setPresenter; the constructor call in iniPresenter does not
     * store its result here.
     */
    MyMessagePresenter mPresenter;

    @Override
    protected void iniPresenter() {
        // The new presenter is handed this view but not kept, so mPresenter stays null until
        // setPresenter is called with it.
        new MyMessagePrst(MasterManager.getInteractor(), this);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        mRecyclerView.setBackgroundColor(getResources().getColor(R.color.gray_background));
        // Inside ContentActivity the fragment supplies its own bar, so the root is made visible,
        // and with fitsSystemWindows off it does not pad itself for system bars.
        if(getActivity() instanceof ContentActivity){
            View coordinatorLayout = view.findViewById(R.id.fl_root);
            coordinatorLayout.setVisibility(View.VISIBLE);
            ViewCompat.setFitsSystemWindows(coordinatorLayout,false);
            mToolbar.setTitle(R.string.profile_message);
            // The title is set before initAppbar, so the appbar setup starts with the message
            // title already in place.
            initAppbar();
        }
        StatUtils.addAppViewScreenEvent(14, getString(R.string.profile_message));
    }

    @Override
    public BaseRecyclerViewAdapter<MessageInfo> getAdapter() {
        return new Adapter();
    }

    @Override
    public void onLoadTopicInfoOther() {

    }

    @Override
    public void onLoadTopicInfoBaiXing() {

    }

    @Override
    public void loadMoreData() {
        // Both forwarders require mPresenter to be set; with a null presenter they would throw.
        mPresenter.loadMore();
    }

    @Override
    public void refresh() {
        mPresenter.refresh();
    }

    @Override
    public void setPresenter(MyMessagePresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check lets the view be destroyed even when no presenter was ever attached.
        if (mPresenter != null) {
            mPresenter.release();
        }
    }

    /**
     * Inflates each row and hands it to MyMessageHolder, which fills it from the MessageInfo at
     * that position.
     */
    private static class Adapter extends BaseRecyclerViewAdapter<MessageInfo> {
        @Override
        protected BaseRecyclerViewHolder createItem(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_message, parent, false);
            return new MyMessageHolder(view);
        }

        @Override
        protected void bindData(BaseRecyclerViewHolder holder, int position) {
            MessageInfo info = getItemData(position);
            // createItem only ever returns MyMessageHolder, so this check passes for every row
            // this adapter creates.
            if (holder instanceof MyMessageHolder) {
                ((MyMessageHolder) holder).bindView(info, position);
            }
        }
    }
}
