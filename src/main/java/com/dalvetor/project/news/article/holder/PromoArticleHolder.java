/*
 * Shows a block of promoted articles in the home feed, building on PromoTitleHolder. bind passes
 * the item list to Utils.splitArr and keeps the returned sub-lists in mDataList. With more than
 * one sub-list, they feed an auto-playing ADViewPager, one vertical column per page, with a bar
 * indicator. Otherwise the first sub-list is laid out as rows in a plain LinearLayout. Rows are
 * made or reused by getArticleItemVIew, and onActivate and disActivate start and stop paging
 * through onResume and onPause.
 */
package com.dalvetor.project.news.article.holder;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.dalvetor.project.R;
import com.dalvetor.project.model.entity.IndexItem;
import com.dalvetor.project.model.entity.PromoItem;
import com.dalvetor.project.model.sensorsdata.StatUtils;
import com.dalvetor.project.model.utils.common.DeviceUtil;
import com.dalvetor.project.model.utils.common.LogUtil;
import com.dalvetor.project.model.utils.common.Utils;
import com.dalvetor.project.ui.BaseRecyclerViewHolder;
import com.dalvetor.project.widget.page.ADViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 推广文章
 */

public class PromoArticleHolder extends PromoTitleHolder implements HolderActivated {
    private static final String TAG = "PromoArticleHolder";
    /**
     * Interval handed to ADViewPager.play, both at first pager setup and when onResume restarts
     * paging.
     */
    private static final int PAGE_CHANGE_DURATION = 9000;

    ADViewPager mManyLayout;
    private LinearLayout mOneLayout;
    private LinearLayout mIndicate;

    /**
     * This same list object is given to DataPageAdapter, and bind only clears and refills it, so
     * the adapter sees the new pages. Assigning a new list here would leave the adapter on the old
     * one.
     */
    private List<List> mDataList;
    /**
     * Created on the first bind that needs paging and kept afterwards; later binds only notify the
     * pager.
     */
    private BaseAdapter mPagerAdapter;

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public PromoArticleHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        mManyLayout = (ADViewPager) itemView.findViewById(R.id.many_layout);
        mDataList = new ArrayList<>();
        mOneLayout = (LinearLayout) itemView.findViewById(R.id.one_layout);
        initIndicate();

        // Forces the pager to 349dp, in pixels, whatever height the layout gave it; skipped when
        // there are no layout params.
        ViewGroup.LayoutParams pagerParams = mManyLayout.getLayoutParams();
        if (pagerParams != null) {
            pagerParams.height = DeviceUtil.dp2px(mContext, 349);
        }
    }

    @Override
    public void bind(IndexItem data) {
        super.bind(data);
        List allList = data.getList();
        mDataList.clear();
        // splitArr's result picks the mode below: two or more sub-lists use the pager, and one or
        // none use the single column.
        mDataList.addAll(Utils.splitArr(0, 3, allList));
        if (mDataList.size() > 1) {
            updateManyLayout();
        } else {
            updateSingleLayout();
        }
    }

    private void updateSingleLayout() {
        mIndicate.setVisibility(View.GONE);
        mManyLayout.setVisibility(View.GONE);
        mOneLayout.setVisibility(View.VISIBLE);
        // With no sub-lists an empty list is used, so all rows are removed.
        List<PromoItem> subList = mDataList.isEmpty() ? new ArrayList<PromoItem>() : mDataList.get(0);
        int childCount = mOneLayout.getChildCount();

        int listSize = subList.size();
        // Rows left from an earlier bind are dropped first; with 5 rows and 3 items, the rows at
        // indexes 3 and 4 go.
        if (childCount > listSize) {
            mOneLayout.removeViews(listSize, childCount - listSize);
        }
        for (int i = 0; i < listSize; i++) {
            PromoItem record = subList.get(i);
            View view = mOneLayout.getChildAt(i);
            view = getArticleItemVIew(record, view, mOneLayout);
            // Reused rows are already attached, so only newly inflated ones are added. After the
            // trim, index i is always the next free slot; with 2 rows and 3 items, two rows are
            // reused and one is appended.
            if (view != null && mOneLayout.getChildAt(i) == null) {
                mOneLayout.addView(view);
            }
        }
    }

    private void updateManyLayout() {
        mIndicate.setVisibility(View.VISIBLE);
        mManyLayout.setVisibility(View.VISIBLE);
        mOneLayout.setVisibility(View.GONE);
        // The adapter, page listener and play run once. On later binds the pager only refreshes
        // from the refilled mDataList.
        if (mPagerAdapter == null) {
            mPagerAdapter = new DataPageAdapter(mDataList);
            mManyLayout.setAdapter((DataPageAdapter) mPagerAdapter);
            mManyLayout.setPositionChange(-2);
            mManyLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    updateIndicate(mDataList.size(), position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            mManyLayout.play(PAGE_CHANGE_DURATION);
        } else {
            mManyLayout.notifyDataSetChanged();
        }
        // Posted to the view's queue so it runs after this bind returns, resetting the indicator
        // to the first bar with the final page count.
        mManyLayout.post(new Runnable() {
            @Override
            public void run() {
                updateIndicate(mDataList.size(), 0);
            }
        });
        if (mDataList.size() == 1) {
            mManyLayout.setScanScroll(false);
            mManyLayout.stop();
        }
    }

    private void initIndicate() {
        mIndicate = (LinearLayout) itemView.findViewById(R.id.indicate_layout);
    }

    private void updateIndicate(int size, int select) {
        Log.d(TAG, "updateIndicate() called with: size = [" + size + "], select = [" + select + "]");
        int childCount = mIndicate.getChildCount();
        // With one page or none, the bars are left untouched.
        if (size <= 1) {
            return;
        }
        // Matches the bar count to the page count by trimming from the end or appending; with 2
        // bars and 3 pages, one bar is added.
        if (childCount > size) {
            mIndicate.removeViews(size, childCount - size);
        } else if (childCount < size) {
            for (int i = 0; i < size - childCount; i++) {
                mIndicate.addView(createIndicateView());
            }
        }
        mIndicate.setVisibility(View.VISIBLE);
        // The selected bar takes the theme color and the rest grey; with size 3 and select 1, bars
        // 0 and 2 are grey.
        for (int i = 0; i < size; i++) {
            if (select == i) {
                mIndicate.getChildAt(i).setBackgroundColor(mContext.getResources().getColor(R.color.theme_color));
            } else {
                mIndicate.getChildAt(i).setBackgroundColor(Color.parseColor("#b3b3b3"));
            }
        }
    }

    private View createIndicateView() {
        View v = new View(getContext());
        // From a 4dp pixel value, a bar is 20dp wide and 2dp high with 4dp on each side. At
        // density 2, that is 40px by 4px with 8px margins.
        int size = DeviceUtil.dp2px(getContext(), 4);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(5 * size, size / 2);
        params.leftMargin = size;
        params.rightMargin = size;
        v.setLayoutParams(params);
        return v;
    }

    @Override
    protected void onClickMore() {
        super.onClickMore();
    }

    @Override
    public void onPause() {
        if (mManyLayout == null) return;
        if (mManyLayout.isPlaying()) {
            mManyLayout.stop();
        }
    }

    @Override
    public void onResume() {
        if (mManyLayout == null) return;
        // Restarts only with more than one page, so a holder showing the single column, or one
        // that never set an adapter, stays still.
        if (!mManyLayout.isPlaying() && mManyLayout.getAdapter() != null && mManyLayout.getAdapter().getCount() > 1) {
            mManyLayout.play(PAGE_CHANGE_DURATION);
        }
    }

    @Override
    public void onActivate() {
        onResume();
    }

    @Override
    public void disActivate() {
        onPause();
    }

    private View getArticleItemVIew(PromoItem record, View view, ViewGroup parent) {
        LogUtil.d(TAG, "getArticleItemVIew: viewtype  view " + view);
        ItemArticleHolder articleHolder;
        // A null view means a new row: inflate it and keep its ItemArticleHolder in the tag. A
        // passed-in view must already carry that tag, or the cast fails.
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.item_article_promo, parent, false);
            articleHolder = new ItemArticleHolder(view);
            view.setTag(articleHolder);
        } else {
            articleHolder = (ItemArticleHolder) view.getTag();
        }
        articleHolder.update(record);
        // Replaced on every update; logs event 7 with the title when the clicked data is a
        // PromoItem.
        articleHolder.setSubItemListener(new BaseRecyclerViewHolder.OnItemClick() {
            @Override
            public void onClick(View view, int position, Object data) {
                if (data != null && data instanceof PromoItem) {
                    StatUtils.addAppClickEvent(7, ((PromoItem) data).getTitle());
                }
            }
        });
        return view;
    }

    @Override
    void onClickItem(PromoItem info) {
        super.onClickItem(info);
    }

    /**
     * Each position is one sub-list, drawn as a vertical column of article rows; every item id is
     * 0.
     */
    private class DataPageAdapter extends BaseAdapter {
        private List<List> datas;

        public DataPageAdapter(List<List> list) {
            this.datas = list;
        }

        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object getItem(int i) {
            return datas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            List<PromoItem> subList = datas.get(i);
            int listSize = subList.size();
            LinearLayout subLayout;
            // A reused LinearLayout is trimmed to this page's row count, then rows are reused or
            // appended as in updateSingleLayout.
            if (convertView != null && convertView instanceof LinearLayout) {
                //这种情况需要考虑判断数量的问题
                subLayout = (LinearLayout) convertView;
                int childCount = subLayout.getChildCount();
                if (childCount > listSize) {
                    subLayout.removeViews(listSize, childCount - listSize);
                }
            } else {
                subLayout = new LinearLayout(mContext);
                subLayout.setOrientation(LinearLayout.VERTICAL);
            }
            for (int j = 0; j < listSize; j++) {
                PromoItem record = subList.get(j);
                View view = subLayout.getChildAt(j);
                view = getArticleItemVIew(record, view, subLayout);
                if (view != null && subLayout.getChildAt(j) == null) {
                    subLayout.addView(view);
                }
            }
            return subLayout;
        }
    }

    @Override
    protected View getView() {
        return itemView;
    }
}
