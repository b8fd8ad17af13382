/*
 * Shows a row's promo items as an endless carousel of fixed-size cards, each with a title and an
 * image loaded by Glide. The inner adapter is wrapped in an InfiniteScrollAdapter so the list
 * loops, and cards away from the centre shrink. Every bind replaces the adapter's data. A tapped
 * card goes from the adapter's click listener to the holder's sub-item listener, together with the
 * list from the latest bind.
 */
package com.dalvetor.project.news.article.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dalvetor.project.R;
import com.dalvetor.project.model.entity.IndexItem;
import com.dalvetor.project.model.entity.PromoItem;
import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.dalvetor.project.model.utils.common.DeviceUtil;
import com.dalvetor.project.ui.BaseRecyclerViewAdapter;
import com.dalvetor.project.ui.BaseRecyclerViewHolder;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.InfiniteScrollAdapter;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.util.List;

import static com.bumptech.glide.request.target.Target.SIZE_ORIGINAL;

public class IndexBannerHolder3 extends HomeHolder<IndexItem>  implements HolderActivated{

    /**
     * Carousel found in the row layout; it is set up once in initHeaderView.
     */
    DiscreteScrollView mBannerView;
    BannerAdaater bannerAdapter;

    private OnSubItemListener mSubItemListener;

    private IndexItem mItem;
    /**
     * List from the most recent bind; the click callback reads it when the tap happens, so a click
     * always reports the current list.
     */
    private List<PromoItem> mItems;
    private boolean isFirst = true ;

    /**
     * Inflates item_scroll_banner_1 through the parent constructor, then wires the carousel.
     */
    public IndexBannerHolder3(ViewGroup parent) {
        super(parent, R.layout.item_scroll_banner_1);
        initHeaderView(itemView);
    }


    /**
     * Wraps a header view that already exists instead of inflating one.
     */
    public IndexBannerHolder3(View headerView) {
        super(headerView);
        initHeaderView(headerView);
    }


    /**
     * Runs from both constructors, so bannerAdapter exists and has its click listener before bind
     * is ever called.
     */
    private void initHeaderView(View headerView) {
        mBannerView = (DiscreteScrollView) headerView.findViewById(R.id.banner_layout);
        bannerAdapter = new BannerAdaater();
        // A tapped card reports its place in the data list and its item, with the whole list as
        // the source.
        bannerAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<PromoItem>() {
            @Override
            public void onItemClick(int position, PromoItem data) {
                if (mSubItemListener != null) {
                    mSubItemListener.OnClickSubItem(mItems, position, data);
                }
            }
        });
        // The wrapper repeats the inner adapter's items without end; the inner adapter still works
        // with plain data indices.
        InfiniteScrollAdapter<BaseRecyclerViewHolder> infAdapter = InfiniteScrollAdapter.wrap(bannerAdapter);
        mBannerView.setAdapter(infAdapter);
        float ratio = 0.5f;
        // The carousel is half as tall as the screen is wide: a 1080 px wide screen gives 540 px.
        mBannerView.getLayoutParams().height =  (int) (ratio * DeviceUtil.getScreenWidth(itemView.getContext()));
        // Keeps one extra card laid out past the visible ones so it is ready when scrolling.
        mBannerView.setOffscreenItems(1);
        // A card-to-card transition takes 2000 ms.
        mBannerView.setItemTransitionTimeMillis(2000);
        // Cards scale down toward 0.8 as they move off the centre position.
        mBannerView.setItemTransformer(
                new ScaleTransformer.Builder()
                        .setMinScale(0.8f)
                        .build());
    }

    @Override
    public void bind(IndexItem item) {
        this.mItem =  item;
        this.mItems = item.getList();
        if(isFirst) {
            isFirst = false ;
            // The adapter takes the new list and redraws every card.
            bannerAdapter.setData(mItems);
            bannerAdapter.notifyDataSetChanged();
        }else {
            bannerAdapter.setData(mItems);
            bannerAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Until a listener is set, taps on cards do nothing.
     */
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
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Activation and deactivation go through the resume and pause hooks.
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
     * Builds and binds the carousel cards; it is static, so it reaches the holder only through its
     * click listener.
     */
    private static class BannerAdaater extends BaseRecyclerViewAdapter<PromoItem> {

        @Override
        protected BaseRecyclerViewHolder createItem(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_text_slider_bunner, parent, false);
            return new BannerHolder(inflate);
        }

        @Override
        protected void bindData(BaseRecyclerViewHolder holder, int position) {
            PromoItem item = getItemData(position);
            BannerHolder bannerHolder = (BannerHolder) holder;
            // position is the data index the endless wrapper passes; the holder's own adapter
            // position counts the wrapper's repeats, so the card reports this one.
            bannerHolder.itemView.setOnClickListener(v -> mOnItemClickListener.onItemClick(position, item));
            ImageView imageView =bannerHolder.mImageView;
            bannerHolder. mTitleText.setText(item.getTitle());
            // Loads the image at its full size with high priority and no fade-in, caching both the
            // source and the resized result on disk.
            Glide.with(imageView.getContext()).load(ImageUrlBuilder.getIndexBannerUrl(item.getImageUrl())).apply(new RequestOptions().
                            override(SIZE_ORIGINAL, SIZE_ORIGINAL).
                            priority(Priority.HIGH).
                            dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL)).
                    into(imageView);        }
    }

    private static class BannerHolder extends BaseRecyclerViewHolder {
        ImageView mImageView ;
        TextView mTitleText ;
        public BannerHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.daimajia_slider_image);
            mTitleText = itemView.findViewById(R.id.view_slider_bunner_title) ;
            // The params come from inflating with the parent, so they exist here. Each card is
            // fixed at 300 by 200 dp, converted to pixels.
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.width = DeviceUtil.dp2px(itemView.getContext(),300);
            layoutParams.height = DeviceUtil.dp2px(itemView.getContext(),200);

        }

        @Override
        protected View getView() {
            return itemView;
        }
    }
}
