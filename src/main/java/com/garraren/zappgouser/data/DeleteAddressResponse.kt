/*
 * Models an address-deletion reply that may report its success and message under either of two
 * keys.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.Serializable

@Serializable
data class DeleteAddressResponse(
    val success: Boolean? = null,
    val status: Boolean? = null,
    val message: String? = null,
    val msg: String? = null
) {
    /**
     * A null flag counts as not successful.
     */
    val ok: Boolean get() = success == true || status == true
    val messageText: String? get() = message ?: msg
}
