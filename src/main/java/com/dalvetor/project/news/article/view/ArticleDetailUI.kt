/*
 * Shows a news article in a web view, with a local video player, comment and collect actions, and
 * casting of the article's video to a connected device through LelinkSourceSDK. initData hands the
 * SDK this screen's listener, builds the presenter, loads the article page and asks the presenter
 * for article info. It expects mPresenter to be set through setPresenter during that construction,
 * since later lines dereference it with !!. Presenter results come back through the
 * ArticleDetailView callbacks, and JavaScript bridge handlers feed the page's body and video path
 * into fields here. SDK events are posted as numbered messages to a Handler that updates the
 * casting panel. showLeBo, set in onActivityResult and read in onResume, decides whether the local
 * player or the casting panel is visible.
 */
package com.dalvetor.project.news.article.view

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.SeekBar
import android.app.AlertDialog

import androidx.core.content.ContextCompat

import com.google.gson.JsonObject
import com.hpplay.sdk.source.api.ILelinkPlayerListener
import com.hpplay.sdk.source.api.LelinkPlayerInfo
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.dalvetor.project.R
import com.dalvetor.project.model.domain.ShareInfo
import com.dalvetor.project.model.domain.home.ArticleInfo
import com.dalvetor.project.model.domain.home.CommentInfo
import com.dalvetor.project.model.interactors.ArticleModel
import com.dalvetor.project.model.interactors.impl.MasterManager
import com.dalvetor.project.model.manager.ModelFactory
import com.dalvetor.project.model.manager.config.ServerUrlConfig
import com.dalvetor.project.model.sensorsdata.StatUtils
import com.dalvetor.project.model.thread.Dispatcher
import com.dalvetor.project.model.utils.common.DateUtil
import com.dalvetor.project.model.utils.common.DeviceUtil
import com.dalvetor.project.model.utils.common.LogUtil
import com.dalvetor.project.model.utils.json.GsonUtil
import com.dalvetor.project.model.utils.share.CustomPlatformActionListener
import com.dalvetor.project.presenter.article.ArticleDetailPresenter
import com.dalvetor.project.presenter.article.ArticleDetailPrst
import com.dalvetor.project.ui.BaseToolbarActivity
import com.dalvetor.project.ui.WebViewActivity
import com.dalvetor.project.ui.account.LoginUI
import com.dalvetor.project.ui.live.LeBoActivity
import com.dalvetor.project.view.article.ArticleDetailView
import com.dalvetor.project.view.article.CommentInputView
import com.dalvetor.project.widget.player.MediaLoadingView
import com.dalvetor.project.widget.player.PlayLoadingLayout
import com.dalvetor.project.widget.webView.CallBackFunction
import com.dalvetor.project.widget.webView.DefaultHandler
import com.dalvetor.project.widget.webView.V2WebView
import com.youzan.spiderman.utils.StringUtils

import `in`.srain.cube.views.ptr.PtrDefaultHandler2
import `in`.srain.cube.views.ptr.PtrFrameLayout

import kotlinx.android.synthetic.main.ui_video_article_detail_1.*

class ArticleDetailUI : BaseToolbarActivity(), ArticleDetailView {
    companion object {
        // The play listener last handed to the singleton SDK; onDestroy clears the SDK's only if it
        // is still this screen's, so a newer article screen keeps its own.
        private var sPlayListener: ILelinkPlayerListener? = null

        /**
         * Opens the screen for one article; the id extra is read back in initData to build the
         * page URL and to tell the presenter which article to load.
         */
        fun start(context: Context, id: String) {
            val intent = Intent(context, ArticleDetailUI::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.ui_video_article_detail_1
    }

    // Set only through setPresenter; most uses dereference it with !!, so it must be set before
    // initData calls loadArticleInfo and before any button click.
    private var mPresenter: ArticleDetailPresenter? = null
    // Created on the first showCommentDialog and reused after that; dismissed on rotation and
    // after each comment result.
    private var mInputDialog: CommentInputDialog? = null
    private var mFullScreenCallback: IX5WebChromeClient.CustomViewCallback? = null
    // Becomes true once the page reports a non-empty video path, and is passed to the presenter's
    // share call.
    private var isVideo: Boolean = false
    // True from the SDK's loading event until its start or pause event.
    var isLeBoIng: Boolean = false
    // Bridge callback kept by onLoginAction and answered in onActivityResult when a result arrives
    // with request code 6.
    private var mLoginCallback: CallBackFunction? = null
    // Comparing against the last orientation lets onConfigurationChanged act only on a real
    // rotation, not on other configuration changes.
    private var lastOrientation: Int = Configuration.ORIENTATION_PORTRAIT
    // Set only when onPause actually paused the player; the next onResume resumes it, or keeps it
    // paused while casting, and then clears the flag.
    var autoPlay = false
    // Set by onActivityResult for the two casting request codes and cleared by closeLebo or any
    // other result; onResume uses it to choose between the casting panel and the local player.
    private var showLeBo = false
    // Holds either the play info returned by the device screen or the one built when casting
    // straight to an already connected device.
    var lelinkPlayerInfo: LelinkPlayerInfo? = null
    // Set by the pause message and cleared by the start message.
    var isStop = false
    var name = ""//设备名称
    var leBoUrl = ""//播放地址
    // Set back to true before every casting attempt and cleared by closeLebo, so message 1 shows
    // its prompt only until the user closes casting.
    var isNeedShowDialog = true//是否需要弹出下载搜索弹框
    // Set once the SDK reports a start; from then on a stop event no longer posts message 1.
    private var isSuccess = false//防止提示需要下载关闭
    // Article body taken from the page's loadinfoDetail call; null until that arrives, and passed
    // to share.
    var content: String? = null
    /**
     * 配置改变时回调
     * @param newConfig newConfiguration
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only a real rotation closes the comment dialog; other configuration changes leave it
        // open.
        if (newConfig.orientation != lastOrientation) {
            mInputDialog?.dismiss()
            lastOrientation = newConfig.orientation
        }
    }



    // Sets up the web view, its bridge handlers, full-screen swapping, pull-to-load-more and the
    // casting panel controls; the page itself is loaded later, in initData.
    override fun initView() {
        mLoadingView?.setTip(null)
        mLoadingView?.setImage(ContextCompat.getDrawable(this@ArticleDetailUI, R.drawable.bg_loading_web))
        webview.initWebViewSettings()
        webview.registerBridge()
        webview.addWebViewCallback(object : V2WebView.WebViewCallback {
            override fun onProgress(progress: Int) {
            }

            override fun onReceiveTitle(title: String) {
            }

            override fun onPageFinished(view: WebView, url: String) {}

            override fun onShouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return false
            }

            // The page's login request opens the login screen and keeps the bridge callback, which
            // onActivityResult answers when the result comes back.
            override fun onLoginAction(view: WebView, function: CallBackFunction): Boolean {
                LoginUI.startActivityForResult(this@ArticleDetailUI)
                mLoginCallback = function
                return true
            }
        })
        // The page posts its article JSON; the body is read from rsp.data.result.content and kept
        // for sharing, and the loading view shown by initData is hidden through
        // Dispatcher.runOnUiThread so the view change happens on the main thread.
        webview.registerHandler("loadinfoDetail", object : DefaultHandler() {
            override fun handler(data: String, function: CallBackFunction) {
                val gsson = GsonUtil.getGson()
                val json = gsson.fromJson(data, JsonObject::class.java)
                val rspData = json.getAsJsonObject("rsp").getAsJsonObject("data")
                content = rspData.getAsJsonObject("result").get("content").asString
                Dispatcher.runOnUiThread(Runnable { hintLoadView() })
            }
        })

        // A present, non-empty videoPath starts the local player and is also kept as leBoUrl, the
        // URL every later casting attempt sends.
        webview.registerHandler("playVideoWithPath", object : DefaultHandler() {
            override fun handler(data: String, function: CallBackFunction) {
                val gsson = com.google.gson.Gson()
                val json = gsson.fromJson(data, JsonObject::class.java)
                if (!json.get("videoPath").isJsonNull) {
                    val withPath = json.get("videoPath").asString
                    if (!StringUtils.isEmpty(withPath)) {
                        leBoUrl = withPath
                        playUrl(withPath)
                        isVideo = true
                    }
                }
            }
        })

        // A tapped picture opens the image preview with a one-element list, starting at index 0.
        webview.registerHandler("clickPictureWithPath", object : DefaultHandler() {
            override fun handler(data: String, function: CallBackFunction) {
                super.handler(data, function)
                val gsson = com.google.gson.Gson()
                val json = gsson.fromJson(data, JsonObject::class.java)
                if (!json.get("withPath").isJsonNull) {
                    val withUrl = json.get("withPath").asString
                    val imgList = ArrayList<String>()
                    imgList.add(withUrl)
                    previewImages(imgList, 0)
                }
            }
        })




        // Entering web full screen flips the orientation and swaps the web view for the
        // full_screen container holding the page's video view; leaving flips back and empties the
        // container.
        webview.setFullScreenCallback(object : V2WebView.IFullScreenCallback {
            override fun onShowCustomView(view: View, customViewCallback: IX5WebChromeClient.CustomViewCallback) {
                toggleFullscreen()
                webview.visibility = View.GONE
                full_screen.visibility = View.VISIBLE
                full_screen.addView(view)
                mFullScreenCallback = customViewCallback
            }

            override fun onHideCustomView() {
                toggleFullscreen()
                webview.visibility = View.VISIBLE
                full_screen.visibility = View.GONE
                full_screen.removeAllViews()
            }
        })
        frame_web_video.ptrHandler = object : PtrDefaultHandler2() {
            override fun onRefreshBegin(frame: PtrFrameLayout) {
            }

            // Pulling up at the end of the page opens the full comment list, then finishes the
            // pull 200 ms later.
            override fun onLoadMoreBegin(frame: PtrFrameLayout) {
                mPresenter?.goCommentList()
                frame.postDelayed({ frame.refreshComplete() }, 200)
            }

            override fun checkCanDoLoadMore(frame: PtrFrameLayout, content: View, footer: View): Boolean {
                // For a WebView the end-of-page test below decides; any other content falls back
                // to the default check.
                return if (content is WebView) {
                    val mContentHeight = content.getContentHeight() * content.getScale()
                    // Load-more is allowed only when the scaled page height is within one pixel of
                    // scroll offset plus visible height. For example, contentHeight 2000 at scale 1.5
                    // gives 3000, and scrollY 1800 plus measured height 1200 also gives 3000, so
                    // this is true.
                    val isCanLoadMore = Math.abs(mContentHeight - (content.getView().getScrollY() + content.getView().getMeasuredHeight()).toFloat()) < 1f
                    LogUtil.d("app", "checkCanDoLoadMore: $isCanLoadMore")
                    isCanLoadMore
                } else super.checkCanDoLoadMore(frame, content, footer)
            }
        }
        title = ""
        //设置数据统计preset
        if (StatUtils.getPreset() == null) {
            // A preset is set only when none exists, so one already set before this screen opened
            // is kept.
            StatUtils.setPreset(StatUtils.Preset.OTHER)
        }
        back_btn.setOnClickListener { onBackPressed() }
        app_detail_finish.setOnClickListener { onBackPressed() }
        to_lebo_list_img.setOnClickListener { toLeBo() }
        lebo_detail_change_lay.setOnClickListener { oldToLeBo() }
        lebo_detail_close_lay.setOnClickListener { closeLebo() }
        app_lebo_detail_seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // The cast video is sought only when the user lets go of the bar, not on every step of
            // the drag.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seekBar?.progress?.let {
                    LelinkSourceSDK.getInstance().seekTo(it)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            // Every progress change, from a drag or from message 4's setProgress, refreshes the
            // current-time label.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                setCurrentTime(progress)
            }
        })
    }

    //下载后投屏
    private fun toLeBo() {
        // Handled as message 6: starts casting to connected online devices, or opens the device
        // screen when the SDK holds no connections.
        handler.sendEmptyMessage(6)
    }

    //以前投过屏的 直接进入详情
    private fun oldToLeBo(){
        // Reopens the device screen with the current video URL; request code 2000 makes
        // onActivityResult show the casting panel on return, whatever the result code.
        isNeedShowDialog = true
        val intent = Intent(this, LeBoActivity::class.java)
        intent.putExtra("url", leBoUrl)
        startActivityForResult(intent, 2000)
    }

    // Request 1000 with result 100 and request 2000 turn the casting panel on; every other result
    // turns it off. For example, returning from login with code 6 answers the bridge callback and
    // also clears showLeBo.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 6) {
            mLoginCallback?.onCallBack(V2WebView.getLoginCallbackData(resultCode))
        }
        if (requestCode == 1000 && resultCode == 100) {//投电视返回
            showLeBo = true
            // With no name extra, toString on null gives the text "null", which message 3 would
            // then show as the device name.
            name = data?.getStringExtra("name").toString()
            lelinkPlayerInfo = data?.getParcelableExtra("info")
        }
        else if (requestCode == 2000) {//以前投过屏的 直接进入详情返回
            showLeBo = true
        } else {
            showLeBo = false
        }

    }

    override fun initData() {
        //初始化主播放器回调
        LelinkSourceSDK.getInstance().setPlayListener(playerListener);
        sPlayListener = playerListener
        // The constructed presenter is not kept here; the next lines rely on it having set
        // mPresenter through setPresenter.
        ArticleDetailPrst(ModelFactory.getModel(ArticleModel::class.java), this)
        val id = intent.getStringExtra("id")
        // The article page is a hash route taking the id as a query parameter; a missing id extra
        // puts the text "null" into the URL.
        loadArticleUrl(ServerUrlConfig.BASE_SERVER_URL + "/news/index.html#/?id=" + id)
        mPresenter!!.setArticleId(id)
        mPresenter!!.loadArticleInfo()
        // The loading view stays until the page's loadinfoDetail handler hides it.
        showLoadView()
    }
    private fun playUrl(url: String) {
        initPlayer()
        player_view.playUrl(url)
    }

    // Shows the player container, sizes the player to the screen width at 16:9, installs a
    // retry-capable loading view and hides the cover image.
    private fun initPlayer() {
        play_container.setVisibility(View.VISIBLE)
        player_view.loadAd()
        //16:9
        val layoutParams = player_view.layoutParams
        layoutParams.width = DeviceUtil.getScreenWidth(this)
        // Height is width times 0.5625, truncated: a 1080-pixel-wide screen gives 607.5, stored as
        // 607.
        layoutParams.height = (layoutParams.width * 0.5625f).toInt()
        player_view.layoutParams = layoutParams
        player_view.setVodConsole()
        val playLoadingLayout: PlayLoadingLayout = PlayLoadingLayout(this)
        playLoadingLayout.setTryAction(object : MediaLoadingView.ErrorTryAction {
            override fun onClickTry(type: Int) {
                // Retry replays whatever URL the player currently holds.
                player_view.playUrl(player_view.getUrl())
            }
        })
        player_view.setLoadingView(playLoadingLayout)
        video_cover.setVisibility(View.GONE)
    }


    // Requests the opposite of the current orientation: portrait goes to landscape, anything else
    // goes to portrait.
    private fun toggleFullscreen() {
        setRequestedOrientation(if (resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (sPlayListener === playerListener) {
            LelinkSourceSDK.getInstance().setPlayListener(null)
            sPlayListener = null
        }
        // Drops queued casting messages so none of them touch views after destroy.
        handler.removeCallbacksAndMessages(null)
        if (webview != null) {
            webview.destroy()
            webview.visibility = View.GONE
        }
        mPresenter?.release()
        if (player_view != null) {
            player_view.unBindPlayer()
        }
    }

    override fun onResume() {
        super.onResume()
        if (showLeBo) {//显示投屏图标
            play_container.visibility = View.GONE
            lebo_detail_lay.visibility = View.VISIBLE
            if (webview != null) {
                webview.onResume()
            }
            if (player_view != null) {
                // While casting, a player that onPause paused stays paused; autoPlay is cleared so
                // a later resume does not restart it.
                if (autoPlay) {
                    player_view.pause()
                    autoPlay = false
                }
            }
        } else {
            if (webview != null) {
                webview.onResume()
            }
            if (player_view != null) {
                // Not casting: the player that onPause paused resumes.
                if (autoPlay) {
                    player_view.resume()
                    autoPlay = false
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (webview != null) {
            webview.onPause()
        }
        // Only a player that can pause is paused here, and only then is autoPlay set, so onResume
        // never resumes a player this method did not pause.
        if (player_view != null && player_view.canPause()) {
            player_view.pause()
            autoPlay = true
        }
    }

    override fun addListener() {
        collect_box.setOnCheckedChangeListener(mCollectChangeListener)
        input_action.setOnClickListener { onClickView(it) }
        share_btn.setOnClickListener { onClickView(it) }
        comment_btn_layout.setOnClickListener { onClickView(it) }
    }


    // Sends the three bottom-bar clicks to the presenter; any other id does nothing.
    fun onClickView(view: View) {

        when (view.id) {
            R.id.input_action -> {
                mPresenter!!.writeComment()
            }
            R.id.share_btn -> {
                mPresenter!!.share(content, isVideo)
            }
            R.id.comment_btn_layout -> {
                mPresenter!!.goCommentList()
            }
        }
    }


    override fun setPresenter(presenter: ArticleDetailPresenter) {
        mPresenter = presenter
    }

    // A network error shows a retry that reloads the article info and switches back to the loading
    // state; any other failure shows the empty state.
    override fun loadArticleFail(netError: Boolean, msg: String) {
        showToast(msg)
        if (netError) {
            mLoadingView?.setNetErrorStatus(View.OnClickListener {
                mPresenter!!.loadArticleInfo()
                mLoadingView?.setLoadingStatus("")
            })
        } else {
            mLoadingView?.setEmptyStatus("")
        }
    }

    override fun loadArticleUrl(url: String) {
        LogUtil.eTJ("loadArticleUrl:url:$url")
        webview.loadUrl(url)
    }

    override fun updateArticleInfo(info: ArticleInfo?) {}

    override fun updateArticleComment(info: ArticleInfo?) {
        if (null == info) {
            return
        }
        val commentNum = info.commentNum
        // A count of zero or less hides the badge rather than showing 0.
        if (commentNum > 0) {
            comment_count_text.visibility = View.VISIBLE
            comment_count_text.text = commentNum.toString()
        } else {
            comment_count_text.visibility = View.GONE
        }
        //评论大于5条，显示加载更多， 否则显示 no more 不需要了
        frame_web_video.mode = if (commentNum > 5) PtrFrameLayout.Mode.LOAD_MORE else PtrFrameLayout.Mode.NONE

        // The listener is detached while isChecked is set so that showing the server's collect
        // state does not send a collect request back.
        collect_box.setOnCheckedChangeListener(null)
        collect_box.isChecked = info.isCollect
        collect_box.setOnCheckedChangeListener(mCollectChangeListener)
        // The comment input and the comment button work only when isCom is exactly 1.
        input_action.isEnabled = info.isCom == 1
        comment_btn_layout.isEnabled = info.isCom == 1
        comment_btn.isSelected = info.commentNum > 0
        updateArticleCommentList()
    }

    override fun updateArticleCommentList() {
        //刷新webview评论列表
        webview.evaluateJavascript("addComments();", null)
    }

    // Must run only after article info has loaded, since its id is dereferenced with !!; CLEAR_TOP
    // brings back a comment list already in the task instead of stacking another.
    override fun goCommentList() {
        val intent = Intent(this, ArticleCommentListUI::class.java)
        val bundle = Bundle()
        val info = mPresenter!!.getArticleInfo()
        bundle.putString("id", info!!.id)
        intent.putExtra("data", bundle)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }

    override fun shareArticle(shareInfo: ShareInfo) {
        showShareDialog(shareInfo, CustomPlatformActionListener(this, null, shareInfo))
    }

    override fun goLogin() {
        LoginUI.startActivity(this)
    }

    override fun showCommentDialog(info: ArticleInfo?) {
        //还未登录 直接转去登录
        val masterInteractor = MasterManager.getInteractor()
        // Login is checked before the info null check, so a logged-out user goes to login even
        // when info is missing.
        if (!masterInteractor.isLogin) {
            LoginUI.startActivity(this)
            return
        }
        if (null == info) {
            return
        }
        if (null == mInputDialog) {
            mInputDialog = CommentInputDialog()
            mInputDialog!!.setInputListener(object : CommentInputView.onInputListener {
                // Submitting hands the text and optional image path to the presenter and shows
                // loading in the dialog until onAddComment resets and closes it.
                override fun onInputComplete(content: String, imagePath: String?, info: Any?) {
                    mPresenter!!.addComment(content, imagePath)
                    mInputDialog!!.showLoading()
                }

                override fun onInputCancel() {

                }
            })
        }
        // isAdded keeps the same fragment from being shown twice; image upload is offered only
        // when iscomUpload is 1.
        if (!mInputDialog!!.isAdded) {
            mInputDialog!!.show(supportFragmentManager, CommentInputDialog::class.simpleName)
            mInputDialog!!.setInputParams("", info.iscomUpload == 1)
        }
    }

    override fun onCollectChanged(collected: Boolean) {
        showToast(if (collected) "收藏成功！" else "已取消收藏")
    }

    // Shared listener, reattached after every programmatic change, so only user taps reach the
    // presenter's collect call.
    var mCollectChangeListener: CompoundButton.OnCheckedChangeListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        if (null != mPresenter) {
            mPresenter!!.collect(isChecked)
        }
    }

    override fun onCollectFail(collected: Boolean, code: Int, msg: String) {
        // Sets the box to the opposite of collected with the listener detached, so the revert does
        // not trigger another request.
        collect_box.setOnCheckedChangeListener(null)
        collect_box.isChecked = collected.not()
        collect_box.setOnCheckedChangeListener(mCollectChangeListener)
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg)
        }
    }

    override fun onAddComment(code: Int, msg: String, info: CommentInfo?) {
        // A non-null info counts as success and asks the page to show the new comment through
        // publishComment(0); otherwise the given message is shown.
        if (null != info) {
            showToast(getString(R.string.publish_comment_success))
            webview.loadUrl("javascript:publishComment(0)")
        } else {
            showToast(msg)
        }
        // Runs on both outcomes, so the dialog must already have been created by
        // showCommentDialog.
        mInputDialog!!.resetView()
        mInputDialog!!.dismissAllowingStateLoss()
    }

    override fun getVideoDuration(): Int {
        return player_view.getDuration()
    }

    private fun setCurrentTime(time: Int) {
        // Formats the seek bar position with DateUtil for the current-time label.
        app_lebo_detail_currentTime.text = DateUtil.generateDurationTime(time)
    }

    override fun onBackPressed() {
        // If the player reports that it handled back, the activity stays open.
        if (player_view.onBackPressed()) {
            return
        }
        super.onBackPressed()
    }

    // Turns SDK callbacks into handler messages: 2 on loading, 3 on start, 4 on each position
    // update, 5 on pause, and 1 on a stop before any start.
    var playerListener: ILelinkPlayerListener = object : ILelinkPlayerListener {
        override fun onPositionUpdate(duration: Long, position: Long) {
            Log.e("lebo_lbt", "duration:$duration")//总时长
            Log.e("lebo_lbt", "position:$position")//当前播放时长
            // Duration and position travel as longs in the message bundle; message 4 narrows them
            // to Int.
            val message = Message()
            val bundle = Bundle()
            bundle.putLong("duration", duration)
            bundle.putLong("position", position)
            message.data = bundle
            message.what = 4
            handler.sendMessage(message)
        }

        override fun onInfo(what: Int, extra: Int) {
        }

        override fun onInfo(what: Int, s: String) {
        }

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
            // A stop with no start seen during this screen's life posts message 1, the install
            // prompt.
            if(!isSuccess){
                handler.sendEmptyMessage(1)
            }
        }

        override fun onError(what: Int, extra: Int) {
        }

        override fun onSeekComplete(position: Int) {
        }

        override fun onVolumeChanged(percent: Float) {

        }
    }

    //播放更新的属性
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {
                    // Shown only while isNeedShowDialog is true; both buttons call closeLebo,
                    // which clears the flag, so later stop events show nothing until a new casting
                    // attempt.
                    if (isNeedShowDialog) {
                        val v = LayoutInflater.from(this@ArticleDetailUI).inflate(R.layout.dialog_install_lebo, null)
                        val builder = AlertDialog.Builder(this@ArticleDetailUI)
                        builder.setView(v)
                        val dialog = builder.create()
                        dialog.setCancelable(true)
                        val view_pairing =
                            View.inflate(this@ArticleDetailUI, R.layout.dialog_install_lebo, null)
                        val btn_install = view_pairing.findViewById<View>(R.id.btn_install)
                        val btn_cancel = view_pairing.findViewById<View>(R.id.btn_cancel)
                        // Opens the given page in WebViewActivity with showLoading and showMore
                        // set to false, then closes the dialog and casting.
                        btn_install.setOnClickListener {
                            val intent = Intent(this@ArticleDetailUI, WebViewActivity::class.java)
                            val bundle = Bundle()
                            bundle.putString("url", "http://cdn.hpplay.com.cn/h5/app/InstallationTutorial.html")
                            bundle.putBoolean("showLoading", false)
                            bundle.putBoolean("showMore", false)
                            intent.putExtra("data", bundle)
                            startActivity(intent)
                            dialog.dismiss()
                            closeLebo()
                        }

                        // view_pairing replaces the view set on the builder, so its buttons are
                        // the ones wired here and the ones the user sees.
                        dialog.setView(view_pairing)
                        dialog.show()
                        //取消
                        btn_cancel.setOnClickListener {
                            dialog.dismiss()
                            closeLebo()
                        }
                    }

                }
                2 -> {
                    lebo_detail_toast_info_txt.text = "视频投屏中"
                    isLeBoIng = true
                }
                3 -> {//开始播放
                    lebo_detail_toast_info_txt.text = "正在“" + name + "”上播放"
                    app_lebo_detail_play.setImageResource(R.drawable.btn_player_play)
                    // If the local player has a position above zero, the cast is sought to that
                    // value, so remote playback picks up where the local player stopped.
                    if (player_view.getNowDate() > 0) {
                        LelinkSourceSDK.getInstance().seekTo(player_view.getNowDate())
                    }
                    isLeBoIng = false
                    isStop = false
                }
                4 -> {//正在播放
                    val data = msg.getData()
                    // The seek bar's max becomes the duration and its progress the position; for
                    // example duration 120 and position 30 give a bar a quarter full. setProgress
                    // also fires onProgressChanged, which refreshes the current-time label.
                    val duration = data.getLong("duration").toInt()
                    val position = data.getLong("position").toInt()
                    Log.e("lebo_lbt", DateUtil.generateDurationTime(position))
                    app_lebo_detail_endTime.setText("/" + DateUtil.generateDurationTime(duration))
                    app_lebo_detail_seekBar.setMax(duration)
                    app_lebo_detail_seekBar.setProgress(position)
                }
                5 -> {
                    app_lebo_detail_play.setImageResource(R.drawable.btn_player_pause)
                    isStop = true
                    isLeBoIng = false
                }
                6 -> {
                    isNeedShowDialog = true
                    val infos = LelinkSourceSDK.getInstance().connectInfos
                    // Every connected device that is online gets a start-play call with leBoUrl
                    // and loop mode 0, and name and lelinkPlayerInfo end up holding the last
                    // online one. When connections exist but none is online, nothing happens; when
                    // there are none, the device screen opens with request code 1000.
                    if (infos != null && infos.size > 0) {
                        val size = infos.size
                        for (i in 0 until size) {
                            if (infos[i].isOnLine) {
                                val mLelinkPlayerInfo = LelinkPlayerInfo()
                                mLelinkPlayerInfo.type = 102
                                mLelinkPlayerInfo.lelinkServiceInfo = infos[i]
                                mLelinkPlayerInfo.url = leBoUrl
                                mLelinkPlayerInfo.loopMode = 0
                                LelinkSourceSDK.getInstance().startPlayMedia(mLelinkPlayerInfo)
                                name = infos[i].name
                                lelinkPlayerInfo = mLelinkPlayerInfo
                                // Same switch as onResume's casting branch: hide the local player,
                                // show the casting panel and keep the player paused.
                                play_container.visibility = View.GONE
                                lebo_detail_lay.visibility = View.VISIBLE
                                if (webview != null) {
                                    webview.onResume()
                                }
                                if (player_view != null) {
                                    if (autoPlay) {
                                        player_view.pause()
                                        autoPlay = false
                                    }
                                }
                            }
                        }
                    } else {
                        val intent = Intent(this@ArticleDetailUI, LeBoActivity::class.java)
                        intent.putExtra("url", leBoUrl)
                        startActivityForResult(intent, 1000)
                    }
                }
            }
        }
    }

    // Stops remote playback and returns to the local player, restarting it; clearing
    // isNeedShowDialog and showLeBo keeps the install prompt and the casting panel from coming
    // back on later stop events or resumes.
    fun closeLebo(){
        isNeedShowDialog = false
        showLeBo = false
        LelinkSourceSDK.getInstance().stopPlay()
        play_container.visibility = View.VISIBLE
        lebo_detail_lay.visibility = View.GONE
        player_view.start()
    }
}
