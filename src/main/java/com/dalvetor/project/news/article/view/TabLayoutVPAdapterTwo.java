package com.dalvetor.project.news.article.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager over a fixed list of fragments, one page each; the tab titles are handed to the tab
 * layout separately.
 */
public class TabLayoutVPAdapterTwo extends FragmentPagerAdapter {

    private List<Fragment> mFragments;

    public TabLayoutVPAdapterTwo(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }
}
