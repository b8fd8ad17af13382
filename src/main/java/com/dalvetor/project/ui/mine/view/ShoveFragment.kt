/*
 * Shows a pull-to-refresh list of ShoveData entries that ShoveViewModel loads page by page.
 * onActivityCreated sets up the refresh layout first, and its autoRefresh starts the first
 * refreshData. It then attaches the adapter and observes listData, and every posted list replaces
 * the adapter contents. Pulling down reloads from the first page and pulling up asks for the next
 * page. Both gestures close the spinner after a fixed second, whether or not the network has
 * answered. Tapping an item's title opens TipoffDetailUI with that item's srcId.
 */
package com.dalvetor.project.ui.mine.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvetor.project.R
import com.dalvetor.project.main.image.GlideImageLoader
import com.dalvetor.project.model.entity.ShoveData
import com.dalvetor.project.model.utils.common.DateUtil
import com.dalvetor.project.model.utils.common.DeviceUtil
import com.dalvetor.project.news.tipoff.TipoffDetailUI
import com.dalvetor.project.widget.PtrV2ClassFrameLayout
import com.dalvetor.project.widget.V2EmptyView
import `in`.srain.cube.views.ptr.PtrDefaultHandler2
import `in`.srain.cube.views.ptr.PtrFrameLayout

class ShoveFragment : Fragment() {
    companion object {
        fun newInstance() = ShoveFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.shove_fragment, container, false)

    /**
     * Binds one ShoveData row: the avatar, an optional achievement badge, the name, the formatted
     * creation time and the width-limited title.
     */
    class ShoveAdapter() : BaseQuickAdapter<ShoveData, BaseViewHolder>(R.layout.item_shove_list) {
        override fun convert(holder: BaseViewHolder, item: ShoveData) {
            GlideImageLoader.loadImageWithFixedSize(
                context,
                item.img,
                holder.getView<View>(R.id.imageView25) as ImageView
            )
            GlideImageLoader.loadImageWithFixedSize(
                context,
                item.achievementImg,
                holder.getView<View>(R.id.imageView26) as ImageView
            )
            // The badge view is hidden when achievementImg is null, but loadImageWithFixedSize is
            // still called for it first.
            holder.setGone(
                R.id.imageView26,
                item.achievementImg == null
            )
            holder.setText(R.id.textView56, item.fullname ?: "")
            holder.setText(
                R.id.textView58,
                DateUtil.formatArticleDataTabel(item.createTime)
            )
            // The title may use the screen width minus 94 dp. For example, if dp2px gives 282 on a
            // screen 1080 pixels wide, the title is capped at 798 pixels.
            val maxWidth =
                DeviceUtil.getScreenWidth(context) - DeviceUtil.dp2px(
                    context,
                    94f
                )
            holder.getView<TextView>(R.id.textView59).maxWidth = maxWidth
            holder.setText(R.id.textView59, item.srcTitle)
        }
    }

    /**
     * Scoped to this fragment, so the ViewModel and its loaded pages outlive view recreation.
     */
    private val viewModel by viewModels<ShoveViewModel>()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setRefreshLayout()
        setRecyclerView()
    }

    private fun setRecyclerView() {
        val adapter = ShoveAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerView2).adapter = adapter
        adapter.setEmptyView(V2EmptyView(requireContext()))
        // Only the title is registered, so the listener below fires for title taps only and casts
        // the item to ShoveData.
        adapter.addChildClickViewIds(R.id.textView59)
        adapter.setOnItemChildClickListener { _adapter, view, position ->
            when (view.id) {
                R.id.textView59 -> {
                    TipoffDetailUI.start(
                        requireContext(),
                        (_adapter.getItem(position) as ShoveData).srcId
                    )
                }
            }
        }
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed. Because LiveData
        // delivers its latest value on observe, a list posted before this line still arrives.
        viewModel.listData.observe(viewLifecycleOwner, Observer {
            adapter.replaceData(it)
        })
    }

    private fun setRefreshLayout() {
        val ptrLayout = requireView().findViewById<PtrV2ClassFrameLayout>(R.id.ptr_layout4)
        ptrLayout.setPtrHandler(object : PtrDefaultHandler2() {
            // The list is not updated here: the ViewModel posts it once the response arrives. The
            // spinner closes after 1000 ms regardless.
            override fun onRefreshBegin(frm: PtrFrameLayout?) {
                viewModel.refreshData()
                frm?.run {
                    frm.postDelayed({
                        frm.refreshComplete();
                    }, 1000L)
                }

            }

            // Loads the ViewModel's current pageNo and closes the footer spinner after the same
            // fixed 1000 ms.
            override fun onLoadMoreBegin(frm: PtrFrameLayout?) {
                viewModel.loadMoreData()
                frm?.run {
                    frm.postDelayed({
                        frm.refreshComplete();
                    }, 1000L)
                }
            }
        })
        // Triggers onRefreshBegin at once, which loads the first page when the screen opens.
        ptrLayout.autoRefresh()
    }
}
