/*
 * Shows one ArticleTrackEntity as a history row with an optional thumbnail, a title and a
 * source-type name. update fills the views and routes a tap to the article, live or tipoff screen
 * by source type. It also reports long presses, with the current adapter position, to the
 * registered listener.
 */
package com.dalvetor.project.news.article.holder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.db.entity.ArticleTrackEntity;
import com.dalvetor.project.model.domain.profile.CollectionsInfo;
import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.dalvetor.project.news.article.view.ArticleDetailUI;
import com.dalvetor.project.news.tipoff.TipoffDetailUI;
import com.dalvetor.project.ui.BaseRecyclerViewHolder;
import com.dalvetor.project.ui.live.LiveIndexUI;

public class ItemHistoryHolder extends BaseRecyclerViewHolder {
    ImageView mThumbArticle;
    TextView mTitleArticle;
    TextView mTopicCount;
    TextView mArticleLabel;

    public ItemHistoryHolder(View itemView) {
        super(itemView);
        mThumbArticle = (ImageView) itemView.findViewById(R.id.thumb_article);
        mTitleArticle = (TextView) itemView.findViewById(R.id.title_article);
        mTopicCount = (TextView) itemView.findViewById(R.id.topic_count);
        mArticleLabel = (TextView) itemView.findViewById(R.id.article_label);
        mTopicCount.setVisibility(View.GONE);
        itemView.findViewById(R.id.article_tag).setVisibility(View.GONE);
    }

    private OnLongClickListener mLongClickListener;

    public void bind(CollectionsInfo bean) {

    }

    public void setLongClickListener(OnLongClickListener listener) {
        this.mLongClickListener = listener;
    }

    public void update(int position, ArticleTrackEntity itemInfo) {
        // A null or empty image path hides the thumbnail's parent, so the row collapses. Otherwise
        // the parent is shown again, which recycled rows need, and the path is made absolute
        // before loading.
        if(itemInfo.getImg()!=null&&itemInfo.getImg().length()>0) {
            ((View)mThumbArticle.getParent()).setVisibility(View.VISIBLE);
            GlideImageLoader.loadImageWithFixedSize(itemView.getContext(),
                    ImageUrlBuilder.getAbsUrl(itemInfo.getImg()), mThumbArticle);
        }else {
            ((View)mThumbArticle.getParent()).setVisibility(View.GONE);
        }
        mTitleArticle.setText(itemInfo.getTitle());
        // The label comes from the entry's type name rather than a fixed string.
        mArticleLabel.setText(itemInfo.getSrcTypeName());

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 opens article detail with an "id" extra, 2 opens the live page and 3 the
                // tipoff detail. Any other value makes the tap do nothing.
                int srcType = itemInfo.getScrType();
                switch (srcType) {
                    case 1:
                        Intent intent = new Intent(v.getContext(), ArticleDetailUI.class);
                        intent.putExtra("id", itemInfo.getId());
                        // CLEAR_TOP finishes the activities above an existing ArticleDetailUI in
                        // the task instead of stacking another copy on top.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        v.getContext().startActivity(intent);
                        break;
                    case 2:
                        LiveIndexUI.startActivity(v.getContext(), itemInfo.getId());
                        break;
                    case 3:
                        TipoffDetailUI.start(v.getContext(), itemInfo.getId());
                        break;
                }
            }
        });

        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mLongClickListener != null) {
                    // Position is read at press time. Returning true keeps the tap from also
                    // firing.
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
     * Long-press callback with the adapter position and the history entry.
     */
    public interface OnLongClickListener {
        void OnLongClick(int position, ArticleTrackEntity itemInfo);
    }
}
