/*
 * Serializable call result whose JSON key call_sid maps to callSid; both fields are optional.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MaskedCallData(
    @SerialName("call_sid") val callSid: String? = null,
    val status: String? = null
)
