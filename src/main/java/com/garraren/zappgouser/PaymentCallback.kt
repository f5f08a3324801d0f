package com.garraren.zappgouser

import android.util.Log
import com.garraren.zappgouser.data.ApiClient
import com.garraren.zappgouser.data.VerifyPaymentRequest
import com.garraren.zappgouser.payment.PaymentStatusState

/** Status published through PaymentStatusState when the server confirms the payment. */
const val PAYMENT_VERIFIED = "SUCCESS"

/** Status published when the server does not confirm the payment, or cannot be asked. */
const val PAYMENT_NOT_VERIFIED = "FAILED"

/**
 * Handles the payment deep link zappgo://payment_callback?order_id=..&status=... The link's status
 * is only logged, never trusted: the server is asked for the payment's real state, and that is
 * published through PaymentStatusState to the screen waiting for this order.
 */
suspend fun handlePaymentCallback(orderId: String, status: String) {
    val verified = try {
        ApiClient.api.verifyPayment(VerifyPaymentRequest(orderId = orderId)).ok
    } catch (e: Exception) {
        Log.w("PaymentCallback", "Verify failed for $orderId (link status $status): ${e.message}")
        false
    }
    PaymentStatusState.emitResult(orderId, if (verified) PAYMENT_VERIFIED else PAYMENT_NOT_VERIFIED)
}
