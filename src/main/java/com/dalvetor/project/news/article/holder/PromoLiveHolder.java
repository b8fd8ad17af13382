/*
 * Drives a live-stream promo block made of a large preview with a play area on top and a
 * horizontal strip of thumbnails below. bind sizes the thumbnails so three fit across the screen,
 * gives the list to the adapter, then calls changeSource for the remembered position. changeSource
 * is the one place that moves the selection: it updates title, preview, viewer count and live
 * status, stores selectorPosition and tells the adapter which thumbnail to mark. A thumbnail tap
 * calls changeSource, and a tap on the play area opens the current item and logs a click event.
 */
package com.dalvetor.project.news.article.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvetor.project.R;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.entity.IndexItem;
import com.dalvetor.project.model.entity.PromoItem;
import com.dalvetor.project.model.sensorsdata.StatUtils;
import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.dalvetor.project.model.utils.common.DeviceUtil;
import com.dalvetor.project.ui.BaseRecyclerViewAdapter;
import com.dalvetor.project.ui.BaseRecyclerViewHolder;
import com.dalvetor.project.ui.live.LiveBannerHolder;

import java.util.List;

public class PromoLiveHolder extends PromoTitleHolder {

    /**
     * Holds the thumbnail width and the selected position, both pushed in from this holder.
     */
    Adapter mAdapter;
    private ImageView mVideoPreview;
    private ImageView mStartBtn;
    ViewGroup mPlayContainer;

    TextView mScanCount;
    TextView mLiveStatus;

    /**
     * Shared with the adapter so that its positions index this list; null until a bind brings a
     * list.
     */
    List<PromoItem> mInfos;
    private RecyclerView mRecycler;
    /**
     * Index of the item in the preview; it survives rebinding of a reused holder and is reset to 0
     * in bind when it falls outside the new list.
     */
    private int selectorPosition;
    /**
     * Four times the live_promo_margin_right dimension in pixels; bind subtracts it once or twice
     * from the usable screen width.
     */
    private int space;

    public PromoLiveHolder(View itemView) {
        super(itemView);
        space = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.live_promo_margin_right)*4;
        mVideoPreview = itemView.findViewById(R.id.video_preview);
        mStartBtn = itemView.findViewById(R.id.play_btn);
        mRecycler = itemView.findViewById(R.id.video_source);
        mPlayContainer = itemView.findViewById(R.id.play_video_container);
        mScanCount = itemView.findViewById(R.id.video_scan_count);
        mLiveStatus = itemView.findViewById(R.id.live_status);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecycler.setLayoutManager(linearLayoutManager);
        mAdapter = new Adapter();

        // A thumbnail tap makes that item the current one.
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                changeSource(position);
            }
        });
        mRecycler.setAdapter(mAdapter);
    }


    /**
     * Makes the item at position the current one. It returns without action before any list is
     * bound; otherwise position must lie inside mInfos, which bind and the adapter both ensure.
     */
    void changeSource(int position) {
        if (mInfos == null) {
            return;
        }
        PromoItem info = mInfos.get(position);
        // The block title follows the selected item rather than the block label.
        mTitle.setText(info.getTitle());
        GlideImageLoader.loadImageWithFixedSize(itemView.getContext(),
                ImageUrlBuilder.getListVideoUrl(info.getImageUrl()), mVideoPreview, R.drawable.ic_default);
        selectorPosition = position;
        // setSelect redraws every thumbnail, so the old mark is cleared and the new one set in one
        // pass.
        mAdapter.setSelect(position);
        // Replaced on each selection and capturing info itself, so the play area always opens the
        // item chosen last.
        mPlayContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickItem(info);
                // Logged after the item is opened, with event id 7 and the item's title.
                StatUtils.addAppClickEvent(7,info.getTitle());
            }
        });

        // The viewer count is hidden for zero or negative page views; otherwise it is shown
        // through the live_join_number string.
        if (info.getPageView() > 0) {
            mScanCount.setVisibility(View.VISIBLE);
            mScanCount.setText(itemView.getContext().getString(R.string.live_join_number, info.getPageView()));
        } else {
            mScanCount.setVisibility(View.GONE);
        }
        LiveBannerHolder.setLiveStatus(mLiveStatus, info.getLiveStatus());
    }

    @Override
    protected void onClickMore() {
        // When no link was supplied for the more action, a fixed default link is stored in
        // mAppLink before the parent handles the click.
        if (TextUtils.isEmpty(mAppLink)) {
            mAppLink = "dalvetor://?type=33&pos=1";
        }
        super.onClickMore();
    }

    @Override
    protected View getView() {
        return itemView;
    }

    @Override
    public void bind(IndexItem item) {
        // The parent bind runs first; with a null list nothing below runs and the holder keeps its
        // previous list, widths and selection.
        super.bind(item);
        if (item.getList() != null) {
            mInfos = item.getList();
            //活动大于3个的时候，扣除两倍边距
            if (mInfos.size()>3){
                int itemWidth =
                        DeviceUtil.getScreenWidth(itemView.getContext())
                                - DeviceUtil.dp2px(getContext(), 24)
                                - space*2;
                mAdapter.setWidth(itemWidth / 3);
            }else {
                //活动不大于三个的时候，扣除一倍边距
                int itemWidth =
                        DeviceUtil.getScreenWidth(itemView.getContext())
                                - DeviceUtil.dp2px(getContext(), 24)
                        - space;
                mAdapter.setWidth(itemWidth / 3);
            }
            // The width is set before setData and notifyDataSetChanged so every rebound thumbnail
            // picks up the new value.
            mAdapter.setData(mInfos);
            mAdapter.notifyDataSetChanged();
            //复用时上次的选中位置可能超出新列表
            if (selectorPosition >= mInfos.size()) {
                selectorPosition = 0;
            }
            // get(0) on an empty list would throw, so with no items the preview and title keep
            // their earlier content.
            if (!mInfos.isEmpty()) {
                changeSource(selectorPosition);
            }
        }
    }

    /**
     * Views of one thumbnail; getView returns the image rather than the whole item view.
     */
    private static class SourceHolder extends BaseRecyclerViewHolder {
        ImageView mImageView;
        TextView mTypeText;
        View checkView;

        public SourceHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.image);
            checkView = itemView.findViewById(R.id.check_view);
            mTypeText = itemView.findViewById(R.id.type_text);
        }

        @Override
        protected View getView() {
            return mImageView;
        }

    }

    private class Adapter extends BaseRecyclerViewAdapter<PromoItem> {
        private int select;
        private int width;

        @Override
        protected BaseRecyclerViewHolder createItem(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_promo_tab, parent, false);
            return new SourceHolder(view);
        }

        @Override
        public int getItemCount() {
            super.getItemCount();
            return super.getItemCount();

        }

        /**
         * Only read in bindData, so it takes effect when items are next bound, as bind does right
         * after calling it.
         */
        public void setWidth(int width) {
            this.width = width;
        }

        @Override
        protected void bindData(BaseRecyclerViewHolder holder, int position) {
            SourceHolder sourceHolder = (SourceHolder) holder;
            // The cast requires the image's layout params to be MarginLayoutParams; each thumbnail
            // gets the width computed in bind.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) sourceHolder
                    .mImageView.getLayoutParams();
            params.width = width;
            PromoItem carousel = getItemData(position);
            LiveBannerHolder.setLiveStatus(sourceHolder.mTypeText, carousel.getLiveStatus());

            GlideImageLoader.loadRoundImageWithFixedSize(sourceHolder.mImageView.getContext(),
                    ImageUrlBuilder.getListVideoUrl(carousel.getImageUrl()), sourceHolder.mImageView, R.drawable.ic_default, 4);
            // checkView is enabled on every thumbnail except the selected one, so exactly one is
            // disabled while select is inside the list.
            sourceHolder.checkView.setEnabled(position != select);
        }

        /**
         * Redraws all thumbnails so both the previous and the new selection update.
         */
        public void setSelect(int select) {
            this.select = select;
            notifyDataSetChanged();
        }
    }
}
