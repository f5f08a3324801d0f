/*
 * Deserializes a save-address reply that may report its outcome and text under either of two keys.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.Serializable

@Serializable
data class SaveAddressResponse(
    val success: Boolean? = null,
    val status: Boolean? = null,
    val message: String? = null,
    val msg: String? = null,
    val data: SaveAddressData? = null
) {
    /**
     * A null in both flags counts as failure.
     */
    val ok: Boolean get() = success == true || status == true
    val messageText: String? get() = message ?: msg
}
