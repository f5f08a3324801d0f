/*
 * Models a payment-session reply, exposing the nested session fields as flat nullable properties.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.Serializable

/**
 * Defaults let partial replies decode: a missing status reads as false, and missing data makes
 * each accessor below return null.
 */
@Serializable
data class CreatePaymentSessionResponse(
    val status: Boolean = false,
    val message: String? = null,
    val data: PaymentSessionData? = null
) {
    // Convenience accessors delegating to the nested session data
    val success: Boolean get() = status
    val paymentSessionId: String? get() = data?.paymentSessionId
    val orderId: String? get() = data?.orderId
    val cashfreeOrderId: String? get() = data?.cashfreeOrderId
    val amount: Double? get() = data?.amount
    val gateway: String? get() = data?.gateway
}
