/*
 * Shows the user's subscribed news groups as a paged list with a toolbar. A presenter built in
 * iniPresenter is handed back through setPresenter. Refresh and load-more requests go to that
 * presenter. Each row is drawn by ItemSubscribedNewsGroup. Tapping a row opens the group's detail
 * screen and tells the presenter the group was browsed.
 */
package com.dalvetor.project.ui.mine.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dalvetor.project.R
import com.dalvetor.project.model.domain.home.NewsGroupInfo
import com.dalvetor.project.model.sensorsdata.StatUtils
import com.dalvetor.project.news.article.holder.ItemSubscribedNewsGroup
import com.dalvetor.project.news.article.view.NewsGroupDetailUI
import com.dalvetor.project.ui.BaseListFragment
import com.dalvetor.project.ui.BaseRecyclerViewAdapter
import com.dalvetor.project.ui.BaseRecyclerViewHolder
import com.dalvetor.project.ui.mine.MySubscribedNewsGroupContract
import com.dalvetor.project.ui.mine.presenter.MySubscribedNewsGroupPrst

class MySubscribedNewsGroupFrag : BaseListFragment<NewsGroupInfo, MySubscribedNewsGroupContract.Presenter>(), MySubscribedNewsGroupContract.View {

    /**
     * Assigned only in setPresenter. refresh, loadMoreData and row clicks dereference it with !!,
     * so setPresenter must run before any of them.
     */
    var mPresenter: MySubscribedNewsGroupContract.Presenter? = null


    override fun iniPresenter() {
        // The new presenter is not kept here; the field is filled only when setPresenter is called
        // with it.
        MySubscribedNewsGroupPrst(this)
    }

    override fun initViews(contentView: View) {
        super.initViews(contentView)
        contentView.findViewById<View>(R.id.tool_bar_stub).apply {
            visibility = View.VISIBLE
            fitsSystemWindows = false
        }
        mToolbar?.setTitle(R.string.mine_my_news_group_subscribe)
        mRecyclerView.setBackgroundColor(resources.getColor(R.color.gray_background))
        initAppbar()
        // If mToolbar is null, the nullable title becomes the text "null" through toString, and
        // that text is logged as the screen name.
        StatUtils.addAppViewScreenEvent(14, mToolbar?.title.toString())

    }

    override fun getAdapter(): BaseRecyclerViewAdapter<NewsGroupInfo> {
        return Adapter()
    }


    override fun setPresenter(presenter: MySubscribedNewsGroupContract.Presenter) {
        this.mPresenter=presenter
    }

    override fun refresh() {
        mPresenter!!.refresh()
    }

    override fun loadMoreData() {
        mPresenter!!.loadMore()
    }

    override fun onLoadTopicInfoBaiXing() {
        TODO("Not yet implemented")
    }

    override fun onLoadTopicInfoOther() {
        TODO("Not yet implemented")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the presenter together with the view.
        mPresenter?.release()
    }

    private inner class Adapter : BaseRecyclerViewAdapter<NewsGroupInfo>() {

        override fun bindData(holder: BaseRecyclerViewHolder, position: Int) {
            val itemData = getItemData(position) as NewsGroupInfo?
            if (holder is ItemSubscribedNewsGroup) {
                holder.update(itemData)
                holder.itemView.setOnClickListener {
                    // The detail screen opens before browse is reported; a null item throws here
                    // on click, not when the row is bound.
                    NewsGroupDetailUI.start(this@MySubscribedNewsGroupFrag.context, itemData!!.getLatestInfo())
                    mPresenter!!.browse(itemData)
                }
            }
        }

        override fun createItem(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
            // attachToRoot is false because RecyclerView adds the row view itself.
            var view =LayoutInflater.from(parent.context).inflate(R.layout.item_subscribed_news_group,parent,false)
            return ItemSubscribedNewsGroup(view)
        }
    }
}
