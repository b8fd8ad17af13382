/*
 * Shows a live chat as a scrolling message list whose data comes from a TVTalkContract presenter
 * that this fragment creates in initDatas. Pulling down asks the presenter for older messages,
 * which onLoadPreMsg puts at the top. New messages pushed through addNewMessage either scroll the
 * list to the bottom or, when the reader has scrolled up, add to an unread count shown in a small
 * popup above the list's bottom edge. mNewMsgCount and mLastShowItem track that popup; they are
 * reset when it is dismissed, either by tapping it or by scrolling past the row that was last
 * visible. A successful onComment sets mSentMessage so that the next batch of messages always
 * scrolls to the bottom.
 */
package com.dalvetor.project.news.tv;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvetor.project.R;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.entity.LiveInfoBean;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.model.utils.common.DeviceUtil;
import com.dalvetor.project.news.tv.presenter.TVTalkPresenter;
import com.dalvetor.project.ui.SecondaryFragment;
import com.dalvetor.project.ui.live.LiveIndexUI;
import com.dalvetor.project.ui.tools.PhotoPreviewDialog;
import com.dalvetor.project.widget.V2ClassicHeaderChat;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class BaseLiveChatFrag extends SecondaryFragment implements TVTalkContract.View {

    TVTalkContract.Presenter mPresenter;

    PtrClassicFrameLayout mPtrV2ClassFrameLayout;

    // 首次加载历史消息后滚动到最新一条
    boolean isFirstLoad = true;

    private RecyclerView mRecyclerView;

    private TVTalkAdapter mTVTopicAdapter;
    // 自己发送消息后，下一批新消息直接滚动到底部
    private boolean mSentMessage;

    /**
     * Unread messages added up over batches until the hint popup is dismissed, which sets it back
     * to 0.
     */
    private int mNewMsgCount;
    /**
     * Last visible row at the time the hint was shown, or -1 when no hint is pending; scrolling
     * past it dismisses the hint.
     */
    private int mLastShowItem = -1;
    private PopupWindow mHintPopup;
    private TextView mHintText;

    @Override
    protected void onVisibleChange(boolean isVisibleToUser) {
        if (mPresenter != null) {
            // Lets the presenter know whether the chat tab is currently on screen.
            mPresenter.setUserVisible(isVisibleToUser);
        }
    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.tv_take_frag_list, container, false);
    }

    @Override
    protected void initViews(View contentView) {
        mRecyclerView = contentView.findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(manager);

        mPtrV2ClassFrameLayout = contentView.findViewById(R.id.ptr_layout);
        mTVTopicAdapter = new TVTalkAdapter();
        // Only the message text and the image get click callbacks; other parts of a row are not
        // registered.
        mTVTopicAdapter.addChildClickViewIds(R.id.msg_content, R.id.image);
        mTVTopicAdapter.getUpFetchModule().setUpFetchEnable(false);
        mRecyclerView.setAdapter(mTVTopicAdapter);

        V2ClassicHeaderChat headerChat = new V2ClassicHeaderChat(getContext());
        mPtrV2ClassFrameLayout.addPtrUIHandler(headerChat);
        mPtrV2ClassFrameLayout.setHeaderView(headerChat);

        mTVTopicAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            CommentInfo item = mTVTopicAdapter.getItem(position);
            if (view.getId() == R.id.image) {
                if (item != null && item.getNewImages() != null) {
                    // Opens the preview at the first image, whichever image area was tapped.
                    previewImage(0, item.getRealImageUrls());
                }
            }
            else if (view.getId() == R.id.msg_content) {
                // Only messages from other users open the input dialog; tapping your own message
                // does nothing.
                if (item != null && !item.getUserid().equals(MasterManager.getInteractor().getUserId())) {
                    showInputDialog(item);
                }
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // While no hint is showing there is no reference row, so the check is skipped.
                    if (mLastShowItem != -1) {
                        int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                        // For example, with mLastShowItem at 10, settling with row 11 visible
                        // means the reader has reached the new messages, so the hint is closed.
                        if (lastVisibleItemPosition > mLastShowItem) {
                            dismissPopup();
                        }
                    }
                }
            }
        });
        mTVTopicAdapter.setEmptyView(R.layout.view_live_chat_empty);
    }

    /**
     * Hook that subclasses can override to reply to another user's message; it does nothing here.
     */
    protected void showInputDialog(CommentInfo item) {
    }

    private void showHintPopup(final int count) {

        // A zero or negative count shows nothing and leaves any existing popup as it is.
        if (count <= 0) return;
        int width = DeviceUtil.dp2px(getContext(), 60);
        int height = DeviceUtil.dp2px(getContext(), 48);
        // The popup and its listeners are built once and reused; later calls only update the count
        // text.
        if (mHintPopup == null) {
            View hintPopup = LayoutInflater.from(getContext()).inflate(R.layout.view_message_hint, null);
            mHintPopup = new PopupWindow(hintPopup, width, height);

            mHintText = hintPopup.findViewById(R.id.count_text);
            mHintPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Every dismissal path ends here, so the unread state is reset however the
                    // popup was closed.
                    mNewMsgCount = 0;
                    mLastShowItem = -1;
                }
            });
            hintPopup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopup();
                    scrollLastItem();
                }
            });
        }
        if (!mHintPopup.isShowing()) {
            int screenWidth = DeviceUtil.getScreenWidth(getContext());
            // Centres the popup across the screen width and shifts it up by its own height so it
            // sits over the bottom of the list. For example, a 1080 px screen and a 180 px popup
            // give an x offset of 540 - 90 = 450.
            mHintPopup.showAsDropDown(mRecyclerView, screenWidth / 2 - width / 2, -height);
        }
        mHintText.setText(String.valueOf(count));
    }

    private void scrollLastItem() {
        // On an empty adapter this asks for position -1.
        mRecyclerView.scrollToPosition(mTVTopicAdapter.getItemCount() - 1);
    }

    protected void dismissPopup() {
        if (mHintPopup != null && mHintPopup.isShowing()) {
            mHintPopup.dismiss();
        }
    }

    public void previewImage(int pos, List<String> images) {
        PhotoPreviewDialog dialog;
        // Reuses a preview dialog already registered under this tag, so repeated taps do not stack
        // several dialogs; it is only shown when not already added.
        Fragment f = getFragmentManager().findFragmentByTag(PhotoPreviewDialog.class.getName());
        if (!(f instanceof PhotoPreviewDialog)) {
            dialog = new PhotoPreviewDialog();
        } else {
            dialog = (PhotoPreviewDialog) f;
        }
        dialog.setDate(images, pos);
        if (!dialog.isAdded()) {
            dialog.show(getFragmentManager(), PhotoPreviewDialog.class.getName());
        }
    }

    @Override
    protected void initListeners() {
        mPtrV2ClassFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pulling the header down loads the page of older messages; the result arrives in
                // onLoadPreMsg.
                mPresenter.loadLiveChatPreMsg();
            }
        });
    }

    @Override
    protected void initDatas() {
        new TVTalkPresenter(this);
        // mPresenter is used below, so it must already have been assigned through setPresenter by
        // the presenter constructed on the line above.
        LiveInfoBean liveInfoBean = getArguments().getParcelable("LiveInfo");
        if (liveInfoBean != null) {
            mPresenter.initLiveInfo(liveInfoBean);
        }
    }

    @Override
    public void setPresenter(TVTalkContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onDestroyView() {
        // Closes the popup while its anchor view still exists, then releases the presenter.
        dismissPopup();
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.release();
        }
    }

    @Override
    public void initLiveInfo(LiveInfoBean liveInfoBean) {
    }

    @Override
    public void addNewMessage(List<CommentInfo> comments) {
        // A null or empty batch changes nothing, including the mSentMessage flag.
        if (comments == null || comments.isEmpty()) return;
        if (mSentMessage) {
            mTVTopicAdapter.addData(comments);
            // The flag only applies to one batch, so later batches go back to the at-bottom check.
            mSentMessage = false;
            scrollLastItem();
        } else {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            //当前可见的最后一项
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            //判断是否滚动到底部
            int count = mTVTopicAdapter.getItemCount();
            // The position is read before the new data is added. Anything within the last three
            // rows counts as the bottom: with 20 items, a last visible row of 17 or more scrolls
            // down, while row 10 shows the hint.
            boolean isAtBottom = lastVisibleItemPosition >= count - 3;
            //刷新数据。
            mTVTopicAdapter.addData(comments);
            if (isAtBottom) {
                scrollLastItem();
            } else {
                mNewMsgCount += comments.size();
                showHintPopup(mNewMsgCount);
                // Records where the reader stopped so the scroll listener can tell when they move
                // past it.
                mLastShowItem = lastVisibleItemPosition;
                Log.d("app", "addNewMessage() called with: list = [] " + mTVTopicAdapter.getItemCount() + "layout  : " + layoutManager.getItemCount());
            }
        }
    }

    @Override
    public void onLoadPreMsg(int page, List<CommentInfo> preComments, boolean hasMore) {
        mPtrV2ClassFrameLayout.setPullToRefresh(!hasMore);
        // The header is stopped before the null check, so a failed or empty load still ends the
        // refresh animation.
        mPtrV2ClassFrameLayout.refreshComplete();

        if (preComments == null) return;
        if (preComments.size() > 0) {
            mTVTopicAdapter.addData(0, preComments);
            if (isFirstLoad) {
                isFirstLoad = false;
                // The first page jumps to the newest message at the end of the list.
                mRecyclerView.scrollToPosition(mTVTopicAdapter.getItemCount() - 1);
            } else {
                // 让上次看到的内容不要滚动。
                mRecyclerView.scrollToPosition(preComments.size() - 1);
            }
        }
    }

    @Override
    public void onAddComment(CommentInfo commentInfo) {
        if (commentInfo != null) {
            // Appends the comment without scrolling or touching the unread count.
            mTVTopicAdapter.addData(commentInfo);
        }
    }

    @Override
    public void onComment(int errorCode) {
        // Only an error code of 0 counts as success; other codes leave mSentMessage unset.
        if (errorCode == 0) {
            FragmentActivity activity = getActivity();
            if (activity instanceof LiveIndexUI) {
                ((LiveIndexUI) activity).change2ChatRoom();
            }
            mSentMessage = true;
        }
    }
}
