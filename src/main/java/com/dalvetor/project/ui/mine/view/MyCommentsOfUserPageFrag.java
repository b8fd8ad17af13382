/*
 * Lists one user's comments for the user-page screen and lets the viewer like, reply to, delete or
 * follow the source of each one. The list is drawn by CommentListOfUserPageAdapter, whose row
 * listener has no separate ReBackActivity entry. The presenter received through setPresenter does
 * the paging, liking, replying and deleting. It reports back through MyCommentsView callbacks,
 * which update the adapter, show toasts or close the wait and input dialogs.
 */
package com.dalvetor.project.ui.mine.view;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.dalvetor.project.InternalLinksTool;
import com.dalvetor.project.R;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.news.article.holder.CommentListOfUserPageAdapter;
import com.dalvetor.project.news.article.holder.ItemCommentOfUserPageHolder;
import com.dalvetor.project.news.article.view.CommentInputDialog;
import com.dalvetor.project.presenter.user.MyCommentsPresenter;
import com.dalvetor.project.presenter.user.impl.MyCommentsPrst;
import com.dalvetor.project.ui.BaseListFragment;
import com.dalvetor.project.ui.BaseRecyclerViewAdapter;
import com.dalvetor.project.view.article.CommentInputView;
import com.dalvetor.project.view.mine.MyCommentsView;

import java.util.List;

public class MyCommentsOfUserPageFrag extends BaseListFragment<CommentInfo,MyCommentsPresenter> implements MyCommentsView{

    /**
     * Set in getAdapter and used again in iniPresenter, so the adapter has to be built before the
     * presenter is set up.
     */
    private CommentListOfUserPageAdapter mListAdapter;
    /**
     * Package-private and filled only by setPresenter; every listener and load call below depends
     * on it.
     */
    MyCommentsPresenter mPresenter;
    /**
     * Built on the first reply request and kept for later replies; onReplayComment dereferences
     * it.
     */
    private CommentInputDialog mInputDialog;
    /**
     * Owner of the listed comments, checked against the logged-in id before any delete dialog is
     * shown.
     */
    private String mUserId;

    /**
     * Writes user_id and show_source into the arguments, the two keys iniPresenter reads.
     */
    public static MyCommentsOfUserPageFrag newInstance(String user_id, boolean show_source) {
        Bundle bundle = new Bundle();
        bundle.putString("user_id",user_id);
        bundle.putBoolean("show_source",show_source);
        MyCommentsOfUserPageFrag fragment = new MyCommentsOfUserPageFrag();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void iniPresenter() {
        // The logged-in id is only a default: when arguments exist the argument value wins, even
        // when it is null.
        mUserId = MasterManager.getInteractor().getUserId();
        if(getArguments()!=null){
            mUserId = getArguments().getString("user_id");
            boolean showsource  = getArguments().getBoolean("show_source",false);
            mListAdapter.setShowSource(showsource);
        }
        // This instance is not assigned here; the fragment keeps a presenter only through
        // setPresenter.
        new MyCommentsPrst(this, MasterManager.getInteractor(),mUserId);
    }

    @Override
    public BaseRecyclerViewAdapter<CommentInfo> getAdapter() {
        // Builds a new adapter on each call and replaces the field the listeners and iniPresenter
        // share.
        mListAdapter = new CommentListOfUserPageAdapter();
        mListAdapter.setListener(new ItemCommentOfUserPageHolder.CommentClickListener() {
            @Override
            public void onClickLike(int position, CommentInfo commentInfo) {
                mPresenter.onClickLike(position, commentInfo);
            }

            @Override
            public void onClickImage(List<String> images, int position) {
            }

            @Override
            public void onClickReply(int position, CommentInfo commentInfo) {
                mPresenter.onClickReply(position, commentInfo);
            }

            @Override
            public void onClickComment(int position, CommentInfo commentInfo) {
                // A tap and a long press on a comment both end in showDeleteDialog, so the
                // ownership check there covers both.
                showDeleteDialog(position, commentInfo);
            }

            @Override
            public void onClickSource(int pos, CommentInfo commentInfo) {
                // Nothing happens for a null or empty source path.
                if (!TextUtils.isEmpty(commentInfo.getSourcePath())){
                    InternalLinksTool.gotoLink(getContext(),commentInfo.getSourcePath());
                }
            }
        });
        mListAdapter.setLongClickListener(this::showDeleteDialog);
        return mListAdapter;
    }

    @Override
    public void onReplayComment(int code, String desc) {
        // Zero means success and shows a fixed message; any other code shows the description from
        // the presenter.
        if (code==0)
            showToast("评论成功！");
        else
            showToast(desc);
        // Whatever the result, the text is reset and the dialog closed, clearing the loading state
        // set in onInputComplete.
        mInputDialog.resetView();
        mInputDialog.dismiss();
    }

    @Override
    public void showReplyDialog(CommentInfo parent) {
        if(mInputDialog == null){
            mInputDialog = new CommentInputDialog();
            mInputDialog.setInputListener(new CommentInputView.onInputListener() {
                @Override
                public void onInputComplete(String txt, String tag, Object obj) {
                    // The reply goes out only when the attached object is a CommentInfo, yet
                    // showLoading runs unconditionally.
                    if(obj instanceof CommentInfo){
                        mPresenter.replyComment((CommentInfo)obj,txt);
                    }
                    mInputDialog.showLoading();
                }

                @Override
                public void onInputCancel() {

                }
            });
        }
        // Showing is skipped while the dialog is already added, which avoids adding the same
        // fragment twice.
        if(!mInputDialog.isAdded()){
            mInputDialog.show(getFragmentManager(),CommentInputDialog.class.getName());
            String hint=null;
            // A null parent leaves the hint null; otherwise the hint is the reply prefix plus the
            // parent's username.
            if(parent!=null)
                hint = "回复："+parent.getUsername();
            mInputDialog.setInputParams(hint,false,parent);
        }
    }

    /**
     * Only the OK button acts: it shows a wait dialog and asks the presenter to delete the comment
     * at pos.
     */
    private void showDeleteDialog(final int pos,final CommentInfo info){
        // only the logged-in user may delete their own comments
        if(!mUserId.equals(MasterManager.getInteractor().getUserId()))
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.delete_comment_tip);//delete comment
        builder.setMessage(R.string.you_sure_delete_comment_tip);
        builder.setPositiveButton(R.string.common_ok, (dialog, which) -> {
            // The wait dialog is closed only by the delete success or failure callback.
            showWaitDialog(getString(R.string.common_wait));
            mPresenter.deleteComment(pos,info);
        }).setNegativeButton(R.string.common_cancel, null);

        builder.show();
    }

    @Override
    public void showArticleDetail(final CommentInfo info) {
        // Navigates by the comment's source id and type.
        InternalLinksTool.gotoSrcDetail(getActivity(), info.getSrcid(), info.getSrcType());
    }

    @Override
    public void onLoadTopicInfoBaiXing() {

    }

    /**
     * Empty, like the other topic-load callback: neither is used here.
     */
    @Override
    public void onLoadTopicInfoOther() {

    }

    @Override
    public void onDeleteCommentFail(int pos, String msg) {
        showToast(msg);
        dismissWaitDialog();
    }

    @Override
    public void onDeleteCommentSuccess(int pos) {
        // Removes the confirmed position, then redraws the whole list.
        mAdapter.removeItem(pos);
        mAdapter.notifyDataSetChanged();
        dismissWaitDialog();
    }

    @Override
    public void onLikeFail(String error,int pos, CommentInfo commentInfo) {
        dismissWaitDialog();
        showToast(error);
    }

    @Override
    public void onLikeSuccess(int pos, CommentInfo commentInfo) {
        // Redraws every row rather than only pos.
        dismissWaitDialog();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Loading and refreshing are forwarded unchanged to the presenter.
     */
    @Override
    public void loadMoreData() {
        mPresenter.loadMore();
    }

    @Override
    public void refresh() {
        mPresenter.refresh();
    }

    @Override
    public void setPresenter(MyCommentsPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view destroyed before any presenter was set.
        if(mPresenter!=null) {
            mPresenter.release();
        }
    }
}
