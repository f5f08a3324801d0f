/*
 * Decoded nearest-store reply; every field has a default, so missing keys still decode.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.Serializable

@Serializable
data class StoreNearestResponse(
    val success: Boolean = false,
    val status: Boolean? = null,
    val message: String? = null,
    val data: StoreNearestData? = null,
    val error: String? = null,
) {
    /**
     * True if success is true or status is exactly true; a null status does not count.
     */
    val ok: Boolean
        get() = success || status == true
}
