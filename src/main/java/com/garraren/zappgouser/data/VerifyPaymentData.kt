package com.garraren.zappgouser.data

import kotlinx.serialization.Serializable

/**
 * Nested data of VerifyPaymentResponse; an absent amount stays null.
 */
@Serializable
data class VerifyPaymentData(
    val amount: Double? = null
)
