package com.garraren.zappgouser.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One product review; the text is optional, as AddReviewRequest allows.
 */
@Serializable
data class ReviewDto(
    val rating: Int = 0,
    @SerialName("review_text") val reviewText: String? = null,
    @SerialName("user_name") val userName: String? = null,
    @SerialName("created_at") val createdAt: String? = null
)
