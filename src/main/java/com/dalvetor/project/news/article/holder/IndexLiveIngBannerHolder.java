/*
 * Shows the currently live accounts in a vertically scrolling UltraViewPager, one page per
 * account, with a circle-cropped image and a title. The first bind builds the adapter and sizes
 * the pager; later binds swap the list and refresh it. Auto-scroll runs every 3000 ms with looping
 * only when there are two or more items, and the resume and pause hooks restart or stop it. Each
 * page runs a repeating scale animation that is kept in the view's tag and cancelled when the page
 * is destroyed. Clicks go through the adapter to the holder's sub-item listener.
 */
package com.dalvetor.project.news.article.holder;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.util.Log;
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
import com.tmall.ultraviewpager.UltraViewPager;
import com.dalvetor.project.R;
import com.dalvetor.project.main.image.CircleTransform;
import com.dalvetor.project.model.entity.IndexItem;
import com.dalvetor.project.model.entity.LiveAcountVo;
import com.dalvetor.project.model.utils.common.DeviceUtil;
import com.dalvetor.project.model.utils.common.LogUtil;

import java.util.List;

public class IndexLiveIngBannerHolder extends HomeHolder<IndexItem>  implements HolderActivated{

    UltraViewPager mBannerView;
    BannerAdapter mBannerAdapter;

    private OnSubItemListener mSubItemListener;

    private IndexItem mItem;

    /**
     * Guards the one-time adapter creation and pager sizing in bind.
     */
    private boolean isFirst = true ;

    /**
     * 直播数据
     */
    private List<LiveAcountVo> mItems;

    public IndexLiveIngBannerHolder(ViewGroup parent) {
        super(parent, R.layout.item_scroll_banner);
        initHeaderView(itemView);
    }


    private void initHeaderView(View headerView) {
        mBannerView = (UltraViewPager) headerView.findViewById(R.id.banner_layout);
        // Pages move vertically rather than sideways.
        mBannerView.setScrollMode(UltraViewPager.ScrollMode.VERTICAL);
        LogUtil.d("initHeaderView() called with: headerView = [" + headerView + "]");
    }

    @Override
    public void bind(IndexItem item) {
        LogUtil.d("bind() called with: data = [" + item + "]");
        this.mItem =  item;

        // Raw cast: the row's list is treated as live-account entries without a check.
        this.mItems = (List) item.getList();
        if(isFirst) {
            isFirst = false ;
            // The pager has no adapter until this first bind.
            mBannerAdapter = new BannerAdapter(mItems);
            // The adapter reports clicks with a null list; this wrapper puts in the holder's
            // current mItems before forwarding.
            mBannerAdapter.setOnSubItemListener(new OnSubItemListener() {
                @Override
                public void OnClickSubItem(Object mItem, int position, Object data) {
                    if(mSubItemListener != null)
                        mSubItemListener.OnClickSubItem(mItems,position,data);
                }
            });
            mBannerView.setAdapter(mBannerAdapter);
            // Each page is narrowed by 24 dp of the screen width. If 24 dp is 72 px on a 1080 px
            // screen, r = 0.0667 and each page fills about 0.933 of the pager.
            int screenWidth = DeviceUtil.getScreenWidth(getContext());
            int sidePadding = DeviceUtil.dp2px(getContext(), 24);
            float r = (float)sidePadding / (float) screenWidth;
            mBannerView.setMultiScreen(1.0f - r);
            // Page width-to-height ratio of 2.16.
            mBannerView.setItemRatio(2.16f);
            mBannerView.setMaxHeight(800);
            ViewGroup.LayoutParams layoutParams = mBannerView.getLayoutParams();
            // Starting height of 36 dp; auto height measuring is then switched on.
            layoutParams.height = DeviceUtil.dp2px(getContext(), 36) ;
            mBannerView.setLayoutParams(layoutParams);

            mBannerView.setAutoMeasureHeight(true) ;

        }else {
            // Later binds reuse the adapter. updatItems calls notifyDataSetChanged, which marks
            // every page for rebuilding through getItemPosition.
            mBannerAdapter.updatItems(mItems);
            mBannerView.refresh();
        }

        // With zero or one item, looping and auto-scroll are turned off. A null list falls to the
        // else branch.
        if(mItems != null &&   mItems.size() < 2){
            mBannerView.setInfiniteLoop(false);
            mBannerView.disableAutoScroll();
        }else{
            mBannerView.setAutoScroll(3000);
            mBannerView.setInfiniteLoop(true);
        }
    }

    public void setSubItemListener(OnSubItemListener subItemListener) {
        mSubItemListener = subItemListener;
    }


    @Override
    protected View getView() {
        return itemView;
    }

    /**
     * Clears any running auto-scroll first, then turns looping and 3000 ms auto-scroll back on and
     * moves one page at once if there are more than one item; otherwise it leaves both off.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d("app",getClass().getName() + " onResume() called");
        if(mBannerView != null){
            mBannerView.disableAutoScroll();
            if(mItems != null &&   mItems.size() > 1) {
                mBannerView.setInfiniteLoop(true);
                mBannerView.setAutoScroll(3000);
                mBannerView.scrollNextPage();
            }else{
                mBannerView.disableAutoScroll();
                mBannerView.setInfiniteLoop(false);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("app",getClass().getName() + " onPause() called");
        // Stops auto-scroll while the row is paused or deactivated.
        if(mBannerView != null){
            mBannerView.disableAutoScroll();
        }
    }

    @Override
    public void onActivate() {
        onResume();
    }

    @Override
    public void disActivate() {
        onPause();
    }


    /**
     * Inner class, so page clicks can reach the holder through the wrapper listener set in bind.
     */
    private class BannerAdapter extends PagerAdapter {

        private OnSubItemListener mOnSubItemListener;

        /**
         * Number of pages still to be reported as changed since the last notifyDataSetChanged.
         */
        private int mChildCount = 0;
        private List<LiveAcountVo> items;


        public BannerAdapter(List<LiveAcountVo> items) {
            this.items = items;
        }

        public void updatItems(List<LiveAcountVo> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        /**
         * Fills one page: title, circle-cropped image, a running scale animation and a click
         * handler.
         */
        public void fillBannerItem(View view, final LiveAcountVo model, final int position) {


            ImageView mImageView = (ImageView) view.findViewById(R.id.imageView2);
            TextView mTitleTextView = (TextView) view.findViewById(R.id.textView2);

            mTitleTextView.setText(model.getTitle());


            Glide.with(mImageView.getContext()).asBitmap().load(model.getImageUrl()).apply(
                    new RequestOptions().
                            priority(Priority.HIGH).
                            diskCacheStrategy(DiskCacheStrategy.ALL).
                            transform(new CircleTransform())).
                    into(mImageView);

            // Each axis animates from its current scale to 0.8 over 1000 ms and restarts without
            // end; both run together.
            ObjectAnimator animatorx = ObjectAnimator.ofFloat(mImageView, "scaleX", 0.80f);
            animatorx.setRepeatCount(ValueAnimator.INFINITE);
            ObjectAnimator animatory = ObjectAnimator.ofFloat(mImageView, "scaleY", 0.80f);
            animatory.setRepeatCount(ValueAnimator.INFINITE);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(1000);

            animatorSet.playTogether(animatorx, animatory);
            animatorSet.start();
            // The running set is kept on the page view so destroyItem can cancel it.
            view.setTag(R.id.imageView2, animatorSet);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnSubItemListener != null) {
                        // The list argument is null here; the holder's wrapper listener supplies
                        // the real list.
                        mOnSubItemListener.OnClickSubItem(null,position,model);
                    }
                }
            });
        }

        public void setOnSubItemListener(OnSubItemListener onSubItemListener) {
            mOnSubItemListener = onSubItemListener;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own view, as returned by instantiateItem.
            return view == object;
        }
        //创建每个页面
        @Override
        public Object instantiateItem(ViewGroup container, final  int position) {

            LayoutInflater inflater = LayoutInflater.from(container.getContext());

            // Inflated without a parent and then added to the container by hand, as PagerAdapter
            // requires.
            ViewGroup bannerView = (ViewGroup) inflater.inflate(R.layout.view_live_ing_item, null);

            fillBannerItem(bannerView, items.get(position), position);

            container.addView(bannerView);
            return bannerView;
        }
        //返回页面的个数
        @Override
        public int getCount() {
            // A null list gives zero pages.
            return items == null? 0 : items.size();
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Cancels the page's infinite animation before the view is removed.
            Object animator = ((View) object).getTag(R.id.imageView2);
            if (animator instanceof AnimatorSet) {
                ((AnimatorSet) animator).cancel();
            }
            container.removeView((ViewGroup) object);
        }

        @Override
        public void notifyDataSetChanged() {
            // 获取当前需要创建的页面的总数
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }
        @Override
        public int getItemPosition(Object object)   {
            // After a data change, the next mChildCount calls return POSITION_NONE so the pager
            // destroys and re-creates those pages. With 3 items, the first 3 calls rebuild and
            // later calls fall back to the default.
            if ( mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }
    }
}
