/*
 * Keeps a paged list of ShoveData fetched from one GET endpoint, 10 items per page. refreshData
 * resets the page and bumps a generation counter. Any response from a request started before that
 * reset is then dropped when it arrives. loadMoreData requests the current pageNo. Each accepted
 * page is appended after the items already loaded, and the whole list is posted to listData.
 * pageNo, generation and loaded change under the ViewModel's own lock in both refreshData and the
 * response callback.
 */
package com.dalvetor.project.ui.mine.view

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.reflect.TypeToken
import com.dalvetor.project.model.api.impl.BaseHttpApi
import com.dalvetor.project.model.entity.ShoveData
import com.dalvetor.project.model.http.ResponseCallback
import com.dalvetor.project.model.utils.json.GsonUtil
import org.json.JSONArray
import org.json.JSONObject

class ShoveViewModel : ViewModel() {
    private val httpObj: BaseHttpApi by lazy {
        object : BaseHttpApi() {
            override fun getBaseUrl(): String {
                return ""
            }
        }
    }
    /**
     * One-based page to request next. It advances only when an accepted page is non-empty, so
     * after an empty page the next load asks for the same page again.
     */
    private var pageNo = 1
    /**
     * Volatile because getData reads it outside the lock when it captures requestGeneration.
     */
    @Volatile
    private var generation = 0
    private var loaded = ArrayList<ShoveData>()
    val listData by lazy {
        MutableLiveData<ArrayList<ShoveData>>()
    }
    fun refreshData() {
        synchronized(this) {
            pageNo = 1
            generation++
            loaded = ArrayList()
        }
        // Resetting the loaded list makes getData's merge start from nothing. Observers see no
        // change until the response is posted.
        listData.value?.clear()
        getData()
    }

    fun loadMoreData() {
        getData()
    }

    private fun getData() {
        val params = httpObj.baseBaseParams
        params.put("pageSize", "10")
        params.put("pageNo",pageNo.toString())
        // Captured so stale replies can be told apart. For example, a load started at generation 2
        // whose reply arrives after a refresh raised it to 3 is ignored.
        val requestGeneration = generation
        httpObj.apiGet("/nbBrokeNewsUser/getListByUserId", "", params
            , object : ResponseCallback {
                override fun onSuccess(code: Int, result: JSONObject?, msg: String?) {
                    result?.let {
                        // A missing "array" is treated as an empty page: pageNo stays put and the
                        // current loaded list is posted again.
                        val json = result.optJSONArray("array") ?: JSONArray()
                        val dataList = GsonUtil.getGson().fromJson<ArrayList<ShoveData>>(
                            json.toString(),
                            object : TypeToken<ArrayList<ShoveData>>() {
                            }.type
                        )
                        synchronized(this@ShoveViewModel) {
                            if (requestGeneration == generation) {
                                if (dataList.isNotEmpty()) {
                                    // For example, a 10-item reply to page 1 moves pageNo to 2 for
                                    // the next loadMoreData.
                                    pageNo++
                                }
                                // already loaded items stay in front of the new page
                                dataList.addAll(0, loaded)
                                loaded = dataList
                                // postValue hands the merged list to observers on the main thread.
                                listData.postValue(dataList)
                            }
                        }
                    }
                }

                override fun onError(code: Int, errorMessage: String?) {
                }
            })
    }

}
