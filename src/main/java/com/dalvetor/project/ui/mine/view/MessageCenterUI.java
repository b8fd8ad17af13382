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
import com.dalvetor.project.ui.BaseToolbarActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A two-tab message screen. Tab 1 is the notice tab and carries an unread count badge.
 */
public class MessageCenterUI extends BaseToolbarActivity {
    protected SlidingTabLayout mTabLayout;
    protected ViewPager mPager;
    private List<Fragment> mFragments;
    protected List<String> mTitles;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Unregistered in onDestroy, so the two must stay paired.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        // Both lists must exist before initPage adds to them. initPage also needs mPager and
        // mTabLayout from initView.
        mFragments = new ArrayList<>();
        mTitles = new ArrayList<>();

        initPage();

        // Index 1 is the notice tab because initPage adds it second.
        mTabLayout.setMsgMargin(1, 0, 10);

        // Seeds the badge from the stored count for badge type 111. Later changes arrive through
        // onEventMainThread.
        int count = ModelFactory.getModel(BadgeInteractor.class).getBadge(111).getCount();
        setNoticeBadge(count);
    }

    /**
     * A count of zero or less hides the badge instead of showing 0.
     */
    void setNoticeBadge(int count) {
        if (count > 0) {
            mTabLayout.showMsg(1, count);
        } else {
            mTabLayout.hideMsg(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BadgeEntity badge) {
        Log.d("app", "onEventMainThread() called with: badge = [" + badge + "]");
        if (badge.getType() == 111) {
            setNoticeBadge(badge.getCount());
        }
    }

    @Override
    protected void initView() {

        mTabLayout = findViewById(R.id.tabLayout);

        mPager = findViewById(R.id.pager);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, final float positionOffset,
                                       final int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(final int state) {

            }

            @Override
            public void onPageSelected(final int position) {
                // getItem returns the fragment already held in mFragments, so its tag is the one
                // the fragment manager gave it.
                if (mPager.getAdapter() instanceof FragmentPagerAdapter) {
                    Fragment fragment = ((FragmentPagerAdapter) mPager.getAdapter()).getItem(position);
                    String tag = fragment.getTag();
                    setCurrentTag(tag);
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
     * Positions index mFragments and mTitles alike, which stay aligned only because addFragment
     * appends to both.
     */
    private class Adapter extends FragmentPagerAdapter {


        public Adapter(final FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(final int position) {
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

    public void addFragment(Fragment fragmen, String title) {
        mFragments.add(fragmen);
        mTitles.add(title);

    }

    /**
     * Fragments must be added before the adapter is set, and the adapter before the tab layout is
     * bound to the pager. Tab order here fixes index 1 as the notice tab.
     */
    public void initPage() {
        addFragment(new MyMessageFrag(), "消息");
        addFragment(new NoticeMessageFrag(), "通知");

        mPager.setAdapter(new Adapter(getSupportFragmentManager()));
        mTabLayout.setViewPager(mPager);

    }
}
