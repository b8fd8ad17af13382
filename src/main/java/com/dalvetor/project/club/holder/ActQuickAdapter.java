/*
 * Multi-type adapter built on BaseRecyclerViewAdapterHelper's delegate adapter, with load-more
 * support, showing club activity rows that include their club header. The constructor maps item
 * types to layouts and wires child clicks on club_layout to the club page. convert binds the
 * shared parts in convertBaseInfo and then the type-specific parts. A row tap, handled in
 * setOnItemClick, marks the activity read and navigates, and setNewActivityIds drives the unread
 * state of titles.
 */
package com.dalvetor.project.club.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseDelegateMultiAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvetor.project.InternalLinksTool;
import com.dalvetor.project.R;
import com.dalvetor.project.club.view.ClubIndexFrag;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.entity.ClubActivityInfo;
import com.dalvetor.project.model.interactors.ClubInteractor;
import com.dalvetor.project.model.manager.ModelFactory;
import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.dalvetor.project.model.utils.common.AppUtil;
import com.dalvetor.project.model.utils.common.DateUtil;
import com.dalvetor.project.model.utils.share.ShareUtils;
import com.dalvetor.project.ui.WebViewActivity;
import com.dalvetor.project.ui.live.LiveBannerHolder;

import java.util.List;
import java.util.Set;

/*
 * 活动列表适配器
 */
public class ActQuickAdapter
        extends BaseDelegateMultiAdapter<ClubActivityInfo, BaseViewHolder>
        implements LoadMoreModule {

    private boolean showClubInfo = true;

    /**
     * ARTITLE, ACTIVITY and LIVE match values of ClubActivityInfo.getType; OTHER is local and
     * stands for every unlisted value.
     */
    interface Type {

        int OTHER = -1;
        int ARTITLE = 0;
        int ACTIVITY = 1;
        int LIVE = 25;
    }

    /**
     * Ids of new activities; while it is null every title is selected.
     */
    Set<String> mNewActivityIds;

    public ActQuickAdapter() {
        super(null);
        // LIVE and ARTITLE share one layout, but the type still picks a different convert branch.
        setMultiTypeDelegate(new BaseMultiTypeDelegate<ClubActivityInfo>() {
            @Override
            public int getItemType(List<? extends ClubActivityInfo> list, int i) {
                int type = list.get(i).getType();
                // Known codes pass through unchanged and anything else becomes OTHER, so type 7
                // renders with the other layout.
                if (type == Type.ACTIVITY || type == Type.ARTITLE || Type.LIVE == type) {
                    return type;
                }
                return Type.OTHER;
            }
        }.addItemType(Type.ACTIVITY, R.layout.club_act_list_item)
                .addItemType(Type.LIVE, R.layout.club_act_list_article_item)
                .addItemType(Type.ARTITLE, R.layout.club_act_list_article_item)
                .addItemType(Type.OTHER, R.layout.club_act_list_other_item));
        // Only club_layout is handled, and it opens the item's club page. Clicks on other child
        // views do nothing here. The adapter sends child clicks only for registered ids, and row
        // clicks reach setOnItemClick only while an item click listener is set.
        addChildClickViewIds(R.id.club_layout);
        setOnItemClickListener((adapter, view, position) -> {
        });
        setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                if (baseQuickAdapter.getItem(i) != null) {
                    ClubActivityInfo item = (ClubActivityInfo) baseQuickAdapter.getItem(i);
                    if (view.getId() == R.id.club_layout) {
                        ClubIndexFrag.startAct(view.getContext(), item.getClubId());
                    }
                }
            }
        });
    }

    public void setNewActivityIds(Set<String> ids) {
        mNewActivityIds = ids;
        notifyDataSetChanged();
    }

    @Override
    public void setOnItemClick(View view, int position) {
        super.setOnItemClick(view, position);
        if (getItem(position) != null) {
            ClubActivityInfo item = getItem(position);
            // Marks the activity read without waiting: success is ignored, errors are only
            // printed, and navigation goes ahead either way.
            ModelFactory.getModel(ClubInteractor.class).readClubActivity(item).subscribe(id -> { }, Throwable::printStackTrace);
            // ACTIVITY rows open the article detail URL for the item id in a web view. Other types
            // follow their applink, and an empty applink leaves the tap with only the read mark.
            if (getItemViewType(position) == Type.ACTIVITY) {
                WebViewActivity.startActivity(view.getContext(), ShareUtils.getArticleDetailUrl(item.getId()));
            } else {
                if (!TextUtils.isEmpty(item.getApplink())) {
                    InternalLinksTool.gotoLink(view.getContext(), item.getApplink());
                }
            }
        }
    }


    @Override
    protected void convert(BaseViewHolder holder, ClubActivityInfo data) {
        // Shared fields are bound for every type before the branch, so each branch only adds to
        // them.
        convertBaseInfo(holder, data);
        switch (holder.getItemViewType()) {
            // ACTIVITY also gets the date range and status from convertOther, plus the latest-news
            // dot.
            case Type.ACTIVITY:
                convertAct(holder, data);
                break;
            case Type.ARTITLE:
                convertArticle(holder, data);
                break;
            case Type.LIVE:
                convertLive(holder, data);
                break;
            case Type.OTHER:
                convertOther(holder, data);

        }
    }

    /**
     * Binds the unread title state, the club header, the cover and the title. A title is selected
     * unless its id is in mNewActivityIds: with {"a1"}, a1 is unselected and a2 is selected, and
     * with no set every title is selected.
     */
    void convertBaseInfo(BaseViewHolder holder, ClubActivityInfo data) {
        if (mNewActivityIds != null) {
            boolean read = mNewActivityIds.contains(data.getId());
            holder.getView(R.id.club_act_title).setSelected(!read);
        } else {
            holder.getView(R.id.club_act_title).setSelected(true);
        }
        // The club header is shown on every row of this adapter.
        holder.setGone(R.id.club_layout, false);
        ImageView clubImg = holder.getView(R.id.club_icon);
        // The club icon loads as a circle from the absolute URL of the club thumb, and the cover
        // uses the list-video URL of the activity thumb.
        GlideImageLoader.loadCircleImage(clubImg.getContext(), ImageUrlBuilder.getAbsUrl(data.getClubThumb()), clubImg, R.drawable.ic_default_round);
        holder.setText(R.id.club_name, data.getClubName());

        ImageView coverImg = holder.getView(R.id.activity_cover);
        GlideImageLoader.loadImageWithFixedSize(coverImg.getContext(), ImageUrlBuilder.getListVideoUrl(data.getThumb()), coverImg, R.drawable.ic_default);
        holder.setText(R.id.club_act_title, data.getTitle());
    }

    /**
     * Relies on club_act_list_item also holding status_text and data_text, since it reuses
     * convertOther.
     */
    void convertAct(BaseViewHolder holder, ClubActivityInfo data) {
        convertOther(holder, data);
        View corner = holder.getView(R.id.red_dot_view);
        // Reset to hidden first because rows are recycled. The dot shows when the latest news id
        // is set and differs from the local one: latest n2 with local n1 shows it, while equal ids
        // or a null latest id hide it.
        corner.setVisibility(View.GONE);
        if (data.getLatestNewsId() != null && !data.getLatestNewsId().equals(data.getLocalNewsId())) {
            corner.setVisibility(View.VISIBLE);
        }
        holder.setText(R.id.latest_new_title, data.getLatestNewsTitle());
    }

    /**
     * Writes the publish date and the view count; the title is already set by convertBaseInfo.
     */
    void convertArticle(BaseViewHolder holder, ClubActivityInfo data) {
        TextView mTitle = (TextView) holder.getView(R.id.club_act_title);
        holder.setText(R.id.data_text, DateUtil.convertStringWithTimeStamp(data.getPublishTime()));
        TextView countTv = (TextView) holder.getView(R.id.scan_count);
        AppUtil.setPageView(data.getViewpage(), countTv, R.string.prize_raise_count);
    }

    /**
     * Same as convertArticle plus the live status label from LiveBannerHolder.
     */
    void convertLive(BaseViewHolder holder, ClubActivityInfo data) {
        TextView mTitle = (TextView) holder.getView(R.id.club_act_title);
        holder.setText(R.id.data_text, DateUtil.convertStringWithTimeStamp(data.getPublishTime()));
        TextView mStatusText = (TextView) holder.getView(R.id.status_text);
        LiveBannerHolder.setLiveStatus(mStatusText, data.getStatus());
        TextView countTv = (TextView) holder.getView(R.id.scan_count);
        AppUtil.setPageView(data.getViewpage(), countTv, R.string.prize_raise_count);
    }

    /**
     * Writes the publish-to-stop date range and the ongoing or ended status. A stop time strictly
     * after AppUtil.getSyncTime() counts as ongoing and gets the level-3 status point. Otherwise
     * the marker is removed so a recycled row does not keep it.
     */
    void convertOther(BaseViewHolder holder, ClubActivityInfo data) {
        TextView mStatusText = (TextView) holder.getView(R.id.status_text);
        holder.setText(R.id.data_text, mStatusText.getContext().getString(R.string.act_date_format, DateUtil.formatyyyyMMdd(data.getPublishTime()), DateUtil.formatyyyyMMdd(data.getStopTime())));
        // 未到结束时间显示进行中，否则显示已结束
        Context ctx = mStatusText.getContext();
        if (data.getStopTime() > AppUtil.getSyncTime()) {
            Drawable marker = ctx.getResources().getDrawable(R.drawable.ic_status_point);
            marker.setLevel(3);
            mStatusText.setCompoundDrawablesWithIntrinsicBounds(marker, null, null, null);
            mStatusText.setText(R.string.act_status_playing);
        } else {
            mStatusText.setText(R.string.act_status_end);
            mStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }


}
