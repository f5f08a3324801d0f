package com.garraren.zappgouser.data

import kotlinx.serialization.Serializable

/** Top-level envelope: `{ "success": true/false, "status": true/false, "data": { ... } }` */
@Serializable
data class DeliveryPricingResponse(
    val success: Boolean = false,
    val status: Boolean = false,
    val data: DeliveryPricingData? = null,
) {
    /** True if either flag indicates success. */
    val ok: Boolean get() = success || status
}
