/*
 * Shows a paged video promotion block. The bound IndexItem's list is grouped into pages by
 * Utils.splitArr, and each page is drawn as a GridLayout of video cards inside an auto-scrolling
 * ADViewPager. A bar of dot views marks the current page. The page adapter shares mDataList by
 * reference, so each bind refills that list in place and notifies the adapter. Card clicks go to
 * onClickItem, which opens an article detail screen for video items and follows the app link
 * otherwise. Pause, resume and the HolderActivated callbacks stop and restart autoplay.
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

import androidx.gridlayout.widget.GridLayout;
import androidx.viewpager.widget.ViewPager;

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

/**
 * 视频推荐区
 */
public class PromoVideoHolder extends PromoTitleHolder implements HolderActivated {
    private static final String TAG = "PromoVideoHolder2";
    private LayoutInflater mLayoutInflater;
    int screenWidth  = 0 ;
    private BaseAdapter    mPagerAdapter;
    ADViewPager mManyLayout;
    /**
     * Carousel pages; each element is a List of PromoItem produced by Utils.splitArr.
     * DataPageAdapter holds this same object, so the list must be cleared and refilled, never
     * reassigned.
     */
    private List<List> mDataList;
    private Context mContext;
    /**
     * Dot bar, looked up only on the first bind. updateIndicate dereferences it, so it can only
     * run after that bind.
     */
    private LinearLayout mIndicate;

    public PromoVideoHolder(View itemView) {
        super(itemView);
        screenWidth = DeviceUtil.getScreenWidth(getContext());
        mContext = itemView.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        mManyLayout = itemView.findViewById(R.id.many_layout);
        mDataList = new ArrayList<>();
    }

    @Override
    public void bind(IndexItem item) {
        super.bind(item);
        List<PromoItem> dataList = item.getList();
        mDataList.clear();
        mDataList.addAll(Utils.splitArr(0, 4, dataList));
        // The first bind creates the adapter, finds the dot bar, starts autoplay with an interval
        // argument of 5000 and links page changes to the dots. Later binds only notify the
        // existing adapter that the pages were refilled.
        if (mPagerAdapter == null){
            mPagerAdapter = new DataPageAdapter(mDataList);
            initIndicate();
            mManyLayout.setAdapter(mPagerAdapter);
            mManyLayout.setPositionChange(-2);
            mManyLayout.play(5000);
            mManyLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    updateIndicate(mDataList.size(), position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }else{
            mManyLayout.getAdapter().notifyDataSetChanged();
        }
        // The reset of the dots to page 0 is posted to the view's message queue rather than run
        // inline, so it runs after this bind returns.
        mManyLayout.post(new Runnable() {
            @Override
            public void run() {
                updateIndicate(mDataList.size(), 0);
            }
        });
        // One page turns off swiping and autoplay. Otherwise both are turned on, and autoplay
        // starts only if it is not already running.
        if (mDataList.size() == 1) {
            mManyLayout.setScanScroll(false);
            mManyLayout.stop();
        } else {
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
     * With zero or one page it removes all dots and returns, leaving the bar's visibility as it
     * was.
     */
    private void updateIndicate(int size, int select) {
        Log.d(TAG, "updateIndicate() called with: size = [" + size + "], select = [" + select + "]");
        int childCount = mIndicate.getChildCount();
        if (size <= 1) {
            mIndicate.removeAllViews();
            return;
        }
        // The dot count is matched to the page count. With 3 dots and 5 pages, two dots are added;
        // with 5 dots and 2 pages, the three dots from index 2 on are removed.
        if (childCount > size) {
            mIndicate.removeViews(size, childCount - size);
        } else if (childCount < size) {
            for (int i = 0; i < size - childCount; i++) {
                mIndicate.addView(createIndicateView());
            }
        }
        mIndicate.setVisibility(View.VISIBLE);
        // The selected dot gets the first color and every other dot the second. A select value
        // outside 0 to size-1 leaves all dots in the second color.
        for (int i = 0; i < size; i++) {
            if (select == i) {
                mIndicate.getChildAt(i).setBackgroundColor(Color.parseColor("#eb294c"));
            } else {
                mIndicate.getChildAt(i).setBackgroundColor(Color.parseColor("#b3b3b3"));
            }
        }
    }

    private View createIndicateView() {
        View view = new View(getContext());
        // Each dot is 6 × 2dp wide and 2dp tall, with 2dp margins on each side; at density 3 that
        // is 36 × 6 px with 6px margins. Its color is set later by updateIndicate.
        int itemWidth = DeviceUtil.dp2px(getContext(), 2f);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(6 * itemWidth, itemWidth);
        lp.leftMargin = itemWidth;
        lp.rightMargin = itemWidth;
        view.setLayoutParams(lp);
        return view;
    }


    @Override
    protected void onClickMore() {
        super.onClickMore();
    }

    @Override
    public void onPause() {
        if (mManyLayout != null && mManyLayout.isPlaying()) {
            mManyLayout.stop();
        }
    }

    @Override
    public void onResume() {
        // Autoplay resumes only when there is more than one page and an adapter is attached, the
        // same condition bind uses.
        if (mManyLayout != null && !mManyLayout.isPlaying() && mManyLayout.getAdapter() != null && mDataList.size() > 1) {
            mManyLayout.play(5000);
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
     * Builds or rebinds one video card in a grid. A non-null convertView must carry a VideoItem
     * tag, which holds for views this method created. The position argument is not read.
     */
    private View getVideoItemVIew(final PromoItem itemInfo, int position, View convertView, ViewGroup parent) {
        LogUtil.d(TAG, "getVideoItemVIew:  " + itemInfo.getTitle() + " view " + convertView);
        VideoItem videoItem;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_video_index, parent, false);
            videoItem = new VideoItem(convertView);
            convertView.setTag(videoItem);
        } else {
            videoItem = (VideoItem) convertView.getTag();
        }
        videoItem.bind(itemInfo);
        // The listener is set on every rebind so that it captures the current item.
        videoItem.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickItem(itemInfo);
            }
        });
        return convertView;
    }


    @Override
    void onClickItem(PromoItem item) {
        // Logs click event 7 with the title. An isVideo value of 1 then opens ArticleDetailUI with
        // the info id under "id", and FLAG_ACTIVITY_CLEAR_TOP closes any activities above an
        // existing instance in the task. Any other value follows the app link.
        StatUtils.addAppClickEvent(7, item.getTitle());
        if (item.getIsVideo() == 1) {
            Intent intent = new Intent(getContext(), ArticleDetailUI.class);
            intent.putExtra("id", item.getInfoid());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getContext().startActivity(intent);
        } else {
            InternalLinksTool.gotoLink(getContext(), item.getAppLink());
        }
    }

    @Override
    protected View getView() {
        return itemView;
    }

    class VideoItem extends BaseRecyclerViewHolder {
        TextView titleView;// 视频标题
        ImageView videoCovor;// 视频封面
        ImageView mPlayBtn;// 视频的播放按钮
        TextView mVideoDur;
        LinearLayout mVideoIconLayout;
        public VideoItem(View itemView) {
            super(itemView);
            videoCovor = (ImageView) itemView.findViewById(R.id.video_img);
            titleView = (TextView) itemView.findViewById(R.id.video_title);
            mPlayBtn = (ImageView) itemView.findViewById(R.id.video_icon);
            mVideoDur = (TextView) itemView.findViewById(R.id.video_dur);
            mVideoIconLayout = (LinearLayout) itemView.findViewById(R.id.video_icon_layout);
        }

        public void bind(PromoItem item) {
            GlideImageLoader.loadImageWithFixedSize(PromoVideoHolder.this.mContext,ImageUrlBuilder.getListVideoUrl(item.getImageUrl()),videoCovor);
            titleView.setText(item.getTitle());
            // 设置视频时长
            if (item.getVideoObject() != null) {
                VideoInfo pInfo = item.getVideoObject();
                mVideoDur.setText(DateUtil.generateDurationTime1((int) pInfo.getDuration()));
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

    /**
     * Renders each page as one GridLayout of cards; getItemId returns 0 for every page.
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
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            List colunms = (List) getItem(position);
            GridLayout gridLayout;
            int count = colunms.size();
            // A reused grid keeps its cards, and those beyond this page's count are removed. For
            // example, a grid with 4 cards showing a 2-item page keeps only cards 0 and 1.
            if (convertView != null && convertView instanceof GridLayout) {
                gridLayout = (GridLayout) convertView;
                int childcount = gridLayout.getChildCount();
                if (childcount > count) {
                    gridLayout.removeViews(count, childcount - count);
                }
            } else {
                gridLayout = (GridLayout) mLayoutInflater.inflate(R.layout.view_grid_layout, parent, false);
            }
            // Existing children are passed as convertView and rebound in place. Where the grid has
            // fewer children, getChildAt returns null, so a new card is inflated and appended; a
            // 3-item page on a 2-card grid adds one card.
            for (int i = 0; i < count; i++) {
                View child = gridLayout.getChildAt(i);
                final PromoItem item = (PromoItem)colunms.get(i);
                View view = getVideoItemVIew(item, i, child, gridLayout);
                if (child == null) {
                    gridLayout.addView(view);
                }
            }
            return gridLayout;
        }

    }
}
