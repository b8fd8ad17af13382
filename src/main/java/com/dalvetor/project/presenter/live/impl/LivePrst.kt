/*
 * Runs a live studio screen: one full load of the studio's info, then a repeating poll of its base
 * info while the screen is resumed. The poll merges each reply with the cached mLiveInfo in both
 * directions before the view is updated. onResume and the first load reply start the poll, onPause
 * stops it, and release cancels it, detaches the view and clears the model's requests. Every
 * callback checks isActive, meaning a non-null view, before touching the view, so replies that
 * arrive after release are dropped. Share info, play line, line list and the extra detail panels
 * are all built from the cached info.
 */
package com.dalvetor.project.presenter.live.impl

import android.util.Log

import com.dalvetor.project.R
import com.dalvetor.project.main.DalveTorApplication
import com.dalvetor.project.model.api.ApiFactory
import com.dalvetor.project.model.api.HttpCallback
import com.dalvetor.project.model.api.LiveApi
import com.dalvetor.project.model.callback.LiveCallback
import com.dalvetor.project.model.domain.ShareInfo
import com.dalvetor.project.model.entity.LiveInfoBean
import com.dalvetor.project.model.entity.LiveInfoDetail
import com.dalvetor.project.model.entity.LiveLineBean
import com.dalvetor.project.model.http.ResponseCallback
import com.dalvetor.project.model.interactors.LiveModel
import com.dalvetor.project.model.interactors.impl.LiveManager
import com.dalvetor.project.model.interactors.impl.MasterManager
import com.dalvetor.project.model.thread.Dispatcher
import com.dalvetor.project.model.utils.common.LogUtil
import com.dalvetor.project.presenter.ActivityPresenter
import com.dalvetor.project.ui.live.LiveIndexContract
import com.dalvetor.project.ui.share.ShareContract

import org.json.JSONObject

class LivePrst(mView: LiveIndexContract.View?) : ActivityPresenter(), LiveIndexContract.Presenter {

    /**
     * Set to true when any loadLiveStudio reply arrives, whether it succeeded or failed.
     */
    var updateRunning = false
    /**
     * True only between onResume and onPause; it decides whether a load reply may start polling.
     */
    private var mResumed = false
    private var mLivingLine: LiveLineBean? = null
    var mView: LiveIndexContract.View? = mView
    private var mLiveId: String? = null
    /**
     * 10 * 1000 = 10000, the delay passed to Dispatcher between two polls.
     */
    private val refreshLiveInfoTime = 10 * 1000

    var mLiveModel: LiveModel = LiveManager.createLiveModel()

    /**
     * The latest full studio info. The poll sends no request while this is null, and each poll
     * reply updates it.
     */
    var mLiveInfo: LiveInfoBean? = null

    /**
     * 轮询获取直播间信息
     */
    private val refreshLiveStudioTask = Runnable { refreshLiveStudio() }


    override fun init() {}

    /**
     * Keeps the id because refreshLiveStudio and addLove read mLiveId later.
     */
    override fun initLive(liveId: String?) {
        mLiveId = liveId
        this.loadLiveStudio(mLiveId, true)
    }

    /**
     * Polling may start before the first load finishes, but refreshLiveStudio sends no request
     * until mLiveId and mLiveInfo are both set.
     */
    override fun onResume() {
        super.onResume()
        mResumed = true
        startRefreshLiveStudioTask()
    }

    override fun onPause() {
        super.onPause()
        mResumed = false
        stopRefreshLiveStudioTask()
    }

    /**
     * 加载直播间详情
     */
    override fun loadLiveStudio(liveId: String?, enableAddCount: Boolean) {
        // On code 0 the bean goes to the view and is cached, even when no view is attached. Any
        // other code sends the error to the view, with a null message turned into an empty string.
        this.mLiveModel!!.getLiveStudio(liveId, true, object : LiveCallback.SampleCallback() {

            override fun onGetLiveStudio(code: Int, bean: LiveInfoBean?, msg: String?) {
                updateRunning = true
                when (code) {
                    0 -> {
                        if (isActive) {
                            mView!!.onLoadLiveInfo(bean)
                        }
                        mLiveInfo = bean
                        // The extra panels are filled only when the reply is the LiveInfoDetail
                        // subtype.
                        if(bean is LiveInfoDetail) handlerLiveExtendData(bean)
                    }
                    else -> if (isActive) {
                        mView!!.onLoadLiveError(code, msg.orEmpty())
                    }
                }
                // Polling starts after the first reply, whether it succeeded or failed, while resumed.
                if (mResumed && isActive) startRefreshLiveStudioTask()
                // The browse count rises by 1 on every reply, including failed ones.
                MasterManager.getInteractor().addBrowseTimes(1)
            }
        })
    }

    /**
     * Uses a single Runnable instance so that stopRefreshLiveStudioTask can cancel the post by
     * referring to that same object.
     */
    private fun startRefreshLiveStudioTask() {
        Dispatcher.delayRunOnUiThread(refreshLiveStudioTask, refreshLiveInfoTime)
    }

    private fun stopRefreshLiveStudioTask() {
        Dispatcher.removeDelayAction(refreshLiveStudioTask)
    }

    /**
     * One poll cycle. The next run is always scheduled at the end, so polling continues until
     * onPause or release removes the task.
     */
    override fun refreshLiveStudio() {
        // onResume and the load reply can both schedule the task, so each run first removes any
        // other pending post to keep only one polling chain.
        stopRefreshLiveStudioTask()
        val liveId = mLiveId
        if (liveId != null && mLiveInfo != null) {
            // The base reply is merged with the cached info: five fields from the cache are copied
            // into the reply before the view sees it, and live counters from the reply are copied
            // into the cache. Replies with a non-zero code are ignored.
            this.mLiveModel!!.getBaseLiveStudio(liveId,
                object : LiveCallback.SampleCallback() {
                    override fun onGetLiveStudio(code: Int, bean: LiveInfoBean?, msg: String?) {
                        when (code) {
                            0 -> if (isActive && bean != null) {
                                bean.adVideo = mLiveInfo!!.adVideo
                                bean.isAllowComment = mLiveInfo!!.isAllowComment
                                bean.description = mLiveInfo!!.description
                                bean.isSubscribed = mLiveInfo!!.isSubscribed
                                bean.liveImg = mLiveInfo!!.liveImg
                                mView!!.updateLiveInfo(bean)
                                if (mLiveInfo!!.status != bean.status) {
                                    mLiveInfo!!.status = bean.status
                                }
                                // After this, getShareInfo and getLiveInfo reflect the latest
                                // title, line list and counts.
                                mLiveInfo!!.participationNum = bean.participationNum
                                mLiveInfo!!.title = bean.title
                                mLiveInfo!!.liveLines = bean.liveLines
                                mLiveInfo!!.praise = bean.praise
                            }
                        }
                    }

                })
        }
        Dispatcher.delayRunOnUiThread(refreshLiveStudioTask, refreshLiveInfoTime)
    }

    fun  noLeBo(){
        // The raw response string is passed to the view as the id. Errors are dropped.
        ApiFactory.getApi(LiveApi::class.java).getLiveNoLeBo(object : HttpCallback<String> {
            override fun onSuccess(code: Int, response: String?, vararg args: Any) {
                Log.e("asd", response)
                    mView?.getLeBoId(response)
            }

            override fun onError(code: Int, errorMessage: String?, vararg args: Any?) {

            }

        })
    }

    override fun getLiveChatMsg() {

    }

    override fun loadLiveExtends() {}


    /**
     * Uses the id saved by initLive. The result is only logged.
     */
    override fun addLove() {
        mLiveModel?.addLove(mLiveId, object : ResponseCallback {
            override fun onSuccess(code: Int, result: JSONObject?, msg: String?) {
                LogUtil.d(this@LivePrst.javaClass.simpleName, "code = [$code], result = [$result], msg = [$msg]")
            }

            override fun onError(code: Int, errorMessage: String?) {
                LogUtil.d(this@LivePrst.javaClass.simpleName, "code = [$code], errorMessage = [$errorMessage]")
            }
        })
    }

    override fun loadLiveLines(liveId: String?) {
        //获取直播间线路状态
        mLiveModel?.getLiveLines(mLiveInfo!!.id, object : LiveCallback.SampleCallback() {
            override fun onGetLiveLines(code: Int, lines: List<LiveLineBean>?) {
                if (isActive) {
                    mView!!.updateLines(lines)
                }
            }
        })
    }

    /**
     * The view is set to null after polling stops, so any reply still in flight fails isActive and
     * does not touch the view.
     */
    override fun release() {
        super.release()
        stopRefreshLiveStudioTask()
        this.mView = null
        mLiveModel?.cleanLiveRequest()
    }

    override fun isActive(): Boolean {
        return mView != null
    }

    override fun getLiveInfo(): LiveInfoBean? {
        return mLiveInfo
    }

    override fun setPlayLine(line: LiveLineBean?) {
        mLivingLine = line
    }

    override fun getPlayLine(): LiveLineBean? {
        return mLivingLine
    }

    /**
     * Returns null until a load has succeeded. The title is the cached title placed into a string
     * resource format.
     */
    override fun getShareInfo(): ShareInfo? {
        val liveInfoBean = mLiveInfo
        if (liveInfoBean != null) {
            val shareInfo = ShareInfo()
            shareInfo.title = DalveTorApplication.getsIntance().getString(R.string.live_share_title_format, liveInfoBean.title)
            shareInfo.description = liveInfoBean.description
            shareInfo.imageUrl = liveInfoBean.thumbnail
            shareInfo.href = liveInfoBean.shareUrl
            shareInfo.targedId = liveInfoBean.id
            shareInfo.srcName = liveInfoBean.title
            shareInfo.srcType = ShareContract.SHARE_TYPE.LIVE_STUDIO
            shareInfo.setTarget(liveInfoBean)
            return shareInfo
        }
        return null
    }

    override fun isLogin(): Boolean {
        return MasterManager.getInteractor().isLogin
    }

    override fun getLiveInfoDetail(): LiveInfoDetail? {
        val liveInfoBean = mLiveInfo
        // Null when nothing is cached or when the cached bean is the base type, such as after a
        // base-only load.
        return if (liveInfoBean is LiveInfoDetail) liveInfoBean else null
    }


    override fun handlerLiveExtendData(detail: LiveInfoDetail?) {
        if (!isActive || detail == null) return
        mView!!.showPrizesView(detail.liveStudioPrizes)//抽奖活动
        mView!!.showGoodsView(detail.liveStudioGoods)//商品列表
        mView!!.showArticleView(detail.liveStudioInfos)//文案列表
        mView!!.showLiveHistoryView(detail.endLiveStudios)//历史直播
        mView!!.showNavView(detail.liveNavInfos)//免流无忧nav标签
    }

}
