/*
 * Fills one tip-off row per TipOffInfo through BaseQuickAdapter's convert, using one of three row
 * layouts chosen by the constructor. The private constructor records which view ids that layout
 * has and registers those ids for child clicks. It also routes both row taps and child taps into
 * the TipOffClickListener, where onClickChild maps the clicked view id to one callback. convert
 * sets the text, image, heat, like, link and delete state for each item, touching the like, link
 * and delete views only when the layout has them.
 */
package com.dalvetor.project.news.tipoff;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvetor.project.R;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.entity.Image;
import com.dalvetor.project.model.entity.TipOffInfo;
import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.dalvetor.project.model.utils.common.DateUtil;
import com.dalvetor.project.news.TipOffHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds tip-off rows. The row layout follows the list: the feed (no argument), the week list
 * (weekList true) and the user page (the two-argument form, whose rows offer delete when deletable).
 * Until a host sets its own item listeners, taps on a row go to the TipOffClickListener.
 */
public class TipOffAdapter extends BaseQuickAdapter<TipOffInfo, BaseViewHolder> {

    /**
     * Callbacks for taps on a row and on its controls; each one receives the row's item.
     */
    public interface TipOffClickListener {
        void onClickDelete(TipOffInfo info);

        void onClickAvatarImage(TipOffInfo info);

        /**
         * urls holds every image of the tip-off in order, and position is the image to open first;
         * this adapter always passes 0.
         */
        void onClickImage(TipOffInfo info, List<String> urls, int position);

        void onClickVideo(TipOffInfo info);

        void onClickLike(TipOffInfo info);

        void onClickItem(TipOffInfo info);

        void onClickLink(TipOffInfo info);

        void onClickHeat(TipOffInfo info);

        void onClickShare(TipOffInfo info);
    }

    private TipOffClickListener mClickListener;
    /**
     * When true, convert shows the content through TipOffHelper.contentWithType with the item's
     * content type; when false, it shows the raw content.
     */
    private boolean mShowContentType = true;
    /**
     * Only the user layout has a delete control, so this flag has an effect only there.
     */
    private final boolean mDeletable;
    // Ids of the row's controls in the chosen layout; 0 where the layout has none.
    private int mAvatarId, mImageId, mHeatId, mHeatTextId, mLikeId, mShareId, mLinkId, mDeleteId;

    public TipOffAdapter() {
        this(false);
    }

    /**
     * False gives the feed layout item_tipoff, which has a link control but no like or delete
     * control.
     */
    public TipOffAdapter(boolean weekList) {
        this(weekList ? R.layout.item_tipoff_week : R.layout.item_tipoff, false);
    }

    /**
     * With weekList true this still uses the week layout, whose rows have no delete control.
     */
    public TipOffAdapter(boolean weekList, boolean deletable) {
        this(weekList ? R.layout.item_tipoff_week : R.layout.item_tipoff_user, deletable);
    }

    private TipOffAdapter(int layoutId, boolean deletable) {
        super(layoutId);
        mDeletable = deletable;
        // Each branch assigns the avatar, image, heat and heat-text ids, because convert calls
        // getView on those four ids with no check.
        if (layoutId == R.layout.item_tipoff_week) {
            mAvatarId = R.id.avatarImage;
            mImageId = R.id.imageView64;
            mHeatId = R.id.iconHeat;
            mHeatTextId = R.id.heat_count;
            mLikeId = R.id.iconLike;
            mShareId = R.id.iconShare;
        } else if (layoutId == R.layout.item_tipoff_user) {
            mAvatarId = R.id.article_avatar;
            mImageId = R.id.article_image;
            mHeatId = R.id.group2;
            mHeatTextId = R.id.article_desc;
            mLikeId = R.id.article_like;
            mShareId = R.id.article_shared;
            mDeleteId = R.id.article_delete;
        } else {
            mAvatarId = R.id.avatarImage2;
            mImageId = R.id.attachImg3;
            mHeatId = R.id.heatImage;
            mHeatTextId = R.id.heatBtn;
            mShareId = R.id.textView19;
            mLinkId = R.id.textView8;
        }
        // Only non-zero ids are registered, so a control missing from the layout registers
        // nothing.
        for (int id : new int[]{mAvatarId, mImageId, mHeatId, mHeatTextId, mLikeId, mShareId, mLinkId, mDeleteId}) {
            if (id != 0) {
                addChildClickViewIds(id);
            }
        }
        setOnItemClickListener((adapter, view, position) -> {
            if (mClickListener != null) {
                mClickListener.onClickItem(getItem(position));
            }
        });
        // view.getId() is one of the registered ids, which onClickChild compares against the id
        // fields.
        setOnItemChildClickListener((adapter, view, position) -> onClickChild(view.getId(), getItem(position)));
    }

    public void setClickListener(TipOffClickListener listener) {
        mClickListener = listener;
    }

    public boolean isShowContentType() {
        return mShowContentType;
    }

    public void setShowContentType(boolean showContentType) {
        mShowContentType = showContentType;
    }

    private void onClickChild(int id, TipOffInfo item) {
        // Without a listener, every child tap is dropped.
        if (mClickListener == null) {
            return;
        }
        // The chain stops at the first match. Within each layout the assigned ids differ, so a tap
        // reaches exactly one callback.
        if (id == mAvatarId) {
            mClickListener.onClickAvatarImage(item);
        } else if (id == mImageId) {
            //1为图片，2为视频
            if (item.getIsVideo() == 1) {
                // The viewer gets every image url and opens at the first; an isVideo value other
                // than 1 or 2 makes the tap do nothing.
                mClickListener.onClickImage(item, imageUrls(item), 0);
            } else if (item.getIsVideo() == 2) {
                mClickListener.onClickVideo(item);
            }
        } else if (id == mHeatId || id == mHeatTextId) {
            // The heat icon and its count text share this one callback.
            mClickListener.onClickHeat(item);
        } else if (id == mLikeId) {
            mClickListener.onClickLike(item);
        } else if (id == mShareId) {
            mClickListener.onClickShare(item);
        } else if (id == mLinkId) {
            mClickListener.onClickLink(item);
        } else if (id == mDeleteId) {
            mClickListener.onClickDelete(item);
        }
    }

    /**
     * Collects each image's url in list order; a null image list gives an empty list rather than
     * null.
     */
    private static List<String> imageUrls(TipOffInfo item) {
        List<String> urls = new ArrayList<>();
        if (item.getImages() != null) {
            for (Image image : item.getImages()) {
                urls.add(image.getImgUrl());
            }
        }
        return urls;
    }

    @Override
    protected void convert(BaseViewHolder helper, TipOffInfo item) {
        Context ctx = helper.itemView.getContext();
        GlideImageLoader.loadAvatarImageWithFixedSize(ctx, item.getCreatorUserImg(), helper.getView(mAvatarId));
        helper.setText(R.id.nick_name, item.getCreatorNickname());
        // A null city would otherwise appear as "null" after the date when concatenated.
        String city = item.getCity() == null ? "" : item.getCity();
        helper.setText(R.id.dateTextView, DateUtil.tipoffDate(item.getCreateTime()) + "  " + city);
        if (mShowContentType) {
            helper.setText(R.id.text_content, TipOffHelper.contentWithType(ctx, item.getContent(), item.getContentType()));
        } else {
            helper.setText(R.id.text_content, item.getContent());
        }

        // The row shows the first image, or a frame of the video (the first attachment).
        String url = null;
        // Example: isVideo 1 with no images, isVideo 2 with no attachments, or any other isVideo
        // value leaves url null and hides the image view.
        if (item.getIsVideo() == 1 && item.getImages() != null && !item.getImages().isEmpty()) {
            url = item.getImages().get(0).getImgUrl();
        } else if (item.getIsVideo() == 2 && item.getAttaches() != null && !item.getAttaches().isEmpty()) {
            // The first attachment's url goes through createVideoUrl, and then the frame query is
            // appended to it.
            url = String.format("%s?vframe/jpg/offset/0/w/%s/h/%s", ImageUrlBuilder.createVideoUrl(item.getAttaches().get(0).getUrl()), 0, 0);
        }
        // Set on every bind so that a recycled row does not keep showing the previous item's image
        // view when this item has none.
        helper.setGone(mImageId, url == null);
        if (url != null) {
            GlideImageLoader.loadImageWithFixedSize(ctx, url, (ImageView) helper.getView(mImageId));
        }

        // The heat icon and its count are selected together, so both follow isHeat.
        helper.setText(mHeatTextId, ctx.getString(R.string.tip_off_heat_count, item.getHeat()));
        helper.getView(mHeatTextId).setSelected(item.isHeat());
        helper.getView(mHeatId).setSelected(item.isHeat());
        // Zero means the layout has no like control, which is the case only for the feed layout.
        if (mLikeId != 0) {
            helper.setText(mLikeId, ctx.getString(R.string.tip_off_like_count, item.getAgreeCount()));
            helper.getView(mLikeId).setSelected(item.getIsAgree() == 1);
        }
        if (mLinkId != 0) {
            // The link shows only when the item has a generalize url, and its text is the
            // generalize content.
            helper.setGone(mLinkId, item.getGeneralizeUrl() == null);
            helper.setText(mLinkId, item.getGeneralizeContent());
        }
        if (mDeleteId != 0) {
            // Shown only when the adapter was constructed as deletable.
            helper.setGone(mDeleteId, !mDeletable);
        }
        // The share guide shows on the row the presenter marked.
        helper.setGone(R.id.group3, !item.getShareGuideShow());
    }
}
