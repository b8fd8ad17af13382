/*
 * Binds a LiveInfoBean into an article-style row with a thumbnail, the title and a formatted
 * creation time, keeping the topic count view hidden. Each bind logs the title and thumbnail URL
 * through LogUtil, loads the image and sets a row click that opens LiveIndexUI with the item id.
 */
package com.dalvetor.project.news.article.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.entity.LiveInfoBean;
import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.dalvetor.project.model.utils.common.DateUtil;
import com.dalvetor.project.model.utils.common.LogUtil;
import com.dalvetor.project.ui.live.LiveIndexUI;

public class ItemLiveNewHolder extends HomeHolder<LiveInfoBean> {

    ImageView thumb_article;
    TextView mLiveTitle;
    TextView mTopicCount;
    TextView mTimeText;

    public ItemLiveNewHolder(View itemView) {
        super(itemView);
        thumb_article = (ImageView) itemView.findViewById(R.id.thumb_article);
        mLiveTitle = (TextView) itemView.findViewById(R.id.title_article);
        mTopicCount = (TextView) itemView.findViewById(R.id.topic_count);
        mTimeText = (TextView) itemView.findViewById(R.id.time_text);
    }

    @Override
    protected View getView() {
        return itemView;
    }

    @Override
    public void bind(final LiveInfoBean liveInfo) {
        // The thumbnail URL is built twice, once for this log line and once for the image load
        // below.
        LogUtil.eTJ("ItemLiveNewHolder:title:" + liveInfo.getTitle());
        LogUtil.eTJ("ItemLiveNewHolder:url:" + ImageUrlBuilder.getThumbUrl(liveInfo.getLiveImg()));
        GlideImageLoader.loadImageWithFixedSize(itemView.getContext(), ImageUrlBuilder.getThumbUrl(liveInfo.getLiveImg()),
                thumb_article, R.drawable.ic_default);
        mLiveTitle.setText(liveInfo.getTitle());

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveIndexUI.startActivity(v.getContext(), liveInfo.getId());
            }
        });
        // The count view is hidden on every bind, so this row never shows it whatever its state
        // was before reuse.
        mTopicCount.setVisibility(View.GONE);
        // The time text is the item's creation time passed through DateUtil.formatArticleTime.
        mTimeText.setText(DateUtil.formatArticleTime(liveInfo.getCreateTime()));
    }

}
