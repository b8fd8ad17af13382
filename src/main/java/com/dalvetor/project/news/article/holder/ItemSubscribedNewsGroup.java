/*
 * Fills a subscribed news group row from a NewsGroupInfo: icon, a red dot for new content, the
 * formatted name, the latest item's title, the subscriber count and the update time. It extends
 * BaseRecyclerViewHolder directly and is filled through update rather than bind, so its adapter
 * must call update with each group.
 */
package com.dalvetor.project.news.article.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.domain.home.NewsGroupInfo;
import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.dalvetor.project.model.utils.common.DateUtil;
import com.dalvetor.project.ui.BaseRecyclerViewHolder;

public class ItemSubscribedNewsGroup extends BaseRecyclerViewHolder {

    ImageView mIcon;
    View mRedDot;
    TextView mTitle;
    TextView mNewInfo;
    TextView mSubscribeCount;
    TextView mTime;

    public ItemSubscribedNewsGroup(View itemView) {
        super(itemView);
        mIcon = (ImageView) itemView.findViewById(R.id.icon);
        mRedDot = itemView.findViewById(R.id.red_dot);
        // The title id comes from butterknife.R, not the app's R, so the row layout must carry
        // that id.
        mTitle = (TextView) itemView.findViewById(butterknife.R.id.title);
        mNewInfo = (TextView) itemView.findViewById(R.id.new_info);
        mSubscribeCount = (TextView) itemView.findViewById(R.id.subscribe_count);
        mTime = (TextView) itemView.findViewById(R.id.time);
    }

    @Override
    protected View getView() {
        return itemView;
    }

    public void update(NewsGroupInfo group) {
        GlideImageLoader.loadImageWithNoFixedSize(
                mIcon.getContext(),
                ImageUrlBuilder.getIndexBannerUrl(group.getIcon()),
                mIcon,
                R.drawable.ic_default
        );
        // The red dot is visible only while isNew is true and is set to GONE otherwise, which also
        // clears it on reused rows.
        mRedDot.setVisibility(group.isNew() ? View.VISIBLE : View.GONE);
        // The group name is inserted into the article_news_group_name format string. Resources are
        // read from mTime, but any view in the row would give the same result.
        mTitle.setText(mTime.getResources().getString(R.string.article_news_group_name, group.getName()));
        // The latest info's title is read directly, so getLatestInfo must return a non-null value
        // for every group passed in.
        mNewInfo.setText(mNewInfo.getResources().getString(
                R.string.news_group_new_info,
                group.getLatestInfo().getTitle()
        ));
        mSubscribeCount.setText(mSubscribeCount.getResources().getString(
                R.string.news_group_subscribe_count,
                group.getSubscribe()
        ));
        // The update time is formatted with DateUtil's news group date format.
        mTime.setText(DateUtil.getNewsGroupDateFormat().format(group.getUpdateTime()));
    }
}
