/*
 * Lists comments and turns row actions into presenter calls. Likes, comment clicks and image taps
 * go straight to the CommentsPresenter, while the reply action opens ReBackActivity for a result.
 * The presenter is not created here; it arrives through setPresenter, which also starts it. It
 * answers through the CommentsView callbacks, which update rows, insert new comments at the top,
 * preview images, confirm deletions or send the user to login. The comment and position of the
 * last reply action are kept in fields so that onActivityResult can pass them back to the
 * presenter.
 */
package com.dalvetor.project.news.article.view;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dalvetor.project.InternalLinksTool;
import com.dalvetor.project.R;
import com.dalvetor.project.activity.live.ReBackActivity;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.news.article.holder.CommentListAdapter;
import com.dalvetor.project.news.article.holder.ItemCommentHolder;
import com.dalvetor.project.presenter.article.CommentsPresenter;
import com.dalvetor.project.ui.BaseListFragment;
import com.dalvetor.project.ui.BaseRecyclerViewAdapter;
import com.dalvetor.project.ui.account.LoginUI;
import com.dalvetor.project.ui.tools.PhotoPreviewDialog;
import com.dalvetor.project.view.article.CommentsView;

import java.util.List;

public class CommentsFrag extends BaseListFragment<CommentInfo,CommentsPresenter> implements CommentsView {
    /**
     * Assigned only by setPresenter; loadMoreData, refresh and onDestroyView check it for null
     * before use.
     */
    CommentsPresenter mPresenter;
    /**
     * Comment and row of the latest reply action, read back in onActivityResult when the reply
     * screen returns.
     */
    private CommentInfo commentInfo;
    private int intPosition;

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        mRecyclerView.setBackgroundColor(getContext().getResources().getColor(R.color.app_color));
    }

    /**
     * Creates no presenter; mPresenter is only set through setPresenter.
     */
    @Override
    protected void iniPresenter() {
    }

    @Override
    public BaseRecyclerViewAdapter<CommentInfo> getAdapter() {
        CommentListAdapter adapter = new CommentListAdapter();
        adapter.setListener(new ItemCommentHolder.CommentClickListener() {
            @Override
            public void onClickReply(int position, CommentInfo commentInfo) {

            }

            @Override
            public void onClickLike(int position, CommentInfo commentInfo) {
                mPresenter.onClickLike(position,commentInfo);
            }

            //回复
            @Override
            public void onRepter(int position, CommentInfo commentInfo) {
                CommentsFrag.this.commentInfo = new CommentInfo();
                CommentsFrag.this.commentInfo = commentInfo;
                // Saved before the login check, so they hold this comment even when the user is
                // sent to log in instead.
                CommentsFrag.this.intPosition = position;
                if (MasterManager.getInteractor().isLogin()){
                    // The two branches differ only in the isMe extra, which is true when the
                    // logged-in user id equals the comment's user id.
                    if (MasterManager.getInteractor().getUserId().equals(commentInfo.getUserid())){
                        Intent intent = new Intent(getContext(), ReBackActivity.class);
                        intent.putExtra("content",commentInfo.getContent());
                        intent.putExtra("userName",commentInfo.getUsername());
                        intent.putExtra("isMe",true);
                        intent.putExtra("id",commentInfo.getId());
                        // Request code 100 is the one onActivityResult checks;
                        // overridePendingTransition(0,0) below removes the open animation.
                        startActivityForResult(intent,100);
                        getMActivity().overridePendingTransition(0,0);
                    }else {
                        Intent intent = new Intent(getContext(), ReBackActivity.class);
                        intent.putExtra("content",commentInfo.getContent());
                        intent.putExtra("userName",commentInfo.getUsername());
                        intent.putExtra("isMe",false);
                        intent.putExtra("id",commentInfo.getId());
                        startActivityForResult(intent,100);
                        getMActivity().overridePendingTransition(0,0);
                    }
                }else {
                    LoginUI.startActivity(getContext());
                }

            }

            @Override
            public void onClickComment(int position, CommentInfo commentInfo) {
                mPresenter.onClickComment(position,commentInfo);
            }

            @Override
            public void onClickImage(List<String> picUrlList, int position) {
                mPresenter.onClickImage(position,picUrlList);
            }

            @Override
            public void onClickSource(int position, CommentInfo commentInfo) {
                // Only comments with a non-empty source path open a link.
                if(!TextUtils.isEmpty(commentInfo.getSourcePath()) )
                    InternalLinksTool.gotoLink(getContext(), commentInfo.getSourcePath());
            }
        });
        return adapter;
    }

    @Override
    public void loadMoreData() {
        if (mPresenter !=null){
            mPresenter.loadMore();
        }
    }

    @Override
    public void refresh() {
        if (mPresenter !=null){
            mPresenter.refresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPresenter !=null){
            mPresenter.release();
        }
    }

    @Override
    public void setPresenter(CommentsPresenter presenter) {
        mPresenter = presenter;
        mPresenter.init();
    }

    @Override
    public void updateItemData(int position, CommentInfo commentInfo) {
        CommentInfo data = mAdapter.getItemData(position);
        // If the row at position has a source id equal to the updated comment's id, only that row
        // is redrawn; otherwise the whole list is refreshed.
        if (commentInfo.getId().equals(data.getSrcid())) {
            mAdapter.notifyItemRangeChanged(position,1);
        }else{
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void addItemData(CommentInfo commentInfo) {
        // New comments go to index 0, and the list scrolls there so the inserted row is visible.
        mAdapter.insertData(commentInfo, 0);
        mRecyclerView.scrollToPosition(0);
    }

    @Override
    public void previewImage(int position, List<String> list) {
        Fragment targetFragment=getFragmentManager().findFragmentByTag(
                PhotoPreviewDialog.class.getName());
        PhotoPreviewDialog fragment;
        // An existing preview dialog found by its tag is reused. show is skipped while that dialog
        // is already added, since a fragment can be added to a manager only once.
        if (targetFragment != null
                && targetFragment instanceof PhotoPreviewDialog) {
            fragment = (PhotoPreviewDialog) targetFragment;
        } else {
            fragment =new PhotoPreviewDialog();
        }
        fragment.setDate(list,position);
        if (!fragment.isAdded()) {
            fragment.show(getFragmentManager(),
                    PhotoPreviewDialog.class.getName());
        }
    }

    @Override
    public void replyComment(CommentInfo commentInfo) {
        FragmentActivity activity = getActivity();
        // Only an ArticleCommentListUI host can show the reply dialog; in any other activity the
        // call does nothing.
        if (activity instanceof ArticleCommentListUI){
            ArticleCommentListUI commentUI = (ArticleCommentListUI) activity;
            commentUI.showCommentDialog(commentInfo);
        }
    }

    @Override
    public void deleteComment(int position, CommentInfo commentInfo) {
        showDeleteDialog(position,commentInfo);
    }

    private void showDeleteDialog(final  int position , final CommentInfo commentInfo){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.delete_comment_tip);
        builder.setMessage(R.string.you_sure_delete_comment_tip);
        // Deletion goes to the presenter only after the positive button; cancel just closes the
        // dialog.
        builder.setPositiveButton(R.string.common_ok, (dialog, which) -> {
            mPresenter.deleteComment(position, commentInfo);
        }).setNegativeButton(R.string.common_cancel, null);

        builder.show();
    }


    @Override
    public void onLikeFail(String errMsg, int position, CommentInfo commentInfo) {
        // A null error message is taken as a login problem and opens the login screen; in every
        // case the row is redrawn from the comment data.
        if (errMsg==null){
            LoginUI.startActivity(getActivity());
        }
        updateItemData(position,commentInfo);
    }

    @Override
    public void onDeleteCommentFail(int position,String message) {
        showToast(message);
    }

    @Override
    public void onDeleteCommentSuccess(int position) {
        // Removes the row at the position the delete was requested for.
        mAdapter.removeItem(position);
    }

    @Override
    public void onLoadTopicInfoBaiXing() {

    }

    @Override
    public void onLoadTopicInfoOther() {

    }

    @Override
    public void gotoLogin() {
        LoginUI.startActivity(getContext());
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        Log.e("lbt",requestCode+""+resultCode);
        // Result code 1000 from the reply screen (request 100) replays the stored comment click
        // through the presenter, using the saved position and comment.
        if (requestCode == 100 && resultCode == 1000) {
            mPresenter.onClickComment(intPosition,commentInfo);
        }

    }
}
