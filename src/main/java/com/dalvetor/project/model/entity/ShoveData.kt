/*
 * Immutable record pairing a source (srcId, srcTitle, img) with a user; only achievementImg and
 * fullname may be null.
 */
package com.dalvetor.project.model.entity

data class ShoveData(
    val achievementImg: String?,
    val createTime: Long,
    val fullname: String?,
    val id: Any,
    val img: String,
    val remark: Any,
    val srcId: String,
    val srcTitle: String,
    val status: Any,
    val type: Any,
    val updateTime: Any,
    val updateTimeEnd: Any,
    val userId: String,
    val username: String
)
