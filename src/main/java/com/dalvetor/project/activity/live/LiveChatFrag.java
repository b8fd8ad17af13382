/*
 * Shows the chat comments of a live stream in a scroll-to-load list backed by LiveCommentAdapter1,
 * with a LiveChatPrst presenter doing the loading. initDatas creates the presenter and passes it
 * the "LiveInfo" argument. The presenter reports back through the LiveChatView callbacks:
 * addNewMessage for fresh messages, onLoadPreMsg for older pages and onComment after posting.
 * Polling for new messages runs between onResume and onPause, and the presenter is released in
 * onDestroyView. Taps on rows or on the empty view ask the host LiveIndexUI to open its input
 * dialog, or send logged-out users to login.
 */
package com.dalvetor.project.activity.live;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.LoadMoreMode;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;

import com.dalvetor.project.R;
import com.dalvetor.project.activity.BaseFragment;
import com.dalvetor.project.main.DalveTorApplication;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.entity.LiveInfoBean;
import com.dalvetor.project.model.utils.common.LogUtil;
import com.dalvetor.project.presenter.live.LiveChatPresenter;
import com.dalvetor.project.presenter.live.impl.LiveChatPrst;
import com.dalvetor.project.ui.account.LoginUI;
import com.dalvetor.project.ui.live.LiveIndexUI;
import com.dalvetor.project.view.live.LiveChatView;

import java.util.List;

public class LiveChatFrag extends BaseFragment implements LiveChatView {

    private static final String TAG = "LiveChatFrag";
    /**
     * Null until initDatas runs, which is why onResume, onPause and setUserVisibleHint check it
     * before use.
     */
    private LiveChatPresenter mPresenter;
    private ListViewFinal mListView;
    private LiveCommentAdapter1 mListAdapter;
    /**
     * Last value passed to setUserVisibleHint. It is kept because the hint can arrive before the
     * presenter exists, and initDatas replays it once the presenter is created.
     */
    private boolean mIsVisibleToUser;

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_live_chat_room, null);
    }

    @Override
    protected void initViews(View view) {
        mListView = view.findViewById(R.id.listView);
        mListAdapter = new LiveCommentAdapter1(getActivity());
        mListView.setAdapter(mListAdapter);
        View emptyView = view.findViewById(R.id.live_comment_empty_view);
        mListView.setEmptyView(emptyView);
        // Tapping the placeholder shown for an empty list asks the host to open the input dialog
        // with no comment attached. Hosts that are not LiveIndexUI ignore the tap.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof LiveIndexUI) {
                    ((LiveIndexUI) getActivity()).showInputDialog(null);
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.d(TAG, " onItemclick  item " + parent.getItemAtPosition(position));
                // Checks run in this order: logged-out users are sent to the login screen, a
                // logged-in user tapping their own comment gets nothing, and any other comment is
                // passed to the host's input dialog.
                CommentInfo commentInfo = (CommentInfo) parent.getItemAtPosition(position);
                if (commentInfo == null) return;

                if (DalveTorApplication.getMasterLoginState()) {
                    if (DalveTorApplication.getCurrentMatser().getUserid().equals(commentInfo.getUserid())) {
                        return;
                    }
                    if (getActivity() instanceof LiveIndexUI) {
                        ((LiveIndexUI) getActivity()).showInputDialog(commentInfo);
                    }
                } else {
                    LoginUI.startActivity(getActivity());
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d(TAG, "  : onResume");
        // New-message loading runs only while the fragment is resumed, and onPause stops it again.
        if (mPresenter != null) {
            mPresenter.startLoadingNewMsg();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d(TAG, "  : onPause");
        if (mPresenter != null) {
            mPresenter.stopLoadNewMeg();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d(TAG, "setUserVisibleHint() called with: isVisibleToUser = [" + isVisibleToUser + "] ");

        this.mIsVisibleToUser = isVisibleToUser;
        if (mPresenter != null) {
            mPresenter.setUserVisible(isVisibleToUser);
        }
    }

    @Override
    protected void initListeners() {
        // Scrolling to the end calls loadLiveChatPreMsg, and the presenter answers through
        // onLoadPreMsg.
        mListView.setLoadMoreMode(LoadMoreMode.SCROLL);
        mListView.setNoLoadMoreHideView(true);
        mListView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                mPresenter.loadLiveChatPreMsg();
            }
        });
    }

    @Override
    protected void initDatas() {
        mPresenter = new LiveChatPrst(this);
        setPresenter(mPresenter);
        // Without a LiveInfo argument the presenter gets no live info, and the cached visibility
        // is not passed on either.
        LiveInfoBean bean = getArguments().getParcelable("LiveInfo");
        if (bean != null) {
            mPresenter.initLiveInfo(bean);

            if (mIsVisibleToUser) {
                mPresenter.setUserVisible(mIsVisibleToUser);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPresenter.release();
    }

    @Override
    public void initLiveInfo(LiveInfoBean bean) {

    }

    @Override
    public void setPresenter(LiveChatPresenter presenter) {

    }

    @Override
    public void addNewMessage(List<CommentInfo> comments) {
        // A null list leaves the adapter unchanged, but the list still jumps to the first row.
        if (comments != null) {
            mListAdapter.setItems(comments);
        }

        mListView.setSelection(0);
    }

    @Override
    public void onLoadPreMsg(int resultCode, List<CommentInfo> comments, boolean hasMore) {
        if (resultCode == 0) {
            mListAdapter.setItems(comments);
            mListView.setHasLoadMore(!hasMore);
        }
        // Runs for every result code, so the list leaves its loading-more state after a failed
        // load as well.
        mListView.onLoadMoreComplete();
    }

    @Override
    public void onComment(int resultCode) {
        // Only a result code of 0 switches the host activity to its chat room view.
        if (resultCode == 0) {
            FragmentActivity activity = getActivity();
            if (activity instanceof LiveIndexUI) {
                ((LiveIndexUI) activity).change2ChatRoom();
            }
        }
    }
}
