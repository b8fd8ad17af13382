/*
 * Binds a home-list weather item into its row. The first element of the item's list is treated as
 * a Weather and shown as an icon, the temperature, the date as MM/dd, and the title and
 * tag-stripped content of its vinformation. The Weather is also stored as the row's tag.
 */
package com.dalvetor.project.news.article.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dalvetor.project.R
import com.dalvetor.project.model.entity.IndexItem
import com.dalvetor.project.model.entity.Weather
import com.dalvetor.project.model.utils.WeatherIconUtls
import com.dalvetor.project.model.utils.common.DateUtil
import com.dalvetor.project.utils.StringUtil

class WeatherHolder(itemView: View) : HomeHolder<IndexItem>(itemView) {


    private val icon: ImageView = itemView.findViewById(R.id.imageView3)
    private val temeTextView: TextView = itemView.findViewById(R.id.textView3)
    private val timeTextView: TextView = itemView.findViewById(R.id.textView4)
    private val titleTextView: TextView = itemView.findViewById(R.id.textView6)
    private val contentTextView: TextView = itemView.findViewById(R.id.textView7)
    override fun getView(): View = itemView

    override fun bind(data: IndexItem?) {
        // data must be non-null and its first list element must be a Weather; otherwise the as
        // cast throws.
        val weather = data?.list?.get(0) as Weather
        icon.setImageResource(WeatherIconUtls.getIconResouseId(weather.type))
        temeTextView.text = weather.temp.toString()
        timeTextView.text = DateUtil.convertTime(weather.theTime, "MM/dd")
        titleTextView.text = weather.vinformation?.title
        contentTextView.text = StringUtil.removeH5Tag(weather.vinformation?.content)
        itemView.tag = weather
    }
}
