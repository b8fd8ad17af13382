/*
 * Declares the screen side of a view–presenter pair bound to MineCenterPresenter: parameterless
 * go… methods for navigation targets, plus update methods that receive badge, master-info and
 * new-message-count data, all of which accept null.
 */
package com.dalvetor.project.view.mine

import com.dalvetor.project.model.db.entity.BadgeEntity
import com.dalvetor.project.model.entity.MasterInfo
import com.dalvetor.project.model.entity.UserCenterNewMsgCount
import com.dalvetor.project.presenter.user.MineCenterPresenter
import com.dalvetor.project.view.BaseView

interface MineCenterView : BaseView<MineCenterPresenter> {

    fun goTackCenter()

    fun goMineInfo()

    fun goPrize()

    fun goRead()

    fun goMineComment()

    fun goCooperation()

    fun goSetting()

    fun goUserInfoDetail()

    /**
     * The mall target URL is nullable, so implementations must handle a missing link.
     */
    fun goMallWithUrl(url: String?)

    fun goCollect()

    fun goLogin()

    fun goCallCs()

    fun goMsg()

    fun goTipOff()

    fun goMyAct()

    fun goCoinDetail()

    fun updateBadge(badgeEntity: BadgeEntity?)

    fun goAchievementGrade()

    fun goMySubscribe()

    fun updateMasterInfo(masterInfo: MasterInfo?)

    fun updateUserNewMsgCount(userCenterNewMsgCount: UserCenterNewMsgCount?)
}
