/*
 * Holds the masked-call reply; defaults let JSON that omits any of these keys still decode.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.Serializable

@Serializable
data class MaskedCallResponse(
    val success: Boolean = false,
    val message: String? = null,
    val data: MaskedCallData? = null,
)
