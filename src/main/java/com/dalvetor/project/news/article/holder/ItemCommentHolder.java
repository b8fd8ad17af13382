/*
 * Binds one CommentInfo into a recycler row in two passes. bindUserInfo fills the author header:
 * nickname colour, staff tag, avatar and achievement badge. bindContentData fills the date, like
 * state, images and text, plus a lower box that holds either generated reply rows or the source
 * title. Callers set the click listener, the long-click listener and the show-source flag before
 * bindView, because each handler captures position and commentInfo at bind time and reads the
 * listener fields when tapped. Rows are recycled, so every optional view is reset on each bind.
 */
package com.dalvetor.project.news.article.holder;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.domain.home.CommentReplyInfo;
import com.dalvetor.project.ui.BaseRecyclerViewHolder;
import com.dalvetor.project.ui.mine.view.SysUserPageUI;
import com.dalvetor.project.ui.mine.view.UserPageUI;
import com.dalvetor.project.widget.LikeButtonView;
import com.dalvetor.project.widget.ninegrideview.NineGrideView;
import com.vanniktech.emoji.EmojiTextView;

import java.util.List;

public class ItemCommentHolder extends BaseRecyclerViewHolder {

    TextView mMangerTag;
    protected ImageView mAvatarImage;
    protected ImageView mAchievementImage;
    protected TextView mNicknameText;
    protected LikeButtonView mLikeBtn;
    protected ImageButton item_comment_more;
    protected TextView mDateText;
    protected EmojiTextView mCommentContent;
    protected NineGrideView mImageLayout;
    TextView mSourceContent;
    TextView replyNameTextView;
    /**
     * Box under the comment body. It is reused across binds, so bindContentData clears it and
     * fills it again each time.
     */
    LinearLayout replyContentPrentView;
    TextView mFloorTextView;
    LinearLayout nameAndFloorParentLinearLayout;
    /**
     * Set through setListener and may be null; the like, row, image and source handlers then do
     * nothing.
     */
    protected CommentClickListener mListener;
    /**
     * Off by default. The source title appears only when this is true and the comment has no
     * replies.
     */
    private boolean mShowSource = false;

    public ItemCommentHolder(View itemView) {
        super(itemView);
        mMangerTag = itemView.findViewById(R.id.manager_tag);
        mAvatarImage = (ImageView) itemView.findViewById(R.id.poster);
        mAchievementImage = (ImageView) itemView.findViewById(R.id.achievement_view);
        mNicknameText = (TextView) itemView.findViewById(R.id.nickname);
        mLikeBtn = (LikeButtonView) itemView.findViewById(R.id.like_btn);
        item_comment_more = (ImageButton) itemView.findViewById(R.id.item_comment_more);
        mDateText = (TextView) itemView.findViewById(R.id.date_text);
        mCommentContent = (EmojiTextView) itemView.findViewById(R.id.comment_content);
        mImageLayout = (NineGrideView) itemView.findViewById(R.id.nine_gride);
        // replyNameTextView, mFloorTextView, nameAndFloorParentLinearLayout and mSourceContent act
        // as templates: their layout params, colours and text sizes are copied onto each generated
        // reply row.
        mSourceContent = (TextView) itemView.findViewById(R.id.source_content);
        replyNameTextView = itemView.findViewById(R.id.textView8);
        replyContentPrentView = itemView.findViewById(R.id.reply_content_prent_view);
        mFloorTextView = itemView.findViewById(R.id.textView35);
        nameAndFloorParentLinearLayout = itemView.findViewById(R.id.nameAndFloorParent);
    }

    protected OnLongClickListener mLongClickListener;

    public void setLongClickListener(OnLongClickListener listener) {
        this.mLongClickListener = listener;
    }


    public void setListener(CommentClickListener listener) {
        this.mListener = listener;
    }

    public void setShowSource(boolean showSource) {
        this.mShowSource = showSource;
    }

    public void bindView(final CommentInfo bean, final int position) {
        bindUserInfo(bean);
        bindContentData(position, bean);
    }

    protected void bindUserInfo(final CommentInfo bean) {
        mNicknameText.setText(bean.getUsername());

        // The tag is first shown for any non-null audit id, then narrowed below. Tag 1 or 2 picks
        // its string and stays visible; a null or other tag hides it. For example, an id with tag
        // 2 shows sys_user_tag_2, while an id with tag 3 hides the tag.
        mMangerTag.setVisibility(bean.getAuditSysUserId() != null ? View.VISIBLE : View.GONE);
        if (bean.getAuditSysUserId() != null) {

            if (bean.getAuditSysUserTag() == null) {
                mMangerTag.setVisibility(View.GONE);
            } else if (bean.getAuditSysUserTag().intValue() == 1) {
                mMangerTag.setText(R.string.sys_user_tag_1);
                mMangerTag.setVisibility(View.VISIBLE);
            } else if (bean.getAuditSysUserTag().intValue() == 2) {
                mMangerTag.setText(R.string.sys_user_tag_2);
                mMangerTag.setVisibility(View.VISIBLE);
            } else {
                mMangerTag.setVisibility(View.GONE);
            }
            // Audit users get the action bar colour for their name and everyone else gets
            // FF7E96C0, so a recycled row always gets a fresh colour.
            mNicknameText.setTextColor(getContext().getResources().getColor(R.color.action_bar_color));
        } else {
            mNicknameText.setTextColor(getContext().getResources().getColor(R.color.FF7E96C0));
        }
        GlideImageLoader.loadAvatarImageWithFixedSize(itemView.getContext(), bean.getThumibalAvatar(), mAvatarImage);
        GlideImageLoader.loadUserAchievement(itemView.getContext(), bean.getAchievement(), mAchievementImage);
        // A non-empty audit id opens the staff page; otherwise the user page for getUserid()
        // opens. This check uses isEmpty, so an empty id counts as an ordinary user here, while
        // the null checks above treat it as set.
        mAchievementImage.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(bean.getAuditSysUserId())) {
                SysUserPageUI.start(v.getContext(), bean.getAuditSysUserId());
            } else {
                UserPageUI.start(v.getContext(), bean.getUserid());
            }
        });
    }

    protected void bindContentData(final int position, final CommentInfo commentInfo) {
        mDateText.setText(commentInfo.getCommentTime());
        mLikeBtn.setCountText(commentInfo.getPraise());
        // A liked comment is shown checked and disabled, so it cannot be unliked. An unliked
        // comment is enabled and unchecked.
        mLikeBtn.setEnabled(!commentInfo.isPraised());
        mLikeBtn.setChecked(commentInfo.isPraised());

        item_comment_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onRepter(position, commentInfo);
            }
        });
        // Only a change to checked is reported; unchecking is ignored.
        mLikeBtn.setChangeListener(checked -> {
            if (checked) {
                if (mListener != null) {
                    mListener.onClickLike(position, commentInfo);
                }
            }
        });


        itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickComment(position, commentInfo);
            }
        });
        // Hidden first so a recycled row does not keep the previous comment's images. It is shown
        // again only for a non-empty image list.
        mImageLayout.setVisibility(View.GONE);
        if (commentInfo.getNewImages() != null && commentInfo.getNewImages().size() > 0) {
            mImageLayout.setVisibility(View.VISIBLE);
            mImageLayout.setImages(commentInfo.getNewImages());
            // The index tapped in the grid of getNewImages() is passed along with
            // getRealImageUrls(), so it picks the entry at the same position in that list.
            mImageLayout.setOnItemClickListener((index, view) -> {
                if (mListener != null) {
                    mListener.onClickImage(commentInfo.getRealImageUrls(), index);
                }
            });
        }
        // Null or empty content hides the text view instead of leaving a blank line.
        if (TextUtils.isEmpty(commentInfo.getContent())) {
            mCommentContent.setVisibility(View.GONE);
        } else {
            mCommentContent.setVisibility(View.VISIBLE);
            mCommentContent.setText(commentInfo.getContent());
        }

        // Returning true consumes the long press, so the row's click handler does not also fire,
        // even when no long-click listener is set.
        itemView.setOnLongClickListener(v -> {
            if (mLongClickListener != null) {
                mLongClickListener.OnLongClick(position, commentInfo);
            }
            return true;
        });


        // Replies take priority: when there are any, the box lists them all and the source title
        // is not shown, even when mShowSource is true.
        if (commentInfo.getCommentReplyInfos() != null && !commentInfo.getCommentReplyInfos().isEmpty()) {
            List<CommentReplyInfo> commentReplyInfos = commentInfo.getCommentReplyInfos();
            // Removes rows from the previous bind and drops any source-click handler, so tapping
            // the reply list does nothing.
            replyContentPrentView.removeAllViews();
            replyContentPrentView.setOnClickListener(null);
            replyContentPrentView.setClickable(false);
            for (int i = 0; i < commentReplyInfos.size(); i++) {
                CommentReplyInfo commentReplyInfo = commentReplyInfos.get(i);

                // Each reply becomes three children: a header row with name and floor number, the
                // content, and a divider. Three replies therefore add nine views.
                TextView nameTextView = new TextView(getContext());
                nameTextView.setLayoutParams(replyNameTextView.getLayoutParams());
                nameTextView.setTextColor(replyNameTextView.getTextColors());
                // Sizes are copied in pixels because getTextSize returns pixels.
                nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, replyNameTextView.getTextSize());
                nameTextView.setText(commentReplyInfo.getName());

                TextView floorTextView = new TextView(getContext());
                floorTextView.setLayoutParams(mFloorTextView.getLayoutParams());
                floorTextView.setTextColor(mFloorTextView.getTextColors());
                floorTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mFloorTextView.getTextSize());
                floorTextView.setGravity(mFloorTextView.getGravity());
                // Floor numbers count from 1 in list order, followed by a fixed suffix: the first
                // reply gets 1 and the third gets 3.
                floorTextView.setText(String.format("%d楼", i + 1));

                LinearLayout linearLayout = new LinearLayout(getContext());
                linearLayout.setLayoutParams(nameAndFloorParentLinearLayout.getLayoutParams());
                linearLayout.addView(nameTextView);
                linearLayout.addView(floorTextView);

                TextView contentTextView = new TextView(getContext());
                contentTextView.setLayoutParams(mSourceContent.getLayoutParams());
                contentTextView.setTextColor(mSourceContent.getTextColors());
                contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSourceContent.getTextSize());
                contentTextView.setText(commentReplyInfo.getContent());

                // Full-width divider, 1 pixel high, in colour FFE9E9E9.
                View view = new View(getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                view.setBackgroundColor(getContext().getResources().getColor(R.color.FFE9E9E9));

                replyContentPrentView.addView(linearLayout);
                replyContentPrentView.addView(contentTextView);
                replyContentPrentView.addView(view);
            }
            replyContentPrentView.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(commentInfo.getSourceTitle()) && mShowSource) {
            replyContentPrentView.setVisibility(View.VISIBLE);
            nameAndFloorParentLinearLayout.setVisibility(View.GONE);
            // When mSourceContent has no parent, the box is emptied and mSourceContent is put back
            // as its only child. This replaces reply rows from an earlier bind.
            if (mSourceContent.getParent() == null) {
                replyContentPrentView.removeAllViews();
                replyContentPrentView.addView(mSourceContent);
            }
            mSourceContent.setText(commentInfo.getSourceTitle());
            // Unlike reply mode, the whole box becomes clickable and reports onClickSource.
            replyContentPrentView.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onClickSource(position, commentInfo);
                }
            });
        } else {
            // With no replies and no source to show, the whole box is hidden.
            replyContentPrentView.setVisibility(View.GONE);
        }
    }

    @Override
    protected View getView() {
        return itemView;
    }

    /**
     * Shorthand for the row's context, used for resources and for creating reply views.
     */
    Context getContext() {
        return itemView.getContext();
    }

    /**
     * Callbacks for taps in a comment row. onClickImage gets the URL list and the tapped index;
     * the others get the position and comment captured at the last bind.
     */
    public interface CommentClickListener {
        void onClickLike(int position, CommentInfo commentInfo);

        void onClickComment(int position, CommentInfo commentInfo);

        void onClickImage(List<String> url, int index);

        void onClickSource(int position, CommentInfo commentInfo);

        void onClickReply(int position, CommentInfo commentInfo);

        void onRepter(int position, CommentInfo commentInfo);
    }

    /**
     * Long-press callback, given the position and comment captured at the last bind.
     */
    public interface OnLongClickListener {
        void OnLongClick(int position, CommentInfo commentInfo);
    }

}
