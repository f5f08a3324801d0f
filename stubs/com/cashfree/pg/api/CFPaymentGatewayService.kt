// Stand-in for Cashfree's Android payment SDK (com.cashfree.pg), which no public Maven registry
// serves: the CFPaymentGatewayService members that payment/CashfreePaymentHelper.kt calls.
// The real SDK opens Cashfree's checkout; this build has none, so a payment never completes: every
// doPayment answers unpaid, reporting a cancelled payment to the callback, and never calls
// onPaymentVerify.
package com.cashfree.pg.api

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.cashfree.pg.core.api.callback.CFCheckoutResponseCallback
import com.cashfree.pg.core.api.utils.CFErrorResponse
import com.cashfree.pg.core.api.webcheckout.CFWebCheckoutPayment

class CFPaymentGatewayService private constructor() {

    private var checkoutCallback: CFCheckoutResponseCallback? = null

    /** Replaces any earlier callback, as on the real shared instance. */
    fun setCheckoutCallback(callback: CFCheckoutResponseCallback) {
        checkoutCallback = callback
    }

    /**
     * Answers on the main thread, after the caller returns, like the SDK's result after its
     * checkout screen closes. The callback set at that time receives a cancelled payment.
     */
    fun doPayment(activity: Activity, payment: CFWebCheckoutPayment) {
        val orderId = payment.session?.orderId.orEmpty()
        Handler(Looper.getMainLooper()).post {
            checkoutCallback?.onPaymentFailure(
                CFErrorResponse(
                    message = "Payment cancelled: online checkout is unavailable in this build",
                    code = "payment_cancelled"
                ),
                orderId
            )
        }
    }

    companion object {
        private val shared by lazy { CFPaymentGatewayService() }

        @JvmStatic
        fun getInstance(): CFPaymentGatewayService = shared
    }
}
