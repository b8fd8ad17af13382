/*
 * Shows a list of GoodsInfo items inside the live extension list fragment, each row an image and a
 * title, and opens an item's app link when it is tapped. getAdapter() supplies the row adapter,
 * and initListeners adds the tap handler to the inherited mAdapter after the base setup has run.
 * The two topic-loading callbacks required by the goods view contract do nothing here.
 */
package com.dalvetor.project.ui.live;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvetor.project.InternalLinksTool;
import com.dalvetor.project.R;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.entity.GoodsInfo;
import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.dalvetor.project.ui.BaseRecyclerViewAdapter;
import com.dalvetor.project.ui.BaseRecyclerViewHolder;
import com.dalvetor.project.views.RatioImageView;

public class LiveGoodsFrag extends LiveExtendListFragment<GoodsInfo> implements LiveExtendContract.GoodsView {

    @Override
    public BaseRecyclerViewAdapter<GoodsInfo> getAdapter() {
        return new Adapter();
    }

    @Override
    protected void initListeners() {
        // The base listeners are installed first; the tap handler is then added to the inherited
        // mAdapter, which must already exist when this runs.
        super.initListeners();
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                // Data that is not a GoodsInfo is ignored; the app link string is passed as is to
                // InternalLinksTool, with the current activity as context.
                if (null != data && data instanceof GoodsInfo) {
                    GoodsInfo goodsInfo = (GoodsInfo) data;
                    InternalLinksTool.gotoLink(getActivity(), goodsInfo.getAppLink());
                }
            }
        });
    }

    @Override
    public void onLoadTopicInfoBaiXing() {

    }

    @Override
    public void onLoadTopicInfoOther() {

    }

    /**
     * Builds rows from item_live_goods and binds them through the ViewHolder below; there is a
     * single row type, so viewType is not consulted.
     */
    private static class Adapter extends BaseRecyclerViewAdapter<GoodsInfo> {


        @Override
        protected BaseRecyclerViewHolder createItem(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_goods, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        protected void bindData(BaseRecyclerViewHolder holder, int position) {
            GoodsInfo goodsInfo = getItemData(position);
            // The cast holds because createItem in this adapter only ever creates ViewHolder
            // instances.
            ViewHolder viewHolder = (ViewHolder) holder;

            viewHolder.mTitleText.setText(goodsInfo.getName());
            // The image path is turned into an absolute URL before loading, and ic_default is
            // passed to the loader as the fallback drawable.
            GlideImageLoader.loadImageWithFixedSize(holder.itemView.getContext(),
                    ImageUrlBuilder.getAbsUrl(goodsInfo.getImage()),
                    viewHolder.mImageView, R.drawable.ic_default);

        }
    }


    /**
     * Looks up the image and title views once, at construction, so bindData can reuse them on
     * every rebind.
     */
    private static class ViewHolder extends BaseRecyclerViewHolder {

        RatioImageView mImageView;
        TextView mTitleText;

        public ViewHolder(View view) {
            super(view);
            mImageView = (RatioImageView) view.findViewById(R.id.image);
            mTitleText = (TextView) view.findViewById(R.id.title_text);
        }

        @Override
        protected View getView() {
            return itemView;
        }
    }

}
