/*
 * Shows a channel's article list and two ad slots on top of the shared list fragment. The fragment
 * hands itself and the channelId to a new ConcernList2Prst, which hands the presenter back through
 * setPresenter; refresh and loadMore then forward to it, and onDestroyView releases it. When the
 * host is TabMainUI, the ad lists come from an activity-scoped view model. One ad list fills the
 * right-centre ad view and the other fills the top banner.
 */
package com.dalvetor.project.news.article.view

import android.graphics.Color
import android.view.View
import androidx.fragment.app.viewModels
import com.dalvetor.project.InternalLinksTool
import com.dalvetor.project.R
import com.dalvetor.project.index.home.TabMainUI
import com.dalvetor.project.index.home.TabMainViewModel
import com.dalvetor.project.main.image.GlideImageLoader
import com.dalvetor.project.model.domain.home.ArticleInfo
import com.dalvetor.project.model.domain.home.subject.AdInfo
import com.dalvetor.project.model.sensorsdata.StatUtils
import com.dalvetor.project.model.utils.ImageUrlBuilder
import com.dalvetor.project.news.article.holder.ConcernList2Adapter
import com.dalvetor.project.presenter.article.ConcernList2Presenter
import com.dalvetor.project.presenter.article.ConcernList2Prst
import com.dalvetor.project.ui.BaseListFragment
import com.dalvetor.project.ui.BaseRecyclerViewAdapter
import com.dalvetor.project.ui.BaseRecyclerViewHolder
import com.dalvetor.project.view.article.ConcernList2View
import com.dalvetor.project.widget.ListAdOnRightCenterView

class ConcernList2Frag : BaseListFragment<ArticleInfo, ConcernList2Presenter>(),
    ConcernList2View {
    // Shared with the hosting activity so the ad lists are loaded once
    private val tabMainUIViewModel: TabMainViewModel by viewModels<TabMainViewModel>(ownerProducer = { requireActivity() })
    /**
     * Stays null until the presenter's constructor calls setPresenter. Because refresh and
     * loadMore use !!, they need iniPresenter to have run first.
     */
    private var mPresenter: ConcernList2Presenter? = null
    override fun iniPresenter() {
        // Needs an arguments bundle. getString gives null if "channelId" was never put.
        val channelId = arguments!!.getString("channelId")
        // The presenter registers itself through setPresenter
        ConcernList2Prst(this, channelId)
    }

    override fun getAdapter(): BaseRecyclerViewAdapter<ArticleInfo> =
        ConcernList2Adapter(object : BaseRecyclerViewHolder.OnItemClick {
            // The click callback passed to the adapter only sets the LIST_ALL statistics preset.
            override fun onClick(view: View?, position: Int, model: Any?) {
                StatUtils.setPreset(StatUtils.Preset.LIST_ALL)
            }
        })

    override fun onResume() {
        super.onResume()
        // Rebinds every row each time the fragment resumes. The null check covers the case where
        // no adapter has been assigned yet.
        if (null != mAdapter) {
            mAdapter!!.notifyDataSetChanged()
        }
    }

    override fun initViews(contentView: View) {
        super.initViews(contentView)
        banner_img.visibility = View.VISIBLE
        mRecyclerView.setBackgroundColor(Color.WHITE)
        mClassFrameLayout.disableWhenHorizontalMove(true)
        if (requireActivity() is TabMainUI) {
            // Requests each list only while its LiveData has no value. A recreated view then
            // reuses the activity's cached list, which the observer receives at once.
            if (tabMainUIViewModel.h24Adlist.value == null) {
                tabMainUIViewModel.getAdData(23)
            }
            // Observing with viewLifecycleOwner drops the observer when the view is destroyed.
            tabMainUIViewModel.h24Adlist.observe(viewLifecycleOwner) { adInfos: List<AdInfo> ->
                val listAdOnRightCenter =
                    view!!.findViewById<ListAdOnRightCenterView>(R.id.listAdOnRightCenterView1)
                listAdOnRightCenter.setAdData(adInfos)
            }

            if (tabMainUIViewModel.h24AdlTop.value == null) {
                tabMainUIViewModel.getAdData(30)
            }

            tabMainUIViewModel.h24AdlTop.observe(viewLifecycleOwner) { adInfos ->
                if (!adInfos.isNullOrEmpty()) {
                    // Only the first ad is used. An empty or null list leaves the banner without
                    // an image or click handler.
                    val absUrl = ImageUrlBuilder.getAbsUrl(adInfos[0].img, 1125)
                    GlideImageLoader.loadImageOriginalFullSize(context, absUrl, banner_img)
                    banner_img.setOnClickListener(View.OnClickListener { v: View? ->
                        val adself = adInfos[0]
                        if (null != adself) {
                            val url = adself.url
                            InternalLinksTool.gotoLink(v!!.context, url)
                        }
                    })
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Lets the presenter release its resources when the view goes, while the fragment itself
        // may live on.
        if (null != mPresenter) {
            mPresenter!!.release()
        }
    }

    override fun loadMoreData() {
        // Records the load-more statistics event before asking the presenter for the next page.
        StatUtils.addLoadMoreEvent(StatUtils.Preset.LIST_ALL)
        mPresenter!!.loadMore()
    }

    override fun onLoadTopicInfoOther() {
        TODO("Not yet implemented")
    }

    override fun onLoadTopicInfoBaiXing() {
        TODO("Not yet implemented")
    }

    override fun refresh() {
        mPresenter!!.refresh()
    }

    override fun setPresenter(presenter: ConcernList2Presenter) {
        mPresenter = presenter
    }
}
