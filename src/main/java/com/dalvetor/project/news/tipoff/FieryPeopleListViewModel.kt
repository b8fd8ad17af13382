/*
 * Loads a ranking list and an online-time value over HTTP and exposes each through its own
 * LiveData for observers. Both requests go through one shared, lazily built API object and report
 * back by callback. Results are posted rather than set, so the callbacks may run on any thread.
 * The two loads are independent and can be called in any order.
 */
package com.dalvetor.project.news.tipoff

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.reflect.TypeToken
import com.dalvetor.project.model.api.impl.BaseHttpApi
import com.dalvetor.project.model.entity.FleryPeopleData
import com.dalvetor.project.model.http.ResponseCallback
import com.dalvetor.project.model.utils.common.DateUtil
import com.dalvetor.project.model.utils.json.GsonUtil
import org.json.JSONArray
import org.json.JSONObject

class FieryPeopleListViewModel : ViewModel() {

    /**
     * Created on first access and reused by both requests, so they share one client configuration.
     */
    val httpObj: BaseHttpApi by lazy {
        object : BaseHttpApi() {
            override fun getBaseUrl(): String {
                return ""
            }
        }

    }

    val dataList: MutableLiveData<List<FleryPeopleData>> by lazy {
        MutableLiveData<List<FleryPeopleData>>()
    }

    val onLineTime: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }


    fun getListData() {
        // Asks only for the first page, capped at 50 entries.
        httpObj.apiGet("/nbBrokeNewsUser/acquireRankingList", "", httpObj.getBaseBaseParams().apply {
            put("pageSize", "50")
            put("pageNo", "1")
        }, object : ResponseCallback {
            override fun onSuccess(code: Int, result: JSONObject?, msg: String?) {
                // A missing or null result becomes an empty array, so Gson parses "[]" and
                // observers still receive an empty list.
                val array = result?.optJSONArray("array") ?: JSONArray()
                val data: List<FleryPeopleData> = GsonUtil.getGson().fromJson(array.toString(), object : TypeToken<List<FleryPeopleData>>() {}.type)

                dataList.postValue(data)
            }

            override fun onError(code: Int, errorMessage: String?) {
            }

        })
    }

    fun getOnlineTime() {

        httpObj.apiGet("/redpacket/redPacketLog/getOnlineTime", "", httpObj.getBaseBaseParams(), object : ResponseCallback {
            override fun onSuccess(code: Int, result: JSONObject?, msg: String?) {
                result?.let {
                    // optLong gives 0 when "result" is absent, and that 0 is still formatted and
                    // posted.
                    val dataStr = DateUtil.formatArticleDataTabel((it.optLong("result")))
                    // Nothing is posted when the response body is null.
                    onLineTime.postValue("累计自$dataStr")
                }
            }

            override fun onError(code: Int, errorMessage: String?) {
            }

        })
    }
}
