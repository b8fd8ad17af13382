/*
 * Shows the detail page of one interaction item, identified by an id passed in the launching
 * intent. initData hands that id to InteractionDetailPresenter, which answers through
 * updateInfoUI; that method fills the title, text, image grid or video, then shows the one widget
 * that matches the interaction type: PK, vote or like. Taps on options go back to the presenter's
 * vote or voteMore, and showVoteSuccess opens a dialog that can lead straight into writing a
 * comment. The comments area has hot and newest fragment tabs plus a CommentListPresenter that
 * reports back through the CommentListView callbacks. updateInfoUI writes into the views bound in
 * initView, so those views must be found before data arrives.
 */
package com.dalvetor.project.ui.live;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.dalvetor.project.R;
import com.dalvetor.project.main.DalveTorApplication;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.domain.home.ArticleInfo;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.entity.InteractionInfo;
import com.dalvetor.project.model.entity.InteractionOptionInfo;
import com.dalvetor.project.model.interactors.impl.BaseCommentsInteractor;
import com.dalvetor.project.model.manager.config.ServerUrlConfig;
import com.dalvetor.project.model.sensorsdata.StatUtils;
import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.dalvetor.project.model.utils.common.DeviceUtil;
import com.dalvetor.project.model.utils.share.CustomPlatformActionListener;
import com.dalvetor.project.news.article.view.ArticleDetailUI;
import com.dalvetor.project.news.article.view.CommentInputDialog;
import com.dalvetor.project.news.article.view.EasyHotCommentsFrag;
import com.dalvetor.project.news.article.view.EasyNewCommentsFrag;
import com.dalvetor.project.presenter.article.CommentListPresenter;
import com.dalvetor.project.presenter.article.CommentListPrst;
import com.dalvetor.project.ui.BaseToolbarActivity;
import com.dalvetor.project.ui.account.LoginUI;
import com.dalvetor.project.view.article.CommentInputView;
import com.dalvetor.project.view.article.CommentListView;
import com.dalvetor.project.widget.CircleProgress;
import com.dalvetor.project.widget.chat.adapter.CommonFragmentPagerAdapter;
import com.dalvetor.project.widget.ninegrideview.NineGrideView;
import com.dalvetor.project.widget.player.PlayLoadingLayout;
import com.dalvetor.project.widget.player.V2VodPlayerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 互动详情页
 */
public class InteractionDetailUI extends BaseToolbarActivity implements InteractionDetailView, CommentListView {

    /**
     * Intent key written by start and read back in initData; both sides must use this same
     * constant.
     */
    private static final String EXTRA_ID = "id";

    TextView mCommentNum;
    TextView mTitle;
    TextView mContent;
    View mVideoCover;
    V2VodPlayerView mPlayerView;
    View mPlayerContainer;
    NineGrideView mNineGrideView;
    LinearLayout mContentSwitcher;
    FrameLayout flVote;
    TextView mLikeCount;
    View mPkRoot;
    SlidingTabLayout mTabLayout;
    ViewPager mViewPager;

    private InteractionDetailPresenter mInteractionDetailPresenter;
    /**
     * Reused list of sized image URLs. The grid's click listener previews whatever this list holds
     * at tap time, so it is cleared and refilled instead of replaced.
     */
    private ArrayList<String> mImageUrls = new ArrayList<>();
    /**
     * Binds the PK widget's child views once in initView; updateInfoUI calls it again each time a
     * type 1 interaction arrives.
     */
    private PkHolder mPkHolder;

    private CommonFragmentPagerAdapter mAdapter;
    private EasyHotCommentsFrag mHotCommentsFrag;
    private EasyNewCommentsFrag mNewCommentsFrag;

    private CommentInputDialog mInputDialog;
    private CommentListPresenter mCommentPresenter;

    private TextView tvVoteTitle;
    private TextView tvVoteInfo;
    private ImageView ivVoteImage;
    private RecyclerView recyclerViewVote;
    private LiveVoteOneAdapter voteOneAdapter;
    private LiveVoteMoreAdapter voteMoreAdapter;
    /**
     * Backing lists owned by the two vote adapters. They are cleared and refilled in place so each
     * adapter keeps its reference and notifyDataSetChanged sees the new options.
     */
    private List<InteractionOptionInfo> voteOnelist;
    private List<InteractionOptionInfo> voteMorelist;

    /**
     * 进入互动详情页
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, InteractionDetailUI.class);
        intent.putExtra(EXTRA_ID, id);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ui_interaction_detail;
    }

    @Override
    protected void initView() {
        // Records a screen-view statistics event when the page is built.
        StatUtils.addAppViewScreenEvent(26, "互动详情");
        //init toolbar
        setTitle(R.string.interaction_detail_title);

        mTitle = findViewById(R.id.title);
        mContent = findViewById(R.id.content);
        mPlayerContainer = findViewById(R.id.videoFrame);
        mPlayerView = findViewById(R.id.player_view);
        mVideoCover = findViewById(R.id.video_cover);
        mNineGrideView = findViewById(R.id.nine_gride);
        mContentSwitcher = findViewById(R.id.content_switcher);
        flVote = findViewById(R.id.flVote);
        mLikeCount = findViewById(R.id.like_count);
        mPkRoot = findViewById(R.id.pk_root);
        mCommentNum = findViewById(R.id.bottom_comment_num);
        mTabLayout = findViewById(R.id.tabLayout);
        mViewPager = findViewById(R.id.viewPager);

        // Both buttons go to the private onClick, which switches on the view id.
        findViewById(R.id.shareButton).setOnClickListener(this::onClick);
        findViewById(R.id.commentButton).setOnClickListener(this::onClick);

        //投票控件相关信息
        tvVoteTitle = findViewById(R.id.tvVoteTitle);
        tvVoteInfo = findViewById(R.id.tvVoteInfo);
        ivVoteImage = findViewById(R.id.ivVoteImage);
        recyclerViewVote = findViewById(R.id.recyclerViewVote);
        // mPkRoot must be found before this line, because the holder looks up its child views
        // inside that root.
        mPkHolder = new PkHolder(mPkRoot);
    }

    /**
     * Click listeners are attached in initView and bindInteractionVoteClick, so nothing is added
     * here.
     */
    @Override
    protected void addListener() {

    }

    @Override
    protected void initData() {
        String id = getIntent().getStringExtra(EXTRA_ID);

        // The returned object is not stored. mCommentPresenter is only set through setPresenter,
        // so the comment button, the reply flow and onDestroy all depend on the presenter handing
        // itself back through that call.
        new CommentListPrst(BaseCommentsInteractor.getInteractor(id, 7), this);

        mInteractionDetailPresenter = new InteractionDetailPresenter(this);
        // Loading is asynchronous from this class's point of view; updateInfoUI is the callback
        // that fills the page once the interaction arrives.
        mInteractionDetailPresenter.loadInfo(id);

        mAdapter = new CommonFragmentPagerAdapter(getSupportFragmentManager());
        // One Bundle is shared by both fragments, so hot and newest comments load for the same id
        // and source type, and neither allows pull-to-refresh.
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putInt("srcType", 7);
        bundle.putBoolean("pullToRefresh", false);
        mHotCommentsFrag = new EasyHotCommentsFrag();
        mHotCommentsFrag.setArguments(bundle);
        // Tabs follow insertion order: hot comments are page 0 and newest are page 1.
        mAdapter.addFragment(getResources().getString(R.string.home_dalvetor_interaction_comment_hot), mHotCommentsFrag);
        mNewCommentsFrag = new EasyNewCommentsFrag();
        mNewCommentsFrag.setArguments(bundle);
        mAdapter.addFragment(getResources().getString(R.string.home_dalvetor_interaction_comment_newest), mNewCommentsFrag);
        mViewPager.setAdapter(mAdapter);
        // The tab strip must be attached after the adapter is set, because it reads its titles
        // from the pager's adapter.
        mTabLayout.setViewPager(mViewPager);

    }

    private void displayImages(String[] imgs) {
        // Clearing first keeps a repeated updateInfoUI from appending a second copy of the same
        // images.
        mImageUrls.clear();
        for (String img : imgs) {
            // Each path from the comma-split list is turned into a 322×322 image URL before it
            // reaches the grid.
            mImageUrls.add(ImageUrlBuilder.getCompatibleSpecifiedImageUrl(img, 1, 322, 322));
        }
        mNineGrideView.setVisibility(View.VISIBLE);
        mNineGrideView.setUrls(mImageUrls);
        mNineGrideView.setOnItemClickListener((position, view) -> previewImages(mImageUrls, position));
    }

    private void playUrl(String videoPath) {
        initPlayer();
        // Restarts only when nothing is playing or the URL changed, so a repeated updateInfoUI
        // with the same video keeps the current playback running.
        if (!mPlayerView.isPlaying() || !videoPath.equals(mPlayerView.getUrl())) {
            mPlayerView.playUrl(videoPath);
        }
    }

    private void initPlayer() {
        mPlayerContainer.setVisibility(View.VISIBLE);
        mPlayerView.loadAd();
        ViewGroup.LayoutParams layoutParams = mPlayerView.getLayoutParams();
        layoutParams.width = DeviceUtil.getScreenWidth(this);
        // 0.5625 is 9/16, which gives the player a 16:9 box at full screen width. For example, a
        // width of 1080 becomes 607.5, truncated to 607.
        layoutParams.height = (int) (layoutParams.width * 0.5625f);
        mPlayerView.setLayoutParams(layoutParams);

        mPlayerView.setVodConsole();
        PlayLoadingLayout loadingView = new PlayLoadingLayout(this);
        // The retry action replays whatever URL the player currently holds, so it needs an earlier
        // playUrl to have set one.
        loadingView.setTryAction(id -> {
            mPlayerView.playUrl(mPlayerView.getUrl());
        });
        mPlayerView.setLoadingView(loadingView);
        // The cover is hidden once the player is set up, so the player area is not covered.
        mVideoCover.setVisibility(View.GONE);
    }

    @Override
    public void updateInfoUI(InteractionInfo info) {
        mTitle.setText(info.getTitle());
        mContent.setText(info.getContent());
        // Resource type 1 with a non-empty image path shows the grid; type 2 with a video path
        // plays the video; any other case leaves both media views as they are.
        if (info.getResourceType() == 1 && !TextUtils.isEmpty(info.getImgPath())) {
            displayImages(info.getImgPath().split(","));
        } else if (info.getResourceType() == 2 && !TextUtils.isEmpty(info.getVideoPath())) {
            playUrl(ImageUrlBuilder.getAbsUrl(info.getVideoPath()));
        }

        // All three type widgets are hidden first, so at most one is visible after the switch. A
        // type outside 1, 2, 3 and 5 shows none of them.
        mPkRoot.setVisibility(View.GONE);
        mLikeCount.setVisibility(View.GONE);
        flVote.setVisibility(View.GONE);

        switch (info.getType()) {
            case 1: //PK
                mPkRoot.setVisibility(View.VISIBLE);
                mPkHolder.updateUI(info);
                break;
            case 2: //投票
                flVote.setVisibility(View.VISIBLE);
                // Types 2 and 5 share the vote widget; updateVoteUI receives the type to choose
                // between the single-choice and multi-choice adapters.
                updateVoteUI(info, info.getType());
                break;
            case 5: //投票
                flVote.setVisibility(View.VISIBLE);
                updateVoteUI(info, info.getType());
                break;
            case 3: //点赞
                mLikeCount.setVisibility(View.VISIBLE);
                updateLikeUI(info);
                break;
            default:
                break;
        }

        // The comment count is written on every update; onAddComment later adds one locally
        // without reloading.
        mCommentNum.setText(getString(R.string.interaction_detail_comment_num, info.getCommentsNum()));
    }

    @Override
    public void showVoteSuccess(InteractionInfo info, InteractionOptionInfo option) {
        String title = "投票成功";
        CharSequence content;
        // Every type except 3 (like) is treated as a vote. Only PK (type 1) adds a side label:
        // option type 1 is the blue side in blue text, and any other option type is the red side
        // in red.
        if (info.getType() != 3) {
            int textColor = Color.parseColor("#2f77f1");
            String extraText = "";
            if (info.getType() == 1) {
                if (option.getType() == 1) {
                    extraText = "[蓝方]";
                } else {
                    extraText = "[红方]";
                    textColor = Color.parseColor("#eb2a4d");
                }
            }

            extraText += option.getContent();
            SpannableString spannable = new SpannableString(getString(R.string.interaction_detail_dialog_content, extraText));
            // The colour span starts at character 4, so this depends on the formatted resource
            // string placing extraText right at offset 4. Example: "[蓝方]" plus option "A" makes
            // extraText 5 characters long, so the span covers indices 4 to 8.
            spannable.setSpan(new ForegroundColorSpan(textColor), 4, 4 + extraText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            content = spannable;
        } else {
            title = "点赞成功";
            content = "你已点赞，写下你的评价，让大家更理解你的选择";
        }
        InteractionVoteSuccessDialog dialog = new InteractionVoteSuccessDialog(this, title, content);
        dialog.setOnCancelClickListener(v -> dialog.dismiss());
        dialog.setOnOkClickListener(v -> {
            // The OK button opens the same comment input as the bottom comment button.
            mCommentPresenter.writeComment();
            dialog.dismiss();
        });
        dialog.show();
    }

    @Override
    public void goLogin() {
        LoginUI.startActivity(this);
    }

    private void updateVoteUI(InteractionInfo interactionInfo,int type) {
        // The vote widget shows its own title and text, so the generic title and content views are
        // hidden.
        mTitle.setVisibility(View.GONE);
        mContent.setVisibility(View.GONE);

        if (!StringUtilsTj.stringIsNull(interactionInfo.getTitle())) {
            tvVoteTitle.setVisibility(View.VISIBLE);
            tvVoteTitle.setText(interactionInfo.getTitle());
        } else {
            tvVoteTitle.setVisibility(View.GONE);
        }

        if (!StringUtilsTj.stringIsNull(interactionInfo.getContent())) {
            tvVoteInfo.setVisibility(View.VISIBLE);
            tvVoteInfo.setText(interactionInfo.getContent());
        } else {
            tvVoteInfo.setVisibility(View.GONE);
        }
        // Resource type 0 hides the image and type 1 with a path loads it. When type 2 has a video
        // path, the image keeps whatever visibility it had before; every other case hides it.
        if (interactionInfo.getResourceType() == 0) {
            ivVoteImage.setVisibility(View.GONE);
        } else if (interactionInfo.getResourceType() == 1 && !StringUtilsTj.stringIsNull(interactionInfo.getImgPath())) {
            ivVoteImage.setVisibility(View.VISIBLE);
            // The stored image path is relative and is prefixed with the photo server base URL.
            GlideImageLoader.loadRoundImageWithFixedSize(this, (ServerUrlConfig.getPhotoServerUrl() + interactionInfo.getImgPath()), ivVoteImage);
        } else if (interactionInfo.getResourceType() != 2 || StringUtilsTj.stringIsNull(interactionInfo.getVideoPath())) {
            //有视频时保持图片当前的显示状态
            ivVoteImage.setVisibility(View.GONE);
        }

        recyclerViewVote.setLayoutManager(new LinearLayoutManager(this));

        // Type 2 uses the single-choice adapter. In its tap callback, an interaction that has
        // already been voted only shows the "already voted" toast. Every other type uses the
        // multi-choice adapter, which always goes to the option popup and lets showPopupWindow
        // choose between vote and voteMore.
        if (type==2){
            if(voteOneAdapter==null){
                voteOnelist=new ArrayList<>();
                // The adapter and its callback are built only once per activity. The callback
                // reads getBegin() and isVoted() from the presenter's current interaction.
                voteOneAdapter = new LiveVoteOneAdapter(R.layout.item_live_vote,voteOnelist,this, new LiveVoteCallBack() {
                    @Override
                    public void callBack(int position, FrameLayout view1, InteractionOptionInfo option,  boolean isVoted, String id) {
                        // begin 2 shows the "not started" toast and begin 3 shows the "ended"
                        // toast, and both then try to open the linked article. Only other begin
                        // values allow voting.
                        InteractionInfo interactionInfo = mInteractionDetailPresenter.getInteractionInfo();
                        if (interactionInfo.getBegin() == 2) {
                            Toast.makeText(InteractionDetailUI.this, "互动未开始", Toast.LENGTH_SHORT).show();
                            lookDetail(id,false);
                        } else if (interactionInfo.getBegin() == 3) {
                            Toast.makeText(InteractionDetailUI.this, "互动已结束", Toast.LENGTH_SHORT).show();
                            lookDetail(id,false);
                        }else {
                            if (interactionInfo.isVoted()) {
                                lookDetail(id,true);
                            }else {
                                showPopupWindow(view1,interactionInfo,option,isVoted,id);
                            }
                        }
                    }
                    @Override
                    public void callBack(int position, FrameLayout view1, InteractionInfo interactionInfo, InteractionOptionInfo option,  boolean isVoted,String id) {
                    }
                    @Override
                    public void callLookDetail(String id, boolean isVoted) {
                        lookDetail(id,isVoted);
                    }

                    @Override
                    public void callMessage(String content) {

                    }
                });
                recyclerViewVote.setAdapter(voteOneAdapter);
            }
            // A null option list leaves the previous options and adapter state unchanged.
            if (interactionInfo.getInteractionOptionInfoList()!=null){
                voteOnelist.clear();
                voteOnelist.addAll(interactionInfo.getInteractionOptionInfoList());
                // The voted flag is pushed into the adapter before the refresh so the rows draw
                // their voted state.
                voteOneAdapter.setVoted(interactionInfo.isVoted());
                voteOneAdapter.notifyDataSetChanged();
            }
        }else {
            if(voteMoreAdapter==null){
                voteMorelist=new ArrayList<>();
                voteMoreAdapter = new LiveVoteMoreAdapter(R.layout.item_live_vote,voteMorelist,this, new LiveVoteCallBack() {
                    @Override
                    public void callBack(int position, FrameLayout view1, InteractionOptionInfo option,  boolean isVoted,String id) {
                        // Same begin checks as the single-choice callback, but there is no early
                        // "already voted" exit. The isVoted value passed by the adapter is
                        // forwarded so showPopupWindow can pick voteMore.
                        InteractionInfo interactionInfo = mInteractionDetailPresenter.getInteractionInfo();
                        if (interactionInfo.getBegin() == 2) {
                            Toast.makeText(InteractionDetailUI.this, "互动未开始", Toast.LENGTH_SHORT).show();
                            lookDetail(id,false);
                        } else if (interactionInfo.getBegin() == 3) {
                            Toast.makeText(InteractionDetailUI.this, "互动已结束", Toast.LENGTH_SHORT).show();
                            lookDetail(id,false);
                        }else {
                            showPopupWindow(view1,interactionInfo,option,isVoted,id);
                        }
                    }
                    @Override
                    public void callBack(int position, FrameLayout view1, InteractionInfo interactionInfo, InteractionOptionInfo option,  boolean isVoted,String id) {
                    }

                    @Override
                    public void callLookDetail(String id, boolean isVoted) {
                        lookDetail(id,isVoted);
                    }

                    @Override
                    public void callMessage(String content) {

                    }
                });
                recyclerViewVote.setAdapter(voteMoreAdapter);
            }
            if (interactionInfo.getInteractionOptionInfoList()!=null){
                voteMorelist.clear();
                voteMorelist.addAll(interactionInfo.getInteractionOptionInfoList());
                voteMoreAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * With isVoted set, only the "already voted" toast appears. Otherwise the linked article
     * opens, unless the id is empty. FLAG_ACTIVITY_CLEAR_TOP reuses an ArticleDetailUI already on
     * the back stack and drops the activities above it.
     */
    public void lookDetail(String id,boolean isVoted){
        if (isVoted){
            Toast.makeText(InteractionDetailUI.this,"您已经投过票了",Toast.LENGTH_SHORT).show();
        }else {
            if (StringUtilsTj.stringIsNull(id)){
                return;
            }
            Intent trend = new Intent(this, ArticleDetailUI.class);
            trend.putExtra("id", id);
            trend.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(trend);
        }

    }

    private void showPopupWindow(FrameLayout flOptionClick, InteractionInfo interactionInfo, InteractionOptionInfo option, boolean isVoted, String id) {
        // Options without a linked article id are voted on at once with no popup. The chosen
        // option id is stored in LiveTopicFragment's static selectVoteId before the presenter
        // call.
        if (StringUtilsTj.stringIsNull(id)) {
            LiveTopicFragment.selectVoteId = option.getId();
            if (isVoted) {
                mInteractionDetailPresenter.voteMore(option);
            } else {
                mInteractionDetailPresenter.vote(option);
            }
        } else {
            View view = LayoutInflater.from(this).inflate(R.layout.popup_live_vote_action, null, false);
            TextView tvLookDetail = view.findViewById(R.id.tvLookDetail);
            TextView tvVote = view.findViewById(R.id.tvVote);
            View iv_close = view.findViewById(R.id.iv_close);

            // The last constructor argument makes the popup focusable. Together with the
            // transparent background and outside-touchable flag, a tap outside the popup dismisses
            // it.
            PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00FFFFFF")));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);

            tvLookDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    lookDetail(id, false);
                }
            });
            tvVote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();

                    // Same vote path as the no-id branch: the selected id is recorded first, then
                    // voteMore is used when isVoted is true and vote otherwise.
                    LiveTopicFragment.selectVoteId = option.getId();

                    if (isVoted) {
                        mInteractionDetailPresenter.voteMore(option);
                    } else {
                        mInteractionDetailPresenter.vote(option);
                    }
                }
            });
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();

                }
            });
            // Anchored below the tapped option row.
            popupWindow.showAsDropDown(flOptionClick);
        }
    }

    private TextView getStatuTextView() {
        TextView textView = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.topMargin = DeviceUtil.dp2px(this, 8);
        textView.setLayoutParams(params);
        textView.setTextSize(14);
        textView.setTextColor(getResources().getColor(R.color.FF9B9B9B));
        return textView;
    }

    private void updateLikeUI(InteractionInfo info) {
        // A like interaction is shown through its first option. Its count is the like count, and
        // status 1 marks the view as selected, meaning already liked.
        InteractionOptionInfo option = info.getInteractionOptionInfoList().get(0);
        mLikeCount.setText(String.valueOf(option.getCount()));
        mLikeCount.setSelected(option.getStatus() == 1);
        bindInteractionVoteClick(mLikeCount, info, option);
    }

    @Override
    public void onBackPressed() {
        // In full-screen video, back leaves full screen instead of closing the page.
        if (mPlayerView.isFullScreenModel()) {
            mPlayerView.exitFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.shareButton:
                // Share info is null until the presenter has loaded it, so an early tap does
                // nothing.
                if (mInteractionDetailPresenter.getShareInfo() != null) {
                    CustomPlatformActionListener listener = new CustomPlatformActionListener(this, null, mInteractionDetailPresenter.getShareInfo());
                    showShareDialog(mInteractionDetailPresenter.getShareInfo(), listener);
                }
                break;
            case R.id.commentButton :
                mCommentPresenter.writeComment();
                break;
        }
    }

    /**
     * Holds the two sides of a PK interaction: pros is the first option and cons, the red side, is
     * the second. It also holds the ring progress that shows their ratio.
     */
    class PkHolder {
        View cons;
        View pros;
        TextView pkStatuTextView;
        CircleProgress progressBar;
        TextView PKTextView;
        TextView proCount;
        TextView conCount;
        TextView proContent;
        TextView conContent;

        PkHolder(View root) {
            pros = root.findViewById(R.id.pros);
            proContent = root.findViewById(R.id.pro_content);
            proCount = root.findViewById(R.id.pro_count);
            progressBar = root.findViewById(R.id.circle_progress);
            cons = root.findViewById(R.id.cons);
            conContent = root.findViewById(R.id.con_content);
            conCount = root.findViewById(R.id.con_count);
            pkStatuTextView = root.findViewById(R.id.textView33);
            PKTextView = root.findViewById(R.id.textView34);
        }

        void updateUI(InteractionInfo info) {
            // Options are sorted before indices 0 and 1 are read as the pro and con sides. Both
            // reads expect at least two options.
            info.sortInteractionOption();

            InteractionOptionInfo proInfo = info.getInteractionOptionInfoList().get(0);
            proContent.setText(proInfo.getContent());
            proCount.setText(String.valueOf(proInfo.getCount()));
            bindInteractionVoteClick(pros, info, proInfo);
            InteractionOptionInfo consInfo = info.getInteractionOptionInfoList().get(1);
            conContent.setText(consInfo.getContent());
            conCount.setText(String.valueOf(consInfo.getCount()));
            bindInteractionVoteClick(cons, info, consInfo);

            if (info.isVoted()) {
                // After a vote, only the pro option's status is checked: status 1 highlights pro,
                // and any other value highlights con. The side that was not chosen is disabled.
                if (proInfo.getStatus() == 1) {
                    pros.setEnabled(true);
                    proContent.setEnabled(true);
                    proCount.setEnabled(true);
                    pros.setSelected(true);
                    cons.setEnabled(false);
                    conContent.setEnabled(false);
                    conCount.setEnabled(false);
                    cons.setSelected(false);
                } else {
                    pros.setEnabled(false);
                    proContent.setEnabled(false);
                    proCount.setEnabled(false);
                    pros.setSelected(false);
                    cons.setEnabled(true);
                    conContent.setEnabled(true);
                    conCount.setEnabled(true);
                    cons.setSelected(true);
                }
            } else {
                pros.setEnabled(true);
                pros.setSelected(false);
                cons.setEnabled(true);
                cons.setSelected(false);
            }

            //update progress bar
            int totalCount = info.countParticipants();
            int redCount = consInfo.getCount();
            if (totalCount != 0) {
                progressBar.setMaxProgress(totalCount);
                progressBar.setProgress(redCount);

                int percent = (int) (((float)redCount) / totalCount * 180);
                progressBar.setStartAngle(-percent);
            } else {
                // With no participants, the division is skipped and the ring shows an even split:
                // progress 1 of 2 starting at -90.
                progressBar.setStartAngle(-90);
                progressBar.setMaxProgress(2);
                progressBar.setProgress(1);
            }

            if (info.getBegin() == 3) {
                pkStatuTextView.setText("已结束");
                // This runs after the voted branch above, so an ended PK greys out and overrides
                // any highlight set there.
                setPkActive(false);
                pkStatuTextView.setVisibility(View.VISIBLE);
            } else {
                pkStatuTextView.setVisibility(View.GONE);
            }
        }

        private void setPkActive(boolean active) {
            progressBar.setEnabled(active);
            // Colours change only when deactivating; passing true leaves earlier colours as they
            // are. The enabled and selected states of both sides are then set to the same value.
            if (!active) {
                PKTextView.setTextColor(getResources().getColor(R.color.FFACACAC));
                progressBar.setRingColor(getResources().getColor(R.color.FFB5B5B5));
                progressBar.setRingProgressColor(getResources().getColor(R.color.FFDBDBDB));
                pros.setBackgroundColor(getResources().getColor(R.color.FFF6F6F6));
                cons.setBackgroundColor(getResources().getColor(R.color.FFF6F6F6));
                proContent.setTextColor(getResources().getColor(R.color.FFB5B5B5));
                conContent.setTextColor(getResources().getColor(R.color.FFDBDBDB));
            }

            pros.setEnabled(active);
            proContent.setEnabled(active);
            proCount.setEnabled(active);
            pros.setSelected(active);

            cons.setEnabled(active);
            conContent.setEnabled(active);
            conCount.setEnabled(active);
            cons.setSelected(active);
        }
    }

    private void bindInteractionVoteClick(View v, InteractionInfo info, InteractionOptionInfo option) {
        // The option is stored as a view tag, and the listener reads it back when tapped, so a
        // later rebind of the same view changes which option is voted.
        v.setTag(R.id.tag_interaction_option, option);
        v.setOnClickListener(v1 -> {
            // begin is read from the info captured at bind time. Value 2 shows the not-started
            // message; every other value sends the vote to the presenter.
            if (info.getBegin() == 2) {
                showToast(getString(R.string.interaction_no_start));
            } else {
                mInteractionDetailPresenter.vote((InteractionOptionInfo) v1.getTag(R.id.tag_interaction_option));
            }
        });
    }

    // **********************************************comment********************************************

    @Override
    public void showCommentDialog(CommentInfo commentInfo) {
        // Users who are not logged in are sent to login and no dialog is created.
        if (!DalveTorApplication.getMasterLoginState()) {
            LoginUI.startActivity(this);
            return;
        }

        // The dialog and its listener are built once and reused for both new comments and replies.
        if (mInputDialog == null) {
            mInputDialog = new CommentInputDialog();
            mInputDialog.setInputListener(new CommentInputView.onInputListener() {
                @Override
                public void onInputCancel() {
                }

                @Override
                public void onInputComplete(String comment, String imgPath, Object extra) {
                    // The extra passed to setInputParams comes back here: a CommentInfo means a
                    // reply to that comment, and anything else means a new top-level comment.
                    if (extra instanceof CommentInfo) {
                        mCommentPresenter.replyComment((CommentInfo) extra, comment);
                    } else {
                        mCommentPresenter.addComment(comment, imgPath);
                    }

                    // Loading stays visible until onAddComment or onReplyComment resets and
                    // dismisses the dialog.
                    mInputDialog.showLoading();
                }
            });
        }

        // Skips a second show while the dialog fragment is already attached.
        if (!mInputDialog.isAdded()) {
            mInputDialog.show(getSupportFragmentManager(), CommentInputDialog.class.getName());
            // A null commentInfo means a new comment with no hint; otherwise the hint names the
            // user being replied to.
            String extra = commentInfo == null ? null : "回复：" + commentInfo.getUsername();
            boolean showCamera = false;

            Object obj = mCommentPresenter.getSrcObject();
            // The camera option is offered only when the presenter's source object is an
            // ArticleInfo whose iscomUpload is 1.
            if (obj instanceof ArticleInfo) {
                ArticleInfo articleInfo = (ArticleInfo) obj;
                if (articleInfo.getIscomUpload() == 1) {
                    showCamera = true;
                }
            }

            mInputDialog.setInputParams(extra, showCamera, commentInfo);
        }
    }

    @Override
    public void onAddComment(int errCode, String msg, CommentInfo commentInfo) {
        if (commentInfo != null) {
            showToast("评论成功！");
        } else {
            showToast(msg);
        }

        // Only a successful comment raises the count, and it is changed locally without reloading
        // the interaction.
        InteractionInfo info = mInteractionDetailPresenter.getInteractionInfo();
        if (commentInfo != null) {
            info.setCommentsNum(info.getCommentsNum() + 1);
            mCommentNum.setText(getString(R.string.interaction_detail_comment_num, info.getCommentsNum()));
        }

        // Both comment tabs reload whether or not the comment succeeded.
        mHotCommentsFrag.refresh();
        mNewCommentsFrag.refresh();

        mInputDialog.resetView();
        mInputDialog.dismiss();
    }

    @Override
    public void onReplyComment(int errCode, String msg, CommentInfo replyInfo) {
        if (replyInfo != null) {
            showToast("回复成功！");
        } else {
            showToast(msg);
        }

        // Replies only show a toast and close the dialog; they do not change the comment count or
        // refresh the tabs.
        mInputDialog.resetView();
        mInputDialog.dismiss();
    }

    @Override
    public void setPresenter(CommentListPresenter presenter) {
        // Called back by CommentListPrst; this is the only place mCommentPresenter is assigned.
        mCommentPresenter = presenter;
    }

    @Override
    public void updateArticleComment() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a page destroyed before the comment presenter was set.
        if (mCommentPresenter != null) {
            mCommentPresenter.release();
        }
    }
}
