/*
 * Recycler adapter for the exchange index list. It maps each ExchangeIndexVO's viewType to a
 * layout and holder, then binds the item's payload to that holder. getItemViewType reads the type
 * straight from the item. createItem inflates the matching layout, and bindData passes the holder
 * either getPrize() or the untyped getData() payload, cast to a List or an AdInfo. The preview
 * holder's expand callback triggers a full notifyDataSetChanged, so its row is rebound with the
 * longer list. getPlayingTitleIndex scans mData for the playing-title row so callers can scroll to
 * it.
 */
package com.dalvetor.project.ui.exchange;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetor.project.InternalLinksTool;
import com.dalvetor.project.R;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.domain.home.subject.AdInfo;
import com.dalvetor.project.model.sensorsdata.StatUtils;
import com.dalvetor.project.news.article.holder.HomeHolder;
import com.dalvetor.project.ui.BaseRecyclerViewAdapter;
import com.dalvetor.project.ui.BaseRecyclerViewHolder;
import com.dalvetor.project.ui.PrizeViewHolder;

import java.util.List;

public class ExchangeIndexAdapter2 extends BaseRecyclerViewAdapter<ExchangeIndexVO> {

    @Override
    protected BaseRecyclerViewHolder createItem(ViewGroup parent, int viewType) {
        // Types are compared in order, and only five of them get a dedicated holder.
        if (viewType == ExchangeIndexVO.VIEW_TYPE_GOODS) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_exchange_goods_holder, parent, false);
            return new ExchangeGoodsHolder(view);
        } else if (viewType == ExchangeIndexVO.VIEW_TYPE_PRE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_exchange_pre_holder, parent, false);
            ExchangePreHolder holder = new ExchangePreHolder(view);
            // Expanding rebinds every visible row. ExchangePreHolder keeps its own isExpand flag,
            // so that rebind shows the full preview list instead of the first three entries.
            holder.setExpandListener(new ExchangePreHolder.ExpandListener() {
                @Override
                public void expand(boolean isExpand) {
                    notifyDataSetChanged();
                }
            });
            return holder;

        } else if (viewType == ExchangeIndexVO.VIEW_TYPE_PLAYING_TITLE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_exchange_prize_title, parent, false);
            return new PrizeTitleHolder(view);

        } else if (viewType == ExchangeIndexVO.VIEW_TYPE_TITLE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_exchange_index_header, parent, false);
            return new ItemTitleHolder(view);
        } else if (viewType == ExchangeIndexVO.VIEW_TYPE_AD_IMAGE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_exchange_ad_image, parent, false);
            return new ImageADHolder(view);
        }
        // This is the fallback for any type not matched above, including VIEW_TYPE_PLAYING (2). It
        // gives a prize row whose sub-item clicks set the LIST_EXCHANGE stat preset.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_riase_prize, parent, false);
        PrizeViewHolder prizeViewHolder = new PrizeViewHolder(view);
        prizeViewHolder.setOnSubItemListener(new HomeHolder.OnSubItemListener() {
            @Override
            public void OnClickSubItem(Object vData, int subPosition, Object subVData) {
                StatUtils.setPreset(StatUtils.Preset.LIST_EXCHANGE);
            }
        });
        return prizeViewHolder;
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
        ExchangeIndexVO item = getItemData(position);
        Log.d("app", "bindData() called with: holder = [" + holder + "], position = [" + position + "]");
        // The holder class, not the item's viewType, picks the branch. ItemTitleHolder and
        // PrizeTitleHolder match no branch, so nothing is bound to them.
        if (holder instanceof PrizeViewHolder) {
            ((PrizeViewHolder) holder).bind(item.getPrize());

        } else if (holder instanceof ExchangeGoodsHolder) {
            // The payload is untyped. A ClassCastException from a mismatched data object, or a
            // failure inside bind, is caught and printed, and the holder's views keep whatever
            // they showed before.
            try {
                List list = (List) item.getData();
                ((ExchangeGoodsHolder) holder).bind(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (holder instanceof ExchangePreHolder) {
            try {
                List list = (List) item.getData();
                ((ExchangePreHolder) holder).bind(list);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (holder instanceof ImageADHolder) {
            try {
                AdInfo adInfo = (AdInfo) item.getData();
                ((ImageADHolder) holder).bind(adInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setSubItemListener(HomeHolder.OnSubItemListener listener) {
    }

    @Override
    public int getItemViewType(int position) {
        ExchangeIndexVO item = getItemData(position);
        Log.d("app", "getItemViewType() called with:  position = [" + position + "]" + item);
        // The type comes straight from the item. Any value createItem does not recognise ends up
        // as a prize row.
        int type = item.getViewType();
        return type;
    }

    /**
     * Header-style row holding the coin text and two buttons. setOnClick routes all three to one
     * listener, which can tell them apart by view id.
     */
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

        public void setOnClick(View.OnClickListener onClickListener) {
            mCoinInfoText.setOnClickListener(onClickListener);
            mExchangeExplanBtn.setOnClickListener(onClickListener);
            mPrizesBtn.setOnClickListener(onClickListener);
            itemView.requestFocus();
        }

        @Override
        protected View getView() {
            return itemView;
        }

    }

    /**
     * Title row with no bound data; its position is what getPlayingTitleIndex looks for.
     */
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

        /**
         * Stored in a field so the click handler reads the ad from the most recent bind when the
         * holder is reused.
         */
        private AdInfo mAdInfo;


        public ImageADHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.ad_image);
        }

        @Override
        protected View getView() {
            return itemView;
        }

        /**
         * Each bind replaces the click listener. A null adInfo throws at getImg(), which
         * bindData's catch swallows.
         */
        public void bind(AdInfo adInfo) {
            mAdInfo = adInfo;
            GlideImageLoader.loadImageWithFixedSize(mImageView.getContext(), adInfo.getImg(), mImageView,-1);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mAdInfo != null) {
                        InternalLinksTool.gotoLink(view.getContext(), mAdInfo.getUrl());
                    }
                }
            });
        }
    }

    /**
     * Returns the index of the first playing-title row, or -1 if there is none. indexOf rescans
     * the list, so a match costs up to two passes over mData.
     */
    public int getPlayingTitleIndex(){
        for (ExchangeIndexVO exchangeIndexVO : mData) {
            if(exchangeIndexVO.getViewType()==ExchangeIndexVO.VIEW_TYPE_PLAYING_TITLE){
                return mData.indexOf(exchangeIndexVO);
            }
        }
        return -1;
    }

}
