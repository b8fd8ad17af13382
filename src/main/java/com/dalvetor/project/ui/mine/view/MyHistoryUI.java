/*
 * Shows two swipeable tabs, reading history and push history, each backed by a fragment in a
 * ViewPager linked to a SlidingTabLayout. initData fills the page and title lists, attaches the
 * pager adapter and sets the second tab's badge from the stored count. BadgeEntity events arriving
 * on the main thread through EventBus then keep that badge up to date. The EventBus registration
 * is made in onCreate and removed in onDestroy.
 */
package com.dalvetor.project.ui.mine.view;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.dalvetor.project.R;
import com.dalvetor.project.model.db.entity.BadgeEntity;
import com.dalvetor.project.model.interactors.BadgeInteractor;
import com.dalvetor.project.model.manager.ModelFactory;
import com.dalvetor.project.model.sensorsdata.StatUtils;
import com.dalvetor.project.news.article.view.NewsHistoryFrag;
import com.dalvetor.project.ui.BaseToolbarActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 历史浏览
 */

public class MyHistoryUI extends BaseToolbarActivity {
    protected SlidingTabLayout mTabLayout;
    protected ViewPager mPager;
    /**
     * Pages and titles are kept in matching order, so index i gives both a page and its tab label;
     * addFragment appends to both lists together.
     */
    private List<Fragment> mFragments;
    protected List<String> mTitles;// 名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Paired with the unregister in onDestroy, so badge events stop reaching the activity once
        // it is destroyed.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void initData() {
        mFragments = new ArrayList<>();
        mTitles = new ArrayList<>();
        // Uses mTabLayout and mPager, so initView must already have assigned them.
        initPage();
        // Adjusts the badge margins on tab index 1, the push history tab.
        mTabLayout.setMsgMargin(1, 0, 10);
        // badge type 111: push notification badge shown on the second tab
        setNoticeBadge(ModelFactory.getModel(BadgeInteractor.class).getBadge(111).getCount());
        StatUtils.addAppViewScreenEvent(14, "浏览历史");
    }


    /**
     * A positive count shows the badge on tab 1, for example 3 shows 3; zero or a negative count
     * hides it.
     */
    void setNoticeBadge(int count) {
        if(count>0){
            mTabLayout.showMsg(1, count);
        }else{
            mTabLayout.hideMsg(1);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BadgeEntity badge) {
        Log.d("app", "onEventMainThread() called with: " + "badge = [" + badge + "]");
        // Badges of any other type are ignored.
        if (badge.getType() == 111) {
            setNoticeBadge(badge.getCount());
        }
    }

    @Override
    protected void initView() {
        mTabLayout = (SlidingTabLayout) findViewById(R.id.tab);
        mPager = (ViewPager) findViewById(R.id.vp);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // getItem returns the fragment already stored in mFragments; its tag, null until
                // the pager has added it, becomes the current tag.
                if (mPager.getAdapter() instanceof FragmentPagerAdapter) {
                    Fragment fragment = ((FragmentPagerAdapter) mPager.getAdapter()).getItem(position);
                    String pageId = fragment.getTag();
                    setCurrentTag(pageId);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the registration made in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void addListener() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ui_msg_center_list;
    }

    /**
     * Serves pages and titles straight from mFragments and mTitles, so both must be filled before
     * the adapter is set.
     */
    private class Adapter extends FragmentPagerAdapter {

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }
    }

    public void addFragment(Fragment fragment, String title) {
        mFragments.add(fragment);
        mTitles.add(title);
    }


    /**
     * The two pages are added in tab order before the adapter is attached and the tab strip is
     * linked to the pager.
     */
    public void initPage() {
        addFragment(new NewsHistoryFrag(), "阅读历史");
        addFragment(new NoticeMessageFrag(), "推送历史");
        mPager.setAdapter(new Adapter(getSupportFragmentManager()));
        mTabLayout.setViewPager(mPager);
    }
}
