/*
 * Holds a serialized address-list reply whose success flag and message may each arrive under
 * either of two field names.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.Serializable

@Serializable
data class GetAddressesResponse(
    val success: Boolean? = null,
    val status: Boolean? = null,
    val message: String? = null,
    val msg: String? = null,
    val data: List<AddressDto>? = null,
) {
    /**
     * A missing flag is null and counts as not true, so both absent means failure.
     */
    val ok: Boolean get() = success == true || status == true
    val messageText: String? get() = message ?: msg
}
