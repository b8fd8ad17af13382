/*
 * RecyclerView adapter for chat messages that splits rows into the current user's messages and
 * other users' messages. getItemViewType compares each message's user id with mUserId: a match
 * gives type 2, which createItem builds as ChatSendViewHolder, and anything else gives type 1,
 * built as ChatAcceptViewHolder. Both holders share the adapter's Handler and click listener.
 * bindData hands the message to the holder's bind, and addMessage and updateMessage change or
 * refresh the list with matching notifications.
 */
package com.dalvetor.project.widget.chat.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.news.article.holder.HomeHolder;
import com.dalvetor.project.ui.BaseRecyclerViewAdapter;
import com.dalvetor.project.ui.BaseRecyclerViewHolder;
import com.dalvetor.project.widget.chat.adapter.holder.ChatAcceptViewHolder;
import com.dalvetor.project.widget.chat.adapter.holder.ChatSendViewHolder;
import com.dalvetor.project.widget.chat.enity.MessageInfo;

import java.util.List;

public class ChatAdapter extends BaseRecyclerViewAdapter<MessageInfo> {
    /**
     * One Handler is created per adapter and passed to every holder.
     */
    public Handler handler = new Handler();
    String mUserId;

    public ChatAdapter(Context context) {
        // The current user's id is read once here; setUserId can replace it later.
        mUserId = MasterManager.getInteractor().getUserId();
    }

    public void addItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setUserId(String userId) {
        // View types depend on this id, so every row is rebound when the list is not empty.
        this.mUserId = userId;
        if (getItemCount() > 0)
            notifyDataSetChanged();
    }

    @Override
    public MessageInfo getItemData(int position) {
        return super.getItemData(position);
    }

    // view type 2: message sent by the current user, 1: received message
    @Override
    public int getItemViewType(int position) {
        // An empty or null id makes every row type 1, so every message is shown as received.
        if (!TextUtils.isEmpty(mUserId) && mUserId.equals(getItemData(position).getUserId())) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    protected BaseRecyclerViewHolder createItem(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new ChatAcceptViewHolder(parent, onItemClickListener, handler);
            case 2:
                return new ChatSendViewHolder(parent, onItemClickListener, handler);
            default:
                // getItemViewType only returns 1 or 2, so this branch is reached only by other
                // view types.
                return null;
        }
    }

    @Override
    protected void bindData(BaseRecyclerViewHolder holder, int position) {
        // Both chat holders extend HomeHolder through ChatMessageHolder, so they pass this check.
        if (holder instanceof HomeHolder)
            ((HomeHolder) holder).bind(getItemData(position));
    }

    //更新项和更新几项
    public void updateMessage(MessageInfo messageInfo) {
        if (mData != null) {
            // indexOf matches with equals. Only an index above 0 gets a single-item refresh; index
            // 0 or a missing item (-1) refreshes the whole list.
            int position = mData.indexOf(messageInfo);
            if (position > 0) {
                notifyItemRangeChanged(position, 1);
            } else {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 添加消息项
     *
     * @param messageInfo
     */
    public void addMessage(MessageInfo messageInfo) {
        // mData must already exist. After the add, size is at least 1, so a list of 3 becomes 4
        // and index 3 is announced as inserted.
        mData.add(messageInfo);
        if (mData.size() > 0) {
            //列表插入操作
            notifyItemInserted(mData.size() - 1);
        } else {
            notifyDataSetChanged();
        }
    }

    public List<MessageInfo> getDatas() {
        // Returns the backing list itself, so changes made through it trigger no notifications.
        return mData;
    }

    private onItemClickListener onItemClickListener;

    public interface onItemClickListener {
        void onVoiceClick(ImageView imageView, int position);

        void onImageClick(View imageView, int position, MessageInfo messageInfo);

        void onHeaderClick(int position);
    }
}
