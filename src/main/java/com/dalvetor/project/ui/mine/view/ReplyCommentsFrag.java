/*
 * Lists comments in a base list whose loading, paging, liking and replying go through a
 * ReplyCommentsPresenter stored in mPresenter. mPresenter is assigned only by setPresenter,
 * because iniPresenter builds a ReplyCommentsPrst around this view and the master interactor but
 * keeps no reference to it. Row taps reach the fragment through the adapter's listener, and most
 * are forwarded to the presenter. The ReplyCommentsView methods below are where results come back.
 * One path goes through ReBackActivity: the tapped comment and position are kept in fields and
 * start a reply when that activity returns result 1000 for request 100.
 */
package com.dalvetor.project.ui.mine.view;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvetor.project.InternalLinksTool;
import com.dalvetor.project.R;
import com.dalvetor.project.activity.live.ReBackActivity;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.news.article.holder.ItemCommentHolder;
import com.dalvetor.project.news.article.view.CommentInputDialog;
import com.dalvetor.project.presenter.user.ReplyCommentsPresenter;
import com.dalvetor.project.presenter.user.impl.ReplyCommentsPrst;
import com.dalvetor.project.ui.BaseListFragment;
import com.dalvetor.project.ui.BaseRecyclerViewAdapter;
import com.dalvetor.project.ui.BaseRecyclerViewHolder;
import com.dalvetor.project.ui.account.LoginUI;
import com.dalvetor.project.ui.mine.ReplyCommentHolder;
import com.dalvetor.project.view.article.CommentInputView;
import com.dalvetor.project.view.mine.ReplyCommentsView;

import java.util.List;

public class ReplyCommentsFrag extends BaseListFragment<CommentInfo,ReplyCommentsPresenter> implements ReplyCommentsView {
    /**
     * Created on the first showReplyDialog call and reused after that, so its listener is set up
     * only once.
     */
    private CommentInputDialog mInputDialog;
    ReplyCommentsPresenter mPresenter;
    /**
     * Together with intPosition, this holds the row most recently tapped in onRepter, and
     * onActivityResult reads both back. A later tap overwrites them.
     */
    private CommentInfo commentInfo;
    private int intPosition;

    /**
     * The listener must be set before rows are created, because createItem hands it to each holder
     * at creation. A later setListener call does not reach existing holders.
     */
    public static class Adapter extends BaseRecyclerViewAdapter<CommentInfo> {
        ItemCommentHolder.CommentClickListener mListener;

        public void setListener(ItemCommentHolder.CommentClickListener listener) {
            this.mListener = listener;
        }

        @Override
        protected BaseRecyclerViewHolder createItem(ViewGroup parent, int itemType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_my_comment_item, parent, false);
            ReplyCommentHolder holder = new ReplyCommentHolder(view);
            holder.setListener(mListener);
            return holder;
        }

        @Override
        protected void bindData(BaseRecyclerViewHolder holder, int position) {
            CommentInfo itemData = getItemData(position);
            // Only holders of type ItemCommentHolder are bound, and any other holder is left
            // untouched.
            if (holder instanceof ItemCommentHolder) {
                ItemCommentHolder articleHolder = (ItemCommentHolder) holder;
                articleHolder.bindView(itemData, position);
            }
        }
    }

    @Override
    protected void iniPresenter() {
        new ReplyCommentsPrst(this, MasterManager.getInteractor());
    }

    @Override
    public BaseRecyclerViewAdapter<CommentInfo> getAdapter() {
        Adapter adapter = new Adapter();
        adapter.setListener(new ItemCommentHolder.CommentClickListener() {
            @Override
            public void onClickLike(int position, CommentInfo data) {
                // The wait dialog stays up until onLikeSuccess or onLikeFail dismisses it.
                showWaitDialog("");
                mPresenter.onClickLike(position, data);
            }

            @Override
            public void onRepter(int position, CommentInfo data) {
                commentInfo = new CommentInfo();
                commentInfo = data;
                intPosition = position;
                // A logged-out user is sent to the login screen. A logged-in user gets
                // ReBackActivity with the comment text, author name, id and an isMe flag, and the
                // result is requested with code 100.
                if (MasterManager.getInteractor().isLogin()) {
                    // The two branches differ only in isMe, which is true when the current user's
                    // id equals the comment's user id. overridePendingTransition(0, 0) turns off
                    // the transition animation.
                    if (MasterManager.getInteractor().getUserId().equals(data.getUserid())) {
                        Intent intent = new Intent(getContext(), ReBackActivity.class);
                        intent.putExtra("content", data.getContent());
                        intent.putExtra("userName", data.getUsername());
                        intent.putExtra("isMe", true);
                        intent.putExtra("id", data.getId());
                        startActivityForResult(intent, 100);
                        getMActivity().overridePendingTransition(0, 0);
                    } else {
                        Intent intent = new Intent(getContext(), ReBackActivity.class);
                        intent.putExtra("content", data.getContent());
                        intent.putExtra("userName", data.getUsername());
                        intent.putExtra("isMe", false);
                        intent.putExtra("id", data.getId());
                        startActivityForResult(intent, 100);
                        getMActivity().overridePendingTransition(0, 0);
                    }
                } else {
                    LoginUI.startActivity(getContext());
                }
            }

            @Override
            public void onClickReply(int position, CommentInfo data) {
                // A reply to one's own comment is refused with a toast, and the presenter is not
                // called.
                if (data.getUserid().equals(MasterManager.getInteractor().getUserId())) {
                    showToast("不能回复自己！");
                } else {
                    mPresenter.onClickReply(position, data);
                }
            }

            @Override
            public void onClickComment(int position, CommentInfo data) {
                mPresenter.onClickComment(position, data);
            }

            @Override
            public void onClickSource(int position, CommentInfo data) {
                // Only a non-empty source path is opened as an in-app link, and otherwise the tap
                // does nothing.
                if (!TextUtils.isEmpty(data.getSourcePath())) {
                    InternalLinksTool.gotoLink(getContext(), data.getSourcePath());
                }

            }

            @Override
            public void onClickImage(List<String> list, int indexOf) {

            }
        });
        return adapter;
    }

    @Override
    public void loadMoreData() {
        mPresenter.loadMore();
    }

    @Override
    public void refresh() {
        mPresenter.refresh();
    }

    @Override
    public void onReplayComment(int code, String err) {
        if (code == 0) {
            showToast("评论成功！");
        } else {
            showToast(err);
        }
        mInputDialog.resetView();
        mInputDialog.dismiss();
    }

    @Override
    public void showReplyDialog(CommentInfo commentInfo) {
        if (mInputDialog == null) {
            mInputDialog = new CommentInputDialog();
            mInputDialog.setInputListener(new CommentInputView.onInputListener() {
                @Override
                public void onInputComplete(String text, String thirdPartyId, Object tag) {
                    // The reply target travels as the dialog's tag, which setInputParams sets
                    // below. The loading state is shown even when the tag is not a CommentInfo.
                    if (tag != null && tag instanceof CommentInfo) {
                        mPresenter.replyComment(((CommentInfo) tag), text);
                    }
                    mInputDialog.showLoading();
                }

                @Override
                public void onInputCancel() {

                }
            });
        }
        // The dialog is shown only if it is not already added, so a second call while it is open
        // does nothing.
        if (!mInputDialog.isAdded()) {
            mInputDialog.show(getFragmentManager(), CommentInputDialog.class.getName());
            String hint = null;
            // This reads the parameter, not the field. A comment by user A gives the hint "回复：A",
            // and a null comment leaves the hint null.
            if (commentInfo != null) {
                hint = "回复：" + commentInfo.getUsername();
            }
            mInputDialog.setInputParams(hint, false, commentInfo);
        }
    }

    @Override
    public void showArticleDetail(CommentInfo commentInfo) {
        // The source is opened by the comment's target id together with its source type.
        InternalLinksTool.gotoSrcDetail(getActivity(), commentInfo.getTargetId(), commentInfo.getSrcType());
    }


    @Override
    public void onLikeFail(String errMsg, int position, CommentInfo item) {
        dismissWaitDialog();
        showToast(errMsg);
    }

    @Override
    public void onLikeSuccess(int position, CommentInfo item) {
        dismissWaitDialog();
        // The whole list is redrawn, not just the liked position.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setPresenter(ReplyCommentsPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("lbt", "" + requestCode + resultCode);
        // Request 100 is the one started in onRepter. Result 1000 replays onClickReply with the
        // remembered position and comment, and any other combination is ignored.
        if (requestCode == 100 && resultCode == 1000) {
            mPresenter.onClickReply(intPosition, commentInfo);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This checks for null because mPresenter is set only through setPresenter and may never
        // have been assigned.
        if (mPresenter != null) {
            mPresenter.release();
        }
    }

    @Override
    public void onLoadTopicInfoBaiXing() {

    }

    @Override
    public void onLoadTopicInfoOther() {

    }

}
