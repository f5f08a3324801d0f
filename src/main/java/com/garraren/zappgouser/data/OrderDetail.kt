package com.garraren.zappgouser.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One order as orders/detail.php sends it, for shop and Pro courier orders alike. status and
 * order_status may each be the one set. delivery_address is a plain string for shop orders (read
 * as the drop) and an object with pickup and drop for Pro trips.
 */
@Serializable
data class OrderDetail(
    val id: Int,
    @SerialName("order_number") val orderNumber: String? = null,
    val status: String? = null,
    @SerialName("order_status") val orderStatus: String? = null,
    @SerialName("total_amount")
    @Serializable(with = FlexibleDoubleSerializer::class)
    val totalAmount: Double? = null,
    @SerialName("payment_method") val paymentMethod: String? = null,
    @SerialName("payment_status") val paymentStatus: String? = null,
    @SerialName("created_at") val createdAt: String? = null,
    @SerialName("delivery_otp") val deliveryOtp: String? = null,
    @SerialName("partner_name") val partnerName: String? = null,
    @SerialName("partner_phone") val partnerPhone: String? = null,
    @SerialName("delivery_address")
    @Serializable(with = ProDeliveryAddressSerializer::class)
    val deliveryAddress: ProDeliveryAddress? = null
)
