/*
 * Turns incoming push payloads (JSON strings) into PushInfo objects and routes them by their
 * numeric type. Informational messages become in-app dialogs or system notifications, and notices
 * and kick-offs share one AppNoticeDialog. Other types store club-activity or news-group records,
 * refresh tasks or coins, or post an EventBus event. Messages that arrive while the app is
 * inactive or on the splash or ad screen are kept in mLastPushMsg or mKikeMsg until a later
 * showPushMsg call finds a normal activity. One instance is shared through the companion's
 * instance property.
 */
package com.dalvetor.project.model.push

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.ContextThemeWrapper
import android.view.WindowManager

import androidx.appcompat.app.AlertDialog

import com.dalvetor.project.InternalLinksTool
import com.dalvetor.project.R
import com.dalvetor.project.index.launch.PushTransferUI
import com.dalvetor.project.index.launch.SplashUI
import com.dalvetor.project.index.launch.StartPageAdUI
import com.dalvetor.project.index.home.TabMainUI
import com.dalvetor.project.main.AppManager
import com.dalvetor.project.main.DalveTorApplicationLink
import com.dalvetor.project.model.api.ApiFactory
import com.dalvetor.project.model.api.CommonApi
import com.dalvetor.project.model.api.HttpCallback
import com.dalvetor.project.model.database.DbManager
import com.dalvetor.project.model.db.entity.NewsGroupMessageEntity
import com.dalvetor.project.model.domain.KickOffInfo
import com.dalvetor.project.model.domain.PushInfo
import com.dalvetor.project.model.entity.ClubActivityInfo
import com.dalvetor.project.model.event.ObjectEvent
import com.dalvetor.project.model.interactors.ClubInteractor
import com.dalvetor.project.model.interactors.impl.MasterManager
import com.dalvetor.project.model.manager.ModelFactory
import com.dalvetor.project.model.sensorsdata.StatUtils
import com.dalvetor.project.model.thread.Dispatcher
import com.dalvetor.project.model.utils.common.LogUtil
import com.dalvetor.project.model.utils.common.NotificationUtil
import com.dalvetor.project.model.utils.json.GsonUtil
import com.dalvetor.project.model.utils.parse.JsonParser
import com.dalvetor.project.ui.account.LoginUI
import com.dalvetor.project.views.dialog.AppNoticeDialog
import com.dalvetor.project.widget.ToastUtils

import java.io.Serializable

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

class PushMsgHandler {

    private val TAG = javaClass.simpleName
    // 最后一个推送消息
    private var mLastPushMsg: PushInfo? = null
    /**
     * Kick-off message held back because it could not be shown as a dialog yet; showPushMsg
     * replays it, and only the dialog branch of showKickNoticeMsg clears it.
     */
    private var mKikeMsg: PushInfo? = null
    /**
     * Info-message dialog; while it is showing no second info dialog opens, and both of its
     * buttons reset it to null.
     */
    private var mDialog: AlertDialog? = null
    /**
     * One dialog instance reused by both showNoticeMsg and showKickNoticeMsg, so a showing notice
     * blocks a kick-off dialog and the reverse.
     */
    private var mAppNoticeDialog: AppNoticeDialog? = null
    // 未读消息
    private val mUnreadMsgs: MutableSet<PushInfo> = HashSet()

    /**
     * Number of info messages received but not yet opened through displayMessage.
     */
    val newsCount: Int
        @Synchronized get() = mUnreadMsgs.size

    fun dealPushInfo(context: Context, data: String) {
        LogUtil.d(TAG, "dealPushInfo: $data")
        val info = PushInfo()
        try {
            val jsonObject = JSONObject(data)
            info.setCreateTime(System.currentTimeMillis())
            info.setTitle(jsonObject.optString("title"))
            info.setContent(jsonObject.optString("content"))
            info.setData(jsonObject.optString("customData"))
            info.setType(jsonObject.optInt("type"))
            // appLink sits inside the nested customData object, not at the top level.
            info.setAppLink(JSONObject(info.getData()).optString("appLink", null))
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        when (info.getType()) {
            1 -> handleInfoMsg(context, info)
            2 -> {
                // Type 2 refreshes the coin balance and then shows the notice at once, without the
                // splash deferral used for info messages.
                MasterManager.getInteractor().getUserCoin(null)
                //收到通知后，直接显示弹框
                showNoticeMsg(context, info)
            }
            3 -> dealWithKickOff(context, info)
            4 -> handleActivityMessage(info)
            5 -> handleTaskMessage(info)
            6 -> MasterManager.getInteractor().getUserCoin(null)
            7 -> handleNewsGroupMessage(info)
            8 ->
                EventBus.getDefault().post(ObjectEvent(ObjectEvent.Tag.LIVE_LOTTERY_OVER,
                        info.getData() ?: ""))
        }
    }

    /**
     * name and coin are both required: getString throws when either is missing, which also skips
     * the task and coin reloads below. For name "X" and coin "5" the toast reads "X +5".
     */
    private fun handleTaskMessage(pushInfo: PushInfo?) {
        if (pushInfo != null) {
            val data = pushInfo.getData()
            try {
                val jsonObject = JSONObject(data)
                val name = jsonObject.getString("name")
                val coin = jsonObject.getString("coin")
                // The activity is captured now, so after the 3000 ms delay the toast shows on this
                // activity even if another one is on top by then.
                val activity = AppManager.getAppManager().currentActivity()
                if (activity != null) {
                    Dispatcher.delayRunOnUiThread(Runnable {
                        val message = String.format("%s +%s", name, coin)
                        ToastUtils.showTaskToast(activity, message)
                    }, 3000)
                }
                MasterManager.getInteractor().loadTask(null)
                MasterManager.getInteractor().getUserCoin(null)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
    }

    /**
     * 处理俱乐部活动消息
     *
     * @param pushInfo 推送消息
     */
    private fun handleActivityMessage(pushInfo: PushInfo) {
        // Both clubId and activityId must be present; subscribe() with no handlers only triggers
        // the insert.
        val data = pushInfo.getData()
        try {
            val jsonObject = JSONObject(data)
            val info = ClubActivityInfo()
            info.setClubId(jsonObject.getString("clubId"))
            info.setId(jsonObject.getString("activityId"))
            ModelFactory.getModel(ClubInteractor::class.java).insertClubActivity(info).subscribe()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * 处理普通推送消息
     */
    fun handleInfoMsg(context: Context?, pushInfo: PushInfo) {
        // If the app is active, showPushMsg runs after 1000 ms; it may still defer if a splash or
        // ad screen is on top by then. Otherwise a system notification is posted. Only the newest
        // message is kept in mLastPushMsg, so two messages inside the delay give one dialog for
        // the second, and the first stays unread.
        pushInfo.setCreateTime(System.currentTimeMillis())
        //添加到集合里
        mUnreadMsgs.add(pushInfo)
        mLastPushMsg = pushInfo
        val app = DalveTorApplicationLink.sIntance
        if (app.isActive && AppManager.getAppManager().currentActivity() != null) {
            Dispatcher.delayRunOnUiThread(Runnable { showPushMsg() }, 1000)
        } else {
            val transfer = Intent(context, PushTransferUI::class.java)
            transfer.putExtra("pushData", pushInfo as Serializable)
            // Needed because context may not be an Activity, and starting an activity from a
            // non-Activity context requires a new task.
            transfer.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            NotificationUtil.createNotificationMessage(context, pushInfo.getTitle(),
                    pushInfo.getContent(), transfer)
        }
    }

    /**
     * 处理播主发布新帖的通知
     *
     * @param info push的消息体
     */
    private fun handleNewsGroupMessage(info: PushInfo) {
        // Parsing happens on the calling thread; only the DAO insert goes to
        // Dispatcher.runOnCommonThread.
        val entity = GsonUtil.getGson().fromJson(info.getData(),
                NewsGroupMessageEntity::class.java)
        Dispatcher.runOnCommonThread(Runnable {
            DbManager.getInstance().v2Database.newsGroupMessageDAO().insert(entity)
        })

    }


    /**
     * 测试使用的通知
     */
    fun testPushInfo(context: Context) {
        // Sample type-1 payload with a nested customData appLink, sent through the full
        // dealPushInfo path.
        val data = "{\"title\":\"新店开张\",\"content\":\"Android 测试测试测试\",\"type\":1,\"customData\":{\"appLink\":\"dalvetor://?type=0&video=0&srcId=14148fe3a2634ce5831ee23fe1f37da2\"}}"
        dealPushInfo(context, data)


    }

    /**
     * 显示推送通知详情
     */
    fun displayMessage(activity: Activity?, pushInfo: PushInfo) {
        // mLastPushMsg is cleared only when its appLink equals this one, so a pending dialog for a
        // different link survives. Two distinct messages with equal links, or both with no link,
        // count as the same. Type 3 opens login; any other type follows appLink when it is
        // non-empty.
        StatUtils.addAppClickEvent(3, "推送通知")
        //如果当前显示通知为同一个，就清空
        if (mLastPushMsg != null && mLastPushMsg!!.appLink == pushInfo.appLink) {
            mLastPushMsg = null
        }
        readMsg(pushInfo)
        if (pushInfo.type == 3) {
            //如果是被踢下线信息
            LoginUI.startActivity(activity)
        } else {
            if (!TextUtils.isEmpty(pushInfo.appLink)) {
                InternalLinksTool.gotoLink(activity, pushInfo.appLink)
            }
        }

    }

    /**
     * 把消息移除集合
     * @param pushInfo  推送通知的Info
     */
    private fun readMsg(pushInfo: PushInfo) {
        mUnreadMsgs.remove(pushInfo)
    }

    /**
     * 在启动页，或者闪屏页面，先隐藏，等启动页面关闭，再显示
     */
    fun showPushMsg() {
        // Kick-off is handled before the info dialog. On splash, ad or inactive states both stay
        // pending for a later call.
        val activity = AppManager.getAppManager().currentActivity()
        val app = DalveTorApplicationLink.sIntance
        if (!app.isActive || activity == null
                || activity is StartPageAdUI || activity is SplashUI) {
            return
        }
        //被踢下线的消息
        if (mKikeMsg != null) {
            // Re-shown on every call while mKikeMsg is set; showKickNoticeMsg clears it only when
            // it reaches the dialog branch.
            showKickNoticeMsg(activity, mKikeMsg!!)
        }
        // mLastPushMsg is cleared only after showInfoMsgDialog returns normally, so a failed show
        // keeps the message for the next call.
        if (mLastPushMsg != null && (mDialog == null || !mDialog!!.isShowing)) {
            try {
                showInfoMsgDialog(mLastPushMsg!!)
                //清掉已显示的消息
                mLastPushMsg = null
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

    }

    /**
     * 显示推送消息弹框
     * @param pushInfo Push信息
     */
    private fun showInfoMsgDialog(pushInfo: PushInfo) {
        if (mDialog != null && mDialog!!.isShowing) {
            return
        }
        val activity = AppManager.getAppManager().currentActivity()
        // Removes all system notifications, including any posted earlier for this same message.
        NotificationUtil.clearAllNotification(activity)
        val builder = AlertDialog.Builder(
                ContextThemeWrapper(activity, R.style.Theme_AppCompat_Light_Dialog_Alert_Self))
        builder.setNegativeButton(R.string.common_ignore) { _, _ ->
            mDialog = null
            showPushMsg()
        }.setPositiveButton(R.string.common_display) { _, _ ->
            mDialog = null
            displayMessage(activity, pushInfo)
        }.setTitle(if (pushInfo.getTitle() != null) pushInfo.getTitle() else "推送通知")
                .setMessage(pushInfo.getContent())

        val dialog = builder.create()
        // Only the two buttons can close it, which guarantees mDialog is reset through their
        // handlers.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        LogUtil.d(TAG, " showInfoMsgDialog :  Thread : " + Thread.currentThread())
        LogUtil.d(TAG, " showInfoMsgDialog  $pushInfo activity  $activity")
        dialog.show()
        mDialog = dialog
    }

    /**
     * 被踢下线通知,如果用户已经登陆如果不是同样的ID,不做处理
     */
    private fun dealWithKickOff(context: Context, data: PushInfo) {
        // Acts only when logged in as the same userId with loginTime <= lostLoginTime. For
        // example, loginTime 1000 and lostLoginTime 900 is ignored as a kick-off from an earlier
        // session.
        val info = JsonParser.parseObject(data.getData(), KickOffInfo::class.java) as KickOffInfo?
        if (info == null) {
            //解析错误
            return
        }
        if (MasterManager.getInteractor().isLogin) {
            val master = MasterManager.getInteractor().masterInfo
            //只处理同一个用户的通知,处理当前登陆时间之前的被踢信息
            if (master.userid == info.userId
                    && master.loginTime <= info.lostLoginTime) {
                LogUtil.d(TAG, "dealWithKickOff() called with:  data = [$data]")
                showKickNoticeMsg(context, data)
                // The notice is shown before the master info is cleared.
                MasterManager.getInteractor().cleanMaster()
            }
        }
    }

    /**
     * 获取公告历史消息
     */
    fun loadNoticeHistory(callback: HttpCallback<List<PushInfo>>?) {
        ApiFactory.getApi(CommonApi::class.java).getNoticeHistory(callback)
    }

    /**
     * 弹出公告通知
     */
    fun showNoticeMsg(context: Context, pushInfo: PushInfo) {
        // Unlike a kick-off, a notice that cannot be shown as a dialog is only posted as a system
        // notification and is never replayed by showPushMsg.
        val activity = AppManager.getAppManager().currentActivity()
        val app = DalveTorApplicationLink.sIntance
        // 如果应用目前不在活动状态，就直接弹出通知
        if (!app.isActive || activity == null
                || activity is StartPageAdUI || activity is SplashUI) {
            NotificationUtil.createKickOffMessage(context, pushInfo.getTitle(), pushInfo.getContent())
        } else {
            // The same mAppNoticeDialog is shared with the kick-off notice; it is rebuilt here unless
            // already showing, so pressing sure opens TabMainUI.
            if (mAppNoticeDialog == null || !(mAppNoticeDialog as AppNoticeDialog).isShowing) {
                mAppNoticeDialog = AppNoticeDialog(context, R.style.style_action_sheet_dialog)
                (mAppNoticeDialog as AppNoticeDialog).setOnSureCallback(
                        object : AppNoticeDialog.IonClickSureCallback {
                            override fun onClickSure() {
                                val intent = Intent(context, TabMainUI::class.java)
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                context.startActivity(intent)
                            }
                        });
                (mAppNoticeDialog as AppNoticeDialog).setCancelable(false)
                (mAppNoticeDialog as AppNoticeDialog).setCanceledOnTouchOutside(false)
                val window = (mAppNoticeDialog as AppNoticeDialog).getWindow()
                // The overlay window type lets the dialog draw independently of the passed
                // context's window, which may not be an Activity.
                window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
            }

            // The message and sure tip are set after show(), on the dialog that is already
            // visible.
            if (!((mAppNoticeDialog as AppNoticeDialog).isShowing)) {
                (mAppNoticeDialog as AppNoticeDialog).show();
                (mAppNoticeDialog as AppNoticeDialog).setSureTipAndMessage(pushInfo.getContent(),
                        context.getString(R.string.app_notice_sure_tip))
            }
        }
    }

    /**
     * 被踢下线通知,如果在闪屏页面，先不显示，等闪屏页面关闭再显示
     */
    fun showKickNoticeMsg(context: Context, pushInfo: PushInfo) {
        // There are three outcomes. When the app is inactive or has no activity, a notification is
        // posted and the message is held. On splash or ad screens the message is only held, to be
        // replayed by showPushMsg. Otherwise the dialog is shown.
        val activity = AppManager.getAppManager().currentActivity()
        val app = DalveTorApplicationLink.sIntance
        // 如果应用目前不在活动状态，就直接弹出通知
        if (!app.isActive || activity == null) {
            NotificationUtil.createKickOffMessage(context, pushInfo)
            mKikeMsg = pushInfo
        } else if (activity is StartPageAdUI || activity is SplashUI) {
            //当前为呈现闪屏界面
            mKikeMsg = pushInfo
        } else {
            mKikeMsg = null
            // The in-app dialog replaces the kick-off system notification, so that notification is
            // cancelled.
            NotificationUtil.cancelNotification(context, NotificationUtil.KICKOFF_ID)
            // Shares mAppNoticeDialog with showNoticeMsg; it is rebuilt here unless already
            // showing, so pressing sure opens LoginUI.
            if (mAppNoticeDialog == null || !(mAppNoticeDialog as AppNoticeDialog).isShowing) {
                mAppNoticeDialog = AppNoticeDialog(context, R.style.style_action_sheet_dialog)
                (mAppNoticeDialog as AppNoticeDialog).setOnSureCallback(
                        object : AppNoticeDialog.IonClickSureCallback {
                            override fun onClickSure() {
                                val intent = Intent(context, LoginUI::class.java)
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                context.startActivity(intent)
                            }
                        });
                (mAppNoticeDialog as AppNoticeDialog).setCancelable(false)
                (mAppNoticeDialog as AppNoticeDialog).setCanceledOnTouchOutside(false)
                val window = (mAppNoticeDialog as AppNoticeDialog).getWindow()
                window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
            }
            if (!((mAppNoticeDialog as AppNoticeDialog).isShowing)) {
                (mAppNoticeDialog as AppNoticeDialog).show();
                (mAppNoticeDialog as AppNoticeDialog).setSureTipAndMessage(pushInfo.getContent(),
                        context.getString(R.string.app_notice_sure_tip))
            }
        }
    }

    companion object {
        private var sInstance: PushMsgHandler? = null

        @JvmStatic
        val instance: PushMsgHandler
            get() {
                // Created lazily on first access and reused afterwards, so every caller shares the
                // pending messages and dialogs.
                if (sInstance == null) {
                    sInstance = PushMsgHandler()
                }
                return sInstance!!
            }
    }

}
