/*
 * Set-default-address reply whose flag and text may come under two field names.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.Serializable

@Serializable
data class SetDefaultAddressResponse(
    val success: Boolean? = null,
    val status: Boolean? = null,
    val message: String? = null,
    val msg: String? = null
) {
    /**
     * Either flag true means success; nulls count as false.
     */
    val ok: Boolean get() = (success == true) || (status == true)
    val messageText: String? get() = message ?: msg
}
