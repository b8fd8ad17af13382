/*
 * Comment row holder with a reply button that is shown at construction. On each bind, the button
 * reports the position and comment to the inherited listener's onClickReply.
 */
package com.dalvetor.project.ui.mine;

import android.view.View;
import android.widget.ImageView;

import com.dalvetor.project.R;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.news.article.holder.ItemCommentHolder;

public class ReplyCommentHolder extends ItemCommentHolder {
    ImageView replyBtn;

    public ReplyCommentHolder(View itemView) {
        super(itemView);
        replyBtn = (ImageView) itemView.findViewById(R.id.reply_btn);
        replyBtn.setVisibility(View.VISIBLE);
    }

    @Override
    protected void bindContentData(int position, CommentInfo commentInfo) {
        super.bindContentData(position, commentInfo);
        // Rewired on each bind so a reused row reports its current comment, not an earlier one.
        replyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClickReply(position, commentInfo);
            }
        });
    }
}
