/*
 * Shows a weekly list of tip-off items in a fragment nested inside another fragment, and routes
 * taps on each row to detail, profile, media preview, heat and share actions. A spinner lists the
 * weeks. The week list comes from the view model's spinnerData, filled by getWeekData in
 * initDatas. Picking a week calls getListDataOfWeek, whose result arrives through dataList and
 * replaces the adapter's rows. Pull-to-refresh and load-more go through the same view model call,
 * reading the spinner's current position. The setup methods all call requireView, so they can only
 * run once the content view exists.
 */
package com.dalvetor.project.news.tipoff

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.Toast

import androidx.core.text.HtmlCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.dalvetor.project.InternalLinksTool
import com.dalvetor.project.R
import com.dalvetor.project.activity.BaseFragment
import com.dalvetor.project.main.DalveTorApplication
import com.dalvetor.project.model.domain.ShareInfo
import com.dalvetor.project.model.entity.TipOffInfo
import com.dalvetor.project.model.utils.ImageUrlBuilder
import com.dalvetor.project.model.utils.share.CustomPlatformActionListener
import com.dalvetor.project.model.utils.share.ShareUtils
import com.dalvetor.project.ui.V2Activity
import com.dalvetor.project.ui.account.LoginUI
import com.dalvetor.project.ui.mine.view.UserPageUI
import com.dalvetor.project.ui.share.ShareContract
import com.dalvetor.project.ui.tools.VideoTxDialog
import com.dalvetor.project.utils.scaleAnimation
import com.dalvetor.project.widget.PtrV2ClassFrameLayout
import com.dalvetor.project.widget.V2EmptyView

import `in`.srain.cube.views.ptr.PtrDefaultHandler2
import `in`.srain.cube.views.ptr.PtrFrameLayout

class WeekListFragment : BaseFragment(), TipOffAdapter.TipOffClickListener {
    companion object {
        fun newInstance(): WeekListFragment {
            return WeekListFragment()
        }
    }

    /**
     * Scoped to this fragment, so the list and spinner data outlive configuration changes but are
     * not shared with sibling fragments.
     */
    val viewModel: WeekListViewModel by viewModels()
    override fun getContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.week_list_fragment, container, false)
    }

    /**
     * The spinner is wired first, so its selection listener and data observer exist before the
     * list and the refresh handler start triggering loads.
     */
    override fun initViews(contentView: View) {
        setSpinner()
        setRefreshLayout()
        setRecyclerView()
    }

    private fun setRecyclerView() {
        val adapter = TipOffAdapter(true)
        // requireParentFragment throws IllegalStateException when this fragment is attached
        // directly to an activity, so it must be hosted as a child fragment.
        val mParentFragment = requireParentFragment()
        // Only views registered here reach the child-click listener below; a tap anywhere else on
        // the row goes to the item-click listener.
        adapter.addChildClickViewIds(
            R.id.textView40, R.id.textView41, R.id.textView45, R.id.textView46,
            R.id.imageView64, R.id.iconLike, R.id.iconHeat, R.id.fl_heat,
            R.id.iconShare, R.id.avatarImage
        )
        adapter.setOnItemClickListener { _adapter, _, _position ->
            val item: TipOffInfo = _adapter.getItem(_position) as TipOffInfo
            onClickItem(item)
        }

        adapter.setOnItemChildClickListener { _adapter, view, _position ->
            val item = _adapter.getItem(_position) as TipOffInfo
            when (view.id) {
                // Parent page indices used in this file are 2 for these labels, 1 for textView46
                // and 0 for a tap on the empty view.
                R.id.textView40,R.id.textView41, R.id.textView45 -> {
                    if (mParentFragment is TabMainTipOffFrag){
                        mParentFragment.switchPageView(2)
                    }
                }
                R.id.textView46 -> {
                    // This uses the direct parent, as the other labels do.
                    // Nothing happens unless that parent is a TabMainTipOffFrag.
                    val parentFragment = mParentFragment
                    if (parentFragment is TabMainTipOffFrag){
                        parentFragment.switchPageView(1)
                    }

                }
                R.id.iconLike -> {
                    onClickLike(item)
                }
                R.id.iconHeat,R.id.fl_heat -> {
                    // getViewByPosition returns null when the row is not currently bound, for
                    // example scrolled off screen; then the animation is skipped but the heat
                    // request is still sent.
                    val viewByPosition = _adapter.getViewByPosition(_position, R.id.iconHeat)

                    if (viewByPosition != null) {
                        viewByPosition.scaleAnimation()
                    }
                    onClickHeat(item)
                }
                R.id.imageView64 -> {
                    // A value of 0 does nothing, 1 previews images and 2 plays a video; any other
                    // value is ignored.
                    when (item.isVideo) {
                        0 -> {}
                        1 -> {
                            //图片
                            val urls = ArrayList<String>()

                            // Only the first image is passed, so the preview opens at index 0 with
                            // a single entry.
                            urls.add((item.images.get(0)).imgUrl)

                            onClickImage(item, urls, 0)

                        }
                        2 -> {
                            //视频
                            onClickVideo(item)
                        }
                    }
                }
                R.id.avatarImage -> {
                    onClickAvatarImage(item)
                }
                R.id.iconShare -> {
                    onClickShare(item)
                    // After the share dialog is requested, group3 is hidden in that row's bound
                    // view, if the row is on screen.
                    val ll = _adapter.getViewByPosition(_position, R.id.group3)
                    if (ll != null) {
                        ll.visibility = View.GONE
                    }
                }
            }
        }

        val view = V2EmptyView(requireContext())
        view.setTip(HtmlCompat.fromHtml(getString(R.string.empty_heat_tip), HtmlCompat.FROM_HTML_MODE_LEGACY))

        // The empty view is only clickable when the parent can switch pages; otherwise it just
        // shows the tip.
        if (mParentFragment is TabMainTipOffFrag ){
            view.setOnClickListener {
                mParentFragment.switchPageView(0)
            }
        }

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = adapter
        adapter.setEmptyView(view)
        adapter.setClickListener(this)
        // Bound to viewLifecycleOwner so the observer is removed when the view is destroyed, and
        // does not call a stale adapter.
        viewModel.dataList.observe(viewLifecycleOwner, Observer {
            adapter.setList(it)
        })
    }

    private fun setRefreshLayout() {
        val ptrLayout = requireView().findViewById<PtrV2ClassFrameLayout>(R.id.ptr_layout1)
        ptrLayout.setPtrHandler(object : PtrDefaultHandler2() {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                //刷新
                val spinner = requireView().findViewById<Spinner>(R.id.spinner)
                // setSelection(0) fires onItemSelected, which reloads week 0 with true. Selecting
                // the position that is already selected does not fire the listener, so the else
                // branch loads directly. Together, the two branches load once per refresh.
                if (spinner.selectedItemPosition != 0) {
                    requireView().findViewById<Spinner>(R.id.spinner).setSelection(0)
                } else {
                    viewModel.getListDataOfWeek(0, true)
                }
                // The indicator closes after a fixed 1000 ms, whether or not the load has
                // finished.
                frame?.postDelayed(Runnable { frame.refreshComplete() }, 1000)
            }

            override fun onLoadMoreBegin(frame: PtrFrameLayout?) {
                // Load-more leaves out the second argument, so the view model's default applies,
                // unlike the refresh and selection paths, which pass true.
                viewModel.getListDataOfWeek(
                    requireView().findViewById<Spinner>(R.id.spinner).selectedItemPosition
                )
                frame?.postDelayed(Runnable { frame.refreshComplete() }, 1000)
            }
        })
    }

    private fun setSpinner() {
        val data = ArrayList<String>()
        // Starts empty; the spinnerData observer below fills it once the view model has the list
        // of weeks.
        val adapter = ArrayAdapter(
            requireContext(),
            R.layout.week_list_spinner_text,
            R.id.textView1,
            data
        )
        adapter.setDropDownViewResource(R.layout.week_list_spinner_text_dropdown)
        val spinner = requireView().findViewById<Spinner>(R.id.spinner)
        spinner.adapter = adapter
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Every selection, including setSelection(0) from pull-to-refresh, reloads the
                // list for that position with true.
                viewModel.getListDataOfWeek(position, true)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}

        }
        viewModel.spinnerData.observe(viewLifecycleOwner, Observer {
            adapter.clear()
            adapter.addAll(it)
            adapter.notifyDataSetChanged()
        })
    }

    /**
     * Looks up an existing dialog by class-name tag and returns early if it is already added, so
     * repeated taps open only one player.
     */
    private fun previewVideo2(path: String) {
        val videoTxDialog =
            childFragmentManager.findFragmentByTag(VideoTxDialog::class.java.name)
        val txDialog = if (videoTxDialog is VideoTxDialog) {
            videoTxDialog
        } else {
            VideoTxDialog()
        }
        if (txDialog.isAdded) {
            return
        }
        val bundle = Bundle()
        // The raw attachment path is turned into a playable URL before being handed to the dialog
        // under "videoPath".
        bundle.putString(
            "videoPath", ImageUrlBuilder.createVideoUrl(path)
        )
        txDialog.arguments = bundle
        txDialog.show(childFragmentManager, VideoTxDialog::class.java.name)
    }


    override fun initDatas() {
        // Loads the week entries that fill the spinner; the first selection then drives the first
        // list load.
        viewModel.getWeekData()
    }

    override fun initListeners() {}
    override fun onClickDelete(info: TipOffInfo) {
    }

    override fun onClickAvatarImage(info: TipOffInfo) {
        val createUserId = info.createUserId
        // With no creator id, a toast is shown instead. getContext is null once detached, so the
        // toast is then skipped.
        if (createUserId != null){
            UserPageUI.start(requireContext(), createUserId);
        }else{
            getContext()?.let {
                Toast.makeText(it, "查询不到这个用户ID", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onClickImage(info: TipOffInfo, urls: List<String>, imgPosition: Int) {
        previewImages(urls, imgPosition)
    }

    override fun onClickVideo(info: TipOffInfo) {
        // Only the first attachment is played; nothing happens when there are none.
        if (info.attaches != null && info.attaches.isNotEmpty()) {
            val attache = info.attaches[0]
            previewVideo2(attache.url)
        }
    }

    override fun onClickLike(info: TipOffInfo) {
    }

    override fun onClickItem(info: TipOffInfo) {
        TipoffDetailUI.start(requireContext(),info.id)
    }

    override fun onClickLink(info: TipOffInfo) {
        InternalLinksTool.gotoLink(context, info.generalizeUrl)
    }

    override fun onClickHeat(info: TipOffInfo) {

        // Logged-out users are sent to the login screen and no heat request is made.
        if (!DalveTorApplication.getMasterLoginState()) {
            //去登陆页面
            LoginUI.startActivity(activity)
            return
        }
        viewModel.heat(info)
    }

    override fun onClickShare(info: TipOffInfo) {
        val shareInfo = ShareInfo()

        shareInfo.title = info.creatorNickname
        shareInfo.description = info.content

        val isVideo = info.isVideo
        val attaches = info.attaches

        // For videos the share image is a frame URL built on the video URL; with a video URL of X
        // and both sizes 0, it becomes X?vframe/jpg/offset/0/w/0/h/0.
        if (isVideo == 2){
            if (attaches != null && attaches.isNotEmpty()){
                val url = attaches[0].url
                val videoUrl = ImageUrlBuilder.createVideoUrl(url)
                val imgHeight: Int = 0
                val imgWidth: Int = 0
                val format = String.format("%s?vframe/jpg/offset/0/w/%s/h/%s", videoUrl, imgHeight, imgWidth);
                shareInfo.imageUrl = format
            }
        }else{
            // For other items, the first attachment is used as an absolute image URL; without
            // attachments the share has no image.
            if (attaches != null && attaches.isNotEmpty()){
                shareInfo.imageUrl = ImageUrlBuilder.getAbsUrl(attaches[0].url)
            }
        }

        shareInfo.href = ShareUtils.getTipOffSharUrl(info.id)
        shareInfo.targedId = info.id

        shareInfo.srcName = "线索分享"
        shareInfo.srcType = ShareContract.SHARE_TYPE.BROKE_NEWS_LIST
        shareInfo.target = info

        // The listener stays null when the fragment has no context. The host activity is cast to
        // V2Activity, which throws ClassCastException under any other host.
        var listener: CustomPlatformActionListener? = null;
        context?.let {
            listener = CustomPlatformActionListener(it, null, shareInfo);
        }

        (activity as V2Activity).showShareDialog(shareInfo, listener)

    }

}
