/*
 * Shows the home screen list in a RecyclerView and wires its clicks to in-app links, live pages,
 * article pages and parent-fragment tab switches. A presenter, stored through setPresenter, pushes
 * data back through onLoadHomeData, updatePromote, updateConcernList and onLoadBanners.
 * Pull-to-refresh asks the presenter to reload, and onLoadHomeData ends the refresh indicator. A
 * floating button shows the float menu icon and opens either a popup or a single link. List ads
 * come from a view model scoped to the activity, and onDestroyView releases the presenter, the
 * banner header and the popup.
 */
package com.dalvetor.project.index.home

import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.dalvetor.project.InternalLinksTool
import com.dalvetor.project.R
import com.dalvetor.project.activity.BaseFragment
import com.dalvetor.project.index.home.presenter.HomeIndexPresenter
import com.dalvetor.project.main.image.CircleTransform
import com.dalvetor.project.model.entity.IndexItem
import com.dalvetor.project.model.entity.LiveAcountVo
import com.dalvetor.project.model.entity.PromoItem
import com.dalvetor.project.model.entity.Weather
import com.dalvetor.project.model.interactors.AssistInteractor
import com.dalvetor.project.model.interactors.impl.ArticleManager
import com.dalvetor.project.model.manager.ModelFactory
import com.dalvetor.project.model.sensorsdata.StatUtils
import com.dalvetor.project.model.utils.ImageUrlBuilder
import com.dalvetor.project.model.utils.common.DeviceUtil
import com.dalvetor.project.model.utils.common.LogUtil
import com.dalvetor.project.news.article.holder.HomeRecycleAdapter
import com.dalvetor.project.news.article.holder.IndexBannerHolder2
import com.dalvetor.project.news.article.holder.PromoTitleHolder
import com.dalvetor.project.news.article.view.ArticleDetailUI
import com.dalvetor.project.ui.WebViewActivity
import com.dalvetor.project.ui.live.LiveIndexUI
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import kotlinx.android.synthetic.main.ui_home_index.*

/**
 * 首页
 */
class IndexFragment : BaseFragment(),HomeIndexContract.View {

    // Created in setAdapter during initViews; the data and click callbacks dereference it with !!,
    // so they need initViews to have run first.
    private var mHomeAdapter: HomeRecycleAdapter? = null
    // Filled only by setPresenter; the refresh handler uses it with !!, so a refresh needs
    // setPresenter to have been called before it.
    private var mPresenter: HomeIndexContract.Presenter? = null
    // Created on first use in showFloatPopup and reused while the view lives.
    private var menuPopup: FloatMenuPopup? = null


    override fun getContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.ui_home_index, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter?.release()
        mBannerHolder = null
        // The dismiss listener is removed before dismissing so that closing the popup here does
        // not run setFabResouce and load into fabButton while the view is being destroyed.
        menuPopup?.setOnDismissListener(null)
        menuPopup?.dismiss()
        menuPopup = null
    }


    // Reset in onDestroyView so that the next view's onLoadBanners builds a new header for the new
    // recycler.
    private var mBannerHolder: IndexBannerHolder2? = null


    /**
     * 更新RecyclerView 显示状态
     */
    private fun updateRecyclerViewStatus(payLoad: String) {
        // Visible rows are only notified while the fragment is both shown and marked visible to
        // the user.
        if (!isVisible) return

        if (!getBaseUserVisibleHint()) return

        if (recycler_view!=null&&mHomeAdapter!=null){
            val layoutManager = recycler_view.layoutManager
            if (layoutManager is LinearLayoutManager) {
                // 获取列表第一个可见item绝对位置
                val firstVisibleItemPosition =
                        layoutManager.findFirstVisibleItemPosition()
                // childCount counts attached children, which serves as the range length. For
                // example, a first visible position of 3 with 5 children notifies positions 3 to 7
                // with the payload.
                val childCount = layoutManager.childCount
                recycler_view.adapter!!.notifyItemRangeChanged(
                        firstVisibleItemPosition,
                        childCount, payLoad
                )
            }
        }
    }

    override fun initViews(contentView: View) {
        setAdapter()
        fabButton.setOnClickListener { onClickFab(it) }
        // The icon is loaded only when a float menu exists.
        ModelFactory.getModel(AssistInteractor::class.java).floatMenu?.let { setFabResouce() }
        // 列表广告数据
        if (requireActivity() is TabMainUI) {
            // Data is requested only when the activity-scoped view model has none yet, so a
            // recreated view reuses the cached list.
            if (tabMainUIViewModel.indexAdList.value == null) {
                tabMainUIViewModel.getAdData(28)
            }
            // Tied to viewLifecycleOwner, so the observer goes away with the view and is not
            // stacked across view recreations.
            tabMainUIViewModel.indexAdList.observe(viewLifecycleOwner, Observer {
                listAdOnRightCenterView2.setAdData(it)
            })
        }
    }




    private fun onClickFab(v: View) {
        val floatMenu =
                ModelFactory.getModel(AssistInteractor::class.java).floatMenu
        if (floatMenu != null) {
            // More than one entry opens the popup and exactly one opens its link directly. An
            // empty list does nothing.
            if (floatMenu.list.size > 1) {
                showFloatPopup(v)
            } else if (floatMenu.list.size == 1) {
                InternalLinksTool.gotoLink(activity, floatMenu.list[0].appLink)
            }
        }
    }


    private fun setFabResouce() {
        val menu =
                ModelFactory.getModel(AssistInteractor::class.java).floatMenu
        // Crops the icon to a circle without animation, caches the source data on disk and loads
        // at high priority.
        val options = RequestOptions().centerCrop()
                .transform(CircleTransform())
                .dontAnimate().diskCacheStrategy(DiskCacheStrategy.DATA).priority(Priority.HIGH)
        if (activity != null)
            Glide.with(activity!!).load(
                    ImageUrlBuilder.getAbsUrl(
                            menu.icon
                    )
            ).apply(
                    options
            ).listener(object : RequestListener<Drawable?> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable?>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false leaves failure handling to Glide and the target.
                    return false
                }

                override fun onResourceReady(
                    drawable: Drawable?,
                    model: Any?,
                    target: Target<Drawable?>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // 如果已经显示
                    if (menuPopup != null && menuPopup!!.isShowing) {
                        return true
                    }
                    return false
                }
            }).into(fabButton)
    }

    /**
     * 显示悬浮窗
     */
    private fun showFloatPopup(view: View) {
        // The dismiss listener restores the menu icon when the popup closes.
        if (menuPopup == null) {
            menuPopup = FloatMenuPopup(view)
            menuPopup!!.setOnDismissListener { setFabResouce() }
        }
        val menu =
                ModelFactory.getModel(AssistInteractor::class.java).floatMenu
        if (menu == null) return
        // A popup that is already open is not shown again.
        if (menuPopup!!.isShowing) return
        // While the popup is open, the button shows a close drawable.
        if (context != null) Glide.with(context!!).load(R.drawable.ic_dialog_cha)
                .into(fabButton)
        // 获取点位置
        val location = IntArray(2)
        view.getLocationInWindow(location)
        val width = menuPopup!!.width
        val height = menuPopup!!.height

        // 状态栏高度
        val statusBarHeight = resources.getDimensionPixelOffset(R.dimen.statusbar_padding_top)

        // The popup's right edge is placed at the view's horizontal center plus 40dp. For example,
        // x=900, a view width of 120, a popup width of 400 and 40dp=120px give 900-400+60+120=680.
        val offsetX = location[0] - width + (view.width.toDouble() * 0.5).toInt() +
                DeviceUtil.dp2px(context, 40f)
        // The popup's bottom sits at the view's top, shifted down by the status bar height. For
        // example, y=1500, a height of 600 and a status bar of 72 give 972.
        val offsetY = location[1] - height + statusBarHeight


        // Gravity 0 measures both offsets from the window's top-left corner.
        menuPopup!!.showAtLocation(
            ptr_layout,
            0,
            offsetX,
            offsetY
        )


        menuPopup!!.updateLines()
    }

    private fun setAdapter() {
        mHomeAdapter =
                HomeRecycleAdapter()
        // Only PromoItem entries with a non-empty appLink navigate, and everything else is
        // ignored.
        mHomeAdapter!!.setSubItemListener { pos: Any?, layoutPos: Int, data: Any? ->
            if (data is PromoItem) {
                val promoItem = data
                if (!TextUtils.isEmpty(promoItem.appLink)) {
                    LogUtil.eTJ("appLink:" + promoItem.appLink)
                    InternalLinksTool.gotoLink(
                        activity,
                        promoItem.appLink
                    )
                }
            }
        }

        // Each banner click records a stat event with the title before any navigation.
        mHomeAdapter!!.setBannerListener {  sender, pos, eData ->
            if (eData is PromoItem) {
                val item =
                        eData
                StatUtils.addAppClickEvent(
                    5,
                    item.title
                )
                if (!TextUtils.isEmpty(item.appLink)) {
                    InternalLinksTool.gotoLink(activity, item.appLink)
                }
            }

        }



        // Live entries open the live page using the account's id.
        mHomeAdapter!!.setIngLiveListener { pos, layoutPos, t ->
            if (t is LiveAcountVo) {
                val acountModel = t
                LiveIndexUI.startActivity(
                    requireContext(),
                    acountModel.id
                )
            }
        }

        mHomeAdapter!!.setClickMoreListener(object : PromoTitleHolder.OnMoreClick {

            override fun onClickMore(type: Int) {
                // Each handled type maps to a page number for the parent fragment, and any other
                // type, such as 3, does nothing.
                when (type) {
                    0 -> {
                        gotoMorePage(7)
                    }
                    1 -> {
                        gotoMorePage(3)
                    }
                    2 -> {
                        gotoMorePage(2)
                    }
                    4 -> {
                        gotoMorePage(8)
                    }
                }
            }

            override fun onClickMore(appLink: String) {
                val internalUrlInfo =
                        InternalLinksTool.parseInternalUrl(appLink)
                // A link that does not parse is ignored. Type 31 goes to the parent's widget page
                // keyed by srcId, and every other type is opened directly.
                if (internalUrlInfo != null) {
                    if (internalUrlInfo.type == 31) {
                        val widgetType: String = internalUrlInfo.srcId
                        gotoMorePage(appLink, widgetType)
                    } else {
                        InternalLinksTool.gotoLink(activity, appLink)
                    }

                }

            }


        })

        mHomeAdapter!!.setWeatherOnListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Any view other than weatherTapView must carry a Weather tag. The cast with as
                // throws if the tag is missing or of another type.
                if (v.id == R.id.weatherTapView) {
                    StatUtils.addAppClickEvent(
                        18,
                        "首页-天气"
                    )
                    WebViewActivity.startActivity(
                        context,
                        "https://apip.weatherdt.com/h5.html?id=YOUR_WEATHER_WIDGET_ID"
                    )
                } else {
                    val weather = v.tag as Weather
                    StatUtils.addAppClickEvent(
                        19,
                        String.format(
                            "首页-提示-%s",
                            weather.vinformation.title
                        )
                    )
                    val intent = Intent(context, ArticleDetailUI::class.java)
                    intent.putExtra("id", weather.vinformation.id)
                    requireContext().startActivity(intent)
                }
            }
        })


        recycler_view.adapter = mHomeAdapter
        // With no item animator, range change notifications rebind rows without change animations.
        recycler_view!!.itemAnimator = null
        recycler_view!!.layoutManager = LinearLayoutManager(context)
    }

    /**
     * 跳转到对应的更多页面
     */
    private fun gotoMorePage(type: Int) {
        // Outside a HomeFragment this overload does nothing, unlike the string overload, which
        // falls back to opening the link.
        if (parentFragment is HomeFragment) {
            (parentFragment as HomeFragment).changeFrag(type)
        }
    }


    private fun gotoMorePage(homeAppLink: String, scrId: String) {
        if (parentFragment is HomeFragment) {
            (parentFragment as HomeFragment).changeFrag(scrId)
        } else InternalLinksTool.gotoLink(activity, homeAppLink)
    }


    override fun initListeners() {
        ptr_layout!!.setPtrHandler(object : PtrDefaultHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                // The refresh indicator stops only when onLoadHomeData calls refreshComplete.
                mPresenter!!.refreshData()
            }
        })
    }


    override fun onResume() {
        super.onResume()
        // The payload strings let visible holders react to the fragment's resume and pause.
        updateRecyclerViewStatus("onResume")
        if (isVisible && getBaseUserVisibleHint()) {
            // The banner holder gets resume and pause only while the fragment is shown to the
            // user.
            if (mBannerHolder != null) mBannerHolder!!.onResume()
        }

    }

    override fun onPause() {
        super.onPause()
        updateRecyclerViewStatus("onPause")
        if (isVisible && getBaseUserVisibleHint()) {
            if (mBannerHolder != null) mBannerHolder!!.onPause()
        }

    }

    override fun initDatas() {
        // The constructed presenter is not kept here; mPresenter is filled only through
        // setPresenter.
        HomeIndexPresenter(this, ArticleManager.getInstance())
    }


    override fun checkNetError() {
        checkNetWork()
    }

    override fun updatePromote(homeItems: List<IndexItem?>?) {
        // Data is replaced only for a non-null list, but the adapter is notified in both cases.
        if (homeItems != null) mHomeAdapter!!.setData(
            homeItems as List<IndexItem>
        )
        mHomeAdapter!!.notifyDataSetChanged()
    }

    override fun setPresenter(presenter: HomeIndexContract.Presenter?) {
        mPresenter = presenter
        // init runs as soon as the presenter is stored, so it needs a non-null argument.
        presenter!!.init()
    }

    override fun onLoadBanners(item: IndexItem?) {
        if (item == null || item.list == null) return
        // The banner holder is created and added as a header only once per view. Later calls just rebind
        // it, and a null item or list leaves the current banner unchanged.
        if (mBannerHolder == null) {
            mBannerHolder = IndexBannerHolder2(recycler_view)
            recycler_view!!.addHeaderView(mBannerHolder!!.itemView)
            // Banner header clicks follow the same rule as list banner clicks: a stat event, then
            // the link if it is non-empty.
            mBannerHolder!!.setSubItemListener { sender, eId, eData ->
                if (eData is PromoItem) {
                    val item =
                            eData
                    StatUtils.addAppClickEvent(
                        5,
                        item.title
                    )
                    if (!TextUtils.isEmpty(item.appLink)) {
                        InternalLinksTool.gotoLink(
                            activity,
                            item.appLink
                        )
                    }
                }
            }
        }
        // Runs on every call, rebinding the single header to the newest item.
        mBannerHolder!!.bind(item)
    }


    override fun onLoadHomeData(items: List<IndexItem?>?, msg: String?) {
        if (items != null) {
            updatePromote(items)
        } else {
            if (!TextUtils.isEmpty(msg)) showToast(msg)
        }
        // Reached in both branches, so the pull indicator stops whether the load succeeded or
        // failed.
        ptr_layout!!.refreshComplete()
    }

    override fun onLoadConcernData(code: Int, msg: String?) {}
    override fun updateConcernList(items: List<IndexItem?>?, finish: Boolean) {
        // Appends to the current list rather than replacing it.
        mHomeAdapter!!.addData(items as List<IndexItem>)
    }

    // Shared with the host activity. It is created lazily on first access, which happens in
    // initViews only when the host is TabMainUI.
    private val tabMainUIViewModel: TabMainViewModel by viewModels(ownerProducer = { requireActivity() })
}
