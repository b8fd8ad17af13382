/*
 * Loads one user's tip-offs page by page through mModel.getUserTipOffList, using a createTime
 * value as the paging cursor. refresh asks for cursor 0L and replaces mList with the result, while
 * loadMore passes the last loaded item's createTime and appends the result. Both set mEnd and
 * update the view on success, and on failure they only pass the message to the view.
 */
package com.dalvetor.project.news.tipoff

import com.dalvetor.project.model.callback.TipOffCallback
import com.dalvetor.project.model.entity.TipOffInfo

class UserTipOffListPresenter(view: TipOffList2View?, private val mUserId: String, shareGuideShow: Boolean) : TipOffListPresenter(view!!, shareGuideShow) {

    override fun refresh() {
        mModel.getUserTipOffList(mUserId, 0L, object : TipOffCallback {
            override fun onLoadTipOffList(data: List<TipOffInfo>, code: Int, msg: String) {
                // checkShowHeatPop is called only on refresh, before mList is replaced, and never
                // for pages added by loadMore.
                checkShowHeatPop(data)
                mList.clear()
                mList.addAll(data)
                // A page with fewer than 10 items marks the end: 7 items give mEnd = true, while
                // exactly 10 keep paging open.
                mEnd = data.size < 10
                mView.updateTipOffListUi(success = true, end = mEnd)
            }

            override fun onLoadTipOffListFail(code: Int, msg: String) {
                mView.onMessage(message = msg)
            }
        })
    }

    override fun loadMore() {
        // With an empty list the cursor falls back to 0L, so loadMore then asks for the same first
        // page that refresh asks for.
        val createTime = if (!mList.isEmpty()) {
            mList[mList.size - 1].createTime
        } else 0L
        mModel.getUserTipOffList(mUserId, createTime, object : TipOffCallback {
            override fun onLoadTipOffList(data: List<TipOffInfo>, code: Int, msg: String) {
                mList.addAll(data)
                mEnd = data.size < 10
                mView.updateTipOffListUi(success = true, end = mEnd)
            }

            override fun onLoadTipOffListFail(code: Int, msg: String) {
                mView.onMessage(message = msg)
            }
        })
    }


}
