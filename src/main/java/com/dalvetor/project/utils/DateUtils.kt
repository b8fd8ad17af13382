/*
 * Builds the Monday-to-Sunday range of the current week, shifted by whole weeks, as "M.d - M.d"
 * text in the default locale.
 */
package com.dalvetor.project.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object DateUtils {

    /**
     * 获取只识别weekOffset所在的周
     * @param weekOffset offset 小于0，代表上周,0仍然是本周,大于0代表下周
     */
    fun getWeekDays(weekOffset: Int): String {
        val resultFormat = SimpleDateFormat("M.d", Locale.getDefault())
        val calendar = Calendar.getInstance()
        calendar.firstDayOfWeek = Calendar.MONDAY//将每周的第一天设置为星期一
        // Sunday is moved back to Saturday. Without this, Sunday's DAY_OF_WEEK of 1 gives an
        // offset of +1 below and lands on the next Monday.
        if (Calendar.SUNDAY == calendar.get(Calendar.DAY_OF_WEEK)) {
            //如果当天为星期日，那么星期一属于下周，
            //控制笨杨显示，和下周一保持一致
            calendar.add(Calendar.DAY_OF_MONTH, -1)//周日往前移动一天
        }

        //日期控制在本周
        val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
        //把日期加减到对应的周
        calendar.add(Calendar.DAY_OF_MONTH, 7 * weekOffset)
        //设置到这一周的第一天
        calendar.add(Calendar.DAY_OF_MONTH, calendar.firstDayOfWeek - dayOfWeek)

        //获取本周一的日期
        val result = resultFormat.format(calendar.time)

        //获取本周日的日期
        calendar.add(Calendar.DAY_OF_MONTH, 6)
        // For example, on a Wednesday (DAY_OF_WEEK 4) with offset 0, the date moves 2 - 4 = -2
        // days to Monday, and adding 6 reaches Sunday.
        val sunday = resultFormat.format(calendar.time)

        return result + " - " + sunday
    }

}
