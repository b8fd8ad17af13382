/*
 * Shows a grade and achievement screen in one of two modes, chosen by the "user_id" extra. Without
 * the extra it shows the signed-in user's level, coin progress and selectable achievements. With
 * it, it shows only another user's gained achievements. initData picks the mode, fills the header
 * from MasterManager's cached master info and requests the achievement list, which updateList
 * merges into the adapter. Tapping "use" on an entry sends the choice to the server, then updates
 * the cached master info, reloads the header image and posts a user-info reload event.
 */
package com.dalvetor.project.ui.mine.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.jaeger.library.StatusBarUtil
import com.dalvetor.project.InternalLinksTool
import com.dalvetor.project.R
import com.dalvetor.project.main.image.GlideImageLoader
import com.dalvetor.project.model.api.ApiFactory
import com.dalvetor.project.model.api.HttpCallback
import com.dalvetor.project.model.api.UserApi
import com.dalvetor.project.model.entity.AchievementInfo
import com.dalvetor.project.model.entity.MasterInfo
import com.dalvetor.project.model.event.UserEvent
import com.dalvetor.project.model.interactors.impl.MasterManager
import com.dalvetor.project.model.manager.config.ServerUrlConfig
import com.dalvetor.project.model.sensorsdata.StatUtils
import com.dalvetor.project.ui.BaseToolbarActivity
import com.dalvetor.project.ui.mine.AchievementAdapter
import com.dalvetor.project.ui.mine.MedalHelper
import com.dalvetor.project.ui.mine.dialog.AchievementIntroDialog
import com.dalvetor.project.ui.mine.dialog.AchievementProgressDialog

import java.util.Date

import org.greenrobot.eventbus.EventBus

/**
 * 成就等级界面
 */

class AchievementGradeUI : BaseToolbarActivity(), AchievementAdapter.OnAchievementClickListener {

    /**
     * Id whose achievements are requested: the intent extra, or the signed-in user's id when that
     * extra is empty.
     */
    private var mUserId:String?=null
    private var mAdapter = AchievementAdapter()
    /**
     * True for the signed-in user's own screen. It is set in initData and read afterwards by
     * updateList, the click handlers and the adapter.
     */
    private var isMaster=true

    override fun getLayoutId(): Int {
        return R.layout.ui_achievement_grade
    }
    override val toolbarNavigationIcon: Int
        get() = R.drawable.ic_nav_back_white

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tints the status bar after super.onCreate has set up the activity.
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.FFE62E50))
    }

    override fun initView() {
        val gradeCoinBg = findViewById(R.id.grade_coin_bg) as TextView
        // Measured widths stay zero until layout has run, so the badge offset is computed in the
        // first global layout pass.
        gradeCoinBg.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val gradeCoinBg = findViewById(R.id.grade_coin_bg) as TextView
                // The listener is removed at once so later layout passes do not move the badge
                // again.
                gradeCoinBg.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val masterManager = MasterManager.getInteractor()
                val info = masterManager.masterInfo
                // Shifts the badge left by half its own width, so its centre rather than its left
                // edge marks the position.
                val paramX = -findViewById<TextView>(R.id.grade_coin_bg).measuredWidth / 2f
                var ratio = 0f
                if (info != null) {
                    // Fraction of next-level coins earned, scaled to the bar's pixel width. For
                    // example, 300 of 1000 coins on a 600px bar with an 80px badge gives -40 + 180
                    // = 140px. Without master info the badge is only shifted back by half its
                    // width.
                    ratio = info.allcoin / info.nextLevelCoin.toFloat()
                    val progressBar = findViewById(R.id.grade_progress_bar) as ProgressBar
                    ratio *= progressBar.measuredWidth
                }

                (findViewById(R.id.grade_coin_bg) as TextView).translationX = paramX + ratio
                (findViewById(R.id.grade_coin) as TextView).translationX = paramX + ratio
            }
        })
        mAdapter.setOnUseClickListener(this)
        val recyclerView = findViewById(R.id.recycler_view) as RecyclerView
        recyclerView.adapter = mAdapter
    }

    override fun initData() {
        mUserId = intent.getStringExtra("user_id")
        // No user_id extra means the own screen. Both branches request the list, but only this
        // branch fills the header.
        if (TextUtils.isEmpty(mUserId)) {
            isMaster = true
            val masterManager = MasterManager.getInteractor()
            mUserId = masterManager.getUserId()
            setTitle(R.string.my_grade_title)
            updateGradeInfoUI()
            loadAchievementList()
        } else {
            isMaster = false
            setTitle(R.string.my_grade_Tade_achievement)
            // Another user's screen hides the whole level and coin header, because
            // updateGradeInfoUI only reads the signed-in user's master info.
            findViewById<ConstraintLayout>(R.id.grade_info)!!.visibility = View.GONE
            loadAchievementList()
        }
        mAdapter.setMaster(isMaster)
        // The avatar extra is null when the screen was opened through the no-argument start.
        mAdapter.setThumbialAvatar(intent.getStringExtra("thumbialAvatar"))
        if (isMaster) {
            StatUtils.addAppViewScreenEvent(27, "我的称号")
        } else {
            StatUtils.addAppViewScreenEvent(28, "Ta的称号")
        }
    }

    /**
     * Fills the header from the cached master info and leaves it untouched when none is cached.
     * Level text and medal use level - 1. The progress bar's max is the next-level coin total and
     * its progress the coins earned, and both badge views show that count.
     */
    private fun updateGradeInfoUI() {
        val masterManager = MasterManager.getInteractor()
        val info = masterManager.masterInfo
        if (info != null) {
            GlideImageLoader.loadAvatarImageWithFixedSize(this, info.thumbialAvatar, findViewById(R.id.avatar) as ImageView)
            GlideImageLoader.loadUserAchievement(this, info.achievementImgurl, findViewById(R.id.achievement) as ImageView)
            (findViewById(R.id.medal) as ImageView).setImageDrawable(MedalHelper.getMedalDrawableByLevel(info.level - 1))
            (findViewById(R.id.level) as TextView).text = getString(R.string.my_grade_level, info.level - 1)
            (findViewById(R.id.next_level_coin) as TextView).text = getString(R.string.my_grade_next_level_coin, info.nextLevelCoin)
            (findViewById(R.id.grade_progress_bar) as ProgressBar).max = info.nextLevelCoin
            (findViewById(R.id.grade_progress_bar) as ProgressBar).progress = info.allcoin
            (findViewById(R.id.grade_coin_bg) as TextView).text = info.allcoin.toString()
            (findViewById(R.id.grade_coin) as TextView).text = info.allcoin.toString()
        }
    }

    private fun loadAchievementList() {
        ApiFactory.getApi(UserApi::class.java)
                .getAllAchievement(mUserId, object :HttpCallback<List<AchievementInfo>> {
                    override fun onError(code: Int, errorMessage: String?, vararg args: Any?) {
                        showToast(errorMessage)
                    }

                    override fun onSuccess(code: Int, response: List<AchievementInfo>?, vararg args: Any?) {
                        // The list is cast to a mutable list because updateList may remove entries
                        // from it in place.
                        updateList(response as MutableList<AchievementInfo>)
                    }
                }
                )
    }

    private fun updateList(infos: MutableList<AchievementInfo>) {
        // Counted before any filtering, so it covers every gained entry the server returned and
        // excludes the local default entry added below.
        var gainCount = 0
        for (info in infos) {
            if (info.gainDate != null) {
                gainCount++
            }
        }
        // The adapter list is rebuilt on each response, so repeated loads do not duplicate
        // entries.
        mAdapter.getList().clear()
        if (isMaster) {
            //动添加头像对应的称号
            val defaultInfo = AchievementInfo()
            // On the own screen a local "默认" entry, with the current time as gain date and an
            // empty id, goes first. It counts toward itemCount but not gainCount.
            defaultInfo.name="默认"
            defaultInfo.gainDate=Date()
            defaultInfo.id=""
            defaultInfo.description=" "
            mAdapter.getList().add(defaultInfo)
        }
        // Other users' screens keep only gained entries, removed through the iterator while
        // looping.
        if (!isMaster) {
            val it=infos.iterator()
            while (it.hasNext()){
                if (it.next().gainDate==null){
                    it.remove()
                }
            }
        }
        mAdapter.getList().addAll(infos)
        // The summary shows gained entries against all items. With 10 returned and 4 gained, it
        // reads 4 and 11 on the own screen (default entry included) and 4 and 4 on another user's.
        mAdapter.notifyDataSetChanged()
        (findViewById(R.id.gain_achievement) as TextView).text=getString(R.string.my_grade_gain_achievement, gainCount, mAdapter.itemCount)
    }

    /**
     * Both intro labels route to onClick, which tells them apart by view id.
     */
    override fun addListener() {
        val gradeIntro = findViewById(R.id.grade_intro) as TextView
        gradeIntro.setOnClickListener(View.OnClickListener { onClick(it) })
        (findViewById(R.id.achievement_intro) as TextView).setOnClickListener(View.OnClickListener { onClick(it)})
    }

    fun onClick(v: View) {
        when (v.id) {
            R.id.achievement_intro -> {
                if (isMaster) {
                    StatUtils.addAppClickEvent(28, "我的称号-规则说明")
                } else {
                    StatUtils.addAppClickEvent(29, "TA称号-规则说明")
                }

                val achievementIntroDialog = AchievementIntroDialog(this)
                achievementIntroDialog.show()
            }
            R.id.grade_intro -> {
                // The level rules page is built on the configured server base URL.
                val url = ServerUrlConfig.BASE_SERVER_URL + "/demos/levelIntro.html"
                InternalLinksTool.gotoLink(this, url)
            }
        }
    }

    /**
     * Called by the adapter when an entry's use action is tapped. Cached master info must exist,
     * since it is dereferenced with !!.
     */
    override fun onUseClick(info: AchievementInfo) {
        val path = info?.imgPath
        val masterManager = MasterManager.getInteractor()
        val master = masterManager.masterInfo
        val userAchievement = master!!.achievementImgurl
        if (isMaster) {
            val message = String.format("我的称号-使用称号-{%s}", info?.name)
            StatUtils.addAppClickEvent(27, message)
        }
        // Nothing is sent when neither the entry nor the user has an image path, or when the
        // entry's path equals the current one. An entry without a path is still sent when the user
        // currently has an image.
        if (TextUtils.isEmpty(path) && TextUtils.isEmpty(userAchievement)){
            return
        } else if (path != null && path == userAchievement) {
            return
        }
        // The request uses the signed-in user's id, not mUserId.
        ApiFactory.getApi(UserApi::class.java).setUserAchievement(MasterManager.getInteractor().getUserId(), info?.id, object:HttpCallback<Any> {
            override fun onSuccess(code: Int, response: Any?, vararg args: Any?) {
                val masterManager = MasterManager.getInteractor()
                val master: MasterInfo? = masterManager.masterInfo
                if (master != null) {
                    // On success the cache takes the entry's image path and is saved, then the
                    // header image and list redraw. The posted event tells subscribers to reload
                    // user info.
                    master.achievementImgurl = info?.imgPath
                    MasterManager.getInteractor().saveMasterInfo(master)
                    GlideImageLoader.loadUserAchievement(applicationContext, master.achievementImgurl, findViewById(R.id.achievement) as ImageView)
                    mAdapter.notifyDataSetChanged()
                    EventBus.getDefault().post(UserEvent(UserEvent.EVENT_LOAD_USER_INFO,0))
                }
            }

            override fun onError(code: Int, errorMessage: String?, vararg args: Any?) {
                showToast(errorMessage)
            }
        })
    }
    /**
     * Only the own screen reacts. Entries without an image path are logged but open no progress
     * dialog.
     */
    override fun onAchievementClick(info: AchievementInfo) {
        if (!isMaster){
            return
        }
        val message = String.format("我的称号-称号图片-{%s}", info?.name)
        StatUtils.addAppClickEvent(26, message)
        if (info?.imgPath != null) {
            val achievementProgressDialog = AchievementProgressDialog(this, info)
            achievementProgressDialog.show()
        }
    }

    /**
     * The first launcher opens the own screen. The second opens another user's screen when userId
     * is non-empty and forwards an optional avatar to the adapter.
     */
    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, AchievementGradeUI::class.java)
            context.startActivity(intent)
        }

        @JvmStatic
        fun start(context:Context, userId:String?, thumbialAvatar :String? =null ){
            val intent = Intent(context, AchievementGradeUI::class.java)
            intent.putExtra("user_id", userId)
            intent.putExtra("thumbialAvatar",thumbialAvatar)
            context.startActivity(intent)
        }
    }
}
