package com.garraren.zappgouser.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Asks the server to confirm an online payment of an order. The Razorpay ids are sent when the
 * in-app checkout returned them; a hosted-page payment sends the order id alone.
 */
@Serializable
data class VerifyPaymentRequest(
    @SerialName("order_id") val orderId: String,
    @SerialName("razorpay_order_id") val razorpayOrderId: String? = null,
    @SerialName("razorpay_payment_id") val razorpayPaymentId: String? = null,
    @SerialName("razorpay_signature") val razorpaySignature: String? = null
)
