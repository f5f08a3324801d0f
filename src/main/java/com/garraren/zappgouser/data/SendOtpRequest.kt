/*
 * Serializable request holding a phone number, with optional provider and name defaulting to null.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.Serializable

@Serializable
data class SendOtpRequest(
    val phone: String,
    val provider: String? = null,
    val name: String? = null
)
