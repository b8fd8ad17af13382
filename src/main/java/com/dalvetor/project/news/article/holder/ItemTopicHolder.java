/*
 * Binds a TopicInfo into a topic card with a cover image, the topic name, the title of its newest
 * special article and a browse count. The cover URL is built through getLiveCoverUrl, and bind
 * sets no click listener of its own.
 */
package com.dalvetor.project.news.article.holder;

import android.view.View;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.entity.TopicInfo;
import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.dalvetor.project.model.utils.common.AppUtil;
import com.dalvetor.project.views.RatioImageView;

public class ItemTopicHolder extends HomeHolder<TopicInfo> {

    RatioImageView mTopicCover;
    TextView mTopicName;
    TextView mArticleTitle;
    TextView mScanCount;

    public ItemTopicHolder(View itemView) {
        super(itemView);
        mTopicCover = (RatioImageView) itemView.findViewById(R.id.topic_cover);
        mTopicName = (TextView) itemView.findViewById(R.id.topic_name);
        mArticleTitle = (TextView) itemView.findViewById(R.id.article_title);
        mScanCount = (TextView) itemView.findViewById(R.id.scan_count);
    }


    @Override
    public void bind(final TopicInfo info) {
        GlideImageLoader.loadImageWithFixedSize(itemView.getContext(),
                ImageUrlBuilder.getLiveCoverUrl(info.getHomeImg()), mTopicCover, R.drawable.ic_default);
        mTopicName.setText(info.getName());
        mArticleTitle.setText(info.getNewSpecialInfoTitle());
        // Uses the two-argument setPageView without a format string, unlike the other holders,
        // which pass a string resource for the count.
        AppUtil.setPageView(info.getBrowserAmount(), mScanCount);
    }

    @Override
    protected View getView() {
        return itemView;
    }

}
