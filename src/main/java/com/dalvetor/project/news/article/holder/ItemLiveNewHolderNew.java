/*
 * Binds a LiveInfoBean into the same view ids as ItemLiveNewHolder, but turns the time view into a
 * coloured status pill and shows the participation count. Bind loads the thumbnail, sets the title
 * and a row click that opens LiveIndexUI with the item id, then fills the count and the pill. Its
 * log lines use the ItemLiveNewHolder prefix text.
 */
package com.dalvetor.project.news.article.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.entity.LiveInfoBean;
import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.dalvetor.project.model.utils.common.LogUtil;
import com.dalvetor.project.ui.live.LiveIndexUI;

public class ItemLiveNewHolderNew extends HomeHolder<LiveInfoBean> {

    ImageView thumb_article;
    TextView mLiveTitle;
    TextView mTopicCount;
    TextView mTimeText;

    public ItemLiveNewHolderNew(View itemView) {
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
        // The count view is made visible on each bind. It shows the raw participation number
        // followed by a fixed suffix, so 35 is shown as "35" plus that suffix.
        mTopicCount.setVisibility(View.VISIBLE);
        mTopicCount.setText(liveInfo.getParticipationNum() + "人参与");
        // Statuses 1, 2 and 3 each set a fixed label over the green, red and shape_3 backgrounds
        // in turn. Any other value clears the text and passes 0 to setBackgroundResource, which
        // removes the background, so a recycled row drops the previous pill.
        if (liveInfo.getStatus() == 1) {
            mTimeText.setText("预告");
            mTimeText.setBackgroundResource(R.drawable.shape_round_green);
        } else if (liveInfo.getStatus() == 2) {
            mTimeText.setText("直播");
            mTimeText.setBackgroundResource(R.drawable.shape_round_red);
        } else if (liveInfo.getStatus() == 3) {
            mTimeText.setText("回放");
            mTimeText.setBackgroundResource(R.drawable.shape_3);
        } else {
            mTimeText.setText("");
            mTimeText.setBackgroundResource(0);
        }
    }

}
