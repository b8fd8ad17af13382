/*
 * Shows one promo card built from the first entry of an IndexItem's list: a title, a view count, a
 * label, an optional category tag and a picture. Video entries get a list-video image, one ratio
 * and a play icon; other entries get a live cover image, another ratio and no icon. Tapping
 * anywhere on the card logs a click event and opens the entry.
 */
package com.dalvetor.project.news.article.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.entity.IndexItem;
import com.dalvetor.project.model.entity.PromoItem;
import com.dalvetor.project.model.sensorsdata.StatUtils;
import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.dalvetor.project.model.utils.common.AppUtil;
import com.dalvetor.project.views.RatioImageView;

public class PromoSingleHolder extends HomeHolder<IndexItem> {
    TextView mPromoTitle;
    RatioImageView mPromoImage;
    ImageView mPlayBtn;
    TextView mPromoTag;
    TextView mScanCount;
    TextView mPromoCategory;

    public PromoSingleHolder(View itemView) {
        super(itemView);
        mPromoTitle = itemView.findViewById(R.id.promo_title);
        mPromoImage = itemView.findViewById(R.id.promo_image);
        mPlayBtn = itemView.findViewById(R.id.play_btn);
        mPromoTag = itemView.findViewById(R.id.promo_tag);
        mScanCount = itemView.findViewById(R.id.video_scan_count);
        mPromoCategory = itemView.findViewById(R.id.promo_category);
    }

    @Override
    public void bind(IndexItem item) {
        // A null or empty list returns at once and leaves the views with whatever an earlier bind
        // put there.
        if (item.getList() == null || item.getList().size() <= 0) {
            return;
        }

        // Only the first entry is shown, and the cast requires it to be a PromoItem.
        PromoItem info = (PromoItem) item.getList().get(0);

        // An untitled entry falls back to the block label, and the title view is hidden when both
        // are empty.
        if (TextUtils.isEmpty(info.getTitle())) {
            if (!TextUtils.isEmpty(item.getLabel())) {
                mPromoTitle.setVisibility(View.VISIBLE);
                mPromoTitle.setText(item.getLabel());
            } else {
                mPromoTitle.setVisibility(View.GONE);
            }
        } else {
            mPromoTitle.setVisibility(View.VISIBLE);
            mPromoTitle.setText(info.getTitle());
        }

        //浏览量
        AppUtil.setPageView(info.getPageView(),mScanCount,R.string.Index_page_view);

        mPromoTag.setText(info.getLabel());
        // The category view is visible only for a non-empty tag.
        if (TextUtils.isEmpty(info.getTag())){
            mPromoCategory.setVisibility(View.GONE);
        }else {
            mPromoCategory.setText(info.getTag());
            mPromoCategory.setVisibility(View.VISIBLE);
        }
        // Only getIsVideo equal to 1 takes the video branch; 0 and any other value take the cover
        // branch.
        if (info.getIsVideo() == 1) {
            GlideImageLoader.loadImageWithFixedSize(mPromoImage.getContext(),
                    ImageUrlBuilder.getListVideoUrl(info.getImageUrl()), mPromoImage, R.drawable.ic_default);
            // The ratio given to setPatio is 1.67 for video previews and 2.16 for covers.
            mPromoImage.setPatio(1.67f);
            mPlayBtn.setVisibility(View.VISIBLE);
        } else {
            GlideImageLoader.loadImageWithNoFixedSize(mPromoImage.getContext(), ImageUrlBuilder.getLiveCoverUrl(info.getImageUrl()), mPromoImage, R.drawable.ic_default);
            mPromoImage.setPatio(2.16f);
            mPlayBtn.setVisibility(View.GONE);
        }
        // Set again on each bind so the listener refers to the entry bound last; the click event
        // with id 7 is logged before the entry is opened.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatUtils.addAppClickEvent(7,info.getTitle());
                onClickItem(info);
            }
        });
    }

    @Override
    protected View getView() {
        return itemView;
    }
}
