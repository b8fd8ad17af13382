/*
 * Fills one club promotion card in the home feed from the first entry of an IndexItem's list,
 * which must be a PromoItem. The constructor finds the views once. bind sets their text and
 * visibility, rebuilds the image grid and installs a click listener that records a statistic
 * before calling onClickItem.
 */
package com.dalvetor.project.news.article.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.R;

import com.dalvetor.project.model.entity.Image;
import com.dalvetor.project.model.entity.IndexItem;
import com.dalvetor.project.model.entity.PromoItem;
import com.dalvetor.project.model.sensorsdata.StatUtils;
import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.dalvetor.project.model.utils.common.AppUtil;
import com.dalvetor.project.model.utils.common.DeviceUtil;
import com.dalvetor.project.widget.ninegrideview.LiveImagesLayout;

import java.util.ArrayList;
import java.util.List;

public class PromMultiOfClubHolder extends HomeHolder<IndexItem> {

    TextView mPromoTitle;
    TextView mPromoTag;
    TextView mScanCount;
    TextView mPromoCategory;
    LiveImagesLayout mNineGride;

    public PromMultiOfClubHolder(View itemView) {
        super(itemView);
        mPromoTitle = itemView.findViewById(R.id.title);
        mPromoTag = itemView.findViewById(com.dalvetor.project.R.id.promo_tag);
        mScanCount = itemView.findViewById(com.dalvetor.project.R.id.scan_count);
        mPromoCategory = itemView.findViewById(com.dalvetor.project.R.id.promo_category);
        mNineGride = itemView.findViewById(com.dalvetor.project.R.id.nine_gride);
        // Caps the grid at 24dp less than the screen width, in pixels; on a 360dp-wide screen that
        // is 336dp.
        mNineGride.setMaxWeith(DeviceUtil.getScreenWidth(getContext()) - DeviceUtil.dp2px(getContext(), 24));
    }

    @Override
    public void bind(IndexItem data) {
        // A null or empty list returns before touching any view, so the card keeps whatever the
        // previous bind set.
        if (data.getList() == null || data.getList().size() <= 0)
            return;

        // Only the first entry is shown, and any type other than PromoItem there makes this cast
        // throw.
        final PromoItem info = (PromoItem) data.getList().get(0);
        // The title falls back in order: the item's title, then the IndexItem's label, and if both
        // are empty the view is hidden.
        if (TextUtils.isEmpty(info.getTitle())) {
            if (!TextUtils.isEmpty(data.getLabel())) {
                mPromoTitle.setVisibility(View.VISIBLE);
                mPromoTitle.setText(data.getLabel());
            } else {
                mPromoTitle.setVisibility(View.GONE);
            }
        } else {
            mPromoTitle.setVisibility(View.VISIBLE);
            mPromoTitle.setText(info.getTitle());
        }
        AppUtil.setPageView(info.getPageView(), mScanCount, com.dalvetor.project.R.string.Index_page_view);
        mPromoTag.setText(info.getLabel());
        if (TextUtils.isEmpty(info.getTag())) {
            mPromoCategory.setVisibility(View.GONE);
        } else {
            mPromoCategory.setVisibility(View.VISIBLE);
            mPromoCategory.setText(info.getTag());
        }
            // Each image string becomes an Image whose URL comes from
            // ImageUrlBuilder.getmultiImageUrl, in the same order. A null list still yields an
            // empty list, so the grid is reset rather than left with older images.
            List<String> imgs = info.getImages();
            List<Image> images = new ArrayList<>();
            if (imgs != null) {
                for (String img : imgs) {
                    Image image = new Image();
                    image.setImgUrl(ImageUrlBuilder.getmultiImageUrl(img));
                    images.add(image);
                }
            }
            mNineGride.setImages(images);
        // The listener is replaced on every bind and captures this bind's info, so a reused view
        // reports the item it now shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Event id 22 with a label formatted around the title; PromoArticleOfClubHolder
                // uses the same id and format for its rows.
                StatUtils.addAppClickEvent(22, String.format("\u4ff1\u4e50\u90e8\u63a8\u5e7f\u4f4d{%s}", info.getTitle()));
                onClickItem(info);
            }
        });
    }

    @Override
    protected View getView() {
        return itemView;
    }
}
