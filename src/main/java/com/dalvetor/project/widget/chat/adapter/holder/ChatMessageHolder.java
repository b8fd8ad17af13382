/*
 * Base holder for both chat row types. It finds the chat_item_date label in the item view, and
 * bind formats the message timestamp into it.
 */
package com.dalvetor.project.widget.chat.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.model.utils.common.DateUtil;
import com.dalvetor.project.news.article.holder.HomeHolder;
import com.dalvetor.project.widget.chat.adapter.ChatAdapter;
import com.dalvetor.project.widget.chat.enity.MessageInfo;

/**
 * Base holder for chat message items; shows the message time.
 */
public class ChatMessageHolder extends HomeHolder<MessageInfo> {
    protected TextView chatItemDate;
    protected ChatAdapter.onItemClickListener onItemClickListener;

    public ChatMessageHolder(View itemView, ChatAdapter.onItemClickListener onItemClickListener) {
        super(itemView);
        this.onItemClickListener = onItemClickListener;
        chatItemDate = (TextView) itemView.findViewById(R.id.chat_item_date);
    }

    /**
     * Used by the send and accept holders, which set onItemClickListener themselves after this
     * call.
     */
    public ChatMessageHolder(ViewGroup parent, int resource) {
        super(parent, resource);
        chatItemDate = (TextView) itemView.findViewById(R.id.chat_item_date);
    }

    public void setDatetime(MessageInfo data, MessageInfo lastItem) {
        // A timestamp of 0 means no time, and the label is hidden. A message from today shows hour
        // and minute only, such as "09:05"; an older one also shows month and day in the "MM-dd
        // HH:mm" pattern.
        if (data.getTimestamp() == 0) {
            chatItemDate.setVisibility(View.GONE);
        } else {
            chatItemDate.setVisibility(View.VISIBLE);
            if (DateUtil.isSameDay(data.getTimestamp(), System.currentTimeMillis()))
                chatItemDate.setText(DateUtil.timestamp2date(data.getTimestamp(), "HH:mm"));
            else
                chatItemDate.setText(DateUtil.timestamp2date(data.getTimestamp(), "MM-dd HH:mm"));
        }

    }

    @Override
    public void bind(MessageInfo data) {
        // No previous message is passed, so each row formats its own time.
        setDatetime(data, null);
    }

    @Override
    protected View getView() {
        return itemView;
    }
}
