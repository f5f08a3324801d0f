package com.garraren.zappgouser.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Masked-call API request body.
 */

@Serializable
data class MaskedCallRequest(
    val from: String,
    val to: String,
    @SerialName("order_id")
    val orderId: String? = null,
)
