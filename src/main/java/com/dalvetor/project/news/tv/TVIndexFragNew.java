/*
 * Runs a live TV page that shows a stream player, an HTML talk body in a web view, the hot
 * comments of that talk, a pull-to-refresh frame and a small menu of shortcut buttons. The view
 * hierarchy is built first, then listeners are wired, and then iniPresenter creates the presenter.
 * loadResource asks the presenter for the live info and the discussion data once the page is
 * visible. The presenter answers through the View2 callbacks (insetLive, updateLiveInfo,
 * updateDiscussionView, updateTalkContent, updateHotComments, onAddComment). Playback is driven by
 * two pieces of shared state: mIsInitPlayer, which says the player is set up, and mCurrentLine,
 * which is the stream line now chosen.
 */
package com.dalvetor.project.news.tv;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvetor.project.R;
import com.dalvetor.project.activity.live.ReBackActivity;
import com.dalvetor.project.main.DalveTorApplication;
import com.dalvetor.project.model.domain.home.ArticleInfo;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.entity.DiscussionInfo;
import com.dalvetor.project.model.entity.LiveInfoBean;
import com.dalvetor.project.model.entity.LiveLineBean;
import com.dalvetor.project.model.manager.config.ServerUrlConfig;
import com.dalvetor.project.model.thread.Dispatcher;
import com.dalvetor.project.model.utils.common.DeviceUtil;
import com.dalvetor.project.news.article.holder.CommentListAdapter;
import com.dalvetor.project.news.article.holder.ItemCommentHolder;
import com.dalvetor.project.news.article.view.ArticleCommentListUI;
import com.dalvetor.project.news.article.view.CommentInputDialog;
import com.dalvetor.project.news.article.view.CommentWinnersFrag;
import com.dalvetor.project.news.tv.presenter.TVIndexPresenter;
import com.dalvetor.project.ui.BaseRecyclerViewAdapter;
import com.dalvetor.project.ui.ContentActivity;
import com.dalvetor.project.ui.SecondaryFragment;
import com.dalvetor.project.ui.WebViewActivity;
import com.dalvetor.project.ui.account.LoginUI;
import com.dalvetor.project.view.article.CommentInputView;
import com.dalvetor.project.widget.PtrV2ClassFrameLayout;
import com.dalvetor.project.widget.player.MediaLoadingView;
import com.dalvetor.project.widget.player.PlayLoadingLayout;
import com.dalvetor.project.widget.player.V2PlayerView;
import com.dalvetor.project.widget.player.VideoViewManager;
import com.dalvetor.project.widget.qrcode.QrCodeActivity;
import com.dalvetor.project.widget.webView.V2WebView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class TVIndexFragNew extends SecondaryFragment implements TVIndexContract.View2 {
    private final static String TAG = "TVIndexFrag";
    private TVIndexContract.Presenter mPresenter;
    private RecyclerView mRecyclerView;
    private BaseRecyclerViewAdapter<CommentInfo> mAdapter;
    private PtrV2ClassFrameLayout mPtrV2ClassFrameLayout;
    private V2WebView mV2WebView;
    private TextView mExpandMore;
    private V2PlayerView mV2PlayerView;
    private TextView klBtn;
    private TextView scanText;
    private TextView addCommentBtn;
    private CommentInputDialog mInputDialog;
    private View closeView;
    private View openView;
    private View mMenuLayout;
    private boolean mIsLoadResource = false;
    /**
     * Becomes true only inside initPlayer. Until then, visibility changes trigger loadResource;
     * afterwards they start and pause playback instead, and onResume and onPause act on the player
     * only when it is set.
     */
    private boolean mIsInitPlayer = false;
    private View winningLayout;
    private LinearLayout mNewsLayout;
    private View moreCommentLayout;
    /**
     * Last line handed to playLine. getActiveLine uses it to stay on the same line after a
     * refresh, and playLine compares against it to avoid restarting an unchanged stream.
     */
    private LiveLineBean mCurrentLine;

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container) {
        View contentView = inflater.inflate(R.layout.tv_frag_discussion, container, false);
        initViews(contentView);
        return contentView;
    }

    @Override
    protected void initViews(View contentView) {
        Log.d(TAG, "initViews() called with: contentView = [" + contentView + "]");
        mV2PlayerView = contentView.findViewById(R.id.player_tv);
        // Both flags are reset here so that a view rebuilt after onDestroyView sets the player up
        // again.
        mIsLoadResource = false;
        mIsInitPlayer = false;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        mV2WebView = contentView.findViewById(R.id.new_web);
        mV2WebView.initWebViewSettings();
        mRecyclerView = contentView.findViewById(R.id.comment_list);
        mAdapter = getAdapter();
        // Vertical scrolling is switched off, so the comment list never scrolls on its own inside
        // the page.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mExpandMore = contentView.findViewById(R.id.expend_more);
        klBtn = contentView.findViewById(R.id.commend_btn);
        scanText = contentView.findViewById(R.id.scan_btn);
        closeView = contentView.findViewById(R.id.close_label);
        openView = contentView.findViewById(R.id.open_label);
        addCommentBtn = contentView.findViewById(R.id.add_comment);
        mNewsLayout = contentView.findViewById(R.id.news_content);
        mMenuLayout = contentView.findViewById(R.id.menu_layout);
        winningLayout = contentView.findViewById(R.id.winning_layout);
        moreCommentLayout = contentView.findViewById(R.id.more_comment_layout);
        mPtrV2ClassFrameLayout = contentView.findViewById(R.id.ptr_frame);
    }

    @Override
    protected void initDatas() {
        iniPresenter();
    }

    @Override
    protected void initListeners() {
        // A pull only reloads the discussion list; the spinner is stopped by refreshComplete in
        // updateDiscussionView.
        mPtrV2ClassFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPresenter.refreshDiscussionList();
            }
        });
        mExpandMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // updateTalkContent caps the web view at 160dp. Switching to WRAP_CONTENT and
                // reloading lets it measure its full content, and the expand button hides because
                // the action is one-way.
                ViewGroup.LayoutParams params = mV2WebView.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mV2WebView.setLayoutParams(params);
                mV2WebView.reload();
                v.setVisibility(View.GONE);
            }
        });

        scanText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), QrCodeActivity.class);
                startActivity(intent);
            }
        });

        klBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.startActivity(getActivity(), ServerUrlConfig.BASE_SERVER_URL + "/command/dist/index.html");
            }
        });


        // The close and open labels toggle the menu, and only one of the two states is visible at
        // a time.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMenuLayout.setVisibility(View.GONE);
                openView.setVisibility(View.VISIBLE);
            }
        });

        openView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMenuLayout.setVisibility(View.VISIBLE);
                openView.setVisibility(View.GONE);
            }
        });

        winningLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current talk is null until the presenter has loaded it, so taps before then
                // do nothing.
                if (mPresenter.getCurrentTalk() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", mPresenter.getCurrentTalk().getId());
                    ContentActivity.startActivity(getActivity(), CommentWinnersFrag.class, bundle);
                }
            }
        });

        moreCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goCommentList();
            }
        });

        addCommentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The talk may still be null here, and showCommentDialog then does not open the
                // dialog.
                showCommentDialog(mPresenter.getCurrentTalk());
            }
        });
    }


    @Override
    public void onAddComment(int code, String msg, CommentInfo commentBean) {
        if (commentBean != null) {
            showToast("评论成功！");
        } else {
            showToast(msg);
        }
        mInputDialog.resetView();
        mInputDialog.dismiss();

    }

    public void showCommentDialog(ArticleInfo topicInfo) {

        // A user who is not logged in is sent to the login screen and no dialog is created.
        if (!DalveTorApplication.getMasterLoginState()) {
            LoginUI.startActivity(getActivity());
            return;
        }
        // The dialog is created lazily once and reused. Its listener sends the text to the
        // presenter and shows a loading state until onAddComment answers.
        if (mInputDialog == null) {
            mInputDialog = new CommentInputDialog();
            mInputDialog.setInputListener(new CommentInputView.onInputListener() {

                @Override
                public void onInputComplete(String content, String parentId, Object extObject) {
                    mPresenter.addComment(content, parentId);
                    mInputDialog.showLoading();
                }

                @Override
                public void onInputCancel() {

                }
            });


        }

        // The isAdded check stops a second show while the dialog is already attached. The flag
        // passed to setInputParams is true only when getIscomUpload returns 1.
        if (!mInputDialog.isAdded() && topicInfo != null) {
            mInputDialog.show(getFragmentManager(), CommentInputDialog.class.getName());
            mInputDialog.setInputParams("", topicInfo.getIscomUpload() == 1);
        }
    }

    protected void iniPresenter() {
        // the presenter registers itself through setPresenter()
        TVIndexPresenter presenter = new TVIndexPresenter(this);
        // Loading starts here only if the page is already on screen; otherwise onVisibleChange
        // starts it later.
        if (isVisible() && getUserVisibleHint()) {
            loadResource();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Uses the same conditions as onResume, so pause and start stay paired.
        if (getParentVisible() && isVisible() && getUserVisibleHint() && mIsInitPlayer) {
            mV2PlayerView.pause();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, this.getClass().getSimpleName() + " onResume() called with: isVisibleToUser = [" + getBaseUserVisibleHint() + "] " + System.nanoTime());
        Log.d(TAG, this.getClass().getSimpleName() + " onResume() this.visible " + isVisible() + " super.visible " + getParentVisible());
        if (getParentVisible() && isVisible() && getUserVisibleHint() && mIsInitPlayer) {
            mV2PlayerView.start();
        }
    }

    @Override
    protected void onVisibleChange(boolean isVisibleToUser) {
        // Before the player exists, becoming visible starts the first load. After that, visibility
        // only starts or pauses playback.
        if (mIsInitPlayer) {
            if (isVisibleToUser) {
                mV2PlayerView.start();
            } else {
                mV2PlayerView.pause();
            }
        } else {
            if (mV2PlayerView != null && isVisibleToUser) {
                loadResource();
            }
        }
    }

    private void loadResource() {
        // Default live id, used when the arguments are null or carry no "liveId" key.
        String liveId = "d43bd55d731949e2bc1ebad65de1ba4a";
        Bundle extras = getArguments();
        if (extras != null) {
            liveId = extras.getString("liveId", liveId);
        }

        // Live info leads to insetLive, which sets up the player; the discussion request fills the
        // talk body and comments.
        mPresenter.loadTVLiveInfo(liveId);
        mPresenter.refreshDiscussionList();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing mCurrentLine makes the next view's first playLine call count as a change, so
        // its stream is played again.
        mV2PlayerView.setKeepScreenOn(false);
        mCurrentLine = null;
        mIsLoadResource = false;
        if (mPresenter != null) {
            mPresenter.release();
        }

        if (mV2PlayerView != null) {
            mV2PlayerView.release();
        }
    }

    @Override
    public void setPresenter(TVIndexContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * Only the like action, which opens the full comment list, and the report action, which opens
     * ReBackActivity with request code 100 and no transition animation, do anything. All other row
     * callbacks are left empty.
     */
    public BaseRecyclerViewAdapter<CommentInfo> getAdapter() {
        CommentListAdapter adapter = new CommentListAdapter();
        adapter.setListener(new ItemCommentHolder.CommentClickListener() {
            @Override
            public void onClickLike(int position, CommentInfo info) {
                goCommentList();
            }

            @Override
            public void onRepter(int position, CommentInfo info) {
                startActivityForResult(new Intent(getContext(), ReBackActivity.class), 100);
                getMActivity().overridePendingTransition(0, 0);
            }


            @Override
            public void onClickImage(List<String> images, int currentIndex) {

            }


            @Override
            public void onClickSource(int position, CommentInfo info) {

            }

            @Override
            public void onClickReply(int position, CommentInfo info) {

            }

            @Override
            public void onClickComment(int position, CommentInfo info) {

            }
        });
        return adapter;
    }

    @Override
    public void insetLive(LiveInfoBean liveInfoBean) {
        // Handles the first live info. It sets up the player once in live mode, mirrors the shared
        // mute state on the mute button, then plays the chosen line.
        if (liveInfoBean != null) {
            initPlayer(true);
            mV2PlayerView.setLiveConsole();
            mV2PlayerView.showMuteBtn(VideoViewManager.instance().isMute());
            LiveLineBean line = getActiveLine(liveInfoBean);
            if (line != null) {
                playLine(line);
            }
        }
    }

    public void goCommentList() {
        Intent intent = new Intent(getContext(), ArticleCommentListUI.class);
        Bundle bundle = new Bundle();
        // Reads the current talk's id, so it relies on the talk having been loaded first.
        bundle.putString("id", mPresenter.getCurrentTalk().getId());
        intent.putExtra("data", bundle);
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing comment-list activity in the task instead of
        // stacking another on top of it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void updateDiscussionView(DiscussionInfo discussionInfo) {
        if (discussionInfo != null) {
            // The winners entry is shown only for lottery talks.
            winningLayout.setVisibility(discussionInfo.isLottery() ? View.VISIBLE : View.GONE);
        }
        // Runs even when discussionInfo is null, so a pull-to-refresh spinner always stops.
        mPtrV2ClassFrameLayout.refreshComplete();
    }


    @Override
    public void updateTalkContent(ArticleInfo articleInfo) {
        // The body is collapsed to 160dp, and the expand button appears 500 ms later. The base URL
        // lets relative links and images in the HTML resolve against the server.
        ViewGroup.LayoutParams params = mV2WebView.getLayoutParams();
        params.height = DeviceUtil.dp2px(getContext(), 160);
        mV2WebView.setLayoutParams(params);
        Dispatcher.delayRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                mExpandMore.setVisibility(View.VISIBLE);
            }
        }, 500);

        mV2WebView.loadDataWithBaseURL(ServerUrlConfig.BASE_SERVER_URL, articleInfo.getContent(), "text/html", "utf-8", null);
        // The "more comments" entry appears only above five comments: 6 shows it, 5 does not.
        if ((articleInfo.getCommentNum() > 5)) {
            moreCommentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateHotComments(List<CommentInfo> commentInfoList) {
        // Replaces the whole list and redraws every row.
        mAdapter.setData(commentInfoList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Picks a line in this order: the line whose id equals mCurrentLine's, then the first line
     * with status 1 and cloudLineConnect 1, then the first line. It returns null for a null or
     * empty list. Example: lines A(status 2) and B(1,1) with no current line gives B, but gives A
     * if A is current. The id loop does not break, so the last matching id wins.
     */
    private LiveLineBean getActiveLine(LiveInfoBean liveInfoBean) {
        List<LiveLineBean> lines = liveInfoBean.getLiveLines();
        int count = lines == null ? 0 : lines.size();
        LiveLineBean targetLine = null;
        if (count > 0) {
            if (mCurrentLine != null) {
                for (LiveLineBean line : lines) {
                    if (line.getId().equals(mCurrentLine.getId())) {
                        targetLine = line;
                    }
                }
            }
            if (targetLine == null) {
                for (LiveLineBean line : lines) {
                    if (line.getStatus() == 1 && line.getCloudLineConnect() == 1) {
                        targetLine = line;
                        break;
                    }
                }
            }

            targetLine = targetLine == null ? lines.get(0) : targetLine;
        }

        return targetLine;
    }

    private void initPlayer(boolean isLive) {
        // Runs only once per view. It sizes the player to the full screen width at 16:9, for
        // example 1080 px wide gives 607 px high, since 607.5 is truncated by the int cast.
        if (!mIsInitPlayer) {
            mIsInitPlayer = true;
            ViewGroup.LayoutParams params = mV2PlayerView.getLayoutParams();
            params.width = DeviceUtil.getScreenWidth(getContext());
            params.height = (int) (params.width * 9f / 16f);
            mV2PlayerView.setLayoutParams(params);
            if (isLive) {
                mV2PlayerView.setLiveConsole();
            } else {
                mV2PlayerView.setVodConsole();
            }

            PlayLoadingLayout mLoadingView = new PlayLoadingLayout(getContext());
            // Retry replays whatever URL the player last had.
            mLoadingView.setTryAction(new MediaLoadingView.ErrorTryAction() {
                @Override
                public void onClickTry(int position) {
                    mV2PlayerView.play(mV2PlayerView.getUrl());
                }
            });
            mV2PlayerView.setLoadingView(mLoadingView);

        }
    }

    /**
     * Acts only when there is no current line, or the id, status or cloudLineConnect differs from
     * it; an identical line is ignored, so the stream is not restarted.
     */
    private void playLine(LiveLineBean lineBean) {
        //当没有播放过或播放当前视频时刷新视频状态
        boolean isRefresh = false;
        if (mCurrentLine == null || !mCurrentLine.getId().equals(lineBean.getId()) || lineBean.getStatus() != mCurrentLine.getStatus() || lineBean.getCloudLineConnect() != mCurrentLine.getCloudLineConnect()) {
            isRefresh = true;
        }

        if (isRefresh) {
            // Status 2 or cloudLineConnect 2 closes the line. The player leaves full screen and is
            // released, and a message with a retry button is shown. mCurrentLine still records the
            // closed line so that retry can copy it.
            if (lineBean.getStatus() == 2 || lineBean.getCloudLineConnect() == 2) {
                mV2PlayerView.exitFullScreen();
                mV2PlayerView.releasePlayer();
                mV2PlayerView.showAction(getString(R.string.player_line_close), getString(R.string.play_retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry asks for fresh live info and replays a copy forced to status 1 and
                        // cloudLineConnect 1. Because these differ from the stored closed line,
                        // the refresh check passes and the URL is played.
                        mPresenter.refreshTVLiveInfo();

                        LiveLineBean line = mCurrentLine.copy();
                        line.setStatus(1);
                        line.setCloudLineConnect(1);
                        playLine(line);
                    }
                });
                mCurrentLine = lineBean;
                return;
            }

            mCurrentLine = lineBean;
            String url = mCurrentLine.getLiveUrl();
            // With a null URL nothing plays, yet the line is still recorded as current.
            if (url != null) {
                mV2PlayerView.play(url);
            }
        }
    }

    @Override
    public void updateLiveInfo(LiveInfoBean liveInfoBean) {
        // Refreshed live info uses the same line choice, and playLine changes playback only if the
        // chosen line differs.
        LiveLineBean liveLine = getActiveLine(liveInfoBean);
        if (liveLine != null) {
            playLine(liveLine);
        }
    }

}
