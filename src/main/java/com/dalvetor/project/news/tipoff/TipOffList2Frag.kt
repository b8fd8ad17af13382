/*
 * Shows a pull-to-refresh list of tip-off entries whose data lives in a presenter, and the adapter
 * is handed that presenter's own list. When the presenter reports changes through the view
 * callbacks, the fragment only redraws the adapter. Item taps lead to detail, profile, image or
 * video preview, share, like and heat actions, the last two going through the presenter. Heat and
 * like changes made elsewhere arrive by EventBus while the view exists and are forwarded to the
 * presenter.
 */
package com.dalvetor.project.news.tipoff

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.dalvetor.project.InternalLinksTool
import com.dalvetor.project.R
import com.dalvetor.project.activity.BaseFragment
import com.dalvetor.project.main.DalveTorApplication
import com.dalvetor.project.model.domain.ShareInfo
import com.dalvetor.project.model.entity.TipOffInfo
import com.dalvetor.project.model.event.TipOffEvent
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
 * Serves both as the presenter's view and as the adapter's click listener; it is open so a
 * subclass can build a different presenter in initPresenter.
 */
open class TipOffList2Frag  : BaseFragment(),TipOffList2View, TipOffAdapter.TipOffClickListener {


    companion object{
        @JvmStatic
        fun newInstance(): TipOffList2Frag {
            // Passes null arguments, so no typeName or typeCode is read and the toolbar and
            // content type keep their defaults.
            return newInstance(null)
        }

        @JvmStatic
        fun newInstance(args: Bundle?): TipOffList2Frag {
            val fragment = TipOffList2Frag()
            fragment.arguments = args
            return fragment

        }
    }

    /**
     * Assigned in initDatas and null before that; each `?: throw` below turns a missing presenter
     * into a NullPointerException.
     */
    var mTipOffPresenter: TipOffListPresenter? = null
    /**
     * Built on first access, which can be setRecyclerView before initDatas gives it the
     * presenter's list.
     */
    val mAdapter: TipOffAdapter by lazy {
        TipOffAdapter()
    }

    override fun getContentView(inflater: LayoutInflater, container: ViewGroup?): View? {
        return inflater.inflate(R.layout.frag_tipoff_list2, container, false)
    }

    override fun initViews(contentView: View) {
        setRecyclerView()

        // A typeName shows toolbar4 with that title only inside ContentActivity, and its
        // navigation button then finishes the whole activity.
        arguments?.apply {
            getString("typeName")?.let { strType ->

                if(activity is ContentActivity){
                    requireView().findViewById<Toolbar>(R.id.toolbar4).visibility = View.VISIBLE
                    requireView().findViewById<Toolbar>(R.id.toolbar4).title = strType
                    requireView().findViewById<Toolbar>(R.id.toolbar4).setNavigationOnClickListener {
                        requireActivity().finish()
                    }
                }
            }

        }

    }

    /**
     * Binds the adapter, its empty view and this fragment as click listener; a missing
     * recycler_view throws.
     */
    private fun setRecyclerView(){
        requireView().findViewById<RecyclerView>(R.id.recycler_view)
                ?.apply {
                    adapter = mAdapter
                    mAdapter.setEmptyView(V2EmptyView(requireContext()))
                    mAdapter.setClickListener(this@TipOffList2Frag)
                }?: throw NullPointerException()
    }

    override fun initListeners() {

        // Pull down scrolls to the top and refreshes, and pull up loads more; either way the
        // indicator closes after a fixed 1000 ms, not when the presenter finishes.
        requireView().findViewById<PtrV2ClassFrameLayout>(R.id.ptr_layout)
                ?.setPtrHandler(object : PtrDefaultHandler2(){
                    override fun onLoadMoreBegin(frame: PtrFrameLayout?) {
                        mTipOffPresenter?.loadMore()
                        frame?.postDelayed(Runnable {
                            frame.refreshComplete()
                        }, 1000)
                    }

                    override fun onRefreshBegin(frame: PtrFrameLayout?) {
                        requireView().findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
                        // Here a null presenter makes the call throw, while loadMore above simply
                        // skips.
                        mTipOffPresenter?.refresh()?: throw NullPointerException()
                        frame?.postDelayed(Runnable {
                                frame.refreshComplete()
                        },1000)
                    }

                })?: throw NullPointerException()
        // Routes the floating button through onClick so the login check sits in one place.
        requireView().findViewById<ImageView>(R.id.fabButton).apply {
            setOnClickListener {
                this@TipOffList2Frag.onClick(it)
            }
        }

    }

    /**
     * The presenter must exist before contentType is set and initData runs, so initPresenter comes
     * first.
     */
    override fun initDatas() {
        initPresenter()
        arguments?.apply {
            // typeCode is parsed with toInt, so "3" sets contentType to 3 and a non-numeric value
            // throws NumberFormatException.
            getString("typeCode")?.let { strValue ->
                mTipOffPresenter?.contentType = strValue.toInt()

            }
        }
            mTipOffPresenter?.initData()?: throw NullPointerException()
            // The adapter shares the presenter's mList itself rather than a copy of its items, so
            // the callbacks below only need notifyDataSetChanged after the presenter changes that
            // list.
            mAdapter.setNewInstance((mTipOffPresenter ?: throw NullPointerException()).mList)

    }

    /**
     * Subclasses override this to build the presenter differently; the second argument is fixed to
     * false here.
     */
    open fun initPresenter(){
        mTipOffPresenter = TipOffListPresenter(this, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Paired with the unregister in onDestroyView, so events reach this fragment only while
        // its view exists.
        EventBus.getDefault().register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super<BaseFragment>.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    fun onClick(v: View){
        when(v.id){
            R.id.fabButton ->{
                // Logged-out users go to login instead; otherwise the fragment's arguments, with
                // typeName and typeCode, go to the publish screen.
                if (!DalveTorApplication.getMasterLoginState()) {
                    LoginUI.startActivity(getActivity())
                    return
                }
                PublishEditActivity.start(requireContext(),arguments)
            }
        }
    }
    /**
     * end is ignored, and a failed load leaves the adapter untouched.
     */
    override fun updateTipOffListUi(success: Boolean, end: Boolean) {
        if (success){
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * size is not used; the whole list is redrawn.
     */
    override fun updateTipOffRemovedListUi(size: Int) {
        mAdapter.notifyDataSetChanged()
    }

    override fun refreshComplete() {
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Null or empty messages are dropped, and a fragment without a context shows nothing.
     */
    override fun onMessage(msg: String?) {
        if (!msg.isNullOrEmpty()){
            context?.let { ctx ->
                Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).apply {
                    this.show()
                }
            }
        }
    }

    /**
     * Runs on the main thread: what 1 forwards a heat change and 2 a like change for the name in
     * obj, which must be a String or the cast throws; other values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: TipOffEvent){
        when(event.what){
            1 ->{
                val targetName = event.obj as String
                mTipOffPresenter?.notifyHeatChanged(targetName)?: throw NullPointerException()

            }
            2 ->{
                val targetName = event.obj as String
                mTipOffPresenter?.notifyLikeChanged(targetName)?: throw NullPointerException()
            }

        }
    }

    override fun onClickDelete(info: TipOffInfo) {


    }

    override fun onClickImage(info: TipOffInfo, urls: MutableList<String>, imgPosition: Int) {
        previewImages(urls, imgPosition)
    }

    override fun onClickAvatarImage(info: TipOffInfo) {
        // On a profile page an avatar tap does nothing, so profiles do not open on top of each
        // other.
        if (activity is UserPageUI) {
            return
        }
        val createUserId = info.getCreateUserId()
        if (createUserId != null) {
            UserPageUI.start(requireContext(), createUserId)
        } else {
            // Shown when the entry carries no creator id, instead of opening an empty profile.
            showToast("查询不到这个用户ID")
        }
    }

    override fun onClickVideo(info: TipOffInfo) {
        // Only the first attachment is played; entries without attachments ignore the tap.
        if(info.attaches!=null&&info.attaches.isNotEmpty()){
            val path = info.attaches[0].getUrl()
            previewVideo2(path)
        }
    }

    override fun onClickItem(info: TipOffInfo) {

        TipoffDetailUI.start(requireContext(), info.getId())    }

    override fun onClickLink(info: TipOffInfo) {
        InternalLinksTool.gotoLink(context, info.getGeneralizeUrl())
    }

    override fun onClickLike(info: TipOffInfo) {
        // Unlike heat below, liking has no login check in this fragment.
        mTipOffPresenter?.like(info)?: throw NullPointerException()
    }

    override fun onClickHeat(info: TipOffInfo) {
        if (!DalveTorApplication.getMasterLoginState()) {
            LoginUI.startActivity(activity)
            return
        }
        mTipOffPresenter?.heat(info)?: throw NullPointerException()

    }

    override fun onClickShare(info: TipOffInfo) {

        val shareInfo = ShareInfo()
        shareInfo.setTitle(info.getCreatorNickname())
        shareInfo.setDescription(info.getContent())

        // When getIsVideo() is 2, the first attachment's video URL plus a frame query with offset,
        // width and height all 0 becomes the share image; otherwise the first attachment's
        // absolute URL is used, and with no attachments no image is set.
        if (info.getIsVideo() == 2) {
            val attaches = info.getAttaches()
            if (attaches != null && attaches.size > 0) {
                val veidoPath = ImageUrlBuilder.createVideoUrl(attaches.get(0).getUrl())
                val url: String = java.lang.String.format("%s?vframe/jpg/offset/0/w/%s/h/%s", veidoPath, 0, 0)
                shareInfo.setImageUrl(url)
            }
        } else {
            val attaches = info.getAttaches()
            if (attaches != null && attaches.size > 0) {
                shareInfo.setImageUrl(ImageUrlBuilder.getAbsUrl(attaches.get(0).getUrl()))
            }
        }

        shareInfo.setHref(ShareUtils.getTipOffSharUrl(info.getId()))
        shareInfo.setTargedId(info.getId())
        shareInfo.setSrcName("线索分享")
        shareInfo.setSrcType(ShareContract.SHARE_TYPE.BROKE_NEWS_LIST)
        shareInfo.setTarget(info)

        var listener: CustomPlatformActionListener? = null
        // Without a context the share dialog gets a null listener.
        if (context != null) {
            listener = CustomPlatformActionListener(context!!, null, shareInfo)
        }
        showShareDialog(shareInfo, listener)

    }

    /**
     * Reuses a VideoTxDialog found under its class-name tag and shows it only when not yet added,
     * so quick repeated taps open one dialog.
     */
    private fun previewVideo2(path: String) {
        var videoDialog = childFragmentManager.findFragmentByTag(VideoTxDialog::class.java.getName())
        if (videoDialog !is VideoTxDialog) {
            videoDialog = VideoTxDialog()
        }
        if (!videoDialog.isAdded()) {
            val bundle = Bundle()
            bundle.putString("videoPath", ImageUrlBuilder.createVideoUrl(path))
            videoDialog.setArguments(bundle)
            videoDialog.show(childFragmentManager, VideoTxDialog::class.java.getName())
        }
    }

}
