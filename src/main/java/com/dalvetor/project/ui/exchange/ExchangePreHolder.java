/*
 * Row holder showing upcoming prize previews as pages of a ContentHeightViewPager with date tabs
 * in a TabLayout, capped at three entries until the user expands it. bind copies the entries to
 * show into mList and pushes them into the inner MyAdapter. MyAdapter creates one
 * ExchangePrevueView per page and titles each tab with that entry's begin date and time. Tapping
 * the more button sets isExpand and calls the ExpandListener, whose owner rebinds so the next bind
 * takes the full list. An empty list collapses the row to zero height and hides it.
 */
package com.dalvetor.project.ui.exchange;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.dalvetor.project.R;
import com.dalvetor.project.model.entity.PrizePrevueInfo;
import com.dalvetor.project.model.utils.common.DateUtil;
import com.dalvetor.project.model.utils.common.DeviceUtil;
import com.dalvetor.project.news.article.holder.HolderActivated;
import com.dalvetor.project.news.article.holder.HomeHolder;
import com.dalvetor.project.widget.ContentHeightViewPager;

import java.util.ArrayList;
import java.util.List;

public class ExchangePreHolder extends HomeHolder<List<PrizePrevueInfo>> implements HolderActivated {
    private static final String TAG = "PromoArticleHolder";
    ContentHeightViewPager mManyLayout;
    private MyAdapter mPagerAdapter;
    private TabLayout mPrevueDateLayout;
    private LayoutInflater mLayoutInflater;
    private TextView mMoreBtn;
    private Context mContext;
    /**
     * The entries currently shown. MyAdapter copies them again in setList, so the pager does not
     * share this list.
     */
    private List<PrizePrevueInfo> mList=new ArrayList<>();
    /**
     * Starts false and is only ever set to true, so once expanded, this holder instance shows full
     * lists on every later bind.
     */
    private boolean isExpand;

    public interface ExpandListener{
        void expand(boolean isExpand);
    }
    private ExpandListener mExpandListener;

    public void setExpandListener(ExpandListener expandListener) {
        mExpandListener = expandListener;
    }

    public ExchangePreHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        mManyLayout = itemView.findViewById(R.id.prevue_list_layout);
        mPrevueDateLayout = itemView.findViewById(R.id.prevue_date_layout);
        mMoreBtn=itemView.findViewById(R.id.promo_more);
        mPagerAdapter = new MyAdapter();
        mManyLayout.setAdapter(mPagerAdapter);
        mPrevueDateLayout.setupWithViewPager(mManyLayout);
    }

    @Override
    public void bind(List<PrizePrevueInfo> list) {
        mList.clear();
        // RecyclerView.LayoutParams extends MarginLayoutParams, so this cast holds for rows inside
        // a RecyclerView. A null list throws at size(), and the adapter's catch absorbs it.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        int count = list.size();
        // Zero height, zero margin and GONE together make the empty row take no space in the list.
        if (count <= 0) {
            layoutParams.height = 0;
            layoutParams.topMargin = 0;
            itemView.setVisibility(View.GONE);
        } else {
           // Example: with 5 entries and not expanded, subList(0,3) shows three and the more
           // button is visible. With 3 entries, all are shown and the button is hidden.
           if(count>3){
               if(isExpand){
                   mList.addAll(list);
                   mMoreBtn.setVisibility(View.GONE);
               }else {
                   mMoreBtn.setVisibility(View.VISIBLE);
                   mList.addAll(list.subList(0,3));
                   // The listener is recreated on every bind; it flips the holder's own flag and
                   // then asks the owner to rebind.
                   mMoreBtn.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                          isExpand=true;
                           if(mExpandListener!=null){
                               mExpandListener.expand(isExpand);
                           }
                       }
                   });
               }

           }else {
               mMoreBtn.setVisibility(View.GONE);
               mList.addAll(list);
           }
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Restores the 4dp top margin, which the empty branch set to zero.
            layoutParams.topMargin = DeviceUtil.dp2px(getContext(), 4);
            itemView.setVisibility(View.VISIBLE);
            mPagerAdapter.setList(mList);
            mPagerAdapter.notifyDataSetChanged();
        }
        // Always returns to the first page. requestLayout is posted so it runs after the current
        // pass, once the adapter change has been applied.
        mManyLayout.setCurrentItem(0);
        mManyLayout.post(new Runnable() {
            @Override
            public void run() {
                mManyLayout.requestLayout();
            }
        });
    }
    /**
     * Activation and deactivation map to the onResume and onPause inherited from HomeHolder.
     */
    @Override
    public void onActivate() {
        onResume();
    }

    @Override
    public void disActivate() {
        onPause();
    }

    @Override
    protected View getView() {
        return itemView;
    }

    /**
     * 活动预览-日历
     */
    private class MyAdapter extends PagerAdapter {

        private List<PrizePrevueInfo> mList = new ArrayList<>();
        /**
         * Caches page views by position, but only while they are live: destroyItem drops the
         * entry, so a page that is destroyed is recreated later.
         */
        private SparseArray<ExchangePrevueView> mViews = new SparseArray<>(3);

        public MyAdapter() {

        }

        @Override
        public int getCount() {
            return mList.size();
        }

        public void setList(List<PrizePrevueInfo> list) {
            mList.clear();
            mList.addAll(list);
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final PrizePrevueInfo date = mList.get(position);
            ExchangePrevueView manyLayout = mViews.get(position);
            if (manyLayout == null) {
                manyLayout = new ExchangePrevueView(container.getContext());
                mViews.put(position, manyLayout);
            }
            manyLayout.updateView(date);
            // Registers the page with the pager under its position.
            if (container instanceof ContentHeightViewPager) {
                ((ContentHeightViewPager) container).setObjectForPosition(manyLayout, position);
            }
            container.addView(manyLayout);
            return manyLayout;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (object instanceof View) {
                container.removeView((View) object);
                mViews.remove(position);
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Begin time is in seconds and is multiplied by 1000 for milliseconds. The tab shows
            // the month and day, then on a second line the hour and minute at 80% size.
            final long time = mList.get(position).getBeginTime() * 1000L;
            String first = DateUtil.timestamp2date(time, "MM月dd\n");
            String endString = DateUtil.timestamp2date(time, "HH:mm");
            SpannableString endSpan = new SpannableString(endString);
            endSpan.setSpan(new RelativeSizeSpan(0.8F), 0, endSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return TextUtils.concat(first, endSpan);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, so new
            // entries show even at unchanged positions.
            return POSITION_NONE;
        }

    }
}
