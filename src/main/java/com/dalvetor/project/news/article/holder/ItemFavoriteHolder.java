/*
 * Shows one saved item as a row with a thumbnail, a title and a fixed label. update fills the
 * views, sets a tap that opens the item's detail, and sets a long press that reports the item to
 * the registered listener.
 */
package com.dalvetor.project.news.article.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetor.project.InternalLinksTool;
import com.dalvetor.project.R;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.domain.profile.CollectionsInfo;
import com.dalvetor.project.ui.BaseRecyclerViewHolder;

public class ItemFavoriteHolder extends BaseRecyclerViewHolder {
    ImageView mThumbArticle;
    TextView mTitleArticle;
    TextView mTopicCount;
    TextView mArticleLabel;

    public ItemFavoriteHolder(View itemView) {
        super(itemView);
        mThumbArticle = (ImageView) itemView.findViewById(R.id.thumb_article);
        mTitleArticle = (TextView) itemView.findViewById(R.id.title_article);
        mTopicCount = (TextView) itemView.findViewById(R.id.topic_count);
        mArticleLabel = (TextView) itemView.findViewById(R.id.article_label);
        // Topic count and tag are hidden once at creation, and update never shows them again.
        mTopicCount.setVisibility(View.GONE);
        itemView.findViewById(R.id.article_tag).setVisibility(View.GONE);
    }

    private OnLongClickListener mLongClickListener;

    public void bind(CollectionsInfo bean) {

    }

    public void setLongClickListener(OnLongClickListener listener) {
        this.mLongClickListener = listener;
    }

    public void update(int position, CollectionsInfo itemInfo) {
        GlideImageLoader.loadImageWithFixedSize(itemView.getContext(),
                itemInfo.getThumbialUrl(), mThumbArticle);
        mTitleArticle.setText(itemInfo.getTitle());
        // The label is a fixed string, the same for every item.
        mArticleLabel.setText("文章");

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen is chosen by InternalLinksTool from the item's source id and
                // type.
                InternalLinksTool.gotoCollDetail(v.getContext(), itemInfo.getSrcId(), itemInfo.getType());
            }
        });

        // Reports getAdapterPosition() read at press time, so the position reflects any moves
        // since binding. Returning true keeps the tap from also firing.
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mLongClickListener != null) {
                    mLongClickListener.OnLongClick(getAdapterPosition(), itemInfo);
                }
                return true;
            }
        });
    }

    @Override
    protected View getView() {
        return itemView;
    }

    /**
     * Long-press callback with the adapter position and the saved item.
     */
    public interface OnLongClickListener {
        void OnLongClick(int position, CollectionsInfo itemInfo);
    }
}
