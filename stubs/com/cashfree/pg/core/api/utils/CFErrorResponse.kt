// Stand-in for Cashfree's Android payment SDK (com.cashfree.pg), which no public Maven registry
// serves: the error object that payment/CashfreePaymentHelper.kt reads.
package com.cashfree.pg.core.api.utils

/** Why a payment did not complete: a machine code and a text for the user. */
class CFErrorResponse(
    val message: String?,
    val code: String?
)
