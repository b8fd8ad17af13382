/*
 * Shows a block of club promoted articles, building on PromoTitleOfClubHolder. bind splits the
 * item list with Utils.splitArr into mDataList. More than one sub-list goes to an auto-playing
 * ADViewPager with a bar indicator, one vertical column per page; otherwise the first sub-list
 * fills a plain LinearLayout. getArticleItemVIew makes or reuses each row and its tagged
 * ItemArticleHolder, and onActivate and disActivate map to onResume and onPause to start and stop
 * paging.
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

public class PromoArticleOfClubHolder extends PromoTitleOfClubHolder implements HolderActivated {
    /**
     * Log output shares the tag used by PromoArticleHolder.
     */
    private static final String TAG = "PromoArticleHolder";
    /**
     * Passed to ADViewPager.play when the pager is first set up and again from onResume.
     */
    private static final int PAGE_CHANGE_DURATION = 9000;

    ADViewPager mManyLayout;
    private LinearLayout mOneLayout;
    private LinearLayout mIndicate;

    /**
     * Shared with DataPageAdapter as the same object; bind refills it in place, so it must not be
     * reassigned or the pager keeps old pages.
     */
    private List<List> mDataList;
    /**
     * Built lazily on the first paging bind; later binds only call notifyDataSetChanged.
     */
    private BaseAdapter mPagerAdapter;

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public PromoArticleOfClubHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        mManyLayout = (ADViewPager) itemView.findViewById(R.id.many_layout);
        mDataList = new ArrayList<>();
        mOneLayout = (LinearLayout) itemView.findViewById(R.id.one_layout);
        initIndicate();

        // Sets the pager to a fixed 249dp, in pixels, when layout params exist, overriding the
        // layout's height.
        ViewGroup.LayoutParams pagerParams = mManyLayout.getLayoutParams();
        if (pagerParams != null) {
            pagerParams.height = DeviceUtil.dp2px(mContext, 249);
        }
    }

    @Override
    public void bind(IndexItem data) {
        super.bind(data);
        List allList = data.getList();
        mDataList.clear();
        // Two or more sub-lists choose the pager below; one or none choose the single column.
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
        // Surplus rows go first; 4 rows and 2 items remove the rows at indexes 2 and 3.
        if (childCount > listSize) {
            mOneLayout.removeViews(listSize, childCount - listSize);
        }
        for (int i = 0; i < listSize; i++) {
            PromoItem record = subList.get(i);
            View view = mOneLayout.getChildAt(i);
            view = getArticleItemVIew(record, view, mOneLayout);
            // Only rows newly inflated for a free slot are added. Since the surplus was trimmed,
            // the slot is always the next index; 1 row and 3 items reuses one and appends two.
            if (view != null && mOneLayout.getChildAt(i) == null) {
                mOneLayout.addView(view);
            }
        }
    }

    private void updateManyLayout() {
        mIndicate.setVisibility(View.VISIBLE);
        mManyLayout.setVisibility(View.VISIBLE);
        mOneLayout.setVisibility(View.GONE);
        // Setup, listener and play happen once; rebinding only refreshes the pager from the
        // refilled mDataList.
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
        // Runs after this bind returns, from the view's queue, resetting the indicator to the
        // first bar for the current page count.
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
        // Nothing to show for one page or none, so the bars are left as they are.
        if (size <= 1) {
            return;
        }
        // Trims bars from the end or appends new ones until they match the page count; 4 bars and
        // 2 pages remove two.
        if (childCount > size) {
            mIndicate.removeViews(size, childCount - size);
        } else if (childCount < size) {
            for (int i = 0; i < size - childCount; i++) {
                mIndicate.addView(createIndicateView());
            }
        }
        mIndicate.setVisibility(View.VISIBLE);
        // The selected bar uses a fixed color instead of the theme color, and all others grey;
        // with size 2 and select 0, bar 1 is grey.
        for (int i = 0; i < size; i++) {
            if (select == i) {
                mIndicate.getChildAt(i).setBackgroundColor(Color.parseColor("#eb294c"));
            } else {
                mIndicate.getChildAt(i).setBackgroundColor(Color.parseColor("#b3b3b3"));
            }
        }
    }

    private View createIndicateView() {
        View v = new View(getContext());
        // A 4dp base in pixels gives bars 20dp wide and 2dp high with 4dp side margins; at density
        // 3, that is 12px, so 60px by 6px.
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
        // Plays only when an adapter exists with more than one page, so the single-column mode
        // never starts paging.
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
        // A null view gets a freshly inflated row whose ItemArticleHolder is stored in its tag;
        // reused views must carry that tag for the cast.
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.item_article_promo, parent, false);
            articleHolder = new ItemArticleHolder(view);
            view.setTag(articleHolder);
        } else {
            articleHolder = (ItemArticleHolder) view.getTag();
        }
        articleHolder.update(record);
        // Set anew on every update; clicks on a PromoItem record event 22 with a label built from
        // the title.
        articleHolder.setSubItemListener(new BaseRecyclerViewHolder.OnItemClick() {
            @Override
            public void onClick(View view, int position, Object data) {
                if (data != null && data instanceof PromoItem) {
                    StatUtils.addAppClickEvent(22, String.format("\u4ff1\u4e50\u90e8\u63a8\u5e7f\u4f4d{%s}", ((PromoItem) data).getTitle()));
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
     * Adapter for the pager, where each position is one sub-list shown as a vertical column and
     * getItemId is always 0.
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
            // A reused LinearLayout is cut down to this page's row count, then its rows are reused
            // or appended in order.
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
