/*
 * A comments screen for one tip-off, built on CommentsFrag. It reads the TipOffInfo from its
 * arguments, shows its creator and content, and builds a TipOffCommentsPresenter with an
 * interactor for that tip-off's id. One CommentInputDialog is reused both for new comments and for
 * replies, and login is required before it opens. The presenter's add and reply results close the
 * dialog again.
 */
package com.dalvetor.project.news.tipoff;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.main.DalveTorApplication;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.entity.TipOffInfo;
import com.dalvetor.project.model.interactors.impl.BaseCommentsInteractor;
import com.dalvetor.project.news.article.view.CommentInputDialog;
import com.dalvetor.project.news.article.view.CommentsFrag;
import com.dalvetor.project.view.article.CommentInputView;
import com.dalvetor.project.widget.LimitClickListener;

public class TipOffCommentsFrag extends CommentsFrag implements TipOffCommentsContract.View {
    private CommentInputDialog mInputDialog;
    private TextView mTipoffContent;
    private TextView mInputBtn;
    private TextView mCommentsCount;
    /**
     * Created in iniPresenter and released in onDestroyView.
     */
    TipOffCommentsContract.Presenter mPresenter;

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.frag_tipoff_comments_detail, container, false);
    }

    @Override
    protected void initViews(View parentView) {
        super.initViews(parentView);
        initAppbar();
        mInputBtn = (TextView) parentView.findViewById(R.id.tv_input_btn);
        mTipoffContent = (TextView) parentView.findViewById(R.id.tipoff_content);
        mCommentsCount = (TextView) parentView.findViewById(R.id.comments_count_text);
        mToolbar.setNavigationIcon(R.drawable.ic_nav_back_white);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The right action is consumed with no effect, so true is returned instead of passing
            // it to the superclass.
            case R.id.action_right:

                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;

    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mInputBtn.setOnClickListener(new LimitClickListener() {
            @Override
            public void onLimitClick(View view) {
                // A null info opens the dialog for a new comment rather than a reply.
                showCommentDialog(null);
            }
        });
    }

    @Override
    public void replyComment(CommentInfo info) {
        showCommentDialog(info);
    }

    @Override
    protected void iniPresenter() {
        Bundle args = getArguments();
        // The arguments must carry the TipOffInfo under the key "tipoff". This fragment is passed
        // twice, as the base comments view and as the contract view.
        TipOffInfo tipOffInfo = args.getParcelable("tipoff");
        mPresenter = new TipOffCommentsPresenter(this, BaseCommentsInteractor.getInteractor(tipOffInfo.getId(), 6),this);
        // The presenter stores the id and starts a count load. The content is rendered at once
        // from the argument, without waiting for a network load.
        mPresenter.setTipOffInfo(tipOffInfo);
        showTipoffInfo(tipOffInfo);
    }

    @Override
    protected void initDatas() {
        super.initDatas();
    }

    @Override
    public void showCommentDialog(CommentInfo info) {
        // A user who is not logged in is sent to login, and no dialog is created or shown.
        if (!DalveTorApplication.getMasterLoginState()) {
            gotoLogin();
            return;
        }
        // The dialog and its listener are created once and reused for every later comment or
        // reply.
        if (mInputDialog == null) {
            mInputDialog = new CommentInputDialog();
            mInputDialog.setInputListener(new CommentInputView.onInputListener() {
                @Override
                public void onInputComplete(String inputString, String path, Object payload) {
                    // The payload is the CommentInfo passed to setInputParams below. When it is
                    // present the text is sent as a reply; otherwise it is a new comment with the
                    // optional image path.
                    if (payload != null && payload instanceof CommentInfo) {
                        mPresenter.replyComment((CommentInfo) payload, inputString);
                    } else {
                        mPresenter.addComment(inputString, path);
                    }

                    // Loading stays visible until onAddComment or onReplyComment calls resetView.
                    mInputDialog.showLoading();
                }

                @Override
                public void onInputCancel() {
                }
            });
        }
        // The isAdded check prevents showing the dialog twice. For a reply, the hint is a reply
        // prefix followed by the username; for a new comment it is null, so the dialog's default
        // hint is used.
        if (!mInputDialog.isAdded()) {
            mInputDialog.show(getFragmentManager(), CommentInputDialog.class.getName());
            String hintText = null;
            if (info != null) {
                hintText = String.format("回复：%s", info.getUsername());
            }

            mInputDialog.setInputParams(hintText, false, info);
        }
    }

    @Override
    public void onAddComment(int code, String message, CommentInfo info) {
        // A non-null info means success and shows a fixed success toast. Otherwise the server
        // message is shown. The dialog is reset and closed in both cases.
        if (info != null) {
            showToast("评论成功！");
        } else {
            showToast(message);
        }
        // resetView replaces the payload, so the next open clears any leftover text.
        mInputDialog.resetView();
        mInputDialog.dismiss();
    }

    @Override
    public void onReplyComment(int code, String message, CommentInfo info) {
        if (info != null) {
            showToast("回复成功！");
        } else {
            showToast(message);
        }
        mInputDialog.resetView();
        mInputDialog.dismiss();
    }

    @Override
    public void showTipoffInfo(TipOffInfo tipOffInfo) {
        setTitle(tipOffInfo.getCreatorNickname());
        mTipoffContent.setText(tipOffInfo.getContent());
    }

    @Override
    public void showCommentCount(int count) {
        mCommentsCount.setText(getString(R.string.tip_off_comment_count, count));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is released when the view goes away.
        if (mPresenter != null)
            (mPresenter).release();
    }
}
