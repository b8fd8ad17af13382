/*
 * Binds each CommentInfo to a comment row: author, avatar, achievement badge, staff tag, ranking
 * mark, date, text, a nine-image grid, a like button and replies built in code. Row taps, a
 * checked like button and image taps all go to one CommentClickListener, with the position read at
 * tap time. Implementing LoadMoreModule gives the adapter the load-more module that the fragments
 * use for paging. Rows are recycled, so each bind clears the reply container and hides the image
 * grid before filling them again.
 */
package com.dalvetor.project.news.tv;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvetor.project.R;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.domain.home.CommentReplyInfo;
import com.dalvetor.project.ui.mine.view.SysUserPageUI;
import com.dalvetor.project.ui.mine.view.UserPageUI;
import com.dalvetor.project.widget.LikeButtonView;
import com.dalvetor.project.widget.ninegrideview.NineGrideView;

import java.util.List;

public class TvTopicAdapter2 extends BaseQuickAdapter<CommentInfo, BaseViewHolder> implements LoadMoreModule {

    private CommentClickListener mListener;
    /**
     * Set once in the constructor and applied to every row.
     */
    private boolean mShowLikeBtn;//是否显示点赞按钮

    public TvTopicAdapter2(boolean showLikeBtn) {
        super(R.layout.item_article_comment_item);
        mShowLikeBtn = showLikeBtn;
    }

    public void setListener(CommentClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentInfo newsInfo) {
        Context context = helper.itemView.getContext();
        // The tag is hidden when there is no auditing staff id. With one, tag 1 or 2 picks the
        // label and shows it, and a null or other tag hides it; for example, an id with tag 2
        // shows sys_user_tag_2.
        helper.setGone(R.id.manager_tag, newsInfo.getAuditSysUserId() == null);
        if (newsInfo.getAuditSysUserId() != null) {
            if (newsInfo.getAuditSysUserTag() == null) {
                helper.setGone(R.id.manager_tag, true);
            } else if (newsInfo.getAuditSysUserTag() == 1) {
                helper.setText(R.id.manager_tag, R.string.sys_user_tag_1);
                helper.setGone(R.id.manager_tag, false);
            } else if (newsInfo.getAuditSysUserTag() == 2) {
                helper.setText(R.id.manager_tag, R.string.sys_user_tag_2);
                helper.setGone(R.id.manager_tag, false);
            } else {
                helper.setGone(R.id.manager_tag, true);
            }
        }

        helper.setText(R.id.comment_user, newsInfo.getUsername());
        GlideImageLoader.loadAvatarImageWithFixedSize(context, newsInfo.getThumibalAvatar(), helper.getView(R.id.portrait));
        GlideImageLoader.loadUserAchievement(context, newsInfo.getAchievement(), helper.getView(R.id.user_achieved));

        // A non-empty staff id opens the staff user page; otherwise the commenter's own user page
        // opens.
        helper.getView(R.id.user_achieved).setOnClickListener(view -> {
            if(!TextUtils.isEmpty(newsInfo.getAuditSysUserId())){
                SysUserPageUI.start(context,newsInfo.getAuditSysUserId());
            }else {
                UserPageUI.start(context,newsInfo.getUserid());
            }

        });
        // Shown only when getOnTheList() is exactly 1.
        helper.setGone(R.id.ranking, newsInfo.getOnTheList() != 1);

        List<CommentReplyInfo> replys = newsInfo.getCommentReplyInfos();

        // These template views are only read for layout params, colors, text size and gravity,
        // which each reply copies onto its new views.
        TextView replyContentTemp = helper.getView(R.id.source_content);
        TextView replyNameTemp = helper.getView(R.id.textView8);
        TextView replyFloorTemp = helper.getView(R.id.textView35);
        LinearLayout nameFloorParent = helper.getView(R.id.nameAndFloorParent);
        LinearLayout replyParent = helper.getView(R.id.reply_content_prent_view);//reply根节点
        // Cleared on every bind because a recycled row may still hold the replies of another
        // comment.
        replyParent.removeAllViews();
        if (replys != null) {
            for (int i = 0; i < replys.size(); i++) {
                CommentReplyInfo info = replys.get(i);
                TextView replyName = new TextView(context);
                replyName.setLayoutParams(replyNameTemp.getLayoutParams());
                replyName.setTextColor(replyNameTemp.getTextColors());
                // getTextSize returns pixels, so the size is applied in px to match the template
                // exactly.
                replyName.setTextSize(TypedValue.COMPLEX_UNIT_PX, replyNameTemp.getTextSize());
                replyName.setText(info.getName());
                TextView replyFloor = new TextView(context);
                replyFloor.setLayoutParams(replyFloorTemp.getLayoutParams());
                replyFloor.setTextColor(replyFloorTemp.getTextColors());
                replyFloor.setTextSize(TypedValue.COMPLEX_UNIT_PX, replyFloorTemp.getTextSize());
                replyFloor.setGravity(replyFloorTemp.getGravity());
                // Floors count from 1 in list order, so the third reply shows 3楼.
                replyFloor.setText(String.format("%d楼", i + 1));

                LinearLayout nameFloor = new LinearLayout(context);
                nameFloor.setLayoutParams(nameFloorParent.getLayoutParams());
                nameFloor.addView(replyName);
                nameFloor.addView(replyFloor);


                TextView replyText = new TextView(context);
                replyText.setLayoutParams(replyContentTemp.getLayoutParams());
                replyText.setTextColor(replyContentTemp.getTextColors());
                replyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, replyContentTemp.getTextSize());
                replyText.setText(info.getContent());

                View divider = new View(context);
                // A 2-pixel, full-width line follows every reply, including the last one.
                ViewGroup.LayoutParams dividerParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        2
                );

                divider.setLayoutParams(dividerParams);
                divider.setBackgroundColor(context.getResources().getColor(R.color.FFE9E9E9));

                replyParent.addView(nameFloor);
                replyParent.addView(replyText);
                replyParent.addView(divider);
            }
            // Made visible only when the reply list exists; an empty list still shows the cleared
            // container.
            replyParent.setVisibility(View.VISIBLE);
        }

        helper.setText(R.id.date_text, newsInfo.getCommentTime());
        LikeButtonView like = helper.getView(R.id.like_btn);
        like.setCountText(newsInfo.getPraise());
        // An already-praised comment shows checked and disabled, so a like can be sent only once
        // per comment.
        like.setEnabled(!newsInfo.isPraised());
        like.setChecked(newsInfo.isPraised());
        if (mShowLikeBtn) {
            like.setVisibility(View.VISIBLE);
        } else {
            like.setVisibility(View.GONE);
        }

        // Only a change to checked reports a like; the position is read at click time, since rows
        // can move after binding.
        like.setChangeListener(checked -> {
            if (checked && mListener != null) {
                mListener.onClickLike(helper.getAdapterPosition(), newsInfo);
            }
        });

        NineGrideView nineImage = helper.getView(R.id.nine_gride);
        // Hidden first on every bind, then shown only for a non-empty image list.
        nineImage.setVisibility(View.GONE);
        if (newsInfo.getNewImages() != null && newsInfo.getNewImages().size() > 0) {
            nineImage.setVisibility(View.VISIBLE);
            nineImage.setImages(newsInfo.getNewImages());
            nineImage.setOnItemClickListener((p, view) -> {
                if (mListener != null) {
                    // The grid displays getNewImages, but the preview receives getRealImageUrls
                    // together with the tapped index p.
                    mListener.onClickImage(newsInfo.getRealImageUrls(), p);
                }
            });
        }
        // Empty or null content hides the text view so no blank line is left.
        if (TextUtils.isEmpty(newsInfo.getContent())) {
            helper.setGone(R.id.comment_content, true);
        } else {
            helper.setGone(R.id.comment_content, false);
            helper.setText(R.id.comment_content, newsInfo.getContent());
        }

        // The row click is attached only if a listener exists at bind time; rows bound earlier get
        // it on their next bind.
        if (mListener != null) {
            helper.itemView.setOnClickListener(v -> mListener.onClickComment(helper.getAdapterPosition(), newsInfo));
        }
    }

    /**
     * All three callbacks come from taps inside a bound row, and pos is the adapter position at
     * tap time.
     */
    public interface CommentClickListener {
        void onClickComment(int pos, CommentInfo newsInfo);

        void onClickLike(int pos, CommentInfo newsInfo);

        void onClickImage(List<String> images, int position);
    }
}
