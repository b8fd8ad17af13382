/*
 * Shows the TV live screen: a collapsible video player on top and, below it, a tabbed pager of
 * topic, talk, article, goods, prize and web tabs, all driven by a presenter through the View1
 * callbacks. initDatas creates the presenter and calls loadResource, which requests the live info
 * and builds the pager once. The presenter answers through insetLive, updateLiveInfo and the show
 * methods. The expand checkbox decides whether the player is set up and playing: getActiveLine
 * picks a line and playLine either plays it or shows a closed-line message with a retry. Lifecycle
 * and visibility callbacks pause, resume and reload, and onDestroyView clears state so that a new
 * view starts over.
 */
package com.dalvetor.project.news.tv;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.dalvetor.project.R;
import com.dalvetor.project.activity.live.LiveCommentInputDialog1;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.domain.exchange.PrizeInfo;
import com.dalvetor.project.model.domain.home.ArticleInfo;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.entity.GoodsInfo;
import com.dalvetor.project.model.entity.InteractionInfo;
import com.dalvetor.project.model.entity.LiveInfoBean;
import com.dalvetor.project.model.entity.LiveInfoDetail;
import com.dalvetor.project.model.entity.LiveLineBean;
import com.dalvetor.project.model.event.ObjectEvent;
import com.dalvetor.project.model.interactors.impl.LiveManager;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.model.manager.config.ServerUrlConfig;
import com.dalvetor.project.model.sensorsdata.StatUtils;
import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.dalvetor.project.model.utils.common.DeviceUtil;
import com.dalvetor.project.model.utils.share.CustomPlatformActionListener;
import com.dalvetor.project.news.tv.presenter.TVHomePresenter;
import com.dalvetor.project.ui.SecondaryFragment;
import com.dalvetor.project.ui.WebViewActivity;
import com.dalvetor.project.ui.WebViewFragment;
import com.dalvetor.project.ui.account.LoginUI;
import com.dalvetor.project.ui.live.LiveArticleFrag;
import com.dalvetor.project.ui.live.LiveGoodsFrag;
import com.dalvetor.project.ui.live.LiveHistoryFrag;
import com.dalvetor.project.ui.live.LivePrizeFrag;
import com.dalvetor.project.view.live.LiveRoomView;
import com.dalvetor.project.widget.player.PlayLoadingLayout;
import com.dalvetor.project.widget.player.V2PlayerView;
import com.dalvetor.project.widget.qrcode.QrCodeActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View1, so mPresenter must be set through setPresenter before loadResource runs.
 */
public class TVHomeFragment extends SecondaryFragment implements TVIndexContract.View1 {

    private static final String TAG = "TVIndexFrag";
    /**
     * Set only through setPresenter; it is also handed to the article, goods and prize tabs.
     */
    private TVIndexContract.HomePresenter mPresenter;


    private View openView;
    private View closeView;
    private ViewPager mViewPage;
    /**
     * Replaced each time initMsgView builds a pager; the async callbacks compare against it to
     * detect an adapter that is no longer current.
     */
    private MsgViewAdapter viewAdapter;
    private SlidingTabLayout tabLayout;
    private V2PlayerView mV2PlayerView;
    private CheckBox mVideoExpandBtn;
    private LiveRoomView mLiveRoomView;
    private View mMenuLayout;
    private View mLiveTipsView;
    /**
     * Line last passed to playLine, whether it is playing or shown as closed; getActiveLine
     * prefers a line with this id, and playLine skips an unchanged repeat of it.
     */
    private LiveLineBean mCurrentLine;
    private LiveCommentInputDialog1 mInputDialog;
    private TextView addCommentBtn;
    /**
     * True once initPlayer has set up the player, and reset in initViews so that a new view sets
     * it up again; until then the start and pause calls elsewhere are skipped.
     */
    private boolean mIsInitPlayer = false;
    LivePrizeFrag mLivePrizeFrag;
    LiveHistoryFrag mLiveHistoryFrag;
    LiveArticleFrag mArticleFrag;
    LiveGoodsFrag mLiveGoodsFrag;
    private TextView klBtn;
    private TextView scanText;
    private View shareView;
    private ImageView livePreViewImageView;
    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.tv_frag_home, container, false);
    }

    @Override
    protected void initViews(View root) {
        mV2PlayerView = (V2PlayerView) root.findViewById(R.id.player_view);
        mIsInitPlayer = false;
        klBtn = (TextView) root.findViewById(R.id.commend_btn);
        scanText = (TextView) root.findViewById(R.id.scan_btn);
        closeView = root.findViewById(R.id.close_label);
        openView = root.findViewById(R.id.open_label);
        addCommentBtn = (TextView) root.findViewById(R.id.speak_btn);
        mMenuLayout = root.findViewById(R.id.menu_layout);
        mVideoExpandBtn = (CheckBox) root.findViewById(R.id.expand_btn);
        mLiveTipsView = root.findViewById(R.id.live_tips_layout);
        shareView = root.findViewById(R.id.shareView);
        livePreViewImageView=root.findViewById(R.id.imageView12);

    }
    /**
     * Receives events only between onResume and onPause, where the bus registration is made and
     * dropped; an interaction update is forwarded to the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ObjectEvent event) {
        if (event.getTag() == ObjectEvent.Tag.INTERACTIONINFO_UPDATE) {
            InteractionInfo data = (InteractionInfo) event.getData();
            mPresenter.setInteractionInfo(data);
        }
    }
    /**
     * Builds the pager and tab strip at most once per view: mViewPage is non-null after the first
     * call and is cleared in onDestroyView. The local tabs are added only after getTvActivities
     * answers, and the answer itself is not used.
     */
    private void initMsgView(View root, String liveid) {
        if (mViewPage != null) {
            return;
        }
        mViewPage = (ViewPager) root.findViewById(R.id.message_viewpage);
        tabLayout = (SlidingTabLayout) root.findViewById(R.id.tv_segment_group);
        tabLayout.setVisibility(View.VISIBLE);

        mViewPage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        viewAdapter = new MsgViewAdapter(getChildFragmentManager());

        mViewPage.setAdapter(viewAdapter);
        tabLayout.setViewPager(mViewPage);
        // Captured so that each callback can tell whether this adapter is still the current one
        // when the answer arrives.
        final MsgViewAdapter adapter = viewAdapter;
        // the local tabs are added whether the request succeeds or fails
        LiveManager.createLiveModel().getTvActivities(liveid).subscribe(navInfos -> {
            if (isCurrentAdapter(adapter)) {
                addLocalFragment();
            }
        }, throwable -> {
            if (isCurrentAdapter(adapter)) {
                addLocalFragment();
            }
            throwable.printStackTrace();
        });

    }

    /**
     * False once the view is destroyed (mViewPage is null), once a newer pager has replaced this
     * adapter, or once the fragment is detached, when getResources would throw.
     */
    private boolean isCurrentAdapter(MsgViewAdapter adapter) {
        return adapter == viewAdapter && mViewPage != null && isAdded();
    }

    /**
     * Adds the two local tabs from the tv_tabs array, so the array needs at least two entries:
     * entry 0 titles the topic tab and entry 1 titles the talk tab, which gets the liveId
     * argument. Each add is followed by notifyDataSetChanged on the tab strip so that its titles
     * match the adapter. The method then selects the page whose title is the literal below,
     * wherever that page landed in the adapter's order.
     */
    private void addLocalFragment() {
        String[] tabs = getResources().getStringArray(R.array.tv_tabs);
        Bundle bundle = new Bundle();
        bundle.putString("liveId", liveId);
        //热门话题
        TVTopicFragment topicFragment = new TVTopicFragment();
        viewAdapter.addFragment(tabs[0],topicFragment);
        tabLayout.notifyDataSetChanged();

        TVTalkFragment talkFragment = new TVTalkFragment();
        talkFragment.setArguments(bundle);
        viewAdapter.addFragment(tabs[1],talkFragment);
        tabLayout.notifyDataSetChanged();

        int index = viewAdapter.mTitles.indexOf("话题");
        mViewPage.setCurrentItem(index);
    }

    /**
     * Creates the article tab the first time a non-empty list arrives and only refreshes it on
     * later calls; a null or empty list leaves the tabs unchanged. The new tab goes after every
     * tab that already exists.
     */
    @Override
    public void showArticleView(List<ArticleInfo> list) {
        if (list != null && list.size() > 0) {
            if (mArticleFrag == null) {
                mArticleFrag = new LiveArticleFrag();
                mArticleFrag.setPresenter(mPresenter);
                viewAdapter.addFragment("推荐", mArticleFrag);
                tabLayout.notifyDataSetChanged();
            }
            mArticleFrag.updateList(list);
        }
    }

    /**
     * Same create-once-then-update pattern as showArticleView, for the goods tab.
     */
    @Override
    public void showGoodsView(List<GoodsInfo> list) {
        if (list != null && list.size() > 0) {
            if (mLiveGoodsFrag == null) {
                mLiveGoodsFrag = new LiveGoodsFrag();
                mLiveGoodsFrag.setPresenter(mPresenter);
                viewAdapter.addFragment("商品", mLiveGoodsFrag);
                tabLayout.notifyDataSetChanged();
            }
            mLiveGoodsFrag.updateList(list);
        }
    }


    @Override
    public void showLiveHistoryView(List<LiveInfoBean> list) {

    }

    /**
     * Same create-once-then-update pattern as showArticleView, for the prize tab.
     */
    @Override
    public void showPrizesView(List<PrizeInfo> list) {
        if (list != null && list.size() > 0) {
            if (mLivePrizeFrag == null) {
                mLivePrizeFrag = new LivePrizeFrag();
                mLivePrizeFrag.setPresenter(mPresenter);
                viewAdapter.addFragment("奖品", mLivePrizeFrag);
                tabLayout.notifyDataSetChanged();
            }
            mLivePrizeFrag.updateList(list);
        }
    }

    @Override
    public void showNavView(List<LiveInfoDetail.NavInfo> list) {
        // loadResource runs again on each visibility gain: a title already shown is not added again.
        if (list != null && list.size() > 0) {
            for (LiveInfoDetail.NavInfo el : list) {
                // Titles are the key: a nav entry whose title matches any existing tab, local tabs
                // included, is skipped.
                if (viewAdapter.mTitles.contains(el.getTitle())) continue;
                Bundle bundle = new Bundle();
                bundle.putString("url", el.getUrl());
                bundle.putBoolean("showToolbar",false);
                com.dalvetor.project.ui.WebViewFragment frag = new com.dalvetor.project.ui.WebViewFragment();
                frag.setArguments(bundle);
                viewAdapter.addFragment(el.getTitle(), frag);
                tabLayout.notifyDataSetChanged();
            }
        }

    }


    /**
     * Uses the views found in initViews, which must have run first.
     */
    @Override
    protected void initListeners() {
        // Each tracked click logs a numeric event id with a label before it acts.
        scanText.setOnClickListener(v -> {
            StatUtils.addAppClickEvent(16,"看电视-扫一扫");
            Intent intent = new Intent(getActivity(),QrCodeActivity.class);
            startActivity(intent);
        });
        klBtn.setOnClickListener(v->{
            StatUtils.addAppClickEvent(15,"看电视-口令");
            WebViewActivity.startActivity(getActivity(),ServerUrlConfig.BASE_SERVER_URL + "/command/dist/index.html");
        });
        // Close hides the menu and shows the open label; open does the reverse, so only one of the
        // menu and the open label is visible at a time.
        closeView.setOnClickListener(v -> {
            mMenuLayout.setVisibility(View.GONE);
            openView.setVisibility(View.VISIBLE);
        });
        openView.setOnClickListener(v -> {
            mMenuLayout.setVisibility(View.VISIBLE);
            openView.setVisibility(View.GONE);
        });
        addCommentBtn.setOnClickListener(v -> {
            StatUtils.addAppClickEvent(14,"看电视-发言");
            showCommentDialog(null);
        });

        // Checking expands the video and plays it; unchecking shrinks it and pauses. Other code,
        // such as the lifecycle checks, reads this checkbox as the expanded state.
        mVideoExpandBtn.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                expendVideo();
            } else {
                collapseVideo();
            }
        });
        // Expands through the checkbox, so the change listener above does the work.
        mLiveTipsView.setOnClickListener(v -> {
            mVideoExpandBtn.setChecked(true);
        });

        /*分享*/
        shareView.setOnClickListener(v->{
            // Nothing happens until share info is loaded; without a context, the dialog gets a
            // null listener.
            if(mPresenter.getShareInfo()!=null){
                CustomPlatformActionListener mPlatformActionListener = null;
                if (getContext() != null) {
                    mPlatformActionListener = new CustomPlatformActionListener(getContext(), null, mPresenter.getShareInfo());
                }
                showShareDialog(mPresenter.getShareInfo(), mPlatformActionListener);
            }
        });
    }

    /**
     * Hides the preview and the tips, then resizes and restarts a player that is already set up.
     * With no player yet, it calls insetLive if live info is loaded; otherwise it only resizes,
     * and a later insetLive call starts playback because the box is checked by then.
     */
    private void expendVideo() {
        livePreViewImageView.setVisibility(View.GONE);
        mLiveTipsView.setVisibility(View.GONE);
        if (mIsInitPlayer) {
            ViewGroup.LayoutParams layoutParams = mV2PlayerView.getLayoutParams();
            layoutParams.width = DeviceUtil.getScreenWidth(getContext());
            // A 16:9 box: on a 1080 px wide screen this gives (int)(1080 * 9 / 16) = 607 px.
            layoutParams.height = (int) (layoutParams.width * 9.0f / 16);
            mV2PlayerView.start();
        } else {
            LiveInfoBean liveInfo = mPresenter.getTVLiveInfo();
            if (liveInfo == null) {
                ViewGroup.LayoutParams layoutParams = mV2PlayerView.getLayoutParams();
                layoutParams.width = DeviceUtil.getScreenWidth(getContext());
                layoutParams.height = (int) (layoutParams.width * 9.0f / 16);
            } else {
                insetLive(liveInfo);
            }
        }
    }

    /**
     * Collapses the player to a 76 sp strip at full width with the tips visible; the player is
     * paused, not released, so expanding resumes it.
     */
    private void collapseVideo() {
        mLiveTipsView.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = mV2PlayerView.getLayoutParams();
        layoutParams.width = DeviceUtil.getScreenWidth(getContext());
        layoutParams.height = DeviceUtil.sp2px(getContext(), 76);
        if (mIsInitPlayer) {
            mV2PlayerView.pause();
        }
    }


    @Override
    protected void initDatas() {
        iniPresenter();
    }

    /**
     * The presenter is created only for its side effect; loadResource, called right after, relies
     * on mPresenter having been set through setPresenter by then.
     */
    protected void iniPresenter() {
        new TVHomePresenter(this);
        loadResource();
    }

    /**
     * Pauses only if playback could be running: the parent is visible, this fragment is shown to
     * the user, and the player is set up and expanded. The unregister here pairs with the register
     * in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (getParentVisible()) {
            if (isVisible() && getUserVisibleHint()) {
                if (mIsInitPlayer && mVideoExpandBtn.isChecked()) {
                    mV2PlayerView.pause();
                }
            }
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Mirrors onPause: it resumes only an expanded, set-up player in a visible fragment, and it
     * registers for events again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getParentVisible()) {
            if (isVisible() && getUserVisibleHint()) {
                if (mIsInitPlayer && mVideoExpandBtn.isChecked()) {
                    mV2PlayerView.start();
                }
            }
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onAddComment(int type, String id, CommentInfo commentInfo) {
        // Only type 0 moves the pager; other types leave the current page as it is.
        if (type == 0) {
            // The chat tab (second local tab) is found by its title: the server's tabs may come first.
            int chat = viewAdapter.mTitles.indexOf(getResources().getStringArray(R.array.tv_tabs)[1]);
            if (mViewPage.getCurrentItem() != chat) {
                mViewPage.setCurrentItem(chat);
            }
        }
    }

    @Override
    public void onReplyComment(int type, String id, CommentInfo commentInfo) {

    }

    /**
     * When the user is not logged in, opens login and stops; with no cached interaction, returns
     * without a dialog. The dialog is created once with source type 2 and then reused, and while
     * it is still added a second call does nothing.
     */
    public void showCommentDialog(CommentInfo commentInfo) {
        if (!MasterManager.getInteractor().isLogin()) {
            LoginUI.startActivity(getActivity());
            return;
        }
        InteractionInfo interactionInfo = LiveManager.createLiveModel().getCurrentTvInteractionLocal();
        if (interactionInfo == null) {
            return;
        }
        if (mInputDialog == null) {
            mInputDialog = new LiveCommentInputDialog1();
            mInputDialog.setSrcType(2);
        }
        if (!mInputDialog.isAdded()) {
            mInputDialog.show(getFragmentManager(), LiveCommentInputDialog1.class.getName());
            // Params are set after show; a reply (non-null commentInfo) gets no interaction info,
            // while a new comment does.
            mInputDialog.setPublishParams(commentInfo, interactionInfo.getId());
            if (commentInfo == null) {
                mInputDialog.setInteractionInfo(interactionInfo);
            }
        }
    }

    /**
     * While an expanded player exists, visibility only starts or pauses it. Otherwise, becoming
     * visible reloads the live info; the pager is not rebuilt, because initMsgView returns early
     * once the pager exists.
     */
    @Override
    protected void onVisibleChange(boolean isVisibleToUser) {
        if (mIsInitPlayer && mVideoExpandBtn.isChecked()) {
            if (isVisibleToUser) {
                mV2PlayerView.start();
            } else {
                mV2PlayerView.pause();
            }
        } else if (mV2PlayerView != null && isVisibleToUser) {
            loadResource();
        }
    }

    /**
     * Set by loadResource and read by addLocalFragment for the talk tab's argument.
     */
    private String liveId = "";

    /**
     * Takes the live id from the arguments, using the fixed default when the key or the whole
     * bundle is absent, then requests the live info and builds the pager. It runs on the first
     * data load and again on each visibility gain while the player is not expanded.
     */
    private void loadResource() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            liveId = bundle.getString("liveId", "d43bd55d731949e2bc1ebad65de1ba4a");
        } else {
            liveId = "d43bd55d731949e2bc1ebad65de1ba4a";
        }
        mPresenter.loadTVLiveInfo(liveId);
        initMsgView(contentView, liveId);

    }


    /**
     * Clears view-bound state so that a new view starts fresh. With mViewPage null, the next
     * initMsgView builds a new pager and adapter; with the tab fragments null, the show methods
     * recreate them; with mCurrentLine null, playLine plays the first line it gets.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mV2PlayerView.setKeepScreenOn(false);
        mCurrentLine = null;
        mViewPage = null;
        mArticleFrag = null;
        mLiveGoodsFrag = null;
        mLivePrizeFrag = null;
        if (mPresenter != null) {
            mPresenter.release();
        }
        if (mV2PlayerView != null) {
            mV2PlayerView.release();
        }
    }

    /**
     * Always loads the preview image, but sets up the player and plays only when the video is
     * expanded.
     */
    @Override
    public void insetLive(LiveInfoBean data) {
        GlideImageLoader.loadImageWithFixedSize(getContext(), ImageUrlBuilder.getAbsUrl(data.getLiveImg()), livePreViewImageView,
                R.drawable.ic_default);
        if (!mVideoExpandBtn.isChecked()) {
            return;
        }
        if (data == null) {
            return;
        }
        initPlayer(true);
        mV2PlayerView.setLiveConsole();
        LiveLineBean activeLine = getActiveLine(data);
        if (activeLine != null) {
            playLine(activeLine);
        }
    }

    /**
     * Picks the line to play: the line with mCurrentLine's id (the last match if ids repeat), else
     * the first line that is fully up, else the first line. Example: for lines [A with status 2, B
     * with status 1 and connect 1] and no current line, the result is B; if B also had status 2,
     * the result would be A. A null or empty list gives null.
     */
    private LiveLineBean getActiveLine(LiveInfoBean data) {
        LiveLineBean activeLine = null;
        List<LiveLineBean> liveLines = data.getLiveLines();
        int size = (liveLines == null) ? 0 : liveLines.size();
        if (size > 0) {
            if (mCurrentLine != null) {
                for (LiveLineBean el : liveLines) {
                    if ((el.getId().equals(mCurrentLine.getId()))) {
                        activeLine = el;
                    }
                }
            }
            // otherwise take the first line whose status and cloud connection are both up
            if (activeLine == null) {
                for (LiveLineBean el : liveLines) {
                    if (el.getStatus() == 1 && el.getCloudLineConnect() == 1) {
                        activeLine = el;
                        break;
                    }
                }
            }
            if (activeLine == null) {
                activeLine = liveLines.get(0);
            }
        }
        return activeLine;
    }

    /**
     * Does its setup only once per view: it sets the 16:9 size, the live or on-demand console, and
     * a loading view whose retry replays the player's current URL.
     */
    private void initPlayer(boolean isLive) {
        if (!mIsInitPlayer) {
            mIsInitPlayer = true;
            //设置比例
            ViewGroup.LayoutParams layoutParams = mV2PlayerView.getLayoutParams();
            layoutParams.width = DeviceUtil.getScreenWidth(getContext());
            layoutParams.height = (int) (layoutParams.width * 9.0f / 16);
            mV2PlayerView.setLayoutParams(layoutParams);
            if (isLive) {
                mV2PlayerView.setLiveConsole();
            } else {
                mV2PlayerView.setVodConsole();
            }
            PlayLoadingLayout loadView = new PlayLoadingLayout(getContext());
            loadView.setTryAction(v -> mV2PlayerView.play(mV2PlayerView.getUrl()));
            mV2PlayerView.setLoadingView(loadView);
        }
    }

    /**
     * A repeat of the same id passes through only when its status or cloud connection changed.
     * Status 2 or connection 2 means closed: the player leaves full screen, releases, and shows a
     * message. mCurrentLine is set in both branches, so the retry refreshes the live info and
     * replays a copy of this line forced to status 1 and connection 1, which passes the repeat
     * check and skips the closed branch. Otherwise the line's URL plays, if it has one.
     */
    private void playLine(LiveLineBean data) {
        // skip when the same line is already playing with unchanged state
        if (mCurrentLine != null && (mCurrentLine.getId().equals(data.getId()))) {
            if (data.getStatus() != mCurrentLine.getStatus()
                    || data.getCloudLineConnect() != mCurrentLine.getCloudLineConnect()) {

            } else {
                return;
            }
        }
        if (data.getStatus() == 2
                || data.getCloudLineConnect() == 2) {
            mV2PlayerView.exitFullScreen();
            mV2PlayerView.releasePlayer();
            String playRetry = getString(R.string.play_retry);
            mV2PlayerView.showAction(getString(R.string.player_line_close), playRetry, v -> {
                mPresenter.refreshTVLiveInfo();
                LiveLineBean currentLineBean = mCurrentLine.copy();
                currentLineBean.setStatus(1);
                currentLineBean.setCloudLineConnect(1);
                playLine(currentLineBean);
            });
            mCurrentLine = data;
        } else {
            mCurrentLine = data;
            String url = data.getLiveUrl();
            if (url != null) {
                mV2PlayerView.play(url);
            }
        }
    }

    /**
     * Replays only when the player is already set up; before that, insetLive does the first play,
     * and playLine itself ignores an unchanged line.
     */
    @Override
    public void updateLiveInfo(LiveInfoBean data) {
        LiveLineBean activeLine = getActiveLine(data);
        if (activeLine != null && mIsInitPlayer) {
            playLine(activeLine);
        }
    }

    @Override
    public void setPresenter(TVIndexContract.HomePresenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * Pager adapter over two parallel lists, titles and fragments, kept the same length by
     * addFragment; the fragment uses the titles as keys for its lookups and duplicate checks.
     */
    class MsgViewAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> mFragments = new ArrayList<>();
        private List<String> mTitles = new ArrayList<>();

        public MsgViewAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            return mFragments.get(position);
        }


        /**
         * Left empty without calling super, so the base class does not remove a page's fragment
         * when that page leaves the pager's range.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }


        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }

        /**
         * Appends to the end and notifies the pager; the tab strip needs its own
         * notifyDataSetChanged, which each caller does.
         */
        private void addFragment(String title, Fragment fragment) {
            this.mTitles.add(title);
            this.mFragments.add(fragment);
            this.notifyDataSetChanged();
        }
    }

}
