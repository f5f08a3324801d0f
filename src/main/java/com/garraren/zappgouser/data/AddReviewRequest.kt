/*
 * Request body for adding a product review, mapped to snake_case JSON keys through
 * kotlinx.serialization.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Review text is optional and defaults to null, so a rating alone is enough.
 */
@Serializable
data class AddReviewRequest(
    @SerialName("product_id") val productId: Int,
    @SerialName("order_id") val orderId: Int,
    val rating: Int,
    @SerialName("review_text") val reviewText: String? = null
)
