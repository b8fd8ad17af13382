/*
 * Shows a list of lines in either a list or a grid layout, fixed when the adapter is built, and
 * highlights the one whose id matches selectId. Setting selectId redraws every row. While binding,
 * each row compares its item id against selectId, sets its selected state, and records the
 * matching position in selectorIndex.
 */
package com.dalvetor.project.ui.live

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalvetor.project.R
import com.dalvetor.project.model.entity.LiveLineBean
import com.dalvetor.project.ui.BaseRecyclerViewAdapter
import com.dalvetor.project.ui.BaseRecyclerViewHolder
import com.dalvetor.project.utils.setTextWithEllipsize

class LiveLinesAdapter : BaseRecyclerViewAdapter<LiveLineBean> {
    /**
     * Assigning a value rebinds all rows, so each visible row checks its selected state against
     * the new id. A null value matches only items whose id is also null.
     */
    var selectId: String? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * This is written only when the matching row is bound. It keeps its old value, 0 at first,
     * until that row is bound, and nothing resets it when no row matches.
     */
    var selectorIndex = 0
    private var mMode = MODE_LIST

    constructor(mode: Int) {
        mMode = mode
    }

    constructor() {
        mMode = MODE_LIST
    }

    override fun createItem(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
        // Any mode other than MODE_GRID, including unknown values, falls back to the list layout.
        val view = if (mMode == MODE_GRID) {
            LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_live_line_grid, parent, false)
        } else {
            LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_live_line_list, parent, false)
        }
        return ViewHolder(view)
    }

    override fun bindData(holder: BaseRecyclerViewHolder, position: Int) {
        holder as ViewHolder
        getItemData(position)?.let { data ->
            holder.mLineName.setTextWithEllipsize(data.name, showLength = 10)
            // The selected flag is set in both branches because holders are recycled: a reused
            // view would otherwise keep the highlight from an earlier item.
            if (data.id == selectId) {
                this.selectorIndex = position
                holder.itemView.isSelected = true
            } else {
                holder.itemView.isSelected = false
            }
        }
    }

    class ViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {
        var mLineName: TextView = itemView.findViewById<TextView>(R.id.line_name)

        override fun getView(): View {
            return itemView
        }
    }

    companion object {
        const val MODE_LIST = 0
        const val MODE_GRID = 1
    }
}
