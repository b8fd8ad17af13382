/*
 * Binds CommentInfo items into comment rows through BaseQuickAdapter, with load-more support from
 * LoadMoreModule. convert fills each row: the admin tag and name color, avatar and achievement
 * badge, either a rebuilt list of replies or a single source-title block, the like button, an
 * image grid and the text. Taps go to one CommentClickListener with the row's adapter position.
 * Because rows are recycled, each bind sets the tag, name color, reply block, grid and text
 * visibility again, and reply views are rebuilt from the layout's own views used as style
 * templates.
 */
package com.dalvetor.project.news.article;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvetor.project.R;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.domain.home.CommentReplyInfo;
import com.dalvetor.project.ui.mine.view.SysUserPageUI;
import com.dalvetor.project.ui.mine.view.UserPageUI;
import com.dalvetor.project.widget.LikeButtonView;
import com.dalvetor.project.widget.ninegrideview.NineGrideView;

import java.util.List;

/**
 * Comment 公用模块 适配器
 *
 */
public class CommentAdapter extends BaseQuickAdapter<CommentInfo, BaseViewHolder> implements LoadMoreModule {

    /**
     * Set this before rows bind: the row and more-button handlers are attached only if it is
     * non-null at bind time, while the like, image and source handlers check it at tap time.
     */
    private CommentClickListener mListener;
    private boolean mShowSource = false;//是否显示源评论

    /**
     * Every row uses item_article_comment_item, and the adapter starts with a null data list.
     */
    public CommentAdapter() {
        super(R.layout.item_article_comment_item, null);
    }

    /**
     * Only rows bound afterwards see the new value, because nothing here triggers a rebind.
     */
    public void setShowSource(boolean showSource) {
        mShowSource = showSource;
    }

    public void setListener(CommentClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        // Returns the base adapter's count unchanged and only adds a debug log line.
        int originCount = super.getItemCount();
        Log.d(CommentAdapter.class.getSimpleName(), "getItemCount: " + originCount);
        return originCount;
    }


    /**
     * @param helper A fully initialized helper.
     * @param item   The item that needs to be displayed.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, CommentInfo item) {
        // This context serves resources, image loading and starting user pages for the row.
        Context context = helper.itemView.getContext();

        // 如果管理员编号存在，就显示管理员标签
        helper.setGone(R.id.manager_tag, item.getAuditSysUserId() == null);

        // With an audit user id, tag 1 and tag 2 each pick a label string, while null or any other
        // value hides the tag, and the name takes the action-bar color. Without one, the tag stays
        // hidden and the name uses the plain color. Both branches set the color, so a recycled row
        // never keeps the other case's color.
        if (item.getAuditSysUserId() != null) {
            if (item.getAuditSysUserTag() == null) {
                helper.setGone(R.id.manager_tag, true);
            } else if (item.getAuditSysUserTag() == 1) {
                helper.setText(R.id.manager_tag, R.string.sys_user_tag_1);
                helper.setGone(R.id.manager_tag, false);
            } else if (item.getAuditSysUserTag() == 2) {
                helper.setText(R.id.manager_tag, R.string.sys_user_tag_2);
                helper.setGone(R.id.manager_tag, false);
            } else {
                helper.setGone(R.id.manager_tag, true);
            }
            helper.setTextColor(R.id.comment_user, context.getResources().getColor(R.color.action_bar_color));
        } else {
            helper.setTextColor(R.id.comment_user, context.getResources().getColor(R.color.FF7E96C0));
        }

        helper.setText(R.id.comment_user, item.getUsername());
        GlideImageLoader.loadAvatarImageWithFixedSize(context, item.getThumibalAvatar(), (ImageView) helper.getView(R.id.portrait));
        GlideImageLoader.loadUserAchievement(context, item.getAchievement(), (ImageView) helper.getView(R.id.user_achieved));

        helper.getView(R.id.user_achieved).setOnClickListener(v -> {
            // An empty but non-null audit id counts as absent here, unlike the null checks above,
            // and then opens the commenter's own page.
            if (!TextUtils.isEmpty(item.getAuditSysUserId())) {
                SysUserPageUI.start(context, item.getAuditSysUserId());
            } else {
                UserPageUI.start(context, item.getUserid());
            }
        });

        //子评论
        TextView sourceContent = (TextView) helper.getView(R.id.source_content);
        // These layout views act as templates: each reply's new views copy their layout params,
        // text color, pixel size and gravity.
        TextView rePosterName = (TextView) helper.getView(R.id.textView8);
        TextView rePosterFloor = (TextView) helper.getView(R.id.textView35);
        LinearLayout namePal = (LinearLayout) helper.getView(R.id.nameAndFloorParent);
        LinearLayout hostInnerPal = (LinearLayout) helper.getView(R.id.reply_content_prent_view);

        // Replies take priority: when any exist, the source title isn't shown even if mShowSource
        // is set.
        if (item.getCommentReplyInfos() != null && !item.getCommentReplyInfos().isEmpty()) {

            List<CommentReplyInfo> commentReplyInfo = item.getCommentReplyInfos();
            // Clearing first stops a recycled row from keeping and appending to an earlier item's
            // replies. It also detaches namePal and sourceContent if the source branch had added
            // them, which the getParent checks below rely on.
            hostInnerPal.removeAllViews();
            for (int i = 0; i < commentReplyInfo.size(); i++) {
                CommentReplyInfo bean = commentReplyInfo.get(i);

                // 楼主名称描述
                TextView innerRePostName = new TextView(context);
                innerRePostName.setLayoutParams(rePosterName.getLayoutParams());
                innerRePostName.setTextColor(rePosterName.getTextColors());
                // getTextSize returns pixels, so the size is set in COMPLEX_UNIT_PX; the default
                // sp unit would scale it a second time.
                innerRePostName.setTextSize(TypedValue.COMPLEX_UNIT_PX, rePosterName.getTextSize());
                innerRePostName.setText(bean.getName());

                // 楼层
                TextView innerRePostFloor = new TextView(context);
                innerRePostFloor.setLayoutParams(rePosterFloor.getLayoutParams());
                innerRePostFloor.setTextColor(rePosterFloor.getTextColors());
                innerRePostFloor.setTextSize(TypedValue.COMPLEX_UNIT_PX, rePosterFloor.getTextSize());
                innerRePostFloor.setGravity(rePosterFloor.getGravity());
                // The floor is the 1-based list index, not reply data, so the reply at i = 2 reads
                // "3楼".
                innerRePostFloor.setText(String.format("%d楼", i + 1));

                // 昵称 楼层容器
                LinearLayout rePostNameAndFloorContainer = new LinearLayout(context);
                rePostNameAndFloorContainer.setLayoutParams(namePal.getLayoutParams());
                rePostNameAndFloorContainer.addView(innerRePostName);
                rePostNameAndFloorContainer.addView(innerRePostFloor);

                // 回复内容
                TextView innerSourceT = new TextView(context);
                innerSourceT.setLayoutParams(sourceContent.getLayoutParams());
                innerSourceT.setTextColor(sourceContent.getTextColors());
                innerSourceT.setTextSize(TypedValue.COMPLEX_UNIT_PX, sourceContent.getTextSize());
                innerSourceT.setText(bean.getContent());

                // 分割线
                View seperateLine = new View(context);
                // The height is 1 raw pixel, not dp, so the divider stays one physical pixel thick
                // at any density.
                seperateLine.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                seperateLine.setBackgroundColor(context.getResources().getColor(R.color.FFE9E9E9));

                hostInnerPal.addView(rePostNameAndFloorContainer);
                hostInnerPal.addView(innerSourceT);
                hostInnerPal.addView(seperateLine);
            }
            // The reply block takes no taps. setOnClickListener(null) drops a listener left from a
            // source bind but still marks the view clickable, hence the explicit
            // setClickable(false).
            hostInnerPal.setVisibility(View.VISIBLE);
            hostInnerPal.setOnClickListener(null);
            hostInnerPal.setClickable(false);
        } else if (!TextUtils.isEmpty(item.getSourceTitle()) && mShowSource) {
            // A null parent means an earlier reply bind removed the template views from the
            // container, so the name row and source text are put back before reuse.
            if (sourceContent.getParent() == null) {
                hostInnerPal.removeAllViews();
                if (namePal.getParent() == null) {
                    hostInnerPal.addView(namePal);
                }
                hostInnerPal.addView(sourceContent);
            }
            hostInnerPal.setVisibility(View.VISIBLE);
            // The name and floor row stays hidden; only the source title is visible.
            namePal.setVisibility(View.GONE);
            sourceContent.setText(item.getSourceTitle());
            hostInnerPal.setOnClickListener(v -> {
                if (mListener != null) {
                    // The position is read at tap time, so it reflects moves since the bind; it is
                    // -1 (NO_POSITION) while the row is being removed.
                    mListener.onClickSource(helper.getAdapterPosition(), item);
                }
            });
        } else {
            // With neither replies nor an eligible source, the whole block is hidden; its old
            // children stay but are invisible.
            hostInnerPal.setVisibility(View.GONE);
        }

        helper.setText(R.id.date_text, item.getCommentTime());

        //点赞
        LikeButtonView likeButton = helper.getView(R.id.like_btn);
        likeButton.setCountText(item.getPraise());
        // Enabled only while not yet liked, so a liked comment can't be unliked here.
        likeButton.setEnabled(!item.isPraised());
        likeButton.setChecked(item.isPraised());
        likeButton.setChangeListener(newState -> {
            // Only a change to checked is reported; an unchecked state is ignored.
            if (newState && mListener != null) {
                mListener.onClickLike(helper.getAdapterPosition(), item);
            }
        });

        NineGrideView img_list = (NineGrideView) helper.getView(R.id.nine_gride);
        // Hidden first, then shown only if the item has images, so a recycled row never keeps the
        // previous item's grid.
        img_list.setVisibility(View.GONE);
        if (item.getNewImages() != null && item.getNewImages().size() > 0) {
            img_list.setVisibility(View.VISIBLE);
            img_list.setImages(item.getNewImages());
            img_list.setOnItemClickListener((position, view) -> {
                if (mListener != null) {
                    // Passes getRealImageUrls, not the getNewImages list shown in the grid, with
                    // the tapped index.
                    mListener.onClickImage(item.getRealImageUrls(), position);
                }
            });
        }

        // A null or empty text hides the content view.
        if (TextUtils.isEmpty(item.getContent())) {
            helper.setGone(R.id.comment_content, true);
        } else {
            helper.setGone(R.id.comment_content, false);
            helper.setText(R.id.comment_content, item.getContent());
        }

        // Attached only when a listener exists at bind time.
        if (mListener != null) {
            helper.itemView.setOnClickListener((v) -> {
                mListener.onClickComment(helper.getAdapterPosition(), item);
            });
        }

        ImageButton reshareView = helper.getView(R.id.item_comment_more);
        if (mListener != null) {
            reshareView.setOnClickListener(v -> {
                // The more button forwards its tap to onRepter with the row position and item.
                mListener.onRepter(helper.getAdapterPosition(), item);
            });
        }
    }


    /**
     * Row callbacks. Positions come from getAdapterPosition at tap time, except onClickImage,
     * whose pos is the index inside the image list.
     */
    public interface CommentClickListener {
        void onClickImage(List<String> images, int pos);

        void onClickLike(int pos, CommentInfo commentInfo);

        void onClickComment(int adapterPosition, CommentInfo item);

        void onRepter(int adapterPosition, CommentInfo item);

        void onClickSource(int adapterPosition, CommentInfo commentInfo);
    }
}
