/*
 * Binds an IndexItem whose first list entry is a PromoItem into a multi-image promo row with a
 * title, page-view count, label, an optional category tag and an image grid. The constructor caps
 * the grid width once, and bind reads only the first entry. Each image string is turned into an
 * Image through ImageUrlBuilder. A tap logs an app click event and passes the promo to
 * onClickItem.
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

public class PromMultiHolder extends HomeHolder<IndexItem> {
    TextView mPromoTitle;
    TextView mPromoTag;
    TextView mScanCount;
    TextView mPromoCategory;
    LiveImagesLayout mNineGride;


    public PromMultiHolder(View itemView) {
        super(itemView);
        // Only this title id comes from butterknife.R; every other id below is taken from the
        // app's own R by full name.
        mPromoTitle = (TextView) itemView.findViewById(R.id.title);
        mPromoTag = (TextView) itemView.findViewById(com.dalvetor.project.R.id.promo_tag);
        mScanCount = (TextView) itemView.findViewById(com.dalvetor.project.R.id.scan_count);
        mPromoCategory = (TextView) itemView.findViewById(com.dalvetor.project.R.id.promo_category);
        mNineGride = (LiveImagesLayout) itemView.findViewById(com.dalvetor.project.R.id.nine_gride);
        // The grid may use the screen width minus 24dp. For example, a 1080 px screen at density 3
        // gives 1080 − 72 = 1008 px.
        mNineGride.setMaxWeith(DeviceUtil.getScreenWidth(getContext()) - DeviceUtil.dp2px(getContext(), 24f));
    }

    @Override
    protected View getView() {
        return itemView;
    }

    @Override
    public void bind(IndexItem data) {
        // With a null or empty list nothing is updated, so a reused row keeps the previous item's
        // text, images and click listener.
        if (null != data.getList() && data.getList().size() > 0) {
            // The cast assumes the first entry is a PromoItem; any other type throws
            // ClassCastException here.
            final PromoItem info = (PromoItem) data.getList().get(0);
            // The title falls back in order: the promo title, then the IndexItem label, then
            // hidden. An empty promo title with the label "News" shows "News", and both empty hide
            // the view.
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

            // The category view is shown only for a non-empty tag, and is hidden again on reuse
            // otherwise.
            if (TextUtils.isEmpty(info.getTag())) {
                mPromoCategory.setVisibility(View.GONE);
            } else {
                mPromoCategory.setVisibility(View.VISIBLE);
                mPromoCategory.setText(info.getTag());
            }
            // A fresh list is built on each bind. When images is null the grid gets an empty list
            // instead of the previous row's images.
            List<Image> list = new ArrayList<>();
            List<String> images = info.getImages();
            if (null != images) {
                Image img;
                for (String im : images) {
                    img = new Image();
                    img.setImgUrl(ImageUrlBuilder.getmultiImageUrl(im));
                    list.add(img);
                }
            }
            mNineGride.setImages(list);
            // The listener logs click event code 7 with the promo title before delegating to
            // onClickItem with the captured promo.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatUtils.addAppClickEvent(7, info.getTitle());
                    onClickItem(info);
                }
            });
        }
    }

}
