/*
 * Binds an ArticleInfo into a single-image promo row with a title, page-view count, type label,
 * thumbnail and a play button view. The constructor hides the category view and shows the play
 * button once, and bind hides the category again each time. A tap opens ArticleDetailUI by id when
 * the item has no app link, and otherwise passes the link to InternalLinksTool.
 */
package com.dalvetor.project.news.article.holder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetor.project.InternalLinksTool;
import com.dalvetor.project.R;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.domain.home.ArticleInfo;
import com.dalvetor.project.model.utils.common.AppUtil;
import com.dalvetor.project.news.article.view.ArticleDetailUI;
import com.dalvetor.project.views.RatioImageView;

public class ItemSingleHolder extends HomeHolder<ArticleInfo> {
    TextView mPromoTitle;
    RatioImageView mPromoImage;
    ImageView mPlayBtn;
    TextView mPromoCategory;
    TextView mPromoTag;
    TextView mScanCount;

    public ItemSingleHolder(View itemView) {
        super(itemView);
        mPromoTitle = (TextView) itemView.findViewById(R.id.promo_title);
        mPromoImage = (RatioImageView) itemView.findViewById(R.id.promo_image);
        mPlayBtn = (ImageView) itemView.findViewById(R.id.play_btn);
        mPromoTag = (TextView) itemView.findViewById(R.id.promo_tag);
        mScanCount = (TextView) itemView.findViewById(R.id.scan_count);
        mPromoCategory = (TextView) itemView.findViewById(R.id.promo_category);
        mPromoCategory.setVisibility(View.GONE);
        mPlayBtn.setVisibility(View.VISIBLE);
    }


    @Override
    public void bind(final ArticleInfo info) {
        // A null or empty title hides the title view. Otherwise it is made visible again, which a
        // reused row needs after an earlier item hid it.
        if (TextUtils.isEmpty(info.getTitle())) {
            mPromoTitle.setVisibility(View.GONE);
        } else {
            mPromoTitle.setVisibility(View.VISIBLE);
            mPromoTitle.setText(info.getTitle());
        }

        // getBrower supplies the count shown through the Index_page_view string.
        AppUtil.setPageView(info.getBrower(), mScanCount, R.string.Index_page_view);
        mPromoTag.setText(info.getTypelabel());

        mPromoCategory.setVisibility(View.GONE);
        // The thumbnail URL is loaded exactly as the item gives it, without going through
        // ImageUrlBuilder.
        GlideImageLoader.loadImageWithFixedSize(
                mPromoImage.getContext(),
                info.getThumbialUrl(),
                mPromoImage,
                R.drawable.ic_default
        );

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty app link falls back to the detail screen.
                // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing ArticleDetailUI
                // in the task instead of stacking another copy on top.
                if (TextUtils.isEmpty(info.getAppLink())) {
                    Intent intent = new Intent(v.getContext(), ArticleDetailUI.class);
                    intent.putExtra("id", info.getId());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    v.getContext().startActivity(intent);
                } else {
                    InternalLinksTool.gotoLink(v.getContext(), info.getAppLink());
                }
            }
        });
    }

    @Override
    protected View getView() {
        return itemView;
    }
}
