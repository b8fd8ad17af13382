/*
 * Tabbed comments screen for one item. It shows a newest tab and a hot tab, both built with the
 * same "data" bundle holding id and srcType, and it opens on the tab given by "frag". The
 * CommentListView methods below open the comment input dialog, pass its text to the presenter and
 * report the result. The presenter is released in onDestroy.
 */
package com.dalvetor.project.news.article.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalvetor.project.R;
import com.dalvetor.project.main.DalveTorApplication;
import com.dalvetor.project.model.domain.home.ArticleInfo;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.interactors.impl.BaseCommentsInteractor;
import com.dalvetor.project.presenter.article.CommentListPresenter;
import com.dalvetor.project.presenter.article.CommentListPrst;
import com.dalvetor.project.ui.BaseTabActivity;
import com.dalvetor.project.ui.account.LoginUI;
import com.dalvetor.project.view.article.CommentInputView;
import com.dalvetor.project.view.article.CommentListView;

public class ArticleCommentListUI extends BaseTabActivity implements CommentListView {

    private CommentListPresenter mPresenter;
    private CommentInputDialog mInputDialog;
    private TextView mInputBtn;


    /**
     * id and srcType travel inside the "data" bundle that initView and initFragments read back;
     * frag is the tab index, 0 for newest and 1 for hot.
     */
    public static void startActivity(Context context, String id, int frag, int srcType) {
        Intent intent = new Intent(context, ArticleCommentListUI.class);
        Bundle data = new Bundle();
        data.putString("id", id);
        data.putInt("srcType", srcType);
        intent.putExtra("frag", frag);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    public static Intent getIntent(Context context, String id, int frag, int srcType) {
        Intent intent = new Intent(context, ArticleCommentListUI.class);
        Bundle data = new Bundle();
        data.putString("id", id);
        data.putInt("srcType", srcType);
        intent.putExtra("frag", frag);
        intent.putExtra("data", data);
        return intent;
    }

    @Override
    protected void initView() {
        super.initView();
        mInputBtn = (TextView) findViewById(R.id.reply_edit);
        // mPresenter is read at click time, so it only needs to be set through setPresenter before
        // the first tap.
        mInputBtn.setOnClickListener(v -> mPresenter.writeComment());
        Bundle data = getIntent().getBundleExtra("data");
        String id = data.getString("id");
        // The "data" extra must exist, and both starters above add it; srcType falls back to 2.
        int srcType = data.getInt("srcType", 2);
        // The new presenter is not stored here; mPresenter is filled only through setPresenter.
        new CommentListPrst(BaseCommentsInteractor.getInteractor(id, srcType), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        int frag = getIntent().getIntExtra("frag", 0);
        // frag picks the tab in the order initFragments adds them: 0 for newest, 1 for hot.
        mPager.setCurrentItem(frag);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.ui_article_comment_list;
    }

    @Override
    protected void initFragments() {
        Bundle data = getIntent().getBundleExtra("data");
        Fragment frag = new ArticleNewCommentsFrag();
        frag.setArguments(data);
        addFragment(frag, getResources().getString(R.string.home_dalvetor_interaction_comment_newest));
        frag = new ArticleHotCommentsFrag();
        frag.setArguments(data);
        addFragment(frag, getResources().getString(R.string.home_dalvetor_interaction_comment_hot));
    }

    @Override
    public void updateArticleComment() {
    }


    @Override
    public void showCommentDialog(CommentInfo comment) {
        // Logged-out users are sent to login and no dialog is built.
        if (!DalveTorApplication.getMasterLoginState()) {
            LoginUI.startActivity(this);
            return;
        }
        // The dialog and its listener are created once and reused for later comments and replies.
        if (mInputDialog == null) {
            mInputDialog = new CommentInputDialog();
            mInputDialog.setInputListener(new CommentInputView.onInputListener() {
                @Override
                public void onInputCancel() {
                }

                @Override
                public void onInputComplete(String comment, String pic, Object obj) {
                    // A CommentInfo in obj means a reply to that comment; anything else, including
                    // null, posts a new comment with the picture.
                    if (obj != null && obj instanceof CommentInfo) {
                        mPresenter.replyComment((CommentInfo) obj, comment);
                    } else {
                        mPresenter.addComment(comment, pic);
                    }
                    mInputDialog.showLoading();
                }
            });
        }
        // Skipped while the dialog is already showing, so a second tap does not open it twice.
        if (!mInputDialog.isAdded()) {
            mInputDialog.show(getSupportFragmentManager(), CommentInputDialog.class.getName());
            String hint = null;
            // A null comment means a new comment, so there is no reply hint.
            if (comment != null) {
                hint = String.format("回复：%s", comment.getUsername());
            }
            boolean isComUpload = false;
            Object obj = mPresenter.getSrcObject();
            if (obj != null && obj instanceof ArticleInfo) {
                // Only an ArticleInfo source can turn on isComUpload, when its flag equals 1;
                // other sources keep false.
                isComUpload = ((ArticleInfo) obj).getIscomUpload() == 1;
            }
            mInputDialog.setInputParams(hint, isComUpload, comment);
        }
    }

    @Override
    public void onAddComment(int code, String msg, CommentInfo comment) {
        // A non-null comment counts as success; otherwise the returned message is shown. Either
        // way the dialog is reset and closed.
        if (comment != null) {
            showToast("评论成功！");
        } else {
            showToast(msg);
        }
        mInputDialog.resetView();
        mInputDialog.dismissAllowingStateLoss();
    }

    @Override
    public void onReplyComment(int code, String msg, CommentInfo comment) {
        if (comment != null) {
            showToast("回复成功！");
        } else {
            showToast(msg);
        }
        mInputDialog.resetView();
        mInputDialog.dismissAllowingStateLoss();
    }


    @Override
    public void setPresenter(CommentListPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.release();
        }
    }
}
