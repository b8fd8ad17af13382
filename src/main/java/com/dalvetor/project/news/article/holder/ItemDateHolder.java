/*
 * Shows a date heading row: bind copies the IndexItem's label into the date_label text, and
 * getView returns the row itself.
 */
package com.dalvetor.project.news.article.holder;

import android.view.View;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.model.entity.IndexItem;

public class ItemDateHolder extends HomeHolder<IndexItem> {

    protected TextView mDate;
    public ItemDateHolder(View itemView) {
        super(itemView);
        mDate = (TextView) itemView.findViewById(R.id.date_label);
    }

    @Override
    public void bind(IndexItem data) {
        mDate.setText(data.getLabel());
    }

    @Override
    protected View getView() {
        return itemView;
    }
}
