/*
 * Shows a pull-to-refresh list of tip-offs. A TipOffListPresenter owns the data in mList, and a
 * TipOffAdapter displays it. The presenter reports back through the TipOffList2View callbacks,
 * which only redraw the adapter or show a message. Fragment arguments drive setup: "user_id"
 * decides whether delete is offered, "typeName" titles a toolbar when hosted in ContentActivity,
 * and "typeCode" sets the presenter's content type before the first refresh. Row taps arrive
 * through TipOffClickListener and lead to detail, profile, video, share, heat, like or delete
 * actions. The EventBus subscription lasts from onCreateView to onDestroyView, so heat and like
 * changes made elsewhere update this list while its views exist.
 */
package com.dalvetor.project.news.tipoff

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.dalvetor.project.InternalLinksTool
import com.dalvetor.project.R
import com.dalvetor.project.activity.BaseFragment
import com.dalvetor.project.main.DalveTorApplication
import com.dalvetor.project.model.domain.ShareInfo
import com.dalvetor.project.model.entity.TipOffInfo
import com.dalvetor.project.model.event.TipOffEvent
import com.dalvetor.project.model.interactors.impl.MasterManager
import com.dalvetor.project.model.utils.ImageUrlBuilder
import com.dalvetor.project.model.utils.share.CustomPlatformActionListener
import com.dalvetor.project.model.utils.share.ShareUtils
import com.dalvetor.project.ui.ContentActivity
import com.dalvetor.project.ui.account.LoginUI
import com.dalvetor.project.ui.mine.view.UserPageUI
import com.dalvetor.project.ui.share.ShareContract
import com.dalvetor.project.ui.tools.VideoTxDialog
import com.dalvetor.project.widget.PtrV2ClassFrameLayout
import com.dalvetor.project.widget.V2EmptyView

import `in`.srain.cube.views.ptr.PtrDefaultHandler2
import `in`.srain.cube.views.ptr.PtrFrameLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Open so that a subclass can override initPresenter; newInstance always builds this base class.
 */
open class TipOffList3Frag : BaseFragment(), TipOffList2View, TipOffAdapter.TipOffClickListener {
    /**
     * Stays null unless initViews finds arguments, and every use goes through a safe call.
     */
    var mAdapter: TipOffAdapter? = null
    /**
     * Created in initPresenter from initDatas; the handlers that use !! throw if they run before
     * that.
     */
    var mTipOffPresenter: TipOffListPresenter? = null

    override fun getContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.frag_tipoff_list2, container, false)
    }

    override fun initViews(contentView: View) {
        if (arguments != null) {
            val userId = arguments?.getString("user_id")
            // the delete option is only offered on the current user's own list
            val isUserSelf = MasterManager.getInteractor().userId == userId

            // The adapter is created only when arguments exist; without them setRecyclerView
            // attaches a null adapter.
            mAdapter = TipOffAdapter(false, isUserSelf)
            val typeName = arguments?.getString("typeName")
            // The toolbar is shown only when a typeName is given and the host is ContentActivity;
            // its navigation button finishes the whole activity.
            if (typeName != null && activity is ContentActivity) {
                requireView().findViewById<Toolbar>(R.id.toolbar4).visibility = View.VISIBLE
                requireView().findViewById<Toolbar>(R.id.toolbar4).title = typeName
                requireView().findViewById<Toolbar>(R.id.toolbar4).setNavigationOnClickListener { requireActivity().finish() }
            }
        }
        setRecyclerView()
    }

    private fun setRecyclerView() {
        val recyclerView = requireView().findViewById(R.id.recycler_view) as RecyclerView
        recyclerView.adapter = mAdapter
        mAdapter?.setEmptyView(V2EmptyView(requireContext()))
        mAdapter?.setClickListener(this@TipOffList3Frag)
    }

    override fun initListeners() {
        val ptrly = requireView().findViewById<PtrV2ClassFrameLayout>(R.id.ptr_layout)
        ptrly.setPtrHandler(object : PtrDefaultHandler2() {
            // The spinner is stopped after a fixed second whether or not loadMore has finished;
            // new rows appear later through updateTipOffListUi.
            override fun onLoadMoreBegin(frame: PtrFrameLayout?) {
                mTipOffPresenter?.loadMore()
                val delayMillis = 1000
                frame?.postDelayed({ frame.refreshComplete() }, delayMillis.toLong())
            }

            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                val delayMillis = 1000
                // Scrolls back to the top so the reloaded list is seen from its first row.
                requireView().findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
                mTipOffPresenter!!.refresh()
                frame?.postDelayed({ frame.refreshComplete() }, delayMillis.toLong())
            }
        })
        requireView().findViewById<ImageView>(R.id.fabButton).setOnClickListener(::onClick)
    }

    override fun initDatas() {
        initPresenter()
        if (arguments != null) {
            val typeCodeString = arguments?.getString("typeCode")
            if (typeCodeString != null) {
                // A non-numeric typeCode throws NumberFormatException here; it is set before
                // refresh so the first load already uses it.
                mTipOffPresenter?.contentType = typeCodeString.toInt()
            }
        }
        mTipOffPresenter!!.refresh()
        // The view callbacks only call notifyDataSetChanged and pass no new rows, so updates show
        // only through the presenter changing this mList.
        mAdapter?.setNewInstance(mTipOffPresenter!!.mList)
    }

    /**
     * Hook for subclasses to supply a presenter; the false flag matches the one given to the
     * adapter's first parameter in initViews.
     */
    open fun initPresenter() {
        mTipOffPresenter = TipOffListPresenter(this, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Paired with the unregister in onDestroyView, so events are received only while the view
        // hierarchy exists.
        EventBus.getDefault().register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    fun onClick(v: View) {
        when (v.id) {
            // Without a login the user is sent to LoginUI; otherwise the publish screen gets this
            // fragment's own arguments, including any typeCode.
            R.id.fabButton -> if (!DalveTorApplication.getMasterLoginState()) {
                LoginUI.startActivity(activity)
            } else {
                PublishEditActivity.start(requireContext(), arguments)
            }
        }
    }

    /**
     * The end flag is ignored, and a failed load leaves the shown rows unchanged.
     */
    override fun updateTipOffListUi(success: Boolean, end: Boolean) {
        if (success) {
            mAdapter?.notifyDataSetChanged()
        }
    }

    override fun updateTipOffRemovedListUi(size: Int) {
        mAdapter?.notifyDataSetChanged()
    }

    override fun refreshComplete() {
        mAdapter?.notifyDataSetChanged()
    }

    override fun onMessage(message: String?) {
        // Null or empty messages are dropped, and the toast appears only while a context is
        // attached.
        if (!message.isNullOrEmpty()) {
            val context = context
            context?.let {
                val toast = Toast.makeText(it, message, Toast.LENGTH_SHORT)
                toast.show()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: TipOffEvent) {
        // A what of 1 means a heat change and 2 means a like change, each carrying the item id as
        // obj; other values are ignored, and a non-String obj throws ClassCastException.
        when (event.what) {
            1 -> {
                val heatId = event.obj as String
                mTipOffPresenter!!.notifyHeatChanged(heatId)
            }
            2 -> {
                val likeId = event.obj as String
                mTipOffPresenter!!.notifyLikeChanged(likeId)
            }
        }
    }

    override fun onClickImage(info: TipOffInfo, urls: List<String>?, currentPosition: Int) {
        previewImages(urls, currentPosition)
    }

    override fun onClickAvatarImage(info: TipOffInfo) {
        // Avatar taps do nothing inside UserPageUI, so no profile is opened from a profile.
        if (activity is UserPageUI){
            return
        }
        val userId = info.createUserId
        userId?.let {
            UserPageUI.start(requireContext(), it)
        } ?: showToast("查询不到这个用户ID")
    }

    override fun onClickVideo(info: TipOffInfo) {
        // Only the first attachment is played.
        if (info.attaches != null && info.attaches!!.isNotEmpty()) {
            previewVideo2(info.attaches!![0].url)
        }
    }

    override fun onClickItem(info: TipOffInfo) {
        TipoffDetailUI.start(this.requireContext(), info.id)
    }

    override fun onClickLink(info: TipOffInfo) {
        InternalLinksTool.gotoLink(context, info.generalizeUrl)
    }

    override fun onClickLike(info: TipOffInfo) {
        mTipOffPresenter!!.like(info)
    }

    override fun onClickHeat(info: TipOffInfo) {
        // Heat requires a login, while onClickLike passes straight to the presenter.
        if (!DalveTorApplication.getMasterLoginState()) {
            LoginUI.startActivity(activity)
        } else {
            mTipOffPresenter!!.heat(info)
        }
    }

    override fun onClickShare(info: TipOffInfo) {
        val shareInfo = ShareInfo()
        shareInfo.title = info.creatorNickname
        shareInfo.description = info.content
        // When isVideo is 2, the share thumbnail is built from the first attachment's video URL.
        // Both size placeholders get 0, so the result is targetUrl followed by
        // "?vframe/jpg/offset/0/w/0/h/0". Other items use the first attachment's absolute URL.
        if (info.isVideo == 2) {
            val attaches = info.attaches
            if (attaches != null && attaches.size > 0) {
                val targetUrl = ImageUrlBuilder.createVideoUrl(attaches[0].url)
                val imageUrl = String.format("%s?vframe/jpg/offset/0/w/%s/h/%s", targetUrl, 0, 0)
                shareInfo.imageUrl = imageUrl
            }
        } else {
            val attaches = info.attaches
            if (attaches != null && attaches.size > 0) {
                shareInfo.imageUrl = ImageUrlBuilder.getAbsUrl(attaches[0].url)
            }
        }
        shareInfo.href = ShareUtils.getTipOffSharUrl(info.id)
        shareInfo.targedId = info.id
        shareInfo.srcName = "线索分享"
        shareInfo.srcType = ShareContract.SHARE_TYPE.BROKE_NEWS_LIST
        shareInfo.target = info
        var listener: CustomPlatformActionListener? = null
        // With no attached context the listener stays null, but the share dialog is still shown.
        if (context != null) {
            listener = CustomPlatformActionListener(context!!, null, shareInfo)
        }
        showShareDialog(shareInfo, listener)
    }

    override fun onClickDelete(info: TipOffInfo) {
        // activity!! throws if the fragment is detached; the presenter deletes only when the
        // positive button is pressed.
        val builder: AlertDialog.Builder = AlertDialog.Builder(activity!!)
        builder.setTitle("删除动态")
        builder.setMessage("确定是否删除动态")
        builder.setPositiveButton(R.string.common_ok) { dialog, which -> mTipOffPresenter!!.delete(info) }
                .setNegativeButton(R.string.common_cancel, null)
        builder.show()
    }

    /**
     * 预览视频
     */
    private fun previewVideo2(path: String?) {
        // Any existing dialog is reused by its class-name tag, and it is shown only if not already
        // added, so repeated taps while it is open do nothing.
        var videoTxDialog = this.childFragmentManager.findFragmentByTag(VideoTxDialog::class.java.name)
        if (videoTxDialog !is VideoTxDialog) {
            videoTxDialog = VideoTxDialog()
        }
        if (!videoTxDialog.isAdded) {
            val videoArgs = Bundle()
            videoArgs.putString("videoPath", ImageUrlBuilder.createVideoUrl(path))
            videoTxDialog.arguments = videoArgs
            videoTxDialog.show(this.childFragmentManager, VideoTxDialog::class.java.name)
        }
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(args: Bundle? = null): TipOffList3Frag {
            val frag = TipOffList3Frag()
            frag.arguments = args
            return frag
        }
    }
}
