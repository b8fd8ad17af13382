/*
 * Immutable record of one tip-off type: code, name, text, links, sort, status and boost fields.
 */
package com.dalvetor.project.model.entity

/**
 * Any-typed fields accept any non-null value; only shareTitle may be null.
 */
data class TipOffType(
    val appLink: String,
    val boostDaily: Boolean,
    val boostEndTime: Any,
    val boostStartTime: Any,
    val boostTime: Any,
    val boostType: Int,
    val code: Int,
    val createTime: Long,
    val id: Int,
    val idList: Any,
    val name: String,
    val operator: String,
    val remark: Any,
    val shareTitle: String?,
    val sort: Int,
    val status: Int,
    val text: String,
    val updateTime: Long,
    val updateTimeEnd: Any,
    val value: String,
    val advertizeImagePath: String,
    val advertizeAppLink: String
)
