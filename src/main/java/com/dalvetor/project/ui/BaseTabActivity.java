/*
 * Base for activities with a toolbar, a sliding tab strip and a ViewPager of fragments. initData
 * creates the fragment and title lists, lets the subclass fill them through initFragments and
 * addFragment, and then installs a FragmentPagerAdapter built from those lists. The lists must
 * therefore exist before addFragment is called. On a page change, the selected fragment's tag is
 * passed to setCurrentTag, and scrolling hides the message marker on the tab.
 */
package com.dalvetor.project.ui;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.dalvetor.project.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTabActivity extends BaseToolbarActivity {

    protected ViewPager mPager;
    protected SlidingTabLayout mTabLayout;
    private List<Fragment> mFragments;
    /**
     * Titles are kept at the same indices as mFragments, so the adapter can read the title for
     * position n from here.
     */
    protected List<String> mTitles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar() ;
        // The title is hidden because the tabs take its place in the toolbar.
        actionBar.setDisplayShowTitleEnabled(false) ;
    }

    @Override
    protected void initView() {
        mTabLayout = (SlidingTabLayout) findViewById(R.id.view_tablayout);
        mPager = (ViewPager) findViewById(R.id.view_pager);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Called on every scroll step, so the message marker on a tab is cleared as soon
                // as the pager moves over it.
                mTabLayout.hideMsg(position);
            }

            @Override
            public void onPageSelected(int position) {
                if(mPager.getAdapter() instanceof FragmentPagerAdapter) {
                    FragmentPagerAdapter adapter = (FragmentPagerAdapter) mPager.getAdapter();
                    // This adapter's getItem returns the fragment already held in mFragments, so
                    // its tag is the one the fragment manager assigned.
                    Fragment fragment = adapter.getItem(position);
                    String tag = fragment.getTag();
                    setCurrentTag(tag);
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData() {
        mFragments = new ArrayList<>();
        mTitles = new ArrayList<>();
        initFragments();
        initPage();
    }

    public void addFragment(Fragment fragment,String title){
        // Fragment and title are added together, which keeps both lists the same length for
        // getItem and getPageTitle.
        mFragments.add(fragment);
        mTitles.add(title);
    }

    public void initPage() {
        mPager.setAdapter(new Adapter(getSupportFragmentManager()));
        // The tab strip is linked after the adapter is set, so it can read the page count and
        // titles from it.
        mTabLayout.setViewPager(mPager);
    }

    protected abstract void initFragments();

    @Override
    protected void addListener() {

    }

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
}
