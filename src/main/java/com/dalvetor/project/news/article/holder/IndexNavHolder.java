/*
 * Shows a row's navigation entries as a grid of icon-and-title cells, choosing the column count in
 * bind from the number of entries. A tap first logs a click event with the entry title through
 * StatUtils, then hands the listener the whole row item, the position and the entry. Activation
 * maps to the inherited resume and pause hooks.
 */
package com.dalvetor.project.news.article.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvetor.project.R;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.entity.IndexItem;
import com.dalvetor.project.model.entity.PromoItem;
import com.dalvetor.project.model.sensorsdata.StatUtils;
import com.dalvetor.project.ui.BaseRecyclerViewAdapter;
import com.dalvetor.project.ui.BaseRecyclerViewHolder;

import java.util.List;

public class IndexNavHolder extends HomeHolder<IndexItem>  implements HolderActivated {

    RecyclerView mRecyclerView;
    /**
     * 当前item
     */
    private IndexItem mItem;
    /**
     * 子item list
     */
    private List<PromoItem> mItems;

    /**
     * 样式提供
     */
    private NavAdapter  mAdapter;
    /**
     * 布局
     */
    private GridLayoutManager mLayoutManager ;

    /**
     * 子item点击事件
     */
    private HomeHolder.OnSubItemListener mSubItemListener;



    /**
     * Wraps an existing view; the grid, adapter and layout manager are set up at once.
     */
    public IndexNavHolder(View view) {
        super(view);
        initHeaderView(view);
    }


    private void initHeaderView(View headerView) {
        mRecyclerView = headerView.findViewById(R.id.home_fragment_nav_recycleview);
        mAdapter = new NavAdapter();
        // The listener is set before setLayoutManager attaches the adapter.
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                if(mSubItemListener != null){
                    // The stats event is logged only when a listener is set and the data is a
                    // PromoItem.
                    if(data instanceof PromoItem){
                        PromoItem promoItem = (PromoItem) data ;
                        StatUtils.addAppClickEvent(6,promoItem.getTitle());
                    }
                    // Passes the whole row item as the first argument, not the list of entries.
                    mSubItemListener.OnClickSubItem(mItem,position,data);
                }
            }
        });
        setLayoutManager();
    }

    /**
     * Creates a new four-column grid and reattaches the adapter; bind then sets the real column
     * count.
     */
    public void setLayoutManager() {
        mLayoutManager = new GridLayoutManager(itemView.getContext(),4);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }


    @Override
    public void bind(IndexItem item) {
        this.mItem =  item;
        this.mItems = item.getList();
        //根据数量设置列数
        int size = mItems != null ? mItems.size() : 0;

        // Columns: 0 gives 1, 1 to 5 give one per item, 6 gives 3, 7 or 8 give 4, 9 or more give
        // 5. For example, 8 items give two rows of 4.
        if(size<= 5){
            mLayoutManager.setSpanCount(size <= 0 ?1 : size);
        } else{
            if(size < 7)
                mLayoutManager.setSpanCount( 3);
            else if(size < 9)
                mLayoutManager.setSpanCount(4);
            else
                mLayoutManager.setSpanCount( 5);

        }
        // A null list passes through to the adapter with a column count of 1.
        mAdapter.setData(mItems);
        mAdapter.notifyDataSetChanged();
    }


    public void setSubItemListener(HomeHolder.OnSubItemListener subItemListener) {
        mSubItemListener = subItemListener;
    }


    @Override
    protected View getView() {
        return itemView;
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
     * Cell holder for one entry; bindData calls its bind directly.
     */
    public static class NavHolder extends HomeHolder<PromoItem> {
        private TextView mTextView ;
        private ImageView mImageView ;
        public NavHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.home_fragment_shake_item);
            mImageView = itemView.findViewById(R.id.home_header_nav_img);
        }

        @Override
        public void bind(PromoItem mData) {
            mTextView.setText(mData.getTitle());
            String url = mData.getImageUrl() ;
            // Image loading goes through the shared avatar loader with a fixed size.
            GlideImageLoader.loadAvatarImageWithFixedSize(itemView.getContext(),url,mImageView);
        }

        @Override
        protected View getView() {
            return itemView;
        }
    }

    public static class NavAdapter extends BaseRecyclerViewAdapter<PromoItem>{
        @Override
        protected BaseRecyclerViewHolder createItem(ViewGroup parent, int viewType) {

            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_nav_grid_view_item_layout, parent, false);
            // Makes each cell fill its grid column whatever width the layout declares.
            inflate.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT ;
            return new NavHolder(inflate);
        }

        @Override
        protected void bindData(BaseRecyclerViewHolder holder, int position) {
            PromoItem model = getItemData(position);
            // Only NavHolder cells are bound; createItem produces only these.
            if(holder instanceof NavHolder){
                ((NavHolder) holder).bind(model);
            }
        }
    }
}
