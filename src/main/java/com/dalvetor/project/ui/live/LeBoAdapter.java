/*
 * Renders each LeInfo as a row showing its name, an online marker when it is connected and a
 * waiting marker while a connect is in progress. Connected rows draw their name in a highlight
 * color and the others in dark gray.
 */
package com.dalvetor.project.ui.live;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvetor.project.R;

import java.util.List;

public class LeBoAdapter extends BaseQuickAdapter<LeInfo, BaseViewHolder> {
    public LeBoAdapter(List<LeInfo> leName) {
        super(R.layout.item_lebo,leName);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, LeInfo lebo) {
        baseViewHolder.setText(R.id.lebo_name, lebo.getName()).setVisible(R.id.lebo_online, lebo.isContent()).setVisible(R.id.lebo_wait, lebo.isLoading());
        if (lebo.isContent()) {
            baseViewHolder.setTextColor(R.id.lebo_name, Color.parseColor("#EB2A4D"));
        } else {
            baseViewHolder.setTextColor(R.id.lebo_name, Color.parseColor("#333333"));

        }

    }
}
