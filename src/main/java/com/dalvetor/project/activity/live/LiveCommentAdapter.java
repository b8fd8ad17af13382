/*
 * Binds CommentInfo items to rows of a list adapter built on BaseListAdapter. newView inflates a
 * row once and stores a ViewHolder in its tag. bindView fills that holder in three steps: author
 * nickname, avatar and time; the nested reply rows; and either a single GIF or an image grid plus
 * the text. Because rows are recycled, each step first resets the views it may change. The enabled
 * state is one of them, and it ends up false for comments written by the logged-in user.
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
import com.dalvetor.project.main.DalveTorApplication;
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

public class LiveCommentAdapter extends BaseListAdapter<CommentInfo> {

    public LiveCommentAdapter(Context context) {
        super(context);
    }

    @Override
    public View newView(Context context, CommentInfo item, ViewGroup parent) {
        // The row is inflated without a parent. The ViewHolder caches its child views so bindView
        // avoids repeated lookups.
        View view = View.inflate(context, R.layout.item_live_comment_item_new, null);
        ViewHolder holder = new ViewHolder(view);
        view.setTag(holder);

        return view;
    }

    @Override
    public void bindView(View view, Context context, CommentInfo item, int position) {
        // The tag was set in newView, so every row this adapter creates carries a ViewHolder.
        ViewHolder holder = (ViewHolder) view.getTag();
        bindCommentDatas(position, holder, item);
        bindReplyView(position, holder, item);
        displayLastChildDatas(position, holder, item);

        // The enabled state is reset to true first, because a recycled row may have been disabled
        // for a previous item.
        view.setEnabled(true);
        if (DalveTorApplication.getMasterLoginState()) {
            String userId = MasterManager.getInteractor().getUserId();
            // Login state comes from DalveTorApplication and the user id from MasterManager. The id
            // must not be null while logged in.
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
     * Protected, so a subclass can change how the avatar is loaded.
     */
    protected void displayUserAvatar(ViewHolder holder, CommentInfo item) {
        GlideImageLoader.loadAvatarImageWithFixedSize(getContext(), item.getThumibalAvatar(), holder.mUserAvatar);
    }

    /**
     * Both image views are hidden first so a recycled row does not keep the previous comment's
     * picture.
     */
    private void displayLastChildDatas(int position, ViewHolder holder, final CommentInfo commentInfo) {

        holder.mImageLayout.setVisibility(View.GONE);
        holder.mImageGif.setVisibility(View.GONE);
        if (commentInfo != null) {
            if (commentInfo.getNewImages() != null && commentInfo.getNewImages().size() > 0) {
                // Only the first image decides the mode. A GIF there is shown alone in the GIF
                // view, and any later images are not displayed. Otherwise the whole list goes to
                // the grid.
                if (commentInfo.getNewImages().get(0).isGif()) {
                    holder.mImageGif.setVisibility(View.VISIBLE);
                    holder.mImageGif.setImage(commentInfo.getNewImages().get(0));
                } else {
                    holder.mImageLayout.setVisibility(View.VISIBLE);
                    holder.mImageLayout.setOnItemClickListener(new LiveImagesLayout.OnItemClickListener() {
                        @Override
                        public void onClickItem(int position, View view) {
                            // A tap previews getRealImageUrls starting at the tapped index, but
                            // only when the adapter's context is a V2Activity.
                            if (getContext() instanceof V2Activity) {
                                ((V2Activity) getContext()).previewImages(commentInfo.getRealImageUrls(), position);
                            }
                        }
                    });
                    holder.mImageLayout.setImages(commentInfo.getNewImages());
                }
            }

            // Empty or null content hides the text view entirely rather than showing a blank line.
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
            // Old reply rows are removed first, because the layout may come from a recycled row.
            // Every bind then inflates a fresh child view for each reply.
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
                        // The label is the one-based list index followed by a suffix. The addition
                        // runs before the string join, so i = 2 gives "3楼". A null entry is
                        // skipped but still uses up its number: with the entry at index 1 null,
                        // the labels read 1楼 and 3楼.
                        replyCount.setText(i + 1 + "楼");
                        holder.replyLayout.addView(view);
                    }

                }
            }
        }
    }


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
