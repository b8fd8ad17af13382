/*
 * Recycler adapter for coin records. Each row is inflated from item_coin_record_list and filled
 * with the transaction name, a signed amount and a formatted creation time.
 */
package com.dalvetor.project.ui.account.coin;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.model.entity.CoinRecordBean;
import com.dalvetor.project.model.utils.common.DateUtil;
import com.dalvetor.project.ui.BaseRecyclerViewAdapter;
import com.dalvetor.project.ui.BaseRecyclerViewHolder;

public class CoinRecordAdapter extends BaseRecyclerViewAdapter<CoinRecordBean> {

    @Override
    protected BaseRecyclerViewHolder createItem(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coin_record_list, parent, false);
        return new ItemHolder(view);
    }


    @Override
    protected void bindData(BaseRecyclerViewHolder holder, int position) {
        CoinRecordBean rankInfo = getItemData(position);
        // Binding is skipped when the position yields no item or the holder is not an ItemHolder,
        // which leaves that row's previous content in place.
        if (holder instanceof ItemHolder && rankInfo != null) {
            ((ItemHolder) holder).update(rankInfo);
        }
    }

    private static class ItemHolder extends BaseRecyclerViewHolder {
        public TextView mTheme;
        public TextView mRateValue;
        public TextView mStartTime;

        public ItemHolder(View itemView) {
            super(itemView);
            mTheme = (TextView) itemView.findViewById(R.id.name);
            mRateValue = (TextView) itemView.findViewById(R.id.value);
            mStartTime = (TextView) itemView.findViewById(R.id.time_text);
        }

        public void update(CoinRecordBean rankInfo) {
            mTheme.setText(rankInfo.getTransName());
            // Only positive amounts get a "+" prefix and the selected state. Zero and negative
            // amounts get neither; a negative number supplies its own minus sign through
            // String.valueOf. Examples: 30 shows "+30", -15 shows "-15", 0 shows "0".
            if (rankInfo.getPaynum() > 0){
                mRateValue.setText("+");
                mRateValue.setSelected(true);
            }else {
                mRateValue.setText("");
                mRateValue.setSelected(false);
            }
            // append runs after setText so the prefix chosen above is kept in front of the number.
            mRateValue.append(String.valueOf(rankInfo.getPaynum()));
            // The raw creation time is turned into display text by DateUtil's timestamp
            // conversion.
            mStartTime.setText(DateUtil.convertStringWithTimeStamp(rankInfo.getCreateTime()));
        }

        @Override
        protected View getView() {
            return itemView;
        }
    }

}
