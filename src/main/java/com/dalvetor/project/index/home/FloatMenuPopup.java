/*
 * Shows a horizontal strip of shortcut items and, when one is tapped, records a click stat,
 * dismisses itself and opens the item's app link. The constructor loads the menu from the assist
 * model before inflating, because the window width depends on the item count. Callers show it with
 * showAsDropDown, which remembers the anchor, then call updateLines, which fills the adapter and
 * posts updatePop to move the window once the list is laid out. Any key event on the content
 * closes the popup.
 */
package com.dalvetor.project.index.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvetor.project.InternalLinksTool;
import com.dalvetor.project.R;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.entity.FloatMenu;
import com.dalvetor.project.model.entity.FloatMenuItem;
import com.dalvetor.project.model.interactors.AssistInteractor;
import com.dalvetor.project.model.manager.ModelFactory;
import com.dalvetor.project.model.sensorsdata.StatUtils;
import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.dalvetor.project.model.utils.common.DeviceUtil;
import com.dalvetor.project.news.article.holder.HomeHolder;
import com.dalvetor.project.ui.BaseRecyclerViewAdapter;
import com.dalvetor.project.ui.BaseRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FloatMenuPopup extends PopupWindow {

    private Context mContext;
    private View view;
    FloatMenu floatMenu;
    private List<FloatMenuItem> mItems;
    private RecyclerView mLinesView;
    private NavAdapter mLineAdapter;
    private TextView mTitleText;
    private View mAnchorView;

    public FloatMenuPopup(View anchor) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mContext = anchor.getContext();
        // setData must run before init, because init sizes the window from mItems.size().
        setData();
        init(anchor);
        // Focusable lets the popup receive key events, which the key listener below depends on.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Any key, pressed or released, dismisses the popup; only a back-key ACTION_DOWN also
        // records a close stat. Returning false leaves the event unconsumed.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent e) {
                if (e.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        StatUtils.addAppClickEvent(9, "首页浮窗关闭");
                    }
                }
                dismiss();
                return false;
            }
        });
        // With overlap off, the drop-down is placed below the anchor instead of over it; updatePop
        // later moves it above.
        PopupWindowCompat.setOverlapAnchor(this, false);
        setElevationCompat();
    }

    private void setElevationCompat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(10);
        }
    }

    private void init(View anchor) {
        mContext = anchor.getContext();
        view = LayoutInflater.from(mContext).inflate(R.layout.view_popup_float_menu, null);
        setContentView(view);
        // Each item gets 80dp, the same width NavAdapter forces on every cell, plus 18dp of
        // padding. At 3 px per dp with 5 items: 5*240 + 54 = 1254 px; on a 1080 px screen that is
        // too wide, so the width becomes 1080 - 240 = 840 px and the list scrolls. With no items
        // the width is just the padding.
        int measuredWidth = mItems.size() * DeviceUtil.dp2px(mContext, 80);
        measuredWidth = measuredWidth + DeviceUtil.dp2px(mContext, 18);
        int measuredHeight = DeviceUtil.dp2px(mContext, 125);
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        if (measuredWidth > screenWidth) {
            measuredWidth = screenWidth - DeviceUtil.dp2px(mContext, 80);
        }
        setWidth(measuredWidth);
        setHeight(measuredHeight);
        mLinesView = (RecyclerView) view.findViewById(R.id.container);
        mLineAdapter = new NavAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mLinesView.setAdapter(mLineAdapter);
        mLinesView.setLayoutManager(layoutManager);
        mTitleText = (TextView) view.findViewById(R.id.title);
        // Null data or data that is not a FloatMenuItem is ignored. The popup is dismissed before
        // navigation, and the link opens with the content view's context, which is the anchor's.
        mLineAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                if (data != null && data instanceof FloatMenuItem) {
                    FloatMenuItem model = (FloatMenuItem) data;
                    StatUtils.addAppClickEvent(8,model.getName());
                    FloatMenuPopup.this.dismiss();
                    InternalLinksTool.gotoLink(getContentView().getContext(), model.getAppLink());
                }
            }
        });
    }


    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        // The anchor is stored only here, so updatePop does nothing until the popup has been shown
        // this way.
        mAnchorView = anchor;
    }

    /**
     * Rebuilds mItems from the assist model's float menu; floatMenu is kept so updateLines can
     * show its name.
     */
    public void setData() {
        mItems = new ArrayList<FloatMenuItem>();
        floatMenu = ModelFactory.getModel(AssistInteractor.class).getFloatMenu();
        mItems.addAll(floatMenu.getList());
    }

    /**
     * The title is always set, but the adapter is only refilled when there are items. The
     * reposition is posted to the list's queue so it runs after the pending layout, when the
     * content view's measured size reflects the items.
     */
    public void updateLines() {
        mTitleText.setText(floatMenu.getName());
        if (mItems.size() > 0) {
            mLineAdapter.setData(mItems);
            mLineAdapter.notifyDataSetChanged();
        }

        mLinesView.post(new Runnable() {
            @Override
            public void run() {
                updatePop();
            }
        });

    }

    public void updatePop() {
        if (mAnchorView == null) {
            return;
        }
        // Place the popup above the anchor, aligned to its right edge
        int[] location = new int[2];
        mAnchorView.getLocationInWindow(location);
        int myWidth = view.getMeasuredWidth();
        int myHeight = view.getMeasuredHeight();
        // Anchor at window x 900, y 1500 and 100 px wide, popup measuring 600 by 375: x = 900 -
        // 600 + 100 = 400 and y = 1500 - 375 - 20 = 1105, leaving a 20 px gap. The measured size
        // replaces the width and height set in init.
        int x = location[0] - myWidth + mAnchorView.getWidth();
        int y = location[1] - myHeight - 20;
        update(x, y, myWidth, myHeight);
    }

    public static class NavAdapter extends BaseRecyclerViewAdapter<FloatMenuItem> {

        @Override
        protected BaseRecyclerViewHolder createItem(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_nav_grid_view_item_layout, parent, false);
            // The fixed 80dp cell width matches the per-item width init uses to size the window.
            int measuredWidth = DeviceUtil.dp2px(view.getContext(), 80);
            view.getLayoutParams().width = measuredWidth;
            return new NavHolder(view);
        }

        @Override
        protected void bindData(BaseRecyclerViewHolder holder, int position) {
            Object object = getItemData(position);
            // Only NavHolder instances are bound, and the item is cast to FloatMenuItem.
            if (holder instanceof NavHolder) {
                ((NavHolder) holder).bind((FloatMenuItem) object);
            }
        }
    }

    public static class NavHolder extends HomeHolder<FloatMenuItem> {
        private ImageView mImageView;
        private TextView mTextView;

        public NavHolder(View view) {
            super(view);
            mTextView = (TextView) view.findViewById(R.id.home_fragment_shake_item);
            mImageView = (ImageView) view.findViewById(R.id.home_header_nav_img);
        }

        @Override
        protected View getView() {
            return this.itemView;
        }

        @Override
        public void bind(FloatMenuItem menu) {
            mTextView.setText(menu.getName());
            // The icon path is made absolute before it is loaded into the image view.
            GlideImageLoader.loadAvatarImageWithFixedSize(itemView.getContext(), ImageUrlBuilder.getAbsUrl(menu.getIcon()), mImageView);

        }
    }
}
