/*
 * An activity that shows a user's profile page, with two fragment tabs, a header with avatar, name
 * and medal level, and four message counters. It reads the user id and a tab flag from the
 * launching intent, which the companion start methods fill. initData relies on mUserId and the
 * views set up in initView, so it must run after initView. The header comes from the locally held
 * master info when the id matches the logged-in user, and from a network request otherwise. The
 * counters are always fetched from the network, again whenever the avatar is clicked.
 */
package com.dalvetor.project.ui.mine.view

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.core.content.ContextCompat

import com.jaeger.library.StatusBarUtil
import com.dalvetor.project.R
import com.dalvetor.project.main.image.GlideImageLoader
import com.dalvetor.project.model.api.ApiFactory
import com.dalvetor.project.model.api.HttpCallback
import com.dalvetor.project.model.api.UserApi
import com.dalvetor.project.model.entity.MasterInfo
import com.dalvetor.project.model.entity.UserCenterNewMsgCount
import com.dalvetor.project.model.interactors.impl.MasterManager
import com.dalvetor.project.model.sensorsdata.StatUtils
import com.dalvetor.project.news.tipoff.InterDeleteSuccess
import com.dalvetor.project.news.tipoff.UserTipoffFrag
import com.dalvetor.project.ui.BaseToolbarActivity
import com.dalvetor.project.ui.mine.MedalHelper
import com.dalvetor.project.ui.mine.dialog.AchievementInfoDialog
import com.dalvetor.project.widget.chat.adapter.CommonFragmentPagerAdapter
import kotlinx.android.synthetic.main.ui_user_page.*

/**
 * 用户个人主页
 */
class UserPageUI: BaseToolbarActivity(), InterDeleteSuccess {

    // Taken from the "user_id" extra. It may be null and is passed unchanged to both fragments and
    // to both API calls.
    private var mUserId: String? = null

    // Null until initData assigns it, either synchronously or in the network callback. The
    // achievement click checks it for null before opening the dialog.
    private var mUserInfo: MasterInfo? = null

    override fun initView() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.FFE62E50))
        StatUtils.addAppViewScreenEvent(24, "个人主页")
        mUserId = intent.getStringExtra("user_id")
        val showTipOff = intent.getBooleanExtra("show_tip_off", false)
        val adapter = CommonFragmentPagerAdapter(supportFragmentManager)

        adapter.addFragment(getString(R.string.mine_tipoff), UserTipoffFrag.newInstance(mUserId))
        adapter.addFragment(getString(R.string.mine_comment), MyCommentsOfUserPageFrag.newInstance(mUserId,true))

        frag_container.adapter = adapter
        tabs.setViewPager(frag_container)
        // Pages are indexed in the order they were added: the tip-off page is 0 and the comments
        // page is 1, so this flag selects the comments page.
        if (showTipOff) {
            frag_container.currentItem = 1
        }
        achievement.setOnClickListener { onClick(it) }
        edit_profile.setOnClickListener { onClick(it) }
    }

    override fun initData() {
        // Kotlin == compares string contents, so this is true only when the viewed id equals the
        // logged-in user's id. This also decides which click events onClick reports.
        isMaster = mUserId == MasterManager.getInteractor().userId
        if (isMaster) {
            edit_profile.visibility = View.VISIBLE
            mUserInfo = MasterManager.getInteractor().getMasterInfo()
            updateUserInfoUI()
        }else{
            edit_profile.visibility = View.GONE
            // For other users the header is filled only on success. onError does nothing, so on
            // failure the header keeps its layout defaults.
            ApiFactory.getApi(UserApi::class.java)
                    .getUserInfoNoSign(mUserId, object : HttpCallback<MasterInfo> {
                        override fun onSuccess(code: Int, data: MasterInfo?, vararg args: Any?) {
                            mUserInfo = data
                            updateUserInfoUI()
                        }
                        override fun onError(code: Int, errorMessage: String?, vararg args: Any?) {
                        }
                    })
        }
        loadUserMsgCounts()
    }

    private fun updateUserInfoUI() {
        GlideImageLoader.loadAvatarImageWithFixedSize(this, mUserInfo!!.getThumbialAvatar(), avatar_image)
        val achievementUrl = mUserInfo!!.achievementImgurl
        GlideImageLoader.loadUserAchievement(this, achievementUrl, achievement)
        nickname_text.text = mUserInfo!!.fullname
        // The shown level is the stored level minus one. For example, level 3 shows medal 2 and
        // "Lv.2". If level is null or 0, the same offset is applied to coinLevel.level. If neither
        // is positive, the medal and label are left untouched.
        if ((mUserInfo?.level?:0) > 0) {
            medal.setImageDrawable(MedalHelper.getMedalDrawableByLevel(mUserInfo!!.level-1))
            medialNameTv.text = "Lv." + (mUserInfo!!.level-1)
        } else if (mUserInfo?.coinLevel != null && mUserInfo?.coinLevel?.level!! > 0) {
            medal.setImageDrawable(MedalHelper.getMedalDrawableByLevel(mUserInfo?.coinLevel?.level!!-1))
            medialNameTv.text = "Lv." + (mUserInfo?.coinLevel?.level!!-1)
        }
    }

    override fun getLayoutId() = R.layout.ui_user_page

    override fun addListener() {

    }

    override val toolbarNavigationIcon = R.drawable.ic_nav_back_white

    // Fetches counts for mUserId and writes them into the four counter views. Failures are
    // ignored, so the counters keep whatever they showed before.
    private fun loadUserMsgCounts() {
        ApiFactory.getApi(UserApi::class.java).getUserNewMsgCount(
                mUserId,
                object : HttpCallback<UserCenterNewMsgCount> {
                    override fun onSuccess(code: Int, response: UserCenterNewMsgCount, vararg args: Any?) {
                        my_comment.setCount(response.commentCount)
                        my_expose.setCount(response.brokenNewsCount)
                        my_read.setCount(response.readCount)
                        my_collection.setCount(response.collectCount)
                    }

                    override fun onError(code: Int, errorMessage: String?, vararg args: Any?) {
                    }
                })
    }

    // Shared handler for the achievement and edit_profile views. Achievement clicks log a
    // different event id for one's own page (23) than for another user's page (24).
    fun onClick(v: View) {
        when (v.id) {
            R.id.achievement -> {
                if (isMaster) {
                    StatUtils.addAppClickEvent(23, "我的个人主页-头像")
                } else {
                    StatUtils.addAppClickEvent(24, "Ta的个人主页-头像")
                }
                mUserInfo?.let { AchievementInfoDialog(this, it).show() }
            }
            R.id.edit_profile -> {
                StatUtils.addAppClickEvent(25, "我的个人主页-编辑资料")
                startActivity(Intent(this, MineInfoUI::class.java))
            }
        }
    }

    // Clicking the avatar reloads only the message counters, not the profile header.
    override fun onClickAvatarImage() {
        loadUserMsgCounts()
    }

    // Assigned in initData and read later in onClick, so clicks before initData see false.
    private var isMaster = false

    companion object {
        @JvmStatic
        fun start(context: Context, userId: String?) {
            start(context, userId, false)
        }

        @JvmStatic
        fun start(context: Context, userId: String?, showTipOff: Boolean) {
            val intent = Intent(context, UserPageUI::class.java)
            intent.putExtra("user_id", userId)
            intent.putExtra("show_tip_off", showTipOff)
            context.startActivity(intent)
        }
    }
}
