/*
 * Shows a paged list of video articles in which one row at a time plays inline, using a single
 * player view shared by the whole list. Paging goes through a presenter (refresh, loadMoreData),
 * ad data comes from an activity-scoped view model, and the adapter's holders bind each article
 * and handle taps. The playing row is marked by swapping resource ids: its cover becomes
 * cover_layout_act and its player container becomes player_view_container_act. Any code can then
 * find the active row with findViewById on the fragment view. Scrolling the row away, hiding the
 * fragment and destroying its view then remove, pause or release the player, through those ids and
 * the global VideoViewManager.
 */
package com.dalvetor.project.news.article.view

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.dalvetor.project.R
import com.dalvetor.project.index.home.TabMainUI
import com.dalvetor.project.index.home.TabMainViewModel
import com.dalvetor.project.main.image.GlideImageLoader
import com.dalvetor.project.model.domain.ShareInfo
import com.dalvetor.project.model.domain.home.ArticleInfo
import com.dalvetor.project.model.manager.config.ServerUrlConfig
import com.dalvetor.project.model.sensorsdata.StatUtils
import com.dalvetor.project.model.utils.ImageUrlBuilder
import com.dalvetor.project.model.utils.common.AppUtil
import com.dalvetor.project.model.utils.common.LogUtil
import com.dalvetor.project.news.article.holder.HomeHolder
import com.dalvetor.project.presenter.article.VideoListPresenter
import com.dalvetor.project.presenter.article.VideoListPrst
import com.dalvetor.project.ui.BaseListFragment
import com.dalvetor.project.ui.BaseRecyclerViewAdapter
import com.dalvetor.project.ui.BaseRecyclerViewHolder
import com.dalvetor.project.ui.ContentActivity
import com.dalvetor.project.ui.share.ShareContract
import com.dalvetor.project.ui.share.SharePanelViewModel
import com.dalvetor.project.utils.commentOrLookCount
import com.dalvetor.project.view.article.VideoListView
import com.dalvetor.project.widget.ListAdOnRightCenterView
import com.dalvetor.project.widget.player.MediaLoadingView
import com.dalvetor.project.widget.player.V2VodPlayerView2
import com.dalvetor.project.widget.player.VODControlConsole2
import com.dalvetor.project.widget.player.VideoViewManager
import com.dalvetor.project.widget.player.VodLoadingLayout

/**
 * List fragment over ArticleInfo rows; BaseListFragment supplies mRecyclerView and contentView
 * used below, and the overrides here connect its refresh and paging hooks to the presenter.
 */
class VideoListFrag : BaseListFragment<ArticleInfo, VideoListPresenter>(), VideoListView{

    /**
     * Scoped to this fragment; holds the ShareInfo of the last share tap so getShareParams can
     * build platform parameters from it.
     */
    private val sharePanelViewModel: SharePanelViewModel by viewModels()
    /**
     * Scoped to the host activity, so the video ad list outlives this fragment's view and is
     * shared with other fragments of the same activity.
     */
    private val tabMainUIViewModel: TabMainViewModel by activityViewModels()
    //加载视频页  需要包装一下播放器
    private val mV2PlayerView: V2VodPlayerView2 by lazy{
        // Built on first access and then reused for every row; it is moved between rows'
        // containers rather than recreated, so at most one row holds it at a time.
        V2VodPlayerView2(requireContext())
    }

    /**
     * Assigned only through setPresenter; refresh, loadMoreData and onDestroyView read it.
     */
    private var mPresenter: VideoListPresenter? = null

    /**
     * Holders are inner classes so they can reach the shared player and the fragment's
     * contentView.
     */
    override fun getAdapter(): BaseRecyclerViewAdapter<ArticleInfo> = VideoListAdapter()

    override fun setPresenter(presenter: VideoListPresenter?) {
        mPresenter = presenter
    }

    override fun loadMoreData() {
        // Records the load-more statistic under the video list preset before asking the presenter
        // for the next page.
        StatUtils.addLoadMoreEvent(StatUtils.Preset.LIST_VIDEO)
        mPresenter!!.loadMore()
    }

    override fun iniPresenter() {
        // The channel id comes from the fragment arguments and is null when none was passed.
        val channelId = arguments?.getString("channelId")
        // The presenter is given this fragment as its view; the reference is not kept here, and
        // mPresenter is set only in setPresenter.
        VideoListPrst(this@VideoListFrag, channelId)
    }

    override fun refresh() {
        mPresenter!!.refresh()
    }

    override fun onLoadTopicInfoOther() {
        TODO("Not yet implemented")
    }

    override fun onLoadTopicInfoBaiXing() {
        TODO("Not yet implemented")
    }

    override fun initViews(contentView: View) {
        super.initViews(contentView)
        // Ad loading runs only inside TabMainUI, since the ad list lives in that activity's
        // TabMainViewModel.
        if(requireActivity() is TabMainUI){
            // Requests ads only while no list has been posted, so recreating this view inside the
            // same activity reuses the loaded list instead of asking again.
            if(tabMainUIViewModel.videoAdList.value == null){
                //请求数据的时机
                tabMainUIViewModel.getAdData(26)
            }
            // Observing with viewLifecycleOwner ties the callback to this view, so a destroyed
            // view stops receiving ad updates.
            tabMainUIViewModel.videoAdList.observe(viewLifecycleOwner,{ adList->
                val listAdOnRightCenterView = view!!.findViewById<ListAdOnRightCenterView>(R.id.listAdOnRightCenterView1)
                listAdOnRightCenterView.setAdData(adList)
            })
        }

        // Watches rows leaving the RecyclerView so the shared player is taken out of a row once it
        // scrolls away or is recycled.
        mRecyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener{
            override fun onChildViewAttachedToWindow(view: View) {
                LogUtil.d(this@VideoListFrag.javaClass.simpleName, "onChildViewAttachedToWindow() called with: view = [$view]")
            }

            override fun onChildViewDetachedFromWindow(view: View) {
                LogUtil.d(this@VideoListFrag.javaClass.simpleName, "onChildViewDetachedFromWindow() called with: view = [$view]")
                // Only the active row has a container with the _act id, so this branch runs only
                // for the row currently showing the player.
                val frameLayout = view.findViewById<FrameLayout>(R.id.player_view_container_act)
                if(frameLayout!=null){
                    frameLayout.removeView(mV2PlayerView)
                    // Renames the container back so the row looks like any unplayed row when bound
                    // again, and the next tapped row can find its own container by the plain id.
                    frameLayout.id = R.id.player_view_container
                    val appCompatActivity = AppUtil.scanForActivity(context)
                    // Locks the screen to portrait once the playing row is gone; onVisibleChange
                    // unlocks it when the player is shown again.
                    appCompatActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
                val coverView = view.findViewById<View>(R.id.cover_layout_act)
                if (coverView != null) {
                    // Restores the cover of the row that was playing so its thumbnail and play tap
                    // area come back.
                    coverView.id = R.id.cover_layout
                    coverView.visibility = View.VISIBLE
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is released only if one was set.
        if (mPresenter != null) {
            mPresenter!!.release()
        }
        // Releases the shared player held by the global manager together with this fragment's
        // view. Leaving the screen only paused it; here it is stopped and unbound, and the next
        // tapped video creates a new one.
        VideoViewManager.instance().releaseVideoPlayer()
        mV2PlayerView.unBindPlayer()
    }

    /**
     * Every view type inflates the same item_video_list layout; bindData hands the row's article
     * to ItemVideoHolder and skips any other holder type.
     */
    inner class VideoListAdapter : BaseRecyclerViewAdapter<ArticleInfo>() {
        override fun createItem(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
            val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_video_list, parent, false)
            return ItemVideoHolder(inflate)
        }

        override fun bindData(holder: BaseRecyclerViewHolder, position: Int) {
            val itemData = getItemData(position)
            if (holder is ItemVideoHolder) {
                holder.bind(itemData)
            }
        }
    }

    /**
     * Binds one article row (header, tag, view count, cover, duration) and its taps, which open
     * the detail page, the topic page, or start inline playback.
     */
    inner class ItemVideoHolder(itemView: View) : HomeHolder<ArticleInfo>(itemView) {
        /**
         * Rebuilt on every bind and handed to the player in initPlayer, so the player updates the
         * info view of the row it was started from.
         */
        private var mInfoView:VideoListMediaInfoView? = null
        override fun bind(data: ArticleInfo?) {
            // A null article leaves the row's views as they were from the previous binding.
            if(data!=null){
                GlideImageLoader.loadCircleImage(itemView.context, ImageUrlBuilder.getAbsUrl(data.icon),
                itemView.findViewById(R.id.topic_icon), R.drawable.ic_bxgz_avater_default)
                if (TextUtils.isEmpty(data.specialName)) {
                    // Fallback topic label shown when the article has no specialName.
                    itemView.findViewById<TextView>(R.id.topic_name).text = "百姓关注"
                } else {
                    itemView.findViewById<TextView>(R.id.topic_name).text = data.specialName
                }

                // 设置自定义标签
                if (TextUtils.isEmpty(data.customLabel)) {
                    // The tag is hidden for an empty customLabel so no empty badge is left in the
                    // row.
                    itemView.findViewById<TextView>(R.id.live_tag).visibility = View.GONE
                } else {
                    itemView.findViewById<TextView>(R.id.live_tag).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.live_tag).text = data.customLabel
                }

                // 设置单个文章页面的浏览量
                val brower = data.brower
                // AppUtil formats the count into the scan_count view using the Index_page_view
                // string.
                AppUtil.setPageView(brower, itemView.findViewById(R.id.scan_count), R.string.Index_page_view)
                //点击之后跳转到详情页
                itemView.findViewById<RelativeLayout>(R.id.item_video_list_bottom_layout).setOnClickListener (object : View.OnClickListener{
                    // Time of the last tap on this listener; it starts at 0 so the first tap
                    // passes the check, and each bind sets a new listener with its own value.
                    var lastClick:Long = 0
                    override fun onClick(v: View) {
                        // Two-second guard against double taps. lastClick is updated even for
                        // ignored taps, so taps at 0 ms, 1500 ms and 3000 ms open the page only
                        // once: each later tap is 1500 ms after the one before.
                        if(System.currentTimeMillis()-lastClick >= 2000){
                            val intent = Intent(v.context, ArticleDetailUI::class.java)
                            intent.putExtra("id", data.id)
                            // CLEAR_TOP brings an ArticleDetailUI already in the task to the front
                            // and closes the activities above it, instead of stacking another.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            v.context.startActivity(intent)
                            //浏览量加1  不需要请求
                            Handler().postDelayed({
                                data.brower = data.brower+1
                                itemView.findViewById<TextView>(R.id.scan_count).commentOrLookCount(
                                    data.brower
                                )
                            },2000)

                        }
                        lastClick = System.currentTimeMillis()
                    }

                })


                itemView.findViewById<LinearLayout>(R.id.topic_info)
                        .setOnClickListener {
                            // 跳转到话题页面 需要话题id
                            if (!TextUtils.isEmpty(data.specialId)) {
                                val bundle = Bundle()
                                bundle.putString("id", data.specialId)
                                // The topic page is shown through ContentActivity hosting
                                // TopicInfoFrag, with the id passed in the bundle.
                                ContentActivity.startActivity(
                                    context,
                                    TopicInfoFrag::class.java,
                                    bundle
                                )
                            }
                        }


                mInfoView = VideoListMediaInfoView(this.itemView)
                //封面图
                if (data.videoCoverPath.isNullOrEmpty()){
                    mInfoView!!.setCover(data.thumb)
                }else{
                    mInfoView!!.setCover(data.videoCoverPath)
                }


                //视频标题
                mInfoView!!.setTitle(data.title)
                mInfoView!!.setScrId(data.id)

                //设置视频的时长
                if(data.videoObject != null){
                    val videoObject = data.videoObject
                    // Only a positive duration is shown; zero, a negative value or a missing
                    // videoObject hides the duration text.
                    if(videoObject.duration > 0){
                        mInfoView!!.setDurationText(videoObject.duration.toInt())
                    }else{
                        mInfoView!!.hintDuration()
                    }
                }else{
                    mInfoView!!.hintDuration()
                }

                // Looked up by the plain id, so a row whose cover currently carries the active id
                // gets no listener here.
                val coverLayout = itemView.findViewById<RelativeLayout>(R.id.cover_layout)
                coverLayout?.setOnClickListener { v->
                    if(data.videoObject!= null){
                        val dataVideoObject = data.videoObject
                        if (dataVideoObject.path != null){
                            // Finds the row that was playing before, anywhere in the fragment
                            // view, and gives back its visible cover and plain id before this row
                            // takes the active marker.
                            contentView?.findViewById<RelativeLayout>(R.id.cover_layout_act)?.let {coverLayoutAct->
                                coverLayoutAct.visibility = View.VISIBLE
                                coverLayoutAct.id = R.id.cover_layout
                            }

                            // Marks this cover as active and hides it so the player shows in its
                            // place.
                            v.id = R.id.cover_layout_act
                            v.visibility = View.GONE

                            // initPlayer must run before the container lookup below: it takes the
                            // player out of the previous row, renames that row's container back,
                            // and attaches this article's console before playback starts.
                            initPlayer(data)
                            mV2PlayerView.playUrl(ImageUrlBuilder.createVideoUrl(dataVideoObject.path))
                            //隐藏静音按钮
                            mV2PlayerView.showMuteBtn(false)
                            // The container still has its plain id here; the rename on the next
                            // line to the _act id is what lets onVisibleChange and the detach
                            // listener find the playing row.
                            itemView.findViewById<FrameLayout>(R.id.player_view_container).addView(mV2PlayerView)
                            itemView.findViewById<FrameLayout>(R.id.player_view_container).id = R.id.player_view_container_act
                            //浏览量加1  不需要请求
                            data.brower = data.brower+1
                            itemView.findViewById<TextView>(R.id.scan_count).text = data.brower.toString()
                        }

                    }else{
                        // Articles without a videoObject open the detail page on a cover tap, with
                        // no two-second guard.
                        val intent = Intent(this.context, ArticleDetailUI::class.java)
                        intent.putExtra("id", data.id)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

                        v.context.startActivity(intent)
                        //浏览量加1  不需要请求
                        data.brower = data.brower+1
                        itemView.findViewById<TextView>(R.id.scan_count).text = data.brower.toString()

                    }
                }
            }
        }
        /**
         * Prepares the shared player for one article: detaches it from any previous row, builds a
         * new console and loading view for this article, and registers the player with
         * VideoViewManager. Called from the cover tap before playUrl.
         */
        fun initPlayer(data: ArticleInfo){
            //初始化列表中的视频播放器
            LogUtil.d(javaClass.simpleName, "initPlayer: ")
            // The parent, if any, is the previous row's container, still carrying the _act id.
            val viewParent: ViewGroup? = mV2PlayerView.getParent() as ViewGroup?
            if(viewParent!= null){
                viewParent.removeView(mV2PlayerView)
            }
            if(viewParent!= null){
                viewParent.id = R.id.player_view_container
            }
            mV2PlayerView.loadAd()
            // A new console is made for each play so title, video info and cover come from this
            // article.
            val controller = VODControlConsole2(context)
            controller.setTitle(data.title)
            controller.setmVideoInfo(data.videoObject)
            if (data.videoCoverPath.isNullOrEmpty()){
                controller.setCover(data.thumb)
            }else{
                controller.setCover(data.videoCoverPath)
            }

            // Share taps on the console build a ShareInfo from the article and send it through
            // ShareSDK to the platform picked by the tapped icon.
            controller.setShareClickListener { v ->
                val shareInfo = ShareInfo()
                shareInfo.target = data
                shareInfo.title = data.title
                // A missing or empty description becomes an empty string here and is replaced
                // further down by the share_def_content string, so every share carries some text.
                if (!data.description.isNullOrEmpty()) {
                    shareInfo.description = data.description
                } else {
                    shareInfo.description = ""
                }
                // The share link is the article href appended to the server base url.
                shareInfo.href = ServerUrlConfig.BASE_SERVER_URL + data.href
                shareInfo.targedId = data.id
                shareInfo.setSrcType(ShareContract.SHARE_TYPE.ARTICLE_VIDEO) // 类型
                shareInfo.imageUrl = ImageUrlBuilder.getAbsUrl(data.thumb)
                data.time = 0
                shareInfo.setSrcName(data.title)
                var platformTitle = ""
                // Maps the tapped icon to a ShareSDK platform name: WeChat moments, WeChat friend,
                // QQ or QZone.
                when (v.id) {
                    R.id.friendShareImageView -> {
                        platformTitle = WechatMoments.NAME
                    }
                    R.id.wxShareImageView -> {
                        platformTitle = Wechat.NAME
                    }
                    R.id.qqShareImageView -> {
                        platformTitle = QQ.NAME
                    }
                    R.id.qzShareImageView -> {
                        platformTitle = QZone.NAME
                    }
                }
                if (shareInfo.description.isEmpty()) {
                    shareInfo.description = context.resources.getString(R.string.share_def_content)
                }
                // The ShareInfo is stored in the view model first, since getShareParams builds the
                // chosen platform's parameters from it.
                sharePanelViewModel.shareInfo = shareInfo
                ShareSDK.getPlatform(platformTitle).share(
                    sharePanelViewModel.getShareParams(
                        platformTitle,
                        null
                    )
                )
            }
            mV2PlayerView.addConsoleView(controller)
            // The loading view also serves as the error view; its retry calls playUrl again with
            // the player's current url, and curProgress is not used.
            val errView = VodLoadingLayout(itemView.context)
            errView.setVideoInfo(data.videoObject)
            errView.setTryAction(object : MediaLoadingView.ErrorTryAction {
                override fun onClickTry(curProgress: Int) {
                    mV2PlayerView.playUrl(mV2PlayerView.url)
                }
            })
            mV2PlayerView.setLoadingView(errView)
            mV2PlayerView.setInfoView(mInfoView)
            // Registers this player as the global current one, which onVisibleChange also does
            // when the fragment is shown again.
            VideoViewManager.instance().setCurrentVideoPlayer(mV2PlayerView)

        }

        override fun getView(): View = itemView
    }

    override fun onVisibleChange(isVisible: Boolean) {
        super.onVisibleChange(isVisible)
        // Only a row marked with the _act ids is touched; with none, showing or hiding the
        // fragment leaves the player alone.
        val playerContainer = contentView?.findViewById<FrameLayout?>(R.id.player_view_container_act)
        val coverLayout = contentView?.findViewById<RelativeLayout?>(R.id.cover_layout_act)

        if(isVisible){
            //恢复播放器
            if(playerContainer!= null){
                // Puts the shared player back into the active row's container, resumes it and
                // registers it again as the current player.
                playerContainer.addView(mV2PlayerView)
                mV2PlayerView.resume()
                VideoViewManager.instance().setCurrentVideoPlayer(mV2PlayerView)
                //可以横屏
                val appCompatActivity = AppUtil.scanForActivity(context)
                // UNSPECIFIED lets the system pick the orientation, undoing the portrait lock set
                // when the playing row was detached.
                appCompatActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }
            // Keeps the active cover hidden while visible, so it does not cover the restored
            // player.
            coverLayout?.visibility = View.GONE
        }else{
            if(playerContainer!= null){
                // Pauses before removing the player, so a hidden fragment neither plays nor keeps
                // the player in its layout; the container keeps its _act id, so the player returns
                // to the same row when shown.
                mV2PlayerView.pause()
                playerContainer.removeView(mV2PlayerView)
            }
        }
    }

}
