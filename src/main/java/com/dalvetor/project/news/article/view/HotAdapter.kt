/*
 * Binds keyword strings as a numbered ranking, showing each row's position plus one and colouring
 * the number by rank.
 */
package com.dalvetor.project.news.article.view

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvetor.project.R

class HotAdapter : BaseQuickAdapter<String,BaseViewHolder>(R.layout.item_hot_keywork) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.key_name,item)
        val index = holder.adapterPosition
        // Position 0 shows "1.", and only this first row keeps hot_icon visible.
        val indexName = String.format("%d.",index+1)
        holder.setText(R.id.key_index,indexName)
        holder.setGone(R.id.hot_icon,index!=0)
        // The first row gets one colour, the second and third rows share another, and every later
        // row keeps the default.
        var color = Color.parseColor("#333333")
        if (index == 0){
            color = Color.parseColor("#EB2A4D")
        }else if (index == 1 || index == 2){
            color = Color.parseColor("#F4915D")
        }
        holder.setTextColor(R.id.key_index,color)
    }

}
