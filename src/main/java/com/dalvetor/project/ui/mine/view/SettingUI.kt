/*
 * Runs the settings screen: push and sound switches, the version check, cache clearing, the
 * password and logout rows, and links to other settings pages. It follows a view/presenter split.
 * `initData` builds a `SettingPresenter`, which is stored through `setPresenter`, and the
 * presenter reports back through the view callbacks such as `updateLoginStatus`,
 * `updateCacheSize`, `updateVersionInfo`, `onLoadVersion` and `onLogout`. The activity registers
 * with EventBus in `addListener` and unregisters in `onDestroy`, so it can reload the user after a
 * password is set. A hidden gesture reveals the debug row: five taps on the version row within two
 * seconds, then confirming cache clearing.
 */
package com.dalvetor.project.ui.mine.view

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.dalvetor.project.R
import com.dalvetor.project.index.launch.UpgradeUI
import com.dalvetor.project.model.CommonPreference
import com.dalvetor.project.model.domain.VersionInfo
import com.dalvetor.project.model.event.UserEvent
import com.dalvetor.project.model.sensorsdata.StatUtils
import com.dalvetor.project.model.utils.common.AppUtil
import com.dalvetor.project.model.utils.common.LogUtil
import com.dalvetor.project.presenter.user.SettingPresenter
import com.dalvetor.project.ui.BaseToolbarActivity
import com.dalvetor.project.ui.account.ModifyPwdUI
import com.dalvetor.project.ui.debug.DebugMainUI
import com.dalvetor.project.ui.mine.SettingContract
import com.dalvetor.project.ui.setting.AboutUsActivity
import com.dalvetor.project.ui.setting.FeedbackActivity
import com.dalvetor.project.ui.setting.ProductDescriptionUI
import com.dalvetor.project.ui.setting.ProfileSettingPayActivity
import com.dalvetor.project.views.dialog.AppNoticeDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SettingUI : BaseToolbarActivity(), SettingContract.View {

    /**
     * Stays null until `setPresenter` runs; the `!!` uses below throw if that has not happened.
     */
    private var mPresenter: SettingContract.Presenter? = null

    override fun getLayoutId(): Int = R.layout.ui_setting_activity

    override fun initData() {
        // The presenter registers itself through setPresenter
        SettingPresenter(this)
        // Relies on the presenter already being stored via `setPresenter` during the constructor
        // call on the previous line.
        mPresenter!!.initData()
        initPushSetting()
        //神策数据
        StatUtils.addAppViewScreenEvent(14, getTitle().toString())
    }

    override fun initView() {
        //设置debug入口是否显示
        val debugLayout = findViewById<RelativeLayout>(R.id.debug_layout)
        // In non-debug builds this row stays hidden unless the tap-and-clear-cache gesture later
        // calls `showDebugEnter`.
        debugLayout.visibility = if (LogUtil.isDebug) View.VISIBLE else View.GONE
    }

    override fun addListener() {
        //设置开关状态
        setCheckBoxChangeListener()
        //版本更新
        val versionLayout = findViewById<RelativeLayout>(R.id.version_update_layout)
        versionLayout.setOnClickListener { onClick(it) }
        //支付设置
        findViewById<View>(R.id.profile_setting_pay_label).setOnClickListener { onClick(it) }
        //修改密码
        val modifyPwdLayout = findViewById<RelativeLayout>(R.id.modify_pwd_layout)
        modifyPwdLayout.setOnClickListener { onClick(it) }
        //清除缓存
        val clearCacheLayout = findViewById<RelativeLayout>(R.id.clear_cache_layout)
        clearCacheLayout.setOnClickListener { onClick(it) }
        //关于我们
        val aboutLayout = findViewById<RelativeLayout>(R.id.about_layout)
        aboutLayout.setOnClickListener { onClick(it) }
        //用户反馈
        val feedbackLayout = findViewById<RelativeLayout>(R.id.feedback_layout)
        feedbackLayout.setOnClickListener { onClick(it) }
        //服务声明
        val statementLayout = findViewById<RelativeLayout>(R.id.statement_layout)
        statementLayout.setOnClickListener { onClick(it) }
        //退出登录
        val logoutLayout = findViewById<RelativeLayout>(R.id.logout_layout)
        logoutLayout.setOnClickListener { onClick(it) }
        //调试入口
        val debugLayout = findViewById<RelativeLayout>(R.id.debug_layout)
        debugLayout.setOnClickListener { onClick(it) }
        //事件监听器
        EventBus.getDefault().register(this)
    }

    /**
     * 初始化推送开关状态
     */
    private fun initPushSetting() {
        val isOpenNewsPush = CommonPreference.getNewsPushSwitch()
        val newsPushSwitch = findViewById<SwitchCompat>(R.id.news_push_switch)
        newsPushSwitch.isChecked = isOpenNewsPush
        // The sound switch is shown or hidden from the stored push preference, so it is hidden
        // whenever push is off.
        updatePushRingSwitchStatus(isOpenNewsPush)
    }

    /**
     * Counts taps on the version row inside the current two-second window; it is read by the
     * clear-cache confirm callback.
     */
    private var clickTimes = 0

    /**
     * Rows that open a page set `intent`; the others act directly, and the shared block at the end
     * starts any intent that was set.
     */
    fun onClick(view: View) {
        var intent: Intent? = null
        when (view.id) {
            R.id.profile_setting_pay_label -> {//支付设置
                intent = Intent(this, ProfileSettingPayActivity::class.java)
            }
            R.id.modify_pwd_layout -> {//修改密码
                intent = Intent(this, ModifyPwdUI::class.java)
            }
            R.id.clear_cache_layout -> {//清除缓存
                displayDeleteCacheDialog()
            }
            R.id.feedback_layout -> {//反馈
                intent = Intent(this, FeedbackActivity::class.java)
            }
            R.id.about_layout -> {//关于我们
                intent = Intent(this, AboutUsActivity::class.java)
            }
            R.id.statement_layout -> intent = Intent(this, ProductDescriptionUI::class.java)//服务声明
            R.id.logout_layout -> accountLogout()// 退出登录
            R.id.version_update_layout -> {
                val currentTime = System.currentTimeMillis()
                // The window runs from the first tap, not from the previous tap, because later
                // taps leave `lastClickTime` alone. Example: taps at 10000, 10500, 11000, 11500
                // and 11900 ms give one version check and `clickTimes` 5.
                if (currentTime - lastClickTime > 2000) {
                    lastClickTime = currentTime
                    // Starting a new window resets the count to 0, and the increment below then
                    // makes it 1.
                    clickTimes = 0
                    mPresenter!!.checkVersionInfo()
                }
                clickTimes++
            }
            R.id.debug_layout -> DebugMainUI.startActivity(this)
        }
        if (intent != null) {
            // If the target activity is already in the task, the activities above it are closed
            // and the existing one is reused.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }
    }

    /**
     * Password change, logout and feedback rows are only useful to a logged-in user, so they are
     * hidden when logged out.
     */
    override fun updateLoginStatus(isLogin: Boolean) {
        //修改密码
        val modifyPwdLayout = findViewById<RelativeLayout>(R.id.modify_pwd_layout)
        modifyPwdLayout.visibility = if (isLogin) View.VISIBLE else View.GONE
        //退出登录
        val logoutLayout = findViewById<RelativeLayout>(R.id.logout_layout)
        logoutLayout.visibility = if (isLogin) View.VISIBLE else View.GONE
        //用户反馈
        val feedbackLayout = findViewById<RelativeLayout>(R.id.feedback_layout)
        feedbackLayout.visibility = if (isLogin) View.VISIBLE else View.GONE
    }

    /**
     * The same row reads either as modify password or set password, depending on whether a
     * password exists.
     */
    override fun updatePwdStatus(isSet: Boolean) {
        if (isSet) {
            val pwdLabel = findViewById<TextView>(R.id.pwd_label)
            pwdLabel.setText(R.string.profile_setting_modify_pwd)

        } else {
            val pwdLabel = findViewById<TextView>(R.id.pwd_label)
            pwdLabel.setText(R.string.profile_setting_set_pwd)
        }
    }

    /**
     * 更新登录密码状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(userEvent: UserEvent) {//修改密码
        // Other `UserEvent` kinds are ignored; after a password is set, the user is reloaded so
        // the label above can switch to its modify text.
        if (userEvent.what == UserEvent.EVENT_SET_PWD) {
            mPresenter?.loadUser()
        }
    }

    private var lastClickTime: Long = 0
    /**
     * Built once, on first use, and reused afterwards, so its confirm callback is attached only
     * once.
     */
    private var mAppNoticeDialog: AppNoticeDialog? = null

    private fun displayDeleteCacheDialog() {
        if (mAppNoticeDialog == null) {
            mAppNoticeDialog = AppNoticeDialog(this, R.style.style_action_sheet_dialog)
            mAppNoticeDialog!!.setOnSureCallback(object : AppNoticeDialog.IonClickSureCallback {
                override fun onClickSure() {
                    // 清除缓存
                    mPresenter!!.clearCache()
                    // Reads `clickTimes` at the moment of confirming, so the debug row appears
                    // only if exactly five version taps happened in the latest window; a sixth tap
                    // makes the count 6.
                    if (clickTimes == 5) {
                        showDebugEnter()
                    }
                }
            })
        }
        // Avoids calling `show` again on a dialog that is already open; the title and message are
        // set right after showing.
        if (!mAppNoticeDialog!!.isShowing) {
            mAppNoticeDialog!!.show()
            mAppNoticeDialog!!.setSureTitleAndMessage(R.string.clear_cache_message_tip, R.string.app_notice_sure_tip)
        }
    }

    private fun showDebugEnter() {
        val debugLayout = findViewById<RelativeLayout>(R.id.debug_layout)
        debugLayout.visibility = View.VISIBLE
    }


    /**
     * 退出账号
     */
    private fun accountLogout() {
        // The loading dialog is shown before the presenter's logout call, and `onLogout` later
        // finishes the activity.
        showLoadingDialog(R.string.profile_user_logouting_tip)
        mPresenter!!.logout()
    }

    /**
     * 设置开关状态
     */
    private fun setCheckBoxChangeListener() {
        val newsPushSwitch = findViewById<SwitchCompat>(R.id.news_push_switch)
        // Each change both saves the choice through the presenter and turns the cloud push channel
        // on or off, with no result callback.
        newsPushSwitch.setOnCheckedChangeListener { _, isChecked ->
            //消息推送
            mPresenter!!.setNewsPush(isChecked)
            val pushService = PushServiceFactory.getCloudPushService()
            if (isChecked) {
                //打开推送
                pushService.turnOnPushChannel(null)
            } else {
                //关闭推送
                pushService.turnOffPushChannel(null)
            }
        }
        val newsPushRingSwitch = findViewById<SwitchCompat>(R.id.news_push_ring_switch)
        // If this listener is already attached when `updatePushRingSwitchStatus` sets `isChecked`,
        // a state change there also calls `setNoticeSoundStatus`.
        newsPushRingSwitch.setOnCheckedChangeListener { _, isChecked ->
            //消息声音提醒
            mPresenter!!.setNoticeSoundStatus(isChecked)
        }
    }

    override fun onLogout(msg: String) {
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg)
        }
        // Closes the screen after every logout result; a toast is shown only when the message is
        // not empty.
        finish()
    }

    override fun onLoadVersion(info: VersionInfo?, isNew: Boolean, msg: String?) {
        if (info != null) {
            if (isNew) {
                // An `update` value of 0 is replaced by 1, so `UpgradeUI` never receives 0 from
                // this path.
                if (info.update == 0) {
                    info.update = 1
                }
                UpgradeUI.startActivity(this, info)
            } else {
                showToast(R.string.nin_yet_newest_version_tip)
            }
        } else {
            // With no version info, the presenter's message is shown instead.
            showToast(msg)
        }
    }

    override fun updateCacheSize(cacheSize: Long) {
        // Wrapped so the presenter can report the size from any thread.
        runOnUiThread {
            val cacheInfoText = findViewById<TextView>(R.id.cache_info_text)
            val format = getString(R.string.cache_size_tip)
            // Turns bytes into megabytes, for example 5242880 / 1024 / 1024 = 5.0, which is then
            // put into the format string.
            cacheInfoText.text = String.format(format, cacheSize / 1024.0f / 1024)
        }
    }

    override fun updateVersionInfo(versionInfo: VersionInfo?, isNew: Boolean) {
        if (versionInfo != null && isNew) {
            // Type 1 only adds a "new" icon, and type 2 opens the upgrade screen at once. Both
            // return early, so the version text below is not set in those cases. Any other type
            // clears the icon and falls through.
            when (versionInfo.type) {
                1 -> {
                    val versionInfoText = findViewById<TextView>(R.id.version_info_text)
                    versionInfoText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_icons_new, 0, 0, 0)
                    return
                }
                2 -> {
                    UpgradeUI.startActivity(this, versionInfo)
                    return
                }
                else -> {
                    val versionInfoText = findViewById<TextView>(R.id.version_info_text)
                    versionInfoText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }
            }

        }
        val versionInfoText = findViewById<TextView>(R.id.version_info_text)
        // Reached when there is no info, when the version is not new, or for types other than 1
        // and 2; version name "1.0" shows as "V1.0".
        versionInfoText.text = String.format("V%s", AppUtil.getVersionName(this))
    }

    override fun updatePushRingSwitchStatus(isOpen: Boolean) {
        // Sound reminder only makes sense while push is on, so the switch is shown and loaded from
        // its stored value only then.
        if (isOpen) {
            val newsPushRingSwitch = findViewById<SwitchCompat>(R.id.news_push_ring_switch)
            newsPushRingSwitch.visibility = View.VISIBLE
            //是否开启声音提醒
            val isOpenRingSwitch = CommonPreference.getPushVoiceSwitch()
            newsPushRingSwitch.isChecked = isOpenRingSwitch
        } else {
            val newsPushRingSwitch = findViewById<SwitchCompat>(R.id.news_push_ring_switch)
            newsPushRingSwitch.visibility = View.GONE
        }
    }

    override fun setPresenter(presenter: SettingContract.Presenter) {
        mPresenter = presenter
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter and undoes the EventBus registration from `addListener`, so no
        // events arrive after the screen is destroyed.
        mPresenter?.release()
        //解除事件监听
        EventBus.getDefault().unregister(this)
    }
}
