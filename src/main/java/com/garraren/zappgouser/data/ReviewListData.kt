package com.garraren.zappgouser.data

import kotlinx.serialization.Serializable

/**
 * A missing "reviews" field decodes as an empty list.
 */
@Serializable
data class ReviewListData(
    val reviews: List<ReviewDto> = emptyList()
)
