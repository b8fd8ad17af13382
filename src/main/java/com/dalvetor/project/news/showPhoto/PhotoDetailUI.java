/*
 * Shows one photo above its comment list. It extends CommentsFrag, adds a PhotoDetailHolder view
 * as a recycler header and creates a PhotoDetailPrst that drives both the header and the comments.
 * The arguments "id" (photo) and "tid" (topic) choose the comment source and the photo interactor.
 * The comment button and comment replies open one shared CommentInputDialog, which hands new
 * comments or replies to the presenter. The presenter answers through onAddComment or
 * onReplyComment, which close the dialog, and it is released when the view is destroyed.
 */
package com.dalvetor.project.news.showPhoto;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.main.DalveTorApplication;
import com.dalvetor.project.model.domain.ShareInfo;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.interactors.impl.BaseCommentsInteractor;
import com.dalvetor.project.model.manager.home.theme.ThemePhotoManager;
import com.dalvetor.project.model.utils.share.CustomPlatformActionListener;
import com.dalvetor.project.news.article.view.CommentInputDialog;
import com.dalvetor.project.news.article.view.CommentsFrag;
import com.dalvetor.project.presenter.photo.PhotoDetailPresenter;
import com.dalvetor.project.presenter.photo.PhotoDetailPrst;
import com.dalvetor.project.view.article.CommentInputView;
import com.dalvetor.project.view.showPhoto.PhotoCommentView;
import com.dalvetor.project.widget.LimitClickListener;

public class PhotoDetailUI extends CommentsFrag implements PhotoCommentView {

    PhotoDetailPresenter mPresenter;

    private TextView mInputBtn;

    private CommentInputDialog mInputDialog;

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.frag_photo_detail, parent, false);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        setTitle("照片详情");
        initAppbar();
        mInputBtn = (TextView)view.findViewById(R.id.comment_btn);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.meun_common, menu);
        MenuItem item = menu.findItem(R.id.action_right);
        item.setTitle("");
        item.setIcon(R.drawable.ic_toolbar_share);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_right) {
            // Asks the presenter for share data; the platform listener is built only while the
            // fragment has a context, otherwise null is passed.
            ShareInfo share = mPresenter.share();
            showShareDialog(share, getContext() != null ? new CustomPlatformActionListener(getContext(), null, share) : null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        // A null argument opens the dialog for a new comment rather than a reply.
        mInputBtn.setOnClickListener(new LimitClickListener() {
            @Override
            public void onLimitClick(View v) {
                showCommentDialog(null);
            }
        });

    }

    @Override
    public void replyComment(CommentInfo commentInfo) {
        showCommentDialog(commentInfo);
    }

    @Override
    protected void iniPresenter() {
        // Needs arguments holding "id" and "tid", and mRecyclerView must already exist, since the
        // header is inflated with it as parent and added to it. "id" goes to the comment source
        // and setPhotoId, while "tid" goes to the photo interactor and setSrcId.
        Bundle bundle = getArguments();
        String srcId = bundle.getString("id");
        String tid = bundle.getString("tid");
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_photo_detail, mRecyclerView, false);
        PhotoDetailHolder photoDetailHolder = new PhotoDetailHolder(view);
        mRecyclerView.addHeaderView(view);
        mPresenter = new PhotoDetailPrst(this, BaseCommentsInteractor.getPhotoComment(srcId), ThemePhotoManager.getPhotoInteractor(tid), photoDetailHolder, this);
        mPresenter.setSrcId(tid);
        mPresenter.setPhotoId(srcId);
    }

    @Override
    protected void initDatas() {
        super.initDatas();
    }

    @Override
    public void showCommentDialog(CommentInfo replay) {
        // Without a login the user is sent to log in and no dialog opens.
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
                public void onInputComplete(String input, String imagePath, Object target) {
                    // A CommentInfo target means a reply to that comment; any other target,
                    // including null, posts a new comment with an optional image. The dialog then
                    // shows loading until onAddComment or onReplyComment closes it.
                    if (target != null && target instanceof CommentInfo) {
                        mPresenter.replyComment((CommentInfo)target, input);
                    } else {
                        mPresenter.addComment(input, imagePath);
                    }
                    mInputDialog.showLoading();
                }

                @Override
                public void onInputCancel() {

                }
            });
        }
        // Does nothing while the dialog is already added. A reply gets a hint with the replied
        // user's name and passes that comment as the target; a new comment gets no hint and a null
        // target.
        if (!mInputDialog.isAdded()) {
            mInputDialog.show(getFragmentManager(), CommentInputDialog.class.getName());
            String hint = null;
            if (replay != null) {
                hint = String.format("回复：%s", replay.getUsername());
            }

            mInputDialog.setInputParams(hint, false, replay);
        }
    }

    @Override
    public void onAddComment(int code, String msg, CommentInfo newComment) {
        if (newComment != null) {
            showToast("评论成功！");
        } else {
            showToast(msg);
        }
        mInputDialog.resetView();
        mInputDialog.dismiss();
    }

    @Override
    public void onReplyComment(int code, String msg, CommentInfo newComment) {
        if (newComment != null) {
            showToast("回复成功！");
        } else {
            showToast(msg);
        }
        mInputDialog.resetView();
        mInputDialog.dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mPresenter is null only if iniPresenter never ran, so release is skipped in that case.
        if (mPresenter != null) {
            mPresenter.release();
        }
    }
}
