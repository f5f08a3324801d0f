/*
 * Holds a decoded review-list reply; missing fields default to false or null.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.Serializable

@Serializable
data class ReviewListResponse(
    val status: Boolean = false,
    val message: String? = null,
    val data: ReviewListData? = null
)
