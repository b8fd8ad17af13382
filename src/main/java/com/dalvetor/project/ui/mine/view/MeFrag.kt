/*
 * Builds the "mine" tab. Setup attaches click handling to four header items declared in the
 * layout, then creates five badge label items in the my_info row and five menu rows in
 * menu_layout, each tagged with a resource id. Taps from plain views (onClick) and from menu items
 * (onMenuItemClick) are dispatched by view id, mostly to the presenter, which calls back into the
 * go* navigation methods and update* methods this fragment implements from MineCenterView.
 * initDatas builds the presenter, which must hand itself back through setPresenter before
 * loadMasterInfo runs; onResume and onHiddenChanged reload counts and profile, and onDestroyView
 * releases the presenter.
 */
package com.dalvetor.project.ui.mine.view

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout

import com.dalvetor.project.R
import com.dalvetor.project.activity.BaseFragment
import com.dalvetor.project.activity.profile.InviteFriendUI
import com.dalvetor.project.club.view.MyActFrag
import com.dalvetor.project.index.shop.YZShopFragment
import com.dalvetor.project.main.image.GlideImageLoader
import com.dalvetor.project.model.db.entity.BadgeEntity
import com.dalvetor.project.model.entity.MasterInfo
import com.dalvetor.project.model.entity.UserCenterNewMsgCount
import com.dalvetor.project.model.interactors.impl.MasterManager
import com.dalvetor.project.model.manager.config.ServerUrlConfig
import com.dalvetor.project.model.manager.config.SystemConfig
import com.dalvetor.project.model.manager.config.SystemConfigManager
import com.dalvetor.project.model.sensorsdata.StatUtils
import com.dalvetor.project.model.utils.common.DeviceUtil
import com.dalvetor.project.presenter.user.MineCenterPresenter
import com.dalvetor.project.presenter.user.impl.MineCenterPresenterImpl
import com.dalvetor.project.ui.ContentActivity
import com.dalvetor.project.ui.WebViewActivity
import com.dalvetor.project.ui.WebViewFragment
import com.dalvetor.project.ui.account.LoginUI
import com.dalvetor.project.ui.account.coin.CoinInfoUI
import com.dalvetor.project.ui.mine.MeLabelItem
import com.dalvetor.project.ui.mine.MeMenuItem
import com.dalvetor.project.ui.mine.MeUpLabelItem
import com.dalvetor.project.ui.mine.MedalHelper
import com.dalvetor.project.ui.mine.MenuView
import com.dalvetor.project.ui.setting.FeedbackActivity
import com.dalvetor.project.view.mine.MineCenterView
import com.youzan.x5web.YZWebSDK

class MeFrag : BaseFragment(), MineCenterView, MenuView.OnMenuItemClickListener {

    /**
     * Assigned only in setPresenter, which the presenter's constructor is relied on to call during
     * initDatas; every mPresenter!! below assumes that has already happened.
     */
    private var mPresenter: MineCenterPresenter? = null
    /**
     * Label items kept after creation; only mMessageItem and mPrizeItem later receive badge
     * counts, in updateBadge.
     */
    private var mMessageItem: MeLabelItem? = null
    private var mPrizeItem: MeLabelItem? = null
    private var mSubscriptionItem: MeLabelItem? = null
    private var mOrderItem: MeLabelItem? = null
    private var mTicketItem: MeLabelItem? = null

    /**
     * Menu rows kept after creation; mShareItem's description is rewritten by updateMasterInfo to
     * show the invite code or cleared when logged out.
     */
    private var mActivityItem: MeMenuItem? = null
    private var mCSItem: MeMenuItem? = null
    private var mCooperationItem: MeMenuItem? = null
    private var mHelperItem: MeMenuItem? = null
    private var mShareItem: MeMenuItem? = null

    override fun getContentView(layoutInflater: LayoutInflater, container: ViewGroup?): View {
        return layoutInflater.inflate(R.layout.ui_me_info, container, false)
    }

    /**
     * Each item is appended to its parent LinearLayout as it is created, so this call order fixes
     * the on-screen order: labels left to right in my_info, then menu rows top to bottom in
     * menu_layout.
     */
    override fun initViews(view: View) {
        initUpLableItem()
        initLabelItem()
        initMenuItem()
        StatUtils.addAppViewScreenEvent(13, "我的首页")
        // Asks the shop web SDK to preload the member center page ahead of any visit from this
        // tab.
        YZWebSDK.preloadHtml(
            activity,
            "https://h5.youzan.com/wscuser/membercenter?alias=3CK7w2lqvQ"
        )
    }

    /**
     * Every listener forwards to onClick, which picks the action by the clicked view's id; avatar
     * and nickname share one branch there.
     */
    override fun initListeners() {
        view!!.findViewById<ConstraintLayout>(R.id.coin_constraintLayout)
            .setOnClickListener { onClick(it) }
        view!!.findViewById<ImageView>(R.id.avatar_image).setOnClickListener { onClick(it) }
        view!!.findViewById<TextView>(R.id.nickname_text).setOnClickListener { onClick(it) }
        view!!.findViewById<TextView>(R.id.mine_setting_text).setOnClickListener { onClick(it) }
        view!!.findViewById<ConstraintLayout>(R.id.constraintLayout).setOnClickListener { onClick(it) }
    }

    /**
     * 初始化上级菜单
     */
    private fun initUpLableItem() {
        // These header items come from the layout, so only the listener is attached; their counts
        // are filled later by updateUserNewMsgCount.
        view!!.findViewById<MeUpLabelItem>(R.id.my_comment).setOnMenuItemClickListener(this)
        view!!.findViewById<MeUpLabelItem>(R.id.my_expose).setOnMenuItemClickListener(this)
        view!!.findViewById<MeUpLabelItem>(R.id.my_read).setOnMenuItemClickListener(this)
        view!!.findViewById<MeUpLabelItem>(R.id.my_collection).setOnMenuItemClickListener(this)
    }

    /**
     * 初始化下级按钮
     */
    private fun initLabelItem() {
        // The id set on each item is what onMenuItemClick branches on, so an item without a
        // matching id there would do nothing beyond logging.
        mMessageItem = createLabelItem(getString(R.string.mine_message), R.drawable.ic_me_message)
        mMessageItem!!.setId(R.id.me_label_msg)
        mMessageItem!!.setOnMenuItemClickListener(this)
        mPrizeItem = createLabelItem(getString(R.string.mine_prize), R.drawable.ic_me_prize)
        mPrizeItem!!.setId(R.id.me_label_prize)
        mPrizeItem!!.setOnMenuItemClickListener(this)
        mSubscriptionItem =
            createLabelItem(getString(R.string.mine_subscription), R.drawable.ic_me_subscription)
        mSubscriptionItem!!.setId(R.id.me_label_subscription)
        mSubscriptionItem!!.setOnMenuItemClickListener(this)
        mOrderItem = createLabelItem(getString(R.string.mine_order), R.drawable.ic_me_order)
        mOrderItem!!.setId(R.id.me_label_order)
        mOrderItem!!.setOnMenuItemClickListener(this)
        mTicketItem = createLabelItem(getString(R.string.mine_ticket), R.drawable.ic_me_ticket)
        mTicketItem!!.setId(R.id.me_label_ticket)
        mTicketItem!!.setOnMenuItemClickListener(this)
    }

    private fun initMenuItem() {
        mActivityItem = createMenuItem(getString(R.string.mine_designation))
        mActivityItem!!.setId(R.id.me_menu_activity)
        mActivityItem!!.setOnMenuItemClickListener(this)
        mActivityItem!!.setIcon(R.drawable.ic_menu_item_art)

        mCSItem = createMenuItem(getString(R.string.mine_call_phone))
        mCSItem!!.setId(R.id.me_menu_cs)
        // Shown as secondary text under the customer-service row; tapping that row ends in
        // showServiceDialog via goCallCs.
        mCSItem!!.setDescription("工作时间 09:00-18:00")
        mCSItem!!.setOnMenuItemClickListener(this)
        mCSItem!!.setIcon(R.drawable.ic_menu_item_sev)

        mCooperationItem = createMenuItem(getString(R.string.mine_cooperation))
        mCooperationItem!!.setId(R.id.me_menu_cooperation)
        mCooperationItem!!.setOnMenuItemClickListener(this)
        mCooperationItem!!.setIcon(R.drawable.ic_menu_item_con)

        mHelperItem = createMenuItem(getString(R.string.mine_helper))
        mHelperItem!!.setId(R.id.me_menu_helper)
        mHelperItem!!.setOnMenuItemClickListener(this)
        mHelperItem!!.setIcon(R.drawable.ic_menu_item_helper)

        mShareItem = createMenuItem(getString(R.string.mine_share_app))
        mShareItem!!.setId(R.id.me_menu_share)
        mShareItem!!.setOnMenuItemClickListener(this)
        mShareItem!!.setIcon(R.drawable.ic_menu_item_share)
    }

    /**
     * Weight 1 with wrap_content width makes the five labels share the row's leftover width
     * equally instead of packing to the left.
     */
    private fun createLabelItem(name: String, iconId: Int): MeLabelItem {
        val item = MeLabelItem(requireContext())
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.weight = 1f
        item.layoutParams = layoutParams

        // Needs the fragment's view to exist, which holds because this runs only from initViews; a
        // missing my_info container would throw on the !!.
        val parent = view?.findViewById<LinearLayout>(R.id.my_info)
        parent!!.addView(item)

        item.setTitle(name)
        item.setIcon(iconId)

        return item
    }

    private fun createMenuItem(name: String): MeMenuItem {
        val item = MeMenuItem(requireContext())
        // Converts a fixed 47dp row height to pixels for the current screen, e.g. 47dp becomes
        // 141px at a density of 3.0.
        val height = DeviceUtil.dp2px(activity, 47.0f)
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, height
        )
        item.layoutParams = layoutParams

        val parent = view?.findViewById<LinearLayout>(R.id.menu_layout)
        parent!!.addView(item)

        item.setTitle(name)
        return item
    }

    /**
     * Ids with no branch are ignored, and a null view yields a null id that matches nothing.
     */
    fun onClick(v: View?) {
        when (v?.id) {
            R.id.coin_constraintLayout -> mPresenter!!.goTaskCenter()
            R.id.nickname_text, R.id.rightLayout ,R.id.avatar_image-> mPresenter!!.clickNickName()
            R.id.mine_setting_text -> mPresenter!!.goSetting()
            // Logged-in users go to the withdrawal web page; anyone else is sent to the login
            // screen instead.
            R.id.constraintLayout -> if (mPresenter!!.isLogin()) {
                WebViewActivity.startActivity(requireContext(), ServerUrlConfig.WITHDRAWAL_URL)
            } else {
                goLogin()
            }
        }
    }

    /**
     * Every tap is logged with the item's title before dispatch, and true is returned whether or
     * not a branch matched.
     */
    override fun onMenuItemClick(item: MenuView): Boolean {
        StatUtils.addAppClickEvent(11, item.title.toString())
        when (item.id) {
            R.id.me_label_msg -> mPresenter!!.goMsg()
            R.id.me_label_prize -> mPresenter!!.goPrize()
            R.id.me_label_subscription -> mPresenter!!.goMySubscribe()
            R.id.me_label_order -> mPresenter!!.goMallWithUrl("https://h5.youzan.com/wsctrade/order/list?type=all")
            R.id.me_label_ticket -> mPresenter!!.goMallWithUrl("https://h5.youzan.com/wscump/coupon/collection")
            R.id.my_comment -> mPresenter!!.goUserInfoDetail()
            R.id.my_collection -> mPresenter!!.goCollect()
            R.id.my_read -> mPresenter!!.goRead()
            R.id.my_expose -> mPresenter!!.goTipOff()
            R.id.me_menu_activity -> mPresenter!!.clickAvatar()
            R.id.me_menu_cs -> mPresenter!!.goCallCs()
            R.id.me_menu_cooperation -> mPresenter!!.goCooperation()
            // Helper and share open their screens directly rather than through the presenter.
            R.id.me_menu_helper -> startActivity(Intent(context, FeedbackActivity::class.java))
            R.id.me_menu_share -> startActivity(Intent(context, InviteFriendUI::class.java))
            R.id.task_item_my -> mPresenter!!.goTaskCenter()
        }
        return true
    }

    override fun initDatas() {
        // The fragment itself is passed as the presenter's view so it can receive the update* and
        // go* callbacks.
        val view = this
        val masterInteractor = MasterManager.getInteractor()
        // The presenter hands itself back through setPresenter()
        MineCenterPresenterImpl(view, masterInteractor)
        // If the constructor had not called setPresenter, mPresenter would still be null here and
        // this line would throw.
        mPresenter!!.loadMasterInfo()
    }

    /**
     * Releasing on view teardown keeps the presenter from delivering results after the views its
     * callbacks look up are gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (mPresenter != null) {
            mPresenter!!.release()
        }
    }

    override fun updateMasterInfo(master: MasterInfo?) {
        // Null means no logged-in user: the header falls back to the default avatar, login prompt,
        // hidden medal and achievement, zero coins and zero balance.
        if (master == null) {
            view!!.findViewById<ImageView>(R.id.avatar_image).setImageResource(R.drawable.ic_default_avatar)
            view!!.findViewById<TextView>(R.id.nickname_text).setText(R.string.mine_un_login_tip)
            view!!.findViewById<ImageView>(R.id.medal).visibility = View.GONE
            view!!.findViewById<ImageView>(R.id.achievement).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.coin_text).text = "0"
            // Uses the default locale, so 0 shows as "0.00" in most locales but "0,00" where a
            // comma is the decimal mark.
            view!!.findViewById<TextView>(R.id.balanceOfRedEnvelopesTextView).text =
                String.format("%.2f", 0f)
            mShareItem!!.setDescription("")
        } else {
            GlideImageLoader.loadImageWithFixedSize(
                context,
                master.img,
                view?.findViewById<ImageView>(R.id.avatar_image)
            )
            // The achievement badge is shown only when its image URL is non-null and non-empty;
            // otherwise it is hidden so a stale image from a previous account does not remain.
            if (master.getAchievementImgurl() != null && master.achievementImgurl!!.isNotEmpty()) {
                GlideImageLoader.loadUserAchievement(
                    context,
                    master.getAchievementImgurl(),
                    view!!.findViewById(R.id.achievement)
                )
                view!!.findViewById<View>(R.id.achievement).visibility = View.VISIBLE
            } else {
                view!!.findViewById<View>(R.id.achievement).visibility = View.GONE
            }
            view!!.findViewById<TextView>(R.id.nickname_text).text = master.fullname
            // Coins are truncated to a whole number, e.g. 12.9 is shown as "12".
            view!!.findViewById<TextView>(R.id.coin_text).text = master.coin.toInt().toString()
            view!!.findViewById<ImageView>(R.id.medal).visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.medal)
                .setImageDrawable(MedalHelper.getMedalDrawableByLevelBig(master.level - 1))
            view!!.findViewById<TextView>(R.id.balanceOfRedEnvelopesTextView).text =
                String.format("%.2f", master.userAmount)
            mShareItem!!.setDescription("邀请码：" + master.invcode)
        }
    }

    override fun goUserInfoDetail() {
        // Returns silently when the fragment is detached instead of throwing the way
        // requireContext would.
        val context = context ?: return
        val masterInteractor = MasterManager.getInteractor()
        val userId = masterInteractor.getUserId()
        // Opens the current user's page with the extra true flag; goTipOff opens the same page
        // without it.
        UserPageUI.start(context, userId, true)
    }

    override fun goMsg() {
        val context = requireContext()
        MyMessageActivity.startActivity(context)
    }

    override fun goPrize() {
        WebViewActivity.startActivity(requireContext(),ServerUrlConfig.PRIZE_URL)
    }

    /**
     * Opens the gold-coin page from the server base URL, with the current user id appended as the
     * id query parameter.
     */
    override fun goTackCenter() {
        WebViewActivity.startActivity(
            context, ServerUrlConfig.BASE_SERVER_URL + "/goldcoin/index.html#/?id=" + MasterManager.getInteractor().getUserId()
        )
    }

    override fun goMineComment() {
        val intent = Intent(activity, MyMessageActivity::class.java)
        requireContext().startActivity(intent)
    }

    override fun goCollect() {
        ContentActivity.startActivity(context, MyFavoriteFrag::class.java, null)
    }

    override fun goTipOff() {
        // Same detached check as goUserInfoDetail before reading the user id.
        val context = context ?: return
        val masterInteractor = MasterManager.getInteractor()
        val userId = masterInteractor.userId
        UserPageUI.start(context, userId)
    }

    override fun onResume() {
        super.onResume()
        try {
            // Refreshes only when the fragment is visible and the presenter exists; any
            // NullPointerException thrown by the reloads is caught and dropped.
            if (isVisible && mPresenter != null) {
                mPresenter!!.loadUserCenter()
                mPresenter!!.loadMasterInfo()
            }
        } catch (e: NullPointerException) {
        }
    }

    /**
     * Switching tabs with show/hide does not call onResume, so becoming visible again here repeats
     * the page-view event and the same two reloads.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            StatUtils.addAppViewScreenEvent(13, "我的首页")
            if (mPresenter != null) {
                mPresenter!!.loadUserCenter()
                mPresenter!!.loadMasterInfo()
            }
        }
    }

    override fun updateBadge(badgeEntity: BadgeEntity?) {
        // Only three badge types act: 11 sets the message count, 12 the prize count, and 13 shows
        // task_item_my when its count is above zero and hides it otherwise; other types change
        // nothing.
        if (badgeEntity == null) return

        if (badgeEntity.type == 11) {
            mMessageItem!!.setCount(badgeEntity.count)
        } else if (badgeEntity.type == 12) {
            mPrizeItem!!.setCount(badgeEntity.count)
        } else if (badgeEntity.type == 13) {
            if (badgeEntity.count > 0) {
                view!!.findViewById<View>(R.id.task_item_my).visibility = View.VISIBLE
            } else {
                view!!.findViewById<View>(R.id.task_item_my).visibility = View.GONE
            }
        }
    }

    override fun goMallWithUrl(url: String?) {
        // A null or empty URL does nothing; otherwise the shop id parameter is appended and the
        // shop fragment is opened with the "more" option enabled.
        if (!TextUtils.isEmpty(url)) {
            val paramsMap = HashMap<String, Any>()
            paramsMap["kdt_id"] = "42869415"
            val bundle = Bundle()
            bundle.putString("url", appendUrl(url!!, paramsMap))
            bundle.putBoolean("showMore", true)
            ContentActivity.startActivity(activity, YZShopFragment::class.java, bundle)
        }
    }

    override fun goMySubscribe() {
        ContentActivity.startActivity(context, MySubscribedFrag::class.java, null)
    }

    override fun updateUserNewMsgCount(userCenterNewMsgCount: UserCenterNewMsgCount?) {
        // Null data leaves the four header counts as they were.
        if (userCenterNewMsgCount == null) {
            return
        }
        view!!.findViewById<MeUpLabelItem>(R.id.my_comment)
            .setCount(userCenterNewMsgCount.commentCount)
        view!!.findViewById<MeUpLabelItem>(R.id.my_expose)
            .setCount(userCenterNewMsgCount.brokenNewsCount)
        view!!.findViewById<MeUpLabelItem>(R.id.my_read).setCount(userCenterNewMsgCount.readCount)
        view!!.findViewById<MeUpLabelItem>(R.id.my_collection)
            .setCount(userCenterNewMsgCount.collectCount)
    }

    override fun goRead() {
        startActivity(Intent(activity, MyHistoryUI::class.java))
    }

    override fun goAchievementGrade() {
        val context = requireContext()
        AchievementGradeUI.start(context)
    }

    override fun goMineInfo() {
        MineInfoUI.start(context)
    }

    // 跳转登录页面
    override fun goLogin() {
        val intent = Intent(activity, LoginUI::class.java)
        requireContext().startActivity(intent)
    }

    override fun goCoinDetail() {
        startActivity(Intent(activity, CoinInfoUI::class.java))
    }

    override fun goMyAct() {
        ContentActivity.startActivity(activity, MyActFrag::class.java, null)
    }

    override fun goCallCs() {
        showServiceDialog()
    }

    override fun goCooperation() {
        val bundle = Bundle()
        bundle.putString("url", ServerUrlConfig.BASE_SERVER_URL + "/business.html")
        ContentActivity.startActivity(activity, WebViewFragment::class.java, bundle)
        StatUtils.addAppViewScreenEvent(14, requireContext().getString(R.string.mine_cooperation))
    }

    override fun goSetting() {
        val intent = Intent(activity, SettingUI::class.java)
        requireContext().startActivity(intent)
    }

    private fun showServiceDialog() {
        // Item index decides the number: index 1 reads V2_PLUS_PHONE from the system config, and
        // any other index, i.e. the first item, reads SERVICE_PHONE.
        val items: Array<CharSequence?> = arrayOf("技术支持", "示例服务")
        val builder = AlertDialog.Builder(requireContext())
        val titleView = LayoutInflater.from(activity)
            .inflate(R.layout.cs_phone_title, view?.findViewById(R.id.menu_layout), false)
        builder.setCustomTitle(titleView)
        builder.setItems(items) { _: DialogInterface?, which: Int ->
            var number: String? = null
            if (which == 1) {
                number =
                    SystemConfigManager.getConfig(SystemConfig.V2_PLUS_PHONE) as String
            } else {
                number = SystemConfigManager.getConfig(SystemConfig.SERVICE_PHONE) as String
            }
            // An empty configured number closes the dialog without starting anything.
            if (android.text.TextUtils.isEmpty(number)) return@setItems
            try {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call; a failure such as no app handling the intent is caught and ignored.
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number"))
                startActivity(intent)
            } catch (e: Exception) {
            }
        }
        builder.show()
        // Logged each time the dialog opens, whether or not a number is then dialed.
        StatUtils.addAppViewScreenEvent(14, requireContext().getString(R.string.mine_call_phone))
    }

    override fun setPresenter(presenter: MineCenterPresenter) {
        mPresenter = presenter
    }

    companion object {
        /**
         * Joins each entry as key=value followed by &, drops the final &, and uses & or ?
         * depending on whether the URL already has a query. Example: "x?y=1" with {a=1} gives
         * "x?y=1&a=1", while "x" gives "x?a=1". Parameter order follows the map's iteration order.
         */
        private fun appendUrl(url: String, data: Map<String, Any>): String {
            var param = ""
            val buffer = StringBuffer()
            for (key in data.keys) {
                buffer.append(key + "=" + data[key] + "&")
            }
            param = buffer.toString()
            param = param.substring(0, param.length - 1)
            return url + (if (url.contains("?")) "&" else "?") + param
        }
    }
}
