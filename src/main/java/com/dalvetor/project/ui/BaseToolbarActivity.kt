/*
 * Base activity for screens with a toolbar, an app bar and an optional loading view. onCreate sets
 * the subclass layout, then looks up these views, any of which may be missing and stay null. It
 * then configures the toolbar and calls the subclass hooks in a fixed order: initView,
 * addListener, initData. Every onStart puts the back icon and handler on the toolbar again, and
 * helpers show or hide the loading view and show toasts.
 */
package com.dalvetor.project.ui

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.google.android.material.appbar.AppBarLayout
import com.jph.takephoto.R
import com.dalvetor.project.model.utils.common.AppUtil
import com.dalvetor.project.widget.V2LoadingView

abstract class BaseToolbarActivity : V2Activity() {
    @JvmField
    protected var mLoadingView: V2LoadingView? = null
    protected var mAppBarLayout: AppBarLayout? = null
    protected var mToolbar: Toolbar? = null

    protected abstract fun getLayoutId(): Int

    protected abstract fun initView()

    protected abstract fun addListener()

    protected abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the lookups. The lookups and initAppbar run before the
        // hooks, so subclasses can already use these fields in initView.
        setContentView(getLayoutId())
        mToolbar = findViewById(R.id.toolbar)
        mLoadingView = findViewById(R.id.loading_view)
        mAppBarLayout = findViewById(R.id.appbar_layout)
        initAppbar()
        initView()
        addListener()
        initData()
    }

    protected fun initAppbar() {
        // Layouts without a toolbar skip the setup entirely.
        val toolbar = mToolbar ?: return
        toolbar.setNavigationIcon(toolbarNavigationIcon)
        toolbar.setNavigationOnClickListener { this@BaseToolbarActivity.onBackPressed() }
        setSupportActionBar(mToolbar)
    }

    /**
     * Subclasses override this to replace the back icon. Both initAppbar and showBack read it.
     */
    protected open val toolbarNavigationIcon: Int
        get() = com.dalvetor.project.R.drawable.nav_menu_back

    override fun onStart() {
        super.onStart()
        // isShowBacking is always true. So whenever a toolbar exists, each start resets the icon
        // and click handler, overwriting any changes a subclass made in between.
        if (mToolbar != null && isShowBacking) {
            showBack()
        }
    }

    protected fun showLoadView() {
        mLoadingView?.let {
            it.visibility = View.VISIBLE
            it.start()
        }
    }

    fun hintLoadView() {
        mLoadingView?.let {
            it.visibility = View.GONE
            it.stop()
        }
    }

    /**
     * Unlike mToolbar, this does a fresh lookup with a non-null cast, so it throws when the layout
     * has no toolbar.
     */
    fun getToolbar(): Toolbar {
        return findViewById<View>(R.id.toolbar) as Toolbar
    }

    protected val isShowBacking: Boolean
        get() = true

    private fun showBack() {
        mToolbar!!.setNavigationIcon(toolbarNavigationIcon)
        mToolbar!!.setNavigationOnClickListener { this@BaseToolbarActivity.onBackPressed() }

    }

    fun showToast(msg: String?) {
        // Null or empty messages show nothing.
        if (!msg.isNullOrEmpty()) {
            AppUtil.showToast(msg)
        }
    }

    fun showToast(msgRes: Int) {
        AppUtil.showToast(resources.getString(msgRes))
    }
}
