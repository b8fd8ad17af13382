/*
 * Immutable pair of Long bounds; positional construction takes endDate before startDate.
 */
package com.dalvetor.project.model.entity

data class WeekData(
        val endDate: Long,
        val startDate: Long
)
