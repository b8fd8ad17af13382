/*
 * Shows a paged list of tip-off posts and lets the user like them, open their details, report
 * them, preview their images or videos, share, and start a new post. The private Adapter passes
 * the click listeners to each holder it creates. Those callbacks call the presenter, which answers
 * through the TipOffListView callbacks such as onSupportSuccess, onReportSuccess and onReportFail.
 * A report goes from the item's "more" view to a small shared popup, then to a text input dialog,
 * and only for logged-in users. mPresenter is filled only by setPresenter, and the refresh, load,
 * support and report paths dereference it with !!, so they need that call first.
 */
package com.dalvetor.project.news.tipoff

import android.os.Bundle
import android.util.Log
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.PopupWindow

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.dalvetor.project.R
import com.dalvetor.project.model.entity.Attache
import com.dalvetor.project.model.entity.TipOffInfo
import com.dalvetor.project.model.interactors.TipOffModel
import com.dalvetor.project.model.interactors.impl.MasterManager
import com.dalvetor.project.model.manager.ModelFactory
import com.dalvetor.project.model.sensorsdata.StatUtils
import com.dalvetor.project.model.utils.ImageUrlBuilder
import com.dalvetor.project.model.utils.common.DeviceUtil
import com.dalvetor.project.model.utils.share.CustomPlatformActionListener
import com.dalvetor.project.news.article.view.CommentInputDialog
import com.dalvetor.project.presenter.tipoff.TipOffListPresenter
import com.dalvetor.project.presenter.tipoff.TipOffListPrst
import com.dalvetor.project.ui.BaseListFragment
import com.dalvetor.project.ui.BaseRecyclerViewAdapter
import com.dalvetor.project.ui.BaseRecyclerViewHolder
import com.dalvetor.project.ui.account.LoginUI
import com.dalvetor.project.ui.tools.OnImageClickListener
import com.dalvetor.project.ui.tools.VideoTxDialog
import com.dalvetor.project.view.article.CommentInputView
import com.dalvetor.project.view.tipoff.TipOffListView

import java.lang.ref.WeakReference

@Deprecated("弃用日期 2020-03-24")
class TipOffListFrag : BaseListFragment<TipOffInfo, TipOffListPresenter>(), TipOffListView {

    /**
     * Looked up in initViews and given its listener in initListeners with !!, so initViews must
     * run before initListeners.
     */
    private var mFAB: Button? = null
    /**
     * Created on the first report and then reused. onReportFail and onReportSuccess dereference it
     * with !!, so report results are expected only after showReportDialog has created it.
     */
    private var mInputDialog: ReportInputDialog? = null

    override fun getContentView(inflater: LayoutInflater, container: ViewGroup?) =
        inflater.inflate(R.layout.frag_tip_off_list, container, false)

    override fun initViews(contentView: View) {
        super.initViews(contentView)
        // The flag comes from newInstance. With no arguments or no key, the comparison with true
        // is false, so the app bar is shown.
        if (arguments?.getBoolean("hideNav") == true) {
            hideAppbar()
        } else {
            initAppbar()
            requireActivity().setTitle(R.string.tip_off_title)
        }
        StatUtils.addAppViewScreenEvent(16, "动态列表");
        mFAB = contentView.findViewById(R.id.fab_release)

    }

    override fun iniPresenter() {
        // The new presenter is not kept here; mPresenter is assigned only when setPresenter is
        // called.
        TipOffListPrst(this, ModelFactory.getModel(TipOffModel::class.java))
    }

    override fun getAdapter(): BaseRecyclerViewAdapter<TipOffInfo> {
        val adapter = Adapter()
        adapter.setImageClickLinstener(object : OnImageClickListener {
            override fun onAttacheClick(attaches: MutableList<out Attache>?, position: Int, payload: Any) {
                // Ignores a null list and a position past the end; with 3 attachments, position 3
                // does nothing.
                if (attaches != null && attaches.size > position) {
                    val paths = mutableListOf<String>()
                    val item = attaches[position]
                    // type 0 is an image, anything else is played as video
                    if (item.type == 0) {
                        // Only the tapped image is previewed, as a one-item list starting at index
                        // 0, whatever its index among the attachments.
                        val url = item.url
                        paths.add(url)
                        previewImages(paths, 0)
                    } else {
                        previewVideo2(item.url)
                    }

                }
            }

            override fun onImageClick(attaches: MutableList<String>, position: Int, payload: Any) {
                previewImages(attaches, position)
            }
        })
        adapter.setSupportClick(object : TipOffListHolder.OnSupportClick {
            override fun onClickSupport(info: TipOffInfo, position: Int) {
                // This click always asks the presenter to support, never to withdraw support.
                mPresenter!!.supportTipOff(info, true, position)
            }

            override fun onClickOnComment(info: TipOffInfo, position: Int) {
                // Needs the fragment to be attached, because context is dereferenced with !!.
                TipoffDetailUI.start(this@TipOffListFrag.context!!, info.id)
            }

            override fun onClickOnMore(view: View, info: TipOffInfo, position: Int) {
                showReportPopup(view, info)
            }
        })
        return adapter
    }

    /**
     * A logged-out user is sent to the login screen and nothing is reported. Otherwise the single
     * dialog is reused.
     */
    private fun showReportDialog(info: TipOffInfo) {
        val interactor = MasterManager.getInteractor()
        if (!interactor.isLogin) {
            LoginUI.startActivity(activity)
        } else {
            if (mInputDialog == null) {
                mInputDialog = ReportInputDialog()
            }
                // The listener is replaced on every call, so completing the input reports the info
                // passed in this call and not the one from the first call.
                mInputDialog!!.setInputListener(object : CommentInputView.onInputListener {
                    override fun onInputCancel() {
                    }

                    override fun onInputComplete(content: String?, imagePath: String?, any: Any?) {
                        mPresenter!!.reportTipoff(info, content)
                        // The loading state stays until onReportFail or onReportSuccess calls
                        // resetView.
                        mInputDialog!!.showLoading()
                    }

                })
            // When the dialog is already added, it is neither shown again nor has its input reset.
            if (!mInputDialog!!.isAdded) {
                mInputDialog!!.show(childFragmentManager, CommentInputDialog::class.java.name)
                mInputDialog!!.setInputParams("", false)
            }
        }
    }

    /**
     * One popup is shared by all rows. The anchor is held weakly so the fragment does not keep a
     * row view strongly reachable.
     */
    private var mPopupWindow: PopupWindow? = null
    private var mAnchor: WeakReference<View>? = null

    private fun showReportPopup(view: View, info: TipOffInfo) {
        val width = DeviceUtil.dp2px(context, 55F)
        val height = DeviceUtil.dp2px(context, 33F)
        if (mPopupWindow == null) {
            val inflater = LayoutInflater.from(activity)
            // Inflated with the content view as parent for layout parameters only, without
            // attaching it.
            val root = inflater.inflate(R.layout.view_tipoff_report_pop, contentView as ViewGroup, false)
            mPopupWindow = PopupWindow(root, width, height)
            mPopupWindow!!.isOutsideTouchable = true
        }
        // The tag carries the row's info to the click listener, which reports it and then closes
        // the popup.
        mPopupWindow!!.contentView.tag = info
        mPopupWindow!!.contentView.setOnClickListener {
            val tag = it.tag as TipOffInfo
            showReportDialog(tag)
            mPopupWindow!!.dismiss()
        }
        // Clears the selected state of whichever anchor mAnchor points to when the popup closes.
        mPopupWindow!!.setOnDismissListener {
            mAnchor?.get()?.isSelected = false
        }
        // mAnchor is reassigned only after this dismiss, so the dismiss listener deselects the
        // previous row, not the new one.
        if (mPopupWindow!!.isShowing) {
            mPopupWindow!!.dismiss()
        }
        // Offset example: an anchor 100 px wide and 40 px high with a popup of 110 by 66 px gives
        // x = 50 - 55 = -5 and y = -(66 + 40) = -106, which puts the popup's bottom edge at the
        // anchor's top.
        view.isSelected = true
        mAnchor = WeakReference(view)
        // centered horizontally on the anchor, shown above it
        mPopupWindow!!.showAsDropDown(view, view.width / 2 - width / 2, -(height + view.height))
    }

    /**
     * Listeners are copied into holders only in createItem, so they must be set before the first
     * holder is made, as getAdapter does.
     */
    private class Adapter : BaseRecyclerViewAdapter<TipOffInfo>() {

        private var mImageClickListener: OnImageClickListener? = null

        var mSupportClick: TipOffListHolder.OnSupportClick? = null

        /**
         * The same instance goes to every holder, so whatever holders store in it is shared and
         * outlives any single row view.
         */
        private val mBooleanArray = SparseBooleanArray()

        override fun createItem(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tip_off_list, parent, false)
            val holder = TipOffListHolder(view)
            holder.setImageClickListener(mImageClickListener)
            holder.setSupportClick(mSupportClick)
            holder.setBooleanArray(mBooleanArray)
            return holder
        }

        override fun bindData(holder: BaseRecyclerViewHolder, position: Int) {
            val data = getItemData(position)
            // Holders of any other type are left unbound.
            if (holder is TipOffListHolder) {
                holder.bindView(data, position)
            }
        }

        fun setImageClickLinstener(linstener: OnImageClickListener?) {
            mImageClickListener = linstener
        }

        fun setSupportClick(supportClick: TipOffListHolder.OnSupportClick?) {
            mSupportClick = supportClick
        }
    }

    override fun initListeners() {
        super.initListeners()
        mFAB!!.setOnClickListener {
            gotoDisclose()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The popup is inflated against this view, so it is closed and dropped with it; the next
        // showReportPopup builds a new one.
        mPopupWindow?.dismiss()
        mPopupWindow = null
        mPresenter?.release()
    }

    companion object {
        private const val TAG = "TipOffListFrag"

        /**
         * Builds the fragment with the hideNav flag that initViews reads.
         */
        fun newInstance(hideNav: Boolean): TipOffListFrag {
            val bundle = Bundle()
            bundle.putBoolean("hideNav", hideNav)
            val frag = TipOffListFrag()
            frag.setArguments(bundle)
            return frag
        }
    }

    private var mPresenter: TipOffListPresenter? = null

    override fun onSupportFail(code: Int, msg: String) {
        showToast(msg)

    }

    override fun onSupportSuccess(position: Int) {
        // Only the row whose support succeeded is rebound.
        mAdapter.notifyItemChanged(position)
    }

    /**
     * Logged-out users go to the login screen instead of the publish screen.
     */
    override fun gotoDisclose() {
        val interactor = MasterManager.getInteractor()
        if (interactor.isLogin) {
            PublishEditActivity.start(requireContext())
        } else {
            LoginUI.startActivity(activity)
        }
    }

    override fun setPresenter(presenter: TipOffListPresenter?) {
        mPresenter = presenter
    }

    override fun refresh() {
        mPresenter!!.refresh()
    }

    override fun loadMoreData() {
        mPresenter!!.loadMore()
    }

    override fun onReportFail(code: Int, msg: String) {
        showToast(msg)
        // The dialog stays open after a failure so the user can retry; onReportSuccess also closes
        // it.
        mInputDialog!!.resetView()
    }

    override fun onReportSuccess(position: Int) {
        showToast("举报成功")
        mInputDialog!!.resetView()
        mInputDialog!!.dismiss()
    }

    fun previewVideo2(path: String?) {
        // Reuses a dialog already registered under the class-name tag. If it is already added,
        // nothing happens, so a second tap while a video is open is ignored.
        val videoDialog = childFragmentManager.findFragmentByTag(VideoTxDialog::class.java.name) as? VideoTxDialog
            ?: VideoTxDialog()
        if (!videoDialog.isAdded) {
            val bundle = Bundle()
            // The raw attachment url is turned into a playable address by
            // ImageUrlBuilder.createVideoUrl before it is passed on.
            bundle.putString("videoPath", ImageUrlBuilder.createVideoUrl(path))
            videoDialog.arguments = bundle
            videoDialog.show(this.childFragmentManager, VideoTxDialog::class.java.name)
        }

    }

    override fun onLoadTopicInfoOther() {
        TODO("Not yet implemented")
    }

    override fun onLoadTopicInfoBaiXing() {
        TODO("Not yet implemented")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_right -> {
                // With no share info from the presenter, nothing is shown but the tap is still
                // consumed.
                val info = mPresenter?.shareInfo
                info?.let {
                    var listener: CustomPlatformActionListener? = null
                    // Without a context the share dialog gets a null listener.
                    if (context != null) {
                        listener = CustomPlatformActionListener(requireContext(), null, mPresenter?.shareInfo)
                    }

                    showShareDialog(info, listener)
                }

            }
            android.R.id.home -> {
                requireActivity().finish()
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * This menu appears only after initAppbar calls setHasOptionsMenu(true), which does not happen
     * when hideNav is set.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Log.d(TAG, "onCreateOptionsMenu: ")
        inflater.inflate(R.menu.meun_common, menu)
        menu.findItem(R.id.action_right).setIcon(R.drawable.ic_toolbar_share)
    }

    override fun initAppbar() {
        super.initAppbar()
        // The back icon and the navigation click both finish the host activity, like the home item
        // in onOptionsItemSelected.
        view!!.findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.nav_menu_back)
        view!!.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                requireActivity().finish()
            }
        })
        setHasOptionsMenu(true)
        (activity!! as AppCompatActivity).setSupportActionBar(view!!.findViewById(R.id.toolbar))
    }
}
