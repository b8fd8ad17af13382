/*
 * Binds a sectioned, load-more list of TV topic rows: date headers, topic HTML in a web view,
 * comments with their last reply, two-sided PK polls, two kinds of option-list votes, and like
 * counters. convert first sets the row's time label, then switches on the view type (0 to 5) to
 * one builder; a row whose data object is null is hidden instead. PK and like taps reach the host
 * through OnInteractionVoteClickListener, with the interaction and option carried as view tags.
 * Vote-list taps pass through a nested adapter and are filtered by interaction stage before
 * reaching the LiveVoteCallBack given to the constructor. Header rows show today, yesterday or a
 * full date, measured against the app's sync time.
 */
package com.dalvetor.project.news.tv;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvetor.project.R;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.domain.home.CommentReplyInfo;
import com.dalvetor.project.model.entity.DiscussionInfo;
import com.dalvetor.project.model.entity.InteractionInfo;
import com.dalvetor.project.model.entity.InteractionOptionInfo;
import com.dalvetor.project.model.manager.config.ServerUrlConfig;
import com.dalvetor.project.model.utils.common.AppUtil;
import com.dalvetor.project.model.utils.common.DateUtil;
import com.dalvetor.project.model.utils.common.DeviceUtil;
import com.dalvetor.project.news.tv.holder.TVTopicVO;
import com.dalvetor.project.ui.V2Activity;
import com.dalvetor.project.ui.live.LiveVoteCallBack;
import com.dalvetor.project.ui.live.LiveVoteMoreAdapter;
import com.dalvetor.project.ui.live.LiveVoteOneAdapter;
import com.dalvetor.project.ui.live.StringUtilsTj;
import com.dalvetor.project.widget.CircleProgress;
import com.dalvetor.project.widget.GifImageView;
import com.dalvetor.project.widget.ninegrideview.LiveImagesLayout;
import com.dalvetor.project.widget.webView.V2WebView;
import com.vanniktech.emoji.EmojiTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * View types are fixed in the constructor: 0 comment, 1 topic content, 2 PK poll, 3 and 5 option
 * votes, 4 like. Header rows are bound by convertHeader instead of convert.
 */
public class TVTopicAdapter extends BaseSectionQuickAdapter<TVTopicVO, BaseViewHolder> implements LoadMoreModule {


    /**
     * Used for colour lookups, image loading and, in the vote builders, as the source of the base
     * class context.
     */
    private Context context;
    /**
     * Receives the "not started" or "ended" messages, detail requests and forwarded votes from the
     * nested vote adapters. It is called without a null check, so a vote row needs a non-null
     * callback.
     */
    private LiveVoteCallBack callBack;

    /**
     * Points at this adapter itself, assigned in the constructor, so getMoreModule returns the
     * adapter as its own load-more module.
     */
    LoadMoreModule moreModule;
    private OnInteractionVoteClickListener mOnInteractionVoteClickListener;

    public LoadMoreModule getMoreModule() {
        return moreModule;
    }

    /**
     * status goes to the base class as the section header layout. The list is the data the adapter
     * shows.
     */
    public TVTopicAdapter(Context context, int status, List<TVTopicVO> list, LiveVoteCallBack liveVoteCallBack) {
        super(status, list);
        this.callBack = liveVoteCallBack;
        this.context = context;
        moreModule = this;
        addItemType(0, R.layout.item_tv_topic_comment);//评论
        addItemType(1, R.layout.item_tv_topic_content);//内容
        addItemType(2, R.layout.item_tv_topic_pk);//投票
        // Types 3 and 5 share one layout; they differ only in which builder and nested vote
        // adapter bind them.
        addItemType(3, R.layout.item_tv_topic_vote);//投票
        addItemType(5, R.layout.item_tv_topic_vote);//投票
        addItemType(4, R.layout.item_tv_topic_like);//点赞

    }

    /**
     * Pass null to stop PK and like taps from being reported; the click handler checks for null on
     * each tap.
     */
    public void setOnInteractionVoteClickListener(OnInteractionVoteClickListener listener) {
        mOnInteractionVoteClickListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, TVTopicVO item) {
        // The time label is set before the per-type binding. Rows flagged showDate show getTime()
        // as month and day in a muted colour. Comment rows show a pinned marker instead of the
        // time when pinned. All other rows show getDate() in the theme colour.
        if (item.isShowDate()) {
            holder.setGone(R.id.time_text, false);
            holder.setText(R.id.time_text, DateUtil.formatHmTime(item.getTime(), "M月d日"));
            holder.setTextColor(R.id.time_text, ContextCompat.getColor(context, R.color.text_color_level_4));
        } else if (holder.getItemViewType() == 0) {
            // If a comment row has no CommentInfo, the time label and the pinned marker are left
            // as the reused holder had them.
            if (item.getCommentInfo() != null)
                if (item.getCommentInfo().isTop() == 1) {
                    holder.setGone(R.id.time_text, true);
                    holder.setGone(R.id.is_top_view, false);
                } else {
                    holder.setGone(R.id.is_top_view, true);
                    holder.setGone(R.id.time_text, false);

                    holder.setText(R.id.time_text, DateUtil.formatHmTime(item.getDate()));
                    holder.setTextColor(R.id.time_text, ContextCompat.getColor(context, R.color.theme_color));
                }
        } else {
            holder.setGone(R.id.time_text, false);
            holder.setText(R.id.time_text, DateUtil.formatHmTime(item.getDate()));
            holder.setTextColor(R.id.time_text, ContextCompat.getColor(context, R.color.theme_color));
        }
        // Each case binds only when its data object is present; otherwise the row is hidden.
        switch (holder.getItemViewType()) {
            case 1:
                if (item.getDiscussion() != null) {
                    bindTopic(holder, item.getDiscussion());
                    // The size is set back to wrap/match because a reused holder may have been
                    // collapsed to 0×0 by an earlier empty item.
                    holder.itemView.setVisibility(View.VISIBLE);
                    holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    holder.itemView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    // Zeroing the size with GONE removes the empty row's footprint from the list,
                    // not just its content.
                    holder.itemView.setVisibility(View.GONE);
                    holder.itemView.getLayoutParams().height = 0;
                    holder.itemView.getLayoutParams().width = 0;
                }
                break;
            case 0:

                if (item.getCommentInfo() != null) {
                    buildComment(holder, item.getCommentInfo());
                    holder.itemView.setVisibility(View.VISIBLE);
                    holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    holder.itemView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    holder.itemView.setVisibility(View.GONE);
                    holder.itemView.getLayoutParams().height = 0;
                    holder.itemView.getLayoutParams().width = 0;
                }
                break;
            case 2:
                if (item.getInteractionInfo() != null) {
                    buildInteractionPK(holder, item.getInteractionInfo());
                    holder.itemView.setVisibility(View.VISIBLE);
                    holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    holder.itemView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    holder.itemView.setVisibility(View.GONE);
                    holder.itemView.getLayoutParams().height = 0;
                    holder.itemView.getLayoutParams().width = 0;
                }
                break;
            case 3:
                // For vote types only visibility is switched; the layout size is not touched here.
                if (item.getInteractionInfo() != null) {
                    buildInteractionVote(holder, item.getInteractionInfo());
                    holder.itemView.setVisibility(View.VISIBLE);
                } else {
                    holder.itemView.setVisibility(View.GONE);
                }

                break;
            case 4:
                if (item.getInteractionInfo() != null) {
                    buildInteractionLike(holder, item.getInteractionInfo());
                    holder.itemView.setVisibility(View.VISIBLE);
                    holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    holder.itemView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    holder.itemView.setVisibility(View.GONE);
                    holder.itemView.getLayoutParams().height = 0;
                    holder.itemView.getLayoutParams().width = 0;
                }
                break;
            case 5:
                if (item.getInteractionInfo() != null) {
                    buildInteractionVoteMore(holder, item.getInteractionInfo());
                    holder.itemView.setVisibility(View.VISIBLE);
                } else {
                    holder.itemView.setVisibility(View.GONE);
                }

                break;
            default:
                break;
        }
    }

    /**
     * The expanded state shows expand_layout and lets the web view wrap its content. The collapsed
     * state shows un_expand_layout and clips the web view to a fixed 60dp.
     */
    private void bindTopic(BaseViewHolder holder, DiscussionInfo item) {
        V2WebView webView = (V2WebView) holder.getView(R.id.new_web);
        holder.getView(R.id.expand_layout).setVisibility(item.isExpand() ? View.VISIBLE : View.GONE);
        holder.getView(R.id.un_expand_layout).setVisibility(!item.isExpand() ? View.VISIBLE : View.GONE);
        if (item.isExpand()) {
            ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            webView.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
            layoutParams.height = DeviceUtil.dp2px(getContext(), 60);
            webView.setLayoutParams(layoutParams);
        }
        try {
            Log.d(TVTopicAdapter.class.getSimpleName(), "bindTopic() called with: content = [" + item.getContent() + "  webview " + webView + "], tag = [" + webView.getTag() + "]");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The web view's tag holds the HTML it last loaded. A rebind with the same content, such
        // as after toggling expand, skips a full page reload. A reused web view that showed other
        // HTML is reloaded.
        if (!item.getContent().equals(webView.getTag())) {

            webView.setTag(item.getContent());
            // The base URL lets relative links and image paths inside the HTML resolve against the
            // server address.
            webView.loadDataWithBaseURL(ServerUrlConfig.BASE_SERVER_URL, item.getContent(), "text/html", "utf-8", null);
        }
    }

    /**
     * Fills the header (name, role tag, pinned or ranked marker), then images and text, then the
     * last reply. Each step resets its own views, so the order only affects grouping.
     */
    private void buildComment(BaseViewHolder helper, CommentInfo item) {
        bindCommentDatas(helper, item);
        displayLastChildDatas(helper, item);
        bindReplyView(helper, item);
    }

    /**
     * PK投票
     *
     * @param helper
     * @param interactionInfo
     */
    private void buildInteractionPK(BaseViewHolder helper, InteractionInfo interactionInfo) {
        // The options are sorted before indices 0 and 1 are read. The first sorted option becomes
        // the pro side and the second the con side, so a PK needs at least two options or get(1)
        // throws.
        bindInteractionCommon(helper, interactionInfo);
        interactionInfo.sortInteractionOption();
        InteractionOptionInfo optionInfo = interactionInfo.getInteractionOptionInfoList().get(0);
        View pro = helper.getView(R.id.pros);
        TextView proContent = (TextView) helper.getView(R.id.pro_content);
        TextView proCount = (TextView) helper.getView(R.id.pro_count);
        proContent.setText(optionInfo.getContent());
        proCount.setText(String.valueOf(optionInfo.getCount()));
        bindInteractionVoteClick(pro, interactionInfo, optionInfo);
        InteractionOptionInfo conOptionInfo = interactionInfo.getInteractionOptionInfoList().get(1);
        View con = helper.getView(R.id.cons);
        TextView conContent = (TextView) helper.getView(R.id.con_content);
        TextView conCount = (TextView) helper.getView(R.id.con_count);
        conContent.setText(conOptionInfo.getContent());
        conCount.setText(String.valueOf(conOptionInfo.getCount()));
        TextView parTitle = (TextView) helper.getView(R.id.textView33);
        TextView statut = (TextView) helper.getView(R.id.textView34);
        // Only the pro option's status is checked. If it is 1, pro shows as chosen and con is
        // disabled. Any other status on a voted PK shows con as chosen.
        if (interactionInfo.isVoted()) {
            if (optionInfo.getStatus() == 1) {
                pro.setEnabled(true);
                proContent.setEnabled(true);
                proCount.setEnabled(true);
                pro.setSelected(true);
                con.setEnabled(false);
                conContent.setEnabled(false);
                conCount.setEnabled(false);
                con.setSelected(false);
            } else {
                pro.setEnabled(false);
                proContent.setEnabled(false);
                proCount.setEnabled(false);
                pro.setSelected(false);
                con.setEnabled(true);
                conContent.setEnabled(true);
                conCount.setEnabled(true);
                con.setSelected(true);
            }
        } else {
            // Not voted yet: both sides are enabled and neither is selected, so either can be
            // tapped.
            pro.setEnabled(true);
            proContent.setEnabled(true);
            proCount.setEnabled(true);
            pro.setSelected(false);
            con.setEnabled(true);
            conContent.setEnabled(true);
            conCount.setEnabled(true);
            con.setSelected(false);
        }
        // The con click is bound after the enabled and selected state is set. Both sides report
        // through bindInteractionVoteClick with their own option.
        bindInteractionVoteClick(helper.getView(R.id.cons), interactionInfo, conOptionInfo);
        CircleProgress circleProgress = helper.getView(R.id.circle_progress);
        // The ring's maximum is the total participant count and its progress is the con count. The
        // start angle turns back by half a circle times the con share. Example: 4 con votes out of
        // 10 give progress 4/10 and angle (int)(180 × -0.4) = -72.
        int total = interactionInfo.countParticipants();
        int value = conOptionInfo.getCount();
        if (total != 0) {
            circleProgress.setMaxProgress(total);
            circleProgress.setProgress(value);
            circleProgress.setStartAngle((int) (180 * (-value / (float) total)));
        } else {
            // With no participants the ring starts at -90 and shows 1 of 2, a half ring, which
            // avoids dividing by zero.
            circleProgress.setStartAngle(-90);
            circleProgress.setMaxProgress(2);
            circleProgress.setProgress(1);
        }

        // Stage 3 is the ended stage. Colours are greyed, both sides are disabled and deselected
        // whatever the vote, and the "ended" title is shown.
        if (interactionInfo.getBegin() == 3) {

            parTitle.setText("已结束");
            circleProgress.setEnabled(false);// 已结束
            statut.setTextColor(getContext().getResources().getColor(R.color.FFACACAC));
            circleProgress.setRingColor(getContext().getResources().getColor(R.color.FFB5B5B5));
            circleProgress.setRingProgressColor(getContext().getResources().getColor(R.color.FFDBDBDB));
            pro.setBackgroundColor(getContext().getResources().getColor(R.color.FFF6F6F6));
            con.setBackgroundColor(getContext().getResources().getColor(R.color.FFF6F6F6));
            proContent.setTextColor(getContext().getResources().getColor(R.color.FFB5B5B5));
            conContent.setTextColor(getContext().getResources().getColor(R.color.FFDBDBDB));
            pro.setEnabled(false);
            proContent.setEnabled(false);
            proCount.setEnabled(false);
            pro.setSelected(false);
            con.setEnabled(false);
            conContent.setEnabled(false);
            conCount.setEnabled(false);
            con.setSelected(false);
            parTitle.setVisibility(View.VISIBLE);
        } else {
            // A recycled holder may have shown an ended PK, so the open look of the layout is put
            // back; enabling of the sides was set by the voted or unvoted block above.
            circleProgress.setEnabled(true);
            statut.setTextColor(getContext().getResources().getColor(R.color.theme_color));
            circleProgress.setRingColor(getContext().getResources().getColor(R.color.circle_progress_ring));
            circleProgress.setRingProgressColor(getContext().getResources().getColor(R.color.circle_progress_ring_progress));
            pro.setBackgroundResource(R.drawable.bg_interaction_pro);
            con.setBackgroundResource(R.drawable.bg_interaction_con);
            proContent.setTextColor(getContext().getResources().getColor(R.color.white));
            conContent.setTextColor(getContext().getResources().getColor(R.color.white));
            parTitle.setVisibility(View.GONE);
        }
    }

    /**
     * 多选投票
     *
     * @param helper
     * @param interactionInfo
     */
    private void buildInteractionVote(BaseViewHolder helper, InteractionInfo interactionInfo) {
        // Title and description are hidden when StringUtilsTj.stringIsNull reports them empty, so
        // reused holders don't keep old text.
        if (!StringUtilsTj.stringIsNull(interactionInfo.getTitle())) {
            helper.setGone(R.id.tvVoteTitle, false);
            helper.setText(R.id.tvVoteTitle, interactionInfo.getTitle());
        } else {
            helper.setGone(R.id.tvVoteTitle, true);
        }
        if (!StringUtilsTj.stringIsNull(interactionInfo.getContent())) {
            helper.setGone(R.id.tvVoteInfo, false);
            helper.setText(R.id.tvVoteInfo, interactionInfo.getContent());
        } else {
            helper.setGone(R.id.tvVoteInfo, true);
        }
        // Resource type 0 hides the image. Type 1 with a path loads it. Any other case hides
        // the image.
        if (interactionInfo.getResourceType() == 0) {
            helper.setGone(R.id.ivVoteImage, true);
        } else if (interactionInfo.getResourceType() == 1 && !StringUtilsTj.stringIsNull(interactionInfo.getImgPath())) {
            helper.setGone(R.id.ivVoteImage, false);
            GlideImageLoader.loadRoundImageWithFixedSize(context, (ServerUrlConfig.getPhotoServerUrl() + interactionInfo.getImgPath()), (ImageView) helper.getView(R.id.ivVoteImage));
        } else {
            helper.setGone(R.id.ivVoteImage, true);
        }

        // A new option list and a new nested adapter are made on every bind. The adapter is
        // attached first, then the list is filled and notified, so it shows the current
        // interaction's options.
        List<InteractionOptionInfo> interactionOptionInfoArrayList = new ArrayList<>();
        RecyclerView recycleView = (RecyclerView) helper.getView(R.id.recyclerViewVote);
        recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The context is cast to AppCompatActivity, so this adapter must be created with an
        // activity of that type. Any other context throws ClassCastException here.
        final LiveVoteOneAdapter liveVoteOneAdapter = new LiveVoteOneAdapter(R.layout.item_live_vote, interactionOptionInfoArrayList, (AppCompatActivity) getContext(), new LiveVoteCallBack() {
            @Override
            public void callBack(int mResultType, FrameLayout optionAll, InteractionOptionInfo interactionIob, boolean voted, String resultInfo) {
                // Taps are routed by stage. Stage 2 gives a "not started" message and stage 3 an
                // "ended" message, each with a non-verdict detail request when resultInfo is
                // present. An already voted interaction only opens the detail as a verdict.
                // Otherwise the vote goes to the outer callback with this interaction added.
                if (interactionInfo.getBegin() == 2) {
                    callBack.callMessage("互动未开始");
                    if (resultInfo != null) {
                        callBack.callLookDetail(resultInfo, false);
                    }
                } else if (interactionInfo.getBegin() == 3) {
                    callBack.callMessage("互动已结束");
                    if (resultInfo != null) {
                        callBack.callLookDetail(resultInfo, false);
                    }
                } else if (interactionInfo.isVoted()) {
                    if (resultInfo != null) {
                        callBack.callLookDetail(resultInfo, true);
                    }
                } else {
                    callBack.callBack(mResultType, optionAll, interactionInfo, interactionIob, voted, resultInfo);
                }

            }

            // This overload and callMessage are empty, so the nested adapter's calls to them go
            // nowhere. Only the four-argument callBack and callLookDetail reach the outer
            // callback.
            @Override
            public void callBack(int mResultType, FrameLayout optionAll, InteractionInfo interactionInfo,
                                 InteractionOptionInfo interactionIob, boolean voted, String resultInfo) {

            }

            @Override
            public void callMessage(String info) {

            }

            @Override
            public void callLookDetail(String resultInfo, boolean isVerdict) {
                callBack.callLookDetail(resultInfo, isVerdict);
            }

        });
        recycleView.setAdapter(liveVoteOneAdapter);

        // A null option list leaves the nested list empty, so the row shows its header without
        // options.
        if (interactionInfo.getInteractionOptionInfoList() != null) {
            interactionOptionInfoArrayList.addAll(interactionInfo.getInteractionOptionInfoList());
            //判断是否投过票
            liveVoteOneAdapter.setVoted(interactionInfo.isVoted());
            liveVoteOneAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Binds like buildInteractionVote with three differences. There is no already-voted branch, so
     * taps in stages other than 2 and 3 are always forwarded. resultInfo goes to callLookDetail
     * even when null. setVoted is never called on the nested adapter.
     */
    private void buildInteractionVoteMore(BaseViewHolder helper, InteractionInfo interactionInfo) {

        if (!StringUtilsTj.stringIsNull(interactionInfo.getTitle())) {
            helper.setGone(R.id.tvVoteTitle, false);
            helper.setText(R.id.tvVoteTitle, interactionInfo.getTitle());
        } else {
            helper.setGone(R.id.tvVoteTitle, true);
        }
        if (!StringUtilsTj.stringIsNull(interactionInfo.getContent())) {
            helper.setGone(R.id.tvVoteInfo, false);
            helper.setText(R.id.tvVoteInfo, interactionInfo.getContent());
        } else {
            helper.setGone(R.id.tvVoteInfo, true);
        }
        // Type 0 hides the image and type 1 with a path loads it. Type 2 with a video path leaves
        // the image view's visibility as it was. Every other case hides it.
        if (interactionInfo.getResourceType() == 0) {
            helper.setGone(R.id.ivVoteImage, true);
        } else if (interactionInfo.getResourceType() == 1 && !StringUtilsTj.stringIsNull(interactionInfo.getImgPath())) {
            helper.setGone(R.id.ivVoteImage, false);
            GlideImageLoader.loadRoundImageWithFixedSize(context, (ServerUrlConfig.getPhotoServerUrl() + interactionInfo.getImgPath()), (ImageView) helper.getView(R.id.ivVoteImage));
        } else if (interactionInfo.getResourceType() != 2 || StringUtilsTj.stringIsNull(interactionInfo.getVideoPath())) {
            helper.setGone(R.id.ivVoteImage, true);
        }


        List<InteractionOptionInfo> interactionOptionInfoArrayList = new ArrayList<>();
        RecyclerView recycleView = (RecyclerView) helper.getView(R.id.recyclerViewVote);
        recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        final LiveVoteMoreAdapter liveVoteMoreAdapter = new LiveVoteMoreAdapter(R.layout.item_live_vote, interactionOptionInfoArrayList, (AppCompatActivity) getContext(), new LiveVoteCallBack() {
            @Override
            public void callBack(int mResultType, FrameLayout optionAll, InteractionOptionInfo interactionIob, boolean voted, String resultInfo) {
                if (interactionInfo.getBegin() == 2) {
                    callBack.callMessage("互动未开始");
                    callBack.callLookDetail(resultInfo, false);
                } else if (interactionInfo.getBegin() == 3) {
                    callBack.callMessage("互动已结束");
                    callBack.callLookDetail(resultInfo, false);
                } else {
                    callBack.callBack(mResultType, optionAll, interactionInfo, interactionIob, voted, resultInfo);
                }

            }

            @Override
            public void callBack(int mResultType, FrameLayout optionAll, InteractionInfo interactionInfo, InteractionOptionInfo interactionIob, boolean voted, String resultInfo) {

            }

            @Override
            public void callMessage(String info) {

            }

            @Override
            public void callLookDetail(String resultInfo, boolean isVerdict) {
                callBack.callLookDetail(resultInfo, isVerdict);

            }
        });

        recycleView.setAdapter(liveVoteMoreAdapter);

        if (interactionInfo.getInteractionOptionInfoList() != null) {
            interactionOptionInfoArrayList.addAll(interactionInfo.getInteractionOptionInfoList());

            liveVoteMoreAdapter.notifyDataSetChanged();
        }

    }


    private TextView getStatuTextView() {
        TextView textView = new TextView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.topMargin = DeviceUtil.dp2px(getContext(), 8);
        textView.setLayoutParams(params);
        textView.setTextSize(14);
        textView.setTextColor(getContext().getResources().getColor(R.color.FF9B9B9B));
        return textView;
    }

    /**
     * 点赞
     *
     * @param helper
     * @param interactionInfo
     */
    private void buildInteractionLike(BaseViewHolder helper, InteractionInfo interactionInfo) {
        // Only the first option is used. Its count is the label, and the label is selected when
        // that option's status is 1.
        bindInteractionCommon(helper, interactionInfo);
        InteractionOptionInfo optionInfo = interactionInfo.getInteractionOptionInfoList().get(0);
        helper.setText(R.id.like_count, String.valueOf(optionInfo.getCount()));
        helper.getView(R.id.like_count).setSelected(optionInfo.getStatus() == 1);
        bindInteractionVoteClick(helper.getView(R.id.like_count), interactionInfo, optionInfo);
    }

    /**
     * The interaction and option are stored as tags and read back at click time. The listener
     * therefore reports whatever the view was last bound to, and a reused view reports its current
     * row, not the one it was first made for.
     */
    private void bindInteractionVoteClick(View view, InteractionInfo interactionInfo, InteractionOptionInfo optionInfo) {
        view.setTag(R.id.tag_interaction_info, interactionInfo);
        view.setTag(R.id.tag_interaction_option, optionInfo);
        view.setOnClickListener(v -> {
            if (mOnInteractionVoteClickListener != null) {
                mOnInteractionVoteClickListener.onInteractionVote((InteractionInfo) v.getTag(R.id.tag_interaction_info),
                        (InteractionOptionInfo) v.getTag(R.id.tag_interaction_option));
            }
        });
    }

    /**
     * Shared header for PK and like rows: operator name, role tag, title and participant count,
     * formatted into the interaction_participants string.
     */
    private void bindInteractionCommon(BaseViewHolder holder, InteractionInfo interactionInfo) {
        holder.setText(R.id.manager_name, interactionInfo.getOperator());//助理
        // The tag is a boxed value and is checked for null before the == comparisons, which would
        // otherwise unbox null and throw. Values other than 1 and 2 hide the tag.
        if (interactionInfo.getAuditSysUserTag() == null) {
            holder.setGone(R.id.manager_tag, true);
        } else if (interactionInfo.getAuditSysUserTag() == 1) {
            holder.setText(R.id.manager_tag, R.string.sys_user_tag_1);
            holder.setGone(R.id.manager_tag, false);
        } else if (interactionInfo.getAuditSysUserTag() == 2) {
            holder.setText(R.id.manager_tag, R.string.sys_user_tag_2);
            holder.setGone(R.id.manager_tag, false);
        } else {
            holder.setGone(R.id.manager_tag, true);
        }
        holder.setText(R.id.title, interactionInfo.getTitle());//标题
        holder.setText(R.id.participants, holder.itemView.getContext().getString(R.string.interaction_participants, interactionInfo.countParticipants()));
    }

    private void bindCommentDatas(BaseViewHolder holder, CommentInfo item) {
        holder.setText(R.id.manager_name, item.getUsername());
        if (item.getAuditSysUserTag() == null) {
            holder.setGone(R.id.manager_tag, true);
        } else if (item.getAuditSysUserTag() == 1) {
            holder.setText(R.id.manager_tag, R.string.sys_user_tag_1);
            holder.setGone(R.id.manager_tag, false);
        } else if (item.getAuditSysUserTag() == 2) {
            holder.setText(R.id.manager_tag, R.string.sys_user_tag_2);
            holder.setGone(R.id.manager_tag, false);
        } else {
            holder.setGone(R.id.manager_tag, true);
        }
        // Pinned comments show the pinned marker and hide the rank badge. Unpinned ones show the
        // rank badge only when getOnTheList() is 1. Any other isTop value leaves both views as the
        // reused holder had them.
        if (item.isTop() == 1) {
            holder.setGone(R.id.is_top_view, false);
            holder.setGone(R.id.is_rank, true);
        } else if (item.isTop() == 0) {
            if (item.getOnTheList() == 1) {
                holder.setGone(R.id.is_rank, false);
            } else {
                holder.setGone(R.id.is_rank, true);
            }
            holder.setGone(R.id.is_top_view, true);
        }
    }

    private void displayLastChildDatas(BaseViewHolder holder, CommentInfo item) {
        LiveImagesLayout niceImageView = (LiveImagesLayout) holder.getView(R.id.nine_gride);
        GifImageView gifImageView = (GifImageView) holder.getView(R.id.gif_image_layout);
        EmojiTextView contentText = (EmojiTextView) holder.getView(R.id.content_text);
        // Both media views are hidden first, so a reused holder never shows the previous comment's
        // images.
        niceImageView.setVisibility(View.GONE);
        gifImageView.setVisibility(View.GONE);
        if (item != null) {
            if (item.getNewImages() != null && item.getNewImages().size() > 0) {
                // When the first image is a GIF, only that GIF is shown and any further images are
                // skipped. Otherwise all images go to the grid.
                if (item.getNewImages().get(0).isGif()) {
                    gifImageView.setVisibility(View.VISIBLE);
                    gifImageView.setImage(item.getNewImages().get(0));
                } else {
                    niceImageView.setVisibility(View.VISIBLE);
                    // Tapping a grid cell opens the preview at that position with the real image
                    // URLs, but only when the host context is a V2Activity; other hosts ignore the
                    // tap.
                    niceImageView.setOnItemClickListener((position, view) -> {
                        if (getContext() instanceof V2Activity) {
                            ((V2Activity) getContext()).previewImages(item.getRealImageUrls(), position);
                        }
                    });
                    niceImageView.setImages(item.getNewImages());
                }
            }

            // Null or empty text hides the content view, so image-only comments have no blank
            // line.
            if (TextUtils.isEmpty(item.getContent())) {
                contentText.setVisibility(View.GONE);
            } else {
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(item.getContent());
            }

        }
    }

    /**
     * Shows only the last entry of the reply list. The layout is hidden first and stays hidden
     * when there are no replies.
     */
    private void bindReplyView(BaseViewHolder holder, CommentInfo item) {
        View replyLayout = holder.getView(R.id.reply_layout);
        replyLayout.setVisibility(View.GONE);
        if (item != null) {
            List<CommentReplyInfo> replys = item.getCommentReplyInfos();

            if (replys != null && replys.size() > 0) {
                CommentReplyInfo replyInfo = null;
                // The list was just checked to be non-empty, so get(size - 1) reads the last
                // element. A failure here is printed and treated as no reply.
                try {
                    replyInfo = replys.get(replys.size() - 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (replyInfo != null) {
                    replyLayout.setVisibility(View.VISIBLE);
                    holder.setText(R.id.reply_name, replyInfo.getName());
                    holder.setText(R.id.reply_content, replyInfo.getContent());
                }
            }
        }
    }

    @Override
    protected void convertHeader(BaseViewHolder helper, TVTopicVO item) {
        // The label compares the header's date with AppUtil.getSyncTime(), not the device clock.
        // Example: a date one day before the sync time fails isSameDay, passes isPreviousDay and
        // shows "yesterday".
        long datetime = item.getDate();
        String time = "";
        if (DateUtil.isSameDay(AppUtil.getSyncTime(), datetime)) {
            time = "今天";
        } else if (DateUtil.isPreviousDay(datetime, AppUtil.getSyncTime())) {
            time = "昨天";
        } else {
            time = DateUtil.formatYMDDate(datetime);
        }
        helper.setText(R.id.date_text, time);
    }

    /**
     * Implemented by the host to handle PK side and like taps. It receives the objects read from
     * the tapped view's tags.
     */
    public interface OnInteractionVoteClickListener {

        void onInteractionVote(InteractionInfo interactionInfo, InteractionOptionInfo optionInfo);

    }
}
