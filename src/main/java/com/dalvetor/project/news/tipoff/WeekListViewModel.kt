/*
 * Loads a list of weekly date ranges, turns them into spinner labels, pages through tip-off items
 * for a chosen week, and marks an item as heated. getWeekData must complete before
 * getListDataOfWeek, because the latter indexes weekList, which only the week callback fills.
 * Results reach observers through postValue on spinnerData and dataList. Paging state lives in
 * pageNo. All three error callbacks are empty, so failed requests leave state unchanged.
 */
package com.dalvetor.project.news.tipoff

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.reflect.TypeToken
import com.dalvetor.project.model.api.impl.BaseHttpApi
import com.dalvetor.project.model.entity.TipOffInfo
import com.dalvetor.project.model.entity.WeekData
import com.dalvetor.project.model.http.ResponseCallback
import com.dalvetor.project.model.utils.json.GsonUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

class WeekListViewModel : ViewModel() {
    val httpObj: BaseHttpApi by lazy {
        object : BaseHttpApi() {
            override fun getBaseUrl(): String = ""
        }
    }

    /**
     * Formats as month.day without padding, so a week from March 4 to March 10 becomes the label
     * "3.4 - 3.10".
     */
    val sdf: SimpleDateFormat by lazy {
        SimpleDateFormat("M.d", Locale.getDefault())
    }

    val weekList: ArrayList<WeekData> by lazy {
        ArrayList()
    }

    val spinnerData: MutableLiveData<List<String>> by lazy {
        MutableLiveData<List<String>>()
    }

    val dataList: MutableLiveData<ArrayList<TipOffInfo>> by lazy {
        MutableLiveData<ArrayList<TipOffInfo>>()
    }

    /**
     * One-based page number sent to listByHeat. A refresh resets it, and each page that returns
     * items advances it.
     */
    var pageNo: Int = 1

    fun getWeekData() {
        httpObj.apiGet(
            "/nbBrokeNews/getThreeWeeks",
            "",
            httpObj.baseBaseParams,
            object : ResponseCallback {
                override fun onSuccess(code: Int, result: JSONObject?, msg: String?) {
                    result?.let {
                        val arr = it.optJSONArray("array") ?: JSONArray()
                        val type = object : TypeToken<List<WeekData>>() {}.type
                        val list: List<WeekData> = GsonUtil.getGson().fromJson(
                            arr.toString(),
                            type
                        )
                        // Clearing first makes a repeat call replace the weeks instead of
                        // appending them. The labels are built in the same order, so a spinner
                        // position is also a valid weekList index.
                        weekList.clear()
                        weekList.addAll(list)
                        val d = arrayListOf<String>()
                        for (w in list) {
                            d.add("${sdf.format(Date(w.startDate))} - ${sdf.format(Date(w.endDate))}")
                        }
                        spinnerData.postValue(d)
                    }
                }

                override fun onError(code: Int, errorMessage: String?) {
                }
            }
        )
    }

    fun getListDataOfWeek(index: Int, isRefresh: Boolean = false) {
        if (isRefresh) {
            pageNo = 1
            // Empties the existing list in place. The success callback then reuses this same list
            // object, so a refresh starts from page one with no old items.
            dataList.value?.clear()
        }
        // Throws if index is outside weekList, for example when getWeekData has not yet delivered
        // any weeks.
        val week = weekList[index]
        val params = httpObj.baseBaseParams.apply {
            put("contentType", "-1")
            put("startTimestamp", week.startDate.toString())
            put("endTimestamp", week.endDate.toString())
            put("pageSize", "10")
            put("pageNo", pageNo.toString())
        }
        httpObj.apiGet(
            "/nbBrokeNews/listByHeat",
            "",
            params,
            object : ResponseCallback {
                override fun onSuccess(code: Int, result: JSONObject?, msg: String?) {
                    result?.let {
                        val arr = it.optJSONArray("brokeNewList") ?: JSONArray()
                        val type = object : TypeToken<ArrayList<TipOffInfo>>() {}.type
                        val list: ArrayList<TipOffInfo> = GsonUtil.getGson().fromJson(
                            arr.toString(),
                            type
                        )
                        // pageNo advances only on a non-empty page. If pages 1 and 2 return items
                        // and page 3 is empty, pageNo stays at 3, and the next call asks for page
                        // 3 again.
                        if (list?.isNotEmpty() == true) {
                            pageNo++
                        }
                        // Appends the new page to the current list, so loaded pages accumulate
                        // until the next refresh.
                        val data = dataList.value ?: arrayListOf()
                        data.addAll(list)
                        dataList.postValue(data)
                    }
                }

                override fun onError(code: Int, errorMessage: String?) {
                }
            }
        )
    }

    fun heat(info: TipOffInfo) {
        val params = httpObj.baseBaseParams.apply {
            put("id", info.id)
        }
        httpObj.apiGet(
            "/nbBrokeNewsPraise/setHeat",
            "",
            params,
            object : ResponseCallback {
                override fun onSuccess(code: Int, result: JSONObject?, msg: String?) {
                    // Every loaded item whose id matches is flagged as heated and its count rises
                    // by one. The same list is then reposted so observers redraw.
                    val data = dataList.value
                    data?.let {i ->
                        for (item in i) {
                            if (item.id == info.id) {
                                item.isHeat = true
                                item.heat = item.heat + 1
                            }
                        }
                    }
                    dataList.postValue(data)
                }

                override fun onError(code: Int, errorMessage: String?) {
                }
            }
        )
    }
}
