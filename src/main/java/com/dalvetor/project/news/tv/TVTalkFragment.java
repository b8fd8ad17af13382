/*
 * Shows the TV talk comment list and passes user actions to a TvTalkContract2 presenter. The
 * presenter owns the comment list and reports back through onUpdateNewsComment and
 * loadHistoryComment. The adapter gets the presenter's list in setPresenter, and later updates
 * only redraw it. Pulling down asks for the newest comments, and reaching the list end pages in
 * older ones. EventBus events that arrive while the fragment is started trigger an interaction
 * change or a forced comment reload. Comment taps go to the parent TVHomeFragment's comment
 * dialog, and image taps open a shared PhotoPreviewDialog.
 */
package com.dalvetor.project.news.tv;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.dalvetor.project.R;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.event.CommentEvent;
import com.dalvetor.project.model.event.TvEvent;
import com.dalvetor.project.news.article.CommentAdapter;
import com.dalvetor.project.news.tv.presenter.TvTalkPresenter2;
import com.dalvetor.project.ui.SecondaryFragment;
import com.dalvetor.project.ui.tools.PhotoPreviewDialog;
import com.dalvetor.project.widget.PtrV2ClassFrameLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TVTalkFragment extends SecondaryFragment implements TvTalkContract2.View {
    /**
     * Stays null until setPresenter runs, which is why the visibility, load-more and destroy paths
     * check it first.
     */
    private TvTalkContract2.Presenter mPresenter;
    private CommentAdapter mAdapter;
    PtrV2ClassFrameLayout mPtrV2ClassFrameLayout;
    RecyclerView mRecyclerView;
    private int mNewMsgCount;
    private PopupWindow mHintPopup;

    @Override
    protected void onVisibleChange(boolean visible) {
        if (mPresenter != null) {
            mPresenter.setUserVisible(visible);
        }
    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.tv_talk_frag_list2, container, false);
    }

    @Override
    protected void initViews(View contentView) {
        mPtrV2ClassFrameLayout = contentView.findViewById(R.id.list_container);
        mRecyclerView = contentView.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new CommentAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initListeners() {
        // Only comment, like and image taps are acted on; the source and onRepter callbacks are
        // left empty.
        mAdapter.setListener(new CommentAdapter.CommentClickListener() {
            @Override
            public void onClickComment(int pos, CommentInfo newsInfo) {
                showInputDialog(newsInfo);
            }

            @Override
            public void onClickSource(int pos, CommentInfo newsInfo) {

            }

            @Override
            public void onRepter(int pos, CommentInfo newsInfo) {

            }

            @Override
            public void onClickLike(int pos, CommentInfo info) {
                mPresenter.like(info);
            }

            @Override
            public void onClickImage(List<String> images, int position) {
                previewImage(position, images);
            }
        });

        // Fires when the adapter reaches its end; the presenter answers through loadHistoryComment
        // below, which ends, completes or fails the load-more state.
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (mPresenter != null) {
                    mPresenter.loadHistoryComment();
                }
            }
        });
        mPtrV2ClassFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The pull indicator is closed at once instead of waiting for data; the new
                // comments arrive later through onUpdateNewsComment.
                frame.refreshComplete();
                mPresenter.loadNewComment();
            }
        });
    }

    @Override
    protected void initDatas() {
        // The new presenter is not kept here; the next line reads mPresenter, which this class
        // sets only in setPresenter.
        new TvTalkPresenter2(this);
        mPresenter.initialize();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.release();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so both event handlers run only while the
        // fragment is started and registration is never doubled.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TvEvent event) {
        // Only code 0 is acted on; any other TvEvent code is ignored.
        if (event.getWhat() == 0) {
            mPresenter.notifyInteractionChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentEvent event) {
        // Codes 1 and 2 behave the same: with status 0 the newest comments are reloaded with force
        // set to true, and any other code or status does nothing.
        switch (event.getWhat()) {
            case 1:
                if (event.getStatus() == 0) {
                    mPresenter.loadNewComment(true);
                }
                break;
            case 2:
                if (event.getStatus() == 0) {
                    mPresenter.loadNewComment(true);
                }
                break;
        }
    }

    protected void showInputDialog(CommentInfo info) {

        Fragment fragment = getParentFragment();
        // Without a TVHomeFragment parent the tap is dropped.
        if (fragment instanceof TVHomeFragment) {
            ((TVHomeFragment) fragment).showCommentDialog(info);
        }
    }

    public void previewImage(int touchPosition, List<String> images) {
        // A dialog already registered under the class name is reused, so repeated taps update one
        // dialog instead of stacking new ones.
        Fragment fragment = getFragmentManager().findFragmentByTag(PhotoPreviewDialog.class.getName());
        PhotoPreviewDialog dialog;
        if (!(fragment instanceof PhotoPreviewDialog)) {
            dialog = new PhotoPreviewDialog();
        } else {
            dialog = (PhotoPreviewDialog) fragment;
        }

        dialog.setDate(images, touchPosition);

        // Showing a fragment that is already added would throw, so an existing dialog only
        // receives its new images.
        if (!dialog.isAdded()) {
            dialog.show(getFragmentManager(), PhotoPreviewDialog.class.getName());
        }
    }

    @Override
    public void onUpdateNewsComment(boolean refresh) {
        mAdapter.notifyDataSetChanged();
        if (refresh) {
            // On a refresh the list jumps to its first row; otherwise the scroll position is kept.
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void loadHistoryComment(boolean succes, boolean noMoreData) {
        if (succes) {
            mAdapter.notifyDataSetChanged();
            if (noMoreData) {
                // Passing true hides the end footer, so the list simply stops paging.
                mAdapter.getLoadMoreModule().loadMoreEnd(true);
            } else {
                mAdapter.getLoadMoreModule().loadMoreComplete();
            }
        } else {
            // Puts the load-more footer into its failed state instead of ending paging.
            mAdapter.getLoadMoreModule().loadMoreFail();
        }
    }

    @Override
    public void setPresenter(TvTalkContract2.Presenter presenter) {
        mPresenter = presenter;
        // mAdapter must already exist when this is called; the list given here is what later
        // notifyDataSetChanged calls redraw.
        mAdapter.setNewData(mPresenter.getData());
    }

}
