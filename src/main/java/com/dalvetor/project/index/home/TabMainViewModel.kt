/*
 * Fetches advertisement lists by numeric type over HTTP and publishes each list on the LiveData
 * bound to that type. getAdData adds the type to the base parameters, sends a GET request, and
 * parses the response's "array" field with Gson. It then posts the list, so observers of one field
 * only receive results for their own type. postValue lets the callback run off the main thread.
 */
package com.dalvetor.project.index.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.reflect.TypeToken
import com.dalvetor.project.model.domain.home.subject.AdInfo
import com.dalvetor.project.model.http.ResponseCallback
import com.dalvetor.project.model.api.impl.BaseHttpApi
import com.dalvetor.project.model.utils.json.GsonUtil
import org.json.JSONArray
import org.json.JSONObject

class TabMainViewModel : ViewModel() {

    val h24AdlTop: MutableLiveData<List<AdInfo>> by lazy { MutableLiveData<List<AdInfo>>() }
    val h24Adlist: MutableLiveData<List<AdInfo>> by lazy { MutableLiveData<List<AdInfo>>() }
    val liveAdList: MutableLiveData<List<AdInfo>> by lazy { MutableLiveData<List<AdInfo>>() }
    val topicAdList: MutableLiveData<List<AdInfo>> by lazy { MutableLiveData<List<AdInfo>>() }
    val videoAdList: MutableLiveData<List<AdInfo>> by lazy { MutableLiveData<List<AdInfo>>() }
    val tipOffAdList: MutableLiveData<List<AdInfo>> by lazy { MutableLiveData<List<AdInfo>>() }
    val indexAdList: MutableLiveData<List<AdInfo>> by lazy { MutableLiveData<List<AdInfo>>() }


    /**
     * Built lazily on first use and then shared by every getAdData call on this ViewModel.
     */
    private val httpObj: BaseHttpApi by lazy {
        object : BaseHttpApi() {
            override fun getBaseUrl(): String {
                return ""
            }
        }
    }

    fun getAdData(type: Int) {
        // The type is sent as a string query parameter alongside the base parameters.
        httpObj.apiGet("/base/advertize/getListByType", "", httpObj.getBaseBaseParams().apply { put("type", type.toString()) }, object : ResponseCallback {
            override fun onSuccess(code: Int, result: JSONObject?, msg: String?) {
                // A null result posts nothing, so observers keep their previous value.
                result?.let {
                    // A missing "array" is replaced by an empty JSON array, so Gson yields an
                    // empty list and observers are told there are no ads.
                    val list = GsonUtil.getGson().fromJson<List<AdInfo>>((result.optJSONArray("array") ?: JSONArray()).toString(), object : TypeToken<List<AdInfo>>() {}.type)
                    // route the result to the live data of the requested ad type
                    when (type) {
                        // A type outside 23–28 and 30, such as 29, is parsed but posted to no
                        // field.
                        23 -> h24Adlist.postValue(list)
                        24 -> liveAdList.postValue(list)
                        25 -> topicAdList.postValue(list)
                        26 -> videoAdList.postValue(list)
                        27 -> tipOffAdList.postValue(list)
                        28 -> indexAdList.postValue(list)
                        30 -> h24AdlTop.postValue(list)
                    }
                }
            }

            // A failed request only runs this callback, so no LiveData changes.
            override fun onError(code: Int, errorMessage: String?) {

            }

        })
    }

}
