/*
 * Binds rows whose type is not article, activity or live. After the base bind it sets the title
 * and cover and writes a date range from the publish and stop times. It then marks the row as
 * ongoing or ended by comparing the stop time with AppUtil's synced time.
 */
package com.dalvetor.project.club.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
 *  其他的活动列表类型
 */
public class ActOtherItemHolder extends ClubActItemBaseHolder {

    RatioImageView mActivityCover;
    TextView mDateText;
    TextView mStatusText;

    public ActOtherItemHolder(View itemView) {
        super(itemView);
        mActivityCover = itemView.findViewById(R.id.activity_cover);
        mDateText = itemView.findViewById(R.id.data_text);
        mStatusText = itemView.findViewById(R.id.status_text);
    }

    @Override
    protected View getView() {
        return itemView;
    }


    @Override
    public void bind(ClubActivityInfo data) {
        super.bind(data);
        mTitle.setText(data.getTitle());
        GlideImageLoader.loadImageWithFixedSize(itemView.getContext(), ImageUrlBuilder.getListVideoUrl(data.getThumb()), mActivityCover, R.drawable.ic_default);
        Context ctx =  mTitle.getContext();
        // Both ends go through formatyyyyMMdd and fill the two arguments of act_date_format,
        // publish time first.
        mDateText.setText(ctx.getString(R.string.act_date_format, DateUtil.formatyyyyMMdd(data.getPublishTime()), DateUtil.formatyyyyMMdd(data.getStopTime())));
        // 未到结束时间显示进行中，否则显示已结束
        if(data.getStopTime() > AppUtil.getSyncTime()){
            // The comparison is strict and needs both times in the same unit: with a stop time of
            // 1000, a sync time of 999 gives ongoing and a sync time of 1000 gives ended.
            Drawable marker = mStatusText.getContext().getResources().getDrawable(R.drawable.ic_status_point);
            marker.setLevel(3);
            mStatusText.setCompoundDrawablesWithIntrinsicBounds(marker, null,null,null );
            mStatusText.setText(R.string.act_status_playing);
        }else {
            mStatusText.setText(R.string.act_status_end);
            // Clearing the marker matters because holders are recycled; a row once bound as
            // ongoing would otherwise keep the dot.
            mStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null,null,null );
        }
    }
}
