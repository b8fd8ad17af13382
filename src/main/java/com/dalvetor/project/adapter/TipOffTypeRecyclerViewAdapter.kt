/*
 * Lists tip-off types by their text and marks one row as selected by adapter position, starting
 * with position 0.
 */
package com.dalvetor.project.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvetor.project.R
import com.dalvetor.project.model.entity.TipOffType

class TipOffTypeRecyclerViewAdapter : BaseQuickAdapter<TipOffType, BaseViewHolder>(R.layout.layout_publish_edit_type_item) {

    private var selectPosition = 0

    override fun convert(helper: BaseViewHolder, item: TipOffType) {
        helper.setText(R.id.publish_type_name, item.text)
        helper.itemView.isSelected = helper.layoutPosition == selectPosition
    }

    fun setSelect(position: Int){
        this.selectPosition = position
        // Rebinds every row, so the old selection is cleared and the new one is marked.
        this.notifyDataSetChanged()
    }
}
