/*
 * Keeps one live stream's chat list and fetches it through LiveManager. getLiveChatPreData clears
 * the list and loads a first batch. startGetDataTask schedules getDataAction, which fetches
 * messages newer than the last known timestamp and reschedules while polling. Both loaders do
 * nothing until liveId is set. Every batch is reversed and appended, and the same list instance is
 * posted to mLiveChatListLiveData.
 */
package com.dalvetor.project.widget.player.view

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.dalvetor.project.model.domain.home.CommentInfo
import com.dalvetor.project.model.interactors.LiveModel
import com.dalvetor.project.model.interactors.impl.LiveManager
import com.dalvetor.project.model.thread.Dispatcher

class LiveIngChatViewModel : ViewModel() {
    lateinit var liveId: String
    private val mLiveChatList = ArrayList<CommentInfo>()
    val mLiveChatListLiveData = MutableLiveData<ArrayList<CommentInfo>>()
    /**
     * This is the start time for new-message polls while the list is still empty. It is set when a
     * preview begins on an empty list.
     */
    private var lastGetDataTime = 0L
    @Volatile
    private var chatGeneration = 0
    @Volatile
    private var isPolling = false
    private val getDataAction = Runnable {
        if (::liveId.isInitialized) {
            getLiveChatNewData()
        }
    }

    fun getLiveChatPreData() {
        if (::liveId.isInitialized) {
            //预览先清空数据
            chatGeneration++
            clearChatData()
            var time: Long
            if (mLiveChatList.isEmpty()) {
                lastGetDataTime = System.currentTimeMillis()
                time = 0L
            } else {
                var item = mLiveChatList.last()
                time = item.createTimestamp
            }
            LiveManager.createLiveModel().apply {
                getLiveChatPreMsg(1, liveId, time,
                        object : LiveModel.LiveCommentCallback {
                            override fun onGetLiveComment(code: Int, list: List<CommentInfo>?, errorMsg: String?) {
                                if (list != null && list.isNotEmpty()) {
                                    // Appended in the reverse of the order received. The last
                                    // element's createTimestamp then becomes the next poll's start
                                    // time.
                                    mLiveChatList.addAll(list.reversed())
                                    // Posts the same mutable list each time, so observers hold the
                                    // list this ViewModel keeps appending to.
                                    mLiveChatListLiveData.postValue(mLiveChatList)
                                }

                            }
                        }
                )
            }
        }
    }

    private fun getLiveChatNewData() {
        // With an empty list, polls start from lastGetDataTime. Otherwise they start from the
        // newest appended message's timestamp.
        val time = if (mLiveChatList.isEmpty()) (lastGetDataTime) else (mLiveChatList.last().createTimestamp)
        val generation = chatGeneration
        LiveManager.createLiveModel().apply {
            getLiveChatNewMsg(1, liveId, time,
                    object : LiveModel.LiveCommentCallback {
                        override fun onGetLiveComment(code: Int, list: List<CommentInfo>?, errorMsg: String?) {
                            if (generation == chatGeneration && list != null && list.isNotEmpty()) {
                                mLiveChatList.addAll(list.reversed())
                                mLiveChatListLiveData.postValue(mLiveChatList)
                            }
                            // While polling is active, every response, even an empty or null list,
                            // schedules the next poll with the default 15000 delay.
                            if (isPolling) {
                                stopGetDataTask()
                                startGetDataTask()
                            }
                        }
                    }
            )
        }
    }

    fun startGetDataTask(delayTime: Long = 15000) {
        isPolling = true
        Dispatcher.delayRunOnUiThread(getDataAction, delayTime)
    }

    fun stopGetDataTask() {
        isPolling = false
        Dispatcher.removeDelayAction(getDataAction)
    }

    override fun onCleared() {
        // Removes any pending poll and stops rescheduling once the ViewModel is discarded.
        stopGetDataTask()
        super.onCleared()
    }

    private fun clearChatData() = mLiveChatList.clear()
}
