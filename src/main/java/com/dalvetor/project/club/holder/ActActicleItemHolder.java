/*
 * Binds one article row of the club activity list. The constructor looks up the cover, date and
 * view-count views. bind lets the base holder fill its shared parts first, then loads the cover
 * through Glide and writes the view count, title and publish date.
 */
package com.dalvetor.project.club.holder;

import android.view.View;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.entity.ClubActivityInfo;
import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.dalvetor.project.model.utils.common.AppUtil;
import com.dalvetor.project.model.utils.common.DateUtil;
import com.dalvetor.project.views.RatioImageView;

/*
 *  图文活动item
 */
public class ActActicleItemHolder extends ClubActItemBaseHolder {

    RatioImageView mActivityCover;
    TextView mDateText;
    TextView mScanCount;

    public ActActicleItemHolder(View itemView) {
        super(itemView);
        mActivityCover = itemView.findViewById(R.id.activity_cover);
        mDateText = itemView.findViewById(R.id.data_text);
        mScanCount = itemView.findViewById(R.id.scan_count);
    }

    @Override
    protected View getView() {
        // Gives the base holder the row's root view.
        return itemView;
    }


    @Override
    public void bind(ClubActivityInfo data) {
        super.bind(data);
        GlideImageLoader.loadImageWithFixedSize(itemView.getContext(), ImageUrlBuilder.getListVideoUrl(data.getThumb()), mActivityCover, R.drawable.ic_default);
        // AppUtil formats the page-view count into mScanCount with the Index_page_view string; the
        // live holder uses prize_raise_count instead.
        AppUtil.setPageView(data.getViewpage(), mScanCount, R.string.Index_page_view);
        mTitle.setText(data.getTitle());
        mDateText.setText(DateUtil.convertStringWithTimeStamp(data.getPublishTime()));
    }
}
