/*
 * Contract between the live room screen and its presenter. The View gets the live info, errors,
 * the LeBo id, status changes and playback lines. LiveExtendsView shows the extra lists for
 * prizes, history, articles, nav and goods. Presenter loads the live room and its lines and keeps
 * the chosen line. ExtendsPresenter loads the extras and holds the LiveInfoDetail they come from.
 */
package com.dalvetor.project.ui.live

import com.dalvetor.project.model.domain.ShareInfo
import com.dalvetor.project.model.domain.exchange.PrizeInfo
import com.dalvetor.project.model.domain.home.ArticleInfo
import com.dalvetor.project.model.entity.GoodsInfo
import com.dalvetor.project.model.entity.LiveInfoBean
import com.dalvetor.project.model.entity.LiveInfoDetail
import com.dalvetor.project.model.entity.LiveLineBean
import com.dalvetor.project.presenter.BasePresenter
import com.dalvetor.project.view.BaseView

interface LiveIndexContract {
    /**
     * Extends LiveExtendsView, so one screen class has to implement both the core callbacks and
     * the extra-list callbacks.
     */
    interface View : LiveExtendsView {
        fun onLoadLiveInfo(liveInfo: LiveInfoBean?)

        fun onLoadLiveError(code: Int, msg: String)

        fun getLeBoId(id: String?)

        fun updateLiveInfo(liveInfo: LiveInfoBean?)

        fun updateLiveStatus(liveInfo: LiveInfoBean?, status: Int)

        fun updateLines(list: List<LiveLineBean>?)
    }

    /**
     * Typed on this contract's Presenter, so the bound presenter is a Presenter and not just a
     * BasePresenter.
     */
    interface LiveExtendsView : BaseView<Presenter> {
        fun showPrizesView(list: List<PrizeInfo>?)

        fun showLiveHistoryView(list: List<LiveInfoBean>?)

        fun showArticleView(list: List<ArticleInfo>?)

        fun showNavView(list: List<LiveInfoDetail.NavInfo>?)

        fun showGoodsView(list: List<GoodsInfo>?)
    }

    /**
     * Extends ExtendsPresenter, so one presenter object serves both View parts.
     */
    interface Presenter : ExtendsPresenter {

        fun addLove()

        fun getLiveChatMsg()

        fun initLive(liveId: String?)

        fun getShareInfo(): ShareInfo?
        fun getLiveInfo(): LiveInfoBean?
        fun getPlayLine(): LiveLineBean?
        fun loadLiveLines(liveId: String?)
        /**
         * Pairs with getPlayLine, which returns whatever line was last set here.
         */
        fun setPlayLine(line: LiveLineBean?)
        /**
         * refreshLiveStudio takes no id, so the presenter has to keep the live id from an earlier
         * load.
         */
        fun loadLiveStudio(liveId: String?, enableAddCount: Boolean)
        fun refreshLiveStudio()

        /**
         * 当前是否登陆
         */
        fun isLogin(): Boolean
    }

    interface ExtendsPresenter : BasePresenter {
        fun loadLiveExtends()
        fun getLiveInfoDetail(): LiveInfoDetail?
        fun handlerLiveExtendData(liveInfoDetail: LiveInfoDetail?)
    }
}
