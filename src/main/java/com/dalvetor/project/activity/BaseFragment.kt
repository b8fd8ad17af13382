/*
 * Supplies a template for fragments: onCreateView asks the subclass for its content view, then
 * onViewCreated finds the toolbar and calls initViews, initListeners and initDatas in that order.
 * It also keeps its own user-visibility hint in place of the framework's and logs lifecycle
 * changes. Toolbar menu clicks go to overridable back and right-button hooks. Share,
 * loading-dialog and image-preview requests are passed to the host activity when that host is a
 * V2Activity.
 */
package com.dalvetor.project.activity

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.jph.takephoto.R
import com.dalvetor.project.main.AppManager
import com.dalvetor.project.model.domain.ShareInfo
import com.dalvetor.project.model.utils.common.AppUtil
import com.dalvetor.project.model.utils.common.LogUtil
import com.dalvetor.project.model.utils.common.NetUtil
import com.dalvetor.project.model.utils.share.CustomPlatformActionListener
import com.dalvetor.project.presenter.BasePresenter
import com.dalvetor.project.ui.V2Activity
import com.dalvetor.project.widget.V2LoadingView

abstract class BaseFragment : Fragment() {

    /**
     * Captured from activity in onCreateView and used by showToast, so it stays null until the
     * view is first created.
     */
    protected var mActivity: Activity? = null

    @JvmField
    protected var mToolbar: Toolbar? = null
    @JvmField
    protected var mLoadingView: V2LoadingView? = null

    private var mMVPPresenter: BasePresenter? = null
    /**
     * Backs the overridden getUserVisibleHint and starts true, so a fragment never given a hint
     * reads as visible.
     */
    private var mUserVisible = true
    @JvmField
    var contentView: View? = null

    protected abstract fun getContentView(inflater: LayoutInflater, container: ViewGroup?): View?
    protected abstract fun initViews(contentView: View)
    protected abstract fun initListeners()
    protected abstract fun initDatas()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mActivity = activity
        // The subclass may return null, and Android calls onViewCreated, and with it the init
        // hooks, only for a non-null view.
        contentView = getContentView(inflater, container)
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Looked up in every content view. Layouts without this id leave mToolbar null, and
        // initAppbar then skips its setup.
        mToolbar = view.findViewById(R.id.toolbar)
        // Views are set up first, so they exist before listeners attach in initListeners or data
        // arrives in initDatas.
        initViews(view)
        initListeners()
        initDatas()
    }

    override fun onResume() {
        super.onResume()
        LogUtil.d(this::class.java.simpleName, "${this::class.java.simpleName} onResume() called")
    }

    override fun onPause() {
        super.onPause()
        LogUtil.d(this::class.java.simpleName, "${this::class.java.simpleName} onPause() called")
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        LogUtil.d(
            this::class.java.simpleName,
            "${this::class.java.simpleName}---- onHiddenChanged() called with: hidden = [$hidden]"
        )
        LogUtil.d(
            this::class.java.simpleName,
            "${this::class.java.simpleName}====" + " onHiddenChanged() " + "this.visible " + isVisible + " super.visible " + getParentVisible()
        )
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Stored here because getUserVisibleHint returns this copy, while getBaseUserVisibleHint
        // still reads the framework's value.
        mUserVisible = isVisibleToUser
        LogUtil.d(
            this::class.java.simpleName,
            "${this::class.java.simpleName}----- setUserVisibleHint() called with: isVisibleToUser = [$isVisibleToUser]  "
        )
        LogUtil.d(
            this::class.java.simpleName,
            ("${this::class.java.simpleName}===== setUserVisibleHint() " + " this.visible " + isVisible) + " super.visible " + getParentVisible()
        )
    }

    override fun getUserVisibleHint(): Boolean {
        return mUserVisible
    }

    protected fun getParentVisible(): Boolean {
        // A fragment with no parent counts as visible. With a parent, the parent's hint and
        // isVisible must both be true.
        return if (parentFragment != null) parentFragment!!.userVisibleHint && parentFragment!!.isVisible else true
    }

    fun getBaseUserVisibleHint(): Boolean {
        return super.getUserVisibleHint()
    }

    protected fun showLoadView() {
        // Does nothing until a subclass assigns mLoadingView, and the same holds for hintLoadView.
        if (null != mLoadingView) {
            mLoadingView!!.visibility = View.VISIBLE
            mLoadingView!!.start()
        }
    }

    protected fun hintLoadView() {
        if (null != mLoadingView) {
            mLoadingView!!.visibility = View.GONE
            mLoadingView!!.stop()
        }
    }

    override fun onDetach() {
        super.onDetach()
        LogUtil.d(this::class.java.simpleName, " onDetach : ")
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        LogUtil.d(this::class.java.simpleName, " onAttach : ")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LogUtil.d(this::class.java.simpleName, "onDestroyView: ")
    }

    fun checkNetWork() {
        if (context == null) return
        if (!NetUtil.isConnected(context!!)) {
            val now = System.currentTimeMillis()
            // AppManager.lastCheckTime is shared by every fragment, so at most one offline toast
            // appears per 2000 ms. For example, after a toast at 10000 ms, a call at 12000 ms is
            // silent and one at 12001 ms shows again.
            if (now - AppManager.lastCheckTime > 2 * 1000) {
                AppManager.lastCheckTime = now
                showToast(getString(com.dalvetor.project.R.string.network_error_tip))
            }
        }
    }

    protected open fun initAppbar() {
        mToolbar ?: return
        mToolbar!!.setNavigationIcon(com.dalvetor.project.R.drawable.nav_menu_back)
        mToolbar!!.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                requireActivity().finish()
            }

        })
        // setHasOptionsMenu lets this fragment receive onOptionsItemSelected for the action bar
        // set just below.
        setHasOptionsMenu(true)
        (requireContext() as AppCompatActivity).setSupportActionBar(mToolbar)
    }

    protected fun hideAppbar(){
        // Does nothing when the content view is not created yet or has no appbar id.
        val appBar = contentView?.findViewById<View>(com.dalvetor.project.R.id.appbar)
        appBar?.visibility = View.GONE
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home and action_right are answered by the overridable hooks, whose return value says
        // whether the click was consumed. Any other id falls back to the framework.
        return when (item.itemId) {
            android.R.id.home -> {
                return OnClickBackBtn()
            }
            com.dalvetor.project.R.id.action_right -> {
                return OnClickRightBtn()
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    protected open fun OnClickBackBtn(): Boolean{
        requireActivity().finish()
        return true
    }

    protected open fun OnClickRightBtn(): Boolean {
        // By default action_right clicks stay unhandled, unless a subclass overrides this.
        return false
    }

    protected open fun showToast(msg: String?) {
        // Null messages and any message containing 请升级 are never shown.
        if (msg != null && !msg.contains("请升级")) {
            AppUtil.showToast(mActivity, msg)
        }
    }

    open fun onPressBack(): Boolean {
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mMVPPresenter != null) {
            mMVPPresenter!!.release()
        }
    }

    fun setTitle(sequence: CharSequence?){
        // Any exception, such as requireActivity throwing while detached, is printed and ignored.
        // The same applies to the resource-id overload below.
        try {
            requireActivity().title = sequence
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    fun setTitle(res: Int){
        try {
            requireActivity().setTitle(res)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    fun showShareDialog(shareInfo: ShareInfo, actionListener: CustomPlatformActionListener?){
        val activity = activity
        // When the host is not a V2Activity nothing happens, and the same holds for the
        // wait-dialog helpers below.
        if (activity is V2Activity){
            activity.showShareDialog(shareInfo, actionListener)
        }
    }

    protected fun showWaitDialog(msg: String?){
        val activity = activity
        if (activity is V2Activity){
            activity.showLoadingDialog(msg)
        }
    }

    protected fun dismissWaitDialog(){
        val activity = activity
        if (activity is V2Activity){
            activity.dismissLoadingDialog()
        }
    }

    fun previewImages(images: List<String>?, position: Int) {
        // Only a V2Activity host can preview images. Any other host just logs an error.
        if (activity is V2Activity) {
            (context as V2Activity).previewImages(images, position)
        } else
            LogUtil.e("activity 必须是V2Activity的子类")
    }
}
