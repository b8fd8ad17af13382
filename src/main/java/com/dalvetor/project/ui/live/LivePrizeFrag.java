/*
 * Lists PrizeInfo items inside the live extension list fragment, each drawn with item_riase_prize
 * and bound by PrizeViewHolder. Tapping a prize passes its id and the current activity to
 * PrizeDetailUI.startExchangePrize. The two topic-loading callbacks of the prizes view contract do
 * nothing here.
 */
package com.dalvetor.project.ui.live;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvetor.project.R;
import com.dalvetor.project.model.domain.exchange.PrizeInfo;
import com.dalvetor.project.ui.BaseRecyclerViewAdapter;
import com.dalvetor.project.ui.BaseRecyclerViewHolder;
import com.dalvetor.project.ui.PrizeDetailUI;
import com.dalvetor.project.ui.PrizeViewHolder;

public class LivePrizeFrag extends LiveExtendListFragment<PrizeInfo> implements LiveExtendContract.PrizesView {

    @Override
    public BaseRecyclerViewAdapter<PrizeInfo> getAdapter() {
        return new Adapter();
    }

    @Override
    protected void initListeners() {
        // Base listeners go in first; the tap handler is then set on the inherited mAdapter, and
        // rows whose data is not a PrizeInfo are ignored.
        super.initListeners();
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                if (null != data && data instanceof PrizeInfo) {
                    PrizeInfo prizeInfo = (PrizeInfo) data;
                    PrizeDetailUI.startExchangePrize(getActivity(), prizeInfo.getId());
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

    private static class Adapter extends BaseRecyclerViewAdapter<PrizeInfo> {


        @Override
        protected BaseRecyclerViewHolder createItem(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_riase_prize, parent, false);
            return new PrizeViewHolder(itemView);
        }

        @Override
        protected void bindData(BaseRecyclerViewHolder holder, int position) {
            PrizeInfo prizeInfo = getItemData(position);
            // A holder of any other type is skipped instead of being cast.
            if (holder instanceof PrizeViewHolder) {
                PrizeViewHolder viewHolder = (PrizeViewHolder) holder;
                viewHolder.bind(prizeInfo);
            }

        }
    }


}
