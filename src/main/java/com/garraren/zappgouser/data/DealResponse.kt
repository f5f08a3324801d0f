package com.garraren.zappgouser.data

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so responses omitting any field still decode.
 */
@Serializable
data class DealResponse(
    val success: Boolean = false,
    val status: Boolean? = null,
    val message: String? = null,
    val data: DealData? = null
) {
    // The API reports success through either the "success" or the "status" field
    val ok: Boolean
        get() = success || status == true
}
