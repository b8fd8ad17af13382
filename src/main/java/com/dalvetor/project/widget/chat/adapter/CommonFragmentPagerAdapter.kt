/*
 * Holds a pager's fragments and optional titles in two lists that are read by the same position.
 * Only the two-argument addFragment adds a title and refreshes the adapter. The one-argument form
 * adds a fragment alone and does not notify.
 */
package com.dalvetor.project.widget.chat.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * A null manager throws NullPointerException here, when the adapter is built.
 */
class CommonFragmentPagerAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm!!) {
    private val mFragments = ArrayList<Fragment>()
    private val mTitles = ArrayList<CharSequence>()

    override fun getItem(position: Int): Fragment {
        return mFragments[position]
    }

    override fun getCount(): Int {
        return mFragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Once any title exists, every page position needs its own title, because the same index
        // is used in both lists.
        return if (mTitles.isEmpty()) {
            super.getPageTitle(position)
        } else {
            mTitles[position]
        }
    }

    /**
     * Returns the live list rather than a copy, so edits change page titles directly.
     */
    fun getmTitles(): ArrayList<CharSequence> {
        return mTitles
    }

    fun addFragment(fragment: Fragment) {
        // No notifyDataSetChanged here, so callers adding after attach must notify themselves.
        mFragments.add(fragment)
    }

    /**
     * 增加Fragment和对应的title
     *
     * @param title    title
     * @param fragment fragment
     */
    fun addFragment(title: String, fragment: Fragment) {
        mFragments.add(fragment)
        mTitles.add(title)
        notifyDataSetChanged()
    }

}
