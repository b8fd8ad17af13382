/*
 * Shows a paged list of one user's comments and lets the viewer like, reply to, delete or follow
 * the source of each one. The fragment only displays things: paging, likes, replies and deletes go
 * to the MyCommentsPresenter it receives through setPresenter. The presenter answers through the
 * MyCommentsView callbacks, which show toasts, update the adapter or close dialogs. Row clicks
 * arrive through the listener built in getAdapter, and deletion is offered only when the listed
 * user is the logged-in one.
 */
package com.dalvetor.project.ui.mine.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.dalvetor.project.InternalLinksTool;
import com.dalvetor.project.R;
import com.dalvetor.project.activity.live.ReBackActivity;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.news.article.holder.CommentListAdapter;
import com.dalvetor.project.news.article.holder.ItemCommentHolder;
import com.dalvetor.project.news.article.view.CommentInputDialog;
import com.dalvetor.project.presenter.user.MyCommentsPresenter;
import com.dalvetor.project.presenter.user.impl.MyCommentsPrst;
import com.dalvetor.project.ui.BaseListFragment;
import com.dalvetor.project.ui.BaseRecyclerViewAdapter;
import com.dalvetor.project.view.article.CommentInputView;
import com.dalvetor.project.view.mine.MyCommentsView;

import java.util.List;

public class MyCommentsFrag extends BaseListFragment<CommentInfo,MyCommentsPresenter> implements MyCommentsView{

    /**
     * Created in getAdapter; iniPresenter calls setShowSource on it, so getAdapter must run before
     * iniPresenter or that call hits a null adapter.
     */
    private CommentListAdapter mListAdapter;
    /**
     * Assigned only in setPresenter, and every click handler, load method and dialog action
     * dereferences it.
     */
    MyCommentsPresenter mPresenter;
    /**
     * Created lazily on the first showReplyDialog call and reused afterwards; onReplayComment
     * expects it to exist already.
     */
    private CommentInputDialog mInputDialog;
    /**
     * Id whose comments are listed; showDeleteDialog compares it with the logged-in id.
     */
    private String mUserId;

    /**
     * Stores the user id and the source-visibility flag in the arguments Bundle, and iniPresenter
     * reads them back under the same keys.
     */
    public static MyCommentsFrag newInstance(String user_id,boolean show_source) {
        Bundle bundle = new Bundle();
        bundle.putString("user_id",user_id);
        bundle.putBoolean("show_source",show_source);
        MyCommentsFrag fragment = new MyCommentsFrag();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void iniPresenter() {
        // Starts as the logged-in id, but whenever arguments exist it is overwritten by the
        // argument value, which getString returns as null if the key is absent.
        mUserId = MasterManager.getInteractor().getUserId();
        if(getArguments()!=null){
            mUserId = getArguments().getString("user_id");
            boolean showsource  = getArguments().getBoolean("show_source",false);
            mListAdapter.setShowSource(showsource);
        }
        // The new presenter is not kept in a field here; mPresenter gets a value only when
        // setPresenter is called.
        new MyCommentsPrst(this, MasterManager.getInteractor(),mUserId);
    }

    @Override
    public BaseRecyclerViewAdapter<CommentInfo> getAdapter() {
        // Each call builds a fresh adapter and replaces the field that iniPresenter and the
        // listeners use.
        mListAdapter = new CommentListAdapter();
        mListAdapter.setListener(new ItemCommentHolder.CommentClickListener() {
            @Override
            public void onClickLike(int position, CommentInfo commentInfo) {
                mPresenter.onClickLike(position, commentInfo);
            }

            @Override
            public void onClickImage(List<String> images, int position) {
            }

            @Override
            public void onRepter(int pos, CommentInfo commentInfo) {
                // Opens ReBackActivity with request code 100; the clicked position and comment are
                // not passed to it.
                startActivityForResult(new Intent(getContext(), ReBackActivity.class),100);
            }

            @Override
            public void onClickReply(int position, CommentInfo commentInfo) {
                mPresenter.onClickReply(position, commentInfo);
            }

            @Override
            public void onClickComment(int position, CommentInfo commentInfo) {
                // A tap on the comment body and a long press both lead to the same delete dialog,
                // which returns early for other users' lists.
                showDeleteDialog(position, commentInfo);
            }

            @Override
            public void onClickSource(int pos, CommentInfo commentInfo) {
                // A null or empty source path is ignored, so nothing opens for comments with no
                // linked source.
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
        // Code 0 shows a fixed success message; any other code shows the text the presenter
        // supplied.
        if (code==0)
            showToast("评论成功！");
        else
            showToast(desc);
        // Clears the input and closes the dialog on both success and failure, ending the loading
        // state shown when the input was completed.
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
                    // Forwards the reply only when the attached object is the CommentInfo given to
                    // setInputParams, but the loading indicator is shown in either case.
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
        // Skips showing when the dialog is already attached, so repeated reply clicks never add it
        // twice; the input params are set right after each show.
        if(!mInputDialog.isAdded()){
            mInputDialog.show(getFragmentManager(),CommentInputDialog.class.getName());
            String hint=null;
            // With no parent the hint stays null; with a parent it is the reply prefix followed by
            // that parent's username.
            if(parent!=null)
                hint = "回复："+parent.getUsername();
            mInputDialog.setInputParams(hint,false,parent);
        }
    }

    /**
     * Builds a confirmation dialog in which only the positive button does anything; cancel just
     * closes it.
     */
    private void showDeleteDialog(final int pos,final CommentInfo info){
        // only the logged-in user may delete their own comments
        if(!mUserId.equals(MasterManager.getInteractor().getUserId()))
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.delete_comment_tip);//delete comment
        builder.setMessage(R.string.you_sure_delete_comment_tip);
        builder.setPositiveButton(R.string.common_ok, (dialog, which) -> {
            // The wait dialog stays up until onDeleteCommentSuccess or onDeleteCommentFail
            // dismisses it.
            showWaitDialog(getString(R.string.common_wait));
            mPresenter.deleteComment(pos,info);
        }).setNegativeButton(R.string.common_cancel, null);

        builder.show();
    }

    @Override
    public void showArticleDetail(final CommentInfo info) {
        // Opens the source detail screen from the comment's source id and source type.
        InternalLinksTool.gotoSrcDetail(getActivity(), info.getSrcid(), info.getSrcType());
    }

    /**
     * Empty: this screen does nothing with either topic-load callback.
     */
    @Override
    public void onLoadTopicInfoBaiXing() {

    }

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
        // Removes the row at the position captured when the delete was confirmed.
        mAdapter.removeItem(pos);
        dismissWaitDialog();
    }

    @Override
    public void onLikeFail(String error,int pos, CommentInfo commentInfo) {
        dismissWaitDialog();
        showToast(error);
    }

    @Override
    public void onLikeSuccess(int pos, CommentInfo commentInfo) {
        dismissWaitDialog();
        // Redraws every row instead of only the one at pos.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Paging and refresh are handed entirely to the presenter.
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
        // Releases the presenter when the view is torn down; the null check covers a view
        // destroyed before setPresenter was called.
        if(mPresenter!=null) {
            mPresenter.release();
        }
    }
}
