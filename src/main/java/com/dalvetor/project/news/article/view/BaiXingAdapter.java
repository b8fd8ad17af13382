/*
 * Binds one day cell of a month grid: the day text goes into three text views, and the item's
 * flags choose which one is shown.
 */
package com.dalvetor.project.news.article.view;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvetor.project.R;

import java.util.List;

public class BaiXingAdapter extends BaseQuickAdapter<BaiXingItemBean, BaseViewHolder> {

    private Context context;

    public BaiXingAdapter(int layoutResId, List<BaiXingItemBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BaiXingItemBean item) {
        // Blank padding cells carry an empty day, so all three views show empty text.
        helper.setText(R.id.tvNumber, item.getDay());
        helper.setText(R.id.tvNumber1, item.getDay());
        helper.setText(R.id.tvNumber2, item.getDay());
        // Today's cell shows only llNumber, a day with a live entry shows only tvNumber1, and any
        // other cell, blanks included, shows only tvNumber; setGone(id, true) hides a view.
        if (item.isNowDay()) {
            helper.setGone(R.id.tvNumber, true);
            helper.setGone(R.id.tvNumber1, true);
            helper.setGone(R.id.llNumber, false);
        } else {
            if (item.isShowLive()) {
                helper.setGone(R.id.tvNumber, true);
                helper.setGone(R.id.tvNumber1, false);
                helper.setGone(R.id.llNumber, true);
            } else {
                helper.setGone(R.id.tvNumber, false);
                helper.setGone(R.id.tvNumber1, true);
                helper.setGone(R.id.llNumber, true);
            }
        }
    }
}
