/*
 * Implements TipOffModel by forwarding each request to a TipOffApi obtained in init, and turning
 * HttpCallback results into TipOffCallback or HandlerCallback calls or into RxJava Observables.
 * List and detail loads first do work on Dispatcher's common thread, such as TipOffHelper heated
 * checks and a history insert. They then deliver results on the UI thread. The Observable methods
 * wrap failures in ApiException carrying the message and code. init must run before any other
 * method, because every request dereferences mApi with !!.
 */
package com.dalvetor.project.model.interactors.impl

import com.dalvetor.project.model.api.ApiFactory
import com.dalvetor.project.model.api.HttpCallback
import com.dalvetor.project.model.api.TipOffApi
import com.dalvetor.project.model.callback.HandlerCallback
import com.dalvetor.project.model.callback.TipOffCallback
import com.dalvetor.project.model.database.DbManager
import com.dalvetor.project.model.db.entity.ArticleTrackEntity
import com.dalvetor.project.model.db.entity.TipOffUserHeatedEntity
import com.dalvetor.project.model.entity.TipOffInfo
import com.dalvetor.project.model.entity.TipOffType
import com.dalvetor.project.model.http.ApiException
import com.dalvetor.project.model.interactors.TipOffModel
import com.dalvetor.project.model.thread.Dispatcher
import com.dalvetor.project.news.TipOffHelper

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class TipOffManager : TipOffModel {
    /**
     * Null until init assigns it; every request method uses !! on it, so a call made before init
     * throws NullPointerException.
     */
    var mApi: TipOffApi? = null

    override fun getTipOffList(pageNo: Int, timestamp: Long, contentType: Int, callback: TipOffCallback) {
        mApi!!.getNewTipOffList(pageNo, timestamp, contentType, object : HttpCallback<List<TipOffInfo>> {
            override fun onSuccess(code: Int, response: List<TipOffInfo>, vararg args: Any) {
                // The list goes through TipOffHelper.checkHeated off the UI thread, and only then
                // is the UI-thread callback posted, so the callback sees the list after that step;
                // an empty string is passed as the message.
                Dispatcher.runOnCommonThread(Runnable {
                    TipOffHelper.checkHeated(response)
                    Dispatcher.runOnUiThread(Runnable { callback.onLoadTipOffList(response, code, "") })
                })
            }

            override fun onError(code: Int, errorMessage: String?, vararg args: Any) {
                // Failures are forwarded at once, without a thread switch, with the code and the
                // possibly null message from the HTTP layer.
                callback.onLoadTipOffListFail(code, errorMessage)
            }
        })
    }

    override fun getUserTipOffList(userId: String, timestamp: Long, callback: TipOffCallback) {
        // Same flow as getTipOffList, but the request is keyed by user id and timestamp instead of
        // page and content type.
        mApi!!.getUserTipOffList(userId, timestamp, object : HttpCallback<List<TipOffInfo>> {
            override fun onSuccess(code: Int, response: List<TipOffInfo>, vararg args: Any) {
                Dispatcher.runOnCommonThread(Runnable {
                    TipOffHelper.checkHeated(response)
                    Dispatcher.runOnUiThread(Runnable { callback.onLoadTipOffList(response, code, "") })
                })
            }

            override fun onError(code: Int, errorMessage: String?, vararg args: Any) {
                callback.onLoadTipOffListFail(code, errorMessage)
            }
        })
    }

    override fun deleteMyTipOff(id: String, callback: HandlerCallback) {
        mApi!!.deleteTipOff(id, object : HttpCallback<Any> {
            override fun onSuccess(code: Int, response: Any, vararg args: Any) {
                // The callback receives the response's toString form, whatever type the body was
                // parsed to.
                callback.onHandleSuccess(response.toString())
            }

            override fun onError(code: Int, errorMessage: String?, vararg args: Any) {
                callback.onHandleFail(code, errorMessage)
            }
        })
    }

    override fun init() {
        mApi = ApiFactory.getApi(TipOffApi::class.java)
    }

    override fun release() {

    }

    override fun supportTipOff(id: String, support: Boolean, callback: HandlerCallback) {
        mApi!!.supportTipOff(id, support, object : HttpCallback<Any> {
            override fun onSuccess(code: Int, response: Any, vararg args: Any) {
                callback.onHandleSuccess(response.toString())
            }

            override fun onError(code: Int, errorMessage: String?, vararg args: Any) {
                callback.onHandleFail(code, errorMessage)
            }
        })
    }


    override fun supportDeleteTipOff(id: String, callback: HandlerCallback) {
        // Sends the same deleteTipOff request as deleteMyTipOff and reports to the callback in the
        // same way.
        mApi!!.deleteTipOff(id, object : HttpCallback<Any> {
            override fun onSuccess(code: Int, response: Any, vararg args: Any) {
                callback.onHandleSuccess(response.toString())
            }

            override fun onError(code: Int, errorMessage: String?, vararg args: Any) {
                callback.onHandleFail(code, errorMessage)
            }
        })
    }

    override fun reportTipoff(id: String, content: String, callback: HandlerCallback) {
        mApi!!.postTipoffReport(id, content, object : HttpCallback<Any> {
            override fun onSuccess(code: Int, response: Any, vararg args: Any) {
                callback.onHandleSuccess(response.toString())
            }

            override fun onError(code: Int, errorMessage: String?, vararg args: Any) {
                callback.onHandleFail(code, errorMessage)
            }
        })
    }

    override fun loadTipoffInfo(id: String, callback: TipOffModel.TipOffInfoCallback) {
        mApi!!.getTipoffInfo(id, object : HttpCallback<TipOffInfo> {
            override fun onSuccess(code: Int, response: TipOffInfo, vararg args: Any?) {
                Dispatcher.runOnCommonThread(Runnable {
                    // The comment count comes from the first extra argument. It stays 0 when args
                    // is empty, or when args[0] is not an Int, in which case the exception is
                    // printed and ignored. For example, args = [12] gives 12, and args = ["12"]
                    // gives 0.
                    var commentCount = 0
                    if (args.isNotEmpty()) {
                        try {
                            commentCount = args[0] as Int
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                    // The server's heated flag is replaced with the local heated state before the
                    // item is saved and returned, so callers see this device's record.
                    response.isHeat = TipOffHelper.isHeated(response.id)
                    // The history record is written after isHeat is set. This call returns at once
                    // because the insert runs on the RxJava io scheduler.
                    saveHistoryDb(response)
                    Dispatcher.runOnUiThread(Runnable { callback.onLoadTipoff(response, commentCount) })
                })

            }

            override fun onError(code: Int, errorMessage: String?, vararg args: Any) {
                // Here a null error message is passed on as an empty string, whereas the other
                // failure callbacks forward the null.
                callback.onLoadTipoffFial(code, errorMessage ?: "")
            }
        })
    }

    /**
     * Maps a tip-off to an ArticleTrackEntity and inserts it through the v2 database's
     * articleTrackDao on Schedulers.io.
     */
    internal fun saveHistoryDb(data: TipOffInfo) {
        Single.just(data).doOnSuccess { t ->
            val entity = ArticleTrackEntity()
            entity.id = t.id
            // Thumbnail choice: isVideo 1 takes the first image URL and isVideo 2 takes the first
            // attachment URL. Any other value, or an empty list, leaves the empty string. For
            // example, isVideo 2 with two attachments stores attaches[0].url.
            var img = ""
            if (t.isVideo == 1) {
                if (t.images.size > 0) {
                    img = t.images[0].imgUrl
                }
            } else if (t.isVideo == 2) {
                if (t.attaches.size > 0) {
                    img = t.attaches[0].url
                }
            }
            entity.img = img
            entity.insertData = System.currentTimeMillis()
            // Every row written here gets the fixed scrType 3 and status 1.
            entity.scrType = 3
            entity.title = t.content
            entity.status = 1

            DbManager.getInstance().v2Database.articleTrackDao().insertActicle(entity)
        }.subscribeOn(Schedulers.io())
                .subscribe()
    }

    /*****
     * 获取上热点的资讯
     * @param type 类型
     * @param page 页数
     */

    override fun getHotTipOffList(type: Int, page: Int): Observable<List<TipOffInfo>> {
        // Each subscription starts its own request. On success the list passes through
        // TipOffHelper.checkHeated on the common thread, and then onNext and onComplete are
        // emitted on the UI thread.
        return Observable.create { emitter ->
            mApi!!.getHotTipOffList(type, page, object : HttpCallback<List<TipOffInfo>> {
                override fun onSuccess(code: Int, response: List<TipOffInfo>, vararg args: Any) {
                    Dispatcher.runOnCommonThread {
                        TipOffHelper.checkHeated(response)
                        Dispatcher.runOnUiThread {
                            emitter.onNext(response)
                            emitter.onComplete()
                        }
                    }
                }

                override fun onError(code: Int, errorMessage: String?, vararg args: Any) {
                    // The HTTP code and message reach subscribers through onError as an
                    // ApiException.
                    emitter.onError(ApiException(errorMessage, code))
                }
            })

        }
    }

    /***
     * 上热点分类列表
     */
    override fun hotTipOffTypeList(): Observable<List<TipOffType>> {
        return Observable.create { emitter ->
            if (!TipOffHelper.getSTypeList().isEmpty()) {
                emitter.onNext(TipOffHelper.getSTypeList())
                emitter.onComplete()
                return@create
            }
            mApi!!.getHotTipOffTypeList(object : HttpCallback<List<TipOffType>> {
                override fun onSuccess(code: Int, response: List<TipOffType>, vararg args: Any) {
                    // The fetched types are handed to TipOffHelper.init before emission, which
                    // happens on the HttpCallback's own thread.
                    TipOffHelper.init(response)
                    emitter.onNext(response)
                    emitter.onComplete()
                }

                override fun onError(code: Int, errorMessage: String?, vararg args: Any) {
                    emitter.onError(ApiException(errorMessage, code))
                }
            })

        }
    }

    /****
     * 发布热点
     */
    override fun publishHotTipOff(params: Map<String, String>): Observable<Boolean> {
        // Emits the server's Boolean result once and then completes; params go to the API
        // unchanged.
        return Observable.create { emitter ->
            mApi!!.publishHotTipOff(params, object : HttpCallback<Boolean> {
                override fun onSuccess(code: Int, response: Boolean, vararg args: Any) {
                    emitter.onNext(response)
                    emitter.onComplete()
                }

                override fun onError(code: Int, errorMessage: String?, vararg args: Any) {
                    emitter.onError(ApiException(errorMessage, code))
                }
            })
        }
    }


    /****
     * 热点和用户之间有热度记录
     */
    override fun heat(id: String): Observable<Any> {

        return Observable.create { emitter ->
            val userId = if (MasterManager.getInteractor().isLogin) MasterManager.getInteractor().userId else "guest"
            val dao = DbManager.getInstance().v2Database.tipOffUserHeatedDao()
            Dispatcher.runOnCommonThread {
                // An id already marked heated completes with the id itself as the value, and no
                // request is made. Otherwise the server response is emitted, so the emitted value
                // differs between the two paths.
                if (TipOffHelper.isHeated(id)) {
                    Dispatcher.runOnUiThread { emitter.onNext(id); emitter.onComplete() }
                    return@runOnCommonThread
                }
                mApi!!.heat(id, object :HttpCallback<Any>{
                    override fun onSuccess(code: Int, response: Any, vararg args: Any) {
                        // The TipOffUserHeatedEntity insert is posted to the common thread, and
                        // the emission that follows does not wait for it to finish.
                        Dispatcher.runOnCommonThread { dao.insert(TipOffUserHeatedEntity(userId, id)) }
                        emitter.onNext(response)
                        emitter.onComplete()
                    }

                    override fun onError(code: Int, errorMessage: String?, vararg args: Any) {
                        emitter.onError(ApiException(errorMessage, code))
                    }
                })
            }
        }
    }
}
