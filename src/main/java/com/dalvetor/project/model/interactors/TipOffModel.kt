/*
 * Declares tip-off operations on top of BaseModel in two styles: seven methods return nothing and
 * report their outcome through the callback passed in, while four return RxJava Observables that
 * callers subscribe to for results.
 */
package com.dalvetor.project.model.interactors

import com.dalvetor.project.model.callback.HandlerCallback
import com.dalvetor.project.model.callback.TipOffCallback
import com.dalvetor.project.model.entity.TipOffInfo
import com.dalvetor.project.model.entity.TipOffType

import io.reactivex.Observable

interface TipOffModel:BaseModel {

    fun getTipOffList(pageNum: Int, timestamp: Long, contentType: Int,
                      callback: TipOffCallback)

    fun getUserTipOffList(userId: String, timestamp: Long, callback: TipOffCallback)

    fun deleteMyTipOff(id: String, callback: HandlerCallback)

    fun supportTipOff(id: String, support: Boolean, callback: HandlerCallback)

    fun supportDeleteTipOff(id: String, callback: HandlerCallback)

    fun reportTipoff(id: String, content: String, callback: HandlerCallback)

    fun getHotTipOffList(type:Int,page:Int):Observable<List<TipOffInfo>>

    fun loadTipoffInfo(id: String, callback: TipOffInfoCallback)

    fun hotTipOffTypeList():Observable<List<TipOffType>>

    fun publishHotTipOff(params:Map<String, String>):Observable<Boolean>

    fun heat(id:String):Observable<Any>

    /**
     * Result channel for loadTipoffInfo: success delivers the info with a separate comment count,
     * and failure delivers an integer code and message.
     */
    interface TipOffInfoCallback {

        fun onLoadTipoff(info: TipOffInfo, commentCount: Int)

        fun onLoadTipoffFial(code: Int, msg: String)
    }

}
