/*
 * Result of an order-creation call; every property has a default, so keys missing from the JSON
 * still decode.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.Serializable

@Serializable
data class CreateProOrderResponse(
    val success: Boolean = false,
    val status: Boolean  = false,
    val message: String? = null,
    val data: CreateProOrderData? = null,
) {
    /**
     * True when either flag is true, so one affirmative flag is enough.
     */
    val ok get() = success || status
}
