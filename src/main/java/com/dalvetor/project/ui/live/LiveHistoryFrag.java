/*
 * Shows a list of LiveInfoBean entries inside the live extension list fragment, each drawn with
 * the item_live_list_1 layout and filled by ItemLiveHolder.bind. No tap handling is added, and the
 * two topic-loading callbacks of the history view contract are left empty.
 */
package com.dalvetor.project.ui.live;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvetor.project.R;
import com.dalvetor.project.model.entity.LiveInfoBean;
import com.dalvetor.project.news.article.holder.ItemLiveHolder;
import com.dalvetor.project.ui.BaseRecyclerViewAdapter;
import com.dalvetor.project.ui.BaseRecyclerViewHolder;

public class LiveHistoryFrag extends LiveExtendListFragment<LiveInfoBean> implements LiveExtendContract.LiveHistoryView {

    @Override
    public BaseRecyclerViewAdapter<LiveInfoBean> getAdapter() {
        return new Adapter();
    }

    @Override
    public void onLoadTopicInfoBaiXing() {

    }

    @Override
    public void onLoadTopicInfoOther() {

    }

    private static class Adapter extends BaseRecyclerViewAdapter<LiveInfoBean> {


        @Override
        protected BaseRecyclerViewHolder createItem(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_list_1, parent, false);
            return new ItemLiveHolder(itemView);
        }

        @Override
        protected void bindData(BaseRecyclerViewHolder holder, int position) {
            LiveInfoBean liveInfoBean = getItemData(position);
            // The type check means a holder of any other type is left unbound instead of failing
            // on the cast.
            if (holder instanceof ItemLiveHolder) {
                ItemLiveHolder viewHolder = (ItemLiveHolder) holder;
                viewHolder.bind(liveInfoBean);
            }
        }
    }

}
