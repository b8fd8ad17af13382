/*
 * Fragment that shows live items in a pull-to-refresh list and takes its data from a presenter
 * through the LiveListView callbacks. initViews sets up the adapter and, when hosted by TabMainUI,
 * an ad strip fed by a ViewModel shared at activity scope. initListeners sends pull-down and
 * pull-up gestures to mPresenter. initDatas builds the presenter and starts the first refresh. The
 * data callbacks hand the lists to mAdapter, so initViews must run before any data arrives, and
 * mPresenter must be set through setPresenter before a gesture fires.
 */
package com.dalvetor.project.ui.live

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.dalvetor.project.R
import com.dalvetor.project.activity.BaseFragment
import com.dalvetor.project.index.home.TabMainUI
import com.dalvetor.project.index.home.TabMainViewModel
import com.dalvetor.project.model.entity.LiveAccountBean
import com.dalvetor.project.model.entity.LiveInfoBean
import com.dalvetor.project.model.sensorsdata.StatUtils
import com.dalvetor.project.presenter.article.LiveListPresenter
import com.dalvetor.project.presenter.article.LiveListPrst
import com.dalvetor.project.view.article.LiveListView
import com.dalvetor.project.widget.ListAdOnRightCenterView
import com.dalvetor.project.widget.PtrV2ClassFrameLayout
import `in`.srain.cube.views.ptr.PtrDefaultHandler2
import `in`.srain.cube.views.ptr.PtrFrameLayout

class LiveListFrag : BaseFragment(), LiveListView {

    /**
     * Created in initViews. The callbacks below dereference it with !!, so they rely on initViews
     * having run first.
     */
    var mAdapter: LiveListAdapter? = null
    private var mPresenter: LiveListPresenter? = null

    var isFirst = true

    override fun getContentView(inflater: LayoutInflater, container: ViewGroup?): View =
            inflater.inflate(R.layout.frag_live_list, container, false)

    // Fragment-level ViewModel stored in the hosting activity's ViewModelStore
    private val tabMainUIViewModel: TabMainViewModel by viewModels({ requireActivity() })

    override fun initViews(contentView: View) {
        mAdapter = LiveListAdapter()
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.adapter = mAdapter
        // The ad strip is filled only when the host is TabMainUI. With any other host, the ad view
        // never receives data.
        if (requireActivity() is TabMainUI) {
            // The ViewModel belongs to the activity, so a list already loaded by an earlier
            // fragment view is reused instead of fetched again.
            if (tabMainUIViewModel.liveAdList.value == null) {
                tabMainUIViewModel.getAdData(24)
            }
            // Observing with viewLifecycleOwner ties the observer to this view's lifetime, so a
            // recreated view does not pile up extra observers.
            tabMainUIViewModel.liveAdList.observe(viewLifecycleOwner, Observer {
                val listAdOnRightCenterView =
                        requireView().findViewById<ListAdOnRightCenterView>(R.id.listAdOnRightCenterView3)
                listAdOnRightCenterView.setAdData(it)
            })
        }
    }

    override fun onLoadFail(code: Int, msg: String) {

        // Empty messages are skipped so no blank toast appears.
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg)
        }
        // 处理页面加载失败的逻辑
    }

    override fun initListeners() {
        // 设置刷新和加载更多的监听器
        val mPtrFrame = requireView().findViewById<PtrV2ClassFrameLayout>(R.id.ptr_layout3)
        mPtrFrame.setPtrHandler(object : PtrDefaultHandler2() {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                // This throws if setPresenter has not been called by the time the user pulls.
                mPresenter!!.refresh()
                // The indicator closes after a fixed 1000 ms, however long the presenter's request
                // takes.
                frame?.postDelayed({ frame.refreshComplete() }, 1000)
            }

            override fun onLoadMoreBegin(frame: PtrFrameLayout?) {
                StatUtils.addLoadMoreEvent(StatUtils.Preset.LIST_LIVE)
                mPresenter!!.loadMore()
                // Load more is also dismissed with refreshComplete after the same fixed 1000 ms
                // delay.
                frame?.postDelayed({ frame.refreshComplete() }, 1000)
            }


        })

    }

    override fun initDatas() {
        // No reference is kept here; mPresenter is assigned only through setPresenter. autoRefresh
        // comes after construction so that the refresh it starts can reach a presenter.
        LiveListPrst(this)
        val mPtrFrame = requireView().findViewById<PtrV2ClassFrameLayout>(R.id.ptr_layout3)
        mPtrFrame.autoRefresh()
    }


    override fun OnLoadData(data: List<LiveInfoBean?>?, finish: Boolean) {
        // 处理加载数据成功的逻辑
        if (data != null) {
            mAdapter!!.updateList(data)
        } else {
            // A null list leaves the current adapter contents in place and runs the network check
            // instead.
            checkNetError()
        }
    }

    override fun onLoadTopicInfoOther() {
        TODO("Not yet implemented")
    }

    override fun onLoadTopicInfoBaiXing() {
        TODO("Not yet implemented")
    }

    override fun updateList(data: List<LiveInfoBean?>) {
        // 处理列表更新的逻辑
        mAdapter!!.updateList(data)
    }

    override fun onFirstLoadFail(netErrot: Boolean, msg: String) {
    }

    override fun OnRefresh(data: List<LiveInfoBean>?, finish: Boolean) {
        // 处理刷新数据成功的逻辑
        if (data != null) {
            updateList(data)
        } else {
            checkNetError()
        }
        // The loading view is hidden whether or not data arrived, so a failed refresh does not
        // leave it on screen.
        hintLoadView()
    }

    override fun checkNetError() {
        checkNetWork()
    }

    override fun refresh() {
    }

    override fun loadMoreData() {
    }

    override fun updateHeader(data: List<LiveInfoBean>, accounts: List<LiveAccountBean>) {
        // 刷新推荐的头部item的方法
        mAdapter!!.updateHeader(data, accounts)
    }

    override fun onCompleteLoad(finish: Boolean) {
    }

    override fun setPresenter(presenter: LiveListPresenter) {
        mPresenter = presenter
    }

    override fun insertedList(data: List<LiveInfoBean>) {
    }


}
