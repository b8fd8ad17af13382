/*
 * Binds one live-stream row of the club activity list, which ActListAdapter inflates from the same
 * layout as article rows. After the base holder binds, it loads the cover and writes the count
 * with the prize_raise_count string, then the title and publish date. It then shows the status
 * label and lets LiveBannerHolder fill it from the item's status.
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
import com.dalvetor.project.ui.live.LiveBannerHolder;
import com.dalvetor.project.views.RatioImageView;

/*
 *  活动列表直播的holder
 */
public class ActLiveItemHolder extends ClubActItemBaseHolder {

    RatioImageView mActivityCover;
    TextView mDateText;
    TextView mScanCount;
    TextView mStatusText;

    public ActLiveItemHolder(View itemView) {
        super(itemView);
        mActivityCover = itemView.findViewById(R.id.activity_cover);
        mDateText = itemView.findViewById(R.id.data_text);
        mScanCount = itemView.findViewById(R.id.scan_count);
        mStatusText = itemView.findViewById(R.id.status_text);
    }

    @Override
    protected View getView() {
        return itemView;
    }

    @Override
    public void bind(ClubActivityInfo data) {
        super.bind(data);
        GlideImageLoader.loadImageWithFixedSize(itemView.getContext(), ImageUrlBuilder.getListVideoUrl(data.getThumb()), mActivityCover, R.drawable.ic_default);
        AppUtil.setPageView(data.getViewpage(), mScanCount, R.string.prize_raise_count);
        mTitle.setText(data.getTitle());
        mDateText.setText(DateUtil.convertStringWithTimeStamp(data.getPublishTime()));
        // Shown explicitly here, because the article holder, built from the same layout, never
        // touches status_text.
        mStatusText.setVisibility(View.VISIBLE);
        LiveBannerHolder.setLiveStatus(mStatusText, data.getStatus());
    }
}
