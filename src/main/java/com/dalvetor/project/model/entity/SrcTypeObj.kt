/*
 * Compile-time Int constants naming the three source types, valued 1 to 3.
 */
package com.dalvetor.project.model.entity

/**
 * 推单source的类型 1：普通文章，2：直播，3：投放 （广告文章
 */
object SrcTypeObj {
    const val ARTICLE = 1
    const val LIVE = 2
    const val TIP_OFF = 3
}
