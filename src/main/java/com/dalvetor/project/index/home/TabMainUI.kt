/*
 * Hosts the app's bottom tab bar and swaps one fragment per tab inside R.id.container, each added
 * under its ToolInfo.id tag and then shown or hidden rather than recreated. Tab definitions arrive
 * from AssistInteractor.toolbars in onResume or on a SystemEvent, are copied and sorted into
 * mToolInfos, and are drawn as V2TabView children of mToolbarLayout whose child indexes match list
 * indexes. mCurTab holds the tag of the visible fragment and is read by setCurrentFragment,
 * updateTabHost, changeCurrentTab and instance-state saving. EventBus events drive config reloads,
 * sign-in checks and badge counts, and the back key exits only on a second press within two
 * seconds.
 */
package com.dalvetor.project.index.home

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.text.Layout
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AlignmentSpan
import android.text.style.ClickableSpan
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.net.URLDecoder
import com.jaeger.library.StatusBarUtil
import com.mob.MobSDK
import com.mylhyl.acp.Acp
import com.mylhyl.acp.AcpListener
import com.mylhyl.acp.AcpOptions
import com.dalvetor.project.InternalLinksTool
import com.dalvetor.project.R
import com.dalvetor.project.club.view.ActHomeFragment
import com.dalvetor.project.index.launch.UpgradeUI
import com.dalvetor.project.index.shop.YZShopFragment
import com.dalvetor.project.main.AppManager
import com.dalvetor.project.main.image.GlideImageLoader
import com.dalvetor.project.model.api.impl.BaseHttpApi
import com.dalvetor.project.model.callback.TipOffCallback
import com.dalvetor.project.model.db.CacheInfo
import com.dalvetor.project.model.db.entity.BadgeEntity
import com.dalvetor.project.model.domain.InternalUrlInfo
import com.dalvetor.project.model.domain.ToolInfo
import com.dalvetor.project.model.entity.SignInfo
import com.dalvetor.project.model.entity.TipOffInfo
import com.dalvetor.project.model.event.MessageWecahtTo
import com.dalvetor.project.model.event.SystemEvent
import com.dalvetor.project.model.interactors.AssistInteractor
import com.dalvetor.project.model.interactors.BadgeInteractor
import com.dalvetor.project.model.interactors.MasterInteractor
import com.dalvetor.project.model.interactors.TipOffModel
import com.dalvetor.project.model.interactors.impl.MasterManager
import com.dalvetor.project.model.manager.ModelFactory
import com.dalvetor.project.model.manager.VersionManager
import com.dalvetor.project.model.manager.config.ServerUrlConfig
import com.dalvetor.project.model.manager.config.SystemConfig
import com.dalvetor.project.model.manager.config.SystemConfigManager
import com.dalvetor.project.model.push.PushMsgHandler
import com.dalvetor.project.model.sensorsdata.StatUtils
import com.dalvetor.project.model.thread.Dispatcher
import com.dalvetor.project.model.utils.ImageUrlBuilder
import com.dalvetor.project.model.utils.common.AppUtil
import com.dalvetor.project.model.utils.common.DeviceUtil
import com.dalvetor.project.model.utils.common.LogUtil
import com.dalvetor.project.model.utils.common.SPUtil
import com.dalvetor.project.model.utils.dao.DbService
import com.dalvetor.project.news.tipoff.PublishEditActivity
import com.dalvetor.project.news.tv.TVHomeFragment
import com.dalvetor.project.ui.NewSignDialog
import com.dalvetor.project.ui.ShakeFragment
import com.dalvetor.project.ui.V2Activity
import com.dalvetor.project.ui.V2ShopFragment
import com.dalvetor.project.ui.V2TabView
import com.dalvetor.project.ui.WebViewActivity
import com.dalvetor.project.ui.WebViewFragment
import com.dalvetor.project.ui.account.LoginUI
import com.dalvetor.project.ui.mine.view.MeFrag
import com.dalvetor.project.views.dialog.CustomMaterialDialog
import com.dalvetor.project.widget.player.VideoViewManager
import com.youzan.x5web.YZWebSDK

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException

class TabMainUI : V2Activity() {
    /**
     * The log tag text differs from the class name, so log filters must use this string.
     */
    private val TAG = "MainTabActivity"

    private var mShowAction: TranslateAnimation? = null
    private var mHiddenAction: TranslateAnimation? = null
    /**
     * A sorted copy of the last accepted toolbar list; index i here matches child i of
     * mToolbarLayout and the position passed to onToolItemClick.
     */
    private var mToolInfos: ArrayList<ToolInfo>? = null

    private var mBackImage: ImageView? = null
    private var screenWidth: Int = 0
    private var mToolbarLayout: LinearLayout? = null
    private var mToolbarRoot: View? = null
    private var mRootView: View? = null

    /**
     * Tag of the fragment currently shown, equal to the chosen ToolInfo.id; null before any tab is
     * chosen, which is also what makes preLoadShop act.
     */
    private var mCurTab: String? = null
    /**
     * Filled by createTabSpec when a contentType 8 tab fragment is built, so other code can find
     * that fragment by tag.
     */
    private var mTvHomeFragmentTag: String? = null

    fun getMTvHomeFragmentTag(): String? {
        return mTvHomeFragmentTag
    }

    fun setMTvHomeFragmentTag(mTvHomeFragmentTag: String?) {
        this.mTvHomeFragmentTag = mTvHomeFragmentTag
    }

    /**
     * Order matters: the layout is set before the views are looked up, and initTab needs
     * mBackImage and screenWidth already assigned. Tabs are not built here; they appear once
     * onResume or a SystemEvent supplies a toolbar list.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.d(TAG, "onCreate: " + intent.component)
        screenWidth = DeviceUtil.getScreenWidth(this)
        setContentView(R.layout.ui_main_tab)
        mBackImage = findViewById<View>(R.id.background_img) as ImageView
        mRootView = findViewById<View>(R.id.root_view)
        mToolbarRoot = findViewById<View>(R.id.tools_layout)
        AppManager.getAppManager().enterMainAct()
        initTab()
        EventBus.getDefault().register(this)
        // Preloads the same shop page URL that createTabSpec hands to YZShopFragment for
        // contentType 6.
        YZWebSDK.preloadHtml(applicationContext, "https://h5.youzan.com/v2/showcase/homepage?alias=3CK7w2lqvQ")
        // The flag defaults to true, so a fresh install sees the privacy dialog, and permissions
        // are requested only after the user accepts it.
        val isFirstBootApp = SPUtil.get(this@TabMainUI, "is_first_v8", true) as Boolean
        if (isFirstBootApp) {
            showPrivacyGuidelinesDialot()
        } else requestPermissions()
    }

    /**
     * Builds the privacy notice with two tappable phrases, each opening its own agreement page in
     * WebViewActivity.
     */
    private fun showPrivacyGuidelinesDialot() {
        val builder = SpannableStringBuilder()
        val string = getString(R.string.information_protection_content)
        builder.append(string)
        builder.setSpan(AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), 0, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val myClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.startActivity(widget.context, ServerUrlConfig.USER_AGREEMENT_URL)
            }
        }
        var index: Int = string.indexOf("用户服务协议")
        // The span length 6 matches the character count of the searched phrase, so the clickable
        // range covers exactly that phrase.
        builder.setSpan(myClickableSpan, index, index + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val myClickableSpan1 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.startActivity(widget.context, ServerUrlConfig.PRIVACY_POLICY_URL)
            }
        }
        index = string.indexOf("隐私政策")
        // Likewise, 4 is the character count of this second phrase.
        builder.setSpan(myClickableSpan1, index, index + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val customMaterialDialog = CustomMaterialDialog(this@TabMainUI)
        customMaterialDialog.setTitle(R.string.information_protection_guide)
                .setMessage(builder)
                .setPositiveButton("好的") {
                    SPUtil.put(this@TabMainUI, "is_first_v8", false)
                    MobSDK.submitPolicyGrantResult(true, null)
                    requestPermissions()
                    customMaterialDialog.dismiss()
                }
        customMaterialDialog.show()
    }

    /**
     * Both listener callbacks are empty, so the outcome of the request does not change what this
     * screen shows.
     */
    private fun requestPermissions() {
        Acp.getInstance(this).request(AcpOptions.Builder()
                .setPermissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
                .build(), object : AcpListener {
            override fun onGranted() {
            }

            override fun onDenied(permissions: List<String>) {
            }
        })
    }

    /**
     * Adds the shop fragment ahead of time, only while no tab has been chosen yet; later toolbar
     * changes add nothing. loadinTab is set false here and set true again by setCurrentFragment
     * when a contentType 6 tab is selected.
     */
    private fun preLoadShop() {
        val assistInteractor: AssistInteractor = ModelFactory.getModel(AssistInteractor::class.java)
        val toolbars = assistInteractor.toolbars
        if (toolbars != null && !toolbars.isEmpty()) {
            if (TextUtils.isEmpty(mCurTab)) {
                V2ShopFragment.loadinTab = false
                val fragmentTransaction = supportFragmentManager.beginTransaction()
                fragmentTransaction.add(R.id.container, V2ShopFragment(), V2ShopFragment::class.java.name)
                fragmentTransaction.commitAllowingStateLoss()
            }
        }
    }

    /**
     * Every startActivity made from this activity gets the slide-in/slide-out transition.
     */
    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saving mCurTab lets a recreated activity reselect the same tab: mToolInfos starts null,
        // so the next updateConfig rebuilds and updateTabHost looks up this restored id.
        outState.putString("mCurTab", mCurTab)
        LogUtil.d(TAG, "onSaveInstanceState: $mCurTab")
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        mCurTab = savedInstanceState.getString("mCurTab")
        LogUtil.d(TAG, "onRestoreInstanceState: $mCurTab")
    }

    /**
     * Lets a caller that reuses this activity switch tabs with the extras read by
     * changeCurrentTab.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        changeCurrentTab(intent)
    }

    /**
     * Lookup order is TAB_ID, then TAB_Type, then TAB_position. Int.MAX_VALUE marks an extra that
     * is absent. A position must be a valid index into mToolInfos. A srcId then selects that top
     * tab of the home tab.
     */
    private fun changeCurrentTab(getIntent: Intent) {
        val tabId = getIntent.getStringExtra("TAB_ID")
        val type = getIntent.getIntExtra("TAB_Type", Int.MAX_VALUE)
        val pos = getIntent.getIntExtra("TAB_position", Int.MAX_VALUE)
        if (!TextUtils.isEmpty(tabId)) {
            if (mToolInfos != null) {
                val n = mToolInfos!!.size
                var index = -1
                // The first tab whose id matches wins; with no match nothing changes.
                for (i in 0 until n) {
                    val info = mToolInfos!![i]
                    if (info.id == tabId) {
                        index = i
                        break
                    }
                }
                if (index > -1) {
                    setCurrentFragment(mToolInfos!![index])
                    updateTabs(index)
                }
            }
        } else if (type != Int.MAX_VALUE) {
            if (mToolInfos != null) {
                val n = mToolInfos!!.size
                var index = -1
                // Same first-match search, using contentType instead of id.
                for (i in 0 until n) {
                    val info = mToolInfos!![i]
                    if (info.contentType == type) {
                        index = i
                        break
                    }
                }
                if (index > -1) {
                    setCurrentFragment(mToolInfos!![index])
                    updateTabs(index)
                }
            }
        } else if (pos != Int.MAX_VALUE) {
            if (pos > -1 && mToolInfos != null) {
                setCurrentFragment(mToolInfos!![pos])
                updateTabs(pos)
            }
        }
        // The srcId step runs whichever tab extra was given, or when none was, and then acts on
        // whatever tab is current.
        val topTabId = getIntent.getStringExtra("srcId") ?: return
        // Forces the commitAllowingStateLoss from setCurrentFragment to run now, so a newly added
        // HomeFragment is found by its tag before changeFrag.
        supportFragmentManager.executePendingTransactions()
        (supportFragmentManager.findFragmentByTag(mCurTab) as? HomeFragment)?.changeFrag(topTabId)
    }

    var testTimes = 0
    var mRunnable: Runnable = object:Runnable{
        override fun run() {
            if(testTimes < 20) {
                Dispatcher.delayRunOnUiThread(this,30000)
                PushMsgHandler.instance.testPushInfo(baseContext)
            }
            testTimes++
        }
    }

    /**
     * Rereads the toolbar list on each resume; updateConfig rebuilds tabs only when the ids
     * changed. When an upgrade is required the upgrade screen starts and the sign-in check is
     * skipped for this resume.
     */
    override fun onResume() {
        super.onResume()
        val assistInteractor: AssistInteractor = ModelFactory.getModel(AssistInteractor::class.java)
        updateConfig(assistInteractor.toolbars)
        if (VersionManager.needVersion()) {
            if (VersionManager.checkAppVersion(this)) {
                UpgradeUI.startActivity(this)
                return
            }
        }
        checkupSign()
    }

    /**
     * Runs only for a logged-in user. If isCheckSignIn is true, it signs in directly; otherwise it
     * asks the server first and signs in only when the returned SignInfo says the user has not
     * signed in yet.
     */
    private fun checkupSign() {
        val masterInteractor = MasterManager.getInteractor()
        if (masterInteractor.isLogin()) {
            if (masterInteractor.isCheckSignIn()) {
                masterInteractor.signIn(null)
            } else {
                masterInteractor.checkSignInfo(object : MasterInteractor.SignCallback {
                    override fun onCheckSignInfo(result: SignInfo) {
                        if (!result.isSignIn()) {
                            MasterManager.getInteractor().signIn(null)
                        }
                    }

                    override fun onSignInSuccess(msg: String) {
                    }

                    override fun onError(code: Int, msg: String) {
                    }
                })
            }
        }
    }

    /**
     * A non-empty list hides the load indicator and rebuilds tabs when isToolsChanged reports a
     * change; a null or empty list leaves existing tabs alone and shows the indicator.
     */
    private fun updateConfig(toolInfo: List<ToolInfo>?) {
        if (toolInfo != null && !toolInfo.isEmpty()) {
            findViewById<View>(R.id.load_config).visibility = View.GONE
            if (isToolsChanged(toolInfo)) {
                // Before the first tab is chosen: the shop tab's id is the preloaded page's tag
                // (AssistInteractorImpl.preLoadToolbar), so its click shows that page.
                preLoadShop()
                // Rebuilding replaces mToolInfos, resizes the tab views and reselects a tab
                // through updateTabHost.
                builderRadioBotton(toolInfo)
            }

        } else {
            val busyprogress = findViewById<View>(R.id.load_config)
            busyprogress.visibility = View.VISIBLE
        }
    }

    /**
     * Time of the last back press that showed the exit toast, in epoch milliseconds.
     */
    private var lastClickBackTime: Long = 0

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            if (event.keyCode == KeyEvent.KEYCODE_BACK) {
                // press back twice within two seconds to exit
                if (VideoViewManager.instance().onBackPressed()) {
                    return true
                }
                val clickTime = System.currentTimeMillis()
                // Example: with lastClickBackTime at 10000, a press at 13000 is 3000 ms later, so
                // the toast shows and 13000 is stored; a press at 14500 is 1500 ms later, so every
                // activity is finished. While the toolbar root is GONE, no time is stored and
                // presses return false without exiting.
                if (clickTime - lastClickBackTime > 2000) {
                    if (mToolbarRoot!!.visibility != View.GONE) {
                        Toast.makeText(this, R.string.click_exit_app_tip, Toast.LENGTH_SHORT).show()
                        lastClickBackTime = clickTime
                    }
                    return false
                } else AppManager.getAppManager().finishAllActivity()
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    private fun updateTabHost() {
        LogUtil.d(TAG, "updateTabHost: $mCurTab")
        if (mToolInfos == null) return
        if (mToolInfos!!.isEmpty()) {
            return
        }
        val toolInfos = mToolInfos!!
        val n = toolInfos.size
        var t = 0
        var info: ToolInfo? = null
        if (mCurTab != null) {
            // The loop does not break, so if several entries share mCurTab the last one is chosen.
            for (i in 0 until n) {
                val item = toolInfos[i]
                if (item.id == mCurTab) {
                    t = i
                    info = item
                }
            }
        }
        if (info == null) {
            // Without a current tab, the configured default index is used; it must be a valid
            // index into the sorted list.
            t = SystemConfigManager.getConfig(SystemConfig.APP_TAB_DEFAULT_INDEX) as Int
            info = toolInfos[t]
        }
        // When it matches the chosen tab, it is cleared before selecting so that setCurrentFragment
        // does not treat the saved or restored tab id as already current and return early.
        // Otherwise it is kept so the old tab's fragment is hidden. It is set again inside that call.
        if (info.id == mCurTab) mCurTab = null
        setCurrentFragment(info)
        updateTabs(t)
    }

    /**
     * Keeps the latest serialized tip-off list in cache slot 6 and skips the insert when the text
     * matches what the slot already holds.
     */
    fun cacheShakeRes(response: String) {
        if (TextUtils.isEmpty(response)) {
            return
        }
        if (response == getShakeResCache()) return
        val cache = CacheInfo()
        cache.response = response
        cache.type = 6
        DbService.getInstance().insertCacheData(cache)
    }

    /**
     * Reads back the same slot that cacheShakeRes writes; returns null when nothing is cached.
     */
    fun getShakeResCache(): String? {
        val cache = DbService.getInstance().getCacheData(6)
        return cache?.response
    }

    private fun initTab() {
        // Fetches page 1 of the tip-off list using the current time plus the server offset, and
        // caches the result as JSON through cacheShakeRes so it is ready before any tab needs it.
        val tipModel = ModelFactory.getModel(TipOffModel::class.java) as TipOffModel

        tipModel.getTipOffList(1, System.currentTimeMillis() + BaseHttpApi.getOffsetTime(),
                -1, object : TipOffCallback {
            override fun onLoadTipOffList(result: List<TipOffInfo>, code: Int, msg: String) {
                try {
                    val string = Gson().toJson(result)
                    cacheShakeRes(string)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            override fun onLoadTipOffListFail(code: Int, msg: String) {
            }
        })

        mToolbarLayout = findViewById<View>(R.id.tab_list) as LinearLayout
        findViewById<View>(R.id.tools_layout).visibility = View.VISIBLE
        // The toolbar background comes from system config, scaled to the screen width, with a
        // drawable placeholder.
        val backImgUrl = SystemConfigManager.getConfig(SystemConfig.TOOLBAR_BACKGROUND) as String
        GlideImageLoader.loadImageWithFixedSize(this, ImageUrlBuilder.getSpecifiedImageUrl(backImgUrl, 2, screenWidth, 0), mBackImage, R.drawable.skin_setting_strip_top_pressed)
    }

    /**
     * Matches the number of V2TabView children to mToolInfos, but returns early when the counts
     * already agree, so existing views keep their sizes. Each new view's click listener captures
     * its own index.
     */
    private fun resetTabs() {
        val count = if (mToolInfos == null) 0 else mToolInfos!!.size
        val parent = mToolbarLayout
        val childCount = parent!!.childCount
        // Example: a 1080 px screen with 5 tabs gives 216 px per tab; weight 1 on new views then
        // shares any leftover width.
        val itemWidth = screenWidth / count
        if (count == childCount) return
        var i = 0
        while (i < count) {
            var v = parent.getChildAt(i)
            if (v == null) {
                v = V2TabView(this)
                val index = i
                v.setTabClickListener(View.OnClickListener { view -> onToolItemClick(view, index) })
                val lp = LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
                lp.weight = 1.0f
                parent.addView(v, i, lp)
            } else {
                val lp = (v as V2TabView).layoutParams as LinearLayout.LayoutParams
                lp.width = itemWidth
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                v.layoutParams = lp
            }
            i++
        }
        if (count < childCount) {
            // Removes surplus children from the end, so children 0 to count-1 keep lining up with
            // list indexes.
            parent.removeViewsInLayout(count, childCount - count)
        }
        parent.requestLayout()
        parent.invalidate()
    }

    /**
     * Marks child pos as selected and refreshes badges: contentType 7 shows badge type 2 and
     * contentType 2 shows badge type 1, the same pairing onEventMainThread uses for live badge
     * events.
     */
    private fun updateTabs(pos: Int) {
        if (mToolInfos == null) return
        val n = mToolInfos!!.size
        for (i in 0 until n) {
            val info = mToolInfos!![i]
            val v = mToolbarLayout!!.getChildAt(i)
            if (v is V2TabView) {
                v.setToolInfo(info, i == pos)
                if (info.contentType == 7) {
                    val badge = ModelFactory.getModel(BadgeInteractor::class.java).getBadge(2)
                    v.count = badge.count
                } else if (info.contentType == 2) {
                    val badge = ModelFactory.getModel(BadgeInteractor::class.java).getBadge(1)
                    v.count = badge.count
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK)
            return
        when (requestCode) {
            // A result with request code 6 and RESULT_OK opens the publish editor, the same screen
            // a logged-in user reaches by tapping the already-selected type=28 tab.
            6 -> PublishEditActivity.start(this)
            else -> {
            }
        }
    }

    /**
     * Selecting the tab that is already current does not swap fragments; only a tab URL containing
     * type=28 acts, sending a logged-out user to login and others to the publish editor.
     */
    private fun setCurrentFragment(info: ToolInfo) {
        if (info.id == mCurTab) {
            val url: String = info.toolUrl
            if (url.contains("dalvetor://?type=28")) {
                val masterInteractor = MasterManager.getInteractor()
                if (!masterInteractor.isLogin()) {
                    LoginUI.startActivityForResult(this)
                    return
                } else {
                    PublishEditActivity.start(this)
                    return
                }
            }
            return
        }

        if (info.contentType == 6) {
            V2ShopFragment.loadinTab = true
        }
        val fm = supportFragmentManager
        val ac = fm.findFragmentByTag(info.id)
        val current = fm.findFragmentByTag(mCurTab)
        val fragmentTransaction = fm.beginTransaction()
        if (current != null && current === ac)
            return
        // A tab shown for the first time gets a new fragment tagged with its id; if createTabSpec
        // returns null, nothing is committed and mCurTab keeps its old value.
        if (ac == null) {
            val newFragment: Fragment = createTabSpec(info)
                    ?: return
            fragmentTransaction.add(R.id.container, newFragment, info.id)
        } else {
            fragmentTransaction.show(ac)
        }

        if (current != null) {
            // The old fragment is hidden, not removed, so its state survives a switch back.
            fragmentTransaction.hide(current)
        }
        // Every tab except contentType 8 forces portrait, so leaving such a tab restores portrait.
        if (info.contentType != 8) {
            val activity = AppUtil.scanForActivity(this)
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // contentType 2 gets a solid colored status bar in dark mode; every other tab gets a
        // transparent one in light mode.
        if (info.contentType == 2) {
            StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.FFE62E50))
            StatusBarUtil.setDarkMode(this)
        } else {
            StatusBarUtil.setTranslucent(this, 0)
            StatusBarUtil.setLightMode(this)
        }
        // mCurTab is updated before the commit runs, so a later lookup of mCurTab in
        // changeCurrentTab needs executePendingTransactions to find the fragment.
        mCurTab = info.id
        setCurrentTag(info.id)
        fragmentTransaction.commitAllowingStateLoss()
    }

    /**
     * Maps contentType to a new fragment and returns null for unknown types.
     */
    private fun createTabSpec(info: ToolInfo): Fragment? {
        var ac: Fragment? = null
        when (info.contentType) {
            1 -> ac = HomeFragment()
            2 -> ac = MeFrag()
            3 -> ac = ShakeFragment()
            4 -> {
                val urlInfo: InternalUrlInfo = InternalLinksTool.parseInternalUrl(info.toolUrl)
                ac = InternalLinksTool.getInternalFragmen(urlInfo.type, urlInfo.srcId, urlInfo.url, urlInfo.originalUrl)
                if (ac == null) {
                    // Marking the entry -1 makes later taps on it open the URL through
                    // InternalLinksTool.gotoLink in onToolItemClick instead of trying to build a
                    // fragment.
                    info.contentType = -1
                }
                if (ac is YZShopFragment) {
                    ac.setInMain(true)
                }
            }
            5 -> {
                val args = Bundle()
                args.putString("url", info.toolUrl)
                args.putBoolean("showLoading", true)
                args.putBoolean("showMore", true)
                ac = WebViewFragment()
                ac!!.arguments = args
            }
            6 -> {
                ac = YZShopFragment()
                val bundle = Bundle()
                bundle.putString("url", "https://h5.youzan.com/v2/showcase/homepage?alias=3CK7w2lqvQ")
                bundle.putBoolean("showMore", true)
                ac.setInMain(true)
                ac.arguments = bundle
            }
            7 -> ac = ActHomeFragment()
            8 -> {
                val bundle = Bundle()
                bundle.putString("liveId", info.toolUrl)
                ac = TVHomeFragment()
                mTvHomeFragmentTag = info.id
                ac.setArguments(bundle)
            }
            else -> {
            }
        }
        return ac
    }

    /**
     * Records a click stat, then either follows the link directly for contentType -1 or switches
     * tabs and refreshes the selection.
     */
    private fun onToolItemClick(view: View, position: Int) {
        val info = mToolInfos!![position]
        StatUtils.addAppClickEvent(10, info.toolName)
        if (info.contentType == -1) {
            InternalLinksTool.gotoLink(this, info.toolUrl)
            return
        }
        setCurrentFragment(info)
        updateTabs(position)
        // A tab URL with a links query parameter also opens each listed link in order after
        // switching. The parameter must hold a JSON array of URL-encoded strings; for example the
        // element "a%2Fb" is opened as "a/b".
        if (mToolInfos!![position].toolUrl.contains("links")) {
            val url = Uri.parse(mToolInfos!![position].toolUrl).getQueryParameter("links")

            // 解析成java对象
            val type = object : TypeToken<List<String>>() {

            }.type
            // A missing parameter makes Gson return null here, and the loop is skipped.
            val urllist = BaseHttpApi.getGson().fromJson<List<String>>(url, type) ?: return

            // 输出
            for (i in urllist.indices) {
                println("index=$i")
                InternalLinksTool.gotoLink(this, URLDecoder.decode(urllist[i], "UTF-8"))
            }
        }
    }

    /**
     * Sets the count on every tab whose contentType equals barType; the tab is found by its list
     * index.
     */
    private fun updateTabsBadge(barType: Int, count: Int) {
        if (mToolInfos == null) return
        val n = mToolInfos!!.size
        for (i in 0 until n) {
            val info = mToolInfos!![i]
            if (info.contentType != barType) continue
            val v = mToolbarLayout!!.getChildAt(i)
            if (v is V2TabView) {
                v.count = count
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: Any?) {
        if (event is SystemEvent) {
            // what 1 reloads the toolbar config, 4 reruns the sign-in check and 3 shows the sign
            // dialog; other values are ignored.
            when (event.what) {
                1 -> {
                    val assistInteractor: AssistInteractor = ModelFactory.getModel(AssistInteractor::class.java)
                    updateConfig(assistInteractor.toolbars)
                }
                4 -> checkupSign()
                3 -> showSignDialog()
            }
        } else if (event is BadgeEntity) {
            Log.d(TAG, "onEventMainThread() called with: badge = [$event]")
            val badge = event
            val type = badge.type
            // Badge type 1 goes to contentType 2 tabs and type 2 to contentType 7 tabs, matching
            // updateTabs.
            when (type) {
                1 -> updateTabsBadge(2, badge.count)
                2 -> updateTabsBadge(7, badge.count)
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onGetStickyEvent(message: MessageWecahtTo) {
        // The sticky event is removed first so it is handled once and not delivered again on a
        // later registration.
        EventBus.getDefault().removeStickyEvent(message)
        val message = message.message
        Log.e("msgtag","message.message")
        // The message carried by the event is opened as an internal link.
        InternalLinksTool.gotoLink(this, message)
    }

    /**
     * Leaves a dialog already attached under the same tag in place instead of creating a second instance.
     */
    private fun showSignDialog() {
        var dialog: NewSignDialog? = null
        val fm = supportFragmentManager
        val fragment = fm.findFragmentByTag(NewSignDialog::class.java.name)
        if (fragment is NewSignDialog) {
            if (fragment.isAdded) return
            dialog = fragment
        } else {
            dialog = NewSignDialog()
        }
        // A detached instance found by tag is shown again rather than replaced.
        dialog!!.show(fm, NewSignDialog::class.java.name)
    }

    private fun builderRadioBotton(toolInfos: List<ToolInfo>) {
        val list = ArrayList<ToolInfo>()
        list.addAll(toolInfos)
        mToolInfos = list
        // Sorts ascending by sortNumInt; entries with sortNumInt 3 and 1 end up with the 1 first.
        mToolInfos!!.sortWith(Comparator { lhs, rhs -> lhs.sortNumInt - rhs.sortNumInt })
        // resetTabs must run before updateTabHost so that updateTabs finds a V2TabView at every
        // index.
        resetTabs()
        updateTabHost()
        findViewById<Group>(R.id.group2).visibility=View.GONE
        var sP = getSharedPreferences("config", Context.MODE_PRIVATE)
        // The guide overlay shows only while guide1Show is still true and some tab's URL equals
        // the type=28 address exactly; tapping the image hides it and stores false so it does not
        // return.
        if(sP.getBoolean("guide1Show",true)){
            for (toolinfo in mToolInfos!!) {
                if (toolinfo.toolUrl.equals("dalvetor://?type=28")) {
                    findViewById<Group>(R.id.group2).visibility=View.VISIBLE
                    findViewById<ImageView>(R.id.imageView20).setOnClickListener {
                        findViewById<Group>(R.id.group2).visibility=View.GONE
                        var editor = sP.edit()
                        editor.putBoolean("guide1Show", false)
                        editor.apply() // 提交数据
                    }
                }
            }
        }

        findViewById<TextView>(R.id.textView53).setOnClickListener { InternalLinksTool.gotoLink(this@TabMainUI, ServerUrlConfig.RULE_TIPPOF) }
    }

    /**
     * Reports a change when there is no previous list, when the sizes differ, or when any id
     * differs at the same index. Because mToolInfos holds the sorted copy, an input whose order
     * differs from sortNumInt order compares as changed on every call.
     */
    private fun isToolsChanged(toolInfos: List<ToolInfo>): Boolean {
        if (toolInfos == mToolInfos)
            return false
        if (mToolInfos == null)
            return true
        return if (toolInfos.size != mToolInfos!!.size) true else {
            val total = toolInfos.size
            for (i in 0 until total) {
                if (toolInfos[i].id != mToolInfos!![i].id) {
                    return true
                }
            }
            false
        }
    }

    /**
     * Slides the tab list down by its own height over 100 ms, then hides the toolbar root and
     * removes the root view's bottom margin; returns early if the root is already GONE.
     */
    fun hideToolbar() {
        if (mToolbarRoot!!.visibility == View.GONE) return
        if (mHiddenAction == null) {
            mHiddenAction = TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 1f)
            mHiddenAction!!.duration = 100
            mHiddenAction!!.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {

                }

                override fun onAnimationEnd(animation: Animation) {
                    if (mToolbarLayout != null) {
                        mToolbarRoot!!.visibility = View.GONE
                        val params = mRootView!!.layoutParams as ViewGroup.MarginLayoutParams
                        params.bottomMargin = 0
                        mRootView!!.requestLayout()
                    }
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
        }
        mToolbarLayout!!.startAnimation(mHiddenAction)
    }

    /**
     * Makes the toolbar root visible at once and slides the tab list up from below; the 40 dp
     * bottom margin is restored only when the animation ends, and nothing happens if the root is
     * already VISIBLE.
     */
    fun showToolbar() {
        if (mToolbarRoot!!.visibility == View.VISIBLE) return
        if (mShowAction == null) {
            mShowAction = TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 1f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0f)
            mShowAction!!.duration = 100
            mShowAction!!.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {

                }

                override fun onAnimationEnd(animation: Animation) {
                    val params = mRootView!!.layoutParams as ViewGroup.MarginLayoutParams
                    params.bottomMargin = DeviceUtil.dp2px(applicationContext, 40F)
                    mRootView!!.requestLayout()
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
        }
        mToolbarLayout!!.startAnimation(mShowAction)
        mToolbarRoot!!.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in onCreate, so events stop arriving once the activity is
        // destroyed.
        EventBus.getDefault().unregister(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    }
}
