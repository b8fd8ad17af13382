/*
 * Binds one LiveInfoBean into a list row with a cover thumbnail, title, participation count, label
 * and a status badge built from a text view and an icon. The constructor looks up each child view
 * once, and bind fills them for every data item. It also sets a row click that opens LiveIndexUI
 * with the item's id. Rows are recycled, so bind sets the badge views on every call, hiding them
 * for unrecognised statuses.
 */
package com.dalvetor.project.news.article.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.entity.LiveInfoBean;
import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.dalvetor.project.model.utils.common.AppUtil;
import com.dalvetor.project.ui.live.LiveIndexUI;
import com.dalvetor.project.views.RatioImageView;

public class ItemLiveHolder extends HomeHolder<LiveInfoBean> {

    RatioImageView mLiveCover;
    TextView mLiveTitle;
    TextView mLiveStatus;
    TextView mScanCount;
    TextView mLiveTag;
    ImageView ivStatus;

    public ItemLiveHolder(View itemView) {
        super(itemView);
        mLiveCover = (RatioImageView) itemView.findViewById(R.id.image);
        mLiveTitle = (TextView) itemView.findViewById(R.id.title);
        mLiveStatus = (TextView) itemView.findViewById(R.id.live_status);
        mScanCount = (TextView) itemView.findViewById(R.id.scan_count);
        mLiveTag = (TextView) itemView.findViewById(R.id.live_tag);
        ivStatus = (ImageView) itemView.findViewById(R.id.ivStatus);
    }

    @Override
    protected View getView() {
        return itemView;
    }

    @Override
    public void bind(final LiveInfoBean liveInfo) {
        // The cover URL goes through ImageUrlBuilder.getThumbUrl before loading, with ic_default
        // as the placeholder image.
        GlideImageLoader.loadImageWithFixedSize(itemView.getContext(), ImageUrlBuilder.getThumbUrl(liveInfo.getLiveImg()),
                mLiveCover, R.drawable.ic_default);
        mLiveTitle.setText(liveInfo.getTitle());
        AppUtil.setPageView(liveInfo.getParticipationNum(), mScanCount, R.string.live_join_number);
        // Status 1, 2 and 3 each set their own fixed text and icon and make both badge views
        // visible. Any other value, for example 0, sets both to GONE, so a reused row does not
        // keep the badge of the item it showed before.
        if (liveInfo.getStatus() == 1) {
            mLiveStatus.setText("预告");
            ivStatus.setImageResource(R.mipmap.xiaqiyugao);
            mLiveStatus.setVisibility(View.VISIBLE);
            ivStatus.setVisibility(View.VISIBLE);


        } else if (liveInfo.getStatus() == 2) {
            mLiveStatus.setText("直播中");
            ivStatus.setImageResource(R.mipmap.zhibozhong);
            ivStatus.setVisibility(View.VISIBLE);
            mLiveStatus.setVisibility(View.VISIBLE);
        } else if (liveInfo.getStatus() == 3) {
            mLiveStatus.setText("回放");
            ivStatus.setImageResource(R.mipmap.huifang);
            mLiveStatus.setVisibility(View.VISIBLE);
            ivStatus.setVisibility(View.VISIBLE);
        } else {
            mLiveStatus.setVisibility(View.GONE);
            ivStatus.setVisibility(View.GONE);
        }
        mLiveTag.setText(liveInfo.getLabel());

        // A new listener is set on every bind so a tap opens the item currently bound, whose id is
        // captured through the final parameter.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveIndexUI.startActivity(v.getContext(), liveInfo.getId());
            }
        });
    }

}
