/*
 * Hosts a three-tab pager of tip-off lists under a top banner ad, and adapts its controls to the
 * activity that holds it. initViews fills the pager and binds the tab strip to it. When the host
 * is TabMainUI, it also shows a side ad list taken from the activity-scoped view model. initDatas
 * loads the banner and keeps its first entry in topAdInfo, which onClick later reads to open the
 * banner link. switchPageView lets outside code move to another tab.
 */
package com.dalvetor.project.news.tipoff

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.SlidingTabLayout
import com.dalvetor.project.InternalLinksTool
import com.dalvetor.project.R
import com.dalvetor.project.activity.BaseFragment
import com.dalvetor.project.index.home.TabMainUI
import com.dalvetor.project.index.home.TabMainViewModel
import com.dalvetor.project.main.DalveTorApplication
import com.dalvetor.project.main.image.GlideImageLoader
import com.dalvetor.project.model.api.ApiFactory
import com.dalvetor.project.model.api.CommonApi
import com.dalvetor.project.model.domain.home.subject.AdInfo
import com.dalvetor.project.ui.ContentActivity
import com.dalvetor.project.ui.account.LoginUI
import com.dalvetor.project.widget.ListAdOnRightCenterView
import com.dalvetor.project.widget.chat.adapter.CommonFragmentPagerAdapter

class TabMainTipOffFrag : BaseFragment() {
    /**
     * Scoped to the host activity, so the tip-off ad list is shared with that activity and
     * outlives this fragment's view.
     */
    private val tabMainUIViewModel: TabMainViewModel by activityViewModels()

    /**
     * Stays null until the banner request returns a non-empty list, so a banner tap before then
     * does nothing.
     */
    private var topAdInfo: AdInfo? = null

    override fun getContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.frag_tab_main_tipoff, container, false)
    }

    override fun initViews(contentView: View) {
        val mAdapter = CommonFragmentPagerAdapter(childFragmentManager)
        var name = getString(R.string.tip_off_link_tag_recommend)
        // Only the first tab is given this fragment's arguments; the other two tabs are built
        // without any.
        mAdapter.addFragment(name, VouchTipOffFrag.newInstance(arguments))
        name = "周推榜"
        mAdapter.addFragment(name, WeekListFragment.newInstance())
        name = "红人榜"
        mAdapter.addFragment(name, FieryPeopleListFragment.newInstance())
        requireView().findViewById<ViewPager>(R.id.frag_container).adapter = mAdapter
        // Runs after the adapter is set on the line above, so the tab strip can read its three
        // titles from the pager.
        requireView().findViewById<SlidingTabLayout>(R.id.tabs).setViewPager(requireView().findViewById(R.id.frag_container))

        if (requireActivity() is TabMainUI) {
            // Request the tip-off ad list only if it has not been loaded yet
            if (tabMainUIViewModel.tipOffAdList.value == null) {
                tabMainUIViewModel.getAdData(27)
            }
            // The observer is tied to the view lifecycle, so a rebuilt view gets a new observer,
            // and an ad list already cached in the view model fills the view at once.
            tabMainUIViewModel.tipOffAdList.observe(viewLifecycleOwner) { adInfoList ->
                requireView().findViewById<ListAdOnRightCenterView>(R.id.listAdOnRightCenterView).setAdData(adInfoList)
            }
        }
        // The publish button is hidden inside TabMainUI and shown in any other host.
        requireView().findViewById<ImageView>(R.id.fabButton).visibility =
            if (requireActivity() is TabMainUI) View.GONE else View.VISIBLE
        // Under ContentActivity the toolbar gets a back icon that closes the activity.
        if (requireActivity() is ContentActivity) {
            requireView().findViewById<Toolbar>(R.id.toolbar).navigationIcon =
                ContextCompat.getDrawable(requireContext(), R.drawable.nav_menu_back)
            requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
                requireActivity().finish()
            }
        }
    }

    override fun initListeners() {
        requireView().findViewById<ImageView>(R.id.fabButton).setOnClickListener {
            onClick(it)
        }
        requireView().findViewById<ImageView>(R.id.topADImageView).setOnClickListener {
            onClick(it)
        }
    }

    override fun initDatas() {
        // Load the top banner ad
        ApiFactory.getApi(CommonApi::class.java).getAdListByType("21").subscribe({ adInfoList ->
            if (view == null) return@subscribe
            // The preceding check returns if the view was destroyed before the reply arrived,
            // since requireView would throw. A null or empty list leaves the banner untouched.
            if (!adInfoList.isNullOrEmpty()) {
                topAdInfo = adInfoList[0]
                requireView().findViewById<ImageView>(R.id.topADImageView)?.visibility =
                    View.VISIBLE
                GlideImageLoader.loadImageWithFixedSize(
                    requireContext(),
                    adInfoList[0].img,
                    requireView().findViewById(R.id.topADImageView)
                )
            }
        }, {
            // Failures show a toast only while a context is attached; a null message gives an
            // empty toast.
            context?.run {
                Toast.makeText(this, it.message.orEmpty(), Toast.LENGTH_SHORT).show()
            }
        })
    }

    fun switchPageView(postition: Int) {
        // Changes tab only if the position differs from the current one and is below the tab
        // count. With three tabs, position 3 is ignored.
        if (postition != requireView().findViewById<SlidingTabLayout>(R.id.tabs).currentTab && postition < requireView().findViewById<SlidingTabLayout>(
                R.id.tabs
            ).tabCount
        ) {
            requireView().findViewById<SlidingTabLayout>(R.id.tabs)
                .setCurrentTab(postition, true)
        }
    }

    fun onClick(v: View) {
        when (v.id) {
            R.id.fabButton -> {
                // A logged-in user opens the publish editor with this fragment's arguments; anyone
                // else is sent to login.
                if (DalveTorApplication.getMasterLoginState()) {
                    PublishEditActivity.start(requireContext(), arguments)
                } else {
                    LoginUI.startActivity(activity)
                }
            }
            R.id.topADImageView -> {
                // Guards against a tap before the banner data has loaded.
                if (topAdInfo != null) {
                    InternalLinksTool.gotoLink(requireContext(), topAdInfo!!.url)
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): TabMainTipOffFrag {
            return TabMainTipOffFrag()
        }
    }
}
