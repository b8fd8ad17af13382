/*
 * Shows the tip-off list inherited from TipOffList2Frag with the floating button hidden, sends
 * item and child clicks to the inherited onClick handlers, and lets a caller filter by content
 * type through setType. After each refresh it shows a banner built from the presenter's
 * refreshDataCount and hides it after 3000 ms.
 */
package com.dalvetor.project.news.tipoff

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalvetor.project.R
import com.dalvetor.project.model.entity.TipOffInfo
import com.dalvetor.project.utils.scaleAnimation

class TypedHotTipOffFrag: TipOffList2Frag() {

    companion object {
        @JvmStatic
        fun newInstance(args: Bundle? = null): TypedHotTipOffFrag {
            val frag = TypedHotTipOffFrag()
            frag.arguments = args
            return frag
        }
    }

    /**
     * With no presenter the check compares null with type and passes, so only the adapter flag
     * changes and no reload happens.
     */
    fun setType(type: Int) {
        if(mTipOffPresenter?.contentType != type) {
            // A negative type, such as the presenter's initial -1, makes the adapter show each
            // item's content type.
            mAdapter.isShowContentType = type < 0

            mTipOffPresenter?.apply {
                contentType = type
            }
            // newRefresh empties the list at once, so items of the old type do not linger until
            // the response.
            mTipOffPresenter?.newRefresh()
        }
    }

    override fun initViews(contentView: View) {
        super.initViews(contentView)

        requireView().findViewById<ImageView>(R.id.fabButton).visibility = View.GONE

        // The child click listener below only receives clicks from the ids registered here.
        mAdapter.addChildClickViewIds(
            R.id.textView40,
            R.id.textView41,
            R.id.searchBtn,
            R.id.searchBtn2,
            R.id.attachImg3,
            R.id.textView8,
            R.id.heatImage,
            R.id.heatBtn,
            R.id.textView19,
            R.id.avatarImage2
        )

        mAdapter.setOnItemClickListener { adapter, view, position ->
            val info = adapter.getItem(position) as TipOffInfo

            onClickItem(info)
        }

        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val info = adapter.getItem(position) as TipOffInfo
            when(view.id) {
                R.id.attachImg3 -> {
                    // isVideo 1 opens the first image alone at index 0, 2 opens the video, and any
                    // other value does nothing.
                    if(info.isVideo == 1) {
                        val list = ArrayList<String>()
                        list.add(info.images[0].imgUrl)
                        onClickImage(info, list, 0)
                    } else if(info.isVideo == 2) {
                        onClickVideo(info)
                    }
                }
                R.id.avatarImage2 -> {
                    onClickAvatarImage(info)
                }
                R.id.heatImage,
                R.id.heatBtn -> {
                    // The view is null when the row is not bound; the animation is then skipped
                    // but the heat action still runs.
                    val holder = adapter.getViewByPosition(position, R.id.heatBtn)
                    if(holder != null) {
                        holder.scaleAnimation()
                    }
                    onClickHeat(info)
                }
                R.id.textView8 ->
                    onClickLink(info)
                R.id.textView19 -> {
                    onClickShare(info)

                    // After sharing, the row's group3 prompt is hidden if the row is on screen.
                    val sharePrompt = adapter.getViewByPosition(position, R.id.group3)
                    if (sharePrompt != null) {
                        sharePrompt.visibility = View.GONE
                    }
                }
                // These three ids switch the grandparent TabMainTipOffFrag to page 2, and
                // searchBtn2 to page 1; if the grandparent is another type nothing happens.
                R.id.textView40,
                R.id.textView41,
                R.id.searchBtn -> {
                    (parentFragment?.parentFragment as? TabMainTipOffFrag)?.switchPageView(2)
                }
                R.id.searchBtn2 -> {
                    (parentFragment?.parentFragment as? TabMainTipOffFrag)?.switchPageView(1)
                }
            }
        }

    }

    /**
     * A null or zero count gives the fixed text, and any other count, e.g. 3, is formatted into
     * the second text.
     */
    override fun refreshComplete() {
        super.refreshComplete()

        val value = mTipOffPresenter?.refreshDataCount
        if(requireView().findViewById<TextView>(R.id.refreshCountTv) != null) {
            requireView().findViewById<TextView>(R.id.refreshCountTv).text = if (value == null) {
                "已更新至最新"
            } else {
                if (value == 0) {
                    "已更新至最新"
                } else {
                    "已为你推荐了${value}条动态"
                }
            }
            requireView().findViewById<TextView>(R.id.refreshCountTv).visibility = View.VISIBLE
            // The fragment's view may be gone after 3000 ms, so the nullable view is looked up
            // again before hiding the banner.
            requireView().findViewById<TextView>(R.id.refreshCountTv).postDelayed({
                if (view?.findViewById<TextView>(R.id.refreshCountTv) != null) {
                    view?.findViewById<TextView>(R.id.refreshCountTv)?.visibility =
                        View.GONE
                }
            }, 3000)
        }
    }
}
