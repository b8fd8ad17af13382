/*
 * Binds CommentInfo items to rows of a list adapter built on BaseListAdapter. newView inflates a
 * row once and stores a ViewHolder in its tag. bindView then fills the author data, rebuilds the
 * nested replies and shows either a GIF or an image grid with the text. Recycled rows are reset
 * before each bind. A row is disabled when MasterManager reports a login and the comment's user id
 * matches the current user.
 */
package com.dalvetor.project.activity.live;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.adapter.BaseListAdapter;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.domain.home.CommentReplyInfo;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.ui.V2Activity;
import com.dalvetor.project.widget.GifImageView;
import com.dalvetor.project.widget.ninegrideview.LiveImagesLayout;

import java.util.List;

/**
 * 直播评论adapter
 */

public class LiveCommentAdapter1 extends BaseListAdapter<CommentInfo> {

    public LiveCommentAdapter1(Context context) {
        super(context);
    }

    @Override
    public View newView(Context context, CommentInfo item, ViewGroup parent) {
        // Inflated without a parent, and the ViewHolder stored in the tag saves repeated
        // findViewById calls on later binds.
        View view = View.inflate(context, R.layout.item_live_comment_item_new, null);
        ViewHolder holder = new ViewHolder(view);
        view.setTag(holder);

        return view;
    }

    @Override
    public void bindView(View view, Context context, CommentInfo item, int position) {
        ViewHolder holder = (ViewHolder) view.getTag();
        bindCommentDatas(position, holder, item);
        bindReplyView(position, holder, item);
        displayLastChildDatas(position, holder, item);

        // The row is re-enabled first, because a recycled row may still be disabled from an
        // earlier own comment.
        view.setEnabled(true);

        // Both the login state and the user id come from MasterManager's interactor. The equals
        // call relies on that id being non-null while logged in.
        if (MasterManager.getInteractor().isLogin()) {
            String userId = MasterManager.getInteractor().getUserId();
            if (userId.equals(item.getUserid())) {
                view.setEnabled(false);
            }
        }
    }

    private void bindCommentDatas(int position, ViewHolder holder, CommentInfo item) {
        holder.mUserNickname.setText(item.getUsername());
        displayUserAvatar(holder, item);
        holder.mCreateTime.setText(item.getCommentTime());
    }

    /**
     * Protected, so a subclass can replace the avatar loading.
     */
    protected void displayUserAvatar(ViewHolder holder, CommentInfo item) {
        GlideImageLoader.loadAvatarImageWithFixedSize(getContext(), item.getThumibalAvatar(), holder.mUserAvatar);
    }

    private void displayLastChildDatas(int position, ViewHolder holder, final CommentInfo commentInfo) {

        // Both image views start hidden on every bind, so a recycled row never shows a stale
        // picture.
        holder.mImageLayout.setVisibility(View.GONE);
        holder.mImageGif.setVisibility(View.GONE);
        if (commentInfo != null) {
            if (commentInfo.getNewImages() != null && commentInfo.getNewImages().size() > 0) {
                // The mode depends only on the first image. If it is a GIF, just that one image
                // appears in the GIF view. Otherwise the whole list fills the grid.
                if (commentInfo.getNewImages().get(0).isGif()) {
                    holder.mImageGif.setVisibility(View.VISIBLE);
                    holder.mImageGif.setImage(commentInfo.getNewImages().get(0));
                } else {
                    holder.mImageLayout.setVisibility(View.VISIBLE);
                    holder.mImageLayout.setOnItemClickListener(new LiveImagesLayout.OnItemClickListener() {
                        @Override
                        public void onClickItem(int position, View view) {
                            // Image preview needs a V2Activity context, and it opens
                            // getRealImageUrls at the tapped index.
                            if (getContext() instanceof V2Activity) {
                                ((V2Activity) getContext()).previewImages(commentInfo.getRealImageUrls(), position);
                            }
                        }
                    });
                    holder.mImageLayout.setImages(commentInfo.getNewImages());
                }
            }

            // Null or empty content hides the text view.
            if (TextUtils.isEmpty(commentInfo.getContent())) {
                holder.mTextContent.setVisibility(View.GONE);
            } else {
                holder.mTextContent.setVisibility(View.VISIBLE);
                holder.mTextContent.setText(commentInfo.getContent());
            }
        }
    }

    private void bindReplyView(int position, ViewHolder holder, CommentInfo item) {
        if (item != null) {
            List<CommentReplyInfo> replyInfos = item.getCommentReplyInfos();
            // Clearing first keeps replies from piling up when a row is rebound, because each bind
            // inflates new child views.
            holder.replyLayout.removeAllViews();
            if (replyInfos != null) {
                for (int i = 0; i < replyInfos.size(); i++) {
                    CommentReplyInfo info = replyInfos.get(i);
                    if (info != null) {
                        View view = View.inflate(getContext(), R.layout.live_common_list_child_layout, null);
                        TextView userNickname = view.findViewById(R.id.home_comment_list_chind_user_nickname);
                        TextView replyContent = view.findViewById(R.id.home_comment_list_chind_comment_content);
                        TextView replyCount = view.findViewById(R.id.home_comment_list_chind_flower);
                        userNickname.setText(info.getName());
                        replyContent.setText(info.getContent());
                        // The floor label is the one-based index plus a suffix. For example, i = 0
                        // gives "1楼". Null replies are skipped without renumbering, so the labels
                        // can have gaps.
                        replyCount.setText(i + 1 + "楼");
                        holder.replyLayout.addView(view);
                    }

                }
            }
        }
    }


    /**
     * Holds the looked-up child views of one inflated row. The whole holder is reused whenever
     * that row is recycled.
     */
    static class ViewHolder {
        public ImageView mUserAvatar;
        public TextView mUserNickname;
        public TextView mCreateTime;
        public TextView mTextContent;
        public LiveImagesLayout mImageLayout;
        public GifImageView mImageGif;
        public LinearLayout replyLayout;

        public ViewHolder(View view) {
            mUserAvatar = view.findViewById(R.id.avatar_img);
            mUserNickname = view.findViewById(R.id.home_comment_list_main_username);
            mCreateTime = view.findViewById(R.id.date_text);
            mTextContent = view.findViewById(R.id.content_text);
            mImageLayout = view.findViewById(R.id.nine_gride);
            replyLayout = view.findViewById(R.id.reply_layout);
            mImageGif = view.findViewById(R.id.gif_image_layout);
        }
    }
}
