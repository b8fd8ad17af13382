/*
 * Binds one photo's details into a header view: uploader avatar, the photo scaled to its stored
 * aspect ratio, name, description, upload time, photo number, and a like button with a row of
 * liker avatars. As the view side of PhotoDetailPresenter, it gets the presenter through
 * setPresenter and sends like and image clicks to it. Those click listeners are attached only if
 * the presenter was set before a bind. onLikeChanged re-runs the full bind and onLikeFail unchecks
 * the button. The liker row reuses and hides existing children of the like layout rather than
 * rebuilding them.
 */
package com.dalvetor.project.news.showPhoto;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvetor.project.R;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.domain.home.theme.ThemePhotoCommandUserInfo;
import com.dalvetor.project.model.domain.home.theme.ThemePhotoInfo;
import com.dalvetor.project.model.utils.common.DateUtil;
import com.dalvetor.project.model.utils.common.DeviceUtil;
import com.dalvetor.project.model.utils.common.LogUtil;
import com.dalvetor.project.presenter.photo.PhotoDetailPresenter;
import com.dalvetor.project.ui.BaseRecyclerViewHolder;
import com.dalvetor.project.ui.ContentActivity;
import com.dalvetor.project.view.showPhoto.PhotoDetailView;
import com.dalvetor.project.views.RatioImageView;
import com.dalvetor.project.widget.LikeButtonView;

import java.util.ArrayList;
import java.util.List;

public class PhotoDetailHolder  extends BaseRecyclerViewHolder implements PhotoDetailView {

    RatioImageView mPhotoImage;
    ImageView mUserAvatar;
    TextView mUserNameText;
    TextView mTimeText;
    TextView mContentText;
    LikeButtonView mLikeBtn;
    LinearLayout mLikeLayout;
    TextView mPhotoNoText;
    PhotoDetailPresenter mPresenter;

    /**
     * Upper bound on avatars in the liker row; 5 is the fallback, and the constructor recomputes
     * it from the screen width.
     */
    int maxAvatarCount = 5;
    /**
     * Four dp in pixels, the unit for avatar size, margin and the row-width formula; the
     * constructor replaces the placeholder 4 with the converted value.
     */
    int dp4 = 4;

    public PhotoDetailHolder(View itemView) {
        super(itemView);

        mUserAvatar = (ImageView) itemView.findViewById(R.id.user_avatar);
        mUserNameText = (TextView) itemView.findViewById(R.id.user_name_text);
        mTimeText = (TextView) itemView.findViewById(R.id.time_text);
        mPhotoNoText = (TextView) itemView.findViewById(R.id.photo_no_text);
        mPhotoImage = (RatioImageView) itemView.findViewById(R.id.photo_image);
        mContentText = (TextView) itemView.findViewById(R.id.content_text);
        mLikeBtn = (LikeButtonView) itemView.findViewById(R.id.like_btn);
        mLikeLayout = (LinearLayout) itemView.findViewById(R.id.like_layout);
        mLikeBtn.setGravity(Gravity.CENTER);

        dp4  = DeviceUtil.dp2px(itemView.getContext(), 4);

        // Reserves 23 units of the screen width and gives each avatar 10 units, with integer
        // division truncating. Example: dp4 = 8 px on a 1080 px screen gives (1080 - 184) / 80 =
        // 11 avatars.
        maxAvatarCount =  (DeviceUtil.getScreenWidth(itemView.getContext()) - dp4 * 23) / (dp4 * 10);
        // A very narrow screen makes the result zero or negative, so the count falls back to 5.
        if (maxAvatarCount <= 0) {
            maxAvatarCount = 5;
        }

        LogUtil.d("app", "maxAvatarCount " + maxAvatarCount);
    }

    @Override
    protected View getView() {
        return itemView;
    }

    /**
     * Returns the same context as getContext below; both names are used in this class.
     */
    Context getContent() {
        return itemView.getContext();
    }

    @Override
    public void updatePhotoInfo(ThemePhotoInfo info) {
        if (info == null) {
            return;
        }

        GlideImageLoader.loadAvatarImageWithFixedSize(getContext(), info.getAvatarThumbialUrl(), mUserAvatar);

        // The ratio is width over height, so 1200 x 800 gives 1.5. If either side is zero the
        // ratio would be zero or infinite, so a square ratio of 1 is used instead.
        if (info.getImgHeight() != 0 && info.getImgWidth() != 0) {
            float radio = (float)info.getImgWidth() / info.getImgHeight();
            mPhotoImage.setPatio(radio);
        } else {
            mPhotoImage.setPatio(1);
        }
        GlideImageLoader.loadImageOriginalSize(getContext(), info.getRealPhotoImage(), mPhotoImage);

        mUserNameText.setText(info.getFullName());
        mContentText.setText(info.getPhotoDescription());
        mTimeText.setText(DateUtil.convertZNtime(info.getResourceUploadTime()));
        mPhotoNoText.setText(getContent().getString(R.string.photo_no_format, info.getResourceNo()));
        bindLikeView(info);
    }

    /**
     * Sets the count and checked state, wires clicks when a presenter exists, then fills the
     * avatar row from the liker list.
     */
    private void bindLikeView(final ThemePhotoInfo info) {


        mLikeBtn.setCountText(info.getPraiseNum());
        mLikeBtn.setChecked(info.isPraise());
        // Once the photo is liked the button is disabled, so only an unliked-to-liked change can
        // reach the listener below.
        mLikeBtn.setEnabled(!info.isPraise());
        // Without a presenter the like button is made unclickable.
        if (mPresenter != null) {
            mLikeBtn.setClickable(true);
            mLikeBtn.setChangeListener(new LikeButtonView.OnCheckedChangeListener() {
                @Override
                public void onCheckedChange(boolean checked) {
                    if (checked) {
                        mPresenter.onClickLike();
                    }
                }
            });
        } else {
            mLikeBtn.setClickable(false);
        }


        if (mPresenter != null) {
            mPhotoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The viewer gets a one-item list holding the full-size image URL and opens at
                    // index 0.
                    List<String> images = new ArrayList<>();
                    images.add(info.getRealPhotoImage());
                    mPresenter.onClickImage(0, images);
                }
            });

            mLikeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // PhotoLikerFrag reads the topic id under "id" and the photo id under
                    // "photoId" from this bundle.
                    Bundle bundle = new Bundle();
                    bundle.putString("id", info.gettId());
                    bundle.putString("photoId", info.getId());
                    ContentActivity.startActivity(v.getContext(), PhotoLikerFrag.class, bundle);
                }
            });
        }

        // child 0 of the like layout is not an avatar; avatars start at index 1
        List<ThemePhotoCommandUserInfo> commantUsers = info.getCommandUserInfos();
        // Tracks the highest child index that belongs to the row; children after it are hidden at
        // the end.
        int viewIndex = 1;
        if (commantUsers != null) {
            // Avatar slot i maps to child i + 1. Existing children are reused and shown, missing
            // ones are created and inserted, and slots past the liker count are hidden. Example: 3
            // likers with a maximum of 5 fill children 1 to 3 and hide children 4 and 5 if they
            // exist.
            for (int i = 0; i < maxAvatarCount; i++) {
                View v = mLikeLayout.getChildAt(i + 1);
                if (i < commantUsers.size()) {
                    ImageView likeAvatar;
                    if (v != null) {
                        likeAvatar = (ImageView)v;
                        likeAvatar.setVisibility(View.VISIBLE);
                    } else {
                        likeAvatar = createImageView();
                        mLikeLayout.addView(likeAvatar, i + 1);
                    }
                    GlideImageLoader.loadAvatarImageWithFixedSize(getContext(), commantUsers.get(i).getThumbialUrl(), likeAvatar);
                    viewIndex = i + 1;
                } else {
                    if (v != null) {
                        v.setVisibility(View.GONE);
                        viewIndex =  i + 1;
                    }
                }
            }

            // When there are more likers than slots, child maxAvatarCount + 1 holds the "more"
            // icon, created and appended the first time it is needed. Example: 7 likers with a
            // maximum of 5 give avatars in children 1 to 5 and the icon in child 6.
            if (commantUsers.size() > maxAvatarCount) {
                View v = mLikeLayout.getChildAt(maxAvatarCount + 1);
                if (v != null) {
                    v.setVisibility(View.VISIBLE);
                } else {
                    ImageView likeAvatar = createImageView();
                    likeAvatar.setImageResource(R.drawable.ic_photo_liker_more);
                    mLikeLayout.addView(likeAvatar);
                }
                viewIndex++;
            }
        }

        // Hides every child after viewIndex, such as a "more" icon or extra avatars left over from
        // an earlier bind with more likers.
        for (int i = viewIndex + 1; i < mLikeLayout.getChildCount(); i++) {
            View v = mLikeLayout.getChildAt(i);
            if (v != null) {
                v.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Builds a square avatar of 8 units with a 1-unit left margin, e.g. 64 px plus an 8 px margin
     * when dp4 is 8 px.
     */
    private ImageView createImageView() {
        ImageView imageView = new ImageView(getContext());
        int size = dp4 * 8;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
        layoutParams.leftMargin = dp4;
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }


    @Override
    public void onLikeFail(boolean isLogin, int code, String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        }
        mLikeBtn.setChecked(false);
    }

    @Override
    public void onLikeChanged(ThemePhotoInfo info) {
        updatePhotoInfo(info);
    }

    @Override
    public void gotoLiker() {
    }

    @Override
    public void setPresenter(PhotoDetailPresenter presenter) {
        this.mPresenter = presenter;
    }

    public Context getContext() {
        return itemView.getContext();
    }
}
