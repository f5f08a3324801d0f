/*
 * Serializable request body for creating a payment session, needing an order id and amount, with
 * optional customer details.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.Serializable

/**
 * Gateway and environment default to razorpay and sandbox, while the other optional fields default
 * to null.
 */
@Serializable
data class CreatePaymentSessionRequest(
    val order_id: String,
    val amount: Double,
    val customer_name: String? = null,
    val customer_email: String? = null,
    val customer_phone: String? = null,
    val gateway: String? = "razorpay",
    val environment: String? = "sandbox",
    val return_url: String? = null
)
