/*
 * Fills each item_tipoff_of_user_page row from a TipOffInfo in convert. It sets the author, date
 * and place, content, adopt and heat tags, counts and like state, then the media and either an
 * editor-comment block or a promotion block. setShowContentType decides whether the content is
 * decorated by TipOffHelper.contentWithType. setClickListener supplies the listener that the media
 * lambdas call when tapped. Both are read during convert or at click time, so a change applies to
 * rows bound or clicked afterward. The media follows getIsVideo: 1 shows a grid of at most three
 * images, 2 shows a 16:9 video frame.
 */
package com.dalvetor.project.news.tipoff;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.dalvetor.project.R;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.entity.TipOffInfo;
import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.dalvetor.project.model.utils.common.DateUtil;
import com.dalvetor.project.model.utils.qiniu.VersionPhotoUrlBuilder;
import com.dalvetor.project.news.TipOffHelper;
import com.dalvetor.project.views.RatioImageView;
import com.dalvetor.project.widget.LikeButtonView;
import com.dalvetor.project.widget.ninegrideview.NineGrideView;

import java.util.List;

public class TipOffOfUserPageAdapter extends BaseQuickAdapter<TipOffInfo, BaseViewHolder> {

    /**
     * Null-checked in every lambda that uses it, so clicks made before it is set are ignored.
     */
    private TipOffClickListener mClickListener;

    public interface TipOffClickListener {
        void onClickAvatarImage(TipOffInfo info);

        void onClickImage(TipOffInfo info, List<String> imageUrls, int imageIndex);

        void onClickLike(TipOffInfo info);

        void onClickVideo(TipOffInfo info);

        void onClickShare(TipOffInfo info);

        void onClickLink(TipOffInfo info);

        void onClickItem(TipOffInfo info);

        void onClickHeat(TipOffInfo info);
    }

    /**
     * True by default, so content is decorated with its type unless turned off.
     */
    private boolean mShowContentType = true;

    public void setShowContentType(boolean showContentType) {
        mShowContentType = showContentType;
    }

    public void setClickListener(TipOffClickListener listener) {
        mClickListener = listener;
    }

    public TipOffOfUserPageAdapter() {
        super(R.layout.item_tipoff_of_user_page);
    }

    @Override
    protected void convert(BaseViewHolder helper, TipOffInfo item) {
        Context ctx = helper.itemView.getContext();
        // The avatar URL is built by VersionPhotoUrlBuilder's thumbnail helper, not the
        // absolute-URL builder.
        GlideImageLoader.loadAvatarImageWithFixedSize(
                ctx,
                VersionPhotoUrlBuilder.createThumbialUserAvatar(item.getCreatorUserImg()),
                helper.getView(R.id.avatar)
        );
        GlideImageLoader.loadUserAchievement(
                ctx,
                item.getAchievementInfo(),
                helper.getView(R.id.achievement)
        );
        helper.setText(R.id.nickname, item.getCreatorNickname());
        // The date, city and area are passed as format arguments to the tip_off_date_and_addr
        // string resource.
        helper.setText(
                R.id.tip_date_and_addr,
                ctx.getString(R.string.tip_off_date_and_addr,
                        DateUtil.tipoffDate(item.getCreateTime()),
                        item.getCity(),
                        item.getArea()
                )
        );
        ExpandableTextView contentText = helper.getView(R.id.content);
        if (mShowContentType) {
            contentText.setText(TipOffHelper.contentWithType(
                    ctx,
                    item.getContent(),
                    item.getContentType()
            ));
        } else {
            contentText.setText(item.getContent());
        }
        // setGone with true hides the view, so the adopt tag shows only when isAdopt is true.
        helper.setGone(R.id.tag_adopt, !item.isAdopt());
        // A heat of 0 shows the recommend label in place of a number; the selected state below
        // comes separately from isHeat.
        if (item.getHeat() == 0) {
            helper.setText(R.id.tag_heat, R.string.tip_off_link_tag_recommend);
        } else {
            helper.setText(R.id.tag_heat, String.valueOf(item.getHeat()));
        }
        helper.getView(R.id.tag_heat).setSelected(item.isHeat());
        helper.setGone(R.id.recommend_pop, !item.getShareGuideShow());
        helper.setText(R.id.comments_count, String.valueOf(item.getCommentAmount()));
        LikeButtonView likeButton = helper.getView(R.id.lottery_like);
        likeButton.setCountText(item.getAgreeCount());
        // The button is enabled only when isAgree is 0 and checked only when it is 1; any other
        // value leaves it disabled and unchecked.
        likeButton.setEnabled(item.getIsAgree() == 0);
        likeButton.setChecked(item.getIsAgree() == 1);

        NineGrideView grid = helper.getView(R.id.nine_images);
        // The grid displays at most three images, and the see-all text is formatted with the same
        // 3.
        grid.setMaxDisplayImage(3);
        grid.setSeeAllText(ctx.getString(R.string.tip_off_image_see_all, 3));
        View singleImageLayout = helper.getView(R.id.single_image_layout);
        RatioImageView singleImageView = helper.getView(R.id.single_image);
        //1为图片，2为视频
        switch (item.getIsVideo()) {
            case 1:
                singleImageLayout.setVisibility(View.GONE);
                grid.setVisibility(View.VISIBLE);
                // Tapping see-all reports the whole item through onClickItem rather than opening
                // an image.
                grid.setOnSeeAllBtnClickListener(() -> {
                    if (mClickListener != null) {
                        mClickListener.onClickItem(item);
                    }
                });
                grid.setImages(item.getImages());
                // The URLs are read from the grid when tapped, and the callback is skipped when
                // the grid returns null.
                grid.setOnItemClickListener((index, imageView) -> {
                    List<String> imageUrls = grid.getUrls();
                    if (imageUrls != null && mClickListener != null) {
                        mClickListener.onClickImage(item, imageUrls, index);
                    }
                });
                break;
            case 2:
                // The frame URL comes from the first attachment; with no attachments it is null
                // and is still passed to the loader.
                String url = item.getAttaches() != null && !item.getAttaches().isEmpty() ?
                        String.format("%s?vframe/jpg/offset/0/w/%s/h/%s", ImageUrlBuilder.createVideoUrl(item.getAttaches().get(0).getUrl()), 0, 0) : null;
                singleImageLayout.setVisibility(View.VISIBLE);
                grid.setVisibility(View.GONE);
                singleImageView.setPatio(1.77f);
                singleImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GlideImageLoader.loadImageWithFixedSize(ctx, url, singleImageView);
                break;
        }
        // A null generalize type means an ordinary post. The article block and tag are hidden. The
        // editor comment appears only when both the audit content and the auditor name are
        // non-empty. Audit tag 1 or 2 picks a label, and any other value, or null, hides it.
        if (item.getGeneralizeType() == null) {
            helper.setGone(R.id.article_layout, true);
            helper.setGone(R.id.tag_text, true);
            if (TextUtils.isEmpty(item.getAuditContent()) || TextUtils.isEmpty(item.getAuditFullName())) {
                helper.setGone(R.id.editor_comment, true);
            } else {
                helper.setGone(R.id.editor_comment, false);
                helper.setText(R.id.manager_name, item.getAuditFullName());
                helper.setText(R.id.comment, ctx.getString(R.string.tip_off_editor_comment, item.getAuditContent()));
            }

            if (item.getAuditTag() != null) {
                helper.setGone(R.id.manager_tag, false);
                if (item.getAuditTag() == 1) {
                    helper.setText(R.id.manager_tag, R.string.sys_user_tag_1);
                } else if (item.getAuditTag() == 2) {
                    helper.setText(R.id.manager_tag, R.string.sys_user_tag_2);
                } else {
                    helper.setGone(R.id.manager_tag, true);
                }
            } else {
                helper.setGone(R.id.manager_tag, true);
            }
        } else {
            // A promoted post hides both editor views and shows the article block instead.
            helper.setGone(R.id.editor_comment, true);
            helper.setGone(R.id.manager_tag, true);
            helper.setGone(R.id.article_layout, false);
            helper.setGone(R.id.tag_text, false);
            // Generalize types 7 and 35 get the recommend label; any other non-null value gets the
            // progress label.
            if (item.getGeneralizeType() == 7 || item.getGeneralizeType() == 35) {
                //推广类型为推荐
                helper.setText(R.id.tag_text, R.string.tip_off_link_tag_recommend);
            } else {
                helper.setText(R.id.tag_text, R.string.tip_off_link_tag_progress);
            }
            // The promotion image URL is built by getSpecifiedImageUrl with the arguments 1, 400
            // and 0, and R.drawable.ic_default is passed to the loader as well.
            GlideImageLoader.loadImageWithNoFixedSize(ctx,
                    ImageUrlBuilder.getSpecifiedImageUrl(item.getGeneralizeImage(), 1, 400, 0),
                    helper.getView(R.id.article_image),
                    R.drawable.ic_default);
            helper.setText(R.id.article_content, item.getGeneralizeContent());
        }
    }
}
