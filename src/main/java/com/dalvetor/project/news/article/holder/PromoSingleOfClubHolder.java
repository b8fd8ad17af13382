/*
 * Binds a club promotion card from the first entry of an index item's list. It fills the title,
 * view count, label and category, and loads the cover image. Video entries get a wider image ratio
 * and a play badge. A click logs event 22 with the entry's title, then hands the entry to
 * onClickItem. When the list is null or empty, nothing is rebound, so a reused holder keeps the
 * views from its previous bind.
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

public class PromoSingleOfClubHolder extends HomeHolder<IndexItem> {
    TextView mPromoTitle;
    RatioImageView mPromoImage;
    ImageView mPlayBtn;
    TextView mPromoTag;
    TextView mScanCount;
    TextView mPromoCategory;

    public PromoSingleOfClubHolder(View itemView) {
        super(itemView);
        mPromoTitle = (TextView) itemView.findViewById(R.id.promo_title);
        mPromoImage = (RatioImageView) itemView.findViewById(R.id.promo_image);
        mPlayBtn = (ImageView) itemView.findViewById(R.id.play_btn);
        mPromoTag = (TextView) itemView.findViewById(R.id.promo_tag);
        mScanCount = (TextView) itemView.findViewById(R.id.promo_scan_count);
        mPromoCategory = (TextView) itemView.findViewById(R.id.promo_category);
    }

    @Override
    protected View getView() {
        return itemView;
    }

    @Override
    public void bind(final IndexItem item) {

        if (item.getList() != null && item.getList().size() > 0) {
            // The cast assumes the first list element is a PromoItem. Any other type throws
            // ClassCastException here.
            final PromoItem info = (PromoItem) item.getList().get(0);
            // The title falls back to the item's label when the entry has none, and the title view
            // is hidden only when both are empty.
            if (TextUtils.isEmpty(info.getTitle())) {
                if (!TextUtils.isEmpty(item.getLabel())) {
                    mPromoTitle.setVisibility(View.VISIBLE);
                    mPromoTitle.setText(item.getLabel());
                } else {
                    mPromoTitle.setVisibility(View.GONE);
                }
            } else {//如果文章自己有设置标题则以文章标题为准
                mPromoTitle.setVisibility(View.VISIBLE);
                mPromoTitle.setText(info.getTitle());
            }
            AppUtil.setPageView(info.getPageView(), mScanCount, R.string.Index_page_view);
            mPromoTag.setText(info.getLabel());
            // An empty tag hides the category view. The tag text is set only when the view is
            // shown.
            if (TextUtils.isEmpty(info.getTag())) {
                mPromoCategory.setVisibility(View.GONE);
            } else {
                mPromoCategory.setText(info.getTag());
                mPromoCategory.setVisibility(View.VISIBLE);
            }

            // An isVideo value of 1 uses the video URL, a fixed-size load, ratio 1.67 and a
            // visible play button. Any other value uses the cover URL, ratio 2.16 and hides the
            // button.
            if (info.getIsVideo() == 1) {
                GlideImageLoader.loadImageWithFixedSize(mPromoImage.getContext(), ImageUrlBuilder.getListVideoUrl(info.getImageUrl()), mPromoImage, R.drawable.ic_default);
                mPromoImage.setPatio(1.67f);
                mPlayBtn.setVisibility(View.VISIBLE);
            } else {
                GlideImageLoader.loadImageWithNoFixedSize(mPromoImage.getContext(), ImageUrlBuilder.getLiveCoverUrl(info.getImageUrl()), mPromoImage, R.drawable.ic_default);
                mPromoImage.setPatio(2.16f);
                mPlayBtn.setVisibility(View.GONE);
            }
            // The listener is replaced on every bind and captures this bind's info, so a reused
            // view never reports an older entry.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatUtils.addAppClickEvent(22, String.format("俱乐部推广位{%s}", info.getTitle()));
                    onClickItem(info);
                }
            });
        }
    }
}
