/*
 * View holder for the current user's own messages, inflated from item_chat_send. bind lets the
 * base class set the time label and then calls setData, which loads the avatar, shows image or
 * text content, and sets the progress and failure indicators from the message's send state. Avatar
 * and image clicks go to the adapter's shared listener with the current adapter position. No user
 * name is shown for these rows.
 */
package com.dalvetor.project.widget.chat.adapter.holder;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.dalvetor.project.widget.chat.adapter.ChatAdapter;
import com.dalvetor.project.widget.chat.enity.MessageInfo;
import com.dalvetor.project.widget.chat.widget.BubbleImageView;

public class ChatSendViewHolder extends ChatMessageHolder {
    private Handler handler;
    ImageView chatItemHeader;
    BubbleImageView chatItemContentImage;
    LinearLayout chatItemLayoutContent;
    TextView chatItemContentText;
    ImageView chatItemVoice;
    TextView chatItemVoiceTime;
    ImageView chatItemFail;
    ProgressBar chatItemProgress;

    public ChatSendViewHolder(ViewGroup root, ChatAdapter.onItemClickListener onItemClickListener, Handler handler) {
        super(root, R.layout.item_chat_send);
        // The base constructor used above does not take the listener, so it is assigned here.
        this.onItemClickListener = onItemClickListener;
        chatItemHeader = (ImageView) itemView.findViewById(R.id.chat_item_header);
        chatItemContentImage = (BubbleImageView) itemView.findViewById(R.id.chat_item_content_image);
        chatItemLayoutContent = (LinearLayout) itemView.findViewById(R.id.chat_item_layout_content);
        chatItemContentText = (TextView) itemView.findViewById(R.id.chat_item_content_text);
        chatItemVoice = (ImageView) itemView.findViewById(R.id.chat_item_voice);
        chatItemVoiceTime = (TextView) itemView.findViewById(R.id.chat_item_voice_time);
        chatItemFail = (ImageView) itemView.findViewById(R.id.chat_item_fail);
        chatItemProgress = (ProgressBar) itemView.findViewById(R.id.chat_item_progress);
        this.handler = handler;

    }


    /**
     * Fills avatar, content and send-state views; bind calls it after the base class has set the
     * date label.
     */
    public void setData(MessageInfo data) {
        GlideImageLoader.loadAvatarImageWithFixedSize(
                itemView.getContext(),
                ImageUrlBuilder.getAbsUrl(data.getHeader()),
                chatItemHeader);

        chatItemHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read when clicked, so it must be non-null then; the position is
                // looked up at click time, after any recycling.
                onItemClickListener.onHeaderClick(getAdapterPosition());
            }
        });
        // type 2 is an image message
        if (data.getType() == 2) {
            // Image messages hide every text and voice view, so a recycled text row does not show
            // through.
            chatItemVoice.setVisibility(View.GONE);
            chatItemLayoutContent.setVisibility(View.GONE);
            chatItemVoiceTime.setVisibility(View.GONE);
            chatItemContentText.setVisibility(View.GONE);
            chatItemContentImage.setVisibility(View.VISIBLE);
            // The image is loaded at a fixed 400 by 400 with the ic_default placeholder, as in the
            // accept holder.
            GlideImageLoader.loadImageWithFixedSize(getContext(), data.getImageUrl(), chatItemContentImage, R.drawable.ic_default, 400, 400);
            chatItemContentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onImageClick(chatItemContentImage, getAdapterPosition(), data);
                }
            });
        } else {
            // Other types show the content as text and hide the image view.
            chatItemContentText.setText(data.getContent());
            chatItemVoice.setVisibility(View.GONE);
            chatItemContentText.setVisibility(View.VISIBLE);
            chatItemLayoutContent.setVisibility(View.VISIBLE);
            chatItemVoiceTime.setVisibility(View.GONE);
            chatItemContentImage.setVisibility(View.GONE);
        }

        // send state: progress while sending, fail icon on failure
        switch (data.getSendState()) {
            // State 3 shows the progress bar, 4 shows the fail icon, and 5 hides both. Any other
            // value leaves both views as they were, so a recycled holder keeps the state of its
            // previous message.
            case 3:
                chatItemProgress.setVisibility(View.VISIBLE);
                chatItemFail.setVisibility(View.GONE);
                break;
            case 5:
                chatItemProgress.setVisibility(View.GONE);
                chatItemFail.setVisibility(View.GONE);
                break;
            case 4:
                chatItemProgress.setVisibility(View.GONE);
                chatItemFail.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void bind(MessageInfo data) {
        // The date label is set first, and the content and state views are set after it.
        super.bind(data);
        setData(data);

    }

    @Override
    protected View getView() {
        return itemView;
    }
}
