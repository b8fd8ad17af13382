/*
 * Holds the tip-off list for one view and drives its loading and per-item actions. initData fills
 * mList from a cached JSON page, refresh and newRefresh reload page one from TipOffModel, and
 * loadMore appends the next page using the last item's createTime as the cursor. Every successful
 * load sets mEnd when a page has fewer than 10 items and reports through mView's
 * updateTipOffListUi and refreshComplete. Like, delete and heat call the model first, then change
 * the affected TipOffInfo in place and ask the view to redraw. Changing contentType empties mList,
 * and a refresh resets pageNum to 1, which loadMore then advances.
 */
package com.dalvetor.project.news.tipoff

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dalvetor.project.model.api.impl.BaseHttpApi
import com.dalvetor.project.model.callback.HandlerCallback
import com.dalvetor.project.model.callback.TipOffCallback
import com.dalvetor.project.model.entity.TipOffInfo
import com.dalvetor.project.model.http.ApiException
import com.dalvetor.project.model.interactors.TipOffModel
import com.dalvetor.project.model.manager.ModelFactory
import com.dalvetor.project.model.utils.dao.DbService
import java.lang.reflect.Type

/**
 * shareGuideShow is copied onto the first item of each batch passed to checkShowHeatPop;
 * setShareGuideShow changes it only for later loads, not for items already in mList.
 */
open class TipOffListPresenter(var mView: TipOffList2View, private var shareGuideShow: Boolean) {
    var mModel: TipOffModel =
        ModelFactory.getModel(TipOffModel::class.java)

    /**
     * Loaded items in display order: refresh replaces the contents, loadMore appends, delete
     * removes, and like, heat and the notify methods change items in place.
     */
    var mList: MutableList<TipOffInfo> = ArrayList()

    var pageNum = 1

    /**
     * Request time of the previous successful refresh; it is zero until the first one, so the
     * first refresh never counts new items.
     */
    private var lastCreateTime: Long = 0

    private var lastHeat: Long = 0

    var mEnd = false

    var contentType = -1
    set(value) {
        if(value != field) {
            mList.clear()
        }
        field = value
    }

    /**
     * Number of items in the last refresh that are newer than the previous refresh's request time;
     * the fragment reads it in refreshComplete.
     */
    var refreshDataCount = 0

    open fun initData() {
        val cachedData = getShakeResCache()

        val gson = Gson()
        val type: Type = object : TypeToken<List<TipOffInfo?>?>() {}.type
        // The cache holds the JSON of a list of TipOffInfo, stored under cache id 6; none cached
        // yet reads as an empty list.
        val list = gson.fromJson<Any>(cachedData, type) as List<TipOffInfo>? ?: emptyList()

        checkShowHeatPop(list)

        mList.addAll(list)

        // A page shorter than 10 items means nothing more to load, e.g. 7 cached items set mEnd to
        // true.
        mEnd = list.size < 10
        mView.updateTipOffListUi(true, mEnd)
        mView.refreshComplete()
    }

    open fun getShakeResCache(): String? {
        val data = DbService.getInstance().getCacheData(6)
        return data?.response
    }

    /**
     * Unlike refresh, this clears mList and tells the view before the request, so old items vanish
     * immediately instead of being swapped when the response arrives.
     */
    open fun newRefresh() {
        try {
            mList.clear()
            mView.updateTipOffRemovedListUi(0)

            // The same adjusted time is sent as the request time and later saved in lastCreateTime
            // for the next comparison.
            val reqTime = System.currentTimeMillis() + BaseHttpApi.getOffsetTime()
            refreshDataCount = 0
            pageNum = 1

                mModel.getTipOffList(pageNum, reqTime, contentType, object : TipOffCallback {
                    override fun onLoadTipOffList(list: List<TipOffInfo>, code: Int, msg: String) {
                        checkShowHeatPop(list)
                                mList.addAll(list)
                                mEnd = list.size < 10

                                if(lastCreateTime != 0L) {
                                    list.forEach {
                                        if(it.createTime > lastCreateTime) {
                                            refreshDataCount++
                                        }
                                    }
                                }

                                // Saved only after counting, so the comparison above still uses
                                // the previous refresh's time.
                                lastCreateTime = reqTime
                                mView.updateTipOffListUi(true, mEnd)
                                mView.refreshComplete()

                    }

                    override fun onLoadTipOffListFail(code: Int, msg: String) {
                        mView.onMessage(msg)
                    }
                })
        } catch (e: Exception) {
        }
    }

    /**
     * Reloads page one but keeps the current items until the response arrives, then replaces them
     * in one step.
     */
    open fun refresh() {
        try {
            val reqTime = System.currentTimeMillis() + BaseHttpApi.getOffsetTime()
            refreshDataCount = 0
            pageNum = 1

            mModel.getTipOffList(pageNum, reqTime, contentType, object : TipOffCallback {
                override fun onLoadTipOffList(list: List<TipOffInfo>, code: Int, msg: String) {
                    checkShowHeatPop(list)
                    // Clearing happens only on success, so a failed refresh leaves the old list
                    // and mEnd untouched.
                    mList.clear()
                    mList.addAll(list)
                    mEnd = list.size < 10

                    // Example: previous request time 1000 and new createTimes 1200, 900, 1500 give
                    // refreshDataCount 2.
                    if(lastCreateTime != 0L) {
                        list.forEach {
                            if(it.createTime > lastCreateTime) {
                                refreshDataCount++
                            }
                        }
                    }

                    lastCreateTime = reqTime
                    mView.updateTipOffListUi(true, mEnd)
                    mView.refreshComplete()

                }

                override fun onLoadTipOffListFail(code: Int, msg: String) {
                    mView.onMessage(msg)
                }
            })
        } catch (e: Exception) {
        }
    }

    open fun loadMore() {
        // The page number is advanced before the request; the cursor is the last loaded item's
        // createTime, or 0 when the list is empty.
        pageNum++

        val l = if (mList.isNotEmpty()) {
            mList.last().createTime
        } else {
            0L
        }

        mModel.getTipOffList(pageNum, l, contentType, object : TipOffCallback {
            // A null list leaves mEnd and the view unchanged; checkShowHeatPop is not called here,
            // so the share guide flag reaches only the first item of an initial or refreshed page.
            override fun onLoadTipOffList(list: List<TipOffInfo>?, code: Int, msg: String) {
                if (list != null) {
                    mList.addAll(list)
                    mEnd = list.size < 10
                    mView.updateTipOffListUi(true, mEnd)
                }
            }

            override fun onLoadTipOffListFail(code: Int, msg: String) {
                mView.onMessage(msg)
            }
        })
    }

    /**
     * On success the count and flag are updated locally instead of reloading the list.
     */
    fun like(info: TipOffInfo) {
        val id = info.id
        mModel.supportTipOff(id, true, object : HandlerCallback {
            override fun onHandleSuccess(msg: String) {
                info.agreeCount = info.agreeCount + 1
                info.isAgree = 1
                mView.updateTipOffListUi(true, mEnd)
            }

            override fun onHandleFail(code: Int, msg: String) {
            }
        })
    }

    fun delete(info: TipOffInfo) {
        val id = info.id
        mModel.supportDeleteTipOff(id, object : HandlerCallback {
            override fun onHandleSuccess(msg: String) {
                // Removes the same object instance that was passed in, after the server confirms.
                mList.remove(info)
                mView.updateTipOffListUi(true, mEnd)
            }

            override fun onHandleFail(code: Int, msg: String) {
            }
        })
    }

    fun heat(info: TipOffInfo) {
        val now = System.currentTimeMillis()
        // Ignore repeated taps within one second
        if (now - lastHeat > 1000) {
            // Example: taps at 5000 and 5800 ms are 800 ms apart, so the second is ignored; the
            // time is recorded even when the item is already heated.
            lastHeat = now
            // An item already heated gets only a message and sends no request.
            if(info.isHeat) {
                mView.onMessage("已经推过啦，分享给更多人吧")
            } else {
                val id = info.id
                // On success the item is changed in place and its share guide hidden; on error,
                // code -1 shows a fixed failure message and any other code shows the exception's
                // message.
                mModel.heat(id).subscribe({
                    info.isHeat = true
                    info.heat += 1
                    info.shareGuideShow = false
                    mView.updateTipOffListUi(true, mEnd)
                    mView.onMessage("助推成功！")
                }, {
                    it.printStackTrace()
                    val e = it as ApiException
                    if(e.code == -1) {
                        mView.onMessage("助推失败！")
                    } else {
                        mView.onMessage(e.message)
                    }
                })
            }
        }
    }

    /**
     * Applies the same in-place changes as a successful heat to the first item with this id; the
     * view is redrawn only if one is found.
     */
    fun notifyHeatChanged(id: String) {
        for(t in mList) {
            if(t.id != id) continue
            t.isHeat = true
            t.heat += 1
            t.shareGuideShow = false

            mView.updateTipOffListUi(true, mEnd)
            break
        }
    }

    fun notifyLikeChanged(id: String) {
        for(t in mList) {
            if(t.id != id) continue
            t.isAgree = 1
            t.agreeCount += 1

            mView.updateTipOffListUi(true, mEnd)
            break
        }
    }

    /**
     * Runs before the batch joins mList, so it flags at most one item per batch; an empty list
     * changes nothing.
     */
    fun checkShowHeatPop(infoList: List<TipOffInfo>) {
        // Only the first item carries the share guide flag
        for(t in infoList) {
            t.shareGuideShow = shareGuideShow
            break
        }
    }

    fun setShareGuideShow(b: Boolean) {
        shareGuideShow = b
    }
}
