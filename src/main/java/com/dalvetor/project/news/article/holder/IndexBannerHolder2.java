/*
 * Shows a horizontally scrolling card banner of PromoItems in the home feed. The first bind builds
 * a BannerAdapter, installs it and configures the pager's sizing, overlap and card transform once;
 * later binds only swap in the new list and refresh. BannerAdapter inflates one slide per item,
 * loads its image with Glide and reports clicks, which the holder passes on to its own listener
 * with the whole item list as source. Auto-scroll and looping are turned on only when there are
 * two or more items. onResume and onPause, also reached through onActivate and disActivate,
 * restart or stop the scrolling.
 */
package com.dalvetor.project.news.article.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.tmall.ultraviewpager.UltraViewPager;
import com.dalvetor.project.R;
import com.dalvetor.project.model.entity.IndexItem;
import com.dalvetor.project.model.entity.PromoItem;
import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.dalvetor.project.model.utils.common.DeviceUtil;
import com.dalvetor.project.model.utils.common.LogUtil;
import com.dalvetor.project.widget.page.CardTransformer;

import java.util.List;

public class IndexBannerHolder2 extends HomeHolder<IndexItem> implements HolderActivated {


    UltraViewPager mBannerView;
    private List<PromoItem> mItems;
    private OnSubItemListener mSubItemListener;
    /**
     * True until the first bind. It makes the pager setup run once, so later binds reuse the same
     * adapter.
     */
    private boolean isFirst = true;
    BannerAdapter mBannerAdapter;
    private IndexItem mItem;

    public IndexBannerHolder2(ViewGroup parent) {
        super(parent, R.layout.item_scroll_banner);
        View headerView = itemView;
        initHeaderView(headerView);
    }

    private void initHeaderView(View headerView) {
        mBannerView = (UltraViewPager) headerView.findViewById(R.id.banner_layout);
        mBannerView.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
    }


    @Override
    public void bind(IndexItem item) {
        this.mItem = item;
        // Stored in a field so the click wrapper and onResume see the list from the latest bind.
        mItems = item.getList();
        if (isFirst) {
            isFirst = false;
            mBannerAdapter = new BannerAdapter(mItems);
            // The wrapper reads mSubItemListener and mItems when a click happens, so a listener
            // set after the first bind, or a list from a later bind, is still used.
            mBannerAdapter.setOnSubItemListener(new OnSubItemListener() {
                @Override
                public void OnClickSubItem(Object source, int position, Object data) {
                    if (mSubItemListener != null) {
                        mSubItemListener.OnClickSubItem(mItems, position, data);
                    }
                }
            });
            mBannerView.setAdapter(mBannerAdapter);

            //内部图片的宽度
            int itemW = DeviceUtil.getScreenWidth(getContext());
            // itemMagin is 24dp converted to pixels. For example, with itemMagin at 72 px on a
            // 1080 px screen, setMultiScreen gets 1 - 72/1080 ≈ 0.933, so each page takes about
            // 93% of the width.
            int itemMagin = DeviceUtil.dp2px(getContext(), 24);
            //两边适配器的缩放比例
            mBannerView.setMultiScreen(1 - (float) itemMagin / itemW);
            //图片的宽高比例-
            mBannerView.setItemRatio(216f / 100);
            // A negative margin of twice itemMagin, -144 px in the example, makes neighbouring
            // pages overlap the current one.
            mBannerView.getViewPager().setPageMargin(-itemMagin - itemMagin);
            mBannerView.setMaxHeight(800);
            mBannerView.setAutoMeasureHeight(true);
            mBannerView.setPageTransformer(false, new CardTransformer());
        } else {
            // Later binds reuse the adapter. updatItems swaps the list and marks every page to be
            // rebuilt, then refresh redraws the pager.
            mBannerAdapter.updatItems(mItems);
            mBannerView.refresh();
        }

        // Zero or one item stops looping and auto-scroll; two or more advance every 3000 ms and
        // wrap around.
        if (mItems != null && mItems.size() < 2) {
            mBannerView.setInfiniteLoop(false);
            mBannerView.disableAutoScroll();
        } else {
            mBannerView.setAutoScroll(3000);
            mBannerView.setInfiniteLoop(true);
        }
    }

    //轮播常见的适配器
    private class BannerAdapter extends PagerAdapter {
        private HomeHolder.OnSubItemListener mOnSubItemListener;
        private List<PromoItem> items;
        /**
         * Number of pages still to report as POSITION_NONE after the last notifyDataSetChanged.
         */
        private int mChildCount = 0;

        public BannerAdapter(List<PromoItem> list) {
            this.items = list;
        }

        public void updatItems(List<PromoItem> item) {
            this.items = item;
            this.notifyDataSetChanged();
        }

        /**
         * 填充图片墙地视图内容
         *
         * @param container
         * @param viewModel
         */
        public void fillBannerItem(View container, final PromoItem viewModel, final int position) {
            ImageView target = (ImageView) container.findViewById(R.id.daimajia_slider_image);
            final TextView titleTextView = (TextView) container.findViewById(R.id.description);
            titleTextView.setText(viewModel.getTitle());
            LogUtil.e("lbturl", ImageUrlBuilder.getIndexBannerUrl(viewModel.getImageUrl()));
            // Loads at the image's own size with high priority and no fade, caching both the
            // original and the transformed image on disk.
            Glide.with(target.getContext())
                    .load(ImageUrlBuilder.getIndexBannerUrl(viewModel.getImageUrl()))
                    .apply(new RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).priority(Priority.HIGH).dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(target);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnSubItemListener != null) {
                        // source is passed as null; the holder's wrapper replaces it with the item
                        // list.
                        mOnSubItemListener.OnClickSubItem(null, position, viewModel);
                    }
                }
            });
        }


        public void setOnSubItemListener(OnSubItemListener onSubItemListener) {
            mOnSubItemListener = onSubItemListener;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with no parent, so the root's layout params from the XML are not applied;
            // the view is added to the pager just below.
            ViewGroup containerView = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(R.layout.view_text_slider_bunner, null);
            fillBannerItem(containerView, items.get(position), position);
            //添加自己定义的布局
            container.addView(containerView);
            return containerView;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages.
            return items == null ? 0 : items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((ViewGroup) object);
        }


        //重写这两个方法：实现翻页刷新
        @Override
        public void notifyDataSetChanged() {
            // Records the page count so getItemPosition can report each existing page as changed
            // once.
            mChildCount = getCount();
            //这里要加上notifyDataSetChanged（）；不然更新不了数据
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // For example, with 3 items the next 3 calls return POSITION_NONE, so the pager
            // destroys and recreates those pages with new data. Later calls fall back to the
            // default POSITION_UNCHANGED, which keeps pages as they are.
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }
    }


    public void setSubItemListener(OnSubItemListener subItemListener) {
        mSubItemListener = subItemListener;
    }

    @Override
    protected View getView() {
        return itemView;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (mBannerView != null) {
            // Auto-scroll is stopped first and then turned on again only if there are at least two
            // items, matching the rule in bind.
            mBannerView.disableAutoScroll();
            if (mItems != null && mItems.size() > 1) {
                mBannerView.setInfiniteLoop(true);
                mBannerView.setAutoScroll(3000);
                // Moves to the next page at once on resume instead of waiting for the first 3000
                // ms tick.
                mBannerView.scrollNextPage();
            } else {
                mBannerView.disableAutoScroll();
                mBannerView.setInfiniteLoop(false);
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBannerView != null) {
            // Stops auto-scroll only; looping and the current page are left as they are for the
            // next onResume.
            mBannerView.disableAutoScroll();
        }
    }

    @Override
    public void onActivate() {
        // Activation is handled the same as a resume, and deactivation below the same as a pause.
        onResume();
    }

    @Override
    public void disActivate() {
        onPause();
    }
}
