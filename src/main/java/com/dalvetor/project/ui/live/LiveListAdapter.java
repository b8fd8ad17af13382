/*
 * Feeds a live-stream list whose first two rows, when banner data exists, are a banner carousel
 * and a horizontal account strip, followed by the live entries. The header rows are placeholder
 * LiveInfoBean objects placed in the shared mData list, and getItemViewType recognises them by
 * identity, not by content. updateHeader stores the banner and account lists that those header
 * holders bind to, while updateList rebuilds mData, so updateHeader must run before updateList for
 * the header rows to appear.
 */
package com.dalvetor.project.ui.live;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvetor.project.R;
import com.dalvetor.project.model.entity.LiveAccountBean;
import com.dalvetor.project.model.entity.LiveInfoBean;
import com.dalvetor.project.news.article.holder.HomeHolder;
import com.dalvetor.project.news.article.holder.ItemLiveHolderFull;
import com.dalvetor.project.ui.BaseRecyclerViewAdapter;
import com.dalvetor.project.ui.BaseRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class LiveListAdapter extends BaseRecyclerViewAdapter<LiveInfoBean> {

    public static final int VIEW_TYPE_BANNER = 0;
    public static final int VIEW_TYPE_NAV = 1;
    public static final int VIEW_TYPE_LIVE = 2;

    private List<LiveInfoBean> mBannerData = new ArrayList<>();
    private List<LiveAccountBean> mAccountData = new ArrayList<>();

    /**
     * Sentinel rows: they are compared with == in getItemViewType, so their field values never
     * matter, only that these exact instances sit in mData.
     */
    private LiveInfoBean mBannerItem = new LiveInfoBean();
    private LiveInfoBean mNavItem = new LiveInfoBean();

    private HomeHolder.OnSubItemListener mSubItemListener;

    private boolean isFirst = true;

    @Override
    protected BaseRecyclerViewHolder createItem(ViewGroup parent, int viewType) {
        View itemView;
        // The literals 0 and 1 match VIEW_TYPE_BANNER and VIEW_TYPE_NAV; every other type,
        // VIEW_TYPE_LIVE included, gets the full-width live row.
        if (viewType == 0) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_promo_banner3, parent, false);
            LiveBannerHolder holder = new LiveBannerHolder(itemView);
            return holder;
        } else if (viewType == 1) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_h_recycler, parent, false);
            return new LiveNavHolder(itemView);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_list_full, parent, false);
            return new ItemLiveHolderFull(itemView);
        }

    }


    @Override
    protected void bindData(BaseRecyclerViewHolder holder, int position) {
        LiveInfoBean liveInfoBean = getItemData(position);
        // The header holders ignore the placeholder bean at this position and bind the stored
        // banner or account list instead.
        if (holder instanceof ItemLiveHolderFull) {
            ItemLiveHolderFull viewHolder = (ItemLiveHolderFull) holder;
            viewHolder.bind(liveInfoBean);
        } else if (holder instanceof LiveBannerHolder) {
            ((LiveBannerHolder) holder).bind(mBannerData);
        } else if (holder instanceof LiveNavHolder) {
            ((LiveNavHolder) holder).bind(mAccountData);
        }
    }

    @Override
    public int getItemViewType(int position) {
        LiveInfoBean liveInfoBean = getItemData(position);
        if (liveInfoBean == mBannerItem) {
            return VIEW_TYPE_BANNER;
        } else if (liveInfoBean == mNavItem) {
            return VIEW_TYPE_NAV;
        }

        return VIEW_TYPE_LIVE;
    }


    /**
     * Because addHeader clears mData first, rows from earlier calls are dropped before data is
     * added; for example, three live items with banner data present give five rows, with positions
     * 0 and 1 as the headers.
     */
    public void updateList(List<LiveInfoBean> data) {
        addHeader();
        isFirst = false;
        addData(data);
        notifyDataSetChanged();
    }

    /**
     * Copies the given lists into the adapter's own lists, so both arguments must be non-null. It
     * only triggers a redraw and does not insert the header rows into mData, which waits for the
     * next updateList.
     */
    public void updateHeader(List<LiveInfoBean> bannerData, List<LiveAccountBean> accountData) {
        mAccountData.clear();
        mBannerData.clear();

        mBannerData.addAll(bannerData);
        mAccountData.addAll(accountData);

        notifyDataSetChanged();
    }

    /**
     * Empties mData before inserting the two sentinels at positions 0 and 1; with no banner data,
     * neither header is added, even if account data exists.
     */
    public void addHeader() {
        mData.clear();
        if (mBannerData.size() != 0) {
            mData.add(0, mBannerItem);
            mData.add(1, mNavItem);
        }
    }

    public void setSubItemListener(HomeHolder.OnSubItemListener subItemListener) {
        mSubItemListener = subItemListener;
    }
}
