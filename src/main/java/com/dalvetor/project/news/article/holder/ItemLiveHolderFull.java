/*
 * Binds a LiveInfoBean into a fuller live row that adds the account's name and a round avatar to
 * the cover, title, participation count, label and status badge. The constructor resolves the
 * child views once, and bind fills them for each item and sets up two separate tap targets. A tap
 * on the row sets the LIST_LIVE stat preset and then opens LiveIndexUI with the item id. A tap on
 * the bottom layout opens LiveAccountUI for the item's account, and only when an account id is
 * present.
 */
package com.dalvetor.project.news.article.holder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.entity.LiveInfoBean;
import com.dalvetor.project.model.sensorsdata.StatUtils;
import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.dalvetor.project.model.utils.common.AppUtil;
import com.dalvetor.project.ui.live.LiveAccountUI;
import com.dalvetor.project.ui.live.LiveIndexUI;
import com.dalvetor.project.ui.live.StringUtilsTj;
import com.dalvetor.project.views.RatioImageView;

public class ItemLiveHolderFull extends HomeHolder<LiveInfoBean> {

    ImageView liveAccountIcon;
    RatioImageView mLiveCover;
    TextView mLiveTitle;
    TextView tvLiveName;
    TextView mLiveStatus;
    TextView mScanCount;
    TextView mLiveTag;
    LinearLayout mTopicInfoView;
    LinearLayout mBottomLayout;
    ImageView ivStatus;

    public ItemLiveHolderFull(View itemView) {
        super(itemView);
        liveAccountIcon = (ImageView) itemView.findViewById(R.id.live_account_icon);
        mLiveCover = (RatioImageView) itemView.findViewById(R.id.image);
        mLiveTitle = (TextView) itemView.findViewById(R.id.title);
        tvLiveName = (TextView) itemView.findViewById(R.id.tvLiveName);
        mLiveStatus = (TextView) itemView.findViewById(R.id.live_status);
        mScanCount = (TextView) itemView.findViewById(R.id.scan_count);
        mLiveTag = (TextView) itemView.findViewById(R.id.live_tag);
        mTopicInfoView = (LinearLayout) itemView.findViewById(R.id.topic_info_layout);
        mBottomLayout = (LinearLayout) itemView.findViewById(R.id.bottom_layout);
        ivStatus = (ImageView) itemView.findViewById(R.id.ivStatus);
    }

    @Override
    protected View getView() {
        return itemView;
    }

    @Override
    public void bind(final LiveInfoBean liveInfo) {
        tvLiveName.setText(StringUtilsTj.getNoNullString(liveInfo.getLiveAccountName()));
        mLiveTag.setText(liveInfo.getLabel());
        // The cover and the account icon URLs are both built with getLiveCoverUrl, where the
        // smaller live row uses getThumbUrl. The avatar is loaded through the round loader with
        // logo_circle as its placeholder and 200 as its last argument.
        GlideImageLoader.loadImageWithFixedSize(itemView.getContext(), ImageUrlBuilder.getLiveCoverUrl(liveInfo.getLiveImg()),
                mLiveCover, R.drawable.ic_default);
        GlideImageLoader.loadRoundImageWithFixedSize(itemView.getContext(), ImageUrlBuilder.getLiveCoverUrl(liveInfo.getLiveAccountIcon()),
                liveAccountIcon, R.mipmap.logo_circle, 200);
        mLiveTitle.setText(liveInfo.getTitle());
        AppUtil.setPageView(liveInfo.getParticipationNum(), mScanCount, R.string.live_join_number);
        // Same status mapping as the smaller live row: 1, 2 and 3 each show a fixed text and icon,
        // and any other value sets both badge views to GONE so a recycled row is cleared.
        if (liveInfo.getStatus() == 1) {
            mLiveStatus.setText("预告");
            ivStatus.setImageResource(R.mipmap.xiaqiyugao);
            mLiveStatus.setVisibility(View.VISIBLE);
            ivStatus.setVisibility(View.VISIBLE);
        } else if (liveInfo.getStatus() == 2) {
            mLiveStatus.setText("直播中");
            ivStatus.setImageResource(R.mipmap.zhibozhong);
            mLiveStatus.setVisibility(View.VISIBLE);
            ivStatus.setVisibility(View.VISIBLE);
        } else if (liveInfo.getStatus() == 3) {
            mLiveStatus.setText("回放");
            ivStatus.setImageResource(R.mipmap.huifang);
            mLiveStatus.setVisibility(View.VISIBLE);
            ivStatus.setVisibility(View.VISIBLE);
        } else {
            mLiveStatus.setVisibility(View.GONE);
            ivStatus.setVisibility(View.GONE);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preset is handed to StatUtils before LiveIndexUI is started, so it is
                // already set when the launch happens.
                StatUtils.setPreset(StatUtils.Preset.LIST_LIVE);
                LiveIndexUI.startActivity(v.getContext(), liveInfo.getId());
            }
        });

        // Setting a listener makes the bottom layout clickable, so taps inside it are handled here
        // instead of by the row listener above.
        mBottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty account id makes the tap do nothing, since TextUtils.isEmpty is
                // true for both. Otherwise the id is passed under the extra key "accountId".
                if (!TextUtils.isEmpty(liveInfo.getLiveAccountId())) {
                    Intent intent = new Intent(getContext(), LiveAccountUI.class);
                    intent.putExtra("accountId", liveInfo.getLiveAccountId());
                    getContext().startActivity(intent);
                }
            }
        });
    }

}
