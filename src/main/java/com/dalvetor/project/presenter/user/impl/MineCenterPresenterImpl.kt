/*
 * Connects the personal center view to the MasterInteractor, and keeps the view up to date from
 * both direct loads and EventBus events. The constructor binds the view in both directions and
 * registers on the default EventBus, so release must be called to unregister it. Most navigation
 * methods first pass through checkLogin, which sends the user to login instead when no one is
 * logged in. A few entries skip that check. User info and coin events redraw the info and refetch
 * the unread count. Badge events update the view only for types 11, 12 and 13.
 */
package com.dalvetor.project.presenter.user.impl

import android.util.Log

import com.dalvetor.project.model.db.entity.BadgeEntity
import com.dalvetor.project.model.event.UserEvent
import com.dalvetor.project.model.interactors.BadgeInteractor
import com.dalvetor.project.model.interactors.MasterInteractor
import com.dalvetor.project.model.interactors.impl.MasterManager
import com.dalvetor.project.model.manager.ModelFactory
import com.dalvetor.project.model.thread.Dispatcher
import com.dalvetor.project.presenter.FragmentPresenter
import com.dalvetor.project.presenter.user.MineCenterPresenter
import com.dalvetor.project.view.mine.MineCenterView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineCenterPresenterImpl(private val mInfoView: MineCenterView, private val mInteractor: MasterInteractor) : FragmentPresenter(), MineCenterPresenter {

    /**
     * The base presenter gets the view, the view gets this presenter, and the instance subscribes
     * to the default bus, which keeps a reference to it until release unregisters it.
     */
    init {
        setMvpView(mInfoView)
        mInfoView.setPresenter(this)
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(userEvent: UserEvent) {
        // Only user info or coin load events matter here, and only while isActive. masterInfo is
        // read fresh from the interactor, then the unread count is requested again.
        if (userEvent.what == UserEvent.EVENT_LOAD_USER_INFO || userEvent.what == UserEvent.EVENT_LOAD_USER_COIN) {
            if (isActive) {
                mInfoView.updateMasterInfo(mInteractor.masterInfo)
                loadUserNewMsgCount()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(badge: BadgeEntity) {
        Log.d("app", "onEventMainThread() called with: badge = [$badge]")
        // Badges of any other type are ignored.
        if (badge.type == 11 || badge.type == 12 || badge.type == 13) {
            mInfoView.updateBadge(badge)
        }
    }

    override fun release() {
        // The base release runs first, and the EventBus subscription is dropped afterwards.
        super.release()
        EventBus.getDefault().unregister(this)
    }

    override fun isLogin(): Boolean {
        return mInteractor.isLogin
    }

    override fun loadMasterInfo() {
        // If any step throws a NullPointerException, the method stops quietly and the remaining
        // steps, including the badge load, are skipped.
        try {
            mInteractor.loadMasterInfo()
            // Cached info is shown right after the load call only when present. Otherwise the view
            // waits for a later user event.
            if (mInteractor.masterInfo != null) {
                mInfoView.updateMasterInfo(mInteractor.masterInfo)
            }
            // The coin request is made with a null argument.
            mInteractor.getUserCoin(null)

            // Badges are read 100 ms later on the UI thread instead of during this call.
            Dispatcher.delayRunOnUiThread(Runnable { loadBadges() }, 100)
        } catch (e: NullPointerException) {
        }

    }

    private fun loadBadges() {
        // Asks for types 11 through 14, so type 14 reaches the view here even though the event
        // handler never forwards it.
        val badgeEntities = ModelFactory.getModel(BadgeInteractor::class.java).getBadges(11, 12, 13, 14)
        for (entity in badgeEntities) {
            mInfoView.updateBadge(entity)
        }
    }

    override fun loadUserCenter() {
        mInteractor.loadUserCenterInfo()
    }

    override fun goMsg() {
        if (checkLogin()) {
            mInfoView.goMsg()
        }

    }

    //假如没有登录，就跳转到登录页面
    fun checkLogin(): Boolean {
        // The login state is captured before any redirect. Callers therefore see false and skip
        // their own navigation after goLogin has run.
        val isLogin = isLogin()
        if (!isLogin()) {
            goLogin()
        }
        return isLogin
    }


    override fun goPrize() {
        if (checkLogin()) {
            mInfoView.goPrize()
        }

    }

    override fun goMineComment() {
        if (checkLogin()) {
            mInfoView.goMineComment()
        }
    }

    override fun goTipOff() {
        if (checkLogin()) {
            mInfoView.goTipOff()
        }
    }

    override fun goCollect() {
        if (checkLogin()) {
            mInfoView.goCollect()
        }
    }

    override fun goLogin() {
        mInfoView.goLogin()
    }

    override fun goCoinDetail() {
        if (checkLogin()) {
            mInfoView.goCoinDetail()
        }
    }

    override fun goTaskCenter() {
        if (checkLogin()) {
            mInfoView.goTackCenter()
        }
    }

    override fun goMallWithUrl(url: String?) {
        if (checkLogin()) {
            mInfoView.goMallWithUrl(url)
        }
    }

    override fun goUserInfoDetail() {
        // This reads the interactor from MasterManager instead of the injected mInteractor, and
        // redirects through the view directly instead of through checkLogin.
        val interactor = MasterManager.getInteractor()
        if (!interactor.isLogin) {
            mInfoView.goLogin()
        } else {
            mInfoView.goUserInfoDetail()
        }
    }

    /**
     * This one, goCooperation, goSetting and goRead forward to the view without any login check.
     */
    override fun goCallCs() {
        mInfoView.goCallCs()
    }

    override fun goCooperation() {
        mInfoView.goCooperation()
    }

    override fun goSetting() {
        mInfoView.goSetting()
    }

    override fun goMyAct() {
        if (checkLogin()) {
            mInfoView.goMyAct()
        }
    }

    override fun goMySubscribe() {
        if (checkLogin()) {
            mInfoView.goMySubscribe()
        }
    }

    override fun loadUserNewMsgCount() {
        val interactor = MasterManager.getInteractor()
        // A success passes the count to the view, and an error is only printed. The subscription
        // is not stored, so it is never disposed here.
        interactor.userNewMsgCount.subscribe({ count -> mInfoView.updateUserNewMsgCount(count) }, { throwable -> throwable.printStackTrace() })
    }

    override fun clickAvatar() {
        // Same gate as checkLogin, written inline. A logged-out user is sent to login instead.
        if (isLogin()) {
            mInfoView.goAchievementGrade()
        } else {
            goLogin()
        }
    }

    override fun clickNickName() {
        if (isLogin()) {
            mInfoView.goMineInfo()
        } else {
            goLogin()
        }

    }

    override fun goRead() {
        mInfoView.goRead()
    }

    /**
     * Left empty, because binding and bus registration happen in the class's init block.
     */
    override fun init() {

    }
}
