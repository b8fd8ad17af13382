/*
 * Immutable holder of eight integer counts, with equality, copy and toString generated by the data
 * class.
 */
package com.dalvetor.project.model.entity

data class UserCenterNewMsgCount(
        val brokenNewsCount: Int,
        val collectCount: Int,
        val commentCount: Int,
        val commentNewCount: Int,
        val msgCount: Int,
        val nbBrokeNewsNewHeatCount: Int,
        val prizeCount: Int,
        val readCount: Int
)
