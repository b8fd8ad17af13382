/*
 * View holder for messages from other users, inflated from item_chat_accept. bind first lets the
 * base class set the time label, then loads the sender's avatar and name and shows either an image
 * or text. Avatar and image clicks go to the adapter's shared listener with the holder's current
 * adapter position.
 */
package com.dalvetor.project.widget.chat.adapter.holder;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.dalvetor.project.widget.chat.adapter.ChatAdapter;
import com.dalvetor.project.widget.chat.enity.MessageInfo;
import com.dalvetor.project.widget.chat.widget.BubbleImageView;

public class ChatAcceptViewHolder extends ChatMessageHolder {
    ImageView chatItemHeader;
    TextView chatItemContentText;
    BubbleImageView chatItemContentImage;
    ImageView chatItemVoice;
    LinearLayout chatItemLayoutContent;
    TextView chatItemVoiceTime;
    TextView mChatItemUserName;
    private Handler handler;
    private ChatAdapter.onItemClickListener onItemClickListener;

    public ChatAcceptViewHolder(ViewGroup root, ChatAdapter.onItemClickListener onItemClickListener, Handler handler) {
        // The two-argument base constructor leaves the listener unset, so it is assigned on the
        // next line.
        super(root, R.layout.item_chat_accept);
        this.onItemClickListener = onItemClickListener;
        chatItemHeader = (ImageView) itemView.findViewById(R.id.chat_item_header);
        chatItemContentText = (TextView) itemView.findViewById(R.id.chat_item_content_text);
        chatItemContentImage = (BubbleImageView) itemView.findViewById(R.id.chat_item_content_image);
        chatItemVoice = (ImageView) itemView.findViewById(R.id.chat_item_voice);
        chatItemLayoutContent = (LinearLayout) itemView.findViewById(R.id.chat_item_layout_content);
        chatItemVoiceTime = (TextView) itemView.findViewById(R.id.chat_item_voice_time);
        mChatItemUserName = (TextView) itemView.findViewById(R.id.chat_item_user_name);
        this.handler = handler;

    }

    @Override
    public void bind(MessageInfo data) {
        // Sets or hides the date label before the content views are filled.
        super.bind(data);
        GlideImageLoader.loadAvatarImageWithFixedSize(
                itemView.getContext(),
                ImageUrlBuilder.getAbsUrl(data.getHeader()),
                chatItemHeader);
        mChatItemUserName.setText(data.getUserName());
        chatItemHeader.setOnClickListener(new View.OnClickListener() {
            // The listener is set again on each bind, so a recycled holder reports its current
            // position; the adapter's listener must be non-null when the avatar is clicked.
            @Override
            public void onClick(View view) {
                onItemClickListener.onHeaderClick(getAdapterPosition());
            }
        });
        // type 2 is an image message
        if (data.getType() == 2) {
            // Every visibility is set in both branches, because a recycled holder may still show
            // the other kind of content.
            chatItemVoice.setVisibility(View.GONE);
            chatItemLayoutContent.setVisibility(View.GONE);
            chatItemVoiceTime.setVisibility(View.GONE);
            chatItemContentText.setVisibility(View.GONE);
            chatItemContentImage.setVisibility(View.VISIBLE);
            // The image is loaded at a fixed 400 by 400 with ic_default as the placeholder.
            GlideImageLoader.loadImageWithFixedSize(getContext(), data.getImageUrl(), chatItemContentImage, R.drawable.ic_default, 400, 400);
            chatItemContentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onImageClick(chatItemContentImage, getAdapterPosition(), data);
                }
            });
            return;
        } else {
            // Any type other than 2 is shown as text, and the voice views stay hidden either way.
            chatItemContentText.setText(data.getContent());
            chatItemVoice.setVisibility(View.GONE);
            chatItemContentText.setVisibility(View.VISIBLE);
            chatItemLayoutContent.setVisibility(View.VISIBLE);
            chatItemVoiceTime.setVisibility(View.GONE);
            chatItemContentImage.setVisibility(View.GONE);
        }
    }

    @Override
    protected View getView() {
        return itemView;
    }

    public void bind(int position) {
    }
}
