/*
 * Binds a list of past TV interaction topics. Each row shows the start date in yyyy.MM.dd form and
 * the title, and it is highlighted when it equals the interaction that LiveModel reports as the
 * local current one. The current interaction is read again on every bind, so redrawing the list
 * after a switch moves the highlight. Tapping a row passes that row's InteractionInfo to the
 * registered OnTopicChangedListener.
 */
package com.dalvetor.project.news.tv;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.model.entity.InteractionInfo;
import com.dalvetor.project.model.interactors.LiveModel;
import com.dalvetor.project.model.interactors.impl.LiveManager;
import com.dalvetor.project.ui.BaseRecyclerViewAdapter;
import com.dalvetor.project.ui.BaseRecyclerViewHolder;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class HistoryTopicAdapter extends BaseRecyclerViewAdapter<InteractionInfo> {

    private OnTopicChangedListener mOnTopicChangedListener;

    @Override
    protected BaseRecyclerViewHolder createItem(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_topic, parent, false);
        return new ViewHolder(view);
    }

    public void setOnTopicChangedListener(OnTopicChangedListener onTopicChangedListener) {
        mOnTopicChangedListener = onTopicChangedListener;
    }

    @Override
    protected void bindData(BaseRecyclerViewHolder viewHolder, int position) {
        InteractionInfo interactionInfo = getItemData(position);
        // Holders of any other type are left unbound.
        if (viewHolder instanceof ViewHolder) {
            ((ViewHolder) viewHolder).update(interactionInfo);
        }
    }


    /**
     * Receives the topic the user tapped; with no listener set, taps are ignored.
     */
    public interface OnTopicChangedListener {
        void onTopicChanged(InteractionInfo interactionInfo);
    }


    class ViewHolder extends BaseRecyclerViewHolder {

        TextView date;
        TextView title;
        View redDraw;
        /**
         * Each holder gets its own model and date formatter rather than sharing them across rows.
         */
        LiveModel manager = LiveManager.createLiveModel();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);

        public ViewHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.date);
            title = itemView.findViewById(R.id.title);
            redDraw = itemView.findViewById(R.id.red_draw);
        }

        @Override
        protected View getView() {
            return itemView;
        }

        public void update(final InteractionInfo info) {

            // The click listener is set again on each bind so that a recycled row reports the item
            // it now shows, not an earlier one.
            itemView.setOnClickListener(v -> {
                if (mOnTopicChangedListener != null) {
                    mOnTopicChangedListener.onTopicChanged(info);
                }
            });

            InteractionInfo interactionInfo = manager.getCurrentTvInteractionLocal();
            date.setText(dateFormat.format(info.getStartTime()));
            title.setText(info.getTitle());
            // 选中状态
            boolean equals = info.equals(interactionInfo);
            date.setSelected(equals);
            title.setSelected(equals);
            redDraw.setVisibility(equals ? View.VISIBLE : View.GONE);
        }

    }
}
