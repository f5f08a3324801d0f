// Stand-in for Cashfree's Android payment SDK (com.cashfree.pg), which no public Maven registry
// serves: the checkout callback interface that payment/CashfreePaymentHelper.kt implements.
package com.cashfree.pg.core.api.callback

import com.cashfree.pg.core.api.utils.CFErrorResponse

interface CFCheckoutResponseCallback {
    /** The payment of [orderId] finished and should be verified with the server. */
    fun onPaymentVerify(orderId: String)

    /** The payment of [orderId] failed or was cancelled. */
    fun onPaymentFailure(cfErrorResponse: CFErrorResponse, orderId: String)
}
