/*
 * Controls the views inside a video list item's root view rather than being a view itself. It
 * reacts to player events: onPrepared hides the cover and title, onComplete shows them again, and
 * onReceiveFirstFrame records a play for scrId when one has been set. The show, hint and isShowing
 * callbacks do nothing here, and isShowing always reports false.
 */
package com.dalvetor.project.news.article.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.interactors.impl.ArticleManager;
import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.dalvetor.project.model.utils.common.DateUtil;
import com.dalvetor.project.widget.player.MediaInfoView;

public class VideoListMediaInfoView implements com.dalvetor.project.widget.player.MediaInfoView {

    View mRootView;
    ImageView mCoverView;
    TextView mTitleView;
    RelativeLayout mCoverLayout;
    String mCover;

    String scrId;
    String title;

    TextView mDurationText;


    /**
     * Every optional view except the duration text used by hintDuration is null-checked before
     * use. The cover starts out visible.
     */
    public VideoListMediaInfoView(View rootView) {
        mRootView = rootView;
        mCoverView = (ImageView) rootView.findViewById(R.id.img_video_cover);
        mTitleView = (TextView) rootView.findViewById(R.id.txt_video_title);
        mCoverLayout = (RelativeLayout) rootView.findViewById(R.id.cover_layout);
        mDurationText = (TextView) rootView.findViewById(R.id.duration_text);

        if (mCoverLayout != null) {
            mCoverLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void show(int duration) {

    }

    Runnable hintAction = new Runnable() {
        @Override
        public void run() {
            hint();
        }
    };

    @Override
    public void show() {
        // Delegates to show(int), which is empty, so this has no effect.
        show(0);
    }

    @Override
    public void hint() {

    }

    @Override
    public boolean isShowing() {
        return false;
    }

    @Override
    public void onComplete() {
        if (mCoverLayout != null) {
            mCoverLayout.setVisibility(View.VISIBLE);
        }
        if (mTitleView != null) {
            mTitleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPrepared() {
        if (mCoverLayout != null) {
            mCoverLayout.setVisibility(View.GONE);
        }
        if (mTitleView != null) {
            mTitleView.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the cover and loads it at a fixed size, falling back to the default drawable.
     */
    public void setCover(String cover) {
        mCover = cover;
        GlideImageLoader.loadImageWithFixedSize(mRootView.getContext(), ImageUrlBuilder.getListVideoUrl(cover), mCoverView, R.drawable.ic_default);

    }

    /**
     * Makes the label visible and shows the duration as formatted by
     * DateUtil.generateDurationTime.
     */
    public void setDurationText(int duration) {
        if (mDurationText != null) {
            mDurationText.setVisibility(View.VISIBLE);
            mDurationText.setText(DateUtil.generateDurationTime(duration));
        }
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
        if (mTitleView != null) {
            mTitleView.setText(title);
        }

    }

    public void setScrId(String scrId) {
        this.scrId = scrId;
    }

    @Override
    public void onReceiveFirstFrame() {
        // With no scrId set, no play is counted. The count is sent with no callback.
        if (!TextUtils.isEmpty(scrId)) {
            ArticleManager.getInstance().addPlayCount(scrId, null);
        }
    }

    /**
     * Hides the label that setDurationText shows.
     */
    public void hintDuration() {
        mDurationText.setVisibility(View.GONE);
    }
}
