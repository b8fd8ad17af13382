/*
 * Shows two ranking lists as swipeable tabs: a WeekListFragment and a FieryPeopleListFragment,
 * each with a fixed title. Once the view exists, the JTabLayout is bound to the ViewPager, and the
 * pager gets an adapter built on the child fragment manager. switchPageView lets callers select a
 * tab by position.
 */
package com.dalvetor.project.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.liang.widget.JTabLayout
import com.dalvetor.project.R
import com.dalvetor.project.news.tipoff.FieryPeopleListFragment
import com.dalvetor.project.news.tipoff.WeekListFragment

@Deprecated("弃用日期2020-03-27")
class TipOffListFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tip_off_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The tab layout is linked to the pager before the adapter is assigned below.
        requireView().findViewById<JTabLayout>(R.id.jTabLayout).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.viewPager1))

        // New fragment instances are created on every view creation, for example after the view is
        // recreated.
        val fragment1 = WeekListFragment.newInstance()
        val fragment2 = FieryPeopleListFragment.newInstance()

        val fragmentList = ArrayList<Fragment>()
        fragmentList.add(fragment1)
        fragmentList.add(fragment2)

        // The titles must stay in the same order as fragmentList, because the adapter indexes both
        // lists by the same position.
        val list = ArrayList<String>()
        list.add("周推榜")
        list.add("红人榜")

        requireView().findViewById<ViewPager>(R.id.viewPager1).adapter = TabViewPagerFragmentAdapter(childFragmentManager, fragmentList, list)

    }

    fun switchPageView(position: Int) {
        // requireView throws if this is called before onViewCreated or after the view is
        // destroyed. A position outside 0 to 1 does not match any page.
        requireView().findViewById<JTabLayout>(R.id.jTabLayout).selectTab(position)
    }

    /**
     * The page count comes from fragmentList only, so titleList must be at least as long, or
     * getPageTitle goes out of bounds.
     */
    class TabViewPagerFragmentAdapter(fm: FragmentManager, private val fragmentList: List<Fragment>, private val titleList: List<String>) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        override fun getCount(): Int {
            return fragmentList.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titleList[position]
        }

    }
}
