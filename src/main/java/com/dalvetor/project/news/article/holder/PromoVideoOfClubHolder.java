/*
 * Shows a club promo row as a paged carousel of video cards, with a dot row that tracks the
 * visible page. bind splits the item's PromoItem list into pages with Utils.splitArr and stores
 * them in mDataList, the list that DataPageAdapter also holds, so rebinding refills it and only
 * notifies the adapter. Every page is a wrapping FlexboxLayout whose cards come from
 * getVideoItemVIew, and card taps go to onClickItem, which records a club-labelled event. bind
 * starts autoplay, onPause and onResume stop and restart it, and the activation callbacks call
 * those two.
 */
package com.dalvetor.project.news.article.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.dalvetor.project.InternalLinksTool;
import com.dalvetor.project.R;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.domain.home.VideoInfo;
import com.dalvetor.project.model.entity.IndexItem;
import com.dalvetor.project.model.entity.PromoItem;
import com.dalvetor.project.model.sensorsdata.StatUtils;
import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.dalvetor.project.model.utils.common.DateUtil;
import com.dalvetor.project.model.utils.common.DeviceUtil;
import com.dalvetor.project.model.utils.common.LogUtil;
import com.dalvetor.project.model.utils.common.Utils;
import com.dalvetor.project.news.article.view.ArticleDetailUI;
import com.dalvetor.project.ui.BaseRecyclerViewHolder;
import com.dalvetor.project.widget.page.ADViewPager;

import java.util.ArrayList;
import java.util.List;

public class PromoVideoOfClubHolder extends PromoTitleOfClubHolder implements HolderActivated {

    private static final String TAG = "PromoVideoHolder2";

    /**
     * Carousel pager. Its one-time setup happens in the first bind, and later binds adjust only
     * swiping and autoplay.
     */
    ADViewPager mManyLayout;

    /**
     * Pages, one inner PromoItem list each. The adapter keeps a reference to this exact list, so
     * it is refilled in place and not reassigned.
     */
    private List<List> mDataList;

    /**
     * Taken once in the constructor. Cards are capped at half of it.
     */
    int screenWidth = 0;

    private Context mContext;

    private LayoutInflater mLayoutInflater;
    /**
     * Stays null until the first bind, and that null check decides whether the pager still needs
     * setting up.
     */
    private BaseAdapter mPagerAdapter;

    /**
     * Set only in the first bind. updateIndicate uses it directly, so it cannot be called earlier.
     */
    private LinearLayout mIndicate;

    public PromoVideoOfClubHolder(View itemView) {
        super(itemView);
        screenWidth = DeviceUtil.getScreenWidth(getContext());
        mContext = itemView.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);

        mManyLayout = itemView.findViewById(R.id.many_layout);
        mDataList = new ArrayList<>();

    }


    @Override
    public void bind(IndexItem info) {
        // The parent class binds first, then the page list is rebuilt in place.
        super.bind(info);
        List<PromoItem> infos = info.getList();
        mDataList.clear();
        mDataList.addAll(Utils.splitArr(0, 4, infos));
        // The first bind creates the adapter over mDataList, finds the dot row, attaches it,
        // starts autoplay and listens for page changes to move the highlighted dot. Rebinds only
        // notify the adapter, which already reads the refilled list.
        if (mPagerAdapter == null) {
            mPagerAdapter = new DataPageAdapter(mDataList);
            initIndicate();
            mManyLayout.setAdapter(mPagerAdapter);
            mManyLayout.setPositionChange(-2);
            mManyLayout.play(5000);
            mManyLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    updateIndicate(mDataList.size(), i);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        } else {
            mManyLayout.getAdapter().notifyDataSetChanged();
        }
        // Posted to the view's queue so the dots are reset to page 0 after this bind completes, on
        // every bind.
        mManyLayout.post(new Runnable() {
            @Override
            public void run() {
                updateIndicate(mDataList.size(), 0);
            }
        });

        //如果只有大于1才滑动且轮播
        if (mDataList.size() == 1) {
            // With a single page, swiping and autoplay stop. With several pages, swiping is on and
            // autoplay runs.
            mManyLayout.setScanScroll(false);
            mManyLayout.stop();
        } else if (mDataList.size() > 1) {
            mManyLayout.setScanScroll(true);
            if (!mManyLayout.isPlaying()) {
                mManyLayout.play(5000);
            }
        }

    }

    private void initIndicate() {
        mIndicate = (LinearLayout) itemView.findViewById(R.id.indicate_layout);
    }

    /**
     * Brings the dot count to size, reusing existing dots, then highlights dot select. For
     * example, 4 dots and size 2 removes 2, and 2 dots and size 5 adds 3.
     */
    private void updateIndicate(int size, int select) {
        Log.d(TAG, "updateIndicate() called with: size = [" + size + "], select = [" + select + "]");
        int count = mIndicate.getChildCount();
        // Zero or one page hides the existing dots and leaves them untouched.
        if (size <= 1) {
            mIndicate.setVisibility(View.GONE);
            return;
        }
        if (count > size) {
            mIndicate.removeViews(size, count - size);
        } else if (count < size) {
            for (int i = 0; i < size - count; i++) {
                mIndicate.addView(createIndicateView());
            }
        }
        mIndicate.setVisibility(View.VISIBLE);

        // The dot at select turns red and the rest turn grey. An out-of-range select leaves every
        // dot grey.
        for (int i = 0; i < size; i++) {
            if (select == i) {
                mIndicate.getChildAt(i).setBackgroundColor(Color.parseColor("#eb294c"));
            } else {
                mIndicate.getChildAt(i).setBackgroundColor(Color.parseColor("#b3b3b3"));
            }
        }
    }

    /**
     * Each dot is a View whose width is 6 times the pixel size of 2dp and whose height is that
     * size, with that size as its left and right margin. If 2dp converts to 4 px, that gives a 24
     * x 4 px dot with 4 px margins.
     */
    private View createIndicateView() {
        View child = new View(getContext());
        int dp = DeviceUtil.dp2px(getContext(), 2);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(6 * dp, dp);
        params.leftMargin = dp;
        params.rightMargin = dp;
        child.setLayoutParams(params);
        return child;
    }

    @Override
    protected void onClickMore() {
        super.onClickMore();
    }

    @Override
    public void onPause() {
        // Stops only a playing pager, so calling it again is a no-op.
        if (mManyLayout != null && mManyLayout.isPlaying()) {
            mManyLayout.stop();
        }
    }

    @Override
    public void onResume() {
        // Resumes autoplay only after bind has attached the adapter and there are two or more
        // pages, the same rule bind follows.
        if (mManyLayout != null && !mManyLayout.isPlaying() && mManyLayout.getAdapter() != null && mDataList.size() > 1) {
            mManyLayout.play(5000);
        }
    }

    @Override
    public void onActivate() {
        // Activation and deactivation reuse the resume and pause rules.
        onResume();
    }

    @Override
    public void disActivate() {
        onPause();
    }


    /**
     * Creates or reuses one card from item_video_index. A new card gets a width cap and a
     * VideoItem stored in its tag. A reused one must already carry that tag. position is unused.
     */
    private View getVideoItemVIew(final PromoItem itemInfo, int position, View item, ViewGroup parent) {
        LogUtil.d(TAG, "getVideoItemVIew:  " + itemInfo.getTitle() + " view " + item);
        VideoItem holder;
        if (item == null) {
            item = mLayoutInflater.inflate(R.layout.item_video_index, parent, false);
            //强制限制自己的Item宽度
            FlexboxLayout.LayoutParams p = (FlexboxLayout.LayoutParams) item.getLayoutParams();
            // Inflating with the FlexboxLayout parent gives Flexbox params, which makes the cast
            // valid. The cap is screenWidth / 2, for example 360 px on a 720 px screen.
            p.setMaxWidth(screenWidth / 2);
            holder = new VideoItem(item);
            item.setTag(holder);
        } else {
            holder = (VideoItem) item.getTag();

        }
        holder.bind(itemInfo);
        // The listener is reattached on each bind so a recycled card opens its current item rather
        // than a stale one.
        holder.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickItem(itemInfo);
            }
        });
        return item;
    }

    /**
     * Holds a card's subviews so binding a reused card skips the lookups.
     */
    class VideoItem extends BaseRecyclerViewHolder {
        ImageView videoCovor;
        TextView titleView;

        ImageView mPlayBtn;

        TextView mVideoDur;

        LinearLayout mVideoIconLayout;

        public VideoItem(View itemView) {
            super(itemView);
            videoCovor = itemView.findViewById(R.id.cover_image);
            titleView = itemView.findViewById(R.id.video_title);
            mPlayBtn = itemView.findViewById(R.id.video_icon);
            mVideoDur = itemView.findViewById(R.id.video_dur);
            mVideoIconLayout = itemView.findViewById(R.id.video_icon_layout);
        }

        public void bind(PromoItem itemInfo) {
            GlideImageLoader.loadImageWithFixedSize(mContext, ImageUrlBuilder.getListVideoUrl(itemInfo.getImageUrl()), videoCovor);
            titleView.setText(itemInfo.getTitle());
            // The duration and icon row appear only for items with a video object. The duration is
            // truncated to int before formatting.
            if (itemInfo.getVideoObject() != null) {
                VideoInfo videoInfo = itemInfo.getVideoObject();
                mVideoDur.setText(DateUtil.generateDurationTime1((int) videoInfo.getDuration()));
                mVideoIconLayout.setVisibility(View.VISIBLE);
            } else {
                mVideoIconLayout.setVisibility(View.GONE);
            }
        }

        @Override
        protected View getView() {
            return itemView;
        }
    }

    @Override
    protected View getView() {
        return itemView;
    }


    @Override
    void onClickItem(PromoItem item) {
        // Logs a click event with code 22, and the title wrapped in a fixed club promo label.
        StatUtils.addAppClickEvent(22, String.format("俱乐部推广位{%s}", item.getTitle()));

        // An isVideo of 1 opens article detail with the info id as "id". CLEAR_TOP removes screens
        // above an existing detail screen in the task rather than stacking another. Any other
        // value follows the item's app link.
        if (item.getIsVideo() == 1) {
            Intent intent = new Intent(getContext(), ArticleDetailUI.class);
            intent.putExtra("id", item.getInfoid());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getContext().startActivity(intent);
        } else {
            InternalLinksTool.gotoLink(getContext(), item.getAppLink());
        }
    }

    /**
     * Adapter over the shared page list, with one page per inner list. getItemId returns 0 for
     * every position.
     */
    private class DataPageAdapter extends BaseAdapter {

        private List<List> datas;

        public DataPageAdapter(List<List> datas) {
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object getItem(int i) {
            return datas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled FlexboxLayout is reused, and children beyond this page's size are
            // removed. For example, 4 old cards on a 2-item page drops 2. Positions with no child
            // return null from getChildAt and get new cards.
            List<PromoItem> pageList = datas.get(i);
            int realSize = pageList.size();
            FlexboxLayout currentView;
            if (view == null || !(view instanceof FlexboxLayout)) {
                currentView = new FlexboxLayout(mContext);
                currentView.setFlexWrap(FlexWrap.WRAP);
            } else {
                currentView = (FlexboxLayout) view;
                int childs = currentView.getChildCount();
                if (childs > realSize) {
                    currentView.removeViews(realSize, childs - realSize);
                }
            }

            for (int k = 0; k < realSize; k++) {
                final PromoItem item = pageList.get(k);
                View child = currentView.getChildAt(k);
                View rText = getVideoItemVIew(item, k, child,
                        currentView);
                // Cards at odd indexes get a left margin of 2% of the screen width. For example,
                // (int)(720 * 0.02f) = 14 px.
                if (k % 2 == 1) {
                    ViewGroup.MarginLayoutParams lams = (ViewGroup.MarginLayoutParams) rText.getLayoutParams();
                    if (lams != null) {
                        lams.leftMargin = (int) (DeviceUtil.getScreenWidth(rText.getContext()) * 0.02f);
                    }
                }

                // Adds only cards built just now. A reused child is already attached.
                if (child == null) {
                    currentView.addView(rText);
                }
            }

            return currentView;
        }
    }
}
