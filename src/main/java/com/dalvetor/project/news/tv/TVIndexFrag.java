package com.dalvetor.project.news.tv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.model.domain.home.ArticleInfo;
import com.dalvetor.project.model.entity.DiscussionInfo;
import com.dalvetor.project.model.entity.LiveInfoBean;
import com.dalvetor.project.model.entity.LiveLineBean;
import com.dalvetor.project.model.utils.common.AppUtil;
import com.dalvetor.project.model.utils.common.DeviceUtil;
import com.dalvetor.project.news.article.view.ArticleDetailUI;
import com.dalvetor.project.news.tv.holder.DiscussionItemHolder;
import com.dalvetor.project.ui.BaseListFragment;
import com.dalvetor.project.ui.BaseRecyclerViewAdapter;
import com.dalvetor.project.ui.BaseRecyclerViewHolder;
import com.dalvetor.project.widget.player.MediaLoadingView;
import com.dalvetor.project.widget.player.PlayLoadingLayout;
import com.dalvetor.project.widget.player.V2PlayerView;
import com.dalvetor.project.widget.player.VideoViewManager;

import java.util.List;

/**
 * 大屏直播页面
 */
public class TVIndexFrag extends BaseListFragment<ArticleInfo, TVIndexContract.Presenter> implements
        TVIndexContract.View {
    private static final String TAG = TVIndexFrag.class.getSimpleName();

    private V2PlayerView mV2PlayerView;
    private View mDiscussionView;
    private TextView mDiscusionVP;
    private TextView mTopicText;
    private View mTitleView;

    /**
     * Assigned only through setPresenter; loadResource, the discussion-list callbacks and the
     * retry action call it without a null check, so it has to be set before the fragment becomes
     * visible.
     */
    private TVIndexContract.Presenter mPresenter;
    private boolean mIsLoadResource = false;
    /**
     * Set once by initPlayer; until then onPause, onResume and onVisibleChange leave the player
     * alone, because its layout and loading view are not yet configured.
     */
    private boolean mIsInitPlayer = false;
    /**
     * The line most recently handed to playLine. getActiveLine uses it to keep the viewer on the
     * same line, and playLine uses it to skip replaying a line whose id, status and cloud-connect
     * values have not changed.
     */
    private LiveLineBean mCurrentLine;

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.tv_frag_discussion_list, container, false);
    }

    @Override
    protected void initViews(View contentView) {
        // Both headers are added to the list before any data arrives. The discussion header goes
        // in first, so it sits above the title header, and it stays hidden until
        // updateDiscussionView receives a non-null DiscussionInfo.
        super.initViews(contentView);
        Log.d(TAG, "initViews() called with: contentView = [" + contentView + "]");
        mV2PlayerView = contentView.findViewById(R.id.player_view);

        mIsLoadResource = false;
        mIsInitPlayer = false;

        LayoutInflater inflater = LayoutInflater.from(getContext());
        mTitleView = inflater.inflate(R.layout.item_discussion_title, mRecyclerView, false);
        mDiscussionView = inflater.inflate(R.layout.item_discussion_commenting, mRecyclerView, false);

        mRecyclerView.addHeaderView(mDiscussionView);
        mRecyclerView.addHeaderView(mTitleView);
        mDiscusionVP = mDiscussionView.findViewById(R.id.discussion_topic_count);
        mTopicText = mDiscussionView.findViewById(R.id.discussion_title);
        mDiscussionView.setVisibility(View.GONE);
    }

    @Override
    protected void iniPresenter() {
        // Loading starts here only when the fragment is already visible to the user; otherwise the
        // first load waits for onVisibleChange to report visible.
        if (isVisible() && getUserVisibleHint()) {
            loadResource();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing also requires the parent to be visible, so a fragment hidden behind another tab
        // does not pause a player it never started.
        if (getParentVisible() && isVisible() && getUserVisibleHint()) {
            if (mIsInitPlayer) mV2PlayerView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.d(TAG, getClass().getSimpleName() + " onResume() called with: isVisibleToUser = [" + getBaseUserVisibleHint() + "] " + System.nanoTime());
        Log.d(TAG, getClass().getSimpleName() + " onResume() this.visible " + isVisible() + " super.visible " + getParentVisible());
        Log.d(TAG, "parentFragment " + getParentFragment().getClass().getSimpleName());

        // Playback resumes only after initPlayer has run; before the first live info arrives there
        // is nothing to start.
        if (getParentVisible() && isVisible() && getUserVisibleHint() && mIsInitPlayer) {
            mV2PlayerView.start();
        }
    }

    @Override
    protected void onVisibleChange(boolean visible) {
        super.onVisibleChange(visible);
        // Once the player exists, visibility only starts or pauses it. Before that, becoming
        // visible triggers the first load, provided initViews has already found the player view.
        if (mIsInitPlayer) {
            if (visible) {
                mV2PlayerView.start();
            } else {
                mV2PlayerView.pause();
            }
        } else {
            if (mV2PlayerView != null && visible) {
                loadResource();
            }
        }
    }

    private void loadResource() {
        // The fixed id is used when there are no arguments or no "liveId" entry; getString returns
        // it as the default in both cases.
        Bundle args = getArguments();
        String id = "d43bd55d731949e2bc1ebad65de1ba4a";
        if (args != null) {
            id = args.getString("liveId", id);
        }
        mPresenter.loadTVLiveInfo(id);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing mCurrentLine means the next live info after the view is recreated always counts
        // as a change in playLine, so playback restarts.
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
    public BaseRecyclerViewAdapter<ArticleInfo> getAdapter() {
        return new ArticleAdapter();
    }

    @Override
    public void onLoadTopicInfoBaiXing() {

    }

    @Override
    public void onLoadTopicInfoOther() {

    }

    @Override
    public void insetLive(final LiveInfoBean liveInfoBean) {
        // A null bean is ignored, so the player is neither configured nor shown. initPlayer only
        // acts on its first call; the console and mute state are applied on every call.
        if (liveInfoBean != null) {
            initPlayer(true);
            mV2PlayerView.setLiveConsole();
            mV2PlayerView.showMuteBtn(VideoViewManager.instance().isMute());

            LiveLineBean bean = getActiveLine(liveInfoBean);
            if (bean != null) {
                playLine(bean);
            }
        }
    }

    @Override
    public void updateDiscussionView(final DiscussionInfo info) {
        // For null info the header is hidden and its height forced to 1; non-null info restores
        // WRAP_CONTENT before showing it. A click opens ArticleDetailUI with the discussion's id.
        if (info == null) {
            mDiscussionView.setVisibility(View.GONE);
            mDiscussionView.getLayoutParams().height = 1;
        } else {
            mDiscussionView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mDiscussionView.setVisibility(View.VISIBLE);
            AppUtil.setPageView(info.getBrower(), mDiscusionVP, R.string.Index_page_view);
            mTopicText.setText(info.getTitle());
            mDiscussionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), ArticleDetailUI.class);
                    intent.putExtra("id", info.getId());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    v.getContext().startActivity(intent);
                }
            });
        }
    }

    /**
     * Picks a line in three passes: the line whose id matches mCurrentLine, or else the first line
     * with both status and cloud-connect equal to 1, or else the first line. For example, with
     * lines [A(2,2), B(1,1), C(1,1)] and no current line the result is B; with current line C it
     * stays on C; with no 1/1 line and no id match it falls back to A. An empty or null list
     * yields null.
     */
    private LiveLineBean getActiveLine(LiveInfoBean bean) {
        LiveLineBean result = null;

        List<LiveLineBean> beans = bean.getLiveLines();
        int linesSize = beans != null ? beans.size() : 0;
        if (linesSize > 0) {
            // 优先使用和当前线路相同的线路，其次是第一条可用线路，否则使用第一条线路
            if (mCurrentLine != null) {
                // The loop has no break, so if several lines share the current id, the last one
                // wins.
                for (LiveLineBean line : beans) {
                    if (line.getId().equals(mCurrentLine.getId())) result = line;
                }
            }

            if (result == null) {
                for (LiveLineBean line : beans) {
                    if (line.getStatus() == 1 && line.getCloudLineConnect() == 1) {
                        result = line;
                        break;
                    }
                }
            }

            if (result == null) {
                result = beans.get(0);
            }
        }
        return result;
    }

    @Override
    public void setPresenter(TVIndexContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Sizes the player to the full screen width at a 16:9 ratio. For example, a width of 1080
     * gives 1080 * 9 / 16 = 607.5, which the cast truncates to 607.
     */
    private void initPlayer(boolean isLive) {
        if (!mIsInitPlayer) {
            mIsInitPlayer = true;
            ViewGroup.LayoutParams layoutParam = mV2PlayerView.getLayoutParams();
            layoutParam.width = DeviceUtil.getScreenWidth(getContext());
            layoutParam.height = (int) (layoutParam.width * 9f / 16);
            mV2PlayerView.setLayoutParams(layoutParam);
            if (isLive) {
                mV2PlayerView.setLiveConsole();
            } else {
                mV2PlayerView.setVodConsole();
            }

            PlayLoadingLayout loadingLayout = new PlayLoadingLayout(getContext());
            loadingLayout.setTryAction(new MediaLoadingView.ErrorTryAction() {
                @Override
                public void onClickTry(int type) {
                    // Retrying replays whatever URL the player last held; it does not re-select a
                    // line.
                    mV2PlayerView.play(mV2PlayerView.getUrl());
                }
            });

            mV2PlayerView.setLoadingView(loadingLayout);
        }
    }

    /**
     * Does nothing when the line's id, status and cloud-connect values all match mCurrentLine, so
     * repeated updateLiveInfo calls with unchanged data do not interrupt playback.
     */
    private void playLine(LiveLineBean lineBean) {
        // 只有在线路状态改变的时候重新进行切换
        if (mCurrentLine == null ||
                !mCurrentLine.getId().equals(lineBean.getId()) ||
                lineBean.getStatus() != mCurrentLine.getStatus() ||
                lineBean.getCloudLineConnect() != mCurrentLine.getCloudLineConnect()) {
            // A value of 2 in either field stops playback and shows a retry action. The retry
            // refreshes the live info and replays a copy of the current line with both fields set
            // to 1. Because the copy's fields differ from mCurrentLine's, it passes the change
            // check and reaches the play branch.
            if (lineBean.getStatus() == 2 || lineBean.getCloudLineConnect() == 2) {
                mV2PlayerView.exitFullScreen();
                mV2PlayerView.releasePlayer();
                mV2PlayerView.showAction(getString(R.string.player_line_close), getString(R.string.play_retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.refreshTVLiveInfo();
                        LiveLineBean bean = mCurrentLine.copy();
                        bean.setStatus(1);
                        bean.setCloudLineConnect(1);
                        playLine(bean);
                    }
                });

                // Stored even though nothing plays, so a later update with the same stopped state
                // is skipped instead of tearing down the player again.
                mCurrentLine = lineBean;

            } else {
                mCurrentLine = lineBean;
                String url = lineBean.getLiveUrl();
                // With a null URL, mCurrentLine is still updated but nothing plays, and the same
                // line will not be retried until one of its fields changes.
                if (url != null) {
                    mV2PlayerView.play(url);
                }
            }
        }
    }

    @Override
    public void updateLiveInfo(LiveInfoBean bean) {
        // Uses the same selection rules as insetLive but does not initialise the player; playLine
        // decides whether anything needs to change.
        LiveLineBean lineBean = getActiveLine(bean);
        if (lineBean != null) {
            playLine(lineBean);
        }
    }

    @Override
    public void loadMoreData() {
        mPresenter.loadMoreDiscussionList();
    }

    @Override
    public void refresh() {
        mPresenter.refreshDiscussionList();
    }

    /**
     * Static, so the adapter holds no reference to the fragment. Every row is inflated from the
     * same layout and bound through DiscussionItemHolder.
     */
    private static class ArticleAdapter extends BaseRecyclerViewAdapter<ArticleInfo> {
        @Override
        protected BaseRecyclerViewHolder createItem(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            View view = LayoutInflater.from(context).inflate(R.layout.item_discussion_normal, parent, false);

            return new DiscussionItemHolder(view);
        }

        @Override
        protected void bindData(BaseRecyclerViewHolder holder, int position) {
            ArticleInfo info = getItemData(position);
            // Other holder types are left unbound.
            if (holder instanceof DiscussionItemHolder) {
                DiscussionItemHolder itemHolder = (DiscussionItemHolder) holder;
                itemHolder.bind(info);
            }
        }
    }
}
