/*
 * Immutable per-user record holding amount, ranking and heat; id and nbId are typed Any, so
 * readers must cast them.
 */
package com.dalvetor.project.model.entity

data class FleryPeopleData(
     val id: Any,
     val nbId: Any,
     val userId: String,
     val allAmount: Float,
     val ranking: Int,
     val achievementImg: String?,
     val username: String,
     val fullname: String,
     val img: String,
     val nbBrokeNewsContent: String?,
     val heat: Int
)
