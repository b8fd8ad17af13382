package com.dalvetor.project.model.domain

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class PushInfo : Serializable {

    @SerializedName("id")
    var id: String? = null

    /**
     * Stays 0 until set, which matches no PUSH_TYPE constant.
     */
    @SerializedName("type")
    var type: Int = 0  // 1-开播通知，2-升级提醒，3-踢人，4-新活动，5-任务更新，6-金币变化，7-消息通知，8-中奖

    /**
     * The JSON key customData fills this field, not "data".
     */
    @SerializedName("customData")
    var data: String? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("content")
    var content: String? = null

    var appLink: String? = null
    var createTime: Long = 0
    /**
     * Compares id, type, data, title, content and appLink but not createTime, so the same push at
     * different times is equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val pushInfo = other as PushInfo
        if (type != pushInfo.type) return false
        if (if (id != null) id != pushInfo.id else pushInfo.id != null) return false
        if (if (data != null) data != pushInfo.data else pushInfo.data != null) return false
        if (if (title != null) title != pushInfo.title else pushInfo.title != null) return false
        if (if (content != null) content != pushInfo.content else pushInfo.content != null) return false
        return !if (appLink != null) appLink != pushInfo.appLink else pushInfo.appLink != null
    }

    /**
     * Must hash exactly the fields equals compares; a new field goes in both. Null fields add 0.
     */
    override fun hashCode(): Int {
        var result = if (id != null) id!!.hashCode() else 0
        result = 31 * result + type.hashCode()
        result = 31 * result + if (data != null) data!!.hashCode() else 0
        result = 31 * result + if (title != null) title!!.hashCode() else 0
        result = 31 * result + if (content != null) content!!.hashCode() else 0
        result = 31 * result + if (appLink != null) appLink!!.hashCode() else 0
        return result
    }

    override fun toString(): String {
        // Prints data under the label href, and leaves out appLink and createTime.
        return "PushInfo [id=" + id + ", type=" + type + ", href=" + data + ", title=" + title + ", content=" + content + "]"
    }

    companion object {
        /**
         * Keeping this fixed lets older serialized instances still deserialize after compatible
         * field changes.
         */
        private const val serialVersionUID = -5022101536158288690L
        //1-开播通知，2-升级提醒，3-踢人，4-新活动，5-任务更新，6-金币变化，7-消息通知，8-中奖
        const val PUSH_TYPE_NOTICE = 1
        const val PUSH_TYPE_UPGRAD = 2
        const val PUSH_TYPE_KICK = 3
        const val PUSH_TYPE_NEW_ACTIVITY = 4
        const val PUSH_TYPE_TASK = 5
        const val PUSH_TYPE_COIN_CHANGE = 6
        const val PUSH_TYPE_NEWS_GROUP = 7
        const val PUSH_TYPE_LIVE_LOTTERY = 8
    }
}
