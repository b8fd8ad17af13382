/*
 * Hosts an ADViewPager in a vertical, white LinearLayout where each page is a vertical column
 * built from one inner list of mDataList, one child per element, through the OnBindviewItem
 * callback; an optional row of dots below the pager marks the current page. The first setDataList
 * builds the pager and the dot row, later calls refill the shared list in place, and every call
 * ends in updateView, which rebuilds the dots and restarts playback. onPageSelected keeps the
 * selected dot and mBofPosition in step with paging, while onResume and onPause start and stop
 * playback. setIsShowDot must be called before the first setDataList, because the dot row is only
 * created then.
 */
package com.dalvetor.project.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.dalvetor.project.R;
import com.dalvetor.project.model.utils.common.DeviceUtil;
import com.dalvetor.project.model.utils.common.LogUtil;
import com.dalvetor.project.widget.page.ADViewPager;

import java.util.ArrayList;
import java.util.List;

public class AutoScrollViewPager extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "AutoScrollViewPager";
    private Context mContext;

    /**
     * Created once in initData; its being non-null marks the pager as built, so later setDataList
     * calls only notify it.
     */
    private BaseAdapter mPagerAdapter;
    private ADViewPager mViewPager;
    private LinearLayout mDotLayout;
    /**
     * The outer list holds pages and each inner list holds one page's items; the adapter keeps
     * this same instance, so clearing and refilling it changes the adapter's data directly.
     */
    private List<List> mDataList;
    private LayoutParams mDotParams;
    private LayoutParams mDotLayoutParams;
    private boolean isShowDot;
    private LayoutParams mViewPagerParams;
    private OnBindviewItem mBindviewItem;
    /**
     * Index of the dot currently marked selected, which onPageSelected deselects before moving on.
     */
    private int mBofPosition;

    public AutoScrollViewPager(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        // The three-argument constructor already set mContext and ran init, so the next two lines
        // repeat the same settings.
        this(context, attrs, 0);
        mContext = context;
        init();

    }

    public AutoScrollViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    /**
     * Must be set before the first setDataList, since the dot row is only created inside initData.
     */
    public void setIsShowDot(boolean isShowDot) {
        this.isShowDot = isShowDot;
    }

    /**
     * 设置数据源
     */
    public void setDataList(List<List> list) {
        if (null == mDataList) {
            mDataList = new ArrayList<>();
        } else {
            mDataList.clear();
        }
        // The list must be non-null, as ArrayList.addAll throws NullPointerException on null.
        mDataList.addAll(list);
        // The first call builds the pager; later calls only notify its adapter, which reads the
        // refilled mDataList.
        if (null == mPagerAdapter) {
            initData();
        } else {
            mViewPager.getAdapter().notifyDataSetChanged();
        }
        // Marks the dot of the page shown: 0 on the first call, the kept page on later ones.
        updateView(mViewPager.getCurrentItem());
    }

    /**
     * While this is null, getView adds no children, so each page stays an empty column.
     */
    public void setBindviewItem(OnBindviewItem mBindviewItem) {
        this.mBindviewItem = mBindviewItem;
    }

    /**
     * 创建 ViewPager的适配器
     */
    private void initData() {
        // Dots are five_dp squares with five_dp side margins; the pager fills the width at a fixed
        // height of 264 dp.
        int margin = mContext.getResources().getDimensionPixelSize(
                R.dimen.five_dp);
        mDotParams = new LayoutParams(margin, margin);
        mDotParams.setMargins(margin, 0, margin, 0);
        mViewPagerParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                DeviceUtil.dp2px(mContext, 264));
        mPagerAdapter = new DataPageAdapter(mDataList);
        mViewPager = new ADViewPager(mContext);
        mViewPager.setPositionChange(-2);
        mViewPager.setLayoutParams(mViewPagerParams);
        mViewPager.setAdapter(mPagerAdapter);
        // Keeps the dots in step whenever the pager lands on a new page.
        mViewPager.setOnPageChangeListener(new MyPagerOnScrollChangeListener());
        addView(mViewPager);
        // The twenty_dp dot row goes under the pager only if isShowDot was already true on this
        // first call.
        if (isShowDot) {
            int dot_layout = mContext.getResources().getDimensionPixelOffset(
                    R.dimen.twenty_dp);
            mDotLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                    dot_layout);
            mDotLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            mDotLayout = new LinearLayout(mContext);
            mDotLayout.setLayoutParams(mDotLayoutParams);
            mDotLayout.setOrientation(LinearLayout.HORIZONTAL);
            mDotLayout.setGravity(Gravity.CENTER);
            addView(mDotLayout);
        }
    }

    /**
     * 更新 UI
     */
    public void updateView(int focusPosition) {
        // Playback stops while the dots are rebuilt, one per page with focusPosition marked selected,
        // and then restarts.
        if (null != mViewPager) {
            mViewPager.stop();
        }
        if (null != mDotLayout) {
            mDotLayout.removeAllViews();
        }
        ImageView dotImageV;
        if (null != mDataList) {
            int len = mDataList.size();
            // Recorded here so onPageSelected knows which dot to deselect first.
            mBofPosition = focusPosition;
            for (int i = 0; i < len; i++) {
                if (isShowDot) {
                    dotImageV = new ImageView(mContext);
                    dotImageV
                            .setImageResource(R.drawable.icons_circle_selector);
                    dotImageV.setLayoutParams(mDotParams);
                    if (focusPosition == i) {
                        // 设置添加view的状态，如果是当前项，则设置成点，否则为未成点
                        dotImageV.setSelected(true);
                    }
                    mDotLayout.addView(dotImageV);
                }
            }
            // Restarts whenever mDataList exists, even with a single page, whereas onResume needs
            // more than one.
            if(null != mViewPager){
                mViewPager.play(3000);
            }
        }
    }

    /**
     * convertView is the child left from an earlier binding at this index, or null; the returned
     * view is added only when convertView was null, so a recycled view has to be updated in place.
     */
    public interface OnBindviewItem {
        View onBindView(View convertView, ViewGroup container, int position, Object object);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 设置显示位置
     */
    public void setCurrentItem(int position){
        // Valid only after the first setDataList, as mViewPager is null before initData runs.
        mViewPager.setRealCurrentItem(position);
    }

    /**
     * 获取当前显示位置
     */
    public int getCurrentItem(){
        // Same precondition as setCurrentItem: the pager exists only after the first setDataList.
        return mViewPager.getCurrentItem();
    }

    /**
     * Adapter for ADViewPager in which each item is one page's inner list.
     */
    private class DataPageAdapter extends BaseAdapter {

        private List<List> datas;


        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every page reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            List objs = datas.get(position);
            Log.d(TAG, "getView: " + convertView);
            int length = objs.size();
            LinearLayout layout = null;
            // A recycled page is trimmed to this page's item count; for example 4 children for 2
            // items removes children 2 and 3, leaving 2 to rebind.
            if (null != convertView &&
                    convertView instanceof LinearLayout) {
                layout = (LinearLayout) convertView;
                int count = layout.getChildCount();
                if (count > length) {
                    layout.removeViews(length, count - length);
                }
            } else {
                layout = new LinearLayout(mContext);
                layout.setOrientation(LinearLayout.VERTICAL);
            }
            // Counted after trimming: the first viewCount children are rebound in place and the
            // rest are created, so 1 child for 3 items rebinds child 0 and adds two.
            int viewCount = layout.getChildCount();
            for (int i = 0; i < length; i++) {
                if (null != mBindviewItem) {
                    View recycleChildView = null;
                    if (i < viewCount) {
                        recycleChildView = layout.getChildAt(i);
                    }
                    View childView = mBindviewItem.onBindView(recycleChildView, layout, i,
                            objs.get(i));
                    if (recycleChildView == null) {
                        layout.addView(childView);
                    }
                }
            }
            return layout;
        }

        public DataPageAdapter(List<List> datas) {
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return null == datas ? 0 : datas.size();
        }
    }

    private class MyPagerOnScrollChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            Log.d(TAG, "onPageSelected: " + position);
            if (isShowDot) {
                // The page position is used directly as the dot index; the old dot can be missing,
                // for example after the list shrank, hence the null check below.
                View newDot = mDotLayout.getChildAt(position);
                View oldDot = mDotLayout.getChildAt(mBofPosition);
                newDot.setSelected(true);
                if (null != oldDot) {
                    oldDot.setSelected(false);
                }
                mBofPosition = position;
            }
        }

    }

    public void onResume(){
        // Starts only when stopped and there is more than one page, so resuming does not restart a
        // single page.
        if(null != mViewPager && !mViewPager.isPlaying() && null != mViewPager.getAdapter() && mViewPager.getAdapter().getCount() > 1){
            mViewPager.play(3000);
        }
    }

    public void onPause(){
        LogUtil.d(TAG, " onPause : ");
        // Stops only when playing, so calling it twice or before the pager exists does nothing.
        if(null != mViewPager && mViewPager.isPlaying()){
            mViewPager.stop();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtil.d(TAG, "onAttachedToWindow  ");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtil.d(TAG, "onDetachedFromWindow  ");
    }

    @Override
    protected void onDisplayHint(int hint) {
        super.onDisplayHint(hint);
        LogUtil.d(TAG, "onDisplayHint  "+hint);
    }
}
