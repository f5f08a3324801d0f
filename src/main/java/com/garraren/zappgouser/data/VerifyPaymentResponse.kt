package com.garraren.zappgouser.data

import kotlinx.serialization.Serializable

@Serializable
data class VerifyPaymentResponse(
    val success: Boolean = false,
    val status: Boolean = false,
    val message: String? = null,
    val data: VerifyPaymentData? = null
) {
    /**
     * Either flag marks a verified (paid) payment; a body with neither reads as unpaid.
     */
    val ok: Boolean get() = success || status

    /** The paid amount, e.g. what a wallet top-up credits; null when data is missing. */
    val amount: Double? get() = data?.amount
}
