/*
 * Holds a payment session decoded from JSON with snake_case keys, including gateway-specific order
 * ids, payment URLs and a key id.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable with a null default, so JSON missing any of these keys still decodes,
 * with the absent fields left null.
 */
@Serializable
data class PaymentSessionData(
    @SerialName("payment_session_id") val paymentSessionId: String? = null,
    @SerialName("order_id") val orderId: String? = null,
    @SerialName("amount") val amount: Double? = null,
    @SerialName("gateway") val gateway: String? = null,
    @SerialName("environment") val environment: String? = null,
    @SerialName("cashfree_order_id") val cashfreeOrderId: String? = null,
    @SerialName("payment_link") val paymentLink: String? = null,
    @SerialName("payment_page_url") val paymentPageUrl: String? = null,
    @SerialName("razorpay_order_id") val razorpayOrderId: String? = null,
    @SerialName("key_id") val keyId: String? = null
)
