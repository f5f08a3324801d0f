/*
 * Holds one order row decoded from snake_case JSON by kotlinx.serialization, with getters deriving
 * a display number, item count and payment label.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OrderListItem(
    val id: Int,
    @SerialName("order_number") val orderNumber: String? = null,
    val status: String,
    @SerialName("total_amount") val totalAmount: Double,
    @SerialName("created_at") val createdAt: String,
    @SerialName("payment_method") val paymentMethod: String? = null,
    @SerialName("payment_status") val paymentStatus: String? = null,
    @SerialName("item_count") val itemCount: Int = 0,
    @SerialName("items_count") val itemsCountAlt: Int = 0,
    @SerialName("delivery_otp") val deliveryOtp: String? = null,
    @SerialName("product_images") val productImages: List<String> = emptyList(),
) {
    /**
     * Falls back to the id, so id 42 without order_number shows as 42.
     */
    val displayOrderNumber: String get() = orderNumber ?: id.toString()

    /** Order numbers starting with ZGP are ProCourier orders. */
    val isProCourier: Boolean get() = displayOrderNumber.startsWith("ZGP")

    /**
     * An item_count of 0 defers to items_count, so 0 and 3 gives 3.
     */
    val effectiveItemCount: Int get() = if (itemCount != 0) itemCount else itemsCountAlt

    /**
     * Matching is case-insensitive; any other or null method counts as COD.
     */
    val paymentLabel: String get() = when (paymentMethod?.lowercase()) {
        "online", "upi", "card", "cashfree", "razorpay" -> "Online"
        else -> "COD"
    }
}
