package com.garraren.zappgouser.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Nested order ids of CreateOrderResponse; both are display texts and may be absent.
 */
@Serializable
data class CreateOrderData(
    @SerialName("order_id") val orderId: String? = null,
    @SerialName("order_number") val orderNumber: String? = null
)
