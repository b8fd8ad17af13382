/*
 * Shows a paged list of topics inside a base list fragment, with paging driven by a presenter. The
 * presenter reaches this view through setPresenter, and the refresh and load-more callbacks are
 * forwarded to it. When hosted in TabMainUI, the fragment also fills a side ad view from a view
 * model that is shared at the activity level. Tapping a topic opens TopicInfoFrag inside
 * ContentActivity, passing the topic along.
 */
package com.dalvetor.project.news.article.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels

import com.dalvetor.project.R
import com.dalvetor.project.index.home.TabMainUI
import com.dalvetor.project.index.home.TabMainViewModel
import com.dalvetor.project.model.entity.TopicInfo
import com.dalvetor.project.model.sensorsdata.StatUtils
import com.dalvetor.project.news.article.holder.ItemTopicHolder
import com.dalvetor.project.presenter.article.TopicListPresenter
import com.dalvetor.project.presenter.article.TopicListPrst
import com.dalvetor.project.ui.BaseListFragment
import com.dalvetor.project.ui.BaseRecyclerViewAdapter
import com.dalvetor.project.ui.BaseRecyclerViewHolder
import com.dalvetor.project.ui.ContentActivity
import com.dalvetor.project.view.article.TopicListView
import com.dalvetor.project.widget.ListAdOnRightCenterView

class TopicListFrag : BaseListFragment<TopicInfo, TopicListPresenter>(), TopicListView {

    /**
     * Assigned only through setPresenter. The refresh and load-more paths dereference it with !!,
     * so it must be set before either runs.
     */
    private var mPresenter: TopicListPresenter? = null

    // Shared with the hosting activity
    private val tabMainUIViewModel: TabMainViewModel by viewModels({ requireActivity() })

    override fun iniPresenter() {
        // The constructed object is not kept here. mPresenter gets its value only when
        // setPresenter is called.
        TopicListPrst(this)

    }

    override fun initViews(contentView: View) {
        super.initViews(contentView)
        if (requireActivity() is TabMainUI) {
            // Ad data is requested only while the shared LiveData is still empty. Because the view
            // model is scoped to the activity, a recreated view reuses the earlier result instead
            // of fetching again.
            if (tabMainUIViewModel.topicAdList.value == null) {
                tabMainUIViewModel.getAdData(25)
            }
            // The observer is bound to the view lifecycle, so it stops before the view goes away
            // and requireView inside it stays valid.
            tabMainUIViewModel.topicAdList.observe(viewLifecycleOwner) {
                requireView().findViewById<ListAdOnRightCenterView>(R.id.listAdOnRightCenterView1).setAdData(it)
            }
        }

    }

    override fun getAdapter(): BaseRecyclerViewAdapter<TopicInfo> {
        val adapter = TopicListAdapter()
        adapter.setOnItemClickListener(object : BaseRecyclerViewAdapter.OnItemClickListener<Any> {
            override fun onItemClick(position: Int, data: Any) {
                // The listener is typed with Any, so items that are not TopicInfo are ignored. The
                // topic is sent both as its id string and as the whole parcelable object.
                if (data is TopicInfo) {
                    StatUtils.setPreset(StatUtils.Preset.LIST_TOPIC)
                    val param = Bundle()
                    param.putString("id", data.id)
                    param.putParcelable("data", data)
                    ContentActivity.startActivity(context, TopicInfoFrag::class.java, param)
                }

            }
        })
        return adapter
    }

    override fun setPresenter(presenter: TopicListPresenter) {

        mPresenter = presenter
    }

    override fun onLoadTopicInfoOther() {
        TODO("Not yet implemented")
    }

    override fun onLoadTopicInfoBaiXing() {
        TODO("Not yet implemented")
    }

    /**
     * Every row inflates the same layout whatever the viewType, and only ItemTopicHolder instances
     * receive bound data.
     */
    class TopicListAdapter : BaseRecyclerViewAdapter<TopicInfo>() {
        override fun createItem(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
            var item = LayoutInflater.from(parent.context).inflate(R.layout.item_promo_topic_3, parent, false)
            return ItemTopicHolder(item)
        }

        override fun bindData(holder: BaseRecyclerViewHolder, pos: Int) {
            val data = getItemData(pos)
            if (holder is ItemTopicHolder) {
                holder.bind(data)
            }
        }
    }

    override fun loadMoreData() {
        StatUtils.addLoadMoreEvent(StatUtils.Preset.LIST_TOPIC)
        mPresenter!!.loadMore()
    }

    override fun refresh() {
        mPresenter!!.refresh()
    }

    /**
     * The loading view shown here stays up until the first result arrives through OnRefresh.
     */
    override fun initDatas() {
        super.initDatas()
        showLoadView()
    }

    override fun OnRefresh(data: MutableList<TopicInfo>?, isRefresh: Boolean) {
        super.OnRefresh(data, isRefresh)
        hintLoadView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A safe call is used because mPresenter may still be null if setPresenter was never
        // called.
        mPresenter?.release()
    }
}
