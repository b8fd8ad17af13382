/*
 * Fills one recycler row with a post: author name, avatar, achievement badge, time, city and area,
 * expandable text, like count and state, attached media and up to three comments. The constructor
 * looks up every child view once. bindView then fills them on each bind and calls bindImages and
 * bindComments. Clicks go to two listeners the owner supplies through setSupportClick and
 * setImageClickListener. They are read when a click happens, so they can be set before or after
 * binding. The SparseBooleanArray from setBooleanArray is passed with the row index to the
 * expandable text view on each bind.
 */
package com.dalvetor.project.news.tipoff;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.dalvetor.project.R;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.entity.Attache;
import com.dalvetor.project.model.entity.TipOffInfo;
import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.dalvetor.project.model.utils.common.DateUtil;
import com.dalvetor.project.model.utils.common.DeviceUtil;
import com.dalvetor.project.model.utils.common.LogUtil;
import com.dalvetor.project.ui.BaseRecyclerViewHolder;
import com.dalvetor.project.ui.mine.view.UserPageUI;
import com.dalvetor.project.ui.tools.OnImageClickListener;
import com.dalvetor.project.views.RatioImageView;
import com.dalvetor.project.widget.LikeButtonView;
import com.dalvetor.project.widget.ninegrideview.NineGrideView;

import java.util.List;

/**
 * 爆料展示holder
 */

public class TipOffListHolder extends BaseRecyclerViewHolder {


    TextView mUserNameText, mTimeText, mAddressText;
    ExpandableTextView mContentText;
    LikeButtonView mSupportLabel;
    TextView mCommentBtn;
    ImageView mAvatar, mAchievement, mMoreBtn;
    ViewGroup mContentLayout, mCommentLayout;
    LinearLayout mCommentContentLayout;

    /**
     * The grid shows the attachments when there are zero or several of them; the single image
     * layout is used only when there is exactly one.
     */
    NineGrideView mTipOffImages;
    RelativeLayout mSingeImageLayout;
    RatioImageView mSingeImage;
    ImageView mVideoMark;

    /**
     * Gets like, more-button and comment clicks; the click lambdas read it when a click happens.
     */
    OnSupportClick mSupportClick;
    private OnImageClickListener mImageClickListener;
    /**
     * 200dp converted to pixels in the constructor. It is the largest side allowed for a single
     * image, and a quarter of it is the smallest. For example, at density 2 it is 400px, with a
     * minimum side of 100px.
     */
    int maxImageLen = 0;
    private SparseBooleanArray mBooleanArray;

    public TipOffListHolder(View itemView) {
        super(itemView);
        mUserNameText = itemView.findViewById(R.id.user_name_text);
        mTimeText = itemView.findViewById(R.id.time_text);
        mContentText = itemView.findViewById(R.id.content_text);
        mContentLayout = itemView.findViewById(R.id.tip_off_content_layout);

        mTipOffImages = itemView.findViewById(R.id.nine_images);
        mAddressText = itemView.findViewById(R.id.address_text);
        mSupportLabel = itemView.findViewById(R.id.support_label);

        mSingeImage = itemView.findViewById(R.id.single_image);
        mVideoMark = itemView.findViewById(R.id.video_mark);
        mSingeImageLayout = itemView.findViewById(R.id.single_image_layout);
        mAvatar = itemView.findViewById(R.id.image_avatar);
        mAchievement = itemView.findViewById(R.id.achievement);
        mMoreBtn = itemView.findViewById(R.id.tip_off_more);

        mCommentLayout = itemView.findViewById(R.id.comment_layout);
        mCommentContentLayout = itemView.findViewById(R.id.comment_content_layout);
        mCommentBtn =  itemView.findViewById(R.id.my_comment_btn);

        maxImageLen = DeviceUtil.dp2px(itemView.getContext(),200);


    }

    /**
     * The owner passes this array in, and bindView hands it with the row index to the content text
     * view. When holders share one array, the expand state is looked up by item position instead
     * of by the reused view.
     */
    public void setBooleanArray(SparseBooleanArray mBooleanArray) {
        this.mBooleanArray = mBooleanArray;
    }

    /**
     * Every listener is set again on each bind so its lambda captures the current info and index;
     * a recycled holder would otherwise report the item it showed before.
     */
    public void bindView(final TipOffInfo info, final int index) {

        mUserNameText.setText(info.getCreatorNickname());
        mContentText.setText(info.getContent(), mBooleanArray, index);
        mContentText.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                LogUtil.d("onExpandStateChanged " + index);
            }
        });
        // Logs the array's identity hash, which shows whether different holders received the same
        // instance.
        LogUtil.d("setText" + index + " mBooleanArray  " + Integer.toHexString(System.identityHashCode(mBooleanArray)) + "   " + mBooleanArray);
        mTimeText.setText(DateUtil.timestamp2date(info.getCreateTime()));
        // City and area are joined with two spaces; a null field is printed as "null" by string
        // concatenation.
        mAddressText.setText(info.getCity() + "  " + info.getArea());
        mSupportLabel.setCountText(info.getAgreeCount());

        GlideImageLoader.loadAvatarImageWithFixedSize(mAvatar.getContext(), ImageUrlBuilder.getAbsUrl(info.getCreatorUserImg()), mAvatar);
        GlideImageLoader.loadUserAchievement(mAvatar.getContext(), info.getAchievementInfo(), mAchievement);
        mAchievement.setOnClickListener(v -> {
            UserPageUI.start(v.getContext(), info.getCreateUserId());
        });

        // A value of 0 means not yet liked: the button is unchecked and enabled. A value of 1
        // shows it checked and disabled, so the like cannot be undone from this row.
        if (info.getIsAgree() == 0) {
            mSupportLabel.setChecked(false);
            mSupportLabel.setEnabled(true);
            mSupportLabel.setChangeListener(new LikeButtonView.OnSelectChangeListener() {
                @Override
                public void onLikeButtonSelect(boolean isSelect) {
                    // Only the change to selected is reported; deselecting does nothing.
                    if (isSelect) {
                        mSupportClick.onClickSupport(info, index);
                    }
                }
            });
        } else if (info.getIsAgree() == 1) {
            mSupportLabel.setEnabled(false);
            mSupportLabel.setChecked(true);
        }

        bindImages(info);
        bindComments(info);

        // The content layout is passed as the view, so the receiver gets the row's content area
        // rather than the more button itself.
        mMoreBtn.setOnClickListener(v -> {
            if (null != mSupportClick) {
                mSupportClick.onClickOnMore(mContentLayout, info, index);
            }
        });

    }

    /**
     * A click on the comment button's parent always reports comment argument 0. Null or empty
     * comments hide the whole section and return early; otherwise the old child rows are removed
     * first, because a recycled holder still holds the previous item's rows.
     */
    private void bindComments(final TipOffInfo info) {

        ((View)mCommentBtn.getParent()).setOnClickListener(v->{
            if (null!=mSupportClick){
                mSupportClick.onClickOnComment(info,0);
            }
        });

        List<CommentInfo> comments = info.getComments();
        if (comments == null || comments.isEmpty()) {
            mCommentLayout.setVisibility(View.GONE);
            return;
        } else {
            mCommentLayout.setVisibility(View.VISIBLE);
            mCommentContentLayout.removeAllViews();
        }
        // At most three comments are shown: five comments give three rows, two give two.
        int len = comments.size();
        if (len > 3) {
            len = 3;
        }
        for (int i = 0; i < len; i++) {
            CommentInfo commentInfo = comments.get(i);
            // Null entries are skipped without a replacement, so fewer than three rows can appear.
            if (commentInfo != null) {
                // Each comment row is inflated fresh with no parent and then added to the content
                // layout.
                View commentItemView = View.inflate(getView().getContext(),R.layout.tip_off_common_list_child_layout,null);
                TextView mUserNickname = commentItemView.findViewById(R.id.home_comment_list_chind_user_nickname);
                TextView mCommentContent = commentItemView.findViewById(R.id.home_comment_list_chind_comment_content);
                mUserNickname.setText(commentInfo.getUsername() + "：");
                mCommentContent.setText(commentInfo.getContent());
                mCommentContentLayout.addView(commentItemView);
            }
        }
    }

    /**
     * Chooses the layout from the attachment list. A null list hides both the grid and the single
     * image. A list of exactly one uses the sized single image. Any other size, including an empty
     * list, shows the grid.
     */
    private void bindImages(final TipOffInfo info) {
        List<Attache> attaches = info.getAttaches();
        if (attaches != null) {
            if (attaches.size() == 1) {
                //单张图片

                mTipOffImages.setVisibility(View.GONE);
                mSingeImageLayout.setVisibility(View.VISIBLE);

                Attache attache = attaches.get(0);
                //type为1表示视频文件,目前无法准确判断,必须根据名称区分开;
                String url = attache.getUrl();
                // A URL ending in .mp4, .m3u8 or .flv sets type 1 on the attachment object itself,
                // so the model keeps that type on later binds.
                if (!TextUtils.isEmpty(url) && (
                        url.endsWith(".mp4") ||
                                url.endsWith(".m3u8") ||
                                url.endsWith(".flv")
                )
                        ) {
                    attache.setType(1);
                }
                ViewGroup.LayoutParams lp = mSingeImage.getLayoutParams();
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                // A video is sized 16:9 at full width. With maxImageLen of 400, it is 400 by 225,
                // with a ratio of 1.77.
                if (attache.getType() == 1) {
                    //视频按16:9显示
                    lp.width = maxImageLen;
                    lp.height = maxImageLen * 9 / 16;
                    mSingeImage.setPatio(1.77f);
                } else {
                    // Width and height come from the attachment metadata, not from the loaded
                    // image.
                    int w = attache.getWidth();
                    int h = attache.getHeight();
                    // Taken when either dimension is 0; otherwise the ratio branches below apply.
                    if (w == 0 || h == 0) {
                        //取不到宽或高就按最大边长显示为正方形
                        lp.width = lp.height = maxImageLen;
                        mSingeImage.setPatio(1.0f);
                    } else {
                        // For a landscape image, the width is clamped to between a quarter of the
                        // maximum and the maximum, and the height follows the aspect ratio. With a
                        // maximum of 400: an 800x600 image becomes 400x300, and a 60x30 image
                        // becomes 100x50.
                        if (w > h) {    //宽大于高
                            if (w > maxImageLen) {  //如果超过了最大宽度,那么改为最大宽度
                                lp.width = maxImageLen;
                            } else if (w < maxImageLen / 4) {
                                lp.width = maxImageLen / 4;
                            } else {
                                lp.width = w;
                            }
                            //w/h 肯定大于1
                            float WH = h * 1.0f / w;
                            Log.d("app", "bindImages() called with: w/h = [" + WH + "]");
                            // The cast to float keeps h/w from being cut to 0 by integer division
                            // before it scales the width.
                            lp.height = (int) (lp.width * (float) h / w);


                        } else {
                            // For a portrait or square image, the height is clamped the same way
                            // and the width follows. With a maximum of 400, a 300x900 image
                            // becomes 133x400.
                            if (h > maxImageLen) {  //如果超过了最大高度,那么改为最大高度
                                lp.height = maxImageLen;
                            } else if (h < maxImageLen / 4) {
                                lp.height = maxImageLen / 4;
                            } else {
                                lp.height = h;
                            }

                            lp.width = (int) ((float) lp.height * w / h);

                        }
                    }
                    // When both sides are known, the view ratio is the original w/h, not the ratio
                    // of the clamped layout size.
                    if (w != 0 && h != 0) {
                        mSingeImage.setPatio((float) w / h);
                    }

                    Log.d("app", "bindView: image宽高 " + w + "*" + h + " maxImageLen  " + maxImageLen + " 变化后的宽高 " + lp.width + "*" + lp.height);
                }
                mSingeImage.setLayoutParams(lp);//修改LayoutParams后需要重新设置
                // A video shows a frame image built from the video URL with the vframe query, plus
                // the play mark. It is cropped to fill the 16:9 box.
                if (attache.getType() == 1) {
                    String videoLogo = String.format("%s?vframe/jpg/offset/0/w/%s/h/%s",
                            ImageUrlBuilder.createVideoUrl(url),
                            0, 0);
                    mVideoMark.setVisibility(View.VISIBLE);
                    mSingeImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    GlideImageLoader.loadImageWithFixedSize(itemView.getContext(), videoLogo, mSingeImage);
                } else {
                    // An image is requested at the computed layout size and drawn from the
                    // top-left with FIT_START.
                    String picUrl = ImageUrlBuilder.getSpecifiedImageUrl(attache.getUrl(), 0, lp.width, lp.height);
                    mVideoMark.setVisibility(View.GONE);
                    mSingeImage.setScaleType(ImageView.ScaleType.FIT_START);
                    GlideImageLoader.loadOriginalImag(itemView.getContext(), picUrl, mSingeImage);
                }

                // A single attachment reports the attachment list with index 0 through
                // onAttacheClick, while the grid below reports info.getUrls() and the tapped
                // position through onImageClick.
                mSingeImageLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != mImageClickListener) {
                            mImageClickListener.onAttacheClick(info.getAttaches(), 0, info);
                        }
                    }
                });
            } else {
                mTipOffImages.setVisibility(View.VISIBLE);
                mSingeImageLayout.setVisibility(View.GONE);

                mTipOffImages.setAttaches(info.getAttaches());
                //多张图片九宫格
                mTipOffImages.setOnItemClickListener((position, view) -> {
                    if (null != mImageClickListener) {
                        mImageClickListener.onImageClick(info.getUrls(), position, info);
                    }
                });
            }

        } else {
            mTipOffImages.setVisibility(View.GONE);
            mSingeImageLayout.setVisibility(View.GONE);
        }
    }

    public void setSupportClick(OnSupportClick supportClick) {
        mSupportClick = supportClick;
    }

    public void setImageClickListener(OnImageClickListener clickListener) {
        this.mImageClickListener = clickListener;
    }


    /**
     * bindComments uses this view's context to inflate the comment rows.
     */
    @Override
    protected View getView() {
        return itemView;
    }

    /**
     * Receives a holder's actions along with the bound item and its row index; onClickOnComment
     * always gets 0 as its second argument from this holder.
     */
    public interface OnSupportClick {

        void onClickSupport(TipOffInfo info, int position);

        void onClickOnMore(View view, TipOffInfo info, int position);

        void onClickOnComment(TipOffInfo info, int comment);
    }
}
