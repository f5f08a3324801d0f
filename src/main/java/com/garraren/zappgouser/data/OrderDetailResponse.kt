/*
 * Decodes an order-detail reply; any field missing from the input falls back to false or null.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.Serializable

@Serializable
data class OrderDetailResponse(
    val success: Boolean = false,
    val status: Boolean = false,
    val message: String? = null,
    val data: OrderDetailData? = null
) {
    /**
     * A reply counts as successful when either flag is set.
     */
    val ok: Boolean get() = success || status
}
