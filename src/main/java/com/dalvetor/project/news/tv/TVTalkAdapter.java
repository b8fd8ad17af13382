/*
 * Renders TV-topic chat messages for a BaseQuickAdapter list, with up-fetch support. Each row
 * shows a colored name prefix followed by the message text, plus an avatar, a clickable
 * achievement badge and at most one image. The row's background, name color and enabled state
 * depend on whether the message belongs to the logged-in user. That user id is re-read in
 * getItemCount and then compared in convert.
 */
package com.dalvetor.project.news.tv;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.UpFetchModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvetor.project.R;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.domain.home.CommentReplyInfo;
import com.dalvetor.project.model.entity.Image;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.dalvetor.project.ui.mine.view.UserPageUI;

public class TVTalkAdapter extends BaseQuickAdapter<CommentInfo, BaseViewHolder> implements UpFetchModule {


    public TVTalkAdapter(int layoutResId) {
        super(layoutResId);
    }

    public TVTalkAdapter() {
        super(R.layout.item_tv_topic_msg);
    }

    /**
     * Cached id of the logged-in user, refreshed each time the list queries its item count, so
     * rows compare against the current login.
     */
    private String userId;

    @Override
    public int getItemCount() {
        userId = MasterManager.getInteractor().getUserId();
        return super.getItemCount();
    }

    @Override
    protected void convert(BaseViewHolder holder, CommentInfo commentInfo) {
        View contentTv = holder.getView(R.id.msg_content);
        // Builds the name prefix, for example "Ann：" or, when replies exist, "Ann 回复 Bob：", where
        // Bob is the name on the last reply in the list.
        StringBuilder nameBuilder = new StringBuilder();
        nameBuilder.append(commentInfo.getUsername());
        String reply = null;
        if (commentInfo.getCommentReplyInfos() != null && commentInfo.getCommentReplyInfos().size() > 0) {
            // the last reply in the list is shown
            reply = ((CommentReplyInfo) commentInfo.getCommentReplyInfos().get(commentInfo.getCommentReplyInfos().size() - 1)).getName();
        }
        if (reply != null) {
            nameBuilder.append(" 回复 ");
            nameBuilder.append(reply);
        }
        nameBuilder.append("：");
        GlideImageLoader.loadAvatarImageWithFixedSize(getContext(), commentInfo.getThumibalAvatar(), (ImageView) holder.getView(R.id.user_avatar));
        GlideImageLoader.loadUserAchievement(getContext(), commentInfo.getAchievement(), (ImageView) holder.getView(R.id.acatar_rank));
        // Badge taps are ignored when no one is logged in or when the comment has an audit system
        // user id. Otherwise they open the author's user page.
        holder.getView(R.id.acatar_rank).setOnClickListener(v -> {
            if (!MasterManager.getInteractor().isLogin()) {
                return;
            }
            if (commentInfo.getAuditSysUserId() != null) {
                return;
            }
            UserPageUI.start(v.getContext(), commentInfo.getUserid());
        });


        // Own messages get the "mine" background, a #938265 name color and are disabled. Others
        // get the normal background, #696969 and are enabled. In both cases the span covers only
        // the name prefix, and the content is appended uncolored.
        if (commentInfo.getUserid().equals(userId)) {
            contentTv.setBackgroundResource(R.drawable.bg_tv_topic_msg_mine);
            SpannableString nameStr = new SpannableString(nameBuilder.toString());
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#938265"));
            nameStr.setSpan(span, 0, nameBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.setText(R.id.content_text, TextUtils.concat(nameStr, commentInfo.getContent()));
            contentTv.setEnabled(false);
        } else {
            contentTv.setBackgroundResource(R.drawable.bg_tv_topic_msg_normal);
            SpannableString nameStr = new SpannableString(nameBuilder.toString());
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#696969"));
            nameStr.setSpan(span, 0, nameBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.setText(R.id.content_text, TextUtils.concat(nameStr, commentInfo.getContent()));
            contentTv.setEnabled(true);
        }

        ImageView imageView = (ImageView) holder.getView(R.id.image);
        // Rows are recycled, so the image is hidden first and shown again only when this comment
        // has images.
        imageView.setVisibility(View.GONE);
        if (commentInfo.getNewImages() != null && commentInfo.getNewImages().size() > 0) {
            imageView.setVisibility(View.VISIBLE);
            // Only the first image is shown, and its URL is made absolute before loading.
            GlideImageLoader.loadImageWithFixedSize(getContext(), ImageUrlBuilder.getAbsUrl(((Image) commentInfo.getNewImages().get(0)).getImgUrl()), imageView);
        }


    }

}
