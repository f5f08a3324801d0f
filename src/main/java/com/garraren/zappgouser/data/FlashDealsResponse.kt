/*
 * Envelope around FlashDealsData; every field defaults, so missing keys still decode.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.Serializable

@Serializable
data class FlashDealsResponse(
    val success: Boolean = false,
    val status: Boolean? = null,
    val message: String? = null,
    val data: FlashDealsData? = null
) {
    /**
     * Either flag marks success.
     */
    val ok: Boolean
        get() = success || status == true
}
