/*
 * Lists comment report types in item_report rows, writing each type's name into the re_port_type
 * text view; ReBackActivity attaches the click listener.
 */
package com.dalvetor.project.activity.live;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvetor.project.R;
import com.dalvetor.project.model.domain.home.CommentReportType;

public class ReportAdapter extends BaseQuickAdapter<CommentReportType, BaseViewHolder> {
    public ReportAdapter() {
        super(R.layout.item_report);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentReportType item) {

        helper.setText(R.id.re_port_type, item.getName());
    }
}
