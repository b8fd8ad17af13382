/*
 * Hosts the activity home page: a hot index list and a followed list are placed as pages in a
 * ViewPager, with a sliding tab strip showing their titles. initPage uses mPager and mTabLayout,
 * so it works only after initViews has bound them. The pages are nested in this fragment and are
 * managed by its child fragment manager.
 */
package com.dalvetor.project.club.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.dalvetor.project.R;
import com.dalvetor.project.activity.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ActHomeFragment extends BaseFragment {

    protected SlidingTabLayout mTabLayout;
    protected ViewPager        mPager;

    /**
     * mFragments and mTitles are parallel lists: index i of one pairs with index i of the other,
     * and addFragment keeps them in step.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private List<String> mTitles = new ArrayList<String>();

    private String[] mEventNames = null;

    @Override protected View getContentView(LayoutInflater inflater, ViewGroup parent) {
        View fragmentView = inflater.inflate(R.layout.ui_all_list, parent, false);

        mEventNames = getContext().getResources().getStringArray(R.array.event_type_list);

        return fragmentView;
    }

    @Override protected void initViews(View fragmentView) {
        mTabLayout = (SlidingTabLayout) fragmentView.findViewById(R.id.tabs);
        mPager = (ViewPager) fragmentView.findViewById(R.id.viewpaper);
        initAppbar();
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * Index 0 is the hot list and 1 the followed list, in the order initPage adds them.
     */
    public void changeFrag(int index) {
        mPager.setCurrentItem(index);
    }

    @Override protected void initListeners() {

    }

    @Override protected void initDatas() {
        // Removes the navigation icon from the toolbar that initAppbar set up.
        mToolbar.setNavigationIcon(null);
        initPage();
    }

    public void addFragment(Fragment frag, String title) {
        mFragments.add(frag);
        mTitles.add(title);
    }

    /**
     * The lists are never cleared, so calling this twice would append a second copy of both pages.
     */
    public void initPage() {
        addFragment(new ActIndexListFrag(), getContext().getResources().getString(R.string.home_dalvetor_interaction_comment_hot));
        addFragment(new FollowClueFrag(), "关注");
        FragmentManager fm = getChildFragmentManager();
        Adapter pagerAdapter = new Adapter(fm);
        mPager.setAdapter(pagerAdapter);
        mTabLayout.setViewPager(mPager);
    }

    /**
     * Reads the shared lists live, so the page count is whatever mFragments holds when the pager
     * asks.
     */
    private class Adapter extends FragmentPagerAdapter {

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        @Override public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override public int getCount() {
            return mFragments.size();
        }

        @Override public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }
    }


}
