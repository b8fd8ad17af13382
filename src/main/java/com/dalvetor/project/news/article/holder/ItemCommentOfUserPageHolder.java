/*
 * Binds a CommentInfo into a user-page comment row. The header logic matches the article comment
 * row: staff tag, name colour, avatar and achievement badge, then date, like state, images and
 * text. The lower area is a single TextView rather than generated rows. It shows the first reply's
 * content through the article_comment_reply string, or otherwise the source title when mShowSource
 * is set. Callers set both listeners and the show-source flag before bindView, because the
 * handlers capture position and comment at bind time.
 */
package com.dalvetor.project.news.article.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.domain.home.CommentReplyInfo;
import com.dalvetor.project.ui.BaseRecyclerViewHolder;
import com.dalvetor.project.ui.mine.view.SysUserPageUI;
import com.dalvetor.project.ui.mine.view.UserPageUI;
import com.dalvetor.project.widget.LikeButtonView;
import com.dalvetor.project.widget.ninegrideview.NineGrideView;

import java.util.List;

public class ItemCommentOfUserPageHolder extends BaseRecyclerViewHolder {

    TextView mMangerTag;
    protected ImageView mAvatarImage;
    protected ImageView mAchievementImage;
    protected TextView mNicknameText;
    protected LikeButtonView mLikeBtn;
    protected TextView mDateText;
    protected TextView mCommentContent;
    protected NineGrideView mImageLayout;
    TextView mSourceContent;
    /**
     * May be null; every handler here checks it before calling.
     */
    protected CommentClickListener mListener;
    /**
     * Off by default. The source title appears only when this is true and the comment has no
     * replies.
     */
    private boolean mShowSource = false;

    public ItemCommentOfUserPageHolder(View itemView) {
        super(itemView);
        mMangerTag = itemView.findViewById(R.id.manager_tag);
        mAvatarImage = (ImageView) itemView.findViewById(R.id.poster);
        mAchievementImage = (ImageView) itemView.findViewById(R.id.achievement_view);
        mNicknameText = (TextView) itemView.findViewById(R.id.nickname);
        mLikeBtn = (LikeButtonView) itemView.findViewById(R.id.like_btn);
        mDateText = (TextView) itemView.findViewById(R.id.date_text);
        mCommentContent = (TextView) itemView.findViewById(R.id.comment_content);
        mImageLayout = (NineGrideView) itemView.findViewById(R.id.nine_gride);
        mSourceContent = (TextView) itemView.findViewById(R.id.source_content);
    }

    protected OnLongClickListener mLongClickListener;

    public void setLongClickListener(OnLongClickListener listener) {
        this.mLongClickListener = listener;
    }


    public void setListener(CommentClickListener listener) {
        this.mListener = listener;
    }

    public void setShowSource(boolean showSource) {
        this.mShowSource = showSource;
    }

    public void bindView(final CommentInfo bean, final int position) {
        bindUserInfo(bean);
        bindContentData(position, bean);
    }

    protected void bindUserInfo(final CommentInfo bean) {
        mNicknameText.setText(bean.getUsername());
        // Shown for a non-null audit id, then narrowed: tag 1 or 2 picks its string and stays
        // visible, while a null or other tag hides it.
        mMangerTag.setVisibility(bean.getAuditSysUserId()!=null?View.VISIBLE:View.GONE);
        if(bean.getAuditSysUserId()!=null){

            if(bean.getAuditSysUserTag() == null){
                mMangerTag.setVisibility(View.GONE);
            }else if(bean.getAuditSysUserTag().intValue() == 1){
                mMangerTag.setText(R.string.sys_user_tag_1);
                mMangerTag.setVisibility(View.VISIBLE);
            }else if(bean.getAuditSysUserTag().intValue() == 2){
                mMangerTag.setText(R.string.sys_user_tag_2);
                mMangerTag.setVisibility(View.VISIBLE);
            }else {
                mMangerTag.setVisibility(View.GONE);
            }
            mNicknameText.setTextColor(getContext().getResources().getColor(R.color.action_bar_color));
        }else {
            // Non-audit names get FF7E96C0; both branches set a colour, so recycled rows are
            // always recoloured.
            mNicknameText.setTextColor(getContext().getResources().getColor(R.color.FF7E96C0));
        }
        GlideImageLoader.loadAvatarImageWithFixedSize(itemView.getContext(), bean.getThumibalAvatar(), mAvatarImage);
        GlideImageLoader.loadUserAchievement(itemView.getContext(), bean.getAchievement(), mAchievementImage);
        // A non-empty audit id opens the staff page; otherwise the user page for getUserid()
        // opens.
        mAchievementImage.setOnClickListener(v -> {
            if(!TextUtils.isEmpty(bean.getAuditSysUserId())){
                SysUserPageUI.start(v.getContext(), bean.getAuditSysUserId());
            }else {
                UserPageUI.start(v.getContext(), bean.getUserid());
            }
        });
    }

    protected void bindContentData(final int position, final CommentInfo commentInfo) {
        mDateText.setText(commentInfo.getCommentTime());
        mLikeBtn.setCountText(commentInfo.getPraise());
        // A liked comment is checked and disabled, and only a change to checked reaches
        // onClickLike.
        mLikeBtn.setEnabled(!commentInfo.isPraised());
        mLikeBtn.setChecked(commentInfo.isPraised());
        mLikeBtn.setChangeListener(checked -> {
            if (checked) {
                if (mListener != null) {
                    mListener.onClickLike(position,commentInfo);
                }
            }
        });



        itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickComment(position,commentInfo);
            }
        });
        // Reset on each bind so a recycled row drops old images. A tapped grid index is used with
        // getRealImageUrls().
        mImageLayout.setVisibility(View.GONE);
        if (commentInfo.getNewImages() != null && commentInfo.getNewImages().size() > 0) {
            mImageLayout.setVisibility(View.VISIBLE);
            mImageLayout.setImages(commentInfo.getNewImages());
            mImageLayout.setOnItemClickListener((index, view) -> {
                if (mListener != null) {
                    mListener.onClickImage(commentInfo.getRealImageUrls(), index);
                }
            });
        }
        if (TextUtils.isEmpty(commentInfo.getContent())) {
            mCommentContent.setVisibility(View.GONE);
        } else {
            mCommentContent.setVisibility(View.VISIBLE);
            mCommentContent.setText(commentInfo.getContent());
        }

        // Returning true consumes the press even when no listener is set, so the row click does
        // not follow.
        itemView.setOnLongClickListener(v -> {
            if (mLongClickListener != null) {
                mLongClickListener.OnLongClick(position,commentInfo);
            }
            return true;
        });

        // Replies win over the source title, and only the first reply is used. A comment with five
        // replies shows just reply one's content, wrapped in article_comment_reply.
        if(commentInfo.getCommentReplyInfos()!=null&&!commentInfo.getCommentReplyInfos().isEmpty()){
            mSourceContent.setVisibility(View.VISIBLE);
            CommentReplyInfo commentReplyInfo = commentInfo.getCommentReplyInfos().get(0);
            mSourceContent.setText(getContext().getString(R.string.article_comment_reply,commentReplyInfo.getContent()));
            // Both visible cases call onClickSource with the same position and comment.
            mSourceContent.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onClickSource(position,commentInfo);
                }
            });
        }else if (!TextUtils.isEmpty(commentInfo.getSourceTitle()) && mShowSource) {
            mSourceContent.setVisibility(View.VISIBLE);
            mSourceContent.setText(commentInfo.getSourceTitle());
            mSourceContent.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onClickSource(position,commentInfo);
                }
            });
        } else {
            // Hidden when there is no reply and no source to show.
            mSourceContent.setVisibility(View.GONE);
        }
    }

    @Override
    protected View getView() {
        return itemView;
    }

    Context getContext(){
        return itemView.getContext();
    }

    /**
     * Callbacks for this row. onClickImage gets the real URL list and the tapped index; the rest
     * get the bound position and comment.
     */
    public interface CommentClickListener {
        void onClickLike(int position,CommentInfo commentInfo);
        void onClickComment(int position, CommentInfo commentInfo);
        void onClickImage(List<String> url, int index);
        void onClickSource(int position, CommentInfo commentInfo);
        void onClickReply(int position, CommentInfo commentInfo);
    }

    /**
     * Long-press callback with the bound position and comment.
     */
    public interface OnLongClickListener {
        void OnLongClick(int position, CommentInfo commentInfo);
    }

}
