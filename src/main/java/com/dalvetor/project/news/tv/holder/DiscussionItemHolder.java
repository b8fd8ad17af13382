/*
 * Binds one article row in a list: it shows the thumbnail, title, view count and converted publish
 * time, and on a tap it first reports the article to an optional listener and then opens the
 * article detail screen for that article's id. The view references are looked up once in the
 * constructor and reused on every bind.
 */
package com.dalvetor.project.news.tv.holder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.domain.home.ArticleInfo;
import com.dalvetor.project.model.utils.common.AppUtil;
import com.dalvetor.project.model.utils.common.DateUtil;
import com.dalvetor.project.news.article.holder.HomeHolder;
import com.dalvetor.project.news.article.view.ArticleDetailUI;
import com.dalvetor.project.ui.BaseRecyclerViewHolder;

public class DiscussionItemHolder extends HomeHolder<ArticleInfo> {

    ImageView mThumbArticle;
    TextView mTitleArticle;
    TextView mTopicCount;
    TextView mArticleLabel;

    /**
     * Optional; when it is null a tap still opens the detail screen, and only the callback is
     * skipped.
     */
    private BaseRecyclerViewHolder.OnItemClick mSubItemListener;

    public DiscussionItemHolder(View itemView) {
        super(itemView);
        mThumbArticle = (ImageView) itemView.findViewById(R.id.thumb_article);
        mTitleArticle = (TextView) itemView.findViewById(R.id.title_article);
        mTopicCount = (TextView) itemView.findViewById(R.id.topic_count);
        mArticleLabel = (TextView) itemView.findViewById(R.id.date_label);
    }

    public void setSubItemListener(BaseRecyclerViewHolder.OnItemClick listener) {
        mSubItemListener = listener;
    }

    @Override
    public void bind(final ArticleInfo articleInfo) {
        final View view = getView();
        String thumbUrl = articleInfo.getThumbialUrl();
        GlideImageLoader.loadImageWithFixedSize(view.getContext(), thumbUrl, mThumbArticle);
        mTitleArticle.setText(articleInfo.getTitle());

        AppUtil.setPageView(articleInfo.getBrower(), mTopicCount, R.string.Index_page_view);

        String zntime = DateUtil.convertZNtime(articleInfo.getPublishTime());
        mArticleLabel.setText(zntime);

        view.setOnClickListener(v -> {
            if (mSubItemListener != null) {
                // The position argument is always 0, so a listener can only tell rows apart by the
                // article passed with it.
                mSubItemListener.onClick(v, 0, articleInfo);
            }
            Intent intent = new Intent(v.getContext(), ArticleDetailUI.class);
            intent.putExtra("id", articleInfo.getId());
            // With CLEAR_TOP, if a detail screen already sits in the task, every activity above it
            // is removed before it is shown again, instead of another copy being stacked on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            v.getContext().startActivity(intent);
        });
    }

    @Override
    protected View getView() {
        return itemView;
    }

}
