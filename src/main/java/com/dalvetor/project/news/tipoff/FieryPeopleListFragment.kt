/*
 * Shows a ranked list of users with pull-to-refresh, plus a separate online-time line, all backed
 * by a fragment-scoped view model. onActivityCreated wires three things against the inflated view:
 * the refresh layout, the list, and the time text. Each of the two LiveData streams, onLineTime
 * and dataList, is observed with the view lifecycle, and new values replace what the UI shows.
 * Refreshing asks the view model to reload the list, while load-more does nothing. The row adapter
 * chooses badge style and name colour from the item's ranking and from whether the item is the
 * signed-in user.
 */
package com.dalvetor.project.news.tipoff

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvetor.project.R
import com.dalvetor.project.main.image.GlideImageLoader
import com.dalvetor.project.model.entity.FleryPeopleData
import com.dalvetor.project.model.interactors.impl.MasterManager
import com.dalvetor.project.model.manager.config.ServerUrlConfig
import com.dalvetor.project.ui.WebViewActivity
import com.dalvetor.project.ui.mine.view.UserPageUI
import com.dalvetor.project.utils.getWCount
import com.dalvetor.project.widget.PtrV2ClassFrameLayout
import com.dalvetor.project.widget.V2EmptyView

import `in`.srain.cube.views.ptr.PtrDefaultHandler2
import `in`.srain.cube.views.ptr.PtrFrameLayout

class FieryPeopleListFragment : Fragment() {

    companion object {
        fun newInstance() = FieryPeopleListFragment()
    }

    private val viewModel: FieryPeopleListViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fiery_people_list_fragment, container, false)
    }

    /**
     * requireView is used by all three setup steps, so they depend on onCreateView having already
     * returned the inflated layout.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setRefreshLayout()
        setRecyclerView()
        setOnLineTimeText()
    }

    private fun setOnLineTimeText() {
        // The fetch starts before the observer is attached. LiveData still hands the latest value
        // to an observer that registers later.
        viewModel.getOnlineTime()
        viewModel.onLineTime.observe(viewLifecycleOwner) {
            requireView().findViewById<TextView>(R.id.textView39).text = it
        }
    }

    private fun setRecyclerView() {
        val adapter = FleryPeopleListAdapter()
        val emptyView = V2EmptyView(requireContext())
        // The tip string is parsed as HTML. Tapping the empty view opens the rules page in a web
        // view.
        emptyView.setTip(Html.fromHtml(getString(R.string.empty_fiery_people_list_tip)))
        emptyView.setOnClickListener {
            WebViewActivity.startActivity(requireContext(), ServerUrlConfig.RULE_TIPPOF)
        }
        // The clicked position indexes adapter.data directly, and that userId opens the user's
        // page.
        adapter.setOnItemClickListener(OnItemClickListener { _, _, position ->
            UserPageUI.start(requireContext(), (adapter.data[position]).userId)
        })
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView1)
        recyclerView.adapter = adapter
        // The adapter shows this view in place of rows whenever its data list is empty.
        adapter.setEmptyView(emptyView)
        viewModel.dataList.observe(viewLifecycleOwner) {
            // Each emission replaces the whole list rather than appending to it.
            adapter.replaceData(it)
        }
    }

    private fun setRefreshLayout() {
        requireView().findViewById<PtrV2ClassFrameLayout>(R.id.ptr_layout2)

            .setPtrHandler(object : PtrDefaultHandler2() {
                override fun onRefreshBegin(frame: PtrFrameLayout?) {
                    viewModel.getListData()
                    // The refresh indicator closes after a fixed 1000 ms, whether or not
                    // getListData has delivered data by then.
                    frame?.postDelayed({
                        frame.refreshComplete()
                    }, 1000)
                }

                override fun onLoadMoreBegin(frame: PtrFrameLayout?) {
                    // 忽略加载操作
                    frame?.postDelayed({
                        frame.refreshComplete()
                    }, 1000)
                }
            })
        // autoRefresh fires onRefreshBegin, which makes the first list load.
        requireView().findViewById<PtrV2ClassFrameLayout>(R.id.ptr_layout2).autoRefresh()
    }

    class FleryPeopleListAdapter :
        BaseQuickAdapter<FleryPeopleData, BaseViewHolder>(R.layout.fiery_people_list_item) {
        override fun convert(helper: BaseViewHolder, item: FleryPeopleData) {
            val rankingText = helper.getView<TextView>(R.id.textView52)
            rankingText.text = item.ranking.toString()
            // Ranks 1, 2 and 3 each get their own badge background. Any other value, including 0
            // or a negative rank, falls back to bg_circle_4. For example, rank 5 gets bg_circle_4.
            rankingText.setBackgroundResource(
                when (item.ranking) {
                    1 -> {
                        R.drawable.bg_circle_1
                    }
                    2 -> {
                        R.drawable.bg_circle_2
                    }
                    3 -> {
                        R.drawable.bg_circle_3
                    }
                    else -> {
                        R.drawable.bg_circle_4
                    }
                }
            )
            // The same three ranks use white text, and every other rank uses FF333333. So rank 5
            // shows dark text on bg_circle_4.
            rankingText.setTextColor(
                if (item.ranking == 1 || item.ranking == 2 || item.ranking == 3)
                    context.resources.getColor(R.color.white)
                else
                    context.resources.getColor(R.color.FF333333)
            )
            GlideImageLoader.loadImageWithFixedSize(
                context,
                item.img,
                helper.getView<ImageView>(R.id.imageView19)
            )
            helper.getView<TextView>(R.id.textView48).text = item.fullname

            // Compares the item's userId with the signed-in user's id so the current user's own
            // name stands out in a different colour.
            helper.getView<TextView>(R.id.textView48).setTextColor(
                if (item.userId == MasterManager.getInteractor().userId)
                    context.resources.getColor(R.color.FFEB2A40)
                else context.resources.getColor(R.color.FF2D7ACF)
            )
            helper.setText(R.id.textView49, "总热推" + getWCount(item.heat))
            helper.setText(
                R.id.textView50,
                "最新发布：" + item.nbBrokeNewsContent
            )
            // The view is hidden only when the content is null. An empty string still leaves the
            // line visible, showing just the prefix.
            helper.setGone(R.id.textView50, item.nbBrokeNewsContent == null)
            // Formats the value with two decimals using the default locale, so 3.5 becomes "3.50".
            // Some locales use a comma as the decimal separator instead.
            helper.setText(
                R.id.textView51,
                String.format("%.2f", item.allAmount)
            )
        }
    }
}
