/*
 * Lists live lines and marks the entry whose id equals selectId with an orange bullet, disabling
 * that row's view. setSelectId stores the id and refreshes the list. Binding then records the
 * matching row's position, which getSelectorIndex returns. setData replaces the items in place.
 */
package com.dalvetor.project.activity.live;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.adapter.BaseListAdapter;
import com.dalvetor.project.model.entity.LiveLineBean;

import java.util.List;

public class LiveLinesAdapter extends BaseListAdapter<LiveLineBean> {
    private SpannableString mSelectRed;
    private int mSelectorIndex;

    public LiveLinesAdapter(Context context) {
        super(context);
        initRes(context);
    }

    public LiveLinesAdapter(Context context, List<LiveLineBean> datas) {
        super(context, datas);
        initRes(context);
    }

    private void initRes(final Context context) {
        mSelectRed = new SpannableString("●");
        // The span covers index 0 to 1, so only the bullet character is coloured. It is built once
        // and reused for each selected row.
        mSelectRed.setSpan(new ForegroundColorSpan(Color.parseColor("#fa6f22")), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    @Override
    public View newView(Context context, LiveLineBean data, ViewGroup group) {
        View view = View.inflate(context, R.layout.item_live_line, null);
        view.setTag(new ViewHolder(view));
        return view;
    }

    @Override
    public void bindView(View view, Context context, LiveLineBean data,int position) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // Every item needs a non-null id, because equals is called on it. A null selectId simply
        // matches no row.
        if(data.getId().equals(selectId)){
            // Holds the position of the last bound row that matched. It is not reset when no row
            // matches.
            mSelectorIndex = position;
            holder.lineName.setText(TextUtils.concat(mSelectRed,data.getName()));
            view.setEnabled(false);
        }else{
            holder.lineName.setText(data.getName());
            view.setEnabled(true);
        }
    }

    public void setData(List<LiveLineBean> datas) {
        // The item list from the base class is refilled in place. If it is null, nothing is
        // stored, but the list is still refreshed.
        if (items != null) {
            items.clear();
            items.addAll(datas);
        }
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView lineName;

        public ViewHolder(View view) {
            lineName = (TextView) view.findViewById(R.id.line_name);
        }
    }


    public int getSelectorIndex() {
        return mSelectorIndex;
    }

    private String selectId;


    /**
     * Refreshing makes every visible row rebind, so the bullet moves to the new selection.
     */
    public void setSelectId(String selectId) {
        this.selectId = selectId;
        notifyDataSetChanged();
    }

    public String getSelectId() {
        return selectId;
    }
}
