/*
 * Hosts a ProgressWebView page in a fragment and links its JavaScript bridge to native features:
 * picking and uploading media, WeChat payment, following a club and binding a WeChat account. Each
 * bridge handler saves the page's CallBackFunction, starts the native work, and answers later from
 * an activity result, an upload presenter callback or an EventBus event. The page URL and the
 * showToolbar, showMore and showLoading flags are read from the fragment arguments. Back
 * navigation walks the web history first, and inside TabMainUI the toolbar back icon follows that
 * history.
 */
package com.dalvetor.project.ui

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.appbar.AppBarLayout
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.smtt.sdk.WebView
import com.dalvetor.project.R
import com.dalvetor.project.activity.BaseFragment
import com.dalvetor.project.index.home.TabMainUI
import com.dalvetor.project.model.api.ApiFactory
import com.dalvetor.project.model.api.HttpCallback
import com.dalvetor.project.model.api.UserApi
import com.dalvetor.project.model.callback.HandlerCallback
import com.dalvetor.project.model.event.ClubEvent
import com.dalvetor.project.model.event.UserEvent
import com.dalvetor.project.model.interactors.ClubInteractor
import com.dalvetor.project.model.interactors.impl.MasterManager
import com.dalvetor.project.model.manager.ModelFactory
import com.dalvetor.project.model.utils.pay.PayUtils
import com.dalvetor.project.model.utils.share.CustomPlatformActionListener
import com.dalvetor.project.presenter.UploadContract
import com.dalvetor.project.presenter.UploadPresenter
import com.dalvetor.project.ui.account.LoginUI
import com.dalvetor.project.ui.bridge.ExchangePrizeHandler
import com.dalvetor.project.widget.webView.CallBackFunction
import com.dalvetor.project.widget.webView.ProgressWebView
import com.dalvetor.project.widget.webView.V2WebView
import com.dalvetor.project.widget.webView.DalvetorBridgeHandler

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class WebViewFragment : BaseFragment(), V2WebView.WebViewCallback {

    private var showToolbar: Boolean = false
    var isShowLoading = false
    //是否嵌在首页 TabMainUI 中
    var inMain = false
    /**
     * JS callback saved by onLoginAction and answered in onActivityResult when the LoginUI request
     * code returns.
     */
    private var mLoginCallback: CallBackFunction? = null
    /**
     * Assigned only through mUploadView.setPresenter, so it stays null until a presenter is handed
     * to that view; released in onDestroyView.
     */
    private var mPresenter: UploadContract.Presenter? = null
    /**
     * Set when the server returns a prepay id and cleared after the next pay-result event, so pay
     * results are forwarded only while a payment started here is pending.
     */
    private var prepayId: String? = null
    /**
     * Receives upload results from the presenter and reports them back to the page through
     * mBridgeHandler.
     */
    private val mUploadView = object : UploadContract.View {

        override fun setPresenter(presenter: UploadContract.Presenter) {
            mPresenter = presenter
        }

        override fun onUploadProgress(progress: Int) {

        }

        override fun onUploadFail(code: Int, errorMessage: String) {
            dismissWaitDialog()
            showToast(errorMessage)
        }

        // Sends {"url", "type", "imgWidth", "imgHeight"} to the page; missing width or height
        // become 0 through optInt, and a missing key becomes an empty string.
        override fun onUploadCallback(type: Int, data: JSONObject) {
            dismissWaitDialog()
            showToast(getString(R.string.fact_upload_success))

            val `object` = JSONObject()
            // The dialog and toast above are already shown even when there is no bridge handler to
            // answer.
            mBridgeHandler?:return

            val key = data.optString("key")
            try {
                `object`.put("url",key)
                `object`.put("type",type)
                `object`.put("imgWidth",data.optInt("width"))
                `object`.put("imgHeight",data.optInt("height"))
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            mBridgeHandler!!.callback(`object`.toString())
        }
    }
    /**
     * Bridge handler for "weixinPay"; its saved function is answered from
     * onEventMainThread(UserEvent) once the payment result event arrives.
     */
    private var mWeiXinPayHandler: DalvetorBridgeHandler? = object : DalvetorBridgeHandler() {

        var mFunction: CallBackFunction? = null

        override fun handler(data: String, function: CallBackFunction) {
            mFunction = function
            val interactor = MasterManager.getInteractor()
            // When the user is not logged in, only the login screen is opened and the page's
            // function gets no reply.
            if (interactor.isLogin) {
                try {
                    val `object` = JSONObject(data)
                    // projectId and amount are required and a missing one throws, so the page gets
                    // "error"; subtype defaults to "2", e.g. {"projectId":"p1","amount":"10"}
                    // leads to pay("p1", "10", "2").
                    val projectId = `object`.getString("projectId")
                    val amount = `object`.getString("amount")
                    val subtype = `object`.optString("subtype", "2")
                    pay(projectId, amount, subtype)
                } catch (e: JSONException) {
                    e.printStackTrace()
                    function.onCallBack("error")
                }

            } else {
                LoginUI.startActivity(getContext())
            }
        }

        override fun callback(data: String) {
            mFunction!!.onCallBack(data)
        }

        override fun release() {
        }
    }
    protected var mWebView: ProgressWebView? = null
    /**
     * Bridge handler for "onMultiMedia": opens the media selector, and its saved function later
     * receives the upload result built in mUploadView.
     */
    var mBridgeHandler: DalvetorBridgeHandler? = object : DalvetorBridgeHandler() {
        var mFunction: CallBackFunction? = null

        override fun handler(data: String, function: CallBackFunction) {
            mFunction = function
            startMedia(data)
        }

        override fun release() {
        }

        override fun callback(data: String) {
            // Throws when callback runs before any handler call has stored a function.
            mFunction?:throw NullPointerException()
            mFunction!!.onCallBack(data)
        }


    }
    /**
     * Bridge handler for "attentionClub"; the page is reloaded when the matching ClubEvent
     * arrives.
     */
    var mClubAttentionHandler: DalvetorBridgeHandler = object : DalvetorBridgeHandler() {
        var mFunction: CallBackFunction? = null

        override fun handler(data: String, function: CallBackFunction) {
            mFunction = function
            val interactor = MasterManager.getInteractor()
            if (interactor.isLogin) {
                try {
                    val `object` = JSONObject(data)

                    // Both fields are required; a missing or mistyped one sends "error" back to
                    // the page.
                    val attention = `object`.getBoolean("attention")
                    val clubId = `object`.getString("clubId")
                    attentionClub(attention, clubId)
                } catch (e: JSONException) {
                    e.printStackTrace()
                    function.onCallBack("error")
                }

            } else {
                LoginUI.startActivity(getContext())
            }
        }

        override fun release() {
        }

        override fun callback(data: String) {
            mFunction?.onCallBack(data) ?: throw NullPointerException()
        }
    }

    /**
     * Opens MultimediaSeloctorUI with request code 20; onActivityResult matches that code to start
     * the upload. The required "type" becomes the "subtype" extra, and limitTime defaults to 0.
     */
    private fun startMedia(data: String) {
        Log.d(TAG, "handler: " + data)
        // Empty input is dropped without answering the page.
        if (TextUtils.isEmpty(data)) {
            return
        }
        try {
            val `object` = JSONObject(data)
            val intent = Intent(getContext(), MultimediaSeloctorUI::class.java)
            intent.putExtra("subtype", `object`.getInt("type"))
            intent.putExtra("limitTime", `object`.optInt("limitTime"))
            startActivityForResult(intent, 20)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * 绑定微信的回调
     */
    val bindWechatHander = object : DalvetorBridgeHandler() {
        // Answered by onEventMessage once the WeChat authorization result comes back through
        // EventBus.
        private var mFunction: CallBackFunction? = null

        override fun handler(data: String, function: CallBackFunction) {
            val iwxapi = WXAPIFactory.createWXAPI(this@WebViewFragment.context, "YOUR_WX_APP_ID")
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            // onEventMessage only handles responses whose state equals this same "wxlogin" value,
            // so the two must stay in step.
            req.state = "wxlogin"
            iwxapi.sendReq(req)
            mFunction = function
        }

        override fun release() {
        }

        override fun callback(data: String?) {
            super.callback(data)
            mFunction?.onCallBack(data)
        }
    }

    override fun getContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.ui_browser, container, false)
    }

    override fun initViews(contentView: View) {
        mWebView = contentView.findViewById(R.id.webView)
        // Every handler is registered under the name the page uses to call it.
        mWebView!!.registerHandler("exchangePrize", ExchangePrizeHandler(activity))
        mLoadingView = contentView.findViewById(R.id.layout_loading)
        mWebView!!.registerHandler("onMultiMedia", mBridgeHandler)
        mWebView!!.registerHandler("weixinPay", mWeiXinPayHandler)
        mWebView!!.registerHandler("attentionClub", mClubAttentionHandler)
        mWebView!!.registerBridge()

        // When nested in another fragment the app bar is hidden, and initToolbar (with its options
        // menu and action bar) is skipped.
        if (parentFragment != null) {
            hideAppbar()
        } else {
            initToolbar()
        }

        mWebView!!.registerHandler("BindWechat", bindWechatHander)

    }

    override fun onStart() {
        super.onStart()
        // Subscribers below receive events only between onStart and onStop.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    private fun initToolbar() {
        // Defaults to true when there are no arguments or the key is absent.
        showToolbar = arguments?.getBoolean("showToolbar", true)?:true
        if (mToolbar == null) {
            return
        }
        mToolbar?.visibility = if (showToolbar) View.VISIBLE else View.GONE
        mToolbar?.setNavigationIcon(R.drawable.nav_menu_back)
        mToolbar?.setNavigationOnClickListener { requireActivity().finish() }
        // Inside the home tabs there is no activity to finish, so the back icon starts hidden and
        // onPageFinished shows it only when web history exists.
        if (activity is TabMainUI) {
            inMain = true
            mToolbar?.navigationIcon = null
        }

        // Needed so onCreateOptionsMenu and onOptionsItemSelected run for this fragment.
        setHasOptionsMenu(true)
        (activity as AppCompatActivity?)!!.setSupportActionBar(mToolbar)
    }

    override fun onResume() {
        super.onResume()
        mWebView?.onResume()


    }

    override fun onPause() {
        super.onPause()
        mWebView?.onPause()
    }

    /**
     * Pauses and resumes the WebView when the fragment is hidden or shown, e.g. when switching
     * tabs, since onPause and onResume do not run then.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Log.d("WebViewFragment", "WebViewFragment  onHiddenChanged: " + hidden)
        if (hidden) {
            mWebView?.onPause()
        } else {
            mWebView?.onResume()
        }
    }

    //关注俱乐部
    private fun attentionClub(attention: Boolean, clubId: String) {
        showWaitDialog("")
        if (attention) {
            ModelFactory.getModel(ClubInteractor::class.java).cancelAttention(clubId, null)
        } else {
            ModelFactory.getModel(ClubInteractor::class.java).attention(clubId, null)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ClubEvent) {
        // what == 1 is treated as the end of the follow request; the reload lets the page show the
        // new state.
        if (event.what == 1) {
            dismissWaitDialog()
            mWebView!!.reload()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(userEvent: UserEvent) {
        // Shares the UserEvent type with onEventMainThread(UserEvent); each method filters on its
        // own what value.
        if (userEvent.what == UserEvent.EVENT_LOGIN_BY_WX) {
            if (userEvent.obj != null && userEvent.obj is SendAuth.Resp) {
                val resp = userEvent.obj as SendAuth.Resp
                if (resp.state == "wxlogin") {
                    // Only a zero errCode leads to binding; the authorization code is sent to the
                    // server, and the page gets "1" on success or "0" on failure.
                    if (0 == resp.errCode) {//成功
                        MasterManager.getInteractor().bindingWx(resp.code, object : HandlerCallback {
                            override fun onHandleSuccess(msg: String) {
                                bindWechatHander.callback("1")
                                // The fragment may already be detached when the server answers, so
                                // the toast is skipped when there is no context.
                                val context = context
                                if (context != null) {
                                    val toast = Toast.makeText(context, "绑定成功", Toast.LENGTH_SHORT)
                                    toast.show()
                                }
                            }

                            override fun onHandleFail(code: Int, msg: String) {
                                bindWechatHander.callback("0")
                                val context = context
                                if (context != null) {
                                    val toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT)
                                    toast.show()
                                }
                            }
                        })
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(userEvent: UserEvent) {
        if (userEvent.what == UserEvent.EVENT_PAY_BY_WX) {
            // Ignores pay results when no payment started here is pending, e.g. a second result
            // event after prepayId was cleared.
            if (TextUtils.isEmpty(prepayId)) {
                return
            }
            val response = userEvent.obj as BaseResp
            if (mWebView != null) {
                val `object` = JSONObject()
                try {
                    // The page receives {"ret": errCode} as the payment outcome.
                    `object`.put("ret", response.errCode)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                if (mWeiXinPayHandler != null) {
                    mWeiXinPayHandler!!.callback(`object`.toString())
                }
            }
            prepayId = null
        }
    }

    /**
     * Asks the server for a prepay id, then starts the WeChat payment; the result comes back later
     * as an EventBus UserEvent, not through this callback.
     */
    private fun pay(projectId: String, amount: String, payType: String) {
        showWaitDialog("")
        ApiFactory.getApi(UserApi::class.java).lovePay(projectId, amount, payType, object : HttpCallback<Any> {
            override fun onSuccess(code: Int, response: Any?, vararg args: Any?) {
                dismissWaitDialog()
                // A null response leaves prepayId unset, so a later pay event is ignored.
                if (response != null) {
                    prepayId = response.toString()
                    PayUtils.startWeixinPay(WXAPIFactory.createWXAPI(activity, null), prepayId)
                }
            }

            override fun onError(code: Int, errorMessage: String?, vararg args: Any?) {
                dismissWaitDialog()
                showToast(errorMessage)
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> return OnClickBackBtn()
            R.id.action_refresh -> {
                mWebView!!.reload()
                return true
            }
            R.id.action_share -> {
                val shareInfo = mWebView!!.shareInfo
                if (shareInfo != null) {
                    // The listener is created only when a context is present; otherwise the share
                    // dialog is shown with null.
                    var listener: CustomPlatformActionListener? = null
                    if (context != null) {
                        listener = CustomPlatformActionListener(requireContext(), null, shareInfo)
                    }
                    showShareDialog(shareInfo, listener)
                }
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Always reports the click as handled: it goes back in web history when possible, otherwise it
     * finishes the activity unless the fragment is in TabMainUI.
     */
    protected override fun OnClickBackBtn(): Boolean {
        Log.d("WebViewFragment", "onPageFinished: " + mWebView!!.canGoBack())
        if (mWebView!!.canGoBack()) {
            mWebView!!.goBack()
            return true
        } else {
            if (!inMain) {
                requireActivity().finish()
            }
        }
        return true
    }

    /**
     * Returns false when there is no web history, so the caller goes on with its own back
     * handling.
     */
    override fun onPressBack(): Boolean {
        if (mWebView!!.canGoBack()) {
            mWebView!!.goBack()
            return true
        }
        return false
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Defaults to true, so the refresh and share menu is shown unless the arguments turn it
        // off.
        val showMore = arguments!!.getBoolean("showMore", true)
        if (showMore) {
            inflater.inflate(R.menu.meun_web_view, menu)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reapplies the app bar visibility that initToolbar chose.
        val appBarLayout = view!!.findViewById<AppBarLayout>(R.id.app_bar_layout)
        appBarLayout.visibility = if (showToolbar) View.VISIBLE else View.GONE


    }

    override fun initListeners() {
        mWebView!!.addWebViewCallback(this)
    }

    override fun initDatas() {
        setTitle("")
        val arguments = arguments
        val url = arguments!!.getString("url")
        // Stored from the arguments, default true; the page URL is required here.
        isShowLoading = arguments.getBoolean("showLoading", true)
        mWebView!!.loadUrl(url)

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The WebView is destroyed with the view, and the presenter is released at the same time.
        mWebView!!.destroy()
        mPresenter?.release()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d(TAG, "onActivityResult: ")
        // 文件选择的回调
        if (requestCode == V2WebView.FILECHOOSER_RESULTCODE) {
            // A cancelled or empty pick gives null, which is still passed on so the page's file
            // input completes.
            var result = if (data == null || resultCode != Activity.RESULT_OK) null else data.data
            // Two chooser callbacks may be waiting, one taking a single Uri and one taking an
            // array; each is answered and cleared so a later chooser can register a new one.
            if (mWebView!!.getUploadMessage() != null) {
                mWebView!!.getUploadMessage().onReceiveValue(result)
                mWebView!!.setUploadMessage(null)
            }

            if (mWebView!!.getmUploadMessageL() != null) {
                mWebView!!.getmUploadMessageL().onReceiveValue(result?.let { arrayOf(it) })
                mWebView!!.setmUploadMessageL(null)
            }


        } else if (requestCode == 20 && resultCode == Activity.RESULT_OK) {
            // Values read straight from the intent are replaced when an extras bundle exists: the
            // first entry of the "extra_media_output" list and the bundle's type, defaulting to 0.
            var mediaResult: String? = data?.getStringExtra("extra_media_output")
            var extras = data?.extras
            var mediaType: Int? = data?.getIntExtra("extra_media_type", 0)
            if (extras != null) {
                mediaResult = extras.getStringArrayList("extra_media_output")?.get(0)
                mediaType = extras.getInt("extra_media_type")
            }
            if (mPresenter == null) {
                // The new presenter is not kept here; mPresenter is set only if it calls
                // mUploadView.setPresenter.
                UploadPresenter(mUploadView)
            }
            showWaitDialog(getString(R.string.fact_upload_ing))
            // Type 0 uploads an image, 2 a voice clip and 1 a video.
            when (mediaType) {
                0 -> mPresenter!!.uploadImageToQiuNiu(mediaResult)
                2 -> mPresenter!!.uploadVoiceToQiuNiu(mediaResult)
                1 -> mPresenter!!.uploadVideoToQiuNiu(mediaResult)
            }
        }
        // Every request code except the login one also reaches the base class.
        if (requestCode == LoginUI.LOGIN_REQUEST_CODE) {
            mLoginCallback?.onCallBack(V2WebView.getLoginCallbackData(resultCode))
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }


    }

    /**
     * Only in TabMainUI, where initToolbar removed the back icon, the icon is shown while web
     * history exists and hidden on the first page.
     */
    override fun onPageFinished(view: WebView, url: String) {
        if (inMain) {
            Log.d(TAG, "onPageFinished: " + view.canGoBack())
            if (view.canGoBack()) {
                mToolbar?.setNavigationIcon(R.drawable.nav_menu_back)
            } else {
                mToolbar?.navigationIcon = null
            }
        }
    }

    override fun onReceiveTitle(title: String) {
        setTitle(title)
    }

    override fun onProgress(progress: Int) {

    }

    override fun onShouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return false
    }

    /**
     * Starts the login screen for a result and keeps the page's function, which gets
     * V2WebView.getLoginCallbackData(resultCode) in onActivityResult.
     */
    override fun onLoginAction(view: WebView, function: CallBackFunction): Boolean {
        LoginUI.startActivityForResult(this)
        mLoginCallback = function
        return true
    }

    companion object {

        private const val TAG = "WebViewFragment"
        const val WEI_PAY_REP = "YOUR_WX_PAY_APP_ID://pay/?returnKey=&ret="
    }


}
