/*
 * Builds the exchange index as a flat list of PrizeInfo in which marker PrizeInfo objects stand
 * for header sections. getItemViewType tells them apart by object identity, and createItem makes
 * the matching holder: a goods grid, an expandable prevue section, a title row before the prizes,
 * or a prize row. updateList rebuilds the rows in the order goods, prevue, title (only when prizes
 * exist), prizes; updateHeader separately refreshes the goods and prevue lists that the header
 * holders read during bindData.
 */
package com.dalvetor.project.ui.exchange;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.model.domain.exchange.PrizeInfo;
import com.dalvetor.project.model.domain.home.subject.AdInfo;
import com.dalvetor.project.model.entity.GoodsInfo;
import com.dalvetor.project.model.entity.PrizePrevueInfo;
import com.dalvetor.project.model.sensorsdata.StatUtils;
import com.dalvetor.project.news.article.holder.HomeHolder;
import com.dalvetor.project.ui.BaseRecyclerViewAdapter;
import com.dalvetor.project.ui.BaseRecyclerViewHolder;
import com.dalvetor.project.ui.PrizeViewHolder;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ExchangeIndexAdapter extends BaseRecyclerViewAdapter<PrizeInfo> {

    private AdInfo mExchangeAd;
    /**
     * Copies of the lists last given to updateHeader; read when the goods and prevue rows bind.
     */
    private List<GoodsInfo> mGoodsInfos = new ArrayList<>();
    private List<PrizePrevueInfo> mPrevueInfos = new ArrayList<>();

    /**
     * View type ids that createItem switches on.
     */
    public static final int VIEW_TYPE_TITLE = 0;
    public static final int VIEW_TYPE_PRE = 1;
    public static final int VIEW_TYPE_PLAYING = 2;
    public static final int VIEW_TYPE_PLAYING_TITLE = 3;

    public static final int VIEW_TYPE_GOODS = 4;
    public static final int VIEW_TYPE_AD_IMAGE = 5;

    private PrizeInfo mADItem = new PrizeInfo();
    /**
     * These three markers are put into mData as they are and recognised only by reference, so
     * their field values never matter.
     */
    private PrizeInfo mGoodsItem = new PrizeInfo();
    private PrizeInfo mPrevueItem = new PrizeInfo();
    private PrizeInfo mPlayingTitleItem = new PrizeInfo();


    @Override
    protected BaseRecyclerViewHolder createItem(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_GOODS) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_exchange_goods_holder, parent, false);
            return new ExchangeGoodsHolder(view);

        } else if (viewType == VIEW_TYPE_PRE) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_exchange_pre_holder, parent, false);

            ExchangePreHolder holder = new ExchangePreHolder(view);
            holder.setExpandListener(new ExchangePreHolder.ExpandListener() {
                @Override
                public void expand(boolean expand) {
                   // Expanding or collapsing the prevue section changes its height, so the whole
                   // list is rebound.
                   notifyDataSetChanged();
                }
            });
            return holder;
        } else if (viewType == VIEW_TYPE_PLAYING_TITLE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_exchange_prize_title, parent, false);
            return new PrizeTitleHolder(view);
        } else if (viewType == VIEW_TYPE_TITLE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_exchange_index_header, parent, false);

            return new ItemTitleHolder(view);
        } else if (viewType == VIEW_TYPE_AD_IMAGE) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_exchange_ad_image, parent, false);

            return new ImageADHolder(view);
        } else {
            // Every other type, including VIEW_TYPE_PLAYING, becomes a prize row.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_riase_prize, parent, false);
            PrizeViewHolder holder = new PrizeViewHolder(view);
            holder.setOnSubItemListener(new HomeHolder.OnSubItemListener() {
                @Override
                public void OnClickSubItem(Object data, int position, Object value) {
                    // Records LIST_EXCHANGE as the stat preset whenever a sub-item in a prize row
                    // is clicked.
                    StatUtils.setPreset(StatUtils.Preset.LIST_EXCHANGE);
                }
            });
            return holder;
        }
    }

    @Override
    public boolean onFailedToRecycleView(BaseRecyclerViewHolder holder) {
        return super.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewDetachedFromWindow(BaseRecyclerViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewAttachedToWindow(BaseRecyclerViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    protected void bindData(BaseRecyclerViewHolder holder, int position) {
        PrizeInfo info = getItemData(position);
        // Goods and prevue rows ignore their marker and bind the lists held by the adapter; the
        // title row has nothing to bind.
        if (holder instanceof PrizeViewHolder) {
            ((PrizeViewHolder) holder).bind(info);

        } else if (holder instanceof ExchangeGoodsHolder) {
            ((ExchangeGoodsHolder) holder).bind(mGoodsInfos);
        } else if (holder instanceof ExchangePreHolder) {
            ((ExchangePreHolder) holder).bind(mPrevueInfos);
        } else if (holder instanceof ImageADHolder) {

            ((ImageADHolder) holder).bind(mExchangeAd.getUrl());
        }
    }

    public void setSubItemListener(HomeHolder.OnSubItemListener mSubItemListener) {
    }

    private static class ItemTitleHolder extends BaseRecyclerViewHolder {

        public TextView mCoinInfoText;
        public TextView mPrizesBtn;
        public TextView mExchangeExplanBtn;

        public ItemTitleHolder(View itemView) {
            super(itemView);
            mCoinInfoText = itemView.findViewById(R.id.coin_info);
            mPrizesBtn = itemView.findViewById(R.id.my_prizes_btn);
            mExchangeExplanBtn = itemView.findViewById(R.id.exchange_explain);
        }

        /**
         * One listener serves all three buttons, so it has to tell them apart by the clicked view.
         */
        public void setOnClick(View.OnClickListener listener) {
            mCoinInfoText.setOnClickListener(listener);
            mExchangeExplanBtn.setOnClickListener(listener);
            mPrizesBtn.setOnClickListener(listener);
            itemView.requestFocus();
        }

        @Override
        protected View getView() {
            return itemView;
        }
    }

    private static class PrizeTitleHolder extends BaseRecyclerViewHolder {

        public PrizeTitleHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected View getView() {
            return itemView;
        }
    }

    private static class ImageADHolder extends BaseRecyclerViewHolder {

        public ImageView mImageView;

        public ImageADHolder(View itemView) {
            super(itemView);

            mImageView = itemView.findViewById(R.id.ad_image);

        }

        public void bind(String imageUrl) {
        }

        @Override
        protected View getView() {
            return itemView;
        }
    }

    @Override
    public int getItemViewType(int position) {
        PrizeInfo info = getItemData(position);
        // Compared with == so only the marker instances match, even if a real prize were equal to
        // one by value.
        if (info == mGoodsItem) {
            return VIEW_TYPE_GOODS;
        } else if (info == mPrevueItem) {
            return VIEW_TYPE_PRE;
        } else if (info == mPlayingTitleItem) {
            return VIEW_TYPE_PLAYING_TITLE;
        } else {
            return VIEW_TYPE_PLAYING;
        }
    }

    /**
     * Example: three prizes give [goods, prevue, title, p1, p2, p3], six rows; an empty list
     * leaves just the two header rows.
     */
    public void updateList(List<PrizeInfo> list) {

        // addHeader clears mData first, so repeated calls replace the rows instead of appending to
        // them.
        addHeader();
        if (list != null && !list.isEmpty()) {
            mData.add(mPlayingTitleItem);
        }
        addData(list);
        notifyDataSetChanged();
    }

    void addHeader() {
        mData.clear();
        mData.add(mGoodsItem);
        mData.add(mPrevueItem);

    }

    /**
     * Returns the position just after the title row, that is of the first prize: 3 in the six-row
     * example. With no title row indexOf gives -1, so the result is 0.
     */
    public int getPlayingTitleIndex() {
        int index = 0;
        try {
            index = mData.indexOf(mPlayingTitleItem) + 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return index;
    }


    public void updateHeader(List<PrizePrevueInfo> mPrevueInfos, List<GoodsInfo> goodsInfos) {
        // The parameter mPrevueInfos shadows the field, hence this. on the field side. Contents
        // are copied rather than kept, and a null argument leaves that list empty.
        this.mPrevueInfos.clear();
        this.mGoodsInfos.clear();
        if (mPrevueInfos != null) {
            this.mPrevueInfos.addAll(mPrevueInfos);

        }

        if (goodsInfos != null) {

            this.mGoodsInfos.addAll(goodsInfos);
        }

        // Rebinds every row so the goods and prevue holders pick up the new lists.
        notifyDataSetChanged();
    }
}
