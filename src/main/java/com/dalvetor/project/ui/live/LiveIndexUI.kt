/*
 * Shows one live room and lets the user hand its stream to a connected receiver through the Lelink
 * SDK. initData asks LivePrst to load the room named by the "srcId" extra, and the presenter
 * answers through the LiveIndexContract.View callbacks: onLoadLiveInfo builds the tab pager and
 * chooses between cover and player, and updateLiveInfo refreshes that choice on later updates. The
 * line now playing lives in LiveInfoView.lineBean, and mLineAdapter.selectId marks it in the chip
 * row. Receiver callbacks are posted to handler as numbered messages, and showLeBo decides in
 * onResume whether the local player resumes. Time on screen is summed between onResume and onPause
 * and reported in onDestroy.
 */
package com.dalvetor.project.ui.live

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.hpplay.sdk.source.api.ILelinkPlayerListener
import com.hpplay.sdk.source.api.LelinkPlayerInfo
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.dalvetor.project.R
import com.dalvetor.project.activity.live.LiveCommentInputDialog1
import com.dalvetor.project.main.image.GlideImageLoader
import com.dalvetor.project.model.domain.exchange.PrizeInfo
import com.dalvetor.project.model.domain.home.ArticleInfo
import com.dalvetor.project.model.domain.home.CommentInfo
import com.dalvetor.project.model.entity.GoodsInfo
import com.dalvetor.project.model.entity.LiveInfoBean
import com.dalvetor.project.model.entity.LiveInfoDetail
import com.dalvetor.project.model.entity.LiveLineBean
import com.dalvetor.project.model.event.ObjectEvent
import com.dalvetor.project.model.sensorsdata.StatUtils
import com.dalvetor.project.model.thread.Dispatcher
import com.dalvetor.project.model.utils.ImageUrlBuilder
import com.dalvetor.project.model.utils.common.DateUtil
import com.dalvetor.project.model.utils.common.DeviceUtil
import com.dalvetor.project.model.utils.common.LogUtil
import com.dalvetor.project.model.utils.share.CustomPlatformActionListener
import com.dalvetor.project.presenter.live.impl.LivePrst
import com.dalvetor.project.ui.BaseRecyclerViewAdapter
import com.dalvetor.project.ui.BaseToolbarActivity
import com.dalvetor.project.ui.WebViewFragment
import com.dalvetor.project.ui.account.LoginUI
import com.dalvetor.project.utils.getWCount
import com.dalvetor.project.utils.getWCountLiveLoveCount
import com.dalvetor.project.views.RatioImageView
import com.dalvetor.project.widget.chat.adapter.CommonFragmentPagerAdapter
import com.dalvetor.project.widget.dialog.LotteryDialog
import com.dalvetor.project.widget.player.LiveControlConsole
import com.dalvetor.project.widget.player.PlayLoadingLayout
import com.dalvetor.project.widget.player.V2PlayerView
import com.dalvetor.project.widget.player.view.LiveIngChatViewModel
import com.dalvetor.project.widget.rcv.CenterLayoutManager
import com.yasic.bubbleview.BubbleView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class LiveIndexUI : BaseToolbarActivity(), LiveIndexContract.View, LotteryDialog.LotteryDialogListener {

    /**
     * Last list of two or more lines passed to updateLineLayout.
     */
    private var mInfoBeanList: List<LiveLineBean>? = null

    private var mInputDialog: LiveCommentInputDialog1? = null

    /**
     * Set true by message 5 (receiver paused) and false by message 3 (receiver started); the left
     * play button reads it to choose between resuming and pausing.
     */
    var isStop: Boolean = false
    /**
     * While true, the receiver play/pause button ignores taps.
     */
    var isLeBoIng: Boolean = false
    /**
     * Cleared when toLeBo starts a hand-off and set by the SDK's onStart; an onStop that arrives
     * while it is still false closes the receiver panel through message 1.
     */
    private var isSuccess = false
    /**
     * True while the receiver panel should replace the local player; onResume reads it to decide
     * whether the local player restarts.
     */
    private var showLeBo = false

    /**
     * Local like tally. Each tap raises it to one more than the larger of itself and the
     * presenter's praise, so the shown number never drops between server updates.
     */
    private var lastLocationLoveCount: Int = 0

    private var mLivePrizeFrag: LivePrizeFrag? = null
    private var mArticleFrag: LiveArticleFrag? = null
    /**
     * Set by initMsgView and dereferenced with !! in updateLiveInfo and updateLiveStatus, so those
     * callbacks need an earlier onLoadLiveInfo with non-null info.
     */
    private var mLiveRoomView: LiveTopicFragment? = null
    private var mLiveHistoryFrag: LiveHistoryFrag? = null
    /**
     * V2PlayerView handles the press first; when it returns true the activity stays open.
     */
    override fun onBackPressed() {
        if (findViewById<V2PlayerView>(R.id.player_view).onBackPressed()) {
            return
        }

        super.onBackPressed()
    }

    /**
     * Built on the first expand and reused; its data is refreshed on each open.
     */
    private var mLinesPopup: LinesPopup? = null

    /**
     * Media last handed to the SDK, built in toLeBo or taken from LeBoActivity's result; the left
     * play button restarts it when the seek bar is at 0.
     */
    private var lelinkPlayerInfo: LelinkPlayerInfo? = null

    /**
     * Milliseconds on screen, summed over each visible span and reported in onDestroy.
     */
    private var stayTime: Long = 0

    override fun getLayoutId() = R.layout.ui_live_index

    /**
     * Pager adapter. The order in which fragments are added fixes the tab indexes used by
     * change2ChatRoom and setCurrentTab.
     */
    private val adapter: CommonFragmentPagerAdapter by lazy {
        CommonFragmentPagerAdapter(supportFragmentManager)
    }


    /**
     * Adapter for the row of line chips; its selectId marks the chosen line and its selectorIndex
     * gives that line's position.
     */
    private val mLineAdapter by lazy {
        LiveLinesAdapter()
    }


    /**
     * Start of the current visible span; onResume, toLeBo and closeLebo reset it after adding the
     * elapsed part to stayTime where they do so.
     */
    private var startTime = System.currentTimeMillis()

    private fun showDialog() {
    }

    /**
     * Room id from the "srcId" extra, or "" when that extra is missing; lottery events and
     * getLeBoId compare against it.
     */
    var liveId = ""

    /**
     * Scoped to this activity; initData copies liveId into it.
     */
    private val viewModel: LiveIngChatViewModel by viewModels()
    /**
     * The screen stays on while this activity is shown. lotteryTitle is restored so that a lottery
     * dialog rebuilt after recreation still opens the right tab.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        lotteryTitle = savedInstanceState?.getString("lotteryTitle") ?: ""
    }

    /**
     * Saves lotteryTitle so the restored dialog's button can still act on it.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("lotteryTitle", lotteryTitle)
    }


    private var lastOrientation = Configuration.ORIENTATION_PORTRAIT
    /**
     * The comment dialog is dismissed only when the orientation value actually changes; repeated
     * calls with the same orientation leave it open.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation != lastOrientation) {
            mInputDialog?.dismiss()
            lastOrientation = newConfig.orientation
        }
    }

    /**
     * Paired with the unregister in onStop, so lottery events arrive only while the activity is
     * started.
     */
    override fun onStart() {
        super.onStart()

        EventBus.getDefault().register(this)
    }

    /**
     * The presenter is built locally by mPresenter, so nothing is stored here.
     */
    override fun setPresenter(presenter: LiveIndexContract.Presenter) {

    }

    /**
     * Created on first use, which is the noLeBo call at the start of initData.
     */
    private val mPresenter by lazy {
        LivePrst(this)
    }

    /**
     * Registers the SDK listener before any hand-off can start, sets a default stat preset when
     * none exists, then gives liveId to the view model and to initLive. initLive's answer arrives
     * later through onLoadLiveInfo or onLoadLiveError.
     */
    override fun initData() {

        noLeBo()
        LelinkSourceSDK.getInstance().setPlayListener(playerListener)
        if (StatUtils.getPreset() == null) {
            StatUtils.setPreset(StatUtils.Preset.OTHER)
        }
        liveId = intent.getStringExtra("srcId") ?: ""

        viewModel.liveId = liveId

        mPresenter.initLive(liveId)

    }

    fun getNoLeBoId() {

    }

    /**
     * Wires the header buttons, the receiver panel controls and the line row. It hides the info
     * view and shows the loading view until onLoadLiveInfo arrives, then sizes the player.
     */
    override fun initView() {
        mLoadingView = findViewById(R.id.loadingView)

        findViewById<LiveInfoView>(R.id.live_info_view).setBackListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onBackPressed()
            }
        })
        findViewById<LiveInfoView>(R.id.live_info_view).setShareListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showShareDialog()
            }
        })
        findViewById<LiveInfoView>(R.id.live_info_view).setToLeBoListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                toLeBo()
            }
        })
        findViewById<ImageView>(R.id.app_video_finish).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onBackPressed()
            }
        })
        // isNeedShowDialog is cleared before the receiver panel closes.
        findViewById<LinearLayout>(R.id.lebo_close_lay).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                isNeedShowDialog = false
                closeLebo()
            }
        })
        findViewById<LinearLayout>(R.id.lebo_change_lay).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                oldToLeBo()
            }
        })
        // When isStop is true, the receiver is resumed: a progress above 0 seeks there (for
        // example, progress 95 calls seekTo(95)), and a progress of 0 restarts lelinkPlayerInfo
        // from the beginning. Otherwise the tap pauses the receiver.
        findViewById<LinearLayout>(R.id.view_jky_player_left).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (isStop) {
                    if (!isLeBoIng) {

                        var i = findViewById<SeekBar>(R.id.app_lebo_seekBar)?.progress
                        if (i != null && i > 0) {
                            LelinkSourceSDK.getInstance().seekTo(i)
                        } else {
                            LelinkSourceSDK.getInstance().startPlayMedia(lelinkPlayerInfo)
                        }
                    }
                } else {
                    if (!isLeBoIng) {
                        LelinkSourceSDK.getInstance().pause()
                    }
                }
            }
        })
        // Every progress change rewrites the time label, including the changes set by message 4.
        // The receiver is only sought when the user lets go of the bar.
        this.findViewById<SeekBar>(R.id.app_lebo_seekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                setCurrentTime(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                var i = seekBar?.progress
                if (i != null) {
                    LelinkSourceSDK.getInstance().seekTo(i)
                }
            }
        })

        findViewById<LiveInfoView>(R.id.live_info_view).visibility = View.VISIBLE

        findViewById<LiveInfoView>(R.id.live_info_view).hint()

        mLoadingView?.show()

        findViewById<RecyclerView>(R.id.lines_grid).layoutManager =
            CenterLayoutManager(this).apply {
                orientation = RecyclerView.HORIZONTAL
            }
        // Picking a chip plays that line and scrolls the row to it; a tap on the line already
        // selected is ignored by onSelectLine.
        mLineAdapter.setOnItemClickListener(object : BaseRecyclerViewAdapter.OnItemClickListener<Any> {
            override fun onItemClick(position: Int, item: Any?) {
                if (item is LiveLineBean) {
                    onSelectLine(item)
                    findViewById<RecyclerView>(R.id.lines_grid).smoothScrollToPosition(position)
                }
            }
        })
        findViewById<RecyclerView>(R.id.lines_grid).adapter = mLineAdapter
        findViewById<ImageView>(R.id.line_expand_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                expandLinesLayout()
            }
        })

        // Bubble views and the player must be set up here, before the presenter's first callback.
        initBubbleView()

        setPlayer()
    }

    /**
     * Both buttons are sent to onClick, which branches on the view id.
     */
    override fun addListener() {

        findViewById<ImageView>(R.id.comment_btn).setOnClickListener { onClick(it) }

        findViewById<ImageView>(R.id.love_btn).setOnClickListener { onClick(it) }

    }

    /**
     * Sets up two bubble views with the same sizing, timing and offsets. The bg view, which runs
     * in a loop from startLoveAnimation, uses ic_love2. The act view, which fires once per like
     * tap, uses ic_love3. Icons are 32 dp square.
     */
    private fun initBubbleView() {
        val imageWidth = DeviceUtil.dp2px(this, 32F)

        val list = ArrayList<Drawable>().apply {
            add(ContextCompat.getDrawable(this@LiveIndexUI, R.drawable.ic_love2)!!)
        }
        findViewById<BubbleView>(R.id.bg_bubbleView)
            .apply {
                setDrawableList(list)
                //上升时间
                setRiseDuration(2000)
                //缩放系数
                setScaleAnimation(0.8F, 0.6F)
                //每个图标大小
                setItemViewWH(imageWidth, imageWidth)
                //起始偏移量
                setOriginsOffset(60)
                //底部剩余
                setBottomPadding(DeviceUtil.dp2px(this@LiveIndexUI, 68F))
                //上升间隔
                setAnimationDelay(200)
            }


        val list1 = ArrayList<Drawable>().apply {
            add(ContextCompat.getDrawable(this@LiveIndexUI, R.drawable.ic_love3)!!)
        }
        findViewById<BubbleView>(R.id.act_bubbleView)
            .apply {
                setDrawableList(list1)
                //上升时间
                setRiseDuration(2000)
                //缩放系数
                setScaleAnimation(0.8F, 0.6F)
                //每个图标大小
                setItemViewWH(imageWidth, imageWidth)
                //起始偏移量
                setOriginsOffset(60)
                //底部剩余
                setBottomPadding(DeviceUtil.dp2px(this@LiveIndexUI, 68F))
                //上升间隔
                setAnimationDelay(200)
            }
    }

    fun onClick(v: View) {
        when (v.id) {
            // Sends the like and then updates the count locally without waiting for the server.
            // Example: praise 10 and a tally of 0 give 11; a second tap while praise is still 10
            // gives max(10, 11) + 1 = 12.
            R.id.love_btn -> {
                mPresenter.addLove()
                lastLocationLoveCount = Math.max(
                    mPresenter.getLiveInfo()?.getPraise() ?: lastLocationLoveCount, lastLocationLoveCount
                ) + 1
                findViewById<TextView>(R.id.loveCount_textView14).visibility = View.VISIBLE
                findViewById<TextView>(R.id.loveCount_textView14).text = getWCountLiveLoveCount(lastLocationLoveCount)
                findViewById<BubbleView>(R.id.act_bubbleView).startAnimation(
                    findViewById<BubbleView>(
                        R.id.act_bubbleView
                    ).width, findViewById<BubbleView>(R.id.act_bubbleView).height, 1
                )


            }

            // Users who are not logged in are sent to LoginUI instead of the comment dialog.
            R.id.comment_btn -> {
                if (mPresenter.isLogin()) {
                    showInputDialog()
                } else {
                    LoginUI.startActivity(this)
                }

            }
        }
    }

    /**
     * A single Runnable instance, so that Dispatcher.removeDelayAction can cancel the pending run.
     */
    private val startLoveAnimationAction = Runnable { startLoveAnimation() }

    /**
     * Starts one bubble and posts itself again after 1000 ms. The loop runs until onPause or
     * toLeBo removes the pending action.
     */
    private fun startLoveAnimation() {
        findViewById<BubbleView>(R.id.bg_bubbleView)
            ?.startAnimation(
                findViewById<BubbleView>(R.id.bg_bubbleView).width
                , findViewById<BubbleView>(R.id.bg_bubbleView).height
                , 1
            )
        Dispatcher.delayRunOnUiThread(startLoveAnimationAction, 1000)
    }

    /**
     * Sizes the player to the screen width at 16:9; for example, a width of 1080 gives (1080 * 9 /
     * 16).toInt() = 607. The retry action replays whatever URL the player holds.
     */
    private fun setPlayer() {
        val layoutParams = findViewById<V2PlayerView>(R.id.player_view).layoutParams
        layoutParams?.width = DeviceUtil.getScreenWidth(this)
        layoutParams?.height = (layoutParams.width * 9f / 16f).toInt()
        findViewById<V2PlayerView>(R.id.player_view).layoutParams = layoutParams
        val loadingView = PlayLoadingLayout(this)
        loadingView.setTryAction { findViewById<V2PlayerView>(R.id.player_view).play(findViewById<V2PlayerView>(R.id.player_view).url) }
        findViewById<V2PlayerView>(R.id.player_view).setLoadingView(loadingView)
    }

    /**
     * Adds tabs in a fixed order: topic first, then chat only when comments are allowed, then
     * raise only when type is 2. Without chat, the raise page sits at position 1 but still uses
     * tabTitle[2] as its title. The strip is notified after each add so its titles track the
     * pager.
     */
    private fun initMsgView(liveInfo: LiveInfoBean) {
        findViewById<SlidingTabLayout>(R.id.tabs).visibility = View.VISIBLE
        findViewById<ViewPager>(R.id.msg_container).setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        findViewById<ViewPager>(R.id.msg_container).adapter = adapter

        findViewById<SlidingTabLayout>(R.id.tabs).setViewPager(findViewById(R.id.msg_container))

        val tabTitle = resources.getStringArray(R.array.live_tabs)

        val msgFrag = LiveTopicFragment()
        msgFrag.setAllowComment(liveInfo.isAllowComment)
        mLiveRoomView = msgFrag
        msgFrag.arguments = Bundle().also {
            it.putParcelable("LiveInfo", liveInfo)
        }
        adapter.addFragment(tabTitle[0], msgFrag)
        findViewById<SlidingTabLayout>(R.id.tabs).notifyDataSetChanged()

        if (liveInfo.isAllowComment) {
            val fragment = LiveChatFragment().apply {
                arguments = Bundle().also {
                    it.putParcelable("LiveInfo", liveInfo)
                }
            }
            adapter.addFragment(tabTitle[1], fragment)
            findViewById<SlidingTabLayout>(R.id.tabs).notifyDataSetChanged()

            showInputLayout()
        } else {
            hideInputLayout()
        }

        if (liveInfo.type == 2) {
            val frag = LiveRaiseFrag().apply {
                arguments = Bundle().also {
                    it.putParcelable("LiveInfo", liveInfo)
                }
            }
            adapter.addFragment(tabTitle[2], frag)
            findViewById<SlidingTabLayout>(R.id.tabs).notifyDataSetChanged()
        }
    }

    /**
     * Comment entry is just the comment button; hiding also closes any open dialog.
     */
    private fun showInputLayout() {

        findViewById<ImageView>(R.id.comment_btn).visibility = View.VISIBLE
    }

    private fun hideInputLayout() {
        findViewById<ImageView>(R.id.comment_btn).visibility = View.GONE
        mInputDialog?.dismiss()
    }

    /**
     * Moves to page 1 only when another page is shown and the pager holds at least two pages.
     */
    fun change2ChatRoom() {
        if (findViewById<ViewPager>(R.id.msg_container).currentItem != 1) {
            if ((findViewById<ViewPager>(R.id.msg_container).adapter?.count ?: 0) > 1) {
                findViewById<ViewPager>(R.id.msg_container).currentItem = 1
            }
        }
    }

    /**
     * Status 2 hides the receiver seek bar and time labels. The like count is shown only when
     * praise is above 0. With null info the loading view stays up and no tabs are built. Otherwise
     * the cover is shown for status 1 with no ad video, and the player is used in every other
     * case.
     */
    override fun onLoadLiveInfo(liveInfo: LiveInfoBean?) {
        if (liveInfo?.getStatus() == 2) {
            findViewById<SeekBar>(R.id.app_lebo_seekBar).visibility = View.GONE
            findViewById<TextView>(R.id.app_lebo_currentTime).visibility = View.GONE
            findViewById<TextView>(R.id.app_lebo_endTime).visibility = View.GONE
        } else {
            findViewById<SeekBar>(R.id.app_lebo_seekBar).visibility = View.VISIBLE
            findViewById<TextView>(R.id.app_lebo_currentTime).visibility = View.VISIBLE
            findViewById<TextView>(R.id.app_lebo_endTime).visibility = View.VISIBLE
        }


        val lastLoveCount = liveInfo?.getPraise() ?: 0
        if (lastLoveCount > 0) {
            findViewById<TextView>(R.id.loveCount_textView14).visibility = View.VISIBLE
            findViewById<TextView>(R.id.loveCount_textView14).text = getWCountLiveLoveCount(lastLoveCount)
        }

        liveInfo?.let {
            mLoadingView?.hint()
            initMsgView(it)
            // Runs after initMsgView so the tabs exist. Only tabs added by that point can match
            // the requested title.
            intent.getStringExtra("currentTabTitle")?.let { tabTitle ->
                setCurrentTab(tabTitle)
            }
            if (it.status == 1 && TextUtils.isEmpty(it.getAdVideo())) {
                findViewById<RelativeLayout>(R.id.preview_layout).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.to_lebo).visibility = View.GONE
                showPlayCover(it)
            } else {
                findViewById<RelativeLayout>(R.id.preview_layout).visibility = View.GONE
                findViewById<FrameLayout>(R.id.play_container).visibility = View.VISIBLE
                updatePlayerView(it, isUpLoad = false)
            }
        }
    }

    /**
     * Refresh path. The incoming info is compared with the presenter's stored info: when the
     * stored status is 2 with lines and the new info has none, the player leaves fullscreen and
     * pauses. A status change releases a playing player and re-initialises the topic fragment.
     * Then updatePlayerView runs with isUpLoad true.
     */
    override fun updateLiveInfo(liveInfo: LiveInfoBean?) {

        val lastLoveCount = liveInfo?.getPraise() ?: 0
        if (lastLoveCount > 0) {
            findViewById<TextView>(R.id.loveCount_textView14).visibility = View.VISIBLE
            findViewById<TextView>(R.id.loveCount_textView14).text = getWCountLiveLoveCount(lastLoveCount)
        }


        val oldLiveInfo = mPresenter.getLiveInfo()


        // live ending
        if (oldLiveInfo?.getStatus() == 2 && oldLiveInfo.liveLines != null && oldLiveInfo.liveLines.size > 0 && (liveInfo?.liveLines == null || liveInfo.liveLines.size == 0)) {
            findViewById<V2PlayerView>(R.id.player_view).exitFullScreen()
            findViewById<V2PlayerView>(R.id.player_view).pause()
        }

        if (liveInfo?.getStatus() == 1 && TextUtils.isEmpty(liveInfo.getAdVideo())) {
            findViewById<RelativeLayout>(R.id.preview_layout).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.to_lebo).visibility = View.GONE
            showPlayCover(liveInfo)
        } else {
            findViewById<RelativeLayout>(R.id.preview_layout).visibility = View.GONE
            findViewById<FrameLayout>(R.id.play_container).visibility = View.VISIBLE
            if (oldLiveInfo?.getStatus() != liveInfo?.getStatus()) {
                if (findViewById<V2PlayerView>(R.id.player_view).isPlaying()) {
                    findViewById<V2PlayerView>(R.id.player_view).releasePlayer()
                }

                this.mLiveRoomView!!.initLiveInfo(liveInfo)
            }
            updatePlayerView(liveInfo, isUpLoad = true)

        }
    }

    /**
     * onlineCount is not used here; only the topic fragment is refreshed.
     */
    override fun updateLiveStatus(liveInfo: LiveInfoBean?, onlineCount: Int) {

        mLiveRoomView!!.initLiveInfo(liveInfo)
    }

    /**
     * Fills the cover image, the join count and the status badge. Statuses 1, 2 and 3 set the
     * badge background to levels 0, 1 and 2; any other status, or null, hides the badge. It ends
     * by showing the preview and hiding the player container.
     */
    private fun showPlayCover(liveInfo: LiveInfoBean?) {

        if (!TextUtils.isEmpty(liveInfo?.getLiveImg())) {
            GlideImageLoader.loadImageWithFixedSize(
                this, ImageUrlBuilder.getLiveCoverUrl(liveInfo?.getLiveImg()), findViewById<RatioImageView>(
                    R.id.live_cover
                ), R.drawable.ic_default
            )
        }
        // A count of 0 clears the text and makes the label INVISIBLE, so it keeps its space.
        val participationNum = liveInfo?.getParticipationNum() ?: 0
        if (participationNum > 0) {
            findViewById<TextView>(R.id.live_join_num).text =
                getString(R.string.live_join_number, getWCount(participationNum))
            findViewById<TextView>(R.id.live_join_num).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.live_join_num).text = ""
            findViewById<TextView>(R.id.live_join_num).visibility = View.INVISIBLE
        }
        liveInfo?.getStatus()?.let {
            when (it) {
                1 -> {
                    findViewById<TextView>(R.id.live_status_text).setText(R.string.live_status_pre)

                    findViewById<TextView>(R.id.live_status_text).background.level = 0
                }
                2 -> {
                    findViewById<TextView>(R.id.live_status_text).setText(R.string.live_status_living)
                    findViewById<TextView>(R.id.live_status_text).background.level = 1
                }
                3 -> {
                    findViewById<TextView>(R.id.live_status_text).setText(R.string.live_status_end)
                    findViewById<TextView>(R.id.live_status_text).background.level = 2
                }
                else -> {
                    findViewById<TextView>(R.id.live_status_text).visibility = View.INVISIBLE
                }
            }
        } ?: let {
            findViewById<TextView>(R.id.live_status_text).visibility = View.INVISIBLE
        }
        findViewById<RelativeLayout>(R.id.preview_layout).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.to_lebo).visibility = View.GONE
        findViewById<FrameLayout>(R.id.play_container).visibility = View.GONE
    }

    /**
     * True until the first call that has something to play; that call installs the console and the
     * info view.
     */
    private var isFirstUpdatePlayerView = true
    /**
     * Status 1 plays the ad video URL and ignores lines. Any other status picks a line: the
     * selected line if it is still listed, then, for status 2 only, the first with status 1 and
     * cloudLineConnect 1, then lines[0]. Example: lines [A(status 2), B(status 1, cloud 1)] with
     * nothing selected give B for status 2 and A for status 3.
     */
    private fun updatePlayerView(liveInfo: LiveInfoBean?, isUpLoad: Boolean) {
        val lines = liveInfo?.getLiveLines()
        var currentLine: LiveLineBean? = null
        var lineCount = 0
        var linePlayUrl: String? = null
        var defaultLineIsPlaying = false
        when {
            liveInfo?.getStatus() == 1 -> {
                linePlayUrl = liveInfo.getAdVideo()
            }
            liveInfo?.getStatus() == 2 -> defaultLineIsPlaying = true
            else -> {
                // end living
            }
        }
        if (liveInfo?.getStatus() != 1) {
            lineCount = lines?.size ?: 0
            if (lineCount > 0) {

                val selectedLineId = findViewById<LiveInfoView>(R.id.live_info_view).lineBean

                selectedLineId?.let {
                    lines?.forEach { item ->
                        if (item.id == selectedLineId.id) {
                            currentLine = item
                        }
                    }
                }
                if (currentLine == null && defaultLineIsPlaying) {
                    currentLine = lines?.firstOrNull { item ->
                        item.status == 1 && item.cloudLineConnect == 1
                    }
                }

                if (currentLine == null) {
                    currentLine = lines!![0]
                }
            }
        }

        // With no ad video and no lines there is nothing to play, so the method shows the cover
        // and returns before touching the player.
        if (TextUtils.isEmpty(linePlayUrl) && lineCount == 0) {
            showPlayCover(liveInfo)
            findViewById<LiveInfoView>(R.id.live_info_view).hint()
            return
        }

        var controlConsole: LiveControlConsole? = null
        // The first call chooses a live console with a look count, or the VOD console, and
        // attaches the info view.
        if (isFirstUpdatePlayerView) {
            if (defaultLineIsPlaying) {
                controlConsole = LiveControlConsole(this)
                findViewById<V2PlayerView>(R.id.player_view).setPayerMode(2)
                findViewById<V2PlayerView>(R.id.player_view).addConsoleView(controlConsole)
            } else {
                findViewById<V2PlayerView>(R.id.player_view).setVodConsole()
            }
            findViewById<LiveInfoView>(R.id.live_info_view).show()

            findViewById<V2PlayerView>(R.id.player_view).setInfoView(findViewById(R.id.live_info_view), true)
            isFirstUpdatePlayerView = false
        } else {
            findViewById<FrameLayout>(R.id.play_container).visibility = View.VISIBLE
            if (findViewById<V2PlayerView>(R.id.player_view).isLive() != defaultLineIsPlaying) {
                if (defaultLineIsPlaying) {
                    findViewById<V2PlayerView>(R.id.player_view).setLiveConsole()
                } else {
                    findViewById<V2PlayerView>(R.id.player_view).setVodConsole()
                }
                findViewById<V2PlayerView>(R.id.player_view).releasePlayer()
                findViewById<LiveInfoView>(R.id.live_info_view).setLiveLine(null)
                findViewById<V2PlayerView>(R.id.player_view).complete
            }
        }
        findViewById<LiveInfoView>(R.id.live_info_view).setLiveInfo(liveInfo)
        // controlConsole is non-null only on the first call with status 2, so the look count is
        // set just then.
        controlConsole?.setLookCount(liveInfo?.getParticipationNum() ?: 0)

        // The ad video starts only when its URL differs from the player's, so repeated refreshes
        // do not restart it.
        if (!TextUtils.isEmpty(linePlayUrl)) {
            if (linePlayUrl != findViewById<V2PlayerView>(R.id.player_view).url) {
                findViewById<V2PlayerView>(R.id.player_view).play(linePlayUrl)
                if (lines != null && lines.size > 0) {
                    updateLineLayout(lines)
                }
            }
        } else {
            // Refreshes use the checking variant and leave the line row as it is; the first load
            // also fills the row.
            if (isUpLoad) {
                playLine(currentLine!!, defaultLineIsPlaying, isUpLoad)
            } else {
                playLine(currentLine!!, defaultLineIsPlaying)
                updateLineLayout(lines)
            }
        }
    }

    /**
     * Does nothing when the line matches the current lineBean in id, status and cloudLineConnect.
     * A closed live line (status 2 or cloudLineConnect 2) releases the player and shows a retry
     * prompt. Otherwise the line is stored and played.
     */
    private fun playLine(line: LiveLineBean, isLive: Boolean) {

        val selectedLineId = findViewById<LiveInfoView>(R.id.live_info_view).lineBean

        // Any difference in status or cloudLineConnect counts as a change, so a line that reopens
        // under the same id is played again.
        if (selectedLineId == null || !(selectedLineId.id == line.id && line.status == selectedLineId.status && line.cloudLineConnect == selectedLineId.cloudLineConnect)) {
            if (isLive && (line.status == 2 || line.cloudLineConnect == 2)) {
                findViewById<V2PlayerView>(R.id.player_view).exitFullScreen()

                findViewById<V2PlayerView>(R.id.player_view).releasePlayer()

                findViewById<V2PlayerView>(R.id.player_view)
                    .showAction(getString(R.string.player_line_close), getString(R.string.play_retry),
                        object : View.OnClickListener {
                            // Retry refreshes the room and replays a copy() of the stored line
                            // with both fields set to 1. The copy differs from the stored closed
                            // line, so the check above passes and playback starts.
                            override fun onClick(v: View) {
                                mPresenter.refreshLiveStudio()
                                val copyLineBean = findViewById<LiveInfoView>(R.id.live_info_view).lineBean?.copy()
                                copyLineBean?.let {
                                    it.status = 1
                                    it.cloudLineConnect = 1
                                    playLine(copyLineBean, isLive)
                                }
                            }
                        })
                // The closed line is still stored, so a later update reporting the same closed
                // state does not show the prompt again.
                findViewById<LiveInfoView>(R.id.live_info_view).setLiveLine(line)
                return
            }
            findViewById<LiveInfoView>(R.id.live_info_view).setLiveLine(line)

            LogUtil.d(" play line   " + isLive)
            // Live uses the line's live URL. Otherwise the playback URL is used, or nothing when
            // the player reports complete.
            val url = if (isLive) {
                line.getLiveUrl()
            } else {
                if (!findViewById<V2PlayerView>(R.id.player_view).complete) {
                    line.playback
                } else null
            }
            url?.let { findViewById<V2PlayerView>(R.id.player_view).play(it) }

        }
    }

    /**
     * The closed-line branch is repeated here; any other change falls through to the two-argument
     * variant, which runs its own equality check again.
     */
    private fun playLine(line: LiveLineBean, isLive: Boolean, isUpLoad: Boolean) {
        LogUtil.d(" play line   lbt")
        val oldLineId = findViewById<LiveInfoView>(R.id.live_info_view).lineBean

        // Refreshes use this variant. A closed line switches to the prompt; any other changed
        // line is played through the two-argument variant.
        if (oldLineId == null || (!(oldLineId.id == line.id && line.status == oldLineId.status && line.cloudLineConnect == oldLineId.cloudLineConnect))) {
            if (isLive && (line.status == 2 || line.cloudLineConnect == 2)) {
                findViewById<V2PlayerView>(R.id.player_view).exitFullScreen()

                findViewById<V2PlayerView>(R.id.player_view).releasePlayer()

                findViewById<V2PlayerView>(R.id.player_view)
                    .showAction(getString(R.string.player_line_close), getString(R.string.play_retry),
                        object : View.OnClickListener {
                            override fun onClick(v: View) {
                                mPresenter.refreshLiveStudio()
                                val copyLineBean = findViewById<LiveInfoView>(R.id.live_info_view).lineBean?.copy()
                                copyLineBean?.let {
                                    it.status = 1
                                    it.cloudLineConnect = 1
                                    playLine(copyLineBean, isLive)
                                }
                            }
                        })
                findViewById<LiveInfoView>(R.id.live_info_view).setLiveLine(line)
                return
            }
            playLine(line, isLive)
        }
    }

    /**
     * 更新线路切换控件
     * @param lines
     */
    private fun updateLineLayout(lines: List<LiveLineBean>?) {

        if (lines != null && lines.size > 1) {
            mInfoBeanList = lines
            mLineAdapter.mData = lines
            mLineAdapter.selectId = findViewById<LiveInfoView>(R.id.live_info_view).lineBean?.id
            findViewById<RecyclerView>(R.id.lines_grid).scrollToPosition(mLineAdapter.selectorIndex)
            findViewById<LinearLayout>(R.id.lines_layout).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.lines_layout).visibility = View.GONE
        }
    }

    /**
     * 选择线路
     */
    private fun onSelectLine(data: LiveLineBean) {
        if (data.id == mLineAdapter.selectId) {
            return
        }
        mLineAdapter.selectId = data.id
        playLine(data, findViewById<V2PlayerView>(R.id.player_view).isLive())
    }

    /**
     * The expand button is shown only for five or more lines.
     */
    private fun showLinesLayoutMore(list: List<LiveLineBean>?) {
        if (list != null && list.size > 4) {
            findViewById<ImageView>(R.id.line_expand_btn).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.line_expand_btn).visibility = View.GONE
        }
    }

    /**
     * 打开线路选择列表
     */
    private fun expandLinesLayout() {
        if (mLinesPopup == null) {
            mLinesPopup = LinesPopup(findViewById<LinearLayout>(R.id.lines_layout))
            mLinesPopup!!.setItemClickListener(object : BaseRecyclerViewAdapter.OnItemClickListener<Any> {
                override fun onItemClick(position: Int, item: Any?) {
                    if (item is LiveLineBean) {
                        onSelectLine(item)
                    }

                }
            })
        }
        mLinesPopup!!.setData(mLineAdapter.selectorIndex, mLineAdapter.mData)
        mLinesPopup!!.showAsDropDown(findViewById<LinearLayout>(R.id.lines_layout))
    }

    override fun updateLines(list: List<LiveLineBean>?) {}

    /**
     * Pauses local playback, adds this visible span to stayTime and stops the bubble loop.
     */
    override fun onPause() {
        super.onPause()
        findViewById<V2PlayerView>(R.id.player_view).pause()
        mPresenter.onPause()
        stayTime += System.currentTimeMillis() - startTime
        Dispatcher.removeDelayAction(startLoveAnimationAction)
    }

    /**
     * With showLeBo set, the local player stays paused and the receiver panel replaces the player
     * and info view. Otherwise playback resumes and the bubble loop restarts after 500 ms.
     * onActivityResult runs before this, so a result from LeBoActivity takes effect here.
     */
    override fun onResume() {
        super.onResume()
        startTime = System.currentTimeMillis()
        if (showLeBo) {
            //投屏
            findViewById<V2PlayerView>(R.id.player_view).pause()
            mPresenter.onPause()
            stayTime += System.currentTimeMillis() - startTime
            Dispatcher.removeDelayAction(startLoveAnimationAction)
            findViewById<FrameLayout>(R.id.play_container).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.lebo_lay).visibility = View.VISIBLE
            findViewById<LiveInfoView>(R.id.live_info_view).visibility = View.GONE
        } else {
            findViewById<V2PlayerView>(R.id.player_view).start()
            mPresenter.onResume()
            startTime = System.currentTimeMillis()
            Dispatcher.delayRunOnUiThread(startLoveAnimationAction, 500)
        }
    }


    /**
     * Pairs with onStart; events posted while stopped are not delivered here.
     */
    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Only LIVE_LOTTERY_OVER is handled. Its data is a JSON string, acted on only when
     * liveStudioId equals liveId and the player's current mode is 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(event: ObjectEvent) {
        when (event.tag) {
            ObjectEvent.Tag.LIVE_LOTTERY_OVER -> {
                val data = JSONObject(event.data as String)
                if (data.optString("liveStudioId") == liveId) {
                    if (findViewById<V2PlayerView>(R.id.player_view).getmCurrentMode() == 0) {
                        // The dialog is built once and reused. Its click action uses the title
                        // from the latest event.
                        lotteryTitle = data.optString("title")
                        // A dialog the fragment manager restored after a rotation is reused.
                        if (!this::lotteryDialog.isInitialized)
                            lotteryDialog = supportFragmentManager.findFragmentByTag(LotteryDialog::class.java.simpleName) as? LotteryDialog
                                ?: LotteryDialog(this)
                        // Skips show() while the dialog is visible, so repeated events do not
                        // stack it.
                        if (!lotteryDialog.isVisible) {
                            lotteryDialog.show(
                                supportFragmentManager,
                                LotteryDialog::class.java.simpleName
                            )
                        }
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * Checked with isInitialized before first use in onEventMessage.
     */
    lateinit var lotteryDialog: LotteryDialog

    /**
     * Tab title from the latest lottery event; saved in onSaveInstanceState.
     */
    private var lotteryTitle = ""

    // Also reached by a LotteryDialog that the fragment manager restored, which finds this
    // activity as its listener.
    override fun onLookButtonClick(dialog: DialogFragment) {
        setCurrentTab(lotteryTitle)
        dialog.dismiss()
    }

    /**
     * Selects each tab whose title equals the one given, so with duplicate titles the last one
     * wins. With no match the current tab stays.
     */
    private fun setCurrentTab(title: String) {
        for ((index, tabTitle) in adapter.getmTitles().withIndex()) {
            if (title == tabTitle) {
                findViewById<SlidingTabLayout>(R.id.tabs).setCurrentTab(index, true)
            }
        }
    }

    /**
     * Unbinds the player, reports exit stats with stayTime, releases the presenter, detaches the
     * SDK listener and drops queued handler messages, so no message reaches handleMessage after
     * destroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        findViewById<V2PlayerView>(R.id.player_view).unBindPlayer()
        StatUtils.addExitLiveEvent(mPresenter.getLiveInfo(), stayTime)
        mPresenter.release()
        LelinkSourceSDK.getInstance().setPlayListener(null)
        handler.removeCallbacksAndMessages(null)
    }

    override fun showLiveHistoryView(list: List<LiveInfoBean>?) {}

    override fun showGoodsView(list: List<GoodsInfo>?) {}

    /**
     * A null or empty list changes nothing. The "推荐" tab is added on the first non-empty list;
     * later lists only refresh it.
     */
    override fun showArticleView(list: List<ArticleInfo>?) {
        if (!list.isNullOrEmpty()) {
            if (mArticleFrag == null) {
                val articleFragment = LiveArticleFrag()
                articleFragment.setPresenter(mPresenter)
                adapter.addFragment("推荐", articleFragment)
                findViewById<SlidingTabLayout>(R.id.tabs).notifyDataSetChanged()

                mArticleFrag = articleFragment

            }
            mArticleFrag!!.updateList(list)
        }
    }

    /**
     * Same pattern as the article tab: "奖品" is added once and then only refreshed.
     */
    override fun showPrizesView(list: List<PrizeInfo>?) {
        if (!list.isNullOrEmpty()) {
            if (mLivePrizeFrag == null) {
                val prizeFragment = LivePrizeFrag()
                prizeFragment.setPresenter(mPresenter)
                adapter.addFragment("奖品", prizeFragment)
                findViewById<SlidingTabLayout>(R.id.tabs).notifyDataSetChanged()

                mLivePrizeFrag = prizeFragment

            }
            mLivePrizeFrag!!.updateList(list)
        }
    }

    /**
     * Adds one WebViewFragment tab per nav item on every non-empty call, then selects the "商品" tab
     * if one exists.
     */
    override fun showNavView(list: List<LiveInfoDetail.NavInfo>?) {
        if (!list.isNullOrEmpty()) {
            list.forEach {
                val fragment = WebViewFragment().apply {
                    arguments = bundleOf("url" to it.url, "showToolbar" to false)
                }
                adapter.addFragment(it.title, fragment)
            }
            findViewById<SlidingTabLayout>(R.id.tabs).notifyDataSetChanged()
            adapter.getmTitles().forEach {
                if (it.toString() == "商品") {
                    setCurrentTab(it.toString())
                }
            }
        }
    }

    /**
     * Any load error shows the message and closes the screen.
     */
    override fun onLoadLiveError(error: Int, msg: String) {
        showToast(msg)
        finish()
    }

    /**
     * Needs loaded room info; without it nothing happens. One dialog is reused, and the isAdded
     * check keeps it from being shown twice. Publish params are set after show with the room id
     * and the optional comment being answered.
     */
    fun showInputDialog(info: CommentInfo?) {
        mPresenter.getLiveInfo()?.let {
            if (mInputDialog == null) {
                mInputDialog = LiveCommentInputDialog1()
            }
            if (!mInputDialog!!.isAdded) {
                mInputDialog!!.show(
                    supportFragmentManager,
                    LiveCommentInputDialog1::class.java.simpleName
                )
                mInputDialog!!.setPublishParams(info, it.id)
            }
        }
    }

    private fun showInputDialog() {
        showInputDialog(null)
    }

    /**
     * Only opens when the presenter has share info.
     */
    private fun showShareDialog() {
        mPresenter.getShareInfo()?.let {
            val platFormActionListener = CustomPlatformActionListener(this, null, mPresenter.getShareInfo())
            showShareDialog(it, platFormActionListener)
        }
    }

    /**
     * Receiver name from toLeBo or from LeBoActivity's result; a missing extra there becomes the
     * text "null".
     */
    var name = ""
    var isNeedShowDialog = true

    /**
     * 切换乐播投屏
     */
    private fun toLeBo() {
        isNeedShowDialog = true
        isSuccess = false
        val connectInfos = LelinkSourceSDK.getInstance().connectInfos
        if (connectInfos != null && connectInfos.size > 0) {
            val size = connectInfos.size
            for (i in 0 until size) {
                if (connectInfos[i].isOnLine) {
                    val playerInfo = LelinkPlayerInfo()
                    playerInfo.type = 102
                    playerInfo.lelinkServiceInfo = connectInfos[i]
                    playerInfo.url = findViewById<V2PlayerView>(R.id.player_view).url
                    playerInfo.loopMode = 0
                    LelinkSourceSDK.getInstance().startPlayMedia(playerInfo)
                    name = connectInfos[i].name
                    lelinkPlayerInfo = playerInfo
                    showLeBo = true

                    findViewById<V2PlayerView>(R.id.player_view).pause()
                    mPresenter.onPause()
                    stayTime += System.currentTimeMillis() - startTime
                    startTime = System.currentTimeMillis()
                    Dispatcher.removeDelayAction(startLoveAnimationAction)
                    findViewById<FrameLayout>(R.id.play_container).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.lebo_lay).visibility = View.VISIBLE
                    findViewById<LiveInfoView>(R.id.live_info_view).visibility = View.GONE
                }
            }
        } else {
            val intent = Intent(this, LeBoActivity::class.java)
            intent.putExtra("url", findViewById<V2PlayerView>(R.id.player_view).url)
            startActivityForResult(intent, 1000)
        }
    }

    /**
     * 重新投屏
     */
    private fun oldToLeBo() {
        isNeedShowDialog = true
        val intent = Intent(this, LeBoActivity::class.java)
        intent.putExtra("url", findViewById<V2PlayerView>(R.id.player_view).url)
        startActivityForResult(intent, 2000)
    }

    private fun noLeBo() {
        mPresenter.noLeBo()
    }

    /**
     * 关闭乐播投屏
     */
    fun closeLebo() {
        showLeBo = false
        LelinkSourceSDK.getInstance().stopPlay()
        findViewById<FrameLayout>(R.id.play_container).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.lebo_lay).visibility = View.GONE
        findViewById<LiveInfoView>(R.id.live_info_view).visibility = View.VISIBLE
        findViewById<V2PlayerView>(R.id.player_view).start()
        mPresenter.onResume()
        startTime = System.currentTimeMillis()
        Dispatcher.delayRunOnUiThread(startLoveAnimationAction, 500)
    }

    /**
     * Request 1000 with result 100 takes the receiver name and info from the extras. Request 2000
     * sets showLeBo for any result. Every other case, including 1000 with another result, clears
     * it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000 && resultCode == 100) {
            showLeBo = true
            name = data?.getStringExtra("name").toString();
            lelinkPlayerInfo = data?.getParcelableExtra<LelinkPlayerInfo>("info");

        } else if (requestCode == 2000) {
            showLeBo = true
        } else {
            showLeBo = false
        }
    }

    /**
     * Removes the first and last characters, splits on commas and looks for liveId in double
     * quotes. Example: ["a","b"] with liveId a finds "a" and hides the button; with liveId c the
     * button shows. A null url leaves the list null, the -1 test fails, and the button is hidden.
     */
    override fun getLeBoId(url: String?) {
        var idList = url?.substring(1, url.length - 1)?.split(",")
        if (idList?.indexOf("\"${liveId}\"") == -1) {
            findViewById<ImageView>(R.id.to_lebo).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.to_lebo).visibility = View.GONE
        }
    }

    /**
     * Maps SDK callbacks to handler messages: onLoading to 2, onStart to 3, onPause to 5,
     * onPositionUpdate to 4 with duration and position, and onStop to 1 only before any start.
     */
    var playerListener: ILelinkPlayerListener = object : ILelinkPlayerListener {
        override fun onLoading() {
            handler.sendEmptyMessage(2)
            Log.e("lebo", "loading")
        }

        override fun onStart() {
            Log.e("lebo", "start")
            isSuccess = true
            handler.sendEmptyMessage(3)
        }

        override fun onPause() {
            Log.e("lebo", "onPause")
            handler.sendEmptyMessage(5)
        }

        override fun onCompletion() {
            Log.e("lebo", "onCompletion")
        }

        override fun onStop() {
            Log.e("lebo", "onStop")
            if (!isSuccess) {
                handler.sendEmptyMessage(1)
            }
        }

        override fun onError(what: Int, extra: Int) {
        }

        override fun onInfo(what: Int, extra: Int) {
        }

        override fun onInfo(what: Int, extra: String) {
        }

        override fun onSeekComplete(position: Int) {
        }

        override fun onPositionUpdate(duration: Long, position: Long) {
            Log.e("lebo_lbt", "duration:" + duration)
            Log.e("lebo_lbt", "position:" + position)
            val msg = Message()
            val bundle = Bundle()
            bundle.putLong("duration", duration)
            bundle.putLong("position", position)
            msg.data = bundle
            msg.what = 4
            handler.sendMessage(msg)
        }

        override fun onVolumeChanged(percent: Float) {
        }
    }

    /**
     * Created during field setup, so it uses the looper of the thread that builds the activity.
     * Message 1 closes the receiver panel, 2 shows loading, 3 hides it and clears isStop, 5 hides
     * it, sets isStop and shows the play icon, and 4 updates the bar.
     */
    private val handler: Handler = object : Handler() {

        override fun handleMessage(msg: Message) {

            when (msg.what) {
                1 -> closeLebo()
                2 -> findViewById<LinearLayout>(R.id.lebo_loading_lay).visibility = View.VISIBLE
                3 -> {
                    findViewById<LinearLayout>(R.id.lebo_loading_lay).visibility = View.GONE
                    isStop = false
                }
                5 -> {
                    findViewById<LinearLayout>(R.id.lebo_loading_lay).visibility = View.GONE
                    isStop = true
                    findViewById<ImageView>(R.id.img_jky_player_left).setImageResource(R.drawable.ic_jkyplay)
                }
                // Both values are divided by 1000 before use; for example, position 95500 and
                // duration 3600000 give progress 95 and max 3600.
                4 -> {
                    val data = msg.data
                    var currentProcess = (data.getLong("position") / 1000).toInt()
                    var totalProcess = (data.getLong("duration") / 1000).toInt()
                    findViewById<SeekBar>(R.id.app_lebo_seekBar).max = totalProcess
                    findViewById<SeekBar>(R.id.app_lebo_seekBar).progress = currentProcess
                    findViewById<TextView>(R.id.app_lebo_endTime).text = DateUtil.generateDurationTime(totalProcess)
                    findViewById<TextView>(R.id.app_lebo_currentTime).text = DateUtil.generateDurationTime(currentProcess)
                }
            }
        }
    }

    /**
     * 设置当前展示时间
     *
     * @param progress 当前时间
     */
    private fun setCurrentTime(progress: Int) {
        findViewById<TextView>(R.id.app_lebo_currentTime).text = DateUtil.generateDurationTime(progress)
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun startActivity(context: Context, liveId: String?, currentTabTitle: String? = null) {
            context.startActivity(Intent(context, LiveIndexUI::class.java).apply {
                putExtra("srcId", liveId)
                putExtra("currentTabTitle", currentTabTitle)
            })
        }
    }
}
