/*
 * Shows a full-width popup holding a four-column grid of live lines and a close button. Callers
 * pass the lines and a selected index through setData, then call showAsDropDown. The grid is
 * refreshed and the selection applied only at show time. A tapped line goes to the caller's
 * listener first and is then marked selected in the grid.
 */
package com.dalvetor.project.ui.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvetor.project.R;
import com.dalvetor.project.model.entity.LiveLineBean;
import com.dalvetor.project.model.utils.common.DeviceUtil;
import com.dalvetor.project.ui.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/*
 *播放器线路选择弹层
 */
public class LinesPopup extends PopupWindow {
    private View view;
    private BaseRecyclerViewAdapter.OnItemClickListener mItemClickListener;
    private List<LiveLineBean> mItems;
    private int mSelectIndex;
    private Context mContext;
    private RecyclerView mLinesView;
    private LiveLinesAdapter mLineAdapter;
    private ImageView mCloseBtn;

    public LinesPopup(View anchor) {
        mContext = anchor.getContext();
        mItems = new ArrayList<>();
        view = LayoutInflater.from(mContext).inflate(R.layout.view_popup_lines, null);
        mLinesView = (RecyclerView) view.findViewById(R.id.linesView);
        mLineAdapter = new LiveLinesAdapter(1);
        GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, 4);
        mLinesView.setAdapter(mLineAdapter);
        mLinesView.setLayoutManager(mLayoutManager);
        mCloseBtn = (ImageView) view.findViewById(R.id.closeBtn);
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mLineAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int index, Object item) {
                if (null != mItemClickListener) {
                    mItemClickListener.onItemClick(index, item);
                }
                if (null != item && item instanceof LiveLineBean) {
                    mLineAdapter.setSelectId(((LiveLineBean) item).getId());
                }
            }
        });
        setContentView(view);

        // 弹层高度为锚点下方到屏幕底部的距离
        int[] position = new int[2];
        // The height runs from the anchor's top on screen to the screen bottom. With a 1920-pixel
        // screen and the anchor's top at 600, the popup is 1320 pixels tall.
        anchor.getLocationOnScreen(position);
        setHeight(DeviceUtil.getScreenHeight(mContext) - position[1]);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable, so the popup receives key events such as back while shown.
        setFocusable(true);
        // 设置弹出窗体动画效果

        setAnimationStyle(R.style.style_dialog_aniamtion);

    }

    void setCompatOverlapAnchor(boolean compatOverlapAnchor) {
        setOverlapAnchor(compatOverlapAnchor);
    }

    /**
     * Copies the items into the popup's own list, so later changes to the caller's list are not
     * seen. index must be a valid position whenever items is non-empty, since updateLines reads it
     * directly. Data set while the popup is showing appears only on the next show.
     */
    public void setData(int index, List<LiveLineBean> items) {
        mSelectIndex = index;
        mItems.clear();
        mItems.addAll(items);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Shifting up by the anchor's height places the popup's top at the anchor's top instead of
        // below it, matching the height computed in the constructor.
        super.showAsDropDown(anchor, 0, -anchor.getHeight());
        updateLines();
    }

    private void updateLines() {
        // With no items, the grid keeps whatever it showed before and no selection is applied.
        if (mItems.size() > 0) {
            mLineAdapter.setData(mItems);
            mLineAdapter.notifyDataSetChanged();
            mLineAdapter.setSelectId(mItems.get(mSelectIndex).getId());
        }

    }

    public void setItemClickListener(BaseRecyclerViewAdapter.OnItemClickListener listener) {
        mItemClickListener = listener;
    }

}
