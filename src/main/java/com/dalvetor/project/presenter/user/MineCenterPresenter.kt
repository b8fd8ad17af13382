/*
 * Presenter contract for the user's personal center screen: loading the user's info, center data
 * and unread message count, checking login, and opening each sub-page from the screen.
 */
package com.dalvetor.project.presenter.user

import com.dalvetor.project.presenter.BasePresenter

interface MineCenterPresenter : BasePresenter {
    fun loadMasterInfo()

    fun loadUserCenter()

    fun goMsg()

    fun goPrize()

    fun goMineComment()

    fun goTipOff()

    fun goCollect()
    fun goLogin()

    fun goCoinDetail()

    fun goTaskCenter()

    fun goMallWithUrl(url: String?)
    fun goUserInfoDetail()
    /**
     * Navigation methods in the implementation use this to decide between opening a page and
     * redirecting to login.
     */
    fun isLogin(): Boolean
    fun goCallCs()

    fun goCooperation()

    fun goSetting()

    fun goMyAct()

    fun goMySubscribe()

    fun loadUserNewMsgCount()

    fun clickAvatar()

    fun clickNickName()

    fun goRead()
}
