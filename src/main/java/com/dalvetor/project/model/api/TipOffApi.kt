/*
 * Defines the asynchronous contract for fetching, publishing, voting on, heating, deleting and
 * reporting tip-offs, along with the relative endpoint paths those requests use. A caller passes
 * query values and an HttpCallback typed to the expected payload, such as a list of TipOffInfo for
 * list queries or Boolean for publishing. The implementation decides how the constants become
 * requests.
 */
package com.dalvetor.project.model.api

import com.dalvetor.project.model.entity.TipOffInfo
import com.dalvetor.project.model.entity.TipOffType

/**
 * No method returns a value, so each result or error reaches the caller only through the
 * HttpCallback argument. Star-typed callbacks leave the payload type open.
 */
interface TipOffApi : HttpApi{
    /**
     * 获取单条爆料
     */
    fun getTipoffInfo(nbId: String, callback: HttpCallback<TipOffInfo>)

    /**
     * 根据分类获取热门爆料
     * @param type 分类
     * @param page 页码
     */
    fun getHotTipOffList(type: Int, page: Int, callback: HttpCallback<List<TipOffInfo>>)

    /**
     * 获取热门爆料分类
     */
    fun getHotTipOffTypeList(callback: HttpCallback<List<TipOffType>>)

    /**
     * 获取最新爆料
     */
    fun getNewTipOffList(pageNum: Int, timestamp: Long, contentType: Int, callback: HttpCallback<List<TipOffInfo>>)

    /**
     * 支持或反对
     */
    fun supportTipOff(id: String, support: Boolean, callback: HttpCallback<*>)

    /**
     * 删除我的爆料
     */
    fun deleteTipOff(id: String, callback: HttpCallback<*>)

    /**
     * 热点爆料,加热度
     */
    fun heat(id: String, callback: HttpCallback<*>)

    /**
     * 发送热点信息
     */
    fun publishHotTipOff(paramsMap: Map<String,String>, callback: HttpCallback<Boolean>)

    /**
     * 用户的爆料
     */
    fun getUserTipOffList(userId: String, timestamp: Long, callback: HttpCallback<List<TipOffInfo>>)

    /**
     * 举报爆料
     * @param id
     * @param type 举报内容
     */
    fun postTipoffReport(id: String, type: String, callback: HttpCallback<*>)

    /**
     * These paths carry no host or scheme, so they must be joined to a base address elsewhere.
     */
    companion object {
        const val TIPOFF_LIST_API = "/nbBrokeNews/list"

        const val TIPOFF_HOT_LIST_API = "/nbBrokeNews/listByHeat"

        const val SUPPORT_TIP_OFF_API = "/nbBrokeNewsPraise/savePraise"

        const val DELETE_TIP_OFF_API = "/nbBrokeNews/deleteMyNbBrokeNews"

        const val TIP_OFF_HEAT_API = "/nbBrokeNewsPraise/setHeat"

        const val GET_TIPOFF_BY_ID_API = "/nbBrokeNews/getById"

        const val HOT_TIP_OFF_TYPE_API = "/nbBrokeNews/getNbBrokeNewsType"

        const val HOT_TIP_OFF_PUBLISH_API = "/nbBrokeNews/saveNbBrokeNew"

        const val MY_TIPOFF_LIST_API = "/nbBrokeNews/myNbBrokeNewList"

        const val SAVE_REPORT_TIP_OFF_API = "/nbBrokeNewsImpeach/save"
    }
}
