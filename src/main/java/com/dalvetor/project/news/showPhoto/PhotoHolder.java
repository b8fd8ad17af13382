/*
 * Binds one photo item (thumbnail, like count and photo number) and, when the item is tapped,
 * opens PhotoDetailUI with the photo and topic ids.
 */
package com.dalvetor.project.news.showPhoto;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.domain.home.theme.ThemePhotoInfo;
import com.dalvetor.project.ui.BaseRecyclerViewHolder;
import com.dalvetor.project.ui.ContentActivity;
import com.dalvetor.project.views.RatioImageView;

public class PhotoHolder extends BaseRecyclerViewHolder {

    RatioImageView mPhotoImage;
    TextView mLikeCount;
    TextView mNoText;

    public PhotoHolder(View itemView) {
        super(itemView);

        mPhotoImage = (RatioImageView) itemView.findViewById(R.id.photo_image);
        mLikeCount = (TextView) itemView.findViewById(R.id.like_count);
        mNoText = (TextView) itemView.findViewById(R.id.no_text);
    }

    /**
     * index is not read. The click listener captures this bind's info, so each rebind replaces it
     * with the current photo.
     */
    public void bindView(final ThemePhotoInfo info, int index) {
        GlideImageLoader.loadImageWithFixedSize(getContent(), info.getThumbialPhotoImage(), mPhotoImage);
        mLikeCount.setText(String.valueOf(info.getPraiseNum()));
        mNoText.setText(getContent().getString(R.string.photo_no_format, info.getResourceNo()));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoDetail(info);
            }
        });
    }

    /**
     * PhotoDetailUI reads the photo id under "id" and the topic id under "tid" from this bundle;
     * ContentActivity receives the fragment class together with the bundle.
     */
    private void gotoDetail(ThemePhotoInfo info) {
        Bundle bundle = new Bundle();
        bundle.putString("id", info.getId());
        bundle.putString("tid", info.gettId());
        PhotoDetailUI fragment = new PhotoDetailUI();
        fragment.setArguments(bundle);
        ContentActivity.startActivity(getContent(), PhotoDetailUI.class, bundle);
    }

    @Override
    protected View getView() {
        return itemView;
    }

    Context getContent() {
        return itemView.getContext();
    }
}
