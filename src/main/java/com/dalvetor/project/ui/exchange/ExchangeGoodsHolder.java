/*
 * Renders one home-list row holding a two-column grid of goods tiles. The constructor builds the
 * grid and its adapter, so bind can hand each list straight to that adapter. An empty list
 * collapses the row to zero height with no margin and hides it; a non-empty list restores
 * wrap-content height and a small top margin. Each tile shows the item's name and a resized image
 * and opens the item's in-app link when tapped.
 */
package com.dalvetor.project.ui.exchange;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvetor.project.InternalLinksTool;
import com.dalvetor.project.R;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.entity.GoodsInfo;
import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.dalvetor.project.model.utils.common.DeviceUtil;
import com.dalvetor.project.news.article.holder.HomeHolder;
import com.dalvetor.project.ui.BaseRecyclerViewAdapter;
import com.dalvetor.project.ui.BaseRecyclerViewHolder;
import com.dalvetor.project.views.RatioImageView;

import java.util.List;

public class ExchangeGoodsHolder extends HomeHolder<List<GoodsInfo>> {

    private RecyclerView mGoodsListLayout;
    GoodsAdapter mGoodsAdapter;
    public void setSubItemListener(HomeHolder.OnSubItemListener subItemListener) {
    }

    public ExchangeGoodsHolder(View itemView) {
        super(itemView);
        initHeaderView(itemView);
    }

    @Override
    public void bind(List<GoodsInfo> data) {
        // The row's own layout params are changed in place, which assumes the parent supplies
        // margin-aware params, as RecyclerView's do. data must not be null.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        if (data.isEmpty()) {
            // Zero height and margin as well as GONE, so the hidden row leaves no gap in the list.
            params.height = 0;
            params.topMargin = 0;
            itemView.setVisibility(View.GONE);

        } else {

            // Height and margin are restored because this holder may be reused after an empty bind
            // left it collapsed.
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.topMargin = DeviceUtil.dp2px(getContext(), 4.0F);
            itemView.setVisibility(View.VISIBLE);
            // Hands the list to the grid adapter and redraws every tile.
            mGoodsAdapter.setData(data);
            mGoodsAdapter.notifyDataSetChanged();
        }
        // Lets the grid re-measure as its item count changes, since its height follows its content
        // inside a wrap-content row.
        mGoodsListLayout.setHasFixedSize(false);
    }

    @Override
    protected View getView() {
        return itemView;
    }

    private void initHeaderView(View view) {

        mGoodsListLayout = view.findViewById(R.id.goods_list_view);
        mGoodsAdapter = new GoodsAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        mGoodsListLayout.setLayoutManager(layoutManager);
        mGoodsListLayout.setAdapter(mGoodsAdapter);
        mGoodsListLayout.setFocusableInTouchMode(false);
        mGoodsListLayout.requestFocus();
    }

    private static class GoodsAdapter extends BaseRecyclerViewAdapter<GoodsInfo> {

        @Override
        protected BaseRecyclerViewHolder createItem(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exchange_goods, parent, false);
            return new GoodsViewHolder(view);
        }

        @Override
        protected void bindData(BaseRecyclerViewHolder holder, int position) {
            final GoodsInfo info = getItemData(position);
            GoodsViewHolder viewHolder = (GoodsViewHolder) holder;
            viewHolder.mTitleText.setText(info.getName());
            // Requests the image at 322 by 212 through ImageUrlBuilder, passing ic_default as the
            // default drawable.
            GlideImageLoader.loadOriginalImag(viewHolder.itemView.getContext(),
                    ImageUrlBuilder.getSpecifiedSizeUrl(info.getImage(), 322, 212), viewHolder.mImageView,
                    R.drawable.ic_default);
            // The listener is set on every bind and captures this position's info, so a recycled
            // tile opens the link of the item it now shows.
            viewHolder.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InternalLinksTool.gotoLink(v.getContext(),info.getAppLink());
                }
            });
        }
    }

    private static class GoodsViewHolder extends BaseRecyclerViewHolder {
        RatioImageView mImageView;
        TextView mTitleText;

        public GoodsViewHolder(View view) {
            super(view);
            mImageView = view.findViewById(R.id.image);
            mTitleText = view.findViewById(R.id.goods_name_text);
        }

        @Override
        protected View getView() {
            return itemView;
        }
    }
}
