/*
 * Home-list holder that shows live items as a horizontally scrolling banner on an UltraViewPager.
 * Each bind copies the items into mItems. The first bind creates the BannerAdapter and configures
 * the pager, while later binds hand mItems to the adapter and refresh the pager so every page is
 * rebuilt. Each page fills itself from a LiveInfoBean, reports clicks to the holder's sub-item
 * listener and opens the live page. The static setLiveStatus maps a status code onto a label and a
 * dot for any TextView.
 */
package com.dalvetor.project.ui.live;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.tmall.ultraviewpager.UltraViewPager;
import com.dalvetor.project.R;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.entity.LiveInfoBean;
import com.dalvetor.project.model.sensorsdata.StatUtils;
import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.dalvetor.project.model.utils.common.DeviceUtil;
import com.dalvetor.project.news.article.holder.HolderActivated;
import com.dalvetor.project.news.article.holder.HomeHolder;
import com.dalvetor.project.widget.page.LiveBannerTransformer;

import java.util.ArrayList;
import java.util.List;

public class LiveBannerHolder extends HomeHolder<List<LiveInfoBean>> implements HolderActivated {


    UltraViewPager mBannerView;
    private BannerAdapter mBannerAdapter;
    private HomeHolder.OnSubItemListener mSubItemListener;
    /**
     * Holds its own copy of the last bound list, so clearing it on the next bind does not touch
     * the caller's list; this is the list handed to the sub-item listener.
     */
    private List<LiveInfoBean> mItems = new ArrayList<LiveInfoBean>();
    /**
     * True until the first bind, which is the only one that creates the adapter and sets up the
     * pager.
     */
    private boolean isFirst = true;

    public LiveBannerHolder(View itemView) {
        super(itemView);
        initHeaderView(itemView);
    }

    @Override
    protected View getView() {
        return itemView;
    }

    @Override
    public void bind(List<LiveInfoBean> mDataList) {
        mItems.clear();
        if (mDataList != null) {
            mItems.addAll(mDataList);
        }

        if (isFirst) {
            isFirst = false;
            mBannerAdapter = new BannerAdapter(mDataList);
            mBannerAdapter.setOnSubItemListener(new OnSubItemListener() {
                @Override
                public void OnClickSubItem(Object parent, int index, Object item) {
                    if (mSubItemListener != null) {
                        mSubItemListener.OnClickSubItem(mItems, index, item);
                    }
                }
            });
            mBannerView.setAdapter(mBannerAdapter);
            DeviceUtil.getScreenWidth(getContext());
            DeviceUtil.dp2px(getContext(), 24);
            // Each page takes 0.94 of the pager's width, leaving part of the neighbouring page
            // visible; height follows the content up to 800.
            mBannerView.setMultiScreen(0.94f);
            mBannerView.setMaxHeight(800);
            mBannerView.setAutoMeasureHeight(true);
            mBannerView.setPageTransformer(false, new LiveBannerTransformer());

        } else {
            // updatItems calls notifyDataSetChanged, which makes getItemPosition drop the current
            // pages so that refresh recreates them from the new list.
            mBannerAdapter.updatItems(mItems);
            mBannerView.refresh();

        }

        // Fewer than two items, including none, turns off looping and auto-scroll; with two or
        // more the banner loops and moves on every 3000 ms.
        if (mItems != null && mItems.size() < 2) {
            mBannerView.setInfiniteLoop(false);
            mBannerView.disableAutoScroll();
        } else {
            mBannerView.setAutoScroll(3000);
            mBannerView.setInfiniteLoop(true);
        }
    }

    private void initHeaderView(View itemView) {
        mBannerView = (UltraViewPager) itemView.findViewById(R.id.banner_layout);
        mBannerView.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);

    }

    private class BannerAdapter extends PagerAdapter {
        /**
         * Number of getItemPosition calls still to answer POSITION_NONE since the last
         * notifyDataSetChanged.
         */
        private int mChildCount = 0;
        private List<LiveInfoBean> items;
        private HomeHolder.OnSubItemListener mOnSubItemListener;

        public BannerAdapter(List<LiveInfoBean> items) {
            this.items = items;
        }

        public void updatItems(List<LiveInfoBean> list) {
            items = list;
            notifyDataSetChanged();
        }

        public void fillBannerItem(View container, final LiveInfoBean model, final int position) {
            TextView liveStatusTv = (TextView) container.findViewById(R.id.tvLiveName);
            liveStatusTv.setText(StringUtilsTj.getNoNullString(model.getLiveAccountName()));

            ImageView imageView = (ImageView) container.findViewById(R.id.daimajia_slider_image);
            TextView name = (TextView) container.findViewById(R.id.name);
            ImageView headIcon = (ImageView) container.findViewById(R.id.live_account_icon);
            name.setText(model.getTitle());
            String imageUrl = model.getLiveImg();
            GlideImageLoader.loadImageWithFixedSize(container.getContext(),
                    ImageUrlBuilder.getLiveCoverUrl(imageUrl), imageView, R.drawable.ic_default);

            String headiUrl = model.getLiveAccountIcon();
            GlideImageLoader.loadRoundImageWithFixedSize(container.getContext(),
                    ImageUrlBuilder.getLiveCoverUrl(headiUrl), headIcon, R.mipmap.logo_circle, 200);

            // The click is reported to the holder's mSubItemListener with mItems and this page's
            // position. The stat preset is then set before the live page opens, and the page opens
            // even when no listener is set.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSubItemListener != null) {
                        mSubItemListener.OnClickSubItem(mItems, position, model);
                    }
                    StatUtils.setPreset(StatUtils.Preset.LIST_LIVE);
                    LiveIndexUI.startActivity(getContext(), model.getId());
                }
            });
        }

        public void setOnSubItemListener(OnSubItemListener listener) {
            mOnSubItemListener = listener;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with no parent and then added by hand. The view itself is returned as the
            // page key, which isViewFromObject compares by identity.
            ViewGroup view = (ViewGroup) LayoutInflater.from(container.getContext())
                    .inflate(R.layout.item_live_banner, null);

            fillBannerItem(view, items.get(position), position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((ViewGroup) object);
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();

        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public void notifyDataSetChanged() {
            // Records how many pages exist so the following getItemPosition calls can mark that
            // many as changed.
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // PagerAdapter's default answer keeps existing pages, so without this the old views
            // would stay after new data. Example: with 3 items, the next 3 calls return
            // POSITION_NONE and the pager destroys and re-instantiates those pages; a 4th call
            // falls back to the default.
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Activation and deactivation map onto onResume and onPause, which here only call the base
     * class.
     */
    @Override
    public void onActivate() {
        onResume();
    }

    @Override
    public void disActivate() {
        onPause();
    }

    /**
     * Status 1 shows the pre-start text with the dot at level 2, and 2 shows the live text with
     * the dot at level 1. Status 3 shows the end text with no dot, and any other code hides the
     * view while keeping its space.
     */
    public static void setLiveStatus(TextView liveStatusTv, int status) {
        Drawable drawable = null;
        liveStatusTv.setVisibility(View.VISIBLE);
        if (status == 3) {
            liveStatusTv.setText(R.string.live_status_end);
        } else if (status == 1) {
            drawable = liveStatusTv.getContext().getResources().getDrawable(R.drawable.ic_status_point);
            drawable.setLevel(2);
            liveStatusTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            liveStatusTv.setText(R.string.live_status_pre);
        } else if (status == 2) {
            drawable = liveStatusTv.getContext().getResources().getDrawable(R.drawable.ic_status_point);
            drawable.setLevel(1);
            liveStatusTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            liveStatusTv.setText(R.string.live_status_living);
        } else {
            liveStatusTv.setVisibility(View.INVISIBLE);
        }

        // Runs for every status, so code 3 and unknown codes clear a dot left from an earlier call
        // on a reused view.
        liveStatusTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

    }

    /**
     * Needed for banner clicks to be reported; with none set, clicks still open the live page.
     */
    public void setSubItemListener(HomeHolder.OnSubItemListener subItemListener) {
        this.mSubItemListener = subItemListener;
    }
}
