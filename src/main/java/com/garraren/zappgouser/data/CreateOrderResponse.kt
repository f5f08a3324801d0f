package com.garraren.zappgouser.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreateOrderResponse(
    val success: Boolean = false,
    val status: Boolean = false,
    val message: String? = null,

    @SerialName("order_id")
    val orderId: Int? = null,

    @SerialName("order_number")
    val orderNumber: String? = null,

    val data: CreateOrderData? = null
) {
    /**
     * Either flag marks success; both default to false, so a response carrying neither counts as
     * not ok.
     */
    val ok: Boolean
        get() = success || status

    // Falls back through the nested data and finally builds a label from the numeric id
    fun getOrderNumberText(): String? {
        // Returns null only when all four sources are absent.
        return orderNumber
            ?: data?.orderId
            ?: data?.orderNumber
            ?: orderId?.let { "ORD-$it" }
    }
}
