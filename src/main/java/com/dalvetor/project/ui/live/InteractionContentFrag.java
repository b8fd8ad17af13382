/*
 * Shows one live interaction: its title and text, an image grid or a video cover, and one of three
 * interaction widgets. The widget is a two-sided PK panel, a vote list (single or multiple choice)
 * or a like counter. Info reaches the screen through InteractionDetailPresenter:
 * updateInteractionInfo or initDatas hands it over, and the presenter calls back updateInfoUI,
 * which hides every optional view before showing the ones the info selects. Taps on options go
 * back to the presenter's vote or voteMore, and a successful vote reloads the detail, which calls
 * updateInfoUI again, so the screen is redrawn from fresh data after each vote. A not-started
 * interaction (begin 2) refuses votes, and the vote lists also refuse them once it has ended
 * (begin 3), opening ArticleDetailUI for the option's target instead.
 */
package com.dalvetor.project.ui.live;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvetor.project.R;
import com.dalvetor.project.activity.BaseFragment;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.entity.InteractionInfo;
import com.dalvetor.project.model.entity.InteractionOptionInfo;
import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.dalvetor.project.model.utils.common.DeviceUtil;
import com.dalvetor.project.news.article.view.ArticleDetailUI;
import com.dalvetor.project.ui.account.LoginUI;
import com.dalvetor.project.ui.tools.VideoTxDialog;
import com.dalvetor.project.views.RatioImageView;
import com.dalvetor.project.widget.CircleProgress;
import com.dalvetor.project.widget.ninegrideview.NineGrideView;

import java.util.ArrayList;
import java.util.List;

public class InteractionContentFrag extends BaseFragment implements InteractionDetailView {
    TextView mTitle;
    ViewGroup mUpperContent;
    TextView mExpandBtn;
    NineGrideView mNineGrideView;
    View mPlayerContainer;
    RatioImageView mVideoCover;
    ImageView mVideoMark;
    TextView mContent;
    LinearLayout mContentContainer;
    View mPkRoot;
    TextView mLikeCount;

    /**
     * Grid URLs are cleared and refilled by displayImages, and the grid's click listener reads
     * this list at tap time, so a tapped position always indexes the images last shown.
     */
    private ArrayList<String> mImageUrls = new ArrayList<>();
    private PkHolder mPkHolder;
    private InteractionDetailPresenter mInteractionDetailPresenter;
    /**
     * Last info handed in through updateInteractionInfo, kept so initDatas can pass it to the
     * presenter when the presenter is created after the hand-over.
     */
    private InteractionInfo mPendingInfo;
    private ViewGroup mContentView;
    /**
     * Backing list of the single-choice adapter, created together with it and afterwards only
     * updated in place, because the adapter was built around this exact list object.
     */
    private List<InteractionOptionInfo> voteOnelist;
    private LiveVoteOneAdapter voteOneAdapter;
    /**
     * Backing list of the multiple-choice adapter, kept and updated in place for the same reason
     * as voteOnelist.
     */
    private List<InteractionOptionInfo> voteMorelist;
    private LiveVoteMoreAdapter voteMoreAdapter;
    private RecyclerView recyclerViewVote;

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.frag_interaction_content, container, false);
    }

    @Override
    protected void initViews(View view) {
        mContentView = (ViewGroup) view;
        mTitle = (TextView) view.findViewById(R.id.title);
        mUpperContent = (ViewGroup) view.findViewById(R.id.upper_content);
        mExpandBtn = (TextView) view.findViewById(R.id.expand_btn);
        mNineGrideView = (NineGrideView) view.findViewById(R.id.nine_gride);
        mPlayerContainer = (View) view.findViewById(R.id.player_container);
        mVideoCover = (RatioImageView) view.findViewById(R.id.video_iv);
        mVideoMark = (ImageView) view.findViewById(R.id.video_play_icon);
        mContent = (TextView) view.findViewById(R.id.content);
        mContentContainer = (LinearLayout) view.findViewById(R.id.content_switcher);
        mPkRoot = view.findViewById(R.id.pk_root);
        recyclerViewVote = view.findViewById(R.id.recyclerViewVote);
        mLikeCount = (TextView) view.findViewById(R.id.like_count);

        // The holder looks up its views at once, so initViews must run before any updateInfoUI
        // reaches the PK branch.
        mPkHolder = new PkHolder(mPkRoot);
    }

    @Override
    protected void initListeners() {
        mExpandBtn.setOnClickListener((view) -> {
            toggleUpperContent(view);
        });
        mVideoMark.setOnClickListener((view) -> {
            playVideo(view);
        });
    }

    @Override
    protected void initDatas() {
        // The presenter is created here, so an updateInteractionInfo call made earlier only
        // records mPendingInfo, and this replays it.
        mInteractionDetailPresenter = new InteractionDetailPresenter(this);
        // An interaction handed over before this view existed is shown now.
        if (mPendingInfo != null) {
            mInteractionDetailPresenter.setInteractionInfo(mPendingInfo);
        }
    }

    /**
     * Flips the upper block between shown and gone, with the button's text and selected state
     * following the new visibility.
     */
    private void toggleUpperContent(View v) {
        if (mUpperContent.getVisibility() == View.VISIBLE) {
            mUpperContent.setVisibility(View.GONE);
            mExpandBtn.setText("展开");
            mExpandBtn.setSelected(false);
        } else {
            mUpperContent.setVisibility(View.VISIBLE);
            mExpandBtn.setText("收起");
            mExpandBtn.setSelected(true);
        }
    }

    private void playVideo(View view) {
        // Only resource type 2 (video) plays; the path is made absolute here and turned into a
        // video URL in previewVideo2.
        InteractionInfo info = mInteractionDetailPresenter.getInteractionInfo();
        if (info != null && info.getResourceType() == 2) {
            previewVideo2(ImageUrlBuilder.getAbsUrl(info.getVideoPath()));
        }
    }

    public void previewVideo2(String videoPath) {
        // An existing dialog is found by its class-name tag and reused, and show runs only when it
        // is not already added, so a second tap during playback opens nothing new.
        Fragment fragment = getFragmentManager().findFragmentByTag(VideoTxDialog.class.getName());
        VideoTxDialog videoTxDialog;
        if (!(fragment instanceof VideoTxDialog)) {
            videoTxDialog = new VideoTxDialog();

        } else {
            videoTxDialog = (VideoTxDialog) fragment;
        }
        if (!videoTxDialog.isAdded()) {
            Bundle bundle = new Bundle();
            bundle.putString("videoPath", ImageUrlBuilder.createVideoUrl(videoPath));
            videoTxDialog.setArguments(bundle);
            videoTxDialog.show(getFragmentManager(), VideoTxDialog.class.getName());
        }

    }


    /**
     * The info is recorded first and forwarded only when the presenter already exists; before
     * initDatas the record alone carries it.
     */
    public void updateInteractionInfo(InteractionInfo info) {
        mPendingInfo = info;
        if (mInteractionDetailPresenter != null) {
            mInteractionDetailPresenter.setInteractionInfo(info);
        }
    }


    /**
     * The option rides in the view's tag and is read back at click time, so rebinding the same
     * view after a reload makes later taps use the newer option. Only begin 2 is refused here; the
     * presenter's vote adds its own login and already-voted checks.
     */
    private void bindInteractionVoteClick(View view, InteractionInfo info, InteractionOptionInfo option) {
        view.setTag(R.id.tag_interaction_option, option);
        view.setOnClickListener((v) -> {
            if (info.getBegin() == 2) {
                showToast(getString(R.string.interaction_no_start));
            } else {
                mInteractionDetailPresenter.vote((InteractionOptionInfo) v.getTag(R.id.tag_interaction_option));
            }

        });
    }

    @Override
    public void updateInfoUI(InteractionInfo info) {
        mTitle.setText(info.getTitle());
        mContent.setText(info.getContent());

        // Every optional view is hidden first so nothing from a previous interaction stays visible
        // when the new one has another resource or type.
        mNineGrideView.setVisibility(View.GONE);
        mPlayerContainer.setVisibility(View.GONE);
        // Resource type 1 carries a comma-separated image list, e.g. "a.jpg,b.jpg" gives two grid
        // cells; type 2 a video whose cover is a frame URL built from the video URL. An empty path
        // leaves both hidden.
        if (info.getResourceType() == 1 && !TextUtils.isEmpty(info.getImgPath())) {
            displayImages(info.getImgPath().split(","));
        } else if (info.getResourceType() == 2 && !TextUtils.isEmpty(info.getVideoPath())) {
            mPlayerContainer.setVisibility(View.VISIBLE);
            int width = 0;
            int height = 0;
            String coverUrl = String.format("%s?vframe/jpg/offset/0/w/%s/h/%s",
                    ImageUrlBuilder.createVideoUrl(info.getVideoPath()), width, height);
            GlideImageLoader.loadImageWithFixedSize(getContext(), coverUrl, mVideoCover);
        }
        mPkRoot.setVisibility(View.GONE);
        mLikeCount.setVisibility(View.GONE);
        recyclerViewVote.setVisibility(View.GONE);

        // Type 1 is the PK panel, 2 and 5 the vote lists (told apart inside updateVoteUI), 3 the
        // like counter; any other type shows none of them.
        switch (info.getType()) {
            case 1:
                mPkRoot.setVisibility(View.VISIBLE);
                mPkHolder.updateUI(info);
                break;
            case 2:
            case 5:
                recyclerViewVote.setVisibility(View.VISIBLE);
                updateVoteUI(info,info.getType());
                break;
            case 3:
                mLikeCount.setVisibility(View.VISIBLE);
                updateLikeUI(info);
                break;
        }
    }

    private void updateVoteUI(InteractionInfo interactionInfo, int type) {

        // A new layout manager is set on every call, while the adapters below are built only once
        // per kind.
        recyclerViewVote.setLayoutManager(new LinearLayoutManager(getContext()));
        // Type 2 uses the single-choice adapter and every other type reaching here the
        // multiple-choice one; switching between them swaps the adapter on the same RecyclerView.
        if (type == 2) {
            if (voteOneAdapter == null) {
                voteOnelist = new ArrayList<InteractionOptionInfo>();
                voteOneAdapter = new LiveVoteOneAdapter(R.layout.item_live_vote, (List) voteOnelist
                        , (AppCompatActivity) getActivity(), new LiveVoteCallBack() {
                    @Override
                    public void callBack(int position, FrameLayout container, InteractionOptionInfo interactionOptionInfo, boolean isPkShow, String targetId) {
                        // The callback rereads the presenter's current info rather than the one
                        // passed to updateVoteUI, since the adapter outlives many updates.
                        InteractionInfo interactionInfo = mInteractionDetailPresenter.getInteractionInfo();
                        // Not started or ended shows a toast and opens the detail with light
                        // false; already voted opens it with light true, which in lookDetail only
                        // toasts when targetId fails StringUtilsTj.stringIsNull. Otherwise
                        // showPopupWindow votes or offers a choice.
                        if (interactionInfo.getBegin() == 2) {
                            Toast.makeText(getContext(), "互动未开始", Toast.LENGTH_SHORT).show();
                            lookDetail(targetId,false);
                        } else if (interactionInfo.getBegin() == 3) {
                            Toast.makeText(getContext(), "互动已结束", Toast.LENGTH_SHORT).show();
                            lookDetail(targetId,false);
                        } else if (interactionInfo.isVoted()) {
                            lookDetail(targetId,true);
                        } else {
                            showPopupWindow(container, interactionInfo, interactionOptionInfo, isPkShow, targetId);
                        }
                    }

                    @Override
                    public void callBack(int position, FrameLayout container, InteractionInfo interactionInfo, InteractionOptionInfo interactionOptionInfo, boolean isPkShow, String targetId) {

                    }

                    @Override
                    public void callMessage(String s) {

                    }

                    @Override
                    public void callLookDetail(String targetId, boolean isLight) {
                        // This adapter's detail requests always pass light true, whatever isLight
                        // holds.
                        lookDetail(targetId,true);
                    }
                });
            }
            recyclerViewVote.setAdapter(voteOneAdapter);
            // A null option list leaves the previous options on screen; otherwise the list is
            // replaced in place and the adapter gets the voted state before it redraws.
            if (interactionInfo.getInteractionOptionInfoList() != null) {
                voteOnelist.clear();
                voteOnelist.addAll(interactionInfo.getInteractionOptionInfoList());
                voteOneAdapter.setVoted(interactionInfo.isVoted());
                voteOneAdapter.notifyDataSetChanged();
            }
        } else {
            if (voteMoreAdapter == null) {
                voteMorelist = new ArrayList<InteractionOptionInfo>();
                voteMoreAdapter = new LiveVoteMoreAdapter(R.layout.item_live_vote, (List) voteMorelist
                        , (AppCompatActivity) getActivity(), new LiveVoteCallBack() {
                    @Override
                    public void callBack(int position, FrameLayout container, InteractionOptionInfo interactionOptionInfo, boolean isPkShow, String targetId) {
                        // Same begin checks as the single-choice callback but no voted check, so a
                        // user who has voted still reaches showPopupWindow.
                        InteractionInfo interactionInfo = mInteractionDetailPresenter.getInteractionInfo();
                        if (interactionInfo.getBegin() == 2) {
                            Toast.makeText(getContext(), "互动未开始", Toast.LENGTH_SHORT).show();
                            lookDetail(targetId,false);
                        } else if (interactionInfo.getBegin() == 3) {
                            Toast.makeText(getContext(), "互动已结束", Toast.LENGTH_SHORT).show();
                            lookDetail(targetId,false);
                        } else {
                            showPopupWindow(container, interactionInfo, interactionOptionInfo, isPkShow, targetId);
                        }
                    }

                    @Override
                    public void callBack(int position, FrameLayout container, InteractionInfo interactionInfo, InteractionOptionInfo interactionOptionInfo, boolean isPkShow, String targetId) {

                    }

                    @Override
                    public void callMessage(String s) {

                    }

                    @Override
                    public void callLookDetail(String targetId, boolean isLight) {
                        // Unlike the single-choice adapter, isLight is passed through unchanged.
                        lookDetail(targetId,isLight);
                    }

                });
            }
            recyclerViewVote.setAdapter(voteMoreAdapter);
            // As for single choice, a null list keeps the old options; no voted state is given to
            // this adapter.
            if (interactionInfo.getInteractionOptionInfoList() != null) {
                voteMorelist.clear();
                voteMorelist.addAll(interactionInfo.getInteractionOptionInfoList());
                voteMoreAdapter.notifyDataSetChanged();
            }
        }

    }
    /**
     * With light set and StringUtilsTj.stringIsNull(targetId) true only a toast appears; every
     * other case opens ArticleDetailUI with targetId as "id", and CLEAR_TOP clears anything above
     * an ArticleDetailUI already in the task.
     */
    public void  lookDetail(String targetId,boolean light){
        if (StringUtilsTj.stringIsNull(targetId)&&light){
            Toast.makeText(getContext(),"您已经投过票了",Toast.LENGTH_SHORT).show();
        }else {
            Intent intent = new Intent(getContext(), ArticleDetailUI.class);
            intent.putExtra("id", targetId);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

    }
    private void showPopupWindow(FrameLayout container, InteractionInfo interactionInfo, InteractionOptionInfo interactionOptionInfo, boolean isPkShow, String targetId) {
        // With no target there is nothing to look at, so the vote is sent at once; with a target a
        // popup offers viewing the detail or voting.
        if (StringUtilsTj.stringIsNull(targetId)) {
            // The chosen option id goes into the static LiveTopicFragment.selectVoteId before the
            // request, and isPkShow picks voteMore, which skips the voted check, over vote.
            LiveTopicFragment.selectVoteId = interactionOptionInfo.getId();
            if (isPkShow)
                mInteractionDetailPresenter.voteMore(interactionOptionInfo);
            else
                mInteractionDetailPresenter.vote(interactionOptionInfo);
            return;
        }
        //加载布局文件
        View view = LayoutInflater.from(getContext()).inflate(R.layout.popup_live_vote_action, null, false);
        TextView tvLookDetail = view.findViewById(R.id.tvLookDetail);
        TextView tvVote = view.findViewById(R.id.tvVote);
        View GapViw =  view.findViewById(R.id.GapViw);
        // The last argument makes the popup focusable, so it takes key events such as back while
        // shown.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //点击PopupWindow以外的区域PopupWindow会消失，这句话就是实现该功能
        //注意  要是点击外部空白处弹框消息  那么必须给弹框设置一个背景色  不然是不起作用的
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00FFFFFF")));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
         tvLookDetail.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 popupWindow.dismiss();
                 lookDetail(targetId,false);
             }
         });
        tvVote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                // The same vote path as the no-target case, taken after the popup is dismissed.
                LiveTopicFragment.selectVoteId = interactionOptionInfo.getId();
                if (isPkShow)
                    mInteractionDetailPresenter.voteMore(interactionOptionInfo);
                else
                    mInteractionDetailPresenter.vote(interactionOptionInfo);
            }
        });
        // The gap area only dismisses, sending nothing.
        GapViw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        // Anchored just below the tapped item's container.
        popupWindow.showAsDropDown(container);

    }

    /**
     * Builds a centred 14sp grey label placed 8dp below the previous view in a LinearLayout.
     */
    private TextView getStatuTextView() {
        TextView statuTextview = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.topMargin = DeviceUtil.dp2px(getContext(), 8);
        statuTextview.setLayoutParams(layoutParams);
        statuTextview.setTextSize(14);
        statuTextview.setTextColor(getResources().getColor(R.color.FF9B9B9B));
        return statuTextview;
    }

    @Override
    public void showVoteSuccess(InteractionInfo info, InteractionOptionInfo option) {
    }

    /**
     * Only the first option is used, so the list must hold at least one; status 1 shows it
     * selected, and taps go through bindInteractionVoteClick.
     */
    private void updateLikeUI(InteractionInfo info) {
        InteractionOptionInfo option = info.getInteractionOptionInfoList().get(0);
        mLikeCount.setText(String.valueOf(option.getCount()));
        mLikeCount.setSelected(option.getStatus() == 1);
        bindInteractionVoteClick(mLikeCount, info, option);
    }

    /**
     * Each path passes through getCompatibleSpecifiedImageUrl(path, 1, 322, 322) before display,
     * into the reused mImageUrls.
     */
    private void displayImages(String[] imageUrls) {
        mImageUrls.clear();
        for (String path : imageUrls) {
            mImageUrls.add(ImageUrlBuilder.getCompatibleSpecifiedImageUrl(path, 1, 322, 322));
        }
        mNineGrideView.setVisibility(View.VISIBLE);
        mNineGrideView.setUrls(mImageUrls);
        mNineGrideView.setOnItemClickListener((position, view) -> {
            previewImages(mImageUrls, position);
        });
    }

    @Override
    public void goLogin() {
        // Called by the presenter when a vote is tried while logged out.
        LoginUI.startActivity(getContext());
    }

    /**
     * The PK panel's first sorted option is the pro side and the second the con side, shown around
     * a circular progress ring.
     */
    class PkHolder {
        View pros;
        TextView proContent;
        TextView proCount;
        CircleProgress progressBar;
        View cons;
        TextView conContent;
        TextView conCount;
        TextView pkStatuTextView;

        TextView PKTextView;

        PkHolder(View mPkRoot) {
            pros = mPkRoot.findViewById(R.id.pros);
            proContent = (TextView) contentView.findViewById(R.id.pro_content);
            proCount = (TextView) contentView.findViewById(R.id.pro_count);
            progressBar = (CircleProgress) contentView.findViewById(R.id.circle_progress);
            cons = contentView.findViewById(R.id.cons);
            conContent = (TextView) contentView.findViewById(R.id.con_content);
            conCount = (TextView) contentView.findViewById(R.id.con_count);
            pkStatuTextView = contentView.findViewById(R.id.textView33);
            PKTextView = contentView.findViewById(R.id.textView34);
        }

        void updateUI(InteractionInfo info) {
            // Sorting first fixes which option sits at index 0 (pro) and 1 (con); a list with
            // fewer than two options throws at get(1).
            info.sortInteractionOption();
            //正方
            InteractionOptionInfo option = info.getInteractionOptionInfoList().get(0);
            proContent.setText(option.getContent());
            proCount.setText(String.valueOf(option.getCount()));
            bindInteractionVoteClick(pros, info, option);
            //反方
            option = info.getInteractionOptionInfoList().get(1);
            conContent.setText(option.getContent());
            conCount.setText(String.valueOf(option.getCount()));
            bindInteractionVoteClick(cons, info, option);
            //设置选中状态
            if (info.isVoted()) {
                InteractionOptionInfo selectOption = info.getInteractionOptionInfoList().get(0);
                if (selectOption.getStatus() == 1) {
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

            // After the con lookup, option is the second option, so the ring shows con's share.
            // Example: 10 participants, 4 for con gives max 10, progress 4 and start angle -180 *
            // 0.4 = -72. With no participants a fixed half ring (1 of 2) starts at -90, avoiding a
            // division by zero.
            int all = info.countParticipants();
            int conCount = option.getCount();
            if (all != 0) {
                progressBar.setMaxProgress(all);
                progressBar.setProgress(conCount);
                progressBar.setStartAngle((int) (-180 * (conCount / (float) all)));
            } else {
                progressBar.setStartAngle(-90);
                progressBar.setMaxProgress(2);
                progressBar.setProgress(1);
            }
            // An ended PK shows the status label and calls setPkActive(false), which overrides the
            // enabled and selected states set above; otherwise the label is hidden.
            if (info.getBegin() == 3) {
                pkStatuTextView.setText("已结束");
                setPkActive(false);
                pkStatuTextView.setVisibility(View.VISIBLE);
            } else {
                pkStatuTextView.setVisibility(View.GONE);
            }

        }


        /**
         * False greys the ring, backgrounds and texts and disables and unselects both sides; true
         * only re-enables and selects both, leaving colours as they are.
         */
        private void setPkActive(boolean isActive) {
            progressBar.setEnabled(isActive);
            if (!isActive) {
                PKTextView.setTextColor(getResources().getColor(R.color.FFACACAC));
                progressBar.setRingColor(getResources().getColor(R.color.FFB5B5B5));
                progressBar.setRingProgressColor(getResources().getColor(R.color.FFDBDBDB));
                pros.setBackgroundColor(getResources().getColor(R.color.FFF6F6F6));
                cons.setBackgroundColor(getResources().getColor(R.color.FFF6F6F6));
                proContent.setTextColor(getResources().getColor(R.color.FFB5B5B5));
                conContent.setTextColor(getResources().getColor(R.color.FFDBDBDB));
            }
            pros.setEnabled(isActive);
            proContent.setEnabled(isActive);
            proCount.setEnabled(isActive);
            pros.setSelected(isActive);
            cons.setEnabled(isActive);
            conContent.setEnabled(isActive);
            conCount.setEnabled(isActive);
            cons.setSelected(isActive);
        }
    }

}
